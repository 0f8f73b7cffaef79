/*
 * Keeps ID/status rows in the single SQLite table rate_status, in a database file separate from
 * the player store. The constructor opens the database and precompiles the insert, so an instance
 * must exist before any method runs. The handle and context are static, so each new instance
 * replaces them for every instance.
 */
package com.elvemex.calmrelax;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class DataManipulator {

	static final String TABLE_NAME = "rate_status";

	private final static int DATABASE_VERSION = 1;
	private static Context context;

	private static final String DATABASE_NAME = "sudoku190827c.db";
	
	static SQLiteDatabase db;
	
	/**
	 * Compiled once per instance and rebound on each insert call.
	 */
	private SQLiteStatement insertStmt;
	private static final String INSERT = "insert into "
			+ TABLE_NAME + " (ID,status) values (?,?)";

	public DataManipulator(Context passedcontext) {
		context = passedcontext;
		OpenHelper openHelper = new OpenHelper(context);
		db = openHelper.getWritableDatabase();
		this.insertStmt = db.compileStatement(INSERT);
	}

	public long insert(String ID,String status) {
		this.insertStmt.bindString(1, ID);
		this.insertStmt.bindString(2, status);	
		return this.insertStmt.executeInsert();
	}

	/**
	 * Joins the first row's ID and status with no separator, e.g. ID 1 and status "ok" give "1ok";
	 * an empty table gives "empty".
	 */
	public String selectRec() {
		
		Cursor cursor = db.rawQuery("SELECT ID, status FROM " + TABLE_NAME, null);
		cursor.moveToFirst();	
		
		String rec = "empty";
		if (cursor.getCount() != 0) {
			rec = cursor.getString(0) + cursor.getString(1);
		}
			
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return rec;
	}
		
		/**
		 * Returns the row count as text, e.g. "0" for an empty table.
		 */
		public String selectAll() {
			
			String rated="0";
			Cursor cursor = db.rawQuery("SELECT ID, status FROM " + TABLE_NAME, null);
			rated = String.valueOf( cursor.getCount() );		
			cursor.close();
			return rated;
	}
	
	public void delete(int currentid) {
        // Passing null as the where clause removes every row in the table.
        db.delete(TABLE_NAME, null, null);
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME
					+ " (ID INTEGER PRIMARY KEY, status TEXT)");
		}

		/**
		 * Raising DATABASE_VERSION drops the table and recreates it empty, discarding the stored
		 * rows.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}
}
