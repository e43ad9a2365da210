/*
 * Handles the reply to code verification. State 1 shows the server's message and replaces
 * MiMaZhaoHuiActivity with the password reset screen; any other state only shows the message.
 */
package com.dorvevan.taixinyi.module.shouye.mimazhaohui;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.module.shouye.mimachongzhi.MiMaChongZhiActivity;

import org.json.JSONObject;

class UpdateFlagHandler extends JsonHttpResponseHandler {
					
	final MiMaZhaoHuiActivity activity;
			
					UpdateFlagHandler(MiMaZhaoHuiActivity activity) {
						super();
						this.activity = activity;
					}
					@Override
					public void onSuccess(int statusCode,
							JSONObject response) {
						try {
							if (response.getInt("state") == 1) {
								activity.showToast(response.getString("message"));
								Intent intent = new Intent(activity,
										MiMaChongZhiActivity.class);
								activity.startActivity(intent);
								// Finishing here means Back from the reset screen does not return
								// to this screen.
								activity.finish();
								activity.progressBar.setVisibility(View.GONE);

							} else {
								activity.showToast(response.getString("message"));
							}

							
						} catch (Exception e) {
							// 解析失败时忽略
						}
						

					}

					@Override
					public void onFailure(Throwable error) {
						// A connection failure shows a fixed network-error toast and hides the
						// progress bar.
						activity.showToast("网络连接失败，请检查网络情况重试。");
						activity.progressBar.setVisibility(View.GONE);
					}
				}
