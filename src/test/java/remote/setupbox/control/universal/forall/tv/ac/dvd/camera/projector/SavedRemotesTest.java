/*
 * Tests the saved-remotes list, the per-type remote screens and the support ticket under
 * Robolectric. Each test starts with storage permission granted and a Favourites folder in app
 * storage. save() drops empty files named prefix@company@index there, and the list is built from
 * these names because the files stay empty. row() finds a company's row by scrolling the
 * RecyclerView. The tests then click or long-press rows and answer dialogs, and check the started
 * intents, the remaining files, the empty-state views and the toasts.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.AddTicketActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.MainActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.RemoteACActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.RemoteAVActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.RemoteCAMERActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.RemoteDVDActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.RemotePROJActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.RemoteSTBActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.RemoteTVActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.SaveRemoteActivity;

/** Jobs 8-10: saved remotes, the remote screens and the ticket. */
@RunWith(RobolectricTestRunner.class)
public class SavedRemotesTest {
    Application app;
    /**
     * This is the folder whose file names become the list rows; the tests check it directly after
     * deleting.
     */
    File favourites;

    @Before
    public void storageGranted() {
        app = RuntimeEnvironment.getApplication();
        // The permission is granted before any screen is built;
        // withoutStoragePermissionTheScreenAsksAndCloses revokes it to show the screen asking and
        // closing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        favourites = new File(app.getFilesDir(), "Favourites");
        // mkdirs lets save() create files before any screen has run.
        favourites.mkdirs();
    }

    void save(String... names) throws Exception {
        for (String name : names) {
            // createNewFile returns false for a name that already exists, so a duplicate name
            // fails the test.
            assertTrue(new File(favourites, name).createNewFile());
        }
    }

    SaveRemoteActivity remotes() {
        // setup() brings the screen to resumed, so the rows are laid out.
        return Robolectric.buildActivity(SaveRemoteActivity.class).setup().get();
    }

    /** The row showing the text, scrolling down the list until it is on screen. */
    static View row(RecyclerView list, String text) {
        // Only laid-out children are read, so a row far down the list is missing until it is
        // scrolled to.
        List<String> texts = DeviceCompanyTest.rowTexts(list);
        // Scrolls one position at a time, bounded by the item count, until the text is among the
        // visible rows.
        for (int position = 0; !texts.contains(text) && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            texts = DeviceCompanyTest.rowTexts(list);
        }
        // The text's place among the visible rows is its child index; a text that is never found
        // gives -1 and no row.
        return list.getChildAt(texts.indexOf(text)).findViewById(R.id.rc_row);
    }

