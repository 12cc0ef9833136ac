/*
 * Keeps one process-wide application object that other code reaches through getInstance(), and on
 * start-up initializes the Audience Network ad library and starts loading one interstitial ad. The
 * ad lives in the public interstitialAd field. isInterstitialAdLoaded() and showInterstitialAd()
 * both read that field, so they report false until the library reports the ad as loaded.
 * attachBaseContext runs before onCreate and installs multidex support.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class MainApplication extends MultiDexApplication{
    /**
     * Set in onCreate, so getInstance() returns null before the application object has been
     * created.
     */
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The library is initialized before loadInterstitialAd() builds and loads the first ad
        // object.
        AudienceNetworkAds.initialize(this);
        loadInterstitialAd();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files are available by the time
        // onCreate uses them.
        MultiDex.install(base);
    }


    /**
     * Replaces interstitialAd with a new object for the placement id from resources and starts
     * loading it. It can be called again to replace the ad. Any exception during setup is printed
     * and swallowed.
     */
    public void loadInterstitialAd() {

        try {

            interstitialAd = new InterstitialAd(MainApplication. this,
                    getString(R.string.fb_inter_placement));
            // Registers device hashes so the library serves test ads on those devices.
            AdSettings.addTestDevice("5d759daab381fc498689930349584688");
            AdSettings.addTestDevice("f57104060e041141a9e96062d5e0f716");
            AdSettings.addTestDevice("8e456f716eedcdbca745939c8e002022");
            AdSettings.addTestDevice("db58f546621c85cdf8cb57e1ba3364c6");
            AdSettings.addTestDevice("3e5ac642-64aa-4b0a-8476-9fb3d0e53e43");
            AdSettings.addTestDevice("dcc12264-563e-4bd9-98c5-3d598240f6ec");
            AdSettings.addTestDevice("8087a332-8426-4410-8981-9a776f1008a6");
            interstitialAd.loadAd();
            // Each callback only logs. None of them triggers a new load, so another ad needs
            // another call to loadInterstitialAd().
            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("onAdClicked", "--> onAdClicked");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("onAdLoaded", "--> onAdLoaded");
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    Log.e("FB interstitialAd",
                            "onError --> " + error.getErrorMessage());
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e("onInterstitialDismissed", "--> onInterstitialDismissed");

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("onInterstitialDisplayed", "--> onInterstitialDisplayed");

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("onLoggingImpression", "--> onLoggingImpression");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public InterstitialAd interstitialAd;

    /**
     * Returns true only when the current ad reports loaded. Any exception thrown while checking,
     * including one from an unassigned field, yields false.
     */
    public boolean isInterstitialAdLoaded() {
        try {
            if (interstitialAd.isAdLoaded() && interstitialAd != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }



    /**
     * Shows the ad and returns true only if it is already loaded. Otherwise, or on any exception,
     * it returns false without showing or reloading anything.
     */
    public boolean showInterstitialAd() {
        try {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

}
