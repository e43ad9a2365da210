package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's listener (no package registry serves the SDK). Status 0 means
 * an update is available, 1 none, 3 a time-out.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
