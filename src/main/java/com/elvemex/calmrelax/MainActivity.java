/*
 * Shows a web page in a WebView, online when a network is up and from the bundled asset otherwise,
 * behind a logo overlay that hides after five seconds. onCreate fixes the order: views first, then
 * the player database, whose row 1 DetectLocale and the launch counter read and update, then the
 * interstitial ad, then the page. The counter kept in next_rate_level triggers a rating dialog
 * that leads to the store, a no-internet notice or an interstitial. Back asks before quitting, and
 * the banner ad loads only after the overlay hides.
 */
package com.elvemex.calmrelax;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    final String OnlineURL = "https://www.relaxapps.example/apps/mm/mm_main.php";
    final String OfflineURL = "file:///android_asset/html/mm_main.html";

    private WebView wv1;
    private RelativeLayout rl_logo;

	// db
	private AppDataSource datasource;
	private Player oldplayer;

    //Admob
    private InterstitialAd mInterstitialAd;

	private String sDefSystemLanguage;
	private Locale current;
	private int tap_count = 1;
    private int which_screen_level = 0;

    private String[] btn_freq = "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;".split(";");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init_object();
        init_webview();
		// Must precede DetectLocale and the launch counter, which both use the datasource and
		// oldplayer set here.
		initSQLiteDB();
		DetectLocale();

        // Assigned before loadInterstitial, which loads into this field.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        if(isNetworkAvailable())
            wv1.loadUrl(OnlineURL);
        else
            wv1.loadUrl(OfflineURL);

        // The same 5000 ms also delays the banner request, which runs only after the logo hides.
        ShowLoading(5000);

        // A fresh row stores "5", so the first launch counts 6 and the second reaches 7, the first
        // prompt; later prompts fall on 14, 21 and so on while user_rate stays "0". parseInt
        // throws if the column holds non-numeric text.
        tap_count = Integer.parseInt(oldplayer.get_next_rate_level());
        Log.d("Debug check","tap_count="+tap_count);
        tap_count++;

        // ask for a rating on every 7th launch until the user has rated
        if((tap_count%7)==0)
        {
            if(oldplayer.get_user_rate().equalsIgnoreCase("0"))
            {
                show_rating_alert2();
            }
        }

        oldplayer.set_next_rate_level(String.valueOf(tap_count));
        // Saved on every launch, whether or not the dialog showed, so the count survives restarts;
        // row 1 is the only player row this activity uses.
        datasource.updatePlayerNextRateLevel(1, oldplayer.get_next_rate_level());
        Log.d("Debug check","oldplayer.get_next_rate_level()="+oldplayer.get_next_rate_level());
    }

	@Override
	protected void onDestroy() {
		// The database opened in initSQLiteDB stays open for the activity's whole life and is
		// closed only here.
		datasource.close();
		super.onDestroy();
	}

	public void init_webview() {
		wv1 = findViewById(R.id.wv1);
				
		// client associated with the webview to handle page loading errors
		wv1.setWebViewClient(new WebClient());
				
		wv1.setBackgroundColor(Color.WHITE);
				
		// retrieve settings applied to the page view
		WebSettings webSettings = wv1.getSettings();
		// Lets the page start audio or video without a tap.
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		// Each load fetches from the network instead of the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// DOM storage and databases let the page keep its own state, which the cookie wipe below
		// does not touch.
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		// Always use wide viewport
		webSettings.setUseWideViewPort(true);
				
		// Cookies are cleared each time the activity is created, so the page sees none from an
		// earlier run.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
	}

    public void init_object()
    {
        rl_logo = findViewById(R.id.rl_logo);
        rl_logo.setVisibility(View.VISIBLE);
    }

    public void ShowLoading(int delayMillis)
    {
        // The Handler binds to the calling thread, the main thread when called from onCreate, so
        // the view change runs there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                RelativeLayout rl_logo = findViewById(R.id.rl_logo);
                rl_logo.setVisibility(View.GONE);
                init_AdView();
            }
        }, delayMillis);
    }

    /**
     * Back opens the quit dialog instead of finishing, and the activity then closes only through
     * the dialog's Yes button. Other keys, such as volume, keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Wanna_quit_alert1();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Yes swaps the WebView to the bundled page and then finishes the activity; No only closes the
     * dialog.
     */
    public void Wanna_quit_alert1()
    {
        new MaterialDialog.Builder(this)
                .title("Calm & Relax")
                .content("Wanna quit?")
                .positiveText("Yes")
                .iconRes(R.drawable.btn_meditate_1_50_50)
                .negativeText("No")
                .titleColorRes(R.color.red)
                .contentColor(Color.WHITE)
                .dividerColorRes(R.color.purple)
                .backgroundColorRes(R.color.colorPrimaryDark)
                .positiveColorRes(R.color.yellow)
                .neutralColorRes(R.color.red)
                .negativeColorRes(R.color.yellow)
                .widgetColorRes(R.color.red)
                .buttonRippleColorRes(R.color.red)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
						wv1.loadUrl(OfflineURL);
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })
                .show();
    }


    /**
     * Initialises the Mobile Ads SDK with the app id from resources, then requests a banner for
     * adView; ShowLoading's delayed task is what calls it.
     */
    public void init_AdView()
    {
        // Load an ad into the AdMob banner view.
        MobileAds.initialize(this,getResources().getString(R.string.admob_app_id));
        AdView adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

	/**
	 * False when there is no active network, as in airplane mode; a network that is still
	 * connecting counts as available.
	 */
	private Boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

    // database procedures

	public void initSQLiteDB()
	{
		// These defaults apply only when no row 1 exists; an existing row loads unchanged.
		// next_rate_level "5" with user_rate "0" places the first rating prompt on the second
		// launch.
		String tmp_level = "0";
		String tmp_progress = "0.0";
		String tmp_coh = "100";
		String tmp_serverid = "000000";
		String tmp_rate = "0";
		String tmp_nextlevel = "5";
		String tmp_cardback = "1";
		String tmp_deckcolor = "0";
		String tmp_soundstat = "1";
		String tmp_nickname = "player";
		String tmp_faceicon = "1";
		String tmp_levelunlocked = "0";
		String tmp_remark01 = "0;0;0;0;0;0;0;0;0;0;0;0;0;";
        String tmp_remark02 = "0;0;";
        String tmp_remark03 = "0";
        String tmp_remark04 = "0";
        String tmp_remark05 = "0";
        String tmp_remark06 = "0";
        String tmp_remark07 = "0";
        String tmp_remark08 = "0";
        String tmp_remark09 = "0";
		String tmp_new = "0";

		datasource = new AppDataSource(this);
		datasource.open();
		if(datasource.CheckPlayer(1))
		{
			oldplayer = datasource.GetPlayer(1);
		}
		else
		{
			oldplayer = datasource.createPlayer(get_phone_android_id(), tmp_level,
					tmp_progress, tmp_coh,
					tmp_serverid, tmp_rate,
					tmp_nextlevel, tmp_cardback,
					tmp_deckcolor, tmp_soundstat,
					tmp_nickname, tmp_faceicon,
					tmp_levelunlocked,
					tmp_remark01, tmp_remark02, tmp_remark03,
					tmp_remark04, tmp_remark05, tmp_remark06,
					tmp_remark07, tmp_remark08, tmp_remark09,
					tmp_new);
		}

	}

	/**
	 * Text comes from tv_mm_rating_text at the index DetectLocale stored, so DetectLocale must run
	 * first. Yes, when online, saves user_rate "1" before opening the store, which stops later
	 * prompts. Offline it shows the no-internet notice and leaves user_rate "0", so the prompt
	 * returns at the next multiple of 7. No shows an interstitial.
	 */
	public void show_rating_alert2() {

		new MaterialDialog.Builder(this)
				.title(AllConstants.tv_mm_rating_text[AllConstants.detected_lang][0])
				.content(AllConstants.tv_mm_rating_text[AllConstants.detected_lang][1])
				.positiveText(AllConstants.tv_mm_rating_text[AllConstants.detected_lang][2])
				.iconRes(R.drawable.rate1)
				.negativeText(AllConstants.tv_mm_rating_text[AllConstants.detected_lang][3])
				.titleColorRes(R.color.red)
				.contentColor(Color.DKGRAY)
				.dividerColorRes(R.color.purple)
				.backgroundColorRes(R.color.white)
				.positiveColorRes(R.color.darkgreen)
				.neutralColorRes(R.color.darkred)
				.negativeColorRes(R.color.darkred)
				.widgetColorRes(R.color.red)
				.buttonRippleColorRes(R.color.red)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						if(isNetworkAvailable())
						{
							oldplayer.set_user_rate("1");
							datasource.updatePlayerRateStatus(1, oldplayer.get_user_rate());
							try {
								startActivity(
									new Intent(android.content.Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + AllConstants.appName[0])));
							} catch (ActivityNotFoundException anfe) {
								// Falls back to the store's web page when no app handles market:
								// links.
								startActivity(new Intent(android.content.Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id=" + AllConstants.appName[0])));
							}
						}
						else
						{
							AlertNoInternet();
						}
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						showInterstitial();
					}
				})
				.show();
	}

	/**
	 * Title, message and button come from dialog_box_content entries 0, 5 and 2 for the detected
	 * language; the button only dismisses.
	 */
	public void AlertNoInternet() {

		new MaterialDialog.Builder(this)
				.title(AllConstants.dialog_box_content[AllConstants.detected_lang][0])
				.content(AllConstants.dialog_box_content[AllConstants.detected_lang][5])
				.positiveText(AllConstants.dialog_box_content[AllConstants.detected_lang][2])
				.iconRes(android.R.drawable.ic_dialog_alert)
				.titleColorRes(R.color.yellow)
				.contentColor(Color.WHITE)
				.dividerColorRes(R.color.purple)
				.backgroundColorRes(R.color.colorPrimaryDark)
				.positiveColorRes(R.color.yellow)
				.neutralColorRes(R.color.red)
				.negativeColorRes(R.color.yellow)
				.widgetColorRes(R.color.red)
				.buttonRippleColorRes(R.color.red)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {

					}
				})
				.show();
	}

    //interstitial admob

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // Starts the next load as soon as an ad closes, so a later showInterstitial can
                // find a loaded ad.
                loadInterstitial();
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise reload the ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // When no ad is ready, nothing shows this time; a fresh instance starts loading for a
            // later call.
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();
        }
    }

    /**
     * Loads into whatever mInterstitialAd currently holds, so the field must be assigned first.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    //get phone id
    public String get_phone_android_id()
	{
		// Also stores the id in AllConstants.phone_id. In this activity only initSQLiteDB calls
		// it, when creating the player row, so device_id is written once.
		AllConstants.phone_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return AllConstants.phone_id;
	}

    /**
     * Maps the locale to an index: language zh with zh_CN in the system locale text gives 0, any
     * other zh locale such as zh_TW gives 1, and anything else, e.g. en_US, gives 2. The index
     * goes to AllConstants.detected_lang and overwrites user_level of row 1 on every launch.
     */
    public void DetectLocale()
	{
		sDefSystemLanguage= Locale.getDefault().getLanguage();
		Log.d("Debug check:", "" + sDefSystemLanguage);

		// The language above comes from the default locale, while this value comes from the system
		// configuration, so the two checks can see different locales.
		current = Resources.getSystem().getConfiguration().locale;
		Log.d("Debug check:", "Current=" + current);
		Log.d("Debug check:", "" + current+String.valueOf(current).indexOf("zh_CN"));

		String tmp_lang_index = "0";
		if(sDefSystemLanguage.equalsIgnoreCase("zh")) {
			if(String.valueOf(current).indexOf("zh_CN")!=-1) {
				tmp_lang_index = "0"; //simplified chinese
			}
			else {
				tmp_lang_index = "1"; //traditional chinese
			}
		}
		else
		{
			tmp_lang_index = "2";
		}

		Log.d("Debug check:", "tmp_lang_index=" + tmp_lang_index);

		AllConstants.detected_lang = Integer.parseInt(tmp_lang_index);
		oldplayer.set_user_level(tmp_lang_index);
		datasource.updatePlayerLevel(1, oldplayer.get_user_level());
	}

	public class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens inside this WebView rather than an external browser; returning true
			// after loading it here consumes the navigation.
			view.loadUrl(url);
			Log.e("URL", "URL " + url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
			// Any certificate error cancels the load, so such a page does not display.
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
	}

}
