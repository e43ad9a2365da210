/*
 * Receives the HTTP response for the record's heart-rate points requested by loadJianceData and
 * writes the result back into the activity. Progress updates the dialog text. A success with state
 * 1 sets dataReady, stores the parsed points in sessionRecord and sends handler message 12. It
 * then carries out any action the user asked for before the data was there. A failure or a JSON
 * error leaves dataReady false and shows a toast.
 */
package com.dorvevan.taixinyi.module.jilu.yunduanjiluxiangqing;

import android.view.View;

import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

 class JianceDataHandler extends AsyncHttpResponseHandler {
	final YunDuanJiLuXaingQingActivity activity;

  JianceDataHandler(YunDuanJiLuXaingQingActivity activity)
  {
    
    this.activity = activity;
  }

  @Override
  public void onProgress(int written, int total)
  {
    super.onProgress(written, total);
    // Skips the text update while no dialog has been created.
    if(activity.progressDialog != null)
    {
      // 512 of 2048 gives 0.25 before roundPercent. A total of 0 gives infinity or NaN.
      float f = written / (float) total;
      activity.progressDialog.setMessage((new StringBuilder("下载胎心数据中...")).append(RecordHelper.roundPercent(f)).append("%").toString());
    }
  }

  @Override
  public void onSuccess(String s)
  {
		try {
			JSONObject jsonObject = new JSONObject(s);
			int state = jsonObject.getInt("state");
			activity.progressDialog.dismiss();
			// State 1 loads the points; any other state shows the server's message.
			if(state == 1)
			{
				activity.dataReady = true;
				JSONObject adviceInfo = jsonObject.getJSONObject("adviceinfo");
				String data = adviceInfo.getString("data");
				activity.sessionRecord.setItems(RecordHelper.parsePoints(data));
				activity.handler.sendEmptyMessage(12);
				// pendingAction is cleared before acting, so a later response cannot repeat it.
				// Case 1 repeats the activity's download-button path and case 2 its play-button
				// path.
				switch(activity.pendingAction)
				{
				case 1:
					activity.pendingAction = 0;
					activity.clickTime = System.currentTimeMillis();
					String mainPath = AppConfig.currentWrapper.getRemark();
					activity.downloader.setSource(mainPath, String.valueOf(activity.clickTime));
					activity.downloader.resume();
					activity.downloadButton.setVisibility(View.GONE);
					break;
				case 2:
					activity.pendingAction = 0;
					activity.scrollView.setoff(false);
					activity.pauseButton.setVisibility(View.VISIBLE);
					activity.playButton.setVisibility(View.GONE);
					activity.startPlayback();
					break;
				default:
					break;
				}
			}
			else
			{
				activity.showToast(jsonObject.getString("message"));
			}
		} catch (JSONException e) {
			// A JSON error closes the dialog, leaves the data not ready and says the download
			// failed. pendingAction is kept.
			activity.progressDialog.dismiss();
			activity.dataReady = false;
			activity.showToast("胎心曲线数据下载失败，请退出本页面，检查网络连接后再次进入本页面。");
		}
  }

  @Override
  public void onFailure(Throwable throwable)
  {
    activity.progressDialog.dismiss();
    activity.dataReady = false;
    activity.showToast("胎心曲线数据下载失败，请退出本页面，检查网络连接后再次进入本页面。");
  }
}
