/*
 * Parses one page of the server's record list into RecordInfo objects and appends them to the
 * shared AppConfig.cachedList. The activity's refreshList then rebuilds its adapter from that
 * list. Page 1 clears the cache first, so a fresh load replaces the list and later pages
 * accumulate. It also decides whether the load-more footer stays visible and closes the progress
 * dialog on every ending path that reaches it.
 */
package com.dorvevan.taixinyi.module.jilu.yunduanjilu;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvevan.taixinyi.util.RecordInfo;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.FormData;

import org.json.JSONArray;
import org.json.JSONObject;

class ListResponseHandler extends AsyncHttpResponseHandler {
	final YuDuanJiLuActivity activity;

	private final ProgressDialog dialog;
	/**
	 * The page this request was made for, which decides between replacing and appending.
	 */
	private final int page;

	ListResponseHandler(YuDuanJiLuActivity activity, ProgressDialog dialog, int page) {
		this.activity = activity;
		this.dialog = dialog;
		this.page = page;
	}

	@Override
	public void onSuccess(String content) {

		try {
			JSONObject response = new JSONObject(content);
			int statusCode = response.getInt("state");
			if (statusCode == 1) {
				// Clearing only for page 1 lets "load more" pages extend the cached list instead
				// of overwriting it.
				if (page == 1)
					AppConfig.cachedList.clear();
				int total = response.getInt("total");
				// 20 records per page
				int pages = (total + 19) / 20;
				// The division rounds up. A total of 41 gives (41+19)/20 = 3 pages, so the button
				// shows after pages 1 and 2 and hides after page 3. A total of 0 gives 0 pages and
				// hides it.
				if (pages > page)
					activity.loadMoreButton.setVisibility(View.VISIBLE);
				else
					activity.loadMoreButton.setVisibility(View.GONE);
				JSONArray array = response.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					String time = object.getString("jiancetime");
					String userTime = object.getString("jianceshichang");
					String data = object.getString("yunzhou");
					String title = object.getString("status");
					String id = object.getString("id");
					RecordInfo info = new RecordInfo();
					// Reply details are built only when a "reply" key exists, otherwise the info
					// keeps no form data. Any missing reply field throws and is caught below,
					// which drops the remaining items while keeping those already added.
					if (object.has("reply")) {
						FormData formData = new FormData();
						String reply = object.getString("reply");
						String replyTime = object.getString("replytime");
						String doctorId = object.getString("doctorid");
						String jixianlv = object.getString("jixianlv");
						String jixianbianyi = object.getString("jixianbianyi");
						String taidongTime = object.getString("taidongjiasutime");
						String taidongCount = object.getString("taidongcishu");
						String taidongRange = object.getString("taidongjiasufudu");
						String pingfen = object.getString("pingfen");
						String variability = object.getString("jixianbianyi");
						String jiansu = object.getString("jiansu");
						String jiasu = object.getString("jiasu");
						formData.setAcceleration(jiasu);
						formData.setDeceleration(jiansu);
						formData.setVariability(variability);
						formData.setScore(pingfen);
						formData.setMovementChange(taidongRange);
						formData.setMovementCount(taidongCount);
						formData.setMovementRise(taidongTime);
						formData.setAmplitude(jixianbianyi);
						formData.setBaseline(jixianlv);
						formData.setReplyTime(replyTime);
						formData.setReply(reply);
						formData.setDoctorId(doctorId);
						// Any non-null profile marks the record as scored.
						if (AppConfig.profile != null)
							formData.setScoredRecord(true);
						info.setFormData(formData);
					}

					// The generic RecordInfo slots carry list fields: path holds the record id and
					// note holds the sound URL built from uploadUrl, userId and the taiyin name.
					// The activity reads these back as jianceId and mainPath.
					info.setLabel("");
					info.setTime(time);
					info.setUserTime(userTime);
					info.setData(data);
					info.setTitle(title);
					info.setPath(id);
					String soundName = object.getString("taiyin");
					info.setNote(AppConfig.uploadUrl + AppConfig.userId + "/"
							+ soundName);
					AppConfig.cachedList.add(info);
				}
				if (dialog.isShowing())
					dialog.dismiss();
				// selectView is hidden during selection mode, so data fetched then only lands in
				// the cache and the visible list is not rebuilt under the user's selection.
				if (activity.selectView.isShown()) {
					Log.i("dev...log...yunfu_jiance", "updata_adapter");
					activity.refreshList();
				}

			} else if (statusCode == 0) {
				dialog.dismiss();
				activity.showToast(response.getString("message"));
			} else if (statusCode == -1) {
				dialog.dismiss();
				activity.showToast(response.getString("message"));
			}

		} catch (Exception e) {
			dialog.dismiss();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// A network failure leaves the cached list and the footer untouched.
		super.onFailure(error, content);
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
