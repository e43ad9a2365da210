/*
 * Handles the JSON reply to a verification-code request for MiMaZhaoHuiActivity, branching on its
 * state field. State 1 keeps the server's message in AppConfig.sendCodeMessage, and -2 opens the
 * popup that offers registration. Any other value shows the server's message. Every branch hides
 * the progress bar.
 */
package com.dorvevan.taixinyi.module.shouye.mimazhaohui;

import android.view.Gravity;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONObject;

class SendCodeHandler extends JsonHttpResponseHandler {
				final MiMaZhaoHuiActivity activity;
				
				SendCodeHandler(MiMaZhaoHuiActivity activity) {
					super();
					this.activity = activity;
				}

				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					try {
						int state = response.getInt("state");
						if (state == 1) {
							//保存服务器返回的信息
							String message = response.getString("message");
							AppConfig.sendCodeMessage = message;
							activity.progressBar.setVisibility(View.GONE);
							
						} else if(state == -2) {
							
							
							activity.progressBar.setVisibility(View.GONE);
							// The popup is anchored on loginLink, which initViews finally sets to
							// the back button.
							activity.popupWindow.showAtLocation(activity.loginLink, Gravity.CENTER_HORIZONTAL, 0, -100);
							activity.popupWindow.setAnimationStyle(R.style.PopupAnimation);
								
							
						}else{
							activity.progressBar.setVisibility(View.GONE);
							activity.showToast(response.getString("message"));
						}
						
					} catch (Exception e) {
						// 解析失败时忽略
					}
					
				}

				@Override
				public void onFailure(Throwable error) {
					// A failed connection only hides the progress bar and shows a toast; the
					// countdown started in onClick keeps running.
					activity.showToast("网络连接失败，请检查网络情况重试。");
					activity.progressBar.setVisibility(View.GONE);
				}
			}
