/*
 * Walks the flow from the device-type list through the company list to the start screen. It checks
 * which rows fit the first screen and their order, the extras each tap passes on, company search
 * and its limits, the back and no-network exits, and the onboarding flag. The device list is read
 * through PrefsListStore to check it is seeded once and then followed. Every test runs with the
 * launch flag already set, and the AppStartTest helpers give row texts and word overlays after
 * layout has settled.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.LetsStartActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.MainActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.RemoteMatchActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.SaveRemoteActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.SelectCompanyActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.AppUtils;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.PrefsHelper;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.PrefsListStore;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.model.ProfileItem;

/** Jobs 3-5: device types, companies and onboarding. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCompanyTest {
    /**
     * Set fresh for each test in splashHasRun.
     */
    Application app;

    @Before
    public void splashHasRun() {
        app = RuntimeEnvironment.getApplication();
        // Sets the flag as SplashHomeActivity does, so AppUtils.isFirstLaunch is false in every
        // test.
        PrefsHelper.setBoolean(app, AppUtils.KEY_LAUNCHED, true);
    }

    /**
     * Reads only rows attached after layout, so the result is what fits on screen, not the whole
     * adapter.
     */
    static List<String> rowTexts(RecyclerView list) {
        AppStartTest.layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's name view is read; for device types it holds the label, not the id.
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.id_remotename)).getText().toString());
        }
        return texts;
    }

    ActivityController<SelectCompanyActivity> companyList(String id, String imageName) {
        // The extras match what MainActivity.onBrandClick sends: the type id and icon name.
        Intent intent = new Intent(app, SelectCompanyActivity.class).putExtra("id", id).putExtra("imagename", imageName);
        // Returns the controller so a test can still drive pause and resume.
        return Robolectric.buildActivity(SelectCompanyActivity.class, intent).setup();
    }

    SelectCompanyActivity companies(String id, String imageName) {
        return companyList(id, imageName).get();
    }

    @Test
    public void deviceTypeTapOpensItsCompanies() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView types = main.findViewById(R.id.rv_devices);
        // The first screen holds six types; the seventh is a scroll away.
        assertEquals(List.of("TV", "Set-Top Box", "AC", "Camera", "AV Receiver", "Projector"), rowTexts(types));
        ImageView icon = types.getChildAt(0).findViewById(R.id.id_image);
        assertEquals(R.drawable.ic_tv, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The third row is AC. The tap sends its title "ac" and icon "ic_ac" and sets
        // AppUtils.selectedPosition to its index, 2.
        types.getChildAt(2).findViewById(R.id.rc_row).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectCompanyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ac", opened.getStringExtra("id"));
        assertEquals("ic_ac", opened.getStringExtra("imagename"));
        assertEquals(2, AppUtils.selectedPosition);
        // Position 6 is the last of seven, so after scrolling, DVD is the bottom row.
        types.scrollToPosition(6);
        List<String> scrolled = rowTexts(types);
        assertEquals("DVD", scrolled.get(scrolled.size() - 1));
        main.findViewById(R.id.btn_saved_remotes).performClick();
        assertEquals(SaveRemoteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceTypesAreSeededOnceAndReadBackFromTheStore() {
        Robolectric.buildActivity(MainActivity.class).setup();
        PrefsListStore store = new PrefsListStore(app);
        ArrayList<ProfileItem> saved = store.loadItems("device_types");
        // Seven types are seeded, and index 5 holds DEVICE_TYPES[5], the projector row.
        assertEquals(7, saved.size());
        assertEquals("project", saved.get(5).getTitle());
        assertEquals("ic_projector", saved.get(5).getIconName());
        // A list changed in the store is what the screen shows next time.
        saved.remove(0);
        store.saveItems("device_types", saved);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Set-Top Box", rowTexts(main.findViewById(R.id.rv_devices)).get(0));
        // An empty list round-trips as empty.
        store.saveItems("empty", new ArrayList<ProfileItem>());
        assertTrue(store.loadItems("empty").isEmpty());
    }

    @Test
    public void companiesAreSortedAndSearchFiltersDownToNoDataAndBack() {
        SelectCompanyActivity screen = companies("tv", "ic_tv");
        // The header is expected to be "Select " followed by the label of the tv type.
        assertEquals("Select TV", ((TextView) screen.findViewById(R.id.id_header)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.remote_list);
        // Natural String order: upper case before lower case.
        assertEquals(List.of("LG", "Philips", "Samsung", "Sony", "panasonic"), rowTexts(list));
        assertTrue(AppStartTest.showsWord(screen.findViewById(R.id.id_back), "Back"));
        assertTrue(AppStartTest.showsWord(screen.findViewById(R.id.id_cross), "Clear"));
        // No ad loads, so the more-apps control and its word stay hidden until one does.
        View moreApps = screen.findViewById(R.id.iv_more_app);
        assertFalse(AppStartTest.showsWord(moreApps, "More"));
        // Forced visible only to check that its word sits over it once shown.
        moreApps.setVisibility(View.VISIBLE);
        assertTrue(AppStartTest.showsWord(moreApps, "More"));
        EditText search = screen.findViewById(R.id.ed_search);
        // Lower-case "sam" still finds Samsung, so matching ignores case.
        search.setText("sam");
        assertEquals(List.of("Samsung"), rowTexts(list));
        // With no match, the list is hidden and the no-data view shows.
        search.setText("zzz");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
        // Clear empties the field and brings back all five rows.
        screen.findViewById(R.id.id_cross).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(5, rowTexts(list).size());
    }

    @Test
    public void searchDropsABlockedCharacterAndCutsAt20() {
        EditText search = companies("stb", "ic_set_top_box").findViewById(R.id.ed_search);
        // A lone "!" is dropped, leaving the field empty.
        search.setText("!");
        assertEquals("", search.getText().toString());
        // 26 letters are cut to the first 20, a to t.
        search.setText("abcdefghijklmnopqrstuvwxyz");
        assertEquals("abcdefghijklmnopqrst", search.getText().toString());
    }

    @Test
    public void backOpensMainActivity() {
        ActivityController<SelectCompanyActivity> companyList = companyList("dvd", "iv_dvd");
        // Checks the banner count across resumes before testing back.
        AppStartTest.resumesKeepOneBanner(companyList);
        SelectCompanyActivity screen = companyList.get();
        // Back starts MainActivity explicitly and finishes this screen.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutNetworkTheDialogShowsAndClosesTheScreen() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, AppUtils.isNetworkAvailable returns false because the network
        // info is null.
        shadowOf(manager).setActiveNetworkInfo(null);
        SelectCompanyActivity screen = companies("tv", "ic_tv");
        // This idle lets the dialog show; the one after the click lets the button's finish run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button is expected to close the whole screen, not just the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void companyTapOpensLetsStartWhoseStartOpensMatching() {
        SelectCompanyActivity screen = companies("ac", "ic_ac");
        RecyclerView list = screen.findViewById(R.id.remote_list);
        // acCompanies sorted puts Daikin before Hitachi and Voltas.
        assertEquals("Daikin", rowTexts(list).get(0));
        list.getChildAt(0).findViewById(R.id.mainlout).performClick();
        Intent letsStart = shadowOf(screen).getNextStartedActivity();
        assertEquals(LetsStartActivity.class.getName(), letsStart.getComponent().getClassName());
        assertEquals("ac", letsStart.getStringExtra("id"));
        assertEquals("ic_ac", letsStart.getStringExtra("imagename"));
        assertEquals("Daikin", letsStart.getStringExtra("name"));
        // The company list sends an empty filename, and LetsStartActivity replaces it with name +
        // ".json".
        assertEquals("", letsStart.getStringExtra("filename"));

        // Built from the very intent the tap started, as the system would start it.
        LetsStartActivity start = Robolectric.buildActivity(LetsStartActivity.class, letsStart).setup().get();
        assertEquals("Daikin", ((TextView) start.findViewById(R.id.tv_company)).getText().toString());
        assertEquals(R.drawable.ic_ac, shadowOf(((ImageView) start.findViewById(R.id.iv_device)).getDrawable()).getCreatedFromResId());
        // Fresh preferences mean onboarding is not yet done before the start control is tapped.
        assertTrue(!AppUtils.isOnboardingDone(app));
        start.findViewById(R.id.btn_lets_start).performClick();
        assertTrue(AppUtils.isOnboardingDone(app));
        Intent match = shadowOf(start).getNextStartedActivity();
        assertEquals(RemoteMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("ac", match.getStringExtra("id"));
        assertEquals("ic_ac", match.getStringExtra("imagename"));
        assertEquals("Daikin", match.getStringExtra("name"));
        // type comes from typeLabel("ac"), the third column of the AC row in DEVICE_TYPES.
        assertEquals("AC", match.getStringExtra("type"));
        assertEquals("Daikin.json", match.getStringExtra("filename"));
    }
}
