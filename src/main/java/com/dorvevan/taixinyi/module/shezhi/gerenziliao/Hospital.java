/*
 * Lists the hospitals held in AppConfig.hospitalList, which must already be filled, showing each
 * entry's "yiyuan_name". Tapping one stores its name and "hosp_id" in AppConfig.hospitalName and
 * AppConfig.hospitalId and finishes with result code 5. GeRenZiLiaoActivity handles that code by
 * showing AppConfig.hospitalName rather than the returned extra, and loadDoctors builds its URL
 * from the id.
 */
package com.dorvevan.taixinyi.module.shezhi.gerenziliao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.model.AppConfig;

import java.util.Map;

public class Hospital extends Activity implements OnItemClickListener {
 
	ListView listView;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.hospital);
        
        listView = (ListView) findViewById(R.id.lv_hospital);
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,AppConfig.hospitalList,
				R.layout.hospital_item, new String[]{"yiyuan_name"},new int[]{R.id.yiyuan_tv});
		listView.setAdapter(simpleAdapter);
		listView.setOnItemClickListener(this);

    }
	@Override
	public void onItemClick(AdapterView parent,View v,int position,long id){
		Intent returnData = new Intent();
		// position indexes hospitalList directly, so the list must not change while this screen is
		// open.
		String hospital_name=(String)((Map<String,String>)AppConfig.hospitalList.get(position)).get("yiyuan_name");
		AppConfig.hospitalName=hospital_name;
		AppConfig.hospitalId=(String)((Map<String,String>)AppConfig.hospitalList.get(position)).get("hosp_id");
		returnData.putExtra("hospital_name",hospital_name); 
		setResult(5, returnData); 
		this.finish(); 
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
