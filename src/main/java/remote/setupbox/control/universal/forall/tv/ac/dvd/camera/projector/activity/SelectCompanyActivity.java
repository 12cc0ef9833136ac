/*
 * Shows a searchable, alphabetically sorted list of brand names for the device category passed in
 * the "id" intent extra, and runs the ad flow around that list. With no network or on first
 * launch, onCreate only shows a dialog. Otherwise it lays out the screen and calls setupHeader,
 * bindViews and setupSearch in that order, and onResume then requests an interstitial and replaces
 * the banner. Each edit to the search box, already limited by charFilter and a 20-character cap,
 * rebuilds the adapter's list from the full companies list. The more-apps button and the back
 * press both try to show the interstitial held by MainApplication, with listeners that toggle the
 * more-apps and blast buttons or open MainActivity.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.MainApplication;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.R;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.a.CompanyNameAdapter;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.AppUtils;

public class SelectCompanyActivity extends AppCompatActivity {

    /**
     * These public static fields are set in onCreate and bindViews, so other classes can read them
     * without a reference to the activity; each new onCreate overwrites the values left by the
     * previous screen.
     */
    public static SelectCompanyActivity instance;
    public static RecyclerView recyclerView;
    public static String deviceType;
    public static String imageName;
    public static TextView noDataView;
    /**
     * Starts true and is set to false only by a click on the more-apps button; after that,
     * onResume no longer calls loadInterstitialAd for this screen.
     */
    Boolean showAds = true;
    ImageView clearButton;
    ImageView moreAppsButton;
    ImageView blastButton;
    EditText searchEditText;
    /**
     * Holds the shown list, which the search listener replaces through setCompanyNames while
     * companies keeps every brand.
     */
    CompanyNameAdapter adapter;
    /**
     * Stays empty when the id extra matches none of the categories in setupSearch, so the list
     * then shows nothing.
     */
    ArrayList<String> companies = new ArrayList<>();
    /**
     * Holds only the most recent banner; onResume and onDestroy use it to remove or destroy that
     * banner.
     */
    private AdView adView;
    /**
     * Because a space is in this set, the search box cannot contain spaces; letters and digits
     * outside the set pass through.
     */
    private String blockedChars = "\u03C0"  //  π
            + "!" + "Ÿ" + "Œ" + "œ" + "~" + "`" + "₹" + "€"
            + "@" + "\"" + "$" + "%" + "^" + "&"
            + "*" + "(" + ")" + "_" + "#" + "-"
            + "+" + "=" + "|" + "\\"
            + " " + "'"
            + ";" + ":"
            + "," + "."
            + "?" + "/"
            + " " + "<" + ">"
            + "[" + "]"
            + "{" + "}"
            + "¢£¤¥¦§¨`©ª«¬®ˉ°±²³´µ¶¸¹º»¼½½¿ÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖ×ØÙÚÛÜÝÞßäåæçèéêëìíîïðñòóôõö÷øùúûüýþÿ";
    /**
     * Installed with a 20-character LengthFilter in setupSearch, so input passes this character
     * check and the length limit.
     */
    private InputFilter charFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each inserted character is checked against blockedChars, so a typed "!" is dropped
            // and a paste such as "a!" keeps only "a". Returning null accepts the insertion
            // unchanged.
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (blockedChars.indexOf(source.charAt(i)) < 0) {
                    kept.append(source.charAt(i));
                }
            }
            // Returning the shorter builder makes the framework insert only the kept characters in
            // place of the typed or pasted range.
            return kept.length() == end - start ? null : kept;
        }
    };

    /**
     * Populate All Views
     */
    private void bindViews() {

        // setupSearch attaches the adapter to this view, so bindViews must run first or
        // recyclerView would be null there.
        recyclerView = findViewById(R.id.remote_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchEditText  = findViewById(R.id.ed_search);
        // The cursor stays hidden until the box is tapped; the click listener in setupSearch turns
        // it on.
        searchEditText.setCursorVisible(false);
        noDataView = findViewById(R.id.nodata);
        clearButton = findViewById(R.id.id_cross);

    }

    /**
     * setup Search Text
     */
    private void setupSearch() {
        // The filter order matters: blocked characters are removed first, then the result is cut
        // to 20 characters.
        searchEditText.setFilters(new InputFilter[]{charFilter, new InputFilter.LengthFilter(20)});
        // The id extra must be present, because equalsIgnoreCase on a null id throws a
        // NullPointerException.
        String id = this.getIntent().getStringExtra("id");
        Log.e("MMMMMM","id: "+id);
        if(id.equalsIgnoreCase("tv")){
            companies = new ArrayList<String>(Arrays.asList(AppUtils.tvCompanies));
        }else if(id.equalsIgnoreCase("stb")){
            companies = new ArrayList<String>(Arrays.asList(AppUtils.stbCompanies));
        }else if(id.equalsIgnoreCase("ac")){
            companies = new ArrayList<String>(Arrays.asList(AppUtils.acCompanies));
        }else if(id.equalsIgnoreCase("camera")){
            companies = new ArrayList<String>(Arrays.asList(AppUtils.cameraCompanies));
        }else if(id.equalsIgnoreCase("av")){
            companies = new ArrayList<String>(Arrays.asList(AppUtils.avCompanies));
        }else if(id.equalsIgnoreCase("project")){
            companies = new ArrayList<String>(Arrays.asList(AppUtils.projectorCompanies));
        }else if(id.equalsIgnoreCase("dvd")){
            companies = new ArrayList<String>(Arrays.asList(AppUtils.dvdCompanies));
        }else if(id.equalsIgnoreCase("fan")){
            companies = new ArrayList<String>(Arrays.asList(AppUtils.fanCompanies));
        }else if(id.equalsIgnoreCase("wifidevice")){
            companies = new ArrayList<String>(Arrays.asList(AppUtils.wifiDeviceCompanies));
        }
        // The copy is sorted in place, so both the initial list and every filtered list keep
        // alphabetical order.
        Collections.sort(companies);
        adapter = new CompanyNameAdapter(this, companies);
        recyclerView.setAdapter(adapter);

        // Tapping the box shows the cursor and asks the soft keyboard to appear, since onCreate
        // started with the keyboard hidden.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchEditText.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Edit Text Listener
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                try {
                    ArrayList<String> filteredList = new ArrayList<>();
                    for (String company : companies) {
                        String text = company.toLowerCase();
                        if (text.contains(cs.toString().toLowerCase())) {
                            filteredList.add(company);
                        }
                    }
                    adapter.setCompanyNames(filteredList);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                try {
                    ArrayList<String> filteredList = new ArrayList<>();
                    for (String company : companies) {
                        String text = company.toLowerCase();
                        if (text.contains(cs.toString().toLowerCase())) {
                            filteredList.add(company);
                        }
                    }
                    adapter.setCompanyNames(filteredList);
                } catch (Exception ex) {
                    // Any exception thrown while filtering is shown as a long toast rather than
                    // stopping the activity.
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher, which restores the full sorted list.
                searchEditText.setText("");
            }
        });

    }

    /**
     * When interstitialAd is null this does nothing. When an ad is already loaded it only shows
     * the more-apps button. Otherwise it drops the old ad and its listener, asks MainApplication
     * for a new one, and listens for the result.
     */
    private void loadInterstitialAd() {

        if (MainApplication.getInstance().interstitialAd != null) {
            if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
                if (moreAppsButton != null) {
                    moreAppsButton.setVisibility(View.VISIBLE);
                }

            } else {
                // The old listener is cleared first so callbacks from the dropped ad no longer
                // change this screen's buttons.
                MainApplication.getInstance().interstitialAd.setAdListener(null);
                MainApplication.getInstance().interstitialAd = null;
                MainApplication.getInstance().loadInterstitialAd();

                // This relies on MainApplication.loadInterstitialAd setting a new interstitialAd,
                // because the listener is attached to it right away.
                MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                        try {
                            if (moreAppsButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppsButton.setVisibility(View.GONE);
                            }
                            MainApplication.getInstance().loadInterstitialAd();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        try {
                            if (moreAppsButton != null) {
                                // The more-apps button appears only once an ad has loaded, so a
                                // tap on it can show that ad.
                                moreAppsButton.setVisibility(View.VISIBLE);
                            }

                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        if (moreAppsButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppsButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {


                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                        if (moreAppsButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppsButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        if (moreAppsButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppsButton.setVisibility(View.GONE);
                        }
                        // Calls this method again after the ad closes, which requests a fresh ad
                        // unless one is already loaded.
                        loadInterstitialAd();
                    }
                });
            }
        }
    }

    private void retryInterstitialAd() {
        // This needs interstitialAd to be non-null. Each dismissal, and each error while the screen
        // is open, calls the method again, so loads repeat until one succeeds and isAdLoaded()
        // turns true.
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            // Like loadInterstitialAd, this drops the old ad and requests a new one, but its
            // listener changes no views; it only keeps loading.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();

            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // Once the screen is left, a failed load is not retried.
                    if (!isFinishing()) {
                        retryInterstitialAd();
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    retryInterstitialAd();
                }
            });
        }
    }

    /**
     * Reads the id extra again to set the title. For fan, wifidevice or any other id the header
     * keeps the text from the layout.
     */
    private void setupHeader() {

        ImageView backButton = findViewById(R.id.id_back);
        TextView headerText = findViewById(R.id.id_header);

        String id = this.getIntent().getStringExtra("id");

        if (id.equalsIgnoreCase("tv")) {
            headerText.setText("Select TV");
        } else if (id.equalsIgnoreCase("stb")) {
            headerText.setText("Select Set-Top Box");
        } else if (id.equalsIgnoreCase("ac")) {
            headerText.setText("Select AC");
        } else if (id.equalsIgnoreCase("camera")) {
            headerText.setText("Select Camera");
        } else if (id.equalsIgnoreCase("av")) {
            headerText.setText("Select AV Receiver");
        } else if (id.equalsIgnoreCase("project")) {
            headerText.setText("Select Projector");
        } else if (id.equalsIgnoreCase("dvd")) {
            headerText.setText("Select DVD");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Goes through this activity's onBackPressed, so the back arrow and the system
                // back key take the same ad and navigation path.
                onBackPressed();
            }
        });
        // These two buttons are found here rather than in bindViews, so setupHeader must run
        // before onResume or loadInterstitialAd uses them.
        moreAppsButton = findViewById(R.id.iv_more_app);
        blastButton = findViewById(R.id.iv_blast);
        // When isAdsEnabled is true, the button starts hidden with its fill animation running.
        // onResume then loads the interstitial and shows the button once an ad is ready.
        if (AppUtils.isAdsEnabled(this)) {
            moreAppsButton.setVisibility(View.GONE);
            moreAppsButton.setBackgroundResource(R.drawable.animation_list_filling);
            // The cast works because the background was set to an animation list on the line
            // above.
            AnimationDrawable animationDrawable = (AnimationDrawable) moreAppsButton.getBackground();
            animationDrawable.start();
        }
        moreAppsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clearing this flag stops onResume from calling loadInterstitialAd for the rest
                // of this screen's life.
                showAds = false;

                if (moreAppsButton != null) {
                    blastButton.setVisibility(View.VISIBLE);
                    moreAppsButton.setVisibility(View.GONE);
                }
                // The blast button's background must be an AnimationDrawable from the layout, or
                // this cast throws ClassCastException.
                AnimationDrawable animationDrawable1 = (AnimationDrawable) blastButton.getBackground();
                animationDrawable1.start();

                // If the ad is shown, the listener below hides both buttons on each event. If not,
                // the else branch hides both at once, so after a tap the blast button stays
                // visible only while the ad is showing or pending.
                if (MainApplication.getInstance().showInterstitialAd()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {

                            try {
                                if (moreAppsButton != null) {
                                    blastButton.setVisibility(View.GONE);
                                    moreAppsButton.setVisibility(View.GONE);
                                }
                                loadInterstitialAd();
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                            try {
                                if (moreAppsButton != null) {
                                    blastButton.setVisibility(View.GONE);
                                    moreAppsButton.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                            if (moreAppsButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppsButton.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {


                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                            if (moreAppsButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppsButton.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            if (moreAppsButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppsButton.setVisibility(View.GONE);
                            }
                            // After the ad closes, the screen's load path runs again so the
                            // more-apps button can return once a new ad is ready.
                            loadInterstitialAd();
                        }
                    });
                } else {
                    if (moreAppsButton != null) {
                        blastButton.setVisibility(View.GONE);
                        moreAppsButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // A failed ad must still lead the user back, so the error path repeats the
                    // navigation from the no-ad branch.
                    startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // A reload starts before navigation, and retryInterstitialAd stops retrying on
                    // errors once finish() has run.
                    retryInterstitialAd();
                    startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                    finish();
                }
            });
        } else {
            // MainActivity is started again with slide animations instead of returning to the
            // previous entry on the back stack.
            startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In both dialog cases the layout is never set, so every view field stays null; onResume
        // checks searchEditText for this reason.
        if (!AppUtils.isNetworkAvailable(this)) {

            AppUtils.showDialog(this);

        } else if (AppUtils.isFirstLaunch()) {
            AppUtils.showDialog(this);
        } else {

            // The keyboard starts hidden and the screen is locked to portrait before the layout is
            // set.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            setContentView(R.layout.activity_select_company);
            FirebaseAnalytics.getInstance(this);
            // The raw extras are stored in the static fields before the setup methods run, so
            // other classes can read them.
            deviceType = getIntent().getStringExtra("id");
            imageName = getIntent().getStringExtra("imagename");
            instance = this;
            // The order matters: setupHeader finds the ad buttons, bindViews finds the list and
            // search views, and setupSearch needs those views to attach the adapter and listeners.
            setupHeader();
            bindViews();
            setupSearch();
        }

    }

    @Override
    protected void onDestroy() {
        // On the dialog path no banner was ever created, so adView can be null here.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no network or on first launch onCreate set up no views, and the dialog closes the screen.
        if (searchEditText == null) return;
        // MainApplication starts its own load if none is ready, before this screen's listener
        // logic in loadInterstitialAd runs.
        if (!MainApplication.getInstance().isInterstitialAdLoaded()){
            MainApplication.getInstance().loadInterstitialAd();
        }
        // When isAdsEnabled is false, the more-apps button is kept hidden and no interstitial is
        // loaded from here.
        if (AppUtils.isAdsEnabled(this)) {
            if (showAds) {
                loadInterstitialAd();
            }
        } else {
            // Reached only when ads are disabled; setupHeader left the button as the layout has
            // it, so it is hidden here.
            moreAppsButton.setVisibility(View.GONE);
        }

        // A new banner is created and added to the placeholder on every resume. Only the last one
        // is referenced by adView.
        // The banner of the previous resume is taken out and destroyed before a new one is added.
        if (adView != null) {
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(adView);
            adView.destroy();
        }
        // The placement id comes from a string resource, and the banner is 50dp high.
        adView = new AdView(this, this.getResources().getString(R.string.fb_banner_placement),
                AdSize.BANNER_HEIGHT_50);
        FrameLayout fl_adadplaceholder = findViewById(R.id.fl_adplaceholder);
        fl_adadplaceholder.addView(adView);
        // A fresh request on each resume means returning to the screen always loads a new banner.
        adView.loadAd();
    }



}
