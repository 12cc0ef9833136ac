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

public class RemoteSTBActivity extends AppCompatActivity {
    Vibrator vibrator;
    private AdView bannerAd;

    @Override
    public void onBackPressed() {
        // When showInterstitialAd returns true, finishing waits for the ad's dismiss or error
        // callback; otherwise the activity finishes at once.
        if (MainApplication.getInstance().showInterstitialAd()) {
            // This replaces any listener already set on the shared interstitial, so only this
            // activity receives its callbacks from here on.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // A replacement ad is requested before the activity closes.
                    loadInterstitial();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed ad still closes the activity, so back never stays unanswered.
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
        // Requires interstitialAd to be non-null on entry; after it is nulled, setAdListener is
        // called on it again, so loadInterstitialAd must leave a new instance there.
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            // The listener is detached first so the discarded ad no longer calls back into this
            // activity.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismiss, and error while the screen is open, re-enter this method, so a new
                    // ad is requested each time the current one is used up or fails.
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

    class NotWorkingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            RemoteSTBActivity.this.startActivity(new Intent(RemoteSTBActivity.this, AddTicketActivity.class));
        }
    }

    public void onClick(View view) {
        // Vibrates for 100 ms on every click routed to this handler.
        this.vibrator.vibrate(100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new banner is created and requested on each resume; onDestroy destroys the one held in
        // bannerAd.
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

        // Preloads the shared interstitial so a later back press can show it.
        if (!MainApplication.getInstance().isInterstitialAdLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must be set before txt_notworking is looked up, or findViewById returns null.
        setContentView(R.layout.activity_stbremote);
        findViewById(R.id.txt_notworking).setOnClickListener(new NotWorkingClickListener());
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }
}
