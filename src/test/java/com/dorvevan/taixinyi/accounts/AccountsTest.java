/*
 * Each test gets a new backend and a cleared user id. It then goes through the screens with App's
 * helpers, or builds one screen directly with Robolectric when the path from the start doesn't
 * matter. The private helpers at the end type, click and return the latest toast; login and change
 * reset toasts first, so an old toast is never returned. Backend replies arrive on other threads,
 * so every check that depends on one waits through App.waitFor.
 */
package com.dorvevan.taixinyi.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.jiance.JianceActivity;
import com.dorvevan.taixinyi.module.jilu.JiLuActivity;
import com.dorvevan.taixinyi.module.shezhi.SheZhiActivity;
import com.dorvevan.taixinyi.module.shezhi.xiugaimima.XiuGaiMiMaActivity;
import com.dorvevan.taixinyi.module.shouye.denglu.DengLuActivity;
import com.dorvevan.taixinyi.module.shouye.mimachongzhi.MiMaChongZhiActivity;
import com.dorvevan.taixinyi.module.shouye.mimazhaohui.MiMaZhaoHuiActivity;
import com.dorvevan.taixinyi.module.shouye.zhuce.ZhuCeActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.sha1.CryptoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The account jobs through the app's screens and the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * Eleven digits, a length that passes the register screen's phone check below.
	 */
	static final String TEL = "13800000001";

	@Before
	public void setUp() throws Exception {
		App.useServer();
		// AppConfig is static and outlives a test, so a user id left by an earlier test would
		// otherwise count as signed in.
		AppConfig.userId = null;
	}

	@After
	public void tearDown() {
		App.stopServer();
	}

	@Test
	public void registerOpensProfileCompletionSignedIn() {
		App.register(TEL, "secret1");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Registering signs the user in: the stored id is the number the backend returned.
		assertTrue(AppConfig.userId.matches("\\d+"));
		// The settings tab opens only for a signed-in user, as tabsAskForLoginFirst shows for a
		// signed-out one.
		click(MainActivityGroup.instance, R.id.btnSettings); // no probe bound yet
		assertEquals("未绑定", text(App.tab(MainActivityGroup.instance, SheZhiActivity.class), R.id.bangdingcont_id));
	}

	@Test
	public void registerChecksPhoneAndPasswordAndCountsDown() {
		ZhuCeActivity zhuce = Robolectric.buildActivity(ZhuCeActivity.class).setup().get();
		// Seven digits fail the phone-format check before the password is looked at.
		type(zhuce, R.id.edt_zhuCeMiMa, "1380000");
		type(zhuce, R.id.edt_zhuceMiMa3, "secret1");
		click(zhuce, R.id.btn_tiJiaoZhuCe);
		assertEquals("您的手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(zhuce, R.id.edt_zhuCeMiMa, TEL);
		// A five-character password fails the six-or-more rule.
		type(zhuce, R.id.edt_zhuceMiMa3, "12345");
		click(zhuce, R.id.btn_tiJiaoZhuCe);
		assertEquals("请先填写正确手机号和6位以上密码", ShadowToast.getTextOfLatestToast());
		type(zhuce, R.id.edt_zhuceMiMa3, "secret1");
		// Cleared so that the wait sees the serial number from this request.
		AppConfig.serialNum = null;
		click(zhuce, R.id.btn_tiJiaoZhuCe);
		App.waitFor(() -> AppConfig.serialNum != null);
		// Only the confirmation field differs, so the mismatch is caught on the screen.
		type(zhuce, R.id.edt_zhuceMiMa2, "secret2");
		click(zhuce, R.id.btn_zhuce_zhuce);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// One second into the countdown started by the code request, the label shows seconds and
		// the send button is locked.
		App.idle(1000);
		assertTrue(text(zhuce, R.id.noYanZhengMa).contains("秒"));
		assertTrue(!zhuce.findViewById(R.id.btn_tiJiaoZhuCe).isClickable());
		// 61 s in total outlasts the countdown, which clears the label and unlocks the button.
		App.idle(60000);
		assertEquals("", text(zhuce, R.id.noYanZhengMa));
		assertTrue(zhuce.findViewById(R.id.btn_tiJiaoZhuCe).isClickable());
	}

	@Test
	public void registeredPhoneLeadsToLogin() throws Exception {
		App.account(TEL, "secret1");
		// The phone comes in the uName extra instead of being typed.
		ZhuCeActivity zhuce = Robolectric.buildActivity(ZhuCeActivity.class,
				new Intent().putExtra("uName", TEL)).setup().get();
		type(zhuce, R.id.edt_zhuceMiMa3, "secret2");
		type(zhuce, R.id.edt_zhuceMiMa2, "secret2");
		click(zhuce, R.id.btn_zhuce_zhuce);
		// The phone is already registered, so the backend's answer opens a popup with a way to the
		// login screen.
		App.waitFor(() -> App.popup() != null && App.popup().isShowing());
		App.popup().getContentView().findViewById(R.id.lay_chakanhuanqidengLu).performClick();
		DengLuActivity login = App.next(zhuce, DengLuActivity.class);
		// The login screen opens with the phone already filled in.
		assertEquals(TEL, text(login, R.id.shoujihao));
	}

	@Test
	public void tabsAskForLoginFirst() {
		MainActivityGroup main = App.startMain();
		for (int tab : new int[] { R.id.btnDetect, R.id.btnRecord, R.id.btnSettings }) {
			// Reset before each click, so the toast checked is the one that this click raised.
			ShadowToast.reset();
			click(main, tab);
			assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void loginOpensTheTabs() throws Exception {
		String uid = App.account(TEL, "secret1");
		// Cleared, with an old message title added, so the checks below prove that login filled
		// these fields and replaced the message list.
		AppConfig.userName = AppConfig.pregnancyWeek = null;
		AppConfig.messageTitles.add("上次登录的消息");
		MainActivityGroup main = App.login(TEL, "secret1");
		assertEquals(uid, AppConfig.userId);
		assertEquals("李娜", AppConfig.userName);
		assertTrue(AppConfig.pregnancyWeek.startsWith("孕"));
		// Messages load on another thread after login, so the test waits until the old title is
		// gone.
		App.waitFor(() -> !AppConfig.messageTitles.contains("上次登录的消息"));
		assertEquals(Arrays.asList("咨询提醒", "欢迎使用"), AppConfig.messageTitles);
		DengLuActivity again = Robolectric.buildActivity(DengLuActivity.class).setup().get();
		// A new login screen fills in the phone but leaves the password empty.
		assertEquals(TEL + "/", text(again, R.id.shoujihao) + "/" + text(again, R.id.mima));
		// The preferences hold one key, account, and nothing else.
		assertEquals("[account]", again.getSharedPreferences("Account", 0).getAll().keySet().toString());
		Class<?>[] tabs = { JianceActivity.class, JiLuActivity.class, SheZhiActivity.class };
		int[] buttons = { R.id.btnDetect, R.id.btnRecord, R.id.btnSettings };
		for (int i = 0; i < tabs.length; i++) {
			click(main, buttons[i]);
			// Each tab button shows its own child activity, read through the shadow manager's
			// current id.
			assertEquals(tabs[i], main.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	@Test
	public void aScreenHoldsItsWakeLockOnlyWhileResumed() {
		ActivityController<DengLuActivity> login = Robolectric.buildActivity(DengLuActivity.class).setup();
		// The lock is taken during setup, which resumes the screen; pausing releases it and
		// resuming takes it again.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		login.pause();
		assertFalse(lock.isHeld());
		login.resume();
		assertTrue(lock.isHeld());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		App.account(TEL, "secret1");
		DengLuActivity login = Robolectric.buildActivity(DengLuActivity.class).setup().get();
		// An empty password is refused on the screen; a wrong one gets the backend's message.
		assertEquals("请填写手机号及密码", login(login, TEL, ""));
		assertEquals("手机号或密码错误", login(login, TEL, "secret2"));
		// The progress bar is hidden again after the failed reply.
		assertEquals(View.GONE, login.findViewById(R.id.pb_denglu).getVisibility());
	}

	@Test
	public void loginWithTheServerStoppedSaysSoAndHidesTheBar() throws Exception {
		App.account(TEL, "secret1");
		DengLuActivity login = App.loginScreen();
		// Stopped once the screens are up, so only the login request meets a closed port.
		App.stopServer();
		assertEquals("网络连接超时", login(login, TEL, "secret1"));
		assertEquals(View.GONE, login.findViewById(R.id.pb_denglu).getVisibility());
	}

	@Test
	public void recoverPasswordOpensReset() throws Exception {
		App.account(TEL, "secret1");
		toReset();
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recoveryRefusesWrongCode() throws Exception {
		App.account(TEL, "secret1");
		MiMaZhaoHuiActivity recovery = Robolectric.buildActivity(MiMaZhaoHuiActivity.class).setup().get();
		type(recovery, R.id.phoneNumber, TEL);
		click(recovery, R.id.sendCodeButton);
		App.waitFor(() -> recovery.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		// Chooses a six-digit code that always differs from the one the backend stored.
		type(recovery, R.id.code, code().equals("000000") ? "111111" : "000000");
		click(recovery, R.id.confirmButton);
		App.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The recovery screen stays open after the refusal.
		assertTrue(!recovery.isFinishing());
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() throws Exception {
		App.account(TEL, "secret1");
		MiMaChongZhiActivity reset = toReset();
		type(reset, R.id.newPasswordInput, "secret9");
		type(reset, R.id.repeatPasswordInput, "secret9");
		click(reset, R.id.confirmButton);
		App.waitFor(() -> App.popup() != null && App.popup().isShowing());
		App.popup().getContentView().findViewById(R.id.popupOkButton).performClick();
		// The popup's button opens the login screen with the new password filled in.
		DengLuActivity login = App.next(reset, DengLuActivity.class);
		assertEquals("secret9", text(login, R.id.mima));
		click(login, R.id.zhuCce);
		App.waitFor(login::isFinishing);
		App.next(login, MainActivityGroup.class);
		DengLuActivity again = Robolectric.buildActivity(DengLuActivity.class).setup().get();
		// After the reset, the old password no longer works.
		assertEquals("手机号或密码错误", login(again, TEL, "secret1"));
	}

	@Test
	public void resetRefusesDifferentPasswords() {
		// No server is needed, because the mismatch is caught on the screen.
		MiMaChongZhiActivity reset = Robolectric.buildActivity(MiMaChongZhiActivity.class).setup().get();
		type(reset, R.id.newPasswordInput, "secret9");
		type(reset, R.id.repeatPasswordInput, "secret8");
		click(reset, R.id.confirmButton);
		assertEquals("输入的新密码和确认新密码不一致", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		App.account(TEL, "secret1");
		MainActivityGroup main = App.login(TEL, "secret1");
		click(main, R.id.btnSettings);
		SheZhiActivity settings = App.tab(main, SheZhiActivity.class);
		XiuGaiMiMaActivity change = App.next(settings, XiuGaiMiMaActivity.class, R.id.opera_mima_item);
		// A wrong old password gets the backend's refusal; the right one succeeds and closes the
		// screen.
		assertEquals("原密码错误", change(change, "secret2", "secret9"));
		assertEquals("密码修改成功", change(change, "secret1", "secret9"));
		assertTrue(change.isFinishing());
		DengLuActivity login = Robolectric.buildActivity(DengLuActivity.class).setup().get();
		login(login, TEL, "secret9");
		// The screen finishing shows that login accepted the new password.
		assertTrue(login.isFinishing());
	}

	@Test
	public void cipherRoundTripIsHexAndKeyed() throws Exception {
		// The key is derived as App.account derives it, here from a fixed timestamp.
		String key = CryptoUtil.encrypt("1700000000000", AppConfig.secretKey).substring(0, 16);
		String c = CryptoUtil.encrypt("李娜 13800000001", key);
		assertTrue(c.matches("[0-9a-f]{32,}"));
		// The same text and key always give the same cipher text.
		assertEquals(c, CryptoUtil.encrypt("李娜 13800000001", key));
		assertEquals("李娜 13800000001", CryptoUtil.decrypt(c, key));
		// The same text under a different key gives a different cipher text.
		assertNotEquals(c, CryptoUtil.encrypt("李娜 13800000001", AppConfig.secretKey));
	}

	/** From the start: home, login, "forget", the phone, its code (read where the backend keeps it), on to reset. */
	private static MiMaChongZhiActivity toReset() {
		MiMaZhaoHuiActivity recovery = App.next(App.loginScreen(), MiMaZhaoHuiActivity.class, R.id.forget);
		type(recovery, R.id.phoneNumber, TEL);
		click(recovery, R.id.sendCodeButton);
		// The progress bar hides once the code request has been answered, and only then is the
		// code read.
		App.waitFor(() -> recovery.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		type(recovery, R.id.code, code());
		click(recovery, R.id.confirmButton);
		App.waitFor(recovery::isFinishing);
		return App.next(recovery, MiMaChongZhiActivity.class);
	}

	/** The last code that the backend would have texted to TEL, or null. */
	private static String code() {
		try {
			String code = null;
			for (String line : Files.readAllLines(new File(App.data, "sms.txt").toPath())) {
				// Each line is the phone, a space and the code; the loop keeps the last match, so
				// a resent code wins.
				code = line.startsWith(TEL + " ") ? line.substring(TEL.length() + 1) : code;
			}
			return code;
		} catch (java.io.IOException e) {
			// With no file, no code has been sent yet.
			return null;
		}
	}

	/** Types tel and pass on the login screen, presses login and returns the toast it shows. */
	private static String login(DengLuActivity login, String tel, String pass) {
		ShadowToast.reset();
		type(login, R.id.shoujihao, tel);
		type(login, R.id.mima, pass);
		click(login, R.id.zhuCce);
		// A successful login finishes the screen without a toast, so the result can be null.
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || login.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	private static String change(XiuGaiMiMaActivity change, String old, String pass) {
		ShadowToast.reset();
		type(change, R.id.old_password, old);
		type(change, R.id.new_password, pass);
		type(change, R.id.repeat_password, pass);
		click(change, R.id.submit_button);
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
