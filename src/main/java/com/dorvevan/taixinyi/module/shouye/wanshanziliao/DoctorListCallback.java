/*
 * Handles the reply to WanShanZiLiaoActivity.loadDoctorList. On state 1 it replaces
 * AppConfig.doctorList with one map per list element, taking each map from the element's id and
 * username, and opens the Doctor activity with request code 1. On state -1 or 0 it shows the
 * server message.
 */
package com.dorvevan.taixinyi.module.shouye.wanshanziliao;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.Doctor;
import com.dorvevan.taixinyi.util.model.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class DoctorListCallback extends JsonHttpResponseHandler{

	final WanShanZiLiaoActivity activity;
	DoctorListCallback(WanShanZiLiaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int state = response.getInt("state");
			if (state == 1) {
				JSONArray jsn = response.getJSONArray("list");
				// A new list is made each time, so earlier results are dropped; a JSONException
				// partway through leaves this list partly filled and the picker unopened.
				AppConfig.doctorList = new ArrayList<Map<String, String>>();
				for (int i = 0; i < jsn.length(); i++) {
					// currentItem is the activity's shared scratch field; after the loop it holds
					// the last element.
					activity.currentItem = jsn.getJSONObject(i);
					String docId = activity.currentItem.getString("id");
					String docName = activity.currentItem.getString("username");
					Map<String, String> map = new HashMap<String, String>();
					map.put("doc_name", docName);
					map.put("doc_id", docId);
					AppConfig.doctorList.add(map);
				}
				// Request code 1 is also used by the region and hospital pickers; onActivityResult
				// tells their answers apart by result code.
				activity.pickerIntent = new Intent(activity, Doctor.class);
				activity.startActivityForResult(activity.pickerIntent, 1);
			} else if (state == -1) {
				activity.showToast(response.getString("message"));
			} else if (state == 0) {
				activity.showToast(response.getString("message"));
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
