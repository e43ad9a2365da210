/*
 * Handles the doctor-detail reply requested by YiShengHuiFu. It copies the doctor's fields from
 * the entity object into the activity, decrypting the username with a key derived from the reply's
 * timestamp. It then posts handler messages so the views are updated on the handler's thread.
 * Message 4 carries the head-picture URL and message 0 fills the name, hospital, department and
 * office views, so all of those fields must be set before message 0 is sent.
 */
package com.dorvevan.taixinyi.module.jilu;

import android.os.Bundle;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.sha1.CryptoUtil;
import com.dorvevan.taixinyi.util.ui.MessageHelper;

import org.json.JSONException;
import org.json.JSONObject;

class DoctorInfoCallback extends AsyncHttpResponseHandler {

	final YiShengHuiFu activity;

	DoctorInfoCallback(YiShengHuiFu activity) {
		this.activity = activity;
	}

	/**
	 * Builds the picture URL from the server host and the headPic already stored on the activity,
	 * so it must run after headPic is assigned; the handler's case 4 loads it with the
	 * ImageDisplayer.
	 */
	private void loadHeadPic() {
		String url = AppConfig.serverHost
				+ "/BabyheartServer/upload/doctor/" + activity.headPic;
		System.out.println("177————————>" + url);
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("headpic", url);
		msg.setData(bundle);
		msg.what = 4;
		activity.handler.sendMessageDelayed(msg, 100);
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
			System.out.println(content);
			JSONObject rs = new JSONObject(content);
			JSONObject entity = rs.getJSONObject("entity");
			activity.doctorId = entity.getString("id");

			String timestamp = entity.getString("timestamp") != null ? entity
					.getString("timestamp") : "";
			try {
				// The decryption key is the first 16 characters of the timestamp encrypted with
				// the app secret key. Any failure here, including a result shorter than 16
				// characters, leaves doctorName empty instead of aborting the whole reply.
				String key = CryptoUtil.encrypt(timestamp, AppConfig.secretKey)
						.substring(0, 16);
				if (entity.getString("username") != null) {
					activity.doctorName = CryptoUtil.decrypt(
							entity.getString("username"), key);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				activity.doctorName = "";
			}

			// The hospital comes from the locally stored AppConfig value, not from the reply.
			activity.hospital = AppConfig.hospitalName;

			activity.headPic = entity.getString("headpic");
			loadHeadPic();

			activity.department = entity.getString("department");
			activity.office = entity.getString("office");

			// Sent last so the handler reads the four doctor fields only after all are set; a
			// missing key throws earlier, and then message 0 is never sent.
			activity.handler.sendEmptyMessageDelayed(0, 100);
		} catch (JSONException e) {
			e.printStackTrace();
			MessageHelper messageHelper = new MessageHelper();
			messageHelper.showToast(activity.getApplicationContext(),
					"请求失败" + content);
		}
	}

	@Override
	public void onFailure(Throwable t, String err) {
		super.onFailure(t, err);
		t.printStackTrace();
		MessageHelper messageHelper = new MessageHelper();
		messageHelper.showToast(activity.getApplicationContext(), err);
	}

}
