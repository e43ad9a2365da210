/*
 * Handles the reply to WanShanZiLiaoActivity.loadHospitalList. On state 1 it replaces
 * AppConfig.hospitalList with one map per list element, mapping the JSON name and id to
 * yiyuan_name and hosp_id, and opens the Hospital activity with request code 1. State -1 or 0
 * shows the server message. Each of these outcomes, and a network failure, hides the progress bar
 * that onClick showed.
 */
package com.dorvevan.taixinyi.module.shouye.wanshanziliao;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.Hospital;
import com.dorvevan.taixinyi.util.model.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class HospitalListCallback extends JsonHttpResponseHandler{

	final WanShanZiLiaoActivity activity;
	
	HospitalListCallback(WanShanZiLiaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int state = response.getInt("state");
			if (state == 1) {
				JSONArray jsn = response.getJSONArray("list");
				// The list is replaced, not appended to, so only the latest one is kept; a
				// JSONException partway through leaves it partly filled, the picker unopened and
				// the progress bar visible.
				AppConfig.hospitalList = new ArrayList<Map<String, String>>();
				for (int i = 0; i < jsn.length(); i++) {
					// Overwrites the activity's shared currentItem with each element in turn.
					activity.currentItem = jsn.getJSONObject(i);
					String hospitalId = activity.currentItem.getString("id");
					String hospitalName = activity.currentItem.getString("name");
					Map<String, String> map = new HashMap<String, String>();
					map.put("yiyuan_name", hospitalName);
					map.put("hosp_id", hospitalId);
					AppConfig.hospitalList.add(map);
				}

				activity.pickerIntent = new Intent(activity, Hospital.class);
				activity.startActivityForResult(activity.pickerIntent, 1);
				activity.progressBar.setVisibility(View.GONE);
			} else if (state == -1) {
				activity.showToast(response.getString("message"));
				activity.progressBar.setVisibility(View.GONE);
			} else if (state == 0) {
				activity.showToast(response.getString("message"));
				activity.progressBar.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onFailure(Throwable error) {
		activity.showToast("网络连接超时");
		activity.progressBar.setVisibility(View.GONE);
	}
}
