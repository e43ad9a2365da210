/*
 * Plain holder for one record row, filled field by field in Initial.readRecord.
 */
package com.dorvevan.taixinyi.util.dao;

public class UploadRecord {
    public String userId;
    public long beginTime;
    public long countTime;
    public int uploadState;
    
    public UploadRecord(Initial outter) {
    	
    }
}
