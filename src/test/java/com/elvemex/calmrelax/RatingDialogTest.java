/*
 * Checks the two buttons of the rating dialog opened by show_rating_alert2. With a network, rate
 * now stores user_rate "1" and starts a view intent for the app's store page by package name,
 * falling back to the web store address when no activity resolves the market link. Without a
 * network, it stores nothing and shows the no-internet dialog instead. Later shows the
 * interstitial ad when one has loaded, and otherwise replaces it with a new ad object.
 */
package com.elvemex.calmrelax;

import static com.elvemex.calmrelax.MainActivityTest.goOffline;
import static com.elvemex.calmrelax.MainActivityTest.launch;
import static com.elvemex.calmrelax.MainActivityTest.playerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    /**
     * Clicks a button on the most recently shown dialog, which at each call site is the rating
     * dialog just opened.
     */
    private static void click(DialogAction button) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(button).performClick();
    }

    @Test
    public void rateNowOnlineSavesRatedAndOpensMarketLink() {
        MainActivity activity = launch();
        activity.show_rating_alert2();
        click(DialogAction.POSITIVE);

        assertEquals("1", playerRow("user_rate")[0]);
        // Robolectric records the started intent here without resolving it, so the market link
        // itself is what gets started.
        assertEquals(Uri.parse("market://details?id=com.elvemex.calmrelax"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void rateNowFallsBackToWebStoreWhereNoAppTakesMarketLinks() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checks on, starting the market intent fails because nothing resolves it.
        // Only the web address has a registered activity, so the activity's fallback intent is the
        // one recorded.
        shadowOf(app).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.elvemex.calmrelax");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);

        MainActivity activity = launch();
        activity.show_rating_alert2();
        click(DialogAction.POSITIVE);

        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void rateNowOfflineSavesNothingAndShowsNoInternetDialog() {
        MainActivity activity = launch();
        // Going offline after launch keeps the online startup but makes rate now find no
        // connection.
        goOffline();
        activity.show_rating_alert2();
        click(DialogAction.POSITIVE);

        // The rating stays at "0", so the dialog can be shown again on a later launch.
        assertEquals("0", playerRow("user_rate")[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        String[] texts = AllConstants.dialog_box_content[AllConstants.detected_lang];
        assertEquals(texts[0], dialog.getTitleView().getText().toString());
        assertEquals(texts[5], dialog.getContentView().getText().toString());
        assertEquals(texts[2], dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
    }

    @Test
    public void laterShowsLoadedInterstitialElseAsksForNewOne() {
        MainActivity activity = launch();
        // The ad requested at startup has finished loading by the end of launch.
        InterstitialAd loaded = ReflectionHelpers.getField(activity, "mInterstitialAd");
        assertTrue(loaded.isLoaded());

        activity.show_rating_alert2();
        click(DialogAction.NEGATIVE);
        // shown: the same ad, closed at once and loading again
        assertSame(loaded, ReflectionHelpers.getField(activity, "mInterstitialAd"));
        assertFalse(loaded.isLoaded());

        // The reload requested on close has not run yet, because the looper was not idled. This
        // second Later therefore finds no loaded ad, and the activity builds a new InterstitialAd.
        activity.show_rating_alert2();
        click(DialogAction.NEGATIVE);
        assertNotSame(loaded, ReflectionHelpers.getField(activity, "mInterstitialAd"));
    }
}
