/*
 * Callback for a long-pressed item, given its view and its position.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.c;

import android.view.View;

public interface ItemLongClickListener {

    void onItemLongClick(View view, int position);

}
