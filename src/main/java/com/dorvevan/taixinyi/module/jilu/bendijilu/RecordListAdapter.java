/*
 * Builds each list row from a RecordItem through a view holder, and handles clicks on row
 * checkboxes and on the pending and failed status buttons. getView inflates a layout only when no
 * recycled view is passed in; otherwise it reuses the holder stored in the view's tag. Each time,
 * it rebinds text, listeners, checkbox image and status visibility. showCheckboxes, hideCheckboxes
 * and clearSelections change only the items, so refresh must be called afterwards to redraw.
 * Selection and deletion also change the activity's selectedItems, deleteButton and recordDao
 * directly.
 */
package com.dorvevan.taixinyi.module.jilu.bendijilu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseListAdapter;

import java.util.ArrayList;

/**
 * Rows for local recordings. RecordItem fields used here: name is the begin time, durationText
 * the count time text, uploadState the upload state, selected the checked flag (0 or 1), and
 * selectMode the checkbox visibility (0 shown, -1 hidden).
 */
class RecordListAdapter extends BaseListAdapter implements View.OnClickListener {
	LayoutInflater inflater;

	final BengDiJiLuActivity activity;

	public RecordListAdapter(BengDiJiLuActivity activity, Context context) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * 绑定ViewHolder中对应的view
	 * @param convertView
	 * @param holder
	 */
	private void bindViews(View convertView, RecordViewHolder holder) {
		holder.nameText = (TextView) convertView
				.findViewById(R.id.bendijilu_item_nameTextView);//日期
		holder.timeText = (TextView) convertView
				.findViewById(R.id.bendijilu_item_timeTextView);
		holder.shortTimeText = (TextView) convertView
				.findViewById(R.id.bendijilu_item_shortTimeTextView);//测量时间
		holder.pendingButton = (TextView) convertView
				.findViewById(R.id.bendijilu_item_pendingBtn);//待上传
		holder.checkBox = (ImageView) convertView
				.findViewById(R.id.bendijilu_item_checkBox);		
		holder.statusIcon = (ImageView) convertView
				.findViewById(R.id.bendijilu_item_statusImageView);//状态图标
		holder.failedButton = (TextView) convertView
				.findViewById(R.id.bendijilu_item_failedBtn);//胎音待上传
		holder.doneText = (TextView) convertView
				.findViewById(R.id.bendijilu_item_doneTextView);//已上传
	}

	private void updateStatusVisibility(RecordViewHolder holder, RecordItem item) {
		// A state other than -1, 0 or 1 changes nothing here, so a recycled row keeps the status
		// views of the row it last showed.
		if (item.uploadState == -1) {
			holder.pendingButton.setVisibility(View.GONE);
			holder.failedButton.setVisibility(View.VISIBLE);
			holder.doneText.setVisibility(View.GONE);
		} else if (item.uploadState == 0) {
			holder.pendingButton.setVisibility(View.VISIBLE);//待上传
			holder.failedButton.setVisibility(View.GONE);
			holder.doneText.setVisibility(View.GONE);
		} else if (item.uploadState == 1) {
			holder.pendingButton.setVisibility(View.GONE);
			holder.failedButton.setVisibility(View.GONE);
			holder.doneText.setVisibility(View.VISIBLE);//已上传
		}
	}

	/**
	 * 将item中内容显示在对应的view中
	 * @param holder
	 * @param item
	 * @param position
	 */
	private void bindItem(RecordViewHolder holder, RecordItem item, int position) {
		String name = item.name;//采集日期
		String remark = item.remark;
		String time = item.durationText;//测量时长
		int status = item.uploadState;//0代表未上传 -1代表胎心图像已上传 1代表胎音已上传
		
		// Throws StringIndexOutOfBoundsException if name is shorter than 5 characters; the same
		// applies to durationText below with 14.
		holder.nameText.setText(name.substring(5));//在界面上显示的时间去掉前5个字符  
		holder.shortTimeText.setText(time.substring(14));//在界面上显示的时间去掉前14个字符
		holder.timeText.setText(time);//在界面上显示的时间
		holder.checkBox.setOnClickListener(this);
		// The checkbox and done text carry the item itself, while the status buttons carry the
		// position, because showPopup looks up the row by position.
		holder.checkBox.setTag(item);
		
		holder.pendingButton.setOnClickListener(this);//待上传
		holder.pendingButton.setTag(position);
		
		holder.failedButton.setOnClickListener(this);//胎音待上传
		holder.failedButton.setTag(position);
		
		// Clicks on the done text fall to the default case in onClick and do nothing.
		holder.doneText.setOnClickListener(this);	//已上传
		holder.doneText.setTag(item);		
		
	}
	
