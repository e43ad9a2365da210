/*
 * Mutable holder pairing a SessionRecord with its result text and remark; AppConfig.currentWrapper
 * keeps the one in use, and every field stays null until set.
 */
package com.dorvevan.taixinyi.util.model;

public class RecordWrapper {

	private String resultText;
	private String remark;
	private SessionRecord record;
	public void setResultText(String resultText) {
		this.resultText = resultText;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setRecord(SessionRecord record) {
		this.record = record;
	}
	public SessionRecord getRecord(){
		return record;
	}

	public String getResultText() {
		return resultText;
	}
	
	public String getRemark() {
		return remark;
	}
	
	
	
}
