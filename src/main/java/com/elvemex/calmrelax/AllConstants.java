package com.elvemex.calmrelax;

/**
 * Texts and values shared by the screens. Text rows are indexed by detected_lang: 0 simplified
 * Chinese, 1 traditional Chinese, 2 English.
 */
public class AllConstants {

	public static int detected_lang = 2;

	// the device's ANDROID_ID, set by MainActivity.get_phone_android_id
	public static String phone_id = "";

	// the package name that the store links name
	public static String[] appName = { "com.elvemex.calmrelax" };

	// rating dialog: title, message, positive button, negative button
	public static String[][] tv_mm_rating_text = {
			{ "给我们评分", "喜欢 Calm & Relax 吗？请花一点时间给我们评分，谢谢您的支持！", "现在评分", "以后再说" },
			{ "給我們評分", "喜歡 Calm & Relax 嗎？請花一點時間給我們評分，謝謝您的支持！", "現在評分", "以後再說" },
			{ "Rate us", "Enjoying Calm & Relax? Please take a moment to rate it. Thanks for your support!", "Rate now", "Later" }
	};

	// dialog boxes: title, question, OK button, Yes button, No button, no-internet message
	public static String[][] dialog_box_content = {
			{ "提示", "要退出吗？", "确定", "是", "否", "没有网络连接，请检查网络后再试。" },
			{ "提示", "要退出嗎？", "確定", "是", "否", "沒有網路連線，請檢查網路後再試。" },
			{ "Notice", "Wanna quit?", "OK", "Yes", "No", "No internet connection. Please check your network and try again." }
	};
}
