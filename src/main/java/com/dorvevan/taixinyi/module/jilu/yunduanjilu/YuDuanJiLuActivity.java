/*
 * Lists the user's cloud-stored monitoring records. onResume fetches page 1 and starts a
 * ten-minute refresh timer. ListResponseHandler fills AppConfig.cachedList, and refreshList turns
 * that cache into adapter items. A selection mode lets only records with reply state "1" be marked
 * for deletion, and it stops the timer while active. Outside that mode, tapping a record builds
 * AppConfig.currentWrapper from the local database, or a stub, and opens the detail screen.
 * initViews must run before setListeners and initContent, because both use the views it finds.
 */
package com.dorvevan.taixinyi.module.jilu.yunduanjilu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.jilu.yunduanjiluxiangqing.YunDuanJiLuXaingQingActivity;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.RecordInfo;
import com.dorvevan.taixinyi.util.dao.RecordDao;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.RecordWrapper;
import com.dorvevan.taixinyi.util.model.SessionRecord;
import com.dorvevan.taixinyi.util.sha1.Sha1Digest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class YuDuanJiLuActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	ItemViewHolder currentHolder = null;
	TextView backView, editView, cancelSelectView, selectView,
			popupConfirmView, popupCancelView;
	RecordDao recordDao;
	ListView recordListView;
	PopupWindow optionsPopup;
	RefreshHandler refreshHandler;
	Timer refreshTimer;
	Button loadMoreButton;
	/**
	 * Holds the YuDuanJiLuItem objects marked in selection mode. deleteSelected turns them into
	 * the id path, and cancelling clears them.
	 */
	ArrayList selectedItems = new ArrayList();
	/**
	 * Rebuilt from scratch on every joinIds call.
	 */
	String joinedIds;
	AsyncHttpClient httpClient = new AsyncHttpClient();
	YuDuanJiLuAdapter listAdapter;
	/**
	 * Decides whether an item tap toggles selection or opens the detail screen.
	 */
	boolean deleteMode = false;
	/**
	 * The last page requested. onResume resets it to 1 and LoadMoreClickListener increments it.
	 */
	int pageNumber = 1;

	private void updateItemState(int pos) {
		// Converts an adapter position into a child index among the visible rows, e.g. position 12
		// with first visible 10 gives child 2. Rows that are off screen are skipped and pick up
		// the change from the data when the list is rebuilt.
		int offset = pos - recordListView.getFirstVisiblePosition();
		if (offset >= 0 && offset < recordListView.getChildCount()) {
			ItemViewHolder h = (ItemViewHolder) recordListView.getChildAt(
					offset).getTag();
			h.askDoctorView.setVisibility(View.GONE);
			h.waitingView.setVisibility(View.VISIBLE);
			h.repliedView.setVisibility(View.GONE);
			h.closedView.setVisibility(View.GONE);
		}
	}

	public static long parseTimeMillis(String dateTime) {
		long time = 0;
		// Parses as local time in "yyyy-MM-dd HH:mm:ss". Text that fails to parse returns 0.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			time = df.parse(dateTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	final boolean isAtLeastTwentyMinutes(String ms) {
		boolean flag = false;
		try {
			// The string holds milliseconds, with 20 minutes being 1200000: "1200000" is true,
			// "1199999" is false, and non-numeric text is false.
			if (Long.parseLong(ms) >= 20 * 60 * 1000) {
				flag = true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return flag;
	}

	private void startRefreshTimer() {
		// A cancelled Timer cannot take new tasks, so any old one is cancelled and a fresh one
		// created, which keeps exactly one refresh schedule running.
		if (refreshTimer != null)
			refreshTimer.cancel();
		refreshTimer = new Timer();
		TimerTask refreshTask = new RefreshTimerTask(this);
		// The first refresh comes ten minutes after the start, then every ten minutes.
		refreshTimer.schedule(refreshTask, 10 * 60 * 1000, 10 * 60 * 1000);
	}

	final void refreshList() {
		// Clearing before reloading keeps items from being duplicated on each refresh.
		listAdapter.clearItems();
		loadCachedRecords();
	}

	private void loadCachedRecords() {
		int size = AppConfig.cachedList.size();
		for (int i = 0; i < size; i++) {
			YuDuanJiLuItem item = new YuDuanJiLuItem(this);
			RecordInfo info = (RecordInfo) AppConfig.cachedList.get(i);

			item.title = info.getTime();
			item.time = info.getUserTime();
			item.subtitle = info.getData();
			item.replyState = info.getTitle();
			item.jianceId = info.getPath();
			item.data = info.getFormData();
			item.detailPath = info.getLabel();
			item.mainPath = info.getNote();
			// Reply state "1" maps to state -1, "2" to 0 and "3" to 2. Any other string leaves
			// state untouched. AppConfig.lastStatus ends up holding the last matching item's
			// status.
			if (item.replyState.equals("1"))
			{
				item.state = -1;
				AppConfig.lastStatus = 1;
			} else if (item.replyState.equals("2"))
			{
				item.state = 0;
				AppConfig.lastStatus = 2;
			} else if (item.replyState.equals("3"))
			{
				item.state = 2;
				AppConfig.lastStatus = 3;
			}
			listAdapter.addItem(item);
		}
		// One refresh after the whole loop, instead of one per item.
		listAdapter.refresh();
	}

	final void deleteSelected() {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("删除数据中。。。");
		dialog.show();
		// Builds host/BabyheartServer/user/deljiance/userId/ids, with the two %s filled by the
		// host and "BabyheartServer".
		String url = String.format("%s/%s/user/deljiance/"
				+ AppConfig.userId + "/" + joinIds(selectedItems), AppConfig.serverHost, "BabyheartServer");
		httpClient.post(url, new DeleteResponseHandler(this,dialog));
	}

	// joins the ids of the given items with "h" as separator
	public String joinIds(ArrayList list) {
		joinedIds = "";
		for (YuDuanJiLuItem item : (ArrayList<YuDuanJiLuItem>) list) {
			joinedIds += item.jianceId + "h";
		}
		// Cuts the trailing separator: ids "12" and "34" give "12h34h", whose last "h" is at index
		// 5, leaving "12h34".
		int end = joinedIds.lastIndexOf("h");
		return joinedIds.substring(0, end);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_yunfu_jilu);
		recordListView = (ListView) findViewById(R.id.records_list);
		backView = (TextView) findViewById(R.id.btn_back);
		cancelSelectView = (TextView) findViewById(R.id.btn_cancel_select);
		editView = (TextView) findViewById(R.id.btn_edit);
		selectView = (TextView) findViewById(R.id.btn_select);
		listAdapter = new YuDuanJiLuAdapter(this, this);
		View optionsView = getLayoutInflater().inflate(R.layout.options_popup,
				null);
		// The popup holds the confirm and cancel buttons used for deletion.
		optionsPopup = new PopupWindow(optionsView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupConfirmView = (TextView) optionsView.findViewById(R.id.btn_confirm);
		popupCancelView = (TextView) optionsView.findViewById(R.id.btn_cancel);
		recordDao = new RecordDao(this);
		refreshHandler = new RefreshHandler(this);

	}

	public void loadRecordPage(boolean showProgress, final int page) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("获取数据中。。。");
		if (showProgress)
			dialog.show();
		String sign = "";
		try {
			// The sign is the SHA-1 hex of the user id's UTF-8 bytes. If hashing throws, the
			// request still goes out with the empty sign.
			sign = new Sha1Digest()
					.digestHex(AppConfig.userId.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Requests host/BabyheartServer/user/jiancelist/userId/1/page.
		String url = String.format("%s/%s/user/jiancelist/"
				+ AppConfig.userId
				+ "/1" + "/" + page, AppConfig.serverHost,
				"BabyheartServer");
		Log.i("dev...log...yunfu_jiance", url);
		RequestParams params = new RequestParams();
		params.put("sign", sign);

		// Passing the page lets the handler tell a fresh load from an appended one.
		httpClient.get(url, params, new ListResponseHandler(this,dialog,page));
	}

	@Override
	public void setListeners() {
		backView.setOnClickListener(this);
		editView.setOnClickListener(this);
		selectView.setOnClickListener(this);
		cancelSelectView.setOnClickListener(this);
		popupConfirmView.setOnClickListener(this);
		popupCancelView.setOnClickListener(this);
	}

	@Override
	public void initContent() {
		recordListView.setOnItemClickListener(this);
		httpClient.setTimeout(5000);
		loadMoreButton = new Button(this);
		loadMoreButton.setText("加载更多");
		loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
		// The footer is added before setAdapter and starts hidden. The list handler shows it only
		// when more pages exist.
		recordListView.addFooterView(loadMoreButton);
		loadMoreButton.setVisibility(View.GONE);
		recordListView.setAdapter(listAdapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the detail screen with a result, the tapped row is switched to waiting
		// at once. The cached record whose id matches AppConfig.currentRecordId gets title "2",
		// which refreshList maps to state 0. Copying and re-adding keeps the original order.
		if (resultCode == RESULT_OK && data != null) {
			updateItemState(data.getIntExtra("askps", -1));
			List list = new ArrayList(AppConfig.cachedList);
			AppConfig.cachedList.clear();

			for (int i = 0; i < list.size(); i++) {
				RecordInfo info = (RecordInfo) list.get(i);
				if (info.getPath().equals(AppConfig.currentRecordId))
					info.setTitle("2");

				AppConfig.cachedList.add(info);
			}

			refreshList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_edit:
			popupConfirmView.setVisibility(View.VISIBLE);
			optionsPopup.setAnimationStyle(R.style.popup_anim);
			optionsPopup.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_select:
			// Entering selection mode stops the refresh timer so a reload does not rebuild the
			// list mid-selection.
			deleteMode = true;
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
			try {
				v.setVisibility(View.GONE);
				editView.setVisibility(View.VISIBLE);
				listAdapter.showSelectionMode();
				listAdapter.refresh();
				currentHolder.askDoctorView.setVisibility(View.GONE);
				cancelSelectView.setVisibility(View.VISIBLE);
				backView.setVisibility(View.GONE);
				listAdapter.resetStatus();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_cancel_select:
			// Leaving selection mode drops all marks, resets the delete label and restarts the
			// timer.
			deleteMode = false;
			editView.setText(getResources().getString(R.string.action_delete));
			editView.setVisibility(View.GONE);
			selectView.setVisibility(View.VISIBLE);
			cancelSelectView.setVisibility(View.GONE);
			backView.setVisibility(View.VISIBLE);
			listAdapter.clearChecked();
			listAdapter.hideSelectionMode();
			selectedItems.clear();
			editView.setText(getResources().getString(R.string.action_delete));
			listAdapter.refresh();
			startRefreshTimer();
			break;
		case R.id.btn_cancel:
			optionsPopup.dismiss();
			break;
		case R.id.btn_confirm:
			// With nothing selected, the screen stays in selection mode and only a toast is shown.
			if (selectedItems.size() == 0) {
				showToast("请选中要删除的数据");
				listAdapter.refresh();
			} else {
				listAdapter.resetSelection();
				listAdapter.hideSelectionMode();
				editView.setVisibility(View.GONE);
				selectView.setVisibility(View.VISIBLE);
				cancelSelectView.setVisibility(View.GONE);
				backView.setVisibility(View.VISIBLE);
				listAdapter.refresh();
				optionsPopup.dismiss();
				deleteMode = false;
				startRefreshTimer();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (refreshTimer != null)
			refreshTimer.cancel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		YuDuanJiLuItem item=(YuDuanJiLuItem) (listAdapter.getItem((int) id));
		if (deleteMode) {
			// Unmarking is always allowed. Marking is allowed only for reply state "1", so records
			// already sent to a doctor cannot be selected. The delete label then shows the count,
			// e.g. "(3)".
			if (item.selected == 1) {
				item.selected = 0;
				selectedItems.remove(item);
			} else {
				if (item.replyState.equals("1")) {
					item.selected = 1;
					selectedItems.add(item);
				} else {
					showToast("问医生后不能删除！");
				}
			}
			listAdapter.refresh();
			editView.setText(getResources().getString(
					R.string.action_delete)
					+ "(" + selectedItems.size() + ")");
		} else {
			AppConfig.currentWrapper = new RecordWrapper();
			// Looks up the local copy by user, start time in milliseconds and duration. If none is
			// found, a stub record gets an empty sound path, the parsed start time and the
			// duration, or 0 when the duration is not numeric.
			Cursor cursor = recordDao.queryTxyByUserTime(AppConfig.userId,
					Long.toString(parseTimeMillis(item.title)), item.time);
			if (cursor.getCount() == 0) {
				SessionRecord record = new SessionRecord();
				record.setSoundPath("");
				record.setBeginTime(parseTimeMillis(item.title));

				try {
					record.setCountTime(Long.parseLong(item.time));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					record.setCountTime(0);
				}
				AppConfig.currentWrapper.setRecord(record);

			} else {
				cursor.moveToFirst();
				AppConfig.currentWrapper.setRecord(RecordHelper
						.readRecord(cursor));
			}
			cursor.close();
			int state = item.state;
			// States -1 and 0 pass their own code as the result text, and any other state passes
			// the doctor's reply.
			if (state == -1)
				AppConfig.currentWrapper.setResultText("-1");
			else if (state == 0)
				AppConfig.currentWrapper.setResultText("0");
			else
				AppConfig.currentWrapper.setResultText(item.data.getReply());
			AppConfig.currentInfo = item.data;

			// The detail screen reads this URL, the wrapper and the current info from AppConfig,
			// and gets the rest through the intent extras.
			AppConfig.askDoctorUrl = AppConfig.serverHost
					+ "/BabyheartServer/user/askdoctor/"
					+ item.jianceId;

			AppConfig.currentWrapper.setRemark(item.mainPath);
			Intent intent = new Intent(this, YunDuanJiLuXaingQingActivity.class);
			intent.putExtra("jianceyunzhou", item.subtitle);
			intent.putExtra("jiance_id", item.jianceId);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("dev--------------onPause", "onPause");
		// Pausing stops the timer, and onResume restarts it while also resetting pagination to a
		// fresh page 1.
		if (refreshTimer != null)
			refreshTimer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageNumber = 1;
		loadRecordPage(true, pageNumber);
		startRefreshTimer();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
