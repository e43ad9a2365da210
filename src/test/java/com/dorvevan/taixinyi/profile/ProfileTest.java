/*
 * Robolectric tests that drive the app's profile screens from login or registration through its
 * real activities, against a test server started before each test. The screens covered are the
 * advice tab, profile completion, personal data and booking. Each test fills fields, answers date
 * dialogs through pickDate, opens the list pickers and hands their results back through pick, and
 * feeds album choices through gallery. It then checks the static AppConfig fields and the files
 * the server kept under App.data. Because AppConfig is static and shared, start resets the user
 * and launch state before every test, and stop shuts the server after it.
 */
package com.dorvevan.taixinyi.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.jiance.JianceActivity;
import com.dorvevan.taixinyi.module.jilu.JiLuActivity;
import com.dorvevan.taixinyi.module.jilu.bendijilu.BengDiJiLuActivity;
import com.dorvevan.taixinyi.module.shezhi.SheZhiActivity;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.Area;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.City;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.Doctor;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.GeRenZiLiaoActivity;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.Hospital;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.Provinces;
import com.dorvevan.taixinyi.module.shouye.ChanPinYuDing;
import com.dorvevan.taixinyi.module.shouye.Logo;
import com.dorvevan.taixinyi.module.shouye.WeiTaiJianYiActivity;
import com.dorvevan.taixinyi.module.shouye.Welcome;
import com.dorvevan.taixinyi.module.shouye.taixinyibangding.TaiXinYiBangDingActivity;
import com.dorvevan.taixinyi.module.shouye.wanshanziliao.WanShanZiLiaoActivity;
import com.dorvevan.taixinyi.records.LocalRecordsTest;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

