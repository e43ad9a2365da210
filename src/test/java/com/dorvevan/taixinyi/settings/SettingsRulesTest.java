/*
 * Drives the settings home and the feedback screen under Robolectric without logging in. Each test
 * sets static AppConfig fields or the "abc" preferences, lets the home read them again through
 * pause and resume, and checks the texts it shows. The feedback test needs App's local server for
 * the refusal and stops it to force a failure.
 */
package com.dorvevan.taixinyi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.shezhi.SheZhiActivity;
import com.dorvevan.taixinyi.module.shezhi.yijianfankui.YiJianFanKuiActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules the settings home and feedback rest on: status texts, unread count, refusal and failure. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
	static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void bindAndAlarmStatusTexts() {
		// One activity serves all seven cases, and each case relies on pause and resume to refresh
		// the texts.
		ActivityController<SheZhiActivity> c = Robolectric.buildActivity(SheZhiActivity.class).setup();
		// Indexed by AppConfig.alertTimeIndex: 0 is off, 1 to 5 are the intervals, and 6, past
		// them, shows nothing.
		String[] alarm = { "已关闭", "已开启 间隔5秒", "已开启 间隔10秒", "已开启 间隔15秒", "已开启 间隔20秒", "已开启 间隔30秒", "" };
		String[] serial = { null, "", "sn12ab" };
		for (int i = 0; i < alarm.length; i++) {
			AppConfig.alertTimeIndex = i;
			// Serials cycle through null, empty and lowercase, so only i = 2 and 5 are bound, and
			// the name shows the serial upper-cased as "SN12AB".
			AppConfig.serialNum = serial[i % 3];
			SheZhiActivity home = c.pause().resume().get();
			assertEquals(alarm[i], text(home, R.id.myjiance_id));
			assertEquals(i % 3 < 2 ? "未绑定" : "", text(home, R.id.bangdingcont_id));
			assertEquals(i % 3 < 2 ? "" : "已绑定：SN12AB", text(home, R.id.bangding_name));
		}
	}

	@Test
	public void unreadCountIsNewMessagesSinceTheLastShowing() {
		SharedPreferences abc = RuntimeEnvironment.getApplication().getSharedPreferences("abc", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the counts are in place before setup reads them: 5
		// total minus 2 seen gives 3.
		abc.edit().putInt("total_Share", 5).putInt("nexttotal", 2).commit();
		ActivityController<SheZhiActivity> c = Robolectric.buildActivity(SheZhiActivity.class).setup();
		TextView unread = c.get().findViewById(R.id.tv_wodep);
		assertEquals("3", unread.getText().toString());
		c.pause().resume();
		// The second showing hides the badge, so the first showing must have recorded all 5 as
		// seen.
		assertEquals(View.INVISIBLE, unread.getVisibility());
		abc.edit().putInt("total_Share", 7).commit();
		c.pause().resume();
		// 7 total minus the 5 recorded earlier leaves 2, and the badge shows again.
		assertEquals("2", unread.getText().toString());
		assertEquals(View.VISIBLE, unread.getVisibility());
	}

	@Test
	public void feedbackRefusedOrFailedKeepsTheScreen() throws Exception {
		App.useServer();
		try {
			YiJianFanKuiActivity feedback = Robolectric.buildActivity(YiJianFanKuiActivity.class).setup().get();
			feedback.findViewById(R.id.feedback_submit).performClick();
			// The message is the backend's answer to fankui/new for blank content, and waitFor
			// polls because the answer arrives asynchronously.
			App.waitFor(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
			App.stopServer();
			((EditText) feedback.findViewById(R.id.feedback)).setText("好用");
			feedback.findViewById(R.id.feedback_submit).performClick();
			App.waitFor(() -> "上传失败，请检查网络情况重试。".equals(ShadowToast.getTextOfLatestToast()));
			// On failure the screen stays open, unlike a successful post, which finishes it.
			assertFalse(feedback.isFinishing());
		} finally {
			// Runs even when an assertion fails midway; on the normal path this is the second
			// stop.
			App.stopServer();
		}
	}
}
