/*
 * Five-page introduction pager shown full screen. onCreate marks AppConfig.welcomeShown, inflates
 * one page and one indicator dot per image welcome1 to welcome5, and highlights the first dot.
 * onPageSelected then moves the highlight and reveals enterButton only on the last page. Either
 * button opens the next screen and finishes this one, so Back does not return here. The analytics
 * session calls are paired in onResume and onPause.
 */
package com.dorvevan.taixinyi.module.shouye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.commonality.PageAdapter;
import com.dorvevan.taixinyi.util.model.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页面
 */
public class Welcome extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	ImageView enterButton;
	ImageView bookButton;

	private ViewPager viewPager;
	private LinearLayout dotContainer;
	private List<View> pageViews;
	private List<ImageView> dots;
	/**
	 * Index of the highlighted dot, which lets onPageSelected reset exactly the previous one.
	 */
	private int currentPage;

	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Comes before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		AppConfig.welcomeShown = 1;
		setContentView(R.layout.welcome_view);
		MobclickAgent.setDebugMode(true);

		dotContainer = (LinearLayout) findViewById(R.id.dot_container);
		viewPager = (ViewPager) findViewById(R.id.pager);
		enterButton = (ImageView) findViewById(R.id.enter_button);
		bookButton = (ImageView) findViewById(R.id.book_button);

		enterButton.setOnClickListener(this);
		bookButton.setOnClickListener(this);

		pageViews = new ArrayList<View>();
		dots = new ArrayList<ImageView>();
		// i runs from 1 to 5, so pages and dots are indexed 0 to 4 and the drawable names are
		// welcome1 to welcome5. getIdentifier looks each one up by name at runtime.
		for (int i = 1; i < 6; i++) {
			View baseView = getLayoutInflater().inflate(
					R.layout.welcome_fragment, null);
			ImageView imageView = (ImageView) baseView
					.findViewById(R.id.base_image);
			imageView.setImageResource(getResources().getIdentifier(
					"welcome" + i, "drawable", getPackageName()));
			pageViews.add(baseView);

			ImageView imageDot = new ImageView(this);
			// The 5 px right padding spaces the dots in the row.
			imageDot.setPadding(0, 0, 5, 0);
			imageDot.setImageResource(R.drawable.banner_label);
			dots.add(imageDot);
			dotContainer.addView(imageDot);
		}

		// The first page is shown initially, so its dot starts highlighted.
		dots.get(0).setImageResource(R.drawable.banner_current);
		currentPage = 0;

		viewPager.setAdapter(new PageAdapter(pageViews));
		viewPager.setOnPageChangeListener(this);
	}

	// 页面滑动 切换状态监听
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// 页面切换监听
	@Override
	public void onPageSelected(int index) {

		// The old dot is unhighlighted before the new one is highlighted. When index equals
		// currentPage, both refer to the same dot and it ends up highlighted.
		dots.get(currentPage).setImageResource(R.drawable.banner_label);
		dots.get(index).setImageResource(R.drawable.banner_current);
		currentPage = index;

		// Page 4 is the last of the five and the only one that shows the enter button. bookButton
		// is hidden on every page change.
		if (index == 4) {
			enterButton.setVisibility(View.VISIBLE);
			bookButton.setVisibility(View.GONE);
		}
		if (index == 3) {
			enterButton.setVisibility(View.INVISIBLE);
			bookButton.setVisibility(View.GONE);
		}
		if (index == 2) {
			enterButton.setVisibility(View.INVISIBLE);
			bookButton.setVisibility(View.GONE);
		}
		if (index == 1) {
			enterButton.setVisibility(View.INVISIBLE);
			bookButton.setVisibility(View.GONE);
		}
		if (index == 0) {
			enterButton.setVisibility(View.INVISIBLE);
			bookButton.setVisibility(View.GONE);
		}
	}

	// 按钮点击
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.enter_button) {
			intent = new Intent(Welcome.this, MainActivityGroup.class);
			startActivity(intent);
			// Finishing removes the introduction from the back stack.
			finish();
		} else if (v.getId() == R.id.book_button) {
			intent = new Intent(Welcome.this, ChanPinYuDing.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so the analytics agent can time each visit.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
