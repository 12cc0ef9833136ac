package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.MainApplication;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.LetsStartActivity;

/**
 * Shared state, company lists and checks used by the screens. The flags live in PrefsHelper's
 * preferences file.
 */
public class AppUtils {
    public static final String KEY_LAUNCHED = "launched";
    public static final String KEY_ONBOARDING_DONE = "onboarding_done";
    /** Set only by the ad-removal purchase, which this build does not sell. */
    public static final String KEY_ADS_REMOVED = "ads_removed";
    static final String KEY_TRIAL_START = "trial_start";
    /** Length of the trial, counted from the first time isTrialExpired is asked. */
    public static final int TRIAL_DAYS = 7;

    public static int selectedPosition;
    public static boolean skipNextAd;

    // Every name of the seven offered types has a code file in assets/<folder>/<name>.json.
    public static String[] tvCompanies = {"Samsung", "LG", "Sony", "Philips", "panasonic"};
    public static String[] stbCompanies = {"Tata Sky", "Dish TV", "Airtel"};
    public static String[] acCompanies = {"Daikin", "Voltas", "Hitachi"};
    public static String[] cameraCompanies = {"Canon", "Nikon"};
    public static String[] avCompanies = {"Yamaha", "Denon"};
    public static String[] projectorCompanies = {"Epson", "BenQ"};
    public static String[] dvdCompanies = {"Sony", "Philips"};
    public static String[] fanCompanies = {"Usha", "Havells", "Orient"};
    public static String[] wifiDeviceCompanies = {"Xiaomi", "TP-Link"};

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Ads show unless ad removal was bought.
     */
    public static boolean isAdsEnabled(Context context) {
        return !isAdsRemoved();
    }

    public static boolean isAdsRemoved() {
        return PrefsHelper.getBoolean2(MainApplication.getInstance(), KEY_ADS_REMOVED);
    }

    /**
     * True until SplashHomeActivity has run once.
     */
    public static boolean isFirstLaunch() {
        return !PrefsHelper.getBoolean2(MainApplication.getInstance(), KEY_LAUNCHED);
    }

    /**
     * Tells the user there is no connection; the button closes the screen.
     */
    public static void showDialog(final Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("No internet connection. Please connect and try again.");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                activity.finish();
            }
        });
        dialog.show();
    }

    public static boolean isOnboardingDone(Context context) {
        return PrefsHelper.getBoolean2(context, KEY_ONBOARDING_DONE);
    }

    /**
     * Opens LetsStartActivity with the caller's extras and closes the caller.
     */
    public static void openOnboarding(Activity activity) {
        Intent intent = new Intent(activity, LetsStartActivity.class);
        if (activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The trial starts the first time this is asked and runs TRIAL_DAYS days.
     */
    public static boolean isTrialExpired() {
        SharedPreferences prefs = PrefsHelper.getPrefs(MainApplication.getInstance());
        long now = System.currentTimeMillis();
        long start = prefs.getLong(KEY_TRIAL_START, 0);
        if (start == 0) {
            start = now;
            prefs.edit().putLong(KEY_TRIAL_START, start).commit();
        }
        return now - start > TRIAL_DAYS * 24L * 60 * 60 * 1000;
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the storage permission and closes the caller, which has set up no views.
     */
    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        activity.finish();
    }

    /**
     * Asset folder of the code files for a device type id, as SaveRemoteActivity.loadRemotes
     * reads it back from the saved file name.
     */
    public static String codeFolder(String id) {
        if (id.equalsIgnoreCase("tv")) {
            return "objects";
        } else if (id.equalsIgnoreCase("stb")) {
            return "sounds";
        } else if (id.equalsIgnoreCase("ac")) {
            return "fonts";
        } else if (id.equalsIgnoreCase("camera")) {
            return "controls";
        } else if (id.equalsIgnoreCase("av")) {
            return "animations";
        } else if (id.equalsIgnoreCase("project")) {
            return "proj";
        } else if (id.equalsIgnoreCase("dvd")) {
            return "customs";
        }
        return id;
    }

    /**
     * Reads the code file of a company. A missing file or bad JSON throws.
     */
    public static JSONArray loadCodes(Context context, String filename, String id) throws IOException, JSONException {
        return new JSONArray(readAsset(context, codeFolder(id) + "/" + filename));
    }

    /**
     * The whole text of an asset file.
     */
    public static String readAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /**
     * Turns a Pronto string "0000 FFFF n1 n2 d1 d2 ..." into "frequency,d1,d2,...", the durations
     * staying in carrier cycles.
     */
    public static String parseRawCode(String pronto) {
        String[] words = pronto.trim().split("\\s+");
        int frequency = (int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246));
        StringBuilder builder = new StringBuilder().append(frequency);
        for (int i = 4; i < words.length; i++) {
            builder.append(",").append(Integer.parseInt(words[i], 16));
        }
        return builder.toString();
    }
}
