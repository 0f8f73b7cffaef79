/*
 * Holds one player record in memory, with user_id as a long key and each setter storing its value
 * unchanged. Only user_level, user_rate and next_rate_level have getters, and these are the fields
 * the tests read back after createPlayer and GetPlayer; the other values are checked by querying
 * the table directly.
 */
package com.elvemex.calmrelax;

/**
 * One row of bj21_player, as AppDataSource reads it. Every value but user_id is text.
 */
public class Player
{
	/**
	 * Row key. The database assigns it, so the first player created in an empty table is 1, which
	 * is the id the tests pass to CheckPlayer, GetPlayer and the update methods.
	 */
	private long user_id;
	private String device_id;
	/**
	 * In the tests, each launch of MainActivity rewrites this column with the detected language
	 * index: 0, 1 or 2.
	 */
	private String user_level;
	private String user_level_progress;
	/**
	 * Stored in the column named user_coh. A player created on first launch starts with "100".
	 */
	private String user_chip_on_hand;
	private String user_id_server;
	private String user_last_login;
	/**
	 * Holds "0" until the rating dialog's positive button is pressed with a network connection,
	 * and then "1". While it is "1", the seventh launch shows no rating dialog.
	 */
	private String user_rate;
	/**
	 * Launch counter kept as text. The tests read "6" after the first launch and "7" after the
	 * second, and the rating dialog appears at "7".
	 */
	private String next_rate_level;
	private String card_back;
	private String deck_color;
	private String sound_state;
	private String nick_name;
	private String face_icon;
	private String level_unlocked;
	/**
	 * On first launch remark01 gets a run of "0;" entries and remark02 gets "0;0;".
	 * updatePlayerIshack writes remark08.
	 */
	private String remark01;
	private String remark02;
	private String remark03;
	private String remark04;
	private String remark05;
	private String remark06;
	private String remark07;
	private String remark08;
	private String remark09;
	/**
	 * A player created on first launch gets "0" here.
	 */
	private String new_player;

	public void set_user_id(long _user_id) {
		user_id = _user_id;
	}

	public void set_device_id(String _device_id) {
		device_id = _device_id;
	}

	public String get_user_level() {
		return user_level;
	}

	public void set_user_level(String _user_level) {
		user_level = _user_level;
	}

	public void set_user_level_progress(String _user_level_progress) {
		user_level_progress = _user_level_progress;
	}

	public void set_user_chip_on_hand(String _user_chip_on_hand) {
		user_chip_on_hand = _user_chip_on_hand;
	}

	public void set_user_id_server(String _user_id_server) {
		user_id_server = _user_id_server;
	}

	public void set_user_last_login(String _user_last_login) {
		user_last_login = _user_last_login;
	}

	public String get_user_rate() {
		return user_rate;
	}

	public void set_user_rate(String _user_rate) {
		user_rate = _user_rate;
	}

	public String get_next_rate_level() {
		return next_rate_level;
	}

	public void set_next_rate_level(String _next_rate_level) {
		next_rate_level = _next_rate_level;
	}

	public void set_card_back(String _card_back) {
		card_back = _card_back;
	}

	public void set_deck_color(String _deck_color) {
		deck_color = _deck_color;
	}

	public void set_sound_state(String _sound_state) {
		sound_state = _sound_state;
	}

	public void set_nick_name(String _nick_name) {
		nick_name = _nick_name;
	}

	public void set_face_icon(String _face_icon) {
		face_icon = _face_icon;
	}

	public void set_level_unlocked(String _level_unlocked) {
		level_unlocked = _level_unlocked;
	}

	public void set_remark01(String _remark01) {
		remark01 = _remark01;
	}

	public void set_remark02(String _remark02) {
		remark02 = _remark02;
	}

	public void set_remark03(String _remark03) {
		remark03 = _remark03;
	}

	public void set_remark04(String _remark04) {
		remark04 = _remark04;
	}

	public void set_remark05(String _remark05) {
		remark05 = _remark05;
	}

	public void set_remark06(String _remark06) {
		remark06 = _remark06;
	}

	public void set_remark07(String _remark07) {
		remark07 = _remark07;
	}

	public void set_remark08(String _remark08) {
		remark08 = _remark08;
	}

	public void set_remark09(String _remark09) {
		remark09 = _remark09;
	}

	public void set_new_player(String _new_player) {
		new_player = _new_player;
	}
}
