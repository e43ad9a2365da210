/*
 * Mutable bean holding a doctor's reply details and a set of text readings for one record, plus a
 * flag for whether that record was scored. Every value is kept as a String with no parsing,
 * validation or copying, so callers decide formats and must convert numbers themselves.
 * AppConfig.currentInfo holds the instance the app treats as current, and any screen may change it
 * through the setters.
 */
package com.dorvevan.taixinyi.util.model;

public class FormData {
	/**
	 * All string fields start null until set, so any getter can return null.
	 */
	private String doctorId;
	private String reply;
	private String replyTime;
	private String baseline;
	private String amplitude;
	private String variability;
	private String deceleration;
	private String acceleration;
	private String score;
	private String movementRise;
	/**
	 * Defaults to false and is read through isScoredRecord rather than a get method.
	 */
	private boolean scoredRecord;
	private String movementChange;
	private String movementCount;

	public String getMovementRise(){
		return movementRise;
	}
	public void setMovementRise(String value){
		movementRise = value;
	}
	public void setScoredRecord(boolean value){
		scoredRecord = value;
	}
	
    public String getDoctorId() {
        return doctorId;
    }
    
    public void setDoctorId(String value) {
        doctorId = value;
    }
    
    public String getReply() {
        return reply;
    }
    
    public void setReply(String value) {
    	reply = value;
    }
    
    public String getReplyTime() {
        return replyTime;
    }
    
    public void setReplyTime(String value) {
    	replyTime = value;
    }
    
    public String getBaseline() {
        return baseline;
    }
    
    public void setBaseline(String value) {
    	baseline = value;
    }
    
    public String getAmplitude() {
        return amplitude;
    }
    
    public void setAmplitude(String value) {
    	amplitude = value;
    }
    
    public String getVariability() {
        return variability;
    }
    
    public void setVariability(String value) {
    	variability = value;
    }
    
    public String getDeceleration() {
        return deceleration;
    }
    
    public void setDeceleration(String value) {
    	deceleration = value;
    }
    
    public String getAcceleration() {
        return acceleration;
    }
    
    public void setAcceleration(String value) {
    	acceleration = value;
    }
    
    public String getScore() {
        return score;
    }
    
    public void setScore(String value) {
    	score = value;
    }
    
    public void setMovementChange(String value) {
    	movementChange = value;
    }
    
    public boolean isScoredRecord(){
    	return scoredRecord;
    }
    
    public String getMovementChange() {
        return movementChange;
    }
    
    public void setMovementCount(String value) {
    	movementCount = value;
    }
    
    public String getMovementCount() {
        return movementCount;
    }


}
