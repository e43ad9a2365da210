/*
 * Checks that a first start lands on the main screen with the home tab's window as the first child
 * of the group's content view; assertSame requires that very decor view object.
 */
package com.dorvevan.taixinyi;

import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.shouye.WeiTaiJianYiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void guideLeadsToMainScreenWithAdviceTab() {
		MainActivityGroup main = App.startMain();
		ViewGroup content = main.findViewById(R.id.content);
		WeiTaiJianYiActivity advice = App.tab(main, WeiTaiJianYiActivity.class);
		assertSame(advice.getWindow().getDecorView(), content.getChildAt(0));
	}
}
