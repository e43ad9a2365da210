/*
 * Picks the screen that follows Logo from the shared AppConfig.launchState. A value of 1 opens
 * MainActivityGroup; any other value opens Welcome and then sets launchState to 1, so later runs
 * reading the same field go straight to MainActivityGroup. Both branches finish Logo, so it leaves
 * the back stack.
 */
package com.dorvevan.taixinyi.module.shouye;

import android.content.Intent;

import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.util.model.AppConfig;

class LogoJumpTask implements Runnable {
	final Logo logo;

	LogoJumpTask(Logo logo) {
		this.logo = logo;
	}

	public void run() {  
	       if (AppConfig.launchState == 1) {  
	            Intent intent = new Intent(logo, MainActivityGroup.class);  
	            logo.startActivity(intent);  
	            logo.finish();  
	            
	        } else {  
	            Intent intent  = new Intent(logo, Welcome.class);
	            logo.startActivity(intent);  
	            logo.finish();
	            
	            AppConfig.launchState = 1;
	            
	        }  
	}
}
