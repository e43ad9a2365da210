/*
 * Checks the validation rules of the profile, personal-data and booking forms using ProfileTest's
 * date, pick, pickDate and text helpers. due() turns one date pick into a single string: the shown
 * value, plus a space and the latest toast if one appeared. That makes an accepted date and a
 * refusal comparable in one assertion. The tests need no server except the hospital lookup, which
 * starts and stops it itself.
 */
package com.dorvevan.taixinyi.profile;

import static com.dorvevan.taixinyi.profile.ProfileTest.date;
import static com.dorvevan.taixinyi.profile.ProfileTest.pick;
import static com.dorvevan.taixinyi.profile.ProfileTest.pickDate;
import static com.dorvevan.taixinyi.profile.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.Area;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.City;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.GeRenZiLiaoActivity;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.Provinces;
import com.dorvevan.taixinyi.module.shouye.ChanPinYuDing;
import com.dorvevan.taixinyi.module.shouye.WeiTaiJianYiActivity;
import com.dorvevan.taixinyi.module.shouye.wanshanziliao.WanShanZiLiaoActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The due-date ranges, the refused forms and the picker order that the profile and booking jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

	/** Picks a due date {@code days} from today on the row {@code id} and returns what the form shows. */
	static String due(Activity a, int id, int value, int days) {
		// Resetting first keeps a toast from an earlier pick from being read as this pick's
		// result.
		ShadowToast.reset();
		pickDate(a, id, days);
		// For example, a refused pick gives the row's 重新选择 placeholder, a space and the refusal
		// toast, while an accepted pick gives just date(days).
		return text(a, value) + (ShadowToast.getTextOfLatestToast() == null ? "" : " " + ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void beforeLoginTheAdviceTabShowsTheBannerAndConsultAsksToLogIn() {
		// A null user id and launch state 0 make the advice tab open as logged out.
		AppConfig.userId = null;
		AppConfig.launchState = 0;
		WeiTaiJianYiActivity home = App.tab(App.startMain(), WeiTaiJianYiActivity.class);
		assertEquals(View.VISIBLE, home.findViewById(R.id.gallery).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.login_button).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.week_text).getVisibility());
		home.findViewById(R.id.consult_button).performClick();
		assertEquals("请 先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void personalDataTakesDueDatesFromFourWeeksBackTo280DaysAhead() {
		AppConfig.dueDate = null;
		GeRenZiLiaoActivity a = Robolectric.buildActivity(GeRenZiLiaoActivity.class).setup().get();
		int row = R.id.information_his_dueDateLabel, value = R.id.information_his_dueDateValue;
		// The personal-data form accepts dates from four weeks back to 280 days ahead: -40 and 300
		// are refused, while -20 and 270 are shown as picked.
		assertEquals("重新选择 预产期时间已超过4周", due(a, row, value, -40));
		assertEquals(date(-20), due(a, row, value, -20));
		assertEquals("重新选择 预产期时间选择错误超出280天", due(a, row, value, 300));
		assertEquals(date(270), due(a, row, value, 270));
		// The accepted date is also stored in AppConfig.dueDate, in the same form that date()
		// produces.
		assertEquals(date(270), AppConfig.dueDate);
	}

	@Test
	public void profileCompletionTakesDueDatesFromTomorrowTo280DaysAhead() {
		WanShanZiLiaoActivity a = Robolectric.buildActivity(WanShanZiLiaoActivity.class).setup().get();
		int row = R.id.wan_shan_zi_liao_edc_layout, value = R.id.wan_shan_zi_liao_edc_edit;
		// The profile-completion form refuses even yesterday, which the personal-data form would
		// accept.
		assertEquals("重新选择 预产期时间已过", due(a, row, value, -1));
		assertEquals("重新选择 预产期时间选择错误超出280天", due(a, row, value, 290));
		assertEquals(date(270), due(a, row, value, 270));
	}

	@Test
	public void formsWithMissingFieldsAreRefused() {
		// A null name and birthday make every form start with missing fields.
		AppConfig.userName = null;
		AppConfig.birthday = null;
		for (Class<? extends Activity> c : new Class[] { WanShanZiLiaoActivity.class, GeRenZiLiaoActivity.class, ChanPinYuDing.class }) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			ShadowToast.reset();
			a.findViewById(c == ChanPinYuDing.class ? R.id.booking_submit : c == GeRenZiLiaoActivity.class
					? R.id.information_bt_submit_button : R.id.wan_shan_zi_liao_submit_button).performClick();
			assertEquals("请填写个人信息", ShadowToast.getTextOfLatestToast());
			// A refused submit starts no activity.
			assertNull(shadowOf(a).getNextStartedActivity());
		}
		WanShanZiLiaoActivity a = Robolectric.buildActivity(WanShanZiLiaoActivity.class).setup().get();
		((EditText) a.findViewById(R.id.wan_shan_zi_liao_name_edit)).setText("王静");
		pickDate(a, R.id.wan_shan_zi_liao_birthday_layout, -9000);
		// -1 is refused by this picker, as the test above shows, so even with a name and birthday
		// the form still counts as incomplete.
		pickDate(a, R.id.wan_shan_zi_liao_edc_layout, -1);
		a.findViewById(R.id.wan_shan_zi_liao_submit_button).performClick();
		assertEquals("请填写个人信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cityAndAreaOpenOnlyAfterTheirProvinceAndCity() {
		GeRenZiLiaoActivity a = Robolectric.buildActivity(GeRenZiLiaoActivity.class).setup().get();
		a.findViewById(R.id.xiugai_shi).performClick();
		assertEquals("请先重新选择省名", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.xiugai_qu).performClick();
		assertEquals("请先选择对应省市", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// Province 0 has one city. Picking area 1 from its list of two gives the text checked
		// below.
		pick(a, R.id.xiugai_sheng, Provinces.class, 0);
		assertEquals(1, pick(a, R.id.xiugai_shi, City.class, 0).getCount());
		assertEquals(2, pick(a, R.id.xiugai_qu, Area.class, 1).getCount());
		assertEquals("北京市 北京市 海淀区", text(a, R.id.xiugai_sheng_input) + " " + text(a, R.id.xiugai_shi_input) + " "
				+ text(a, R.id.xiugai_qu_input));
	}

	@Test
	public void anAreaWithoutHospitalsSaysSo() throws Exception {
		App.useServer();
		// This class has no @After, so finally stops the server even when the wait fails.
		try {
			WanShanZiLiaoActivity a = Robolectric.buildActivity(WanShanZiLiaoActivity.class).setup().get();
			pick(a, R.id.wan_shan_zi_liao_province_layout, Provinces.class, 0);
			pick(a, R.id.wan_shan_zi_liao_city_layout, City.class, 0);
			pick(a, R.id.wan_shan_zi_liao_area_layout, Area.class, 1);
			a.findViewById(R.id.wan_shan_zi_liao_hospital_layout).performClick();
			App.waitFor(() -> "该地区暂无医院".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(shadowOf(a).getNextStartedActivity());
		} finally {
			App.stopServer();
		}
	}
}
