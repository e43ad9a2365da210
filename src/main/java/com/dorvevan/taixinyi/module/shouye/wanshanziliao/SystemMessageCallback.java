/*
 * Handles the system-message list reply. On state 1 it saves the reported total in the private
 * preferences file "abc" under "total_Share". It then rebuilds AppConfig.messageTitles and
 * AppConfig.messageContents from "list", adding the item's formatted date to each content. Any
 * other state, and a network failure, only show a toast.
 */
package com.dorvevan.taixinyi.module.shouye.wanshanziliao;

import android.content.SharedPreferences;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.util.model.AppConfig;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SystemMessageCallback extends JsonHttpResponseHandler {

	/** 获取系统消息 */
	
	final WanShanZiLiaoActivity activity;

	SystemMessageCallback(WanShanZiLiaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject json) {
		try {
			int state = json.getInt("state");
			if (state == 1) {
				int totalShare = json.getInt("total");

				SharedPreferences preferences = activity.getSharedPreferences("abc", activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("total_Share", totalShare);
				// commit() writes the preferences synchronously before the list is processed.
				editor.commit();

				// Both lists are cleared together, so after the loop index i of titles matches
				// index i of contents.
				AppConfig.messageTitles.clear();
				AppConfig.messageContents.clear();
				JSONArray list = json.getJSONArray("list");
				for (int h = 0; h < list.length(); h++) {
					// Each item also becomes the activity's currentItem, so after the loop it
					// holds the last entry.
					activity.currentItem = list.getJSONObject(h);
					activity.currentItem.getString("id");
					String title = activity.currentItem.getString("title");
					String content = activity.currentItem.getString("content");
					String time = activity.currentItem.getString("time");

					if (time != null) {
						try {
							// time is read as epoch milliseconds in text form and formatted as
							// year-month-day in the device's default time zone.
							SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");

							activity.messageDate = formatter2.format(Long.parseLong(time))
									.toString();
						} catch (ExceptionInInitializerError | NumberFormatException e) {
							// A non-numeric time gives an empty date string.
							activity.messageDate = "";
						}

					}

					AppConfig.messageTitles.add(title);
					// The content is padded with spaces and the date appended, so the stored text
					// reads as the message followed by its date.
					AppConfig.messageContents.add(content + "             " + " " + activity.messageDate);
				}
			} else {
				activity.showToast("获取系统消息失败");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, JSONObject response) {
		activity.showToast("网络连接失败，请检查网络情况重试。");

	}
}
