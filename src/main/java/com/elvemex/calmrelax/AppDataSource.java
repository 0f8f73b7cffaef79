/*
 * Keeps one player's profile as text columns in the SQLite table bj21_player and maps its rows to
 * Player objects. A caller constructs it with a Context, calls open() before any read or write,
 * and calls close() when done; every insert, query, update and delete uses the handle that open()
 * stores. Writes go through ContentValues keyed by column name. Reads select allColumns and pass
 * the cursor to cursorToPlayer, which reads by position. createPlayer and the full updatePlayer
 * stamp user_last_login from the clock, while each narrow update changes only its own columns.
 */
package com.elvemex.calmrelax;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppDataSource 
{


	// Database fields
	private SQLiteDatabase bj21_db;
	/**
	 * open() takes its writable handle from this helper, and close() closes through the helper
	 * rather than through the stored handle.
	 */
	private MySQLiteHelper dbHelper;
	/**
	 * Column order is a contract: cursorToPlayer reads each field by its index here, 0 for user_id
	 * through 24 for new_player. Inserting, removing or reordering a name means shifting every
	 * index there too.
	 */
	private String[] allColumns = { 
			
			"user_id",//0
			"device_id",//1
			"user_level",//2
			"user_level_progress",//3
			"user_coh", //4
			"user_id_server", //5
			"user_last_login", //6
			"user_rate", //7 0 is not rate.1 is rate
			"next_rate_level", //8 counter for rate alert
			"card_back",		//9		
			"deck_color",	//10
			"sound_state",	//11
			"nick_name",		//12
			"face_icon",		//13
			"level_unlocked",	//14
			"remark01",		//15
			"remark02",		//16
			"remark03",		//17
			"remark04",		//18
			"remark05",		//19
			"remark06",		//20
			"remark07",			//21
			"remark08",			//22
			"remark09",		//23
			"new_player"		//24
			};

	/**
	 * Only builds the helper; nothing is opened until open() runs, so open() must come before any
	 * other data method.
	 */
	public AppDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Must run before any read or write; the declared SQLException propagates when the database
	 * cannot be opened.
	 */
	public void open() throws SQLException {
		bj21_db = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Inserts a row from the 23 given values and leaves user_id out, then reads the row back so
	 * the returned Player carries the stored id and the timestamp set here.
	 */
	public Player createPlayer(String _device_id,String _userlevel,
			String _userlevel_progress,String _userchip_on_hand,
			String _userId_server,String _user_rate,
			String _next_rate_level,String _card_back,
			String _deck_color,String _sound_state,
			String _nick_name,String _face_icon,String _level_unlocked,
			String _remark01,String _remark02,String _remark03,
			String _remark04,String _remark05,String _remark06,
			String _remark07,String _remark08,String _remark09,
			String _new_player) 
	{

		ContentValues values = new ContentValues();
		values.put("device_id", _device_id);
		values.put("user_level", _userlevel);
		values.put("user_level_progress", _userlevel_progress);		
		
		values.put("user_coh", _userchip_on_hand);
		values.put("user_id_server", _userId_server);		
		// Login time comes from the clock, not from a parameter, so a new row starts with its
		// creation moment.
		values.put("user_last_login", getDateTime());
		
		values.put("user_rate",_user_rate);
		values.put("next_rate_level",_next_rate_level);
		
		values.put("card_back",_card_back);
		values.put("deck_color",_deck_color);
		
		values.put("sound_state", _sound_state);
		
		values.put("nick_name", _nick_name);
		values.put("face_icon", _face_icon);
		values.put("level_unlocked", _level_unlocked);
		
		values.put("remark01", _remark01);
		values.put("remark02", _remark02);
		values.put("remark03", _remark03);
		values.put("remark04", _remark04);
		values.put("remark05", _remark05);
		values.put("remark06", _remark06);
		values.put("remark07", _remark07);
		values.put("remark08", _remark08);
		values.put("remark09", _remark09);
		
		values.put("new_player", _new_player);		 
		
		// insert returns the new row ID, or -1 on failure; the lookup below matches that value
		// against user_id, and an empty result leaves cursorToPlayer with no row to read.
		long userId = bj21_db.insert("bj21_player", null,
				values);
		
		Cursor cursor = bj21_db.query("bj21_player", allColumns,
				"user_id = " + userId, null, null, null,
				null);

		// Without moveToFirst the cursor sits before the first row and every getter in
		// cursorToPlayer throws.
		cursor.moveToFirst();
		Player newPlayer = cursorToPlayer(cursor);
		cursor.close();
		return newPlayer;
	}

	/**
	 * Formats the current time as day/month/year and then 24-hour hours:minutes:seconds, with
	 * two-digit fields except the four-digit year; because the day comes first, these strings do
	 * not sort in time order as text.
	 */
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"dd/MM/yyyy HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * Overwrites every column except user_id and resets user_last_login to now. Callers must pass
	 * current values for fields they mean to keep, since null or stale arguments replace what is
	 * stored. An id with no row updates nothing and raises no error.
	 */
	public void updatePlayer(long player_user_id,String _device_id,String _userlevel,
			String _userlevel_progress,String _userchip_on_hand,
			String _userId_server,String _user_rate,
			String _next_rate_level,String _card_back,
			String _deck_color,String _sound_state,
			String _nick_name,String _face_icon,String _level_unlocked,
			String _remark01,String _remark02,String _remark03,
			String _remark04,String _remark05,String _remark06,
			String _remark07,String _remark08,String _remark09,
			String _new_player) 
	{
		ContentValues values = new ContentValues();

		values.put("device_id", _device_id);
		values.put("user_level", _userlevel);
		values.put("user_level_progress", _userlevel_progress);		
		
		values.put("user_coh", _userchip_on_hand);
		values.put("user_id_server", _userId_server);		
		values.put("user_last_login", getDateTime());		
		
		values.put("user_rate",_user_rate);
		values.put("next_rate_level",_next_rate_level);	
		
		values.put("card_back",_card_back);
		values.put("deck_color",_deck_color);
		
		values.put("sound_state", _sound_state);
		
		values.put("nick_name", _nick_name);
		values.put("face_icon", _face_icon);
		values.put("level_unlocked", _level_unlocked);
		
		values.put("remark01", _remark01);
		values.put("remark02", _remark02);
		values.put("remark03", _remark03);
		values.put("remark04", _remark04);
		values.put("remark05", _remark05);
		values.put("remark06", _remark06);
		values.put("remark07", _remark07);
		values.put("remark08", _remark08);
		values.put("remark09", _remark09);
		
		values.put("new_player", _new_player);	
		
		bj21_db.update("bj21_player", values, "user_id=" + player_user_id, null);
	}


	/**
	 * Writes these five columns in one update statement so they change together; other columns,
	 * including the login time, keep their stored values.
	 */
	public void updatePlayerChipAndLevel(long player_user_id,String _userlevel,
			String _userlevel_progress,String _userchip_on_hand,
			String _level_unlocked,
			String _remark02) 
	{
		ContentValues values = new ContentValues();
		
		values.put("user_level", _userlevel);
		values.put("user_level_progress", _userlevel_progress);	
		values.put("user_coh", _userchip_on_hand);
		values.put("level_unlocked", _level_unlocked);
		values.put("remark02", _remark02);
		
		bj21_db.update("bj21_player", values, "user_id=" + player_user_id, null);
	}
	
	/**
	 * This and the single-purpose updates below each set only their own one or two columns for the
	 * given id and ignore the affected-row count, so an id with no row goes unnoticed.
	 */
	public void updatePlayerRemark03(long player_user_id,String _remark03) 
	{
		ContentValues values = new ContentValues();
		
		values.put("remark03", _remark03);
		
		bj21_db.update("bj21_player", values, "user_id=" + player_user_id, null);
	}
	
	public void updatePlayerRemark07(long player_user_id,String _remark07) 
	{
		ContentValues values = new ContentValues();
		
		values.put("remark07", _remark07);
		
		bj21_db.update("bj21_player", values, "user_id=" + player_user_id, null);
	}
	
	public void updatePlayerLevel(long player_user_id,String _level) 
	{
		ContentValues values = new ContentValues();
		
		values.put("user_level", _level);
		
		bj21_db.update("bj21_player", values, "user_id=" + player_user_id, null);
	}
	
	public void updatePlayerNextRateLevel(long playerid,String _newrate) 
	{
		ContentValues values = new ContentValues();
		
		values.put("next_rate_level", _newrate);
		
		bj21_db.update("bj21_player", values, "user_id=" + playerid, null);
	}
	
	/**
	 * Writes remark08, which cursorToPlayer reads at index 22.
	 */
	public void updatePlayerIshack(long playerid,String newishack) 
	{
		ContentValues values = new ContentValues();
		
		values.put("remark08", newishack);
		
		bj21_db.update("bj21_player", values, "user_id=" + playerid, null);
	}
	
	/**
	 * Unlike createPlayer and updatePlayer, this takes the login time from the caller, so the
	 * stored text follows the caller's format rather than getDateTime's.
	 */
	public void updatePlayerLastLogin(long playerid,String _user_last_login,String _remark09) 
	{
		ContentValues values = new ContentValues();
		
		values.put("user_last_login", _user_last_login);
		values.put("remark09", _remark09);
		
		bj21_db.update("bj21_player", values, "user_id=" + playerid, null);
	}
	
	public void updatePlayerChipOnHand(long player_user_id,String coh1,String _remark01) 
	{
		ContentValues values = new ContentValues();
		
		values.put("user_coh", coh1);
		values.put("remark01", _remark01);
		
		bj21_db.update("bj21_player", values, "user_id=" + player_user_id, null);
	}
	
	public void updatePlayerRateStatus(long userid,String userrate1) 
	{
		ContentValues values = new ContentValues();
		
		values.put("user_rate", userrate1);	
		
		bj21_db.update("bj21_player", values, "user_id=" + userid, null);
	}
	
	public void updatePlayerCardBack(long userid,String cardback) 
	{
		ContentValues values = new ContentValues();
		
		values.put("card_back", cardback);	
		
		bj21_db.update("bj21_player", values, "user_id=" + userid, null);
	}
	
	public void updatePlayerDeckColor(long userid,String deckcolor) 
	{
		ContentValues values = new ContentValues();
		
		values.put("deck_color", deckcolor);	
		
		bj21_db.update("bj21_player", values, "user_id=" + userid, null);
	}
	
	public void updatePlayerNewPlayer(long userid,String newplayer) 
	{
		ContentValues values = new ContentValues();
		
		values.put("new_player", newplayer);
		
		bj21_db.update("bj21_player", values, "user_id=" + userid, null);
	}
	
	public void updatePlayerSound(long userid,String soundstate) 
	{
		ContentValues values = new ContentValues();
		
		values.put("sound_state", soundstate);
		
		bj21_db.update("bj21_player", values, "user_id=" + userid, null);
	}
	
	public void updatePlayerFace(long userid,String newicon) 
	{
		ContentValues values = new ContentValues();
		
		values.put("face_icon", newicon);
		
		bj21_db.update("bj21_player", values, "user_id=" + userid, null);
	}
	
	public void updatePlayerNickName(long userid,String newnickname) 
	{
		ContentValues values = new ContentValues();
		
		values.put("nick_name", newnickname);
		
		bj21_db.update("bj21_player", values, "user_id=" + userid, null);
	}
	
	public void updatePlayerServerID(long userid,String newserverid) 
	{
		ContentValues values = new ContentValues();
		
		values.put("user_id_server", newserverid);
		
		bj21_db.update("bj21_player", values, "user_id=" + userid, null);
	}
	
	
	/**
	 * The message goes to standard output before the delete; an id with no row deletes nothing.
	 */
	public void deletePlayer(long player_user_id) {
		
		System.out.println("Comment deleted with id: " + player_user_id);
		bj21_db.delete("bj21_player",
				"user_id = " + player_user_id, null);
		
	}
	
	

	/**
	 * Reports whether any row has this user_id by counting query results. Run it before GetPlayer,
	 * which assumes the row is present.
	 */
	public boolean CheckPlayer(long player_user_id) {
		
		boolean PlayerExist=false;

		Cursor cursor = bj21_db.query("bj21_player", allColumns,
				"user_id = " + player_user_id, null, null, null,
				null);

		if(cursor.getCount()>0)
		{
			PlayerExist=true;
		}
		
		cursor.close();
		return PlayerExist;
	}

	/**
	 * With no matching row, moveToFirst finds nothing and cursorToPlayer throws, so callers check
	 * with CheckPlayer first, as MainActivity.initSQLiteDB does.
	 */
	public Player GetPlayer(long player_user_id) {
		
		Cursor cursor = bj21_db.query("bj21_player", allColumns,
				"user_id = " + player_user_id, null, null, null,
				null);

		cursor.moveToFirst();
		Player u = cursorToPlayer(cursor);
		cursor.close();
		return u;
	}

	/**
	 * Copies the current cursor row into a new Player by position, in allColumns order; the cursor
	 * must already sit on a row, and the caller closes it.
	 */
	private Player cursorToPlayer(Cursor cursor) {
		Player player = new Player();
		player.set_user_id(cursor.getLong(0));
		player.set_device_id(cursor.getString(1));
		player.set_user_level(cursor.getString(2));
		player.set_user_level_progress(cursor.getString(3));
		player.set_user_chip_on_hand(cursor.getString(4));
		player.set_user_id_server(cursor.getString(5));
		player.set_user_last_login(cursor.getString(6));
		player.set_user_rate(cursor.getString(7));
		player.set_next_rate_level(cursor.getString(8)); //counter for rate alert
		player.set_card_back(cursor.getString(9));//9
		player.set_deck_color(cursor.getString(10));//10
		player.set_sound_state(cursor.getString(11)); //11
		player.set_nick_name(cursor.getString(12)); //12
		player.set_face_icon(cursor.getString(13)); //13
		player.set_level_unlocked(cursor.getString(14)); //14
		player.set_remark01(cursor.getString(15)); //15
		player.set_remark02(cursor.getString(16));	//16
		player.set_remark03(cursor.getString(17));	//17
		player.set_remark04(cursor.getString(18));	//18
		player.set_remark05(cursor.getString(19));	//19
		player.set_remark06(cursor.getString(20));	//20
		player.set_remark07(cursor.getString(21));	//21
		player.set_remark08(cursor.getString(22));  //22 is-hack flag
		player.set_remark09(cursor.getString(23));  //23
		player.set_new_player(cursor.getString(24)); //24
		return player;
	}

}
