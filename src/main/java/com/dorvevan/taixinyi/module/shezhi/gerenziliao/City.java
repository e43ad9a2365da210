/*
 * Picker that lists the cities of the province in AppConfig.provinceId, read from the local
 * database through RecordDao. Tapping a row stores that city's id in AppConfig.cityId, which the
 * area picker then reads, and returns the city name under "cityname" with result code 3.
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

public class City extends Activity implements AdapterView.OnItemClickListener {

	ListView listView = null;
	Cursor cursor;
	private List cityList = new LinkedList();

	/**
	 * Adds one map per row, keyed cityID and cityname, and closes the cursor after the loop;
	 * cityList is never cleared, so repeat calls duplicate entries.
	 */
	public void loadCities() {
		RecordDao recordDao = new RecordDao(this);
		cursor = recordDao.queryCities(AppConfig.provinceId);

		while (cursor.moveToNext()) {
			String cityId = cursor
					.getString(cursor.getColumnIndex("cityid"));
			String cityname = cursor.getString(cursor.getColumnIndex("city"));
			Map map = new HashMap();
			map.put("cityID", cityId);
			map.put("cityname", cityname);
			cityList.add(map);
			Log.e("dev...log...testgetCityID", cityId);
		}
		cursor.close();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_listview1);
		listView = (ListView) findViewById(R.id.v_listview1);

		// cityList must be filled before the adapter wraps it, or the list opens empty.
		loadCities();

		SimpleAdapter adapter = new SimpleAdapter(this, cityList,
				R.layout.listview_row1, new String[] { "cityname" },
				new int[] { R.id.tv_shuju1 });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String cityname;
		Intent intent = new Intent();
		// The tapped position maps straight onto cityList, since the adapter keeps its order.
		cityname = (String) ((Map) cityList.get(position)).get("cityname");
		AppConfig.cityId = (String) ((Map) cityList.get(position))
				.get("cityID");
		intent.putExtra("cityname", cityname);
		setResult(3, intent);
		City.this.finish();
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
