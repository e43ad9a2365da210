/*
 * Counts down the wait before another verification code may be requested and writes the remaining
 * seconds into the status text. When the wait ends, it restores the send button, and each finished
 * countdown adds one to the activity's sendCount.
 */
package com.dorvevan.taixinyi.module.shouye.mimazhaohui;

import android.os.CountDownTimer;
import android.view.View;

//验证码重发倒计时器
public class CodeCountDownTimer extends CountDownTimer {
					final MiMaZhaoHuiActivity activity;
					
					public CodeCountDownTimer(MiMaZhaoHuiActivity activity,
							long millisInFuture, long countDownInterval) {
						super(millisInFuture, countDownInterval);
						this.activity = activity;
					}

					@Override
					public void onFinish() {
						activity.sendCount++;
						// The fifth finish takes sendCount from 4 to 5 and shows the daily-limit
						// toast instead of restoring the send button.
						if(activity.sendCount>=5){
							activity.showToast("每天只能获取5次验证码，您已获取5次");
							activity.statusText.setText("");
							activity.countdownText.setVisibility(View.INVISIBLE);
							activity.resendButton.setVisibility(View.VISIBLE);
						}else{
							activity.countdownText.setVisibility(View.INVISIBLE);
							activity.resendButton.setVisibility(View.INVISIBLE);
							activity.sendCodeButton.setVisibility(View.VISIBLE);
							activity.statusText.setText("");
							activity.sendCodeButton.setClickable(true);
						}
					}

					@Override
					public void onTick(long millisUntilFinished) {
							// With 59500 ms remaining, integer division shows 59.
							activity.statusText.setText("59秒后再次发送("+(millisUntilFinished/1000)+")...");
							activity.countdownText.setVisibility(View.VISIBLE);
					}
				}
