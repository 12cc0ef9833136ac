/*
 * Declares no members, so it behaves exactly as RemoteTVActivity does.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity;

public class RemoteACActivity extends RemoteTVActivity {
}
