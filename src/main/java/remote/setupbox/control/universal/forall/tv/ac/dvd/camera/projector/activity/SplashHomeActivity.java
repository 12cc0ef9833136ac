/*
 * Each creation marks the app as launched and re-arms the daily reminder before binding the
 * promoted-app list read from ads.json. The start control then leads to MainActivity.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.R;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.a.AdsAdapter;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.AlarmReceiver;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.AppUtils;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.PrefsHelper;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.model.AdsModel;

/**
 * Launcher screen: the promoted apps from assets/ads.json and a start control that opens
 * MainActivity. Records the first launch and schedules the daily reminder.
 */
public class SplashHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Read back by AppUtils.isFirstLaunch, which returns false from here on.
        PrefsHelper.setBoolean(this, AppUtils.KEY_LAUNCHED, true);
        // Called on every creation. The same request code and target give an equal PendingIntent,
        // so the earlier alarm is replaced and the first firing moves to a day after the latest
        // visit.
        scheduleReminder();

        RecyclerView adsList = findViewById(R.id.rv_ads);
        adsList.setLayoutManager(new LinearLayoutManager(this));
        adsList.setAdapter(new AdsAdapter(this, loadAds()));
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashHomeActivity.this, MainActivity.class));
            }
        });
    }

    private ArrayList<AdsModel> loadAds() {
        try {
            // Gson fills each AdsModel's name, imgurl and playurl fields from the JSON array. The
            // result is copied into an ArrayList because Arrays.asList returns a fixed-size list.
            return new ArrayList<>(Arrays.asList(new Gson().fromJson(AppUtils.readAsset(this, "ads.json"), AdsModel[].class)));
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Fires AlarmReceiver once a day, starting a day from now.
     */
    private void scheduleReminder() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // INTERVAL_DAY is 86,400,000 ms. RTC_WAKEUP can wake the device, and the platform may
        // batch repeating alarms, so firing times are not exact.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