	/**
	 * 若在编辑状态，则显示复选框；否则隐藏复选框
	 */
	private void updateImageVisibility(RecordViewHolder holder, RecordItem item) {
			// selectMode 0 shows the checkbox; selected then picks the checked or unchecked
			// image.
			if (item.selectMode == 0) {
				holder.checkBox.setVisibility(View.VISIBLE);
				if (item.selected == 0) {
					holder.checkBox
							.setImageResource(R.drawable.checkbox_unchecked);
				} else
					holder.checkBox
							.setImageResource(R.drawable.checkbox_checked);
			} else
				holder.checkBox.setVisibility(View.GONE);
	}

	/**
	 * 从数据库删除所有被选中的记录
	 */
	public void deleteSelected() {
		// selectedItems is a raw list, so it is cast here; each selected path is removed from the
		// database through recordDao.
		for (RecordItem item : (ArrayList<RecordItem>) activity.selectedItems) {
			activity.recordDao.deleteTxyByPath(item.path);
		}
		activity.selectedItems.clear();
		activity.deleteButton.setText(activity.getResources().getString(
				R.string.delete));
		
	}

	/**
	 * 显示所有复选框
	 */
	public void showCheckboxes() {
		int size = getCount();
		for (int i = 0; i < size; i++) {
			RecordItem currentItem = (RecordItem) getItem(i);
			currentItem.selectMode = 0;
		}
	}

	/**
	 * 隐藏所有复选框
	 */
	public void hideCheckboxes() {
		int size = getCount();
		for (int i = 0; i < size; i++) {
			RecordItem currentItem = (RecordItem) getItem(i);
			currentItem.selectMode = -1;
		}
	}

	/**
	 * 重置所有项目的选择状态
	 */
	public void clearSelections() {
		int size = getCount();
		for (int i = 0; i < size; i++) {
			// The activity's currentItem field serves as the loop variable, so after the loop it
			// refers to the last row.
			activity.currentItem = (RecordItem) getItem(i);
			activity.currentItem.selected = 0;//0为未选中；1为选中
		}
	}

	//根据需要显示的数据重新绘制adapter中对象，从而显示在listView中
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;
		// A new holder is made only for a freshly inflated view; recycled views carry their holder
		// in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bendijilu_item, null);
			holder = new RecordViewHolder(this);
			bindViews(convertView, holder);
			convertView.setTag(holder);

		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		RecordItem item = (RecordItem) getItem(position);//所要显示的在本地手机中数据项
		bindItem(holder, item, position);
		updateImageVisibility(holder, item);
		updateStatusVisibility(holder, item);
		return convertView;

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bendijilu_item_checkBox:
			RecordItem item = (RecordItem) v.getTag();
			// Toggles selected, keeps selectedItems in step, and shows the count in the delete
			// label, e.g. "删除(3)".
			if (item.selected == 0) {//0代表未选中；1代表选中
				item.selected = 1;
				activity.selectedItems.add(item);
			} else {
				item.selected = 0;
				activity.selectedItems.remove(item);
			}
			activity.deleteButton.setText(activity.getResources().getString(
					R.string.delete)
					+ "("
					+ activity.selectedItems.size() + ")");
			activity.showToast("已选择" + activity.selectedItems.size() + "条记录");
			refresh();
			break;
			
		case R.id.bendijilu_item_pendingBtn:
			// The tag set in bindItem is the row position as an Integer, which showPopup turns
			// back into the RecordItem.
			int poi = (Integer) v.getTag();
			activity.showPopup(poi,activity);
			break;
			
		case R.id.bendijilu_item_failedBtn:			
			int i = (Integer) v.getTag();
			activity.showPopup(i,activity);			
			break;
			

		default : 
			break;
		}
		
		
	}
	

}