/** The advice tab, profile completion, the pickers, personal data and booking, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Runs before every test, so each one begins logged out against a running server.
	 */
	@Before
	public void start() throws Exception {
		App.useServer();
		// AppConfig fields are static and outlive a test, so a login left by one test would
		// otherwise be seen by the next.
		AppConfig.userId = null;
		AppConfig.launchState = 0;
	}

	@After
	public void stop() {
		// Pairs with App.useServer in start, so no test leaves a server behind for the next.
		App.stopServer();
	}

	/**
	 * An account made without a day count gets a due date 100 days out, as the date(100) and
	 * week(100) checks below rely on.
	 */
	@Test
	public void adviceTabShowsTheUserAfterLoginAndConsultOpensDetect() throws Exception {
		App.account("13900000001", "abc123");
		MainActivityGroup main = App.login("13900000001", "abc123");
		WeiTaiJianYiActivity home = App.tab(main, WeiTaiJianYiActivity.class);
		// Once logged in, the gallery and the login button are hidden and the user's name, due
		// date and week are shown instead.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.gallery).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.login_button).getVisibility());
		assertEquals("李娜", text(home, R.id.name_text));
		assertEquals(date(100), text(home, R.id.main_date_text));
		assertEquals(week(100), text(home, R.id.week_text));
		// A tap on the price view opens the booking screen.
		App.next(home, ChanPinYuDing.class, R.id.price);
		home.findViewById(R.id.consult_button).performClick();
		// The consult button swaps the detection tab's window in as the first child of the group's
		// content container.
		assertEquals(App.tab(main, JianceActivity.class).getWindow().getDecorView(),
				((ViewGroup) main.findViewById(R.id.content)).getChildAt(0));
	}

	@Test
	public void completeProfileAfterRegistering() throws Exception {
		// The due date is chosen to fall in a 30-day month, so the week text is checked on such a
		// month.
		int due = thirtyDayMonth();
		WanShanZiLiaoActivity form = App.register("13900000002", "abc123");
		((EditText) form.findViewById(R.id.wan_shan_zi_liao_name_edit)).setText("王静");
		// -10000 days puts the birthday about 27 years back.
		pickDate(form, R.id.wan_shan_zi_liao_birthday_layout, -10000);
		pickDate(form, R.id.wan_shan_zi_liao_edc_layout, due);
		// Row 0 of a two-row province list; each later picker is opened only after the previous
		// pick, always at row 0.
		assertEquals(2, pick(form, R.id.wan_shan_zi_liao_province_layout, Provinces.class, 0).getCount());
		pick(form, R.id.wan_shan_zi_liao_city_layout, City.class, 0);
		pick(form, R.id.wan_shan_zi_liao_area_layout, Area.class, 0);
		pick(form, R.id.wan_shan_zi_liao_hospital_layout, Hospital.class, 0);
		assertEquals(2, pick(form, R.id.wan_shan_zi_liao_doctor_layout, Doctor.class, 0).getCount());
		// The joined texts show which names row 0 gave at each level, from province down to
		// doctor.
		assertEquals("北京市 北京市 朝阳区 朝阳示范妇幼医院 张丽", text(form, R.id.wan_shan_zi_liao_province_edit) + " "
				+ text(form, R.id.wan_shan_zi_liao_city_edit) + " " + text(form, R.id.wan_shan_zi_liao_area_edit) + " "
				+ text(form, R.id.wan_shan_zi_liao_hospital_edit) + " " + text(form, R.id.wan_shan_zi_liao_doctor_edit));
		// The avatar popup's album option starts an ACTION_PICK, which gallery answers with a
		// 40×40 picture.
		form.findViewById(R.id.wan_shan_zi_liao_userhead_image).performClick();
		App.popup().getContentView().findViewById(R.id.select_avatar_xc).performClick();
		gallery(form);

		form.findViewById(R.id.wan_shan_zi_liao_submit_button).performClick();
		// Submitting must both finish the form and show the avatar-upload toast before anything is
		// read back.
		App.waitFor(() -> form.isFinishing() && ShadowToast.showedToast("头像上传成功"));
		assertEquals(TaiXinYiBangDingActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// For due = 100 the week part is (280-100)=180 days, that is 25 weeks and 5 days.
		assertEquals("王静 " + date(due) + " 朝阳示范妇幼医院 张丽 " + week(due), AppConfig.userName + " "
				+ AppConfig.dueDate + " " + AppConfig.hospitalName + " " + AppConfig.doctorName + " " + AppConfig.pregnancyWeek);
		// The server kept exactly one upload for the new user, the avatar.
		assertEquals(1, new File(App.data, "upload/" + AppConfig.userId).list().length);
	}

	@Test
	public void adviceTabPersonalDataAndRecordsGiveOneWeekForADueDateInAThirtyDayMonth() throws Exception {
		int days = thirtyDayMonth();
		String week = week(days);
		// The third argument sets the account's due date that many days ahead.
		App.account("13900000005", "abc123", days);
		MainActivityGroup main = App.login("13900000005", "abc123");
		assertEquals(week, text(App.tab(main, WeiTaiJianYiActivity.class), R.id.week_text));
		// A fresh temporary directory keeps WAV files from earlier tests out of this record list.
		AppConfig.appDir = Files.createTempDirectory("taixinyi").toString() + "/";
		// Cleared so the wait below can only pass once the personal-data submit has set the week
		// again.
		AppConfig.pregnancyWeek = null;
		main.findViewById(R.id.btnSettings).performClick();
		GeRenZiLiaoActivity data = App.next(App.tab(main, SheZhiActivity.class), GeRenZiLiaoActivity.class, R.id.opera_geren_item);
		data.findViewById(R.id.information_bt_submit_button).performClick();
		App.waitFor(() -> data.isFinishing() && AppConfig.pregnancyWeek != null);
		assertEquals(week, AppConfig.pregnancyWeek);
		// 23:59 yesterday can be under 24 hours before now, yet it must count one calendar day
		// earlier than today's record.
		Calendar lateYesterday = Calendar.getInstance();
		lateYesterday.add(Calendar.DATE, -1);
		lateYesterday.set(Calendar.HOUR_OF_DAY, 23);
		lateYesterday.set(Calendar.MINUTE, 59);
		LocalRecordsTest.save(lateYesterday.getTimeInMillis(), 60000);
		LocalRecordsTest.save(System.currentTimeMillis(), 60000);
		main.findViewById(R.id.btnRecord).performClick();
		BengDiJiLuActivity list = App.next(App.tab(main, JiLuActivity.class), BengDiJiLuActivity.class, R.id.imageView4);
		// Row 0 is today's record, since the list puts the newest first.
		assertEquals(week, text(LocalRecordsTest.open(list, 0), R.id.app_tv_jianceyunzhou));
		// One day earlier leaves one more day to the due date. For days = 100 that gives
		// 280-101=179 days, that is 25 weeks and 4 days.
		assertEquals(week(days + 1), text(LocalRecordsTest.open(list, 1), R.id.app_tv_jianceyunzhou));
	}

	@Test
	public void aSecondAccountsProfileSendsOnlyWhatItPickedAndListsEachMessageOnce() throws Exception {
		App.account("13900000006", "abc123");
		MainActivityGroup main = App.login("13900000006", "abc123");
		// The login fetches two messages; the end of the test checks that each is listed once.
		App.waitFor(() -> AppConfig.messageTitles.size() == 2);
		main.findViewById(R.id.btnSettings).performClick();
		// Clicking xiaxian_id on the settings tab comes before registering the second account.
		App.tab(main, SheZhiActivity.class).findViewById(R.id.xiaxian_id).performClick();
		SharedPreferences shown = main.getSharedPreferences("abc", 0);
		// Emptied so that the later check on total_Share only sees what this account's submit
		// writes.
		shown.edit().clear().commit();
		WanShanZiLiaoActivity form = App.register("13900000007", "abc123");
		((EditText) form.findViewById(R.id.wan_shan_zi_liao_name_edit)).setText("王静");
		pickDate(form, R.id.wan_shan_zi_liao_birthday_layout, -10000);
		pickDate(form, R.id.wan_shan_zi_liao_edc_layout, 120);
		// Album, then camera, then an album pick cancelled. The upload must be the camera photo:
		// 30 wide, against the album picture's 40.
		avatar(form, R.id.select_avatar_xc);
		gallery(form);
		// External storage is reported mounted before the camera option is chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		avatar(form, R.id.select_avatar_xj);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
		avatar(form, R.id.select_avatar_xc);
		// RESULT_CANCELED with no data must leave the camera photo in place.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		form.findViewById(R.id.wan_shan_zi_liao_submit_button).performClick();
		App.waitFor(() -> form.isFinishing() && shown.contains("total_Share"));
		File[] sent = new File(App.data, "upload/" + AppConfig.userId).listFiles();
		assertEquals("the camera photo taken after the album pick", 30, ImageIO.read(sent[0]).getWidth());
		String user = Files.readString(new File(App.data, "users/" + AppConfig.userId + ".properties").toPath());
		// This account never picked a hospital or doctor, so both ids go out as 0 and not the
		// first account's choices.
		assertTrue(user, user.contains("hospital_id=0") && user.contains("doctor_id=0"));
		// Both titles are listed once each and in this order, even though a second login took
		// place.
		assertEquals(Arrays.asList("咨询提醒", "欢迎使用"), AppConfig.messageTitles);
	}

	@Test
	public void personalDataShowsAndSavesTheProfile() throws Exception {
		String uid = App.account("13900000003", "abc123");
		MainActivityGroup main = App.login("13900000003", "abc123");
		main.findViewById(R.id.btnSettings).performClick();
		GeRenZiLiaoActivity data = App.next(App.tab(main, SheZhiActivity.class), GeRenZiLiaoActivity.class, R.id.opera_geren_item);
		// Shows the profile the account was made with: name, birthday, due date, province,
		// hospital and doctor.
		assertEquals("李娜 1995年5月1日 " + date(100) + " 北京市 朝阳示范妇幼医院 张丽", text(data, R.id.xiugai_ming) + " "
				+ text(data, R.id.information_his_BrithDayValue) + " " + text(data, R.id.information_his_dueDateValue) + " "
				+ text(data, R.id.xiugai_sheng_input) + " " + text(data, R.id.xiugai_yiyuan) + " " + text(data, R.id.xiugai_yisheng));

		((EditText) data.findViewById(R.id.xiugai_ming)).setText("李娜娜");
		// Row 1 of the province list, which gives a different hospital and doctor further down.
		pick(data, R.id.xiugai_sheng, Provinces.class, 1);
		pick(data, R.id.xiugai_shi, City.class, 0);
		pick(data, R.id.xiugai_qu, Area.class, 0);
		pick(data, R.id.hospitalsline, Hospital.class, 0);
		pick(data, R.id.doctorsline, Doctor.class, 0);
		// Same album, camera, cancelled-album order as the completion test, here through the
		// personal-data popup.
		data.findViewById(R.id.information_item_photo).performClick();
		App.popup().getContentView().findViewById(R.id.information_photo_gallery_button).performClick();
		gallery(data);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		data.findViewById(R.id.information_item_photo).performClick();
		App.popup().getContentView().findViewById(R.id.information_photo_camera_button).performClick();
		shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
		data.findViewById(R.id.information_item_photo).performClick();
		App.popup().getContentView().findViewById(R.id.information_photo_gallery_button).performClick();
		shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		data.findViewById(R.id.information_bt_submit_button).performClick();
		App.waitFor(() -> data.isFinishing() && ShadowToast.showedToast("头像上传成功"));
		assertEquals("李娜娜 广东省 天河示范妇幼医院 李敏", AppConfig.userName + " " + AppConfig.provinceName + " "
				+ AppConfig.hospitalName + " " + AppConfig.doctorName);
		assertTrue(AppConfig.pathSuffix.startsWith("file://"));
		File[] sent = new File(App.data, "upload/" + uid).listFiles();
		assertEquals(1, sent.length);
		// The album picture is 40 wide, so a width of 30 shows the camera photo won.
		assertEquals("the camera photo taken after the album pick, not the album closed with none", 30, ImageIO.read(sent[0]).getWidth());
	}

	@Test
	public void bookFromTheGuide() {
		// The app is started from its Logo screen. After 2000 ms idle the Welcome screen is
		// expected to have been started.
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		App.idle(2000);
		ChanPinYuDing book = App.next(App.next(logo, Welcome.class), ChanPinYuDing.class, R.id.book_button);
		((EditText) book.findViewById(R.id.name_edit)).setText("赵敏");
		((EditText) book.findViewById(R.id.tel_edit)).setText("13900000004");
		((EditText) book.findViewById(R.id.address_edit)).setText("天河路1号");
		// The delivery date is 90 days out, and the text check below expects date(90).
		pickDate(book, R.id.date_button, 90);
		pick(book, R.id.provincePicker, Provinces.class, 1);
		// Row 1 of the city list under province row 1, then the first area in it.
		pick(book, R.id.cityPicker, City.class, 1);
		pick(book, R.id.areaPicker, Area.class, 0);
		assertEquals(date(90) + " 深圳市 南山区", text(book, R.id.date_text) + " " + text(book, R.id.cityText) + " "
				+ text(book, R.id.areaText));
		book.findViewById(R.id.booking_submit).performClick();
		// The booking screen finishes once the server has accepted the request. Only then is its
		// toast read and the main group expected next.
		App.waitFor(book::isFinishing);
		assertEquals("提交预订申请成功！", ShadowToast.getTextOfLatestToast());
		App.next(book, MainActivityGroup.class);
	}

	static String text(Activity a, int id) {
		// Fails with ClassCastException if the view is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The date {@code days} from today as the app writes it. */
	static String date(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// Calendar months count from 0, hence the +1. For example, 1 March 2025 reads 2025年3月1日.
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
	}

	/** The days to the first date, 100 days ahead or later, in a month of 30 days (the old week formula was a day off there). */
	static int thirtyDayMonth() {
		int days = 100;
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DATE, days);
		// Steps one day at a time from 100 days ahead until the date's month has 30 days. Landing
		// on 15 January, for example, walks past February and March to 1 April.
		while (due.getActualMaximum(Calendar.DAY_OF_MONTH) != 30) {
			due.add(Calendar.DATE, 1);
			days++;
		}
		return days;
	}

	/** The pregnancy week for a due date {@code days} ahead: 280 days less those. */
	static String week(int days) {
		// Integer division gives whole weeks and % the days left over. For days = 100: 180/7 = 25
		// and 180%7 = 5, so 孕25周+5天. The day count is taken as the days the pregnancy has run out
		// of 280.
		return "孕" + (280 - days) / 7 + "周+" + (280 - days) % 7 + "天";
	}

	/** Clicks the row {@code id}, sets its date picker to {@code days} from today and confirms. */
	static void pickDate(Activity a, int id, int days) {
		a.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// The month from Calendar is 0-based, which is what DatePickerDialog.updateDate takes.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the app handle the confirmed date before the caller reads the field it fills.
		App.idle(0);
	}

	/** Clicks the row {@code id}, picks row {@code position} of the picker it opens and hands the result back; returns its list. */
	static ListView pick(Activity from, int id, Class<? extends Activity> picker, int position) {
		from.findViewById(id).performClick();
		// The picker may start after the click returns, so the test waits until an activity start
		// is queued.
		App.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// Peeked and not taken, so App.next can still find the start. The intent is kept to
		// address the result back to the caller.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		Activity p = App.next(from, picker);
		// The picker's list is expected as the only content child.
		ListView list = (ListView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
		// The row view comes from the adapter because the picker may not have laid its list out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		assertTrue(p.isFinishing());
		// Forwards the picker's result code and intent to the caller's onActivityResult, as a real
		// return would.
		shadowOf(from).receiveResult(intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		return list;
	}

	/** Answers the album pick that {@code a} started with a picture file, as the media provider would. */
	static void avatar(Activity form, int source) {
		// Only opens the avatar popup and taps the given source. The pick or camera intent it
		// starts is left for the caller to answer with gallery or receiveResult.
		form.findViewById(R.id.wan_shan_zi_liao_userhead_image).performClick();
		App.popup().getContentView().findViewById(source).performClick();
	}

	static void gallery(Activity a) throws Exception {
		Intent pick = shadowOf(a).getNextStartedActivity();
		// Fails unless the last activity started was an album pick.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = File.createTempFile("head", ".png");
		// The image is 40×40, so tests can tell it from the 30-wide camera bitmap.
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri uri = Uri.parse("content://album/1");
		// Any query on the URI gets a cursor that is always on its first row and returns the PNG
		// path for every column, which is where the app reads the picked file from.
		shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
			public boolean moveToFirst() {
				return true;
			}

			public int getColumnIndex(String column) {
				return 0;
			}

			public String getString(int column) {
				return png.getPath();
			}

			public void close() {
			}
		});
		// Answers the pick with the URI, which leads the app into the cursor above.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}
}
