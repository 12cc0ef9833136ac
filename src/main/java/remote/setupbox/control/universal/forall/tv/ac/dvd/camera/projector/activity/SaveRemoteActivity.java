/*
 * Lists the saved remotes kept as files in the app's Favourites folder and lets the user open one,
 * delete one with a long press, or delete them all. loadRemotes rebuilds arrayList from the file
 * names on each resume, installs a new RemoteAdapter and shows either the list or an empty view;
 * every delete path changes the files and the list, then updates the same views. Opening a remote
 * may first show the shared interstitial from MainApplication, then maps the entry's brand to a
 * remote activity and passes its fields as intent extras. Setup runs only when storage permission
 * is granted and AppUtils.isAdsRemoved() is false.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.MainApplication;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.R;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.a.RemoteAdapter;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.AppUtils;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.c.ItemClickListener;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.c.ItemLongClickListener;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.model.DeviceInfo;

public class SaveRemoteActivity extends AppCompatActivity {
    /**
     * Static entry set just before openRemote starts a remote screen; it outlives this activity
     * and each open overwrites it.
     */
    public static DeviceInfo selectedRemote;
    /**
     * Delete-all button: enabled at full alpha while the list has entries, disabled and dimmed to
     * 0.5 alpha when it is empty.
     */
    ImageView del;
    private AdView bannerAd;
    RecyclerView listSavedRemote;
    /**
     * Entries in display order, indexed by the adapter position given to the click and long-click
     * listeners; loadRemotes clears and refills it in place.
     */
    ArrayList<DeviceInfo> arrayList = new ArrayList<>();
    LinearLayout layout_add_remote;
    /**
     * yes_remote wraps the list and no_remote the empty message; each reload or delete makes
     * exactly one of them visible.
     */
    LinearLayout yes_remote;
    LinearLayout no_remote;
    RemoteAdapter adapter;

    /**
     * Removes every entry of the Favourites folder off the main thread behind a progress dialog,
     * then reloads the list on the main thread.
     */
    public class DeleteAllTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(SaveRemoteActivity.this);
            this.progressDialog.setMessage("Please Wait...");
            // Not cancelable, so the user cannot interact with the list while files are being
            // removed.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ContextWrapper contextWrapper = new ContextWrapper(SaveRemoteActivity.this.getApplicationContext());
            // Same folder path as in loadRemotes and the long-press delete; all three must name
            // the same directory.
            File file = new File(contextWrapper.getFilesDir().getAbsolutePath() + "/Favourites/");
            // Created when missing so that listFiles below is called on an existing directory
            // instead of returning null for a missing one.
            if (!file.exists()) {
                file.mkdir();
            }
            // The result of each delete is ignored; the toast in onPostExecute is shown
            // regardless.
            for (File delete : file.listFiles()) {
                delete.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Rebuilds the list from what is actually left on disk, so the visibility choice below
            // reflects any file that was not removed.
            SaveRemoteActivity.this.loadRemotes();
            if (SaveRemoteActivity.this.arrayList.size() != 0) {
                SaveRemoteActivity.this.yes_remote.setVisibility(View.VISIBLE);
                SaveRemoteActivity.this.del.setEnabled(true);
                SaveRemoteActivity.this.del.setAlpha(1.0f);
                SaveRemoteActivity.this.no_remote.setVisibility(View.GONE);
            } else {
                SaveRemoteActivity.this.del.setAlpha(0.5f);
                SaveRemoteActivity.this.del.setEnabled(false);
                SaveRemoteActivity.this.yes_remote.setVisibility(View.GONE);
                SaveRemoteActivity.this.no_remote.setVisibility(View.VISIBLE);
            }
            Toast.makeText(SaveRemoteActivity.this, "All Remote Deleted Successfully", Toast.LENGTH_SHORT).show();
        }
    }

    // Shows an interstitial first when possible, then opens the remote at the given position.
    private void openRemoteAt(final int position) {
        // The ad is tried only when AppUtils reports a network and showInterstitialAd() returns
        // true; otherwise the remote opens at once.
        if (AppUtils.isNetworkAvailable(this) && MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The used ad is dropped and a new one requested before navigating, so another
                    // ad is already loading for the next screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().interstitialAd = null;
                    MainApplication.getInstance().loadInterstitialAd();
                    // position is looked up in arrayList when the callback fires, so the list must
                    // not change while the ad is on screen.
                    selectedRemote = arrayList.get(position);
                    openRemote(selectedRemote);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed ad still opens the remote, so an ad error does not swallow the tap.
                    selectedRemote = arrayList.get(position);
                    openRemote(selectedRemote);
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
        } else {
            selectedRemote = arrayList.get(position);
            openRemote(selectedRemote);
        }
    }

    /**
     * Binds views and click handlers from onCreate; loadRemotes updates the list and delete button
     * only once these fields are set, skipping any that are still null.
     */
    private void initViews() {
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.layout_add_remote = findViewById(R.id.layout_add_remote);
        this.layout_add_remote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity to add a remote; any file added meanwhile appears when
                // onResume reloads the list on return.
                Intent intent = new Intent(SaveRemoteActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        this.listSavedRemote = findViewById(R.id.listSavedRemote);
        this.yes_remote = findViewById(R.id.yes_remote);
        this.no_remote = findViewById(R.id.no_remote);
        this.del = findViewById(R.id.del);
        this.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation; only Yes starts DeleteAllTask, and No closes the dialog
                // with nothing deleted.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SaveRemoteActivity.this);
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Are you sure want to delete all remotes ?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new DeleteAllTask().execute();
                    }
                });
                alertDialog.setNegativeButton("No", null);
                alertDialog.show();
            }
        });
    }

    // Replaces the interstitial ad with a fresh one when the current one is no longer loaded.
    private void loadInterstitial() {
        // Requires interstitialAd to be non-null; it is nulled and then used again, so
        // loadInterstitialAd must put a new instance there. Dismiss, and error while the screen is
        // open, re-enter this method.
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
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

    /**
     * Rebuilds arrayList from the Favourites file names, sets the list or empty views, then
     * installs a new adapter with click and long-click handlers.
     */
    private void loadRemotes() {
        if (this.arrayList != null) {
            this.arrayList.clear();
        }
        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        File file1 = new File(contextWrapper.getFilesDir().getAbsolutePath() + "/Favourites/");
        // Creating the folder on first use means listFiles lists an existing, empty directory
        // instead of returning null for a missing one.
        if (!file1.exists()) {
            file1.mkdir();
        }
        File[] listFiles = file1.listFiles();
        for (int i = 0; i < listFiles.length; i++) {
            DeviceInfo model = new DeviceInfo();
            // The file name tells the remote category; its '@'-separated parts hold the remaining data.
            if (listFiles[i].getName().contains("animations")) {
                // The marker words are checked in this order and the first one found in the name
                // wins; a name with none of them leaves brand and model name unset.
                model.setBrand("av");
                model.setModelName("ic_speaker");
            } else if (listFiles[i].getName().contains("controls")) {
                model.setBrand("camera");
                model.setModelName("ic_camera");
            } else if (listFiles[i].getName().contains("fonts")) {
                model.setBrand("ac");
                model.setModelName("ic_ac");
            } else if (listFiles[i].getName().contains("objects")) {
                model.setBrand("tv");
                model.setModelName("ic_tv");
            } else if (listFiles[i].getName().contains("proj")) {
                model.setBrand("project");
                model.setModelName("ic_projector");
            } else if (listFiles[i].getName().contains("sounds")) {
                model.setBrand("stb");
                model.setModelName("ic_set_top_box");
            } else if (listFiles[i].getName().contains("customs")) {
                model.setBrand("dvd");
                model.setModelName("iv_dvd");
            }
            // Example: "objects@abc@3" gives brand tv and splits into [objects, abc, 3], so count
            // is "3" (the last part) and codeset is "abc" (the second). A name needs at least one
            // '@' for split[1] to exist.
            String[] split = listFiles[i].getName().split("@");
            String str = split[split.length - 1];
            Log.e("filename", "==>" + str);
            model.setCount(str);
            model.setCodeset(split[1]);
            // The whole file name is kept as the remote code; the long-press delete finds the file
            // again by comparing against it.
            model.setRemoteCode(listFiles[i].getName());
            this.arrayList.add(model);
        }
        // Reverses the order returned by listFiles, which File does not guarantee to be any
        // particular order.
        Collections.reverse(this.arrayList);
        if (this.arrayList.size() != 0) {
            if (this.yes_remote != null) {
                this.yes_remote.setVisibility(View.VISIBLE);
            }
            if (this.no_remote != null) {
                this.no_remote.setVisibility(View.GONE);
            }
            if (this.del != null) {
                this.del.setEnabled(true);
                this.del.setAlpha(1.0f);
            }
        } else {
            if (this.del != null) {
                this.del.setAlpha(0.5f);
                this.del.setEnabled(false);
            }
            if (this.yes_remote != null) {
                this.yes_remote.setVisibility(View.GONE);
            }
            if (this.no_remote != null) {
                this.no_remote.setVisibility(View.VISIBLE);
            }
        }
        // A new adapter and new listeners are made on every call, so positions refer to the list
        // just built.
        this.adapter = new RemoteAdapter(this, this.arrayList);
        if (!(this.listSavedRemote == null || this.adapter == null)) {
            this.listSavedRemote.setLayoutManager(new LinearLayoutManager(this));
            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this.listSavedRemote.getContext(), DividerItemDecoration.VERTICAL);
            mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
            // Added once, though onResume runs loadRemotes each time the screen comes back.
            if (this.listSavedRemote.getItemDecorationCount() == 0) {
                this.listSavedRemote.addItemDecoration(mDividerItemDecoration);
            }
            this.listSavedRemote.setAdapter(this.adapter);
            this.adapter.setClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    AppUtils.skipNextAd = true;
                    openRemoteAt(position);
                }
            });
            this.adapter.setLongClickListener(new ItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, final int position) {
                    // Confirms before deleting one remote: Yes removes its file and its list
                    // entry, No only dismisses the dialog.
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(SaveRemoteActivity.this);
                    alertDialog.setMessage("Do you want to delete?");
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            ContextWrapper contextWrapper = new ContextWrapper(SaveRemoteActivity.this);
                            File file = new File(contextWrapper.getFilesDir().getAbsolutePath() + "/Favourites/");
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            File[] listFiles = file.listFiles();
                            for (int i = 0; i < listFiles.length; i++) {
                                // Names are compared ignoring case, so each file whose name
                                // matches the entry's remote code that way is deleted.
                                if (listFiles[i].getName().equalsIgnoreCase(arrayList.get(position).getRemoteCode())) {
                                    listFiles[i].delete();
                                }
                            }
                            // Removed only after the file loop, because the loop reads
                            // arrayList.get(position); removing first would delete the next
                            // entry's file.
                            arrayList.remove(position);
                            if (arrayList.size() != 0) {
                                if (yes_remote != null) {
                                    yes_remote.setVisibility(View.VISIBLE);
                                }
                                if (no_remote != null) {
                                    no_remote.setVisibility(View.GONE);
                                }
                                if (del != null) {
                                    del.setEnabled(true);
                                    del.setAlpha(1.0f);
                                }
                            } else {
                                if (del != null) {
                                    del.setAlpha(0.5f);
                                    del.setEnabled(false);
                                }
                                if (yes_remote != null) {
                                    yes_remote.setVisibility(View.GONE);
                                }
                                if (no_remote != null) {
                                    no_remote.setVisibility(View.VISIBLE);
                                }
                            }
                            // Redraws the whole list, so every later row moves up one position, in
                            // step with arrayList.
                            adapter.notifyDataSetChanged();
                        }
                    });
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.create();
                    alertDialog.show();
                }
            });
        }
    }

    /**
     * Maps the brand, compared ignoring case, to a remote activity; a brand outside these seven
     * starts nothing.
     */
    void openRemote(DeviceInfo remoteInfo) {
        Intent intent = null;
        if (remoteInfo.getBrand().equalsIgnoreCase("ac")) {
            intent = new Intent(this, RemoteACActivity.class);
        } else if (remoteInfo.getBrand().equalsIgnoreCase("tv")) {
            intent = new Intent(this, RemoteTVActivity.class);
        } else if (remoteInfo.getBrand().equalsIgnoreCase("project")) {
            intent = new Intent(this, RemotePROJActivity.class);
        } else if (remoteInfo.getBrand().equalsIgnoreCase("stb")) {
            intent = new Intent(this, RemoteSTBActivity.class);
        } else if (remoteInfo.getBrand().equalsIgnoreCase("dvd")) {
            intent = new Intent(this, RemoteDVDActivity.class);
        } else if (remoteInfo.getBrand().equalsIgnoreCase("CAMERA")) {
            // "CAMERA" matches the lowercase "camera" set in loadRemotes because the comparison
            // ignores case.
            intent = new Intent(this, RemoteCAMERActivity.class);
        } else if (remoteInfo.getBrand().equalsIgnoreCase("av")) {
            intent = new Intent(this, RemoteAVActivity.class);
        }
        if (intent != null) {
            // Extras carry index = the count from the file name, name = codeset, file = the full
            // file name, imagename = model name, and brand under both id and categoryname.
            intent.putExtra("index", remoteInfo.getCount());
            intent.putExtra("id", remoteInfo.getBrand());
            intent.putExtra("name", remoteInfo.getCodeset());
            intent.putExtra("file", remoteInfo.getRemoteCode());
            intent.putExtra("imagename", remoteInfo.getModelName());
            intent.putExtra("categoryname", remoteInfo.getBrand());
            startActivity(intent);
        }
    }

    /**
     * Finishes at once when showInterstitialAd() returns false; otherwise finishing waits for the
     * ad to be dismissed or to fail, and a dismissal also calls loadInterstitial.
     */
    @Override
    public void onBackPressed() {
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With permission missing or AppUtils.isAdsRemoved() true, permission is requested and
        // neither layout nor views are set up; onResume applies the same test before loadRemotes.
        if (!AppUtils.hasStoragePermission(this) || AppUtils.isAdsRemoved()) {
            AppUtils.requestStoragePermission(this);
            return;
        }
        setContentView(R.layout.activity_save_remote);
        // Obtains the analytics instance; the returned object is not kept.
        FirebaseAnalytics.getInstance(this);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts loading the shared interstitial so that openRemoteAt and onBackPressed may find
        // one ready.
        if (!MainApplication.getInstance().isInterstitialAdLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }

        if (AppUtils.hasStoragePermission(this) && !AppUtils.isAdsRemoved()) {
            // Runs on every resume, so remotes added or removed on other screens show up on
            // return.
            loadRemotes();
        }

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
    }

    @Override
    protected void onDestroy() {
        // Destroys the current banner before super.onDestroy; banners from earlier resumes were
        // already destroyed in onResume.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
