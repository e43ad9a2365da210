/*
 * Shows the doctor names in AppConfig.doctorList. On a tap it stores that doctor's name and id in
 * AppConfig and returns the name under doctor_name with result code 6.
 */
package com.dorvevan.taixinyi.module.shezhi.gerenziliao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.model.AppConfig;

import java.util.Map;

public class Doctor extends Activity implements AdapterView.OnItemClickListener {
	ListView listView ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_listview2);	
		listView = (ListView) findViewById(R.id.v_listview2);
		
		// The shared list serves both for display and for lookup by position on a tap, so each
		// entry must be a Map holding doc_name and doc_id.
		SimpleAdapter adapter = new SimpleAdapter(this, AppConfig.doctorList,
				R.layout.listview_row1, new String[] { "doc_name" }, new int[] { R.id.tv_shuju1 });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String doctorName;
		String doctorid;
		Intent intent = new Intent();
		// Both values are cast to String, so an entry with a non-String value throws
		// ClassCastException here.
		doctorName = (String) ((Map)AppConfig.doctorList.get(position)).get("doc_name");
		doctorid = (String) ((Map)AppConfig.doctorList.get(position)).get("doc_id");
		AppConfig.doctorName = doctorName;
		AppConfig.doctorId = doctorid;

		intent.putExtra("doctor_name", doctorName);      
		setResult(6, intent);  
		Doctor.this.finish();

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
