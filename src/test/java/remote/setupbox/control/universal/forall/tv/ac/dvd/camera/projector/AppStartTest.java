/*
 * Drives the app from its launcher entry on a simulated device. It checks the splash's
 * promoted-app rows, their store link and the start control, then the first-launch flag and daily
 * alarm, and the reminder notifications. The static helpers settle layout on the main looper and
 * read what is on screen; DeviceCompanyTest reuses layOut, showsWord and resumesKeepOneBanner.
 * Each test starts with fresh preferences, which the first-launch check depends on.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.MainActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.SplashHomeActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.AlarmReceiver;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.AppUtils;

/** Jobs 1, 2 and 11: the app starts from its launcher, the splash, and the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the launcher activity as Android finds it from the manifest. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is taken from the manifest rather than named, so the instanceof
        // check in the first test catches a different launcher entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume and makes the window visible, so views are
            // attached before any lookup.
            return Robolectric.buildActivity(launcher, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an AssertionError rather than a
            // checked exception the callers would have to declare.
            throw new AssertionError(e);
        }
    }

    /** Lets the window lay the screen out, as it does on a device, so the rows that fit bind. */
    static void layOut(RecyclerView list) {
        // Only the main looper is idled; the pending layout passes bind whichever rows fit the
        // window.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the control's word lies over it, as the window laid them out. */
    static boolean showsWord(View control, String word) {
        // Idles first so positions and sizes are final before they are compared.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        ((View) control.getParent()).findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View label : found) {
            // findViewsWithText matches contained text case-insensitively. The match must be laid
            // out, with width above zero, and share all four edges with the control, so it sits
            // exactly over the control.
            if (label.getWidth() > 0 && label.getLeft() == control.getLeft() && label.getRight() == control.getRight()
                    && label.getTop() == control.getTop() && label.getBottom() == control.getBottom()) {
                return true;
            }
        }
        return false;
    }

    /** Leaves and comes back to the screen twice: its ad placeholder still holds one banner. */
    static void resumesKeepOneBanner(ActivityController<? extends Activity> screen) {
        // Two pause/resume cycles: a screen that added a banner on each resume would hold 2 or 3
        // children here, not 1.
        screen.pause().resume().pause().resume();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    /**
     * Only rows currently attached are checked, so rows scrolled off never count as loading.
     */
    static boolean loading(RecyclerView ads) {
        for (int i = 0; i < ads.getChildCount(); i++) {
            if (ads.getChildAt(i).findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    static void texts(View view, List<String> out) {
        // A hidden view's whole subtree is skipped, so its texts are not reported as shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so a control's word such as "Start" is collected.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void launcherShowsSplashWithPromotedAppsAndStart() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashHomeActivity);
        assertTrue(splash.getApplication() instanceof MainApplication);
        RecyclerView ads = splash.findViewById(R.id.rv_ads);
        layOut(ads);
        // Picasso loads the images on its own threads, batches the results for 200 ms of the
        // (simulated) clock and delivers them on the main looper.
        for (int i = 0; i < 250 && loading(ads); i++) {
            // The real sleep lets the image threads finish, and each pass advances the simulated
            // clock 100 ms, so the 200 ms batch passes in two rounds. The loop waits at most 250 ×
            // 20 ms = 5 s of real time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The rows are resized as the images arrive; the first screen is the list at its top.
        ads.scrollToPosition(0);
        layOut(ads);
        List<String> shown = new ArrayList<>();
        texts(splash.getWindow().getDecorView(), shown);
        System.out.println("First screen (" + splash.getClass().getSimpleName() + ") shows: " + shown);
        // The row titles are the promoted apps listed in ads.json; "Start" is the start control's
        // own word.
        assertTrue(shown.containsAll(List.of("TV Remote Guide", "AC Remote Tips", "Start")));
        // The image arrived through Picasso, so the row's progress bar is hidden.
        View row = ads.getChildAt(0);
        // Every attached row must be done loading; otherwise the wait above ran out.
        assertFalse(loading(ads));
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl_ad_image).getVisibility());

        row.findViewById(R.id.iv_ad_image).performClick();
        // Tapping the first row's image starts an ACTION_VIEW to that app's store page.
        // getNextStartedActivity returns started intents one at a time, in order.
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=example.tvguide", view.getDataString());
        // The third row lies below the first screen; scrolling brings it up.
        ads.scrollToPosition(2);
        layOut(ads);
        // Appends to shown, so the third row's title is checked together with the earlier ones.
        texts(ads, shown);
        assertTrue(shown.contains("Remote Finder"));

        splash.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartRecordsLaunchAndSchedulesDailyReminder() {
        // Fresh preferences make the first check true; launching the splash sets the flag, so the
        // next check is false.
        assertTrue(AppUtils.isFirstLaunch());
        Activity splash = launch();
        assertFalse(AppUtils.isFirstLaunch());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE));
        // This is the alarm scheduleReminder set; its PendingIntent's saved intent names
        // AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachAlarmPostsANewNotificationThatOpensTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // Two receipts must post two notifications, with ids 0 and 1, rather than one replacing
        // the other.
        new AlarmReceiver().onReceive(app, new Intent());
        new AlarmReceiver().onReceive(app, new Intent());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification first = shadowOf(manager).getNotification(0);
        assertNotNull(first);
        assertNotNull(shadowOf(manager).getNotification(1));
        assertEquals(2, shadowOf(manager).size());
        // The first notification's title, text and tap target are checked, and tapping it opens
        // the splash.
        assertEquals(app.getString(R.string.app_name), first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Click here to open universal remote", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(SplashHomeActivity.class.getName(), opens.getComponent().getClassName());
    }
}
