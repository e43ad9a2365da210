/*
 * Runs the settings tab end to end. Each test creates an account, logs in through the main group,
 * waits for the two system messages and opens the settings tab, with App's backend started and
 * stopped around it. The tests then check that each row opens its screen, that logout clears the
 * session state, and that the about, help, system message and feedback screens work. The static
 * AppConfig message lists are shared between tests and emptied before each one.
 */
package com.dorvevan.taixinyi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.shezhi.SheZhiActivity;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.GeRenZiLiaoActivity;
import com.dorvevan.taixinyi.module.shezhi.guanyuwomen.FlowActivity;
import com.dorvevan.taixinyi.module.shezhi.guanyuwomen.FunctionIntroductionActivity;
import com.dorvevan.taixinyi.module.shezhi.guanyuwomen.GuanYuWoMenActivity;
import com.dorvevan.taixinyi.module.shezhi.guanyuwomen.YinSiActivity;
import com.dorvevan.taixinyi.module.shezhi.jianceshezhi.JianCeSheZhiActivity;
import com.dorvevan.taixinyi.module.shezhi.jingbaoshezhi.JingBaoSheZhiActivity;
import com.dorvevan.taixinyi.module.shezhi.shiyonghelp.ShiYongHelpActivity;
import com.dorvevan.taixinyi.module.shezhi.shiyonghelp.ShiYongXiangQingActivity;
import com.dorvevan.taixinyi.module.shezhi.taixinyibangding.TaiXinYiBangDingActivity;
import com.dorvevan.taixinyi.module.shezhi.xitongxiaoxi.XiTongXiaoXiActivity;
import com.dorvevan.taixinyi.module.shezhi.xiugaimima.XiuGaiMiMaActivity;
import com.dorvevan.taixinyi.module.shezhi.yijianfankui.YiJianFanKuiActivity;
import com.dorvevan.taixinyi.module.shouye.Welcome;
import com.dorvevan.taixinyi.module.shouye.WeiTaiJianYiActivity;
import com.dorvevan.taixinyi.module.shouye.denglu.DengLuActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings tab after login: its rows, logout, about us, help, system messages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Set by settings(); the logout test reaches the advice tab and the tab bar through it.
	 */
	MainActivityGroup main;

	@Before
	public void start() throws Exception {
		App.useServer();
		// These lists are static and would keep an earlier test's entries, which would let the
		// wait for exactly two messages in settings() pass at once or never.
		AppConfig.messageTitles.clear();
		AppConfig.messageContents.clear();
	}

	@After
	public void stop() {
		App.stopServer();
	}

	/** A new account logged in from the app's start, its system messages fetched, the settings tab shown. */
	SheZhiActivity settings() throws Exception {
		// The password has six characters, the fewest the backend's register call accepts.
		App.account("13800000009", "abc123");
		main = App.login("13800000009", "abc123");
		// The home's unread count of 2 depends on both fetched messages being in before the tab
		// opens.
		App.waitFor(() -> AppConfig.messageContents.size() == 2);
		main.findViewById(R.id.btnSettings).performClick();
		return App.tab(main, SheZhiActivity.class);
	}

	static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsStatusesAndEachRowOpensItsScreen() throws Exception {
		SheZhiActivity home = settings();
		assertEquals("未绑定", text(home, R.id.bangdingcont_id));
		assertEquals("已关闭", text(home, R.id.myjiance_id));
		assertEquals("2", text(home, R.id.tv_wodep));
		// rows and screens are parallel arrays, and the alarm status text myjiance_id opens the
		// alarm settings just as its row does.
		int[] rows = { R.id.opera_geren_item, R.id.shezhi_xitongxiaoxi_item, R.id.opera_mima_item, R.id.opera_jiance_item,
				R.id.opera_jiankong_item, R.id.myjiance_id, R.id.opera_help_item, R.id.opera_about_item,
				R.id.opera_ygfankui_item, R.id.taixinyibangding };
		Class<?>[] screens = { GeRenZiLiaoActivity.class, XiTongXiaoXiActivity.class, XiuGaiMiMaActivity.class,
				JianCeSheZhiActivity.class, JingBaoSheZhiActivity.class, JingBaoSheZhiActivity.class,
				ShiYongHelpActivity.class, GuanYuWoMenActivity.class, YiJianFanKuiActivity.class,
				TaiXinYiBangDingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// screen its own click started.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// Opening the rows, the system messages among them, has cleared the unread badge.
		assertEquals("", text(home, R.id.tv_wodep));
	}

	@Test
	public void logoutShowsTheAdviceTabLoggedOutUntilTheNextLogin() throws Exception {
		SheZhiActivity home = settings();
		// These values are set so that logout can be seen clearing the serial and the data queue.
		AppConfig.serialNum = "SN1";
		AppConfig.dataQueue.add("x");
		home.findViewById(R.id.xiaxian_id).performClick();
		assertNull(AppConfig.userName);
		assertNull(AppConfig.serialNum);
		assertTrue(AppConfig.dataQueue.isEmpty());
		WeiTaiJianYiActivity advice = App.tab(main, WeiTaiJianYiActivity.class);
		ViewGroup content = main.findViewById(R.id.content);
		// After logout the group's content area shows the advice tab's window.
		assertSame(advice.getWindow().getDecorView(), content.getChildAt(0));
		assertEquals(View.VISIBLE, advice.findViewById(R.id.login_button).getVisibility());
		assertEquals(View.INVISIBLE, advice.findViewById(R.id.week_text).getVisibility());
		// While logged out, settings is refused with a toast instead of opening a tab.
		main.findViewById(R.id.btnSettings).performClick();
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());

		// Logs in again through the advice tab's login button, which opens DengLuActivity.
		MainActivityGroup again = App.login(App.next(advice, DengLuActivity.class, R.id.login_button), "13800000009", "abc123");
		again.findViewById(R.id.btnSettings).performClick();
		assertEquals(SheZhiActivity.class, again.getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void aboutUsShowsTheAppAndOpensItsScreensAndTheUpdateCheck() throws Exception {
		SheZhiActivity home = settings();
		GuanYuWoMenActivity about = App.next(home, GuanYuWoMenActivity.class, R.id.opera_about_item);
		// The app name, the description resource and the version are joined by newlines, with a
		// tab after the version label.
		assertEquals("胎心仪\n" + about.getString(R.string.app_description) + "\n当前版本：\t1.0",
				text(about, R.id.textview_app_info));
		assertEquals("胎心仪开发团队\n专注于家庭孕期监护。", text(about, R.id.textview_company_info));
		about.findViewById(R.id.home).performClick();
		// The two-argument App.next picks up the screen started by a click made by hand, while the
		// three-argument form is used where the helper makes the click.
		App.next(about, Welcome.class);
		about.findViewById(R.id.function_intro).performClick();
		ListView intro = App.next(about, FunctionIntroductionActivity.class).findViewById(R.id.activity_about_us_list_view);
		assertEquals(4, intro.getCount());
		FlowActivity flow = App.next(about, FlowActivity.class, R.id.function_flow);
		assertEquals(11, ((ListView) flow.findViewById(R.id.activity_about_us_list_view)).getCount());
		assertEquals("开始使用胎心仪", text(flow, R.id.activity_about_us_footer_text));
		about.findViewById(R.id.privacy).performClick();
		assertEquals("隐私声明", text(App.next(about, YinSiActivity.class), R.id.header_dali));
		about.findViewById(R.id.update).performClick();
		// Runs the pending main-looper work so that the update check's toast is shown before it is
		// checked.
		App.idle(0);
		assertEquals("您使用的已经是最新版本，无需更新。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpOpensElevenTopicsEachWithItsTitle() throws Exception {
		SheZhiActivity home = settings();
		ShiYongHelpActivity help = App.next(home, ShiYongHelpActivity.class, R.id.opera_help_item);
		// Topic views are found by name, shiyong_help_item_1 to _11; a missing name gives id 0 and
		// a null view.
		for (int i = 1; i <= 11; i++) {
			TextView item = help.findViewById(help.getResources().getIdentifier("shiyong_help_item_" + i, "id", help.getPackageName()));
			item.performClick();
			ShiYongXiangQingActivity detail = App.next(help, ShiYongXiangQingActivity.class);
			// Each detail screen takes its title from the text of the item that was clicked.
			assertEquals(item.getText().toString(), text(detail, R.id.title_in_title_bar));
			detail.findViewById(R.id.back_button).performClick();
			assertTrue(detail.isFinishing());
		}
	}

	@Test
	public void systemMessagesListTheLoginsMessagesAndMarkTheOpenedOne() throws Exception {
		SheZhiActivity home = settings();
		home.findViewById(R.id.shezhi_xitongxiaoxi_item).performClick();
		ExpandableListView list = App.next(home, XiTongXiaoXiActivity.class).findViewById(R.id.shezhi_xitongxiaoxi_group_list);
		// The two fetched titles appear one per line, with every group collapsed.
		assertEquals("咨询提醒\n欢迎使用\n", App.texts(list));
		View group = list.getChildAt(0);
		View title = group.findViewById(R.id.shezhi_xitongxiaoxi_group_text);
		// Position 0 and id 0 expand the first group, and idling lets the expansion take effect.
		list.performItemClick(group, 0, 0);
		App.idle(0);
		// getDrawable returns new objects, so the resource is matched through its shared
		// ConstantState.
		assertSame(home.getDrawable(R.drawable.tongzhi_bg_selected).getConstantState(), title.getBackground().getConstantState());
		assertTrue(App.texts(list).startsWith("咨询提醒\n上传监测记录后可向您的医生提问。"));
		// A second click collapses the group and restores the plain background.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertSame(home.getDrawable(R.drawable.tongzhi_bg).getConstantState(), title.getBackground().getConstantState());
	}

	@Test
	public void feedbackIsPostedAndTheAnswerShown() throws Exception {
		SheZhiActivity home = settings();
		YiJianFanKuiActivity feedback = App.next(home, YiJianFanKuiActivity.class, R.id.opera_ygfankui_item);
		((EditText) feedback.findViewById(R.id.feedback)).setText("检测很方便");
		feedback.findViewById(R.id.feedback_submit).performClick();
		// A successful post finishes the screen, and the wait polls because the reply arrives
		// asynchronously.
		App.waitFor(feedback::isFinishing);
		// This is the backend's success message for fankui/new.
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// Only the feedback screen closes; the settings home stays.
		assertFalse(home.isFinishing());
	}
}
