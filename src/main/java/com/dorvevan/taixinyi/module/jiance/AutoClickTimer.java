/*
 * Counts down without doing anything on each tick, then presses the activity's start button when
 * time runs out, so expiry acts like the user tapping start.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.os.CountDownTimer;

class AutoClickTimer extends CountDownTimer {

	final JianCeZhongActivity activity;

	AutoClickTimer(JianCeZhongActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		activity.startButton.performClick();
	}
}