    @Test
    public void eachSavedRemoteOpensTheScreenForItsType() throws Exception {
        // There are seven prefixes, one for each remote type; the third part of each name is the
        // remote index.
        save("objects@LG@2", "sounds@Airtel@0", "fonts@Voltas@1", "proj@Epson@0", "customs@Sony@1",
                "controls@Canon@0", "animations@Yamaha@1");
        ActivityController<SaveRemoteActivity> remotes = Robolectric.buildActivity(SaveRemoteActivity.class).setup();
        // Back from an opened remote, twice.
        AppStartTest.resumesKeepOneBanner(remotes);
        SaveRemoteActivity screen = remotes.get();
        RecyclerView list = screen.findViewById(R.id.listSavedRemote);
        // Seven files give seven rows.
        assertEquals(7, list.getAdapter().getItemCount());
        // Each entry holds the company, the screen class, the id extra and the image name expected
        // for that prefix.
        Object[][] expected = {
                {"LG", RemoteTVActivity.class, "tv", "ic_tv"}, {"Airtel", RemoteSTBActivity.class, "stb", "ic_set_top_box"},
                {"Voltas", RemoteACActivity.class, "ac", "ic_ac"}, {"Epson", RemotePROJActivity.class, "project", "ic_projector"},
                {"Sony", RemoteDVDActivity.class, "dvd", "iv_dvd"}, {"Canon", RemoteCAMERActivity.class, "camera", "ic_camera"},
                {"Yamaha", RemoteAVActivity.class, "av", "ic_speaker"}};
        for (Object[] remote : expected) {
            row(list, (String) remote[0]).performClick();
            // Each click starts one intent, which is read here before the next row is clicked.
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(((Class<?>) remote[1]).getName(), opened.getComponent().getClassName());
            assertEquals(remote[2], opened.getStringExtra("id"));
            assertEquals(remote[3], opened.getStringExtra("imagename"));
            assertEquals(remote[0], opened.getStringExtra("name"));
        }
        row(list, "LG").performClick();
        Intent lg = shadowOf(screen).getNextStartedActivity();
        // From objects@LG@2, index 2 comes from the last part, and file is the whole name.
        assertEquals(2, lg.getIntExtra("index", -1));
        assertEquals("objects@LG@2", lg.getStringExtra("file"));
        // The add-remote button goes back to MainActivity.
        screen.findViewById(R.id.layout_add_remote).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressAndYesDeletesThatRemote() throws Exception {
        save("objects@LG@0", "fonts@Daikin@1");
        SaveRemoteActivity screen = remotes();
        RecyclerView list = screen.findViewById(R.id.listSavedRemote);
        row(list, "Daikin").performLongClick();
        // The long-press confirm is an androidx dialog, so it is read through ShadowDialog, unlike
        // the platform dialog used for delete-all.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main thread before the files and rows are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(favourites, "fonts@Daikin@1").exists());
        // Only the long-pressed file is removed; the other file and its row stay.
        assertTrue(new File(favourites, "objects@LG@0").exists());
        assertEquals(List.of("LG"), DeviceCompanyTest.rowTexts(list));
    }

    @Test
    public void deleteIconAndYesDeletesAllThenNothingIsSaved() throws Exception {
        save("objects@LG@0", "sounds@Airtel@1");
        SaveRemoteActivity screen = remotes();
        screen.findViewById(R.id.del).performClick();
        // The delete-all confirm is a platform AlertDialog, so ShadowAlertDialog finds it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View none = screen.findViewById(R.id.no_remote);
        // Waits up to 250 × 20 ms = 5 s, idling the main looper each round, until the empty-state
        // view shows, since the deletion may finish after the click returns.
        for (int i = 0; i < 250 && none.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, favourites.listFiles().length);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.yes_remote).getVisibility());
        // With nothing saved, the delete button is disabled and dimmed to half alpha.
        assertFalse(screen.findViewById(R.id.del).isEnabled());
        assertEquals(0.5f, screen.findViewById(R.id.del).getAlpha(), 0f);
        assertTrue(AppStartTest.showsWord(screen.findViewById(R.id.del), "Delete"));
        assertTrue(AppStartTest.showsWord(screen.findViewById(R.id.id_back), "Back"));
        assertEquals("All Remote Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStoragePermissionTheScreenAsksAndCloses() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only create() runs, since the screen asks for the permission and finishes at once.
        SaveRemoteActivity screen = Robolectric.buildActivity(SaveRemoteActivity.class).create().get();
        assertTrue(List.of(shadowOf(screen).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void remoteButtonVibratesNotWorkingOpensTicketBackCloses() {
        // The banner checks run on both the AV screen and the set-top-box screen.
        ActivityController<RemoteAVActivity> screen = Robolectric.buildActivity(RemoteAVActivity.class).setup();
        AppStartTest.resumesKeepOneBanner(screen);
        AppStartTest.resumesKeepOneBanner(Robolectric.buildActivity(RemoteSTBActivity.class).setup());
        Activity remote = screen.get();
        List<String> shown = new ArrayList<>();
        AppStartTest.texts(remote.getWindow().getDecorView(), shown);
        // All texts on the AV screen are gathered to check that none of them mentions TV.
        assertFalse(shown.toString().contains("TV"));
        ArrayList<View> power = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so the first view whose text
        // contains Power is the one clicked.
        remote.getWindow().getDecorView().findViewsWithText(power, "Power", View.FIND_VIEWS_WITH_TEXT);
        power.get(0).performClick();
        // A remote button vibrates for 100 ms.
        assertEquals(100L, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        remote.findViewById(R.id.txt_notworking).performClick();
        assertEquals(AddTicketActivity.class.getName(), shadowOf(remote).getNextStartedActivity().getComponent().getClassName());
        // Back closes the remote screen.
        remote.onBackPressed();
        assertTrue(remote.isFinishing());
    }

    @Test
    public void ticketIsSentAndRefusedWhenEmpty() {
        AddTicketActivity ticket = Robolectric.buildActivity(AddTicketActivity.class).setup().get();
        // Sending with an empty field starts nothing and shows a toast asking for a description.
        ticket.findViewById(R.id.btn_send).performClick();
        assertNull(shadowOf(ticket).getNextStartedActivity());
        assertEquals("Please describe the problem", ShadowToast.getTextOfLatestToast());
        ((EditText) ticket.findViewById(R.id.et_ticket)).setText("Power does not work");
        ticket.findViewById(R.id.btn_send).performClick();
        // A filled field starts a chooser that wraps a plain-text send, whose subject is the app
        // name and whose text is the ticket.
        Intent chooser = shadowOf(ticket).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Power does not work", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
