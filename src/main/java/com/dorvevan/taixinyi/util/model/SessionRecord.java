/*
 * Mutable bean describing one recording session: its timing, sound file path, upload state and a
 * raw list of items.
 */
package com.dorvevan.taixinyi.util.model;

import java.util.ArrayList;

public class SessionRecord {

	private String soundPath;
	private int uploadState;
	/**
	 * Starts as an empty list rather than null; setItems stores the caller's list and getItems
	 * returns the live list, so changes made through either are shared.
	 */
	private ArrayList items = new ArrayList();
	private long beginTime;
	private long countTime;

	public int getUploadState() {
		return uploadState;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	public void setCountTime(long countTime) {
		this.countTime = countTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public long getCountTime() {
		return countTime;
	}

	public String getSoundPath() {
		return soundPath;
	}

	public ArrayList getItems() {
		return items;
	}

	public long getBeginTime() {
		return beginTime;
	}

	

}
