/*
 * Shows the TV remote screen in fixed portrait orientation, with a "not working" link that opens
 * AddTicketActivity and a vibrate handler for its buttons. Ads are shared through the
 * MainApplication singleton. onResume swaps in a new banner and requests an interstitial when none
 * is loaded. onBackPressed lets a shown interstitial decide when the screen finishes.
 * loadInterstitial keeps that shared interstitial replenished through listener callbacks that call
 * it again.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.MainApplication;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.R;

public class RemoteTVActivity extends AppCompatActivity {
    /**
     * Set in onCreate from the system vibrator service, so onClick works only after onCreate has
     * run.
     */
    Vibrator vibrator;
    /**
     * The banner now in the fl_adplaceholder container; null until the first onResume.
     */
    private AdView bannerAd;

    /**
     * Attached in onCreate to the txt_notworking view; each tap starts a new AddTicketActivity.
     */
    class NotWorkingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            RemoteTVActivity.this.startActivity(new Intent(RemoteTVActivity.this, AddTicketActivity.class));
        }
    }

    /**
     * Finishes at once when showInterstitialAd() returns false; otherwise the listener set below
     * finishes the screen only after the ad is dismissed or fails.
     */
    @Override
    public void onBackPressed() {
        if (MainApplication.getInstance().showInterstitialAd()) {
            // The listener is attached after showInterstitialAd() returns and replaces any
            // listener the shared ad held, so from now on its callbacks finish this screen.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Requests a replacement before finishing, because the dismissed ad has been
                    // used.
                    loadInterstitial();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");

                }
            });
        } else {
            finish();
        }
    }

    // Replaces the interstitial ad with a fresh one when the current one is no longer loaded.
    private void loadInterstitial() {
        // Assumes interstitialAd is non-null; nothing happens while the current ad still reports
        // itself loaded.
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            // Cleared before loadInterstitialAd, which must store a new instance there, because
            // the next line sets a listener on whatever it leaves.
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismiss, and error while the screen is open, call this method again,
                    // requesting a new ad whenever the current one is spent or fails.
                    loadInterstitial();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Once the screen is left, a failed load is not retried.
                    if (!isFinishing()) {
                        loadInterstitial();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds and requests another banner; onDestroy destroys the one in bannerAd.
        // The banner of the previous resume is taken out and destroyed before a new one is added.
        if (bannerAd != null) {
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(bannerAd);
            bannerAd.destroy();
        }
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);
        // Request an ad
        bannerAd.loadAd();

        // Makes sure an interstitial is loading before back can be pressed.
        if (!MainApplication.getInstance().isInterstitialAdLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys only the banner from the last resume; earlier ones were destroyed in onResume.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /**
     * Vibrates for 100 ms; its public void (View) signature is the form a layout's android:onClick
     * attribute binds to.
     */
    public void onClick(View view) {
        this.vibrator.vibrate(100);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_tvremote);

        findViewById(R.id.txt_notworking).setOnClickListener(new NotWorkingClickListener());
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }
}
