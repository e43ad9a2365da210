/*
 * Countdown that runs after a verification code is sent. Each tick keeps ZhuCeActivity's send
 * button unclickable and shows the seconds left. On finish it increments the activity's sendCount
 * and makes the button clickable again only while fewer than five countdowns have completed.
 */
package com.dorvevan.taixinyi.module.shouye.zhuce;

import android.os.CountDownTimer;

import com.dorvevan.taixinyi.R;

public class CodeCountDownTimer extends CountDownTimer {
	
	/** 发送验证码后的倒计时，结束后计数，满5次后不再可发送 */

	final ZhuCeActivity activity;

	public CodeCountDownTimer(ZhuCeActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.sendCount++;
		// On the fifth completion the button stays unclickable, because onTick disabled it, and it
		// switches to the fasong drawable.
		if (activity.sendCount >= 5) {
			activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.fasong));
			activity.showToast("每天只能获取5次验证码，您已获取5次");
			activity.countdownText.setText("");
		} else {
			activity.countdownText.setText("");
			activity.sendCodeButton.setClickable(true);// 可点击发送验证码
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendCodeButton.setClickable(false);// 不可以点发送验证码
		// Integer division truncates, so with 60000 ms and a 1000 ms interval the displayed count
		// drops one second at a time toward zero.
		activity.countdownText.setText("验证码已发送，如要再次点击获取验证码请等待(" + (millisUntilFinished / 1000) + ")秒...");
	}

}
