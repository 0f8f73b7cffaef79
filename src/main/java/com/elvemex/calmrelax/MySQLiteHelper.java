package com.elvemex.calmrelax;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the player database, which holds the bj21_player table that AppDataSource wraps. The
 * columns follow AppDataSource.allColumns; user_id is assigned by the database.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "bj21_player.db";
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE bj21_player (user_id INTEGER PRIMARY KEY, device_id TEXT,"
				+ " user_level TEXT, user_level_progress TEXT, user_coh TEXT, user_id_server TEXT,"
				+ " user_last_login TEXT, user_rate TEXT, next_rate_level TEXT, card_back TEXT,"
				+ " deck_color TEXT, sound_state TEXT, nick_name TEXT, face_icon TEXT,"
				+ " level_unlocked TEXT, remark01 TEXT, remark02 TEXT, remark03 TEXT, remark04 TEXT,"
				+ " remark05 TEXT, remark06 TEXT, remark07 TEXT, remark08 TEXT, remark09 TEXT,"
				+ " new_player TEXT)");
	}

	/**
	 * Drops the table, so the stored player is lost on a version bump.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS bj21_player");
		onCreate(db);
	}
}
