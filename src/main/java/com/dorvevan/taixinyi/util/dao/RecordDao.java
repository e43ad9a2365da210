/*
 * Data access over the shared SQLite database for five tables: record rows with an upload state,
 * txy_data recordings, and the provinces, cities and areas lookup tables. Each instance fetches
 * the single connection from DatabaseHolder, so all instances share it. Insert methods return the
 * new row id, or -1 on failure; update and delete return the number of rows changed; query methods
 * return an open Cursor that the caller must close, as Initial.uploadPending does. Filters bind
 * values as arguments, so quotes in user ids or paths need no escaping.
 */
package com.dorvevan.taixinyi.util.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RecordDao {
	
	/**
	 * Values of the uploadstate column; Initial moves record rows from OFFLINE to ONLINE after a
	 * successful post.
	 */
	public static final int STATE_ONLINE = 1;
	public static final int STATE_OFFLINE = 0;
	
    private DatabaseHolder databaseHolder;	
    private SQLiteDatabase database;
    
    public RecordDao(Context context) {
    	databaseHolder = DatabaseHolder.getInstance(context);
    	database = databaseHolder.getDatabase();
    }

    /**
     * Rewrites every record row whose state equals oldState, not a single row; for example, (0, 1)
     * marks all pending rows as uploaded and returns how many changed.
     */
    public int updateRecordState(int oldState, int newState) {
    	ContentValues values = new ContentValues();
    	values.put(KEY_STATE, newState);
        return database.update(TABLE_RECORD, values,KEY_STATE+"=?", new String[] {String.valueOf(oldState)});
    }
    
    /**
     * Matches on the exact path, so every txy_data row sharing that path is updated.
     */
    public int updateTxyState(String path, int uploadState) {
    	ContentValues values = new ContentValues();
    	values.put(KEY_STATE, uploadState);
    	return database.update(TABLE_TXY, values, KEY_PATH+"=?", new String[] {path});
    }
    
    /**
     * Renames the stored path on all rows that had oldPath, so later calls to queryTxyByPath or
     * deleteTxyByPath must use newPath.
     */
    public int updateTxyPath(String oldPath, String newPath) {
    	ContentValues values = new ContentValues();
    	values.put(KEY_PATH, newPath);
    	return database.update(TABLE_TXY, values, KEY_PATH+"=?", new String[] {oldPath});
    }

    
    /**
     * Leaves uploadstate unset, so that column gets the table's default, or NULL if the table
     * defines none.
     */
    public long insertRecord(String userid, long begintime, long counttime) {
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, userid);
    	values.put(KEY_BEGIN, begintime);
    	values.put(KEY_COUNT, counttime);
        return database.insert(TABLE_RECORD,null,values);
    }
    
    /**
     * Stores the times as strings, unlike the record table's longs; the duration goes into the
     * usertime column.
     */
    public long insertTxyData(String userid, String begintime, String data,
    			String path, String counttime, int uploadState) {
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, userid);
    	values.put(KEY_TIME, begintime);
    	values.put(KEY_DATA, data);
    	values.put(KEY_PATH, path);
    	values.put(KEY_USERTIME, counttime);
    	values.put(KEY_STATE, uploadState);
        return database.insert(TABLE_TXY,null,values);
    }
    
    /**
     * Same as insertTxyData plus five more columns: seqid, mupper, duedate, contacttype and
     * remarks map to the columns named by KEY_SEQNUM through KEY_REMARKS.
     */
    public long insertTxyDataDetailed(String userid, 
    		String begintime, String data, String path, String counttime,
    		int uploadState, String seqid, String mupper, 
    		String duedate, String contacttype, String remarks) {
    	ContentValues values = new ContentValues();
    	values.put(KEY_USERID, userid);
    	values.put(KEY_TIME, begintime);
    	values.put(KEY_DATA, data);
    	values.put(KEY_PATH, path);
    	values.put(KEY_USERTIME, counttime);
    	values.put(KEY_STATE, uploadState);
    	values.put(KEY_SEQNUM, seqid);
    	values.put(KEY_MNAME, mupper);
    	values.put(KEY_DUEDATE, duedate);
    	values.put(KEY_CONTACT, contacttype);
    	values.put(KEY_REMARKS, remarks);
    	
    	
        return database.insert(TABLE_TXY,null,values);
    }
    
    /**
     * Returns every province name and id, in no guaranteed order.
     */
    public Cursor queryProvinces() {
   	   return database.query(TABLE_PROVINCES, new String[] {KEY_PROVINCE,KEY_PROID},
   			   		      null, null, null, null,null);
    }
    
    //query records according to the uploadState
    public Cursor queryRecordsByState(int uploadState) {
        return database.query(TABLE_RECORD, null ,KEY_STATE+"=?",
        								new String[]{String.valueOf(uploadState)}, null, null, null);
    }

    /**
     * KEY_PROVINCEID differs from KEY_PROID only in case, and SQLite matches column names without
     * regard to case.
     */
    public Cursor queryCities(String provinceID) {
    	//根据省份id查询该省的城市
    	return database.query(TABLE_CITIES, new String[] {KEY_CITY,KEY_CITYID},
				KEY_PROVINCEID+"=?", new String[]{provinceID}, null, null, null);
    }
    
    public Cursor queryTxyByUserTime(String userId, String beginTime, String userTime) {
    	// Drops the last three characters of beginTime and uses the rest as a LIKE prefix, so
    	// stored times that differ only in those characters still match; for example, "abcdefgh"
    	// becomes "abcde%". A beginTime shorter than three characters makes substring throw.
    	String minuteTime = beginTime.substring(0, beginTime.length()-3);    	
    	String condition = KEY_USERID + "=?"
    			+ " AND " + KEY_TIME + " like ?"
    			+ " AND " + KEY_USERTIME + " =?";    	
    	return database.query(TABLE_TXY, null, condition,
    			new String[] {String.valueOf(userId), minuteTime + "%", String.valueOf(userTime)}, null, null,null);
    }
    
    public Cursor queryAreas(String cityID) {
    	return database.query(TABLE_AREAS, new String[] {KEY_AREA,KEY_AREAID}, KEY_CITYID+"=?",
    											new String[]{cityID},null, null, null);
    }
    
    public Cursor queryTxyByUser(String userId) {
    	return database.query(TABLE_TXY, null ,KEY_USERID+"=?", new String[] {userId}, null, null, null);
    }
    
    public Cursor queryTxyByPath(String path) {
    	return database.query(TABLE_TXY, null, KEY_PATH+"=?", new String[] {path}, null, null, null);
    }
    
    public Cursor queryTxyMinDuration(String userId) {
    	// CAST to long gives NUMERIC affinity in SQLite, so usertime is compared against 1200000
    	// as a number rather than as text.
    	return database.query(TABLE_TXY, null, KEY_USERID + "=? AND CAST(" + KEY_USERTIME + " AS long) >= 1200000", 
    			new String[] {String.valueOf(userId)}, null, null, null);
    }

    public Cursor queryLatestTimeByUser(String userId) {
    	// Orders by the time column descending and keeps one row, giving the row whose time sorts
    	// highest.
    	return database.query(TABLE_TXY, null, KEY_USERID + "=?", new String[] {String.valueOf(userId)},
    			null, null, KEY_TIME + " desc", "1");
    }
    
    public Cursor queryTxyByUserDesc(String userId) {
    	return database.query(TABLE_TXY, null, KEY_USERID + "=?", new String[] {String.valueOf(userId)},
    			null, null, KEY_TIME + " desc");
    }
    
    public Cursor countTxyByUser(String userId) {
    	// Returns a one-row cursor whose column 0 holds the count; the table and column names are
    	// written literally here rather than taken from the constants.
    	return database.rawQuery("select count(*) from txy_data where userid=?",
    			new String[] {String.valueOf(userId)});
    }
    
    public Cursor queryLatestTxy() {
    	// Picks the single row with the highest id.
    	return database.rawQuery("select * from txy_data order by " + KEY_ID + " desc limit 1", null);
    }

    /**
     * Deletes all rows with that exact path and returns how many were removed.
     */
    public int deleteTxyByPath(String path) {
    	return database.delete(TABLE_TXY, KEY_PATH + "=?", new String[]{path});
    }
    
    /**
     * Table and column names used by every query above; each must match the schema of the database
     * file that Initial copies in.
     */
    public static final String TABLE_CITIES = "cities";
    public static final String TABLE_PROVINCES = "provinces";
    public static final String TABLE_AREAS = "areas";
    public static final String TABLE_RECORD = "record";
    public static final String TABLE_TXY = "txy_data";

    public static final String KEY_USERID = "userid";	
    public static final String KEY_COUNT = "counttime";
    public static final String KEY_STATE = "uploadstate";
    public static final String KEY_BEGIN = "begintime";
    public static final String KEY_USERTIME = "usertime";
    
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_PROVINCEID = "Provinceid";
    public static final String KEY_CITY = "city";
    public static final String KEY_AREA = "area";
    public static final String KEY_AREAID = "areaid";
    public static final String KEY_CITYID = "cityid";
    public static final String KEY_PROID = "provinceid";
    
    public static final String KEY_ID = "id";
    public static final String KEY_TIME = "time";
    public static final String KEY_DATA = "data";
    public static final String KEY_PATH = "path";
    
    public static final String KEY_SEQNUM = "chanjianhao";
    public static final String KEY_MNAME = "name";
    public static final String KEY_DUEDATE = "yuchanqi";
    public static final String KEY_CONTACT = "lianxifangshi";
    public static final String KEY_REMARKS = "remark";
    
}
