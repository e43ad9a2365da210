/*
 * Handles the system-message list. On state 1 it stores "total" in the "abc" preferences as
 * "total_Share", then clears and refills AppConfig.messageTitles and messageContents together, so
 * index i in both lists is the same message. Each content gets padding spaces and its publish date
 * appended.
 */
package com.dorvevan.taixinyi.module.shouye.denglu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.util.model.AppConfig;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SystemMsgResponseHandler extends JsonHttpResponseHandler {
	final DengLuActivity activity;

	SystemMsgResponseHandler(DengLuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int state = response.getInt("state");

			if (state == 1) {
				int total = response.getInt("total");
				SharedPreferences prefs = activity.getSharedPreferences(
						"abc", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("total_Share", total);
				editor.commit();

				JSONArray sMessages = response.getJSONArray("list");
				AppConfig.messageTitles.clear();
				AppConfig.messageContents.clear();

				for (int i = 0; i < sMessages.length(); i++) {
					// The activity's userInfo field serves as the holder for the current message.
					activity.userInfo = sMessages.getJSONObject(i);
					activity.userInfo.getString("id");

					String title = activity.userInfo.getString("title"); // 标题

					String content = activity.userInfo.getString("content"); // 内容

					String time = activity.userInfo.getString("time"); // 时间戳

					if (time != null) {
						try {
							SimpleDateFormat formatter1 = new SimpleDateFormat(
									"yyyy-MM-dd");
							// The "time" value is read as epoch milliseconds and formatted as
							// yyyy-MM-dd; a non-numeric value gives an empty date for that
							// message.
							activity.publishDate = formatter1
									.format(Long.parseLong(time));
						} catch (ExceptionInInitializerError | NumberFormatException e1) {
							activity.publishDate = "";
						}
					}
					AppConfig.messageTitles.add(title);

					AppConfig.messageContents.add(content + "             " + " "
							+ activity.publishDate);
				}
			} else {
				activity.showToast("获取系统消息失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error) {
		// A failed request hides the bar without a toast.
		activity.progressBar.setVisibility(View.GONE);
	}
}
