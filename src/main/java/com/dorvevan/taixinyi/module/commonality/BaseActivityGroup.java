/*
 * Hosts child activities inside one window. onCreate inflates a layout with header, content and
 * footer containers and then runs the initViews, setListeners and initContent hooks. showActivity
 * starts a child activity by class name through the local activity manager and puts its decor view
 * into the content container, replacing what was there. showInFooter swaps the footer the same
 * way.
 */
package com.dorvevan.taixinyi.module.commonality;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.callback.SetupCallbacks;

public abstract class BaseActivityGroup extends ActivityGroup
        implements SetupCallbacks {

	//三个区域，分别是头部、主要内容、脚部
	private LinearLayout headerContainer;
	private LinearLayout contentContainer;
	private LinearLayout footerContainer;

	//获得各个activity内的view
	public final View createActivityView(final String activityClassName){
		// On a class name that cannot be loaded, the exception is only printed and null is
		// returned; the class name also serves as the child's id in the local activity manager.
		Intent intent = new Intent();
		View view = null;
		
		try{
			intent.setClass(this, Class.forName(activityClassName));
			view = this.getLocalActivityManager().startActivity(activityClassName, intent).getDecorView();
		}catch(ClassNotFoundException cnfe){
			cnfe.printStackTrace();
		}
		return view;
	}

	//在主要内容区和脚部置入views
	public final void showInContent(View view, RelativeLayout.LayoutParams layoutParams){
		// Clearing first keeps at most one view in the container at a time.
		contentContainer.removeAllViews();
		contentContainer.addView(view, layoutParams);
	}

	public final void showInFooter(View view, RelativeLayout.LayoutParams layoutParams){
		footerContainer.removeAllViews();
		footerContainer.addView(view, layoutParams);
	}

	//放入main view
	public final void showActivity(String activityClassName){
		// The child's view fills the content area in both directions.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View view = this.createActivityView(activityClassName);
		this.showInContent(view, params);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉activitygroup标题栏
    	setContentView(R.layout.container_layout);
    	
    	// The containers must be found before the hooks run, because subclasses call showInFooter
    	// and showActivity from initContent.
    	headerContainer = (LinearLayout) findViewById(R.id.header);
    	contentContainer = (LinearLayout) findViewById(R.id.content);
    	footerContainer = (LinearLayout) findViewById(R.id.footer);
    	initViews();
    	setListeners();
    	initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
