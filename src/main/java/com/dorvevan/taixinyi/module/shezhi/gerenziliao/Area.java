/*
 * Lists the areas of the city whose id is in AppConfig.cityId, read through RecordDao, and returns
 * the one the user picks. The chosen area id is stored in AppConfig.areaId, and its name goes back
 * to the caller under "areaname" with result code 4.
 */
package com.dorvevan.taixinyi.module.shezhi.gerenziliao;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.dao.RecordDao;
import com.dorvevan.taixinyi.util.model.AppConfig;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Area extends Activity implements AdapterView.OnItemClickListener {

	ListView listView = null;
	Cursor cursor;
	private List areaList = new LinkedList();

	/**
	 * Adds one map per cursor row to areaList, keyed Areaname and AreaID, then closes the cursor;
	 * the list is not cleared first, so each call appends.
	 */
	public void loadAreas() {
		RecordDao recordDao = new RecordDao(this);
		cursor = recordDao.queryAreas(AppConfig.cityId);
		while (cursor.moveToNext()) {
			String areaname = cursor.getString(cursor.getColumnIndex("area"));
			String areaId = cursor.getString(cursor.getColumnIndex("areaid"));

			Map map = new HashMap();
			map.put("Areaname", areaname);
			map.put("AreaID", areaId);
			areaList.add(map);
			Log.e("dev...log...testgetAreaID", areaId);
		}
		cursor.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_listview);
		listView = (ListView) findViewById(R.id.v_listview);

		// Rows are loaded before the adapter is built, because the adapter shows areaList as it
		// stands.
		loadAreas();

		SimpleAdapter adapter = new SimpleAdapter(this, areaList,
				R.layout.listview_row, new String[] { "Areaname" },
				new int[] { R.id.tv_shuju });
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String areaname;
		Intent intent = new Intent();
		// The position indexes areaList directly, matching the adapter's row order.
		areaname = (String) ((Map) areaList.get(position)).get("Areaname");
		AppConfig.areaId = (String) ((Map) areaList.get(position))
				.get("AreaID");
		intent.putExtra("areaname", areaname);
		setResult(4, intent);
		Area.this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
