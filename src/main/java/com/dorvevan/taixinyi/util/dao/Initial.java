/*
 * Application subclass that prepares the app when the process starts. onCreate picks server URLs
 * from the version name, copies a bundled database into place on first run and creates the app
 * folder; then, when a network is present, it uploads record rows still marked offline. The upload
 * path runs through uploadPending, which reads rows via RecordDao and readRecord, serialises them
 * with RecordHelper and posts them in upload. The asynchronous callback then logs the outcome
 * through appendLog and marks rows online. The database copy must run before anything calls
 * DatabaseHolder, which would otherwise create an empty file at the same path.
 */
package com.dorvevan.taixinyi.util.dao;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.NetworkUtil;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Initial extends Application {
	/**
	 * Same path that DatabaseHolder opens, so the copied file becomes the shared database.
	 */
	File dbFile;

	/**
	 * Reads the current cursor row into an UploadRecord, looking columns up by name so table
	 * column order does not matter; the cursor must already be positioned on a row.
	 */
	private UploadRecord readRecord(Cursor c) {
		UploadRecord r = new UploadRecord(this);
		int useridIndex = c.getColumnIndex(RecordDao.KEY_USERID);
		int beginIndex = c.getColumnIndex(RecordDao.KEY_BEGIN);
		int countIndex = c.getColumnIndex(RecordDao.KEY_COUNT);
		int stateIndex = c.getColumnIndex(RecordDao.KEY_STATE);

		String userId = c.getString(useridIndex);
		long beginTime = c.getLong(beginIndex);
		long count = c.getLong(countIndex);
		int state = c.getInt(stateIndex);

		r.userId = userId;
		r.beginTime = beginTime;
		r.countTime = count;
		r.uploadState = state;
		return r;
	}

	/**
	 * Collects every offline row and closes the cursor before the network call, and posts nothing
	 * when the list is empty; errors while building the JSON are only printed, leaving the rows
	 * offline for the next start.
	 */
	private void uploadPending() {
		RecordDao rd = new RecordDao(this);
		ArrayList<UploadRecord> records = new ArrayList<UploadRecord>();
		Cursor c = rd.queryRecordsByState(RecordDao.STATE_OFFLINE);
		while (c.moveToNext()) {
			UploadRecord item = readRecord(c);
			records.add(item);
		}
		c.close();
		try {
			if (records.size() != 0) {
				String jsonRecords = RecordHelper.toCheckJson(records);
				upload(AppConfig.addRecordsUrl, jsonRecords, rd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends a time line and a result line, each ended with CRLF, to path/name, creating the file
	 * if needed; the folder must already exist, which onCreate ensures, and write errors are only
	 * printed.
	 */
	private void appendLog(String path, String name, String message) {
		File log;
		try {
			log = new File(path, name);
			FileOutputStream writer = new FileOutputStream(log, true);
			String times = "上传时间：" + RecordHelper.formatDate(System.currentTimeMillis())
					+ "\r\n";
			String result = "上传结果：" + message + "\r\n";
			writer.write(times.getBytes());
			writer.write(result.getBytes());
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void upload(String addRecordsUrl, final String jarray,
			final RecordDao rd) {

		// 开始自动回调传记录
		RequestParams params = new RequestParams();
		params.put("jarray", jarray);
		// The post returns at once, and the outcome arrives later in one of the two callbacks
		// below.
		new AsyncHttpClient().post(addRecordsUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject jObj;
				try {
					jObj = new JSONObject(content);
					String state = jObj.getString("state");
					// Only the string "1" counts as success; a reply without a state key throws
					// JSONException, which writes no log entry and leaves rows offline.
					if (state.equals("1")) {
						appendLog(AppConfig.appDir, "uploadlog.txt", "上传成功！\r\n"
								+ jarray);						
						// Flips every record row still offline at this moment to online, selecting
						// by the state column rather than by the rows that were sent.
						rd.updateRecordState(RecordDao.STATE_OFFLINE,
								RecordDao.STATE_ONLINE);
						
					} else {
						appendLog(AppConfig.appDir, "uploadlog.txt", "服务器端返回上传失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Transport failures only log the error, so the rows stay offline and are sent
				// again on the next start.
				appendLog(AppConfig.appDir, "uploadlog.txt", error.toString());
			}

		});

	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// 根据版本名选择服务器地址
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(),
					0);
			String version = info.versionName;
			// indexOf >= 0 is a substring test, so a name containing "test" wins over one
			// containing "developer"; if the package lookup fails, the URLs keep AppConfig's
			// defaults.
			if(version.indexOf("test")>=0){
				AppConfig.serverHost = "http://staging.example";
			}else if(version.indexOf("developer")>=0){
				AppConfig.serverHost = "http://preview.example";
			}else{
				AppConfig.serverHost = "http://release.example";
			}
			// Rebuilt here because AppConfig computed both URLs from the default host when the
			// class loaded.
			AppConfig.uploadUrl = AppConfig.serverHost + "/BabyheartServer/upload/";
			AppConfig.addRecordsUrl = AppConfig.serverHost + "/BabyheartServer/user/addrecords";
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		dbFile = new File(this.getFilesDir().getPath() + "/taixinyi.db");
		// Copies the raw database resource only when no file exists, so an existing database is
		// never overwritten.
		if(!dbFile.exists()){
	        FileOutputStream fos = null; 
			try {
				fos = new FileOutputStream(dbFile);
				// 通过raw得到数据库资源
		        InputStream  is = this.getResources().openRawResource(R.raw.taixinyi);
				// 以byte流的方式写入数据库文件  
		        byte buffer[] = new byte[4112];  
		        int count = 0;  				
					// read returns -1 at end of stream, which ends the loop, and only count bytes
					// of each chunk are written.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					} 
					is.close(); 
					fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		

		// 创建保存记录的录音文件夹
		File folder = new File(AppConfig.appDir);
		// mkdirs also creates missing parent folders; appendLog below writes into this folder.
		if (!folder.exists()) {
			folder.mkdirs();
		}

		AppConfig.networkState = NetworkUtil.getNetworkType(this); 
		// 0 means no network, and only a log line is written; every other network type triggers
		// the same upload.
		if (AppConfig.networkState == 0) {
			appendLog(AppConfig.appDir, "uploadlog.txt", "无网络，无法上传！");
		} else if (AppConfig.networkState == 1) {
			uploadPending();
		} else {
			uploadPending();
		}
	}

}
