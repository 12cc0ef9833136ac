/*
 * Shows the chosen device type's icon and the company name from the incoming extras. Its start
 * control records onboarding as done and forwards the incoming id, icon name and company name to
 * RemoteMatchActivity. It also adds a readable type label and a code file name that are built
 * here.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.R;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.AppUtils;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.PrefsHelper;

/**
 * Shows the chosen type and company; the start control ends onboarding and opens
 * RemoteMatchActivity for the company's code file.
 */
public class LetsStartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lets_start);
        // Extras may be absent. Then id and name are null, typeLabel returns null, and the file
        // name below becomes "null.json".
        final String id = getIntent().getStringExtra("id");
        final String imageName = getIntent().getStringExtra("imagename");
        final String name = getIntent().getStringExtra("name");
        ((ImageView) findViewById(R.id.iv_device)).setImageResource(getResources().getIdentifier(imageName, "drawable", getPackageName()));
        ((TextView) findViewById(R.id.tv_company)).setText(name);
        findViewById(R.id.btn_lets_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored before the next screen starts, so AppUtils.isOnboardingDone
                // already reads true there.
                PrefsHelper.setBoolean(LetsStartActivity.this, AppUtils.KEY_ONBOARDING_DONE, true);
                Intent intent = new Intent(LetsStartActivity.this, RemoteMatchActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("imagename", imageName);
                intent.putExtra("name", name);
                intent.putExtra("type", typeLabel(id));
                // Built from the company name alone, e.g. "Daikin" gives "Daikin.json". Any
                // filename extra received here is ignored.
                intent.putExtra("filename", name + ".json");
                startActivity(intent);
            }
        });
    }

    /**
     * Matches the id case-insensitively against the first column of MainActivity.DEVICE_TYPES and
     * returns that row's third column. For example, "ac" gives "AC" and "PROJECT" gives
     * "Projector". An id found in no row comes back unchanged.
     */
    static String typeLabel(String id) {
        for (String[] type : MainActivity.DEVICE_TYPES) {
            if (type[0].equalsIgnoreCase(id)) {
                return type[2];
            }
        }
        return id;
    }
}
