/*
 * Declares a handler taking an activity result's request code, result code and intent.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.b;

import android.content.Intent;

public class ResultHandler {

    public boolean handleResult(int requestCode, int resultCode, Intent intent) {
        throw null;
    }
}
