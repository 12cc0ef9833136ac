/*
 * Takes a free-text problem report and passes it to whichever app the user picks from the system
 * share chooser, with the app's name as the subject. Empty input is refused with a short message
 * instead.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.R;

/**
 * Sends the user's report about a remote that does not work.
 */
public class AddTicketActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ticket);
        final EditText ticketText = findViewById(R.id.et_ticket);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input of only spaces or line breaks count as empty, so it is
                // refused below.
                String text = ticketText.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(AddTicketActivity.this, "Please describe the problem", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser is shown on every send, even when the user has a default app set for
                // plain text.
                startActivity(Intent.createChooser(intent, "Send ticket"));
            }
        });
    }
}
