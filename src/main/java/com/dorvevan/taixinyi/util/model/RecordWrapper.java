package com.dorvevan.taixinyi.util.model;

public class RecordWrapper {

	private String textB;
	private String textC;
	private SessionRecord record;
	public void setTextB(String textB) {
		this.textB = textB;
	}
	public void setTextC(String textC) {
		this.textC = textC;
	}
	public void setRecord(SessionRecord record) {
		this.record = record;
	}
	public SessionRecord getRecord(){
		return record;
	}

	public String getTextB() {
		return textB;
	}
	
	public String getTextC() {
		return textC;
	}
	
	
	
}
