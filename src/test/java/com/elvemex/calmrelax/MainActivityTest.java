/*
 * Drives MainActivity under Robolectric and checks its startup: the logo overlay, the WebView
 * settings, and which page it loads online or offline. It also checks the timed hiding of the
 * overlay and the banner load, the back-key quit dialog, link and SSL handling, creating and
 * reusing player row 1, storing the language index, and the launch counter that brings up the
 * rating dialog. Its static helpers launch an activity, read columns of row 1 straight from the
 * database and cut the network, and RatingDialogTest and AppDataSourceTest reuse them.
 */
package com.elvemex.calmrelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through creation to resumed. Each call builds a new activity over
     * the same database, so calling it twice in one test counts as a second app launch.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens its own helper on the same database file, so it sees what AppDataSource wrote. Values
     * come back in the order the columns were asked for, and the test fails if row 1 does not
     * exist.
     */
    static String[] playerRow(String... columns) {
        Context context = RuntimeEnvironment.getApplication();
        Cursor c = new MySQLiteHelper(context).getReadableDatabase()
                .query("bj21_player", columns, "user_id = 1", null, null, null, null);
        assertTrue(c.moveToFirst());
        String[] row = new String[columns.length];
        for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
        c.close();
        return row;
    }

    /**
     * With no active network info, the activity's connectivity check reports no connection. Called
     * before launch, it selects the offline page; called after launch, it only affects later
     * checks such as the one behind rate now.
     */
    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.wv1);
    }

    @Test
    public void startShowsOverlayAndLoadsOnlinePageInConfiguredWebView() {
        // The cookie is set before launch, so the null read afterwards shows that startup cleared
        // the cookie store.
        CookieManager.getInstance().setCookie("https://www.relaxapps.example", "a=1");
        MainActivity activity = launch();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_logo).getVisibility());
        WebSettings settings = webView(activity).getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertNull(CookieManager.getInstance().getCookie("https://www.relaxapps.example"));
        assertEquals(activity.OnlineURL, shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void startWithoutNetworkLoadsOfflinePage() {
        goOffline();
        MainActivity activity = launch();

        assertEquals("file:///android_asset/html/mm_main.html",
                shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void overlayHidesAndBannerIsAskedForAdAfter5000ms() {
        // The delay is measured from before launch, so idling to beforeLaunch + 4999 stops short
        // of 5000 ms even if launch moved the clock. For example, if both readings are 100, it
        // idles 4999 ms.
        long beforeLaunch = SystemClock.uptimeMillis();
        MainActivity activity = launch();
        long afterLaunch = SystemClock.uptimeMillis();
        FrameLayout adView = activity.findViewById(R.id.adView);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(beforeLaunch + 4999 - afterLaunch));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_logo).getVisibility());
        assertEquals(0, adView.getChildCount());

        // Idling to afterLaunch + 5000 passes the 5000 ms mark even if the task was posted as late
        // as the end of launch. The overlay is then gone, and the banner's loadAd has added its
        // single child view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterLaunch + 5000 - SystemClock.uptimeMillis()));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_logo).getVisibility());
        assertEquals(1, adView.getChildCount());
    }

    @Test
    public void backShowsQuitDialogWhoseNoStaysAndYesFinishes() {
        MainActivity activity = launch();

        // Back is consumed and opens the quit dialog. Volume up, checked below, returns false and
        // is left to the system.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wanna quit?", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        // No closes the dialog and leaves both the activity and the online page as they were.
        assertFalse(activity.isFinishing());
        assertEquals(activity.OnlineURL, shadowOf(webView(activity)).getLastLoadedUrl());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Yes finishes the activity and also switches the WebView to the offline page.
        assertTrue(activity.isFinishing());
        assertEquals(activity.OfflineURL, shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void webClientKeepsLinksInWebViewAndCancelsSslErrors() {
        WebView view = webView(launch());
        WebViewClient client = shadowOf(view).getWebViewClient();

        // Returning true with the URL now loaded in the same view means links never leave the
        // WebView.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.org/page"));
        assertEquals("https://example.org/page", shadowOf(view).getLastLoadedUrl());

        boolean[] cancelled = {false};
        // A handler that only records cancel() shows that an SSL error cancels the load rather
        // than proceeding.
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void firstLaunchCreatesPlayerRowAndLaterLaunchesReuseIt() {
        Context context = RuntimeEnvironment.getApplication();
        // This ANDROID_ID ends up in both AllConstants.phone_id and the row's device_id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        launch();
        assertEquals("a1b2c3", AllConstants.phone_id);
        String[] columns = {"device_id", "user_level_progress", "user_coh", "user_id_server",
                "user_rate", "nick_name", "remark01", "remark02", "new_player"};
        // These are the defaults the activity writes for a new player on first launch.
        String[] created = {"a1b2c3", "0.0", "100", "000000", "0", "player",
                "0;0;0;0;0;0;0;0;0;0;0;0;0;", "0;0;", "0"};
        assertEquals(String.join("|", created), String.join("|", playerRow(columns)));

        AppDataSource data = new AppDataSource(context);
        data.open();
        // The nickname is changed between launches, so if the second launch created the row again,
        // the nickname would be lost and there would be a second row.
        data.updatePlayerNickName(1, "kept");
        launch();
        assertEquals("kept", playerRow("nick_name")[0]);
        assertEquals(1, DatabaseUtils.queryNumEntries(new MySQLiteHelper(context).getReadableDatabase(), "bj21_player"));
    }

    @Test
    public void detectLocaleStoresLanguageIndexInUserLevel() {
        // Each launch rewrites user_level with the language index of the current qualifiers, not
        // only the first launch, which is why the same row changes from "0" to "1" to "2".
        String[][] cases = {{"zh-rCN", "0"}, {"zh-rTW", "1"}, {"en-rUS", "2"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            launch();
            assertEquals(c[0], c[1], playerRow("user_level")[0]);
            assertEquals(c[0], Integer.parseInt(c[1]), AllConstants.detected_lang);
        }
    }

    @Test
    public void secondLaunchIsSeventhAndAsksForRating() {
        launch();
        // The first launch leaves the counter at "6" and shows no dialog.
        assertEquals("6", playerRow("next_rate_level")[0]);
        assertNull(ShadowDialog.getLatestDialog());

        launch();
        assertEquals("7", playerRow("next_rate_level")[0]);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expected texts are the row of AllConstants.tv_mm_rating_text selected by the
        // detected language.
        String[] texts = AllConstants.tv_mm_rating_text[AllConstants.detected_lang];
        assertEquals(texts[0], dialog.getTitleView().getText().toString());
        assertEquals(texts[1], dialog.getContentView().getText().toString());
        assertEquals(texts[2], dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals(texts[3], dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
    }

    @Test
    public void ratedPlayerIsNotAskedOnSeventhLaunch() {
        launch();
        AppDataSource data = new AppDataSource(RuntimeEnvironment.getApplication());
        data.open();
        // Marks the player as rated between the two launches, so the counter still reaches "7" but
        // the dialog is not shown.
        data.updatePlayerRateStatus(1, "1");

        launch();
        assertEquals("7", playerRow("next_rate_level")[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
