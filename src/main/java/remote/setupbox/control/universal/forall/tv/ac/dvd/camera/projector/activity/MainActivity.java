/*
 * Shows the device types as a list backed by PrefsListStore. The first run fills the stored list
 * from DEVICE_TYPES and saves it; later runs show whatever the store holds. Each row is a
 * ProfileItem whose title carries the type id, icon name the drawable name and subtitle the label.
 * A row tap sends the id and icon name to SelectCompanyActivity, and a separate control opens
 * SaveRemoteActivity.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.R;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.a.BrandAdapter;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.PrefsListStore;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.model.ProfileItem;

/**
 * Lists the device types that have remote screens; a tap opens their companies.
 */
public class MainActivity extends AppCompatActivity implements BrandAdapter.OnBrandClickListener {
    /**
     * Store key for the type list; any other code that reads or changes the stored list must use
     * the same key.
     */
    static final String DEVICES_KEY = "device_types";
    /**
     * Type id, icon drawable name and label of each device type.
     */
    static final String[][] DEVICE_TYPES = {
            {"tv", "ic_tv", "TV"},
            {"stb", "ic_set_top_box", "Set-Top Box"},
            {"ac", "ic_ac", "AC"},
            {"camera", "ic_camera", "Camera"},
            {"av", "ic_speaker", "AV Receiver"},
            {"project", "ic_projector", "Projector"},
            {"dvd", "iv_dvd", "DVD"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PrefsListStore store = new PrefsListStore(this);
        ArrayList<ProfileItem> devices = store.loadItems(DEVICES_KEY);
        // Seeded on first use, read back from the store after that.
        if (devices.isEmpty()) {
            // A list that was stored empty also lands here and is refilled, since an empty load
            // cannot be told apart from no saved list.
            for (String[] type : DEVICE_TYPES) {
                ProfileItem item = new ProfileItem();
                item.setTitle(type[0]);
                item.setIconName(type[1]);
                item.setSubtitle(type[2]);
                devices.add(item);
            }
            store.saveItems(DEVICES_KEY, devices);
        }
        RecyclerView deviceList = findViewById(R.id.rv_devices);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        // The activity serves both as the context and as the row-click listener whose onBrandClick
        // receives the tapped item.
        deviceList.setAdapter(new BrandAdapter(this, devices, this));
        findViewById(R.id.btn_saved_remotes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SaveRemoteActivity.class));
            }
        });
    }

    /**
     * Forwards only the type id held in the title and the icon name, e.g. "ac" and "ic_ac"; the
     * company is picked on the next screen.
     */
    @Override
    public void onBrandClick(ProfileItem profile) {
        Intent intent = new Intent(this, SelectCompanyActivity.class);
        intent.putExtra("id", profile.getTitle());
        intent.putExtra("imagename", profile.getIconName());
        startActivity(intent);
    }
}
