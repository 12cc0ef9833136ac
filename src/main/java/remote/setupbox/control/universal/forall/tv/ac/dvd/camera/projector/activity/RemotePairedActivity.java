/*
 * Sets no view. It writes one entry of the company's code file into the app-private Favourites
 * folder, then opens SaveRemoteActivity and closes itself.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.AppUtils;

/**
 * Saves the accepted remote as files/Favourites/<folder>@<name>@<index>, holding its code entry,
 * and opens the saved remotes.
 */
public class RemotePairedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        // With no index extra, entry 0, the first one, is saved.
        int index = getIntent().getIntExtra("index", 0);
        File folder = new File(getFilesDir(), "Favourites");
        folder.mkdirs();
        // The file name joins code folder, name and index with @, e.g. id "ac", name "Daikin",
        // index 3 gives fonts@Daikin@3.
        File file = new File(folder, AppUtils.codeFolder(id) + "@" + name + "@" + index);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The whole code file is parsed but only the entry at index is kept. An index past the
            // end throws and is only logged.
            String code = AppUtils.loadCodes(this, getIntent().getStringExtra("filename"), id).getJSONObject(index).toString();
            out.write(code.getBytes("UTF-8"));
            Toast.makeText(this, name + " Remote saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not saving worked, and finish keeps this screen off the back stack.
        startActivity(new Intent(this, SaveRemoteActivity.class));
        finish();
    }
}
