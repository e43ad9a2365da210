/*
 * Shows the provinces read from the local database and returns the chosen one to the caller.
 * loadProvinces walks the cursor from RecordDao.queryProvinces, turning each row's "province" and
 * "provinceid" columns into a map and appending it to provinces in cursor order. onCreate calls it
 * before building the adapter, which displays the "province" key. A tap puts the name in the "pro"
 * extra, stores the id in AppConfig.provinceId and finishes with result code 2, which
 * GeRenZiLiaoActivity uses to fill its province field.
 */
package com.dorvevan.taixinyi.module.shezhi.gerenziliao;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.dao.RecordDao;
import com.dorvevan.taixinyi.util.model.AppConfig;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Provinces extends Activity implements OnItemClickListener{
	 
	ListView listView = null;
	 
	/**
	 * Each element is a map with keys province and provinceid, and its index matches the ListView
	 * position that onItemClick reads.
	 */
	private List provinces = new LinkedList();
	
	
	//底层数据的访问（地区城市列表）
	Cursor cursor;
	RecordDao dbHelper;
	/**
	 * 获取省份和id
	 */
    public void loadProvinces() {
    	
    	//底层数据的使用,省份输入
    	dbHelper = new RecordDao(this);
    	cursor = dbHelper.queryProvinces();

    	while(cursor.moveToNext()){
    		
    		//获取省份名和id
    	    String provinceName=cursor.getString(cursor.getColumnIndex("province"));
    	    String provinceId=cursor.getString(cursor.getColumnIndex("provinceid"));
    	    
    	    
    	    Map<String,String> itemview = new HashMap<String,String>();
    	    itemview.put("province", provinceName);
    	    itemview.put("provinceid", provinceId);
    	    provinces.add(itemview);
    	    
    	    Log.e("dlp...log...testgetProvinceName",provinceName);
    	}
    	// Closed once every row has been copied; the maps stay on as the adapter's data.
    	cursor.close();
		
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.active_main);
        
        listView = (ListView)findViewById(R.id.listview_provinces);
    	// Filled before the adapter is created, so the list is complete when first drawn.
    	loadProvinces();

    	SimpleAdapter simpleAdapter = new SimpleAdapter(this,provinces
    			,R.layout.province_listiem,new String[]{"province"},new int[]{R.id.province});
    	listView.setAdapter(simpleAdapter);
    	listView.setOnItemClickListener(this);

    }

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent returnData = new Intent();
		
		String province = (String)((Map<String,String>)provinces.get(position)).get("province");
		
		AppConfig.provinceId=(String)((Map<String,String>)provinces.get(position)).get("provinceid");
		
		//传递省份信息
		returnData.putExtra("pro", province); 
		//把返回数据存入Intent 
		setResult(2, returnData); 
		//返回调用this的activity(GeRenZiLiaoActivity) 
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
