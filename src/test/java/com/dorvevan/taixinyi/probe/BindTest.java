/*
 * Covers binding a probe two ways: from the settings screen and at the end of registration. A
 * ProbeDevice is installed with a serial and a rate for the app to find. Only the tests that need
 * the server call App.useServer, but tearDown always disconnects any probe and calls
 * App.stopServer. showSettings switches tabs so the settings screen resumes and shows the new bind
 * state, and text reads a TextView's text.
 */
package com.dorvevan.taixinyi.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.shezhi.SheZhiActivity;
import com.dorvevan.taixinyi.module.shezhi.taixinyibangding.TaiXinYiBangDingActivity;
import com.dorvevan.taixinyi.module.shouye.ChanPinYuDing;
import com.dorvevan.taixinyi.module.shouye.wanshanziliao.WanShanZiLiaoActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import probe.ProbeDevice;

/** Binding the probe to the account from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
	/**
	 * Kept in a field so tearDown can disconnect the probe even if the test fails partway.
	 */
	ProbeDevice probe;

	@After
	public void tearDown() throws Exception {
		if (probe != null) probe.disconnect();
		App.stopServer();
	}

	@Test
	public void settingsBindsTheFoundProbeThenUnbindsIt() throws Exception {
		App.useServer();
		App.account("13900000501", "pw0501");
		MainActivityGroup main = App.login("13900000501", "pw0501");
		main.findViewById(R.id.btnSettings).performClick();
		SheZhiActivity settings = App.tab(main, SheZhiActivity.class);
		TaiXinYiBangDingActivity bind = App.next(settings, TaiXinYiBangDingActivity.class, R.id.taixinyibangding);
		probe = ProbeDevice.install("TXY501%", 140);
		((EditText) bind.findViewById(R.id.serial_number_input)).setText("txy 501%");
		bind.findViewById(R.id.bind_button).performClick();
		App.waitFor(bind::isFinishing);
		App.idle(100);
		// A successful bind shows no alert dialog, even after 100 ms of idling.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		showSettings(main);
		assertEquals("已绑定：TXY501%", text(settings, R.id.bangding_name));

		bind = App.next(settings, TaiXinYiBangDingActivity.class, R.id.taixinyibangding);
		// On an already bound account, the bind button opens a confirm popup, and confirming it
		// unbinds the probe.
		bind.findViewById(R.id.bind_button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.shezhi_tishi_confirm_button).performClick();
		App.waitFor(() -> !popup.isShowing());
		assertEquals("绑定", text(bind, R.id.bind_button));
		bind.findViewById(R.id.back_button).performClick();
		showSettings(main);
		assertEquals("未绑定", text(settings, R.id.bangdingcont_id));
	}

	@Test
	public void settingsBindRefusesEmptySerialAndReportsProbeNotFound() throws Exception {
		// An empty serial means nothing is bound yet. No server is started, because the
		// empty-input refusal happens before any network or Bluetooth step.
		AppConfig.serialNum = "";
		TaiXinYiBangDingActivity bind = Robolectric.buildActivity(TaiXinYiBangDingActivity.class).setup().get();
		bind.findViewById(R.id.bind_button).performClick();
		assertEquals("请输入胎心仪序列号", ShadowToast.getTextOfLatestToast());
		// The only probe around has another name, so the search ends in the not-found alert with
		// the progress bar hidden.
		probe = ProbeDevice.install("OTHER502", 140);
		((EditText) bind.findViewById(R.id.serial_number_input)).setText("TXY502");
		bind.findViewById(R.id.bind_button).performClick();
		App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未找到对应的胎心仪，请核对胎心仪卡座上的SN号，请确保开启胎心仪。", shadowOf(dialog).getMessage());
		assertEquals(View.GONE, bind.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void registrationGoesOnToBindingThenMainOrBooking() throws Exception {
		App.useServer();
		// Registration leads to the profile form. Both date rows are confirmed with their dialogs'
		// default values before submitting.
		WanShanZiLiaoActivity profile = App.register("13900000506", "pw0506");
		((EditText) profile.findViewById(R.id.wan_shan_zi_liao_name_edit)).setText("王芳");
		for (int row : new int[] { R.id.wan_shan_zi_liao_birthday_layout, R.id.wan_shan_zi_liao_edc_layout }) {
			profile.findViewById(row).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			App.idle(10);
		}
		profile.findViewById(R.id.wan_shan_zi_liao_submit_button).performClick();
		App.waitFor(profile::isFinishing);
		// This bind screen is the shouye one, a different class from the settings screen's
		// TaiXinYiBangDingActivity, hence the full name.
		com.dorvevan.taixinyi.module.shouye.taixinyibangding.TaiXinYiBangDingActivity bind = App.next(profile,
				com.dorvevan.taixinyi.module.shouye.taixinyibangding.TaiXinYiBangDingActivity.class);
		// Skip opens the main group and sets skipFlag to 1. The same bind screen is then still
		// used to bind.
		App.next(bind, MainActivityGroup.class, R.id.tai_xin_yi_skip_button);
		assertEquals(1, AppConfig.skipFlag);
		((EditText) bind.findViewById(R.id.tai_xin_yi_edit)).setText("TXY506%");
		bind.findViewById(R.id.tai_xin_yi_bind_button).performClick();
		// The bind completes asynchronously, so the test waits until an activity has been started.
		App.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
		App.next(bind, MainActivityGroup.class);
		assertEquals("TXY506%", AppConfig.serialNum);
		// The share back button opens ChanPinYuDing and finishes the bind screen.
		App.next(bind, ChanPinYuDing.class, R.id.share_back_button);
		assertTrue(bind.isFinishing());
	}

	/** Shows another tab, then settings again, which resumes it. */
	static void showSettings(MainActivityGroup main) {
		main.findViewById(R.id.btnAdvice).performClick();
		main.findViewById(R.id.btnSettings).performClick();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
