/*
 * Keeps one SQLite database, taixinyi.db in the app's files directory, open for the whole process;
 * RecordDao reaches it through getInstance, and the first caller's context fixes the path.
 */
package com.dorvevan.taixinyi.util.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DatabaseHolder {

	private static DatabaseHolder holder;
	
	private SQLiteDatabase database;
	
	private DatabaseHolder(Context context) {
		database = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir() .getPath()+"/taixinyi.db"), null);
	}
	
	public static DatabaseHolder getInstance(Context context) {
		if(holder == null)
			holder = new DatabaseHolder(context);
		return holder;
	}
	
	public SQLiteDatabase getDatabase() {
		return database;
	}

}
