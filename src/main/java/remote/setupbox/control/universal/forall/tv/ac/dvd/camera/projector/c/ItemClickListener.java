/*
 * Callback for a tapped item, given its view and its position.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.c;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);

}
