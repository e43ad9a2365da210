/*
 * Warm-up countdown for the monitoring screen: each tick sends message 3 to the activity's handler
 * with the whole seconds left, and on finish it presses the start button as if tapped.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.os.CountDownTimer;
import android.os.Message;

class CountdownTimerTask extends CountDownTimer {

    final JianCeZhongActivity activity;

    CountdownTimerTask(JianCeZhongActivity activity, long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.startButton.performClick();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Message msg = Message.obtain();
        msg.what = 3;
        // Integer division truncates, so 10999 ms left gives 10.
        msg.arg1 = (int)(millisUntilFinished / 1000);
        activity.handler.sendMessage(msg);
    }

}
