/*
 * Drives the remote-matching screen under Robolectric with a recording IR service registered, so
 * every code the screen sends lands in the emitter's lists in send order. Helpers build the screen
 * from intent extras, read its counter label, press the power test button and answer No. The tests
 * then check frequencies and first durations for each code type, the Yes path through the paired
 * screen to the saved list, arrow bounds, a company with no codes, Pronto parsing, and the
 * onboarding and trial redirects. Each test starts with onboarding marked done and the emitter
 * empty.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.IConsumerIrService;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.LetsStartActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.RemoteMatchActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.RemotePairedActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.SaveRemoteActivity;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.AppUtils;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.PrefsHelper;

/** Jobs 6 and 7: matching a remote by its power code, and saving the one that works. */
@RunWith(RobolectricTestRunner.class)
public class RemoteMatchTest {
    /** Stands in for the phone's IR emitter: records what ConsumerIrManager.transmit gets. */
    static class FakeIrService extends IConsumerIrService.Stub {
        /**
         * One entry per transmit call, in order; the tests index these lists by send position
         * across several screens within one test.
         */
        final List<Integer> frequencies = new ArrayList<>();
        final List<int[]> patterns = new ArrayList<>();

        @Override
        public boolean hasIrEmitter() {
            return true;
        }

        @Override
        public void transmit(String packageName, int carrierFrequency, int[] pattern) {
            frequencies.add(carrierFrequency);
            // Cloned so that a later change to the caller's array cannot alter what was recorded.
            patterns.add(pattern.clone());
        }

        @Override
        public int[] getCarrierFrequencies() {
            return new int[]{30000, 60000};
        }
    }

    FakeIrService emitter;
    Application app;

    @Before
    public void onboardedWithAnEmitter() {
        app = RuntimeEnvironment.getApplication();
        emitter = new FakeIrService();
        // Registering the binder under the consumer IR service name is what lets ConsumerIrManager
        // reach this object, so it happens before any screen is built.
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        // Without this flag the screen sends the user to LetsStartActivity and finishes, as
        // onboardingAndTrialGateTheScreen shows.
        PrefsHelper.setBoolean(app, AppUtils.KEY_ONBOARDING_DONE, true);
    }

    ActivityController<RemoteMatchActivity> matching(String id, String type, String name) {
        // The code file name comes from the company, so "Philips" reads "Philips.json"; imagename
        // is fixed to ic_tv, which the saved list later shows as the row icon.
        Intent intent = new Intent(app, RemoteMatchActivity.class).putExtra("id", id).putExtra("imagename", "ic_tv")
                .putExtra("name", name).putExtra("type", type).putExtra("filename", name + ".json");
        // setup() runs create, start, resume and visible, so the label and buttons are ready to
        // read.
        return Robolectric.buildActivity(RemoteMatchActivity.class, intent).setup();
    }

    RemoteMatchActivity match(String id, String type, String name) {
        return matching(id, type, name).get();
    }

    static String label(RemoteMatchActivity screen) {
        // The label reads "Test <type> Remote (NN/MM)": the current remote number and how many
        // remotes the company's file holds.
        return ((TextView) screen.findViewById(R.id.testbutton)).getText().toString();
    }

    static void press(RemoteMatchActivity screen) {
        // Only a down event is sent; the sends and vibration asserted after press show that the
        // button acts on touch-down rather than on a click.
        screen.findViewById(R.id.id_test_power).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static void no(RemoteMatchActivity screen) {
        // Answering No moves to the next remote in the company's list.
        screen.findViewById(R.id.layout_dailog_no).performClick();
    }

    @Test
    public void testPressSendsPowerCodeAndYesSavesTheRemote() throws Exception {
        ActivityController<RemoteMatchActivity> matching = matching("tv", "TV", "Philips");
        RemoteMatchActivity screen = matching.get();
        // Philips ships three codes, so the counter starts at 01 of 03.
        assertEquals("Test TV Remote (01/03)", label(screen));
        press(screen);
        assertEquals(List.of(36000), emitter.frequencies);
        // RC5 half-bits of 32 cycles at 36 kHz reach the emitter as 889 microseconds.
        assertEquals(889, emitter.patterns.get(0)[0]);
        // Each press also vibrates for 100 ms.
        assertEquals(100L, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("Philips Remote 01 is working for your TV ?",
                ((TextView) screen.findViewById(R.id.txt_dialog)).getText().toString());

        screen.findViewById(R.id.layout_dailog_yes).performClick();
        Intent paired = shadowOf(screen).getNextStartedActivity();
        assertEquals(RemotePairedActivity.class.getName(), paired.getComponent().getClassName());
        // index is the zero-based remote that was confirmed, so remote 01 becomes 0.
        assertEquals(0, paired.getIntExtra("index", -1));
        // Only create() runs: it writes the chosen code under Favourites and starts the saved list
        // straight away.
        RemotePairedActivity saver = Robolectric.buildActivity(RemotePairedActivity.class, paired).create().get();
        // The file name is prefix, company and index joined by @; objects is the prefix that
        // SavedRemotesTest maps to the TV screen.
        File saved = new File(app.getFilesDir(), "Favourites/objects@Philips@0");
        JSONObject code = new JSONObject(new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals("rc5", code.getJSONObject("0").getString("type"));
        Intent list = shadowOf(saver).getNextStartedActivity();
        assertEquals(SaveRemoteActivity.class.getName(), list.getComponent().getClassName());
        // Back on the matching screen from the paired one.
        AppStartTest.resumesKeepOneBanner(matching);

        // SaveRemoteActivity asks for storage permission and closes without it, so the permission
        // is granted before that screen is built.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SaveRemoteActivity remotes = Robolectric.buildActivity(SaveRemoteActivity.class, list).setup().get();
        assertEquals(List.of("Philips"), DeviceCompanyTest.rowTexts(remotes.findViewById(R.id.listSavedRemote)));
        RecyclerView rows = remotes.findViewById(R.id.listSavedRemote);
        // getCreatedFromResId confirms that the row icon came from the imagename extra given to
        // the matching screen.
        assertEquals(R.drawable.ic_tv, shadowOf(((android.widget.ImageView) rows.getChildAt(0).findViewById(R.id.id_image))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void everyKindOfShippedCodeIsSent() {
        // rc5, rc6 (frequency from "freq") and a 32-bit type (38 kHz, 9000 us leader).
        RemoteMatchActivity philips = match("tv", "TV", "Philips");
        // Press, No, press, No, press sends rc5, rc6 and then the 32-bit code, one for each
        // Philips remote.
        press(philips);
        no(philips);
        press(philips);
        no(philips);
        press(philips);
        // A raw "frequency,cycles..." string, then a Pronto string through parseRawCode.
        RemoteMatchActivity lg = match("tv", "TV", "LG");
        // LG and Samsung start from their second remote, which holds the raw string and the Pronto
        // string.
        lg.findViewById(R.id.id_rightArrow).performClick();
        press(lg);
        RemoteMatchActivity samsung = match("tv", "TV", "Samsung");
        samsung.findViewById(R.id.id_rightArrow).performClick();
        press(samsung);
        // AC "Power Off": Pronto, then raw microseconds at 40000 Hz.
        RemoteMatchActivity daikin = match("ac", "AC", "Daikin");
        press(daikin);
        no(daikin);
        press(daikin);
        // Seven sends: rc5 and rc6 at 36 kHz, the 32-bit code and LG's raw string at 38 kHz, the
        // two Pronto codes at 38028 Hz, and Daikin's raw code at 40000 Hz.
        assertEquals(List.of(36000, 36000, 38000, 38000, 38028, 38028, 40000), emitter.frequencies);
        // 2667 fits the RC6 leader: 6 × 444 = 2664 us becomes round(2664 × 36000 / 1e6) = 96
        // cycles, which at 36 kHz is about 2667 us.
        assertEquals(2667, emitter.patterns.get(1)[0]);
        // For the 32-bit code at 38 kHz, 9000 us is 342 cycles and comes back as 9000, and 4500 us
        // is 171 cycles; 560 us rounds to 21 cycles, which comes back as 553.
        assertArrayEquals(new int[]{9000, 4500, 553}, java.util.Arrays.copyOf(emitter.patterns.get(2), 3));
        assertEquals(9000, emitter.patterns.get(3)[0]);
        assertEquals(8993, emitter.patterns.get(4)[0]);
        // Daikin's raw microseconds pass through unchanged, so 560 stays 560 here.
        assertArrayEquals(new int[]{9000, 4500, 560}, java.util.Arrays.copyOf(emitter.patterns.get(6), 3));
    }

    @Test
    public void companyWithoutCodeFileSendsNothing() {
        RemoteMatchActivity screen = match("tv", "TV", "Nobody");
        // With no code file the total is 00, while the counter still shows 01.
        assertEquals("Test TV Remote (01/00)", label(screen));
        press(screen);
        // Pressing then sends nothing at all.
        assertTrue(emitter.frequencies.isEmpty());
    }

    @Test
    public void arrowsStayWithinTheRemotesAndLastNoWrapsToTheFirst() {
        RemoteMatchActivity screen = match("tv", "TV", "Sony");
        // At the first remote the left arrow is dimmed to half alpha.
        assertEquals(0.5f, screen.findViewById(R.id.id_leftArrow).getAlpha(), 0f);
        screen.findViewById(R.id.id_rightArrow).performClick();
        // A second Next at the last remote does not move past 02.
        screen.findViewById(R.id.id_rightArrow).performClick();
        assertEquals("Test TV Remote (02/02)", label(screen));
        assertEquals(0.5f, screen.findViewById(R.id.id_rightArrow).getAlpha(), 0f);
        assertEquals(1f, screen.findViewById(R.id.id_leftArrow).getAlpha(), 0f);
        assertTrue(AppStartTest.showsWord(screen.findViewById(R.id.id_leftArrow), "Prev"));
        assertTrue(AppStartTest.showsWord(screen.findViewById(R.id.id_rightArrow), "Next"));
        press(screen);
        // No on the last remote shows the sensor hint and wraps back to remote 01.
        no(screen);
        assertEquals("Set device proper to sensor", ShadowToast.getTextOfLatestToast());
        assertEquals("Test TV Remote (01/02)", label(screen));
    }

    @Test
    public void parseRawCodeTurnsProntoIntoFrequencyAndCycles() {
        // In Pronto, 0x006D = 109 sets the carrier, 1e6 / (109 × 0.241246) ≈ 38028 Hz; 0002 0000
        // counts two burst pairs and no repeat; 0156, 00AB, 0015 and 0040 become 342, 171, 21 and
        // 64 cycles.
        assertEquals("38028,342,171,21,64", AppUtils.parseRawCode("0000 006D 0002 0000 0156 00AB 0015 0040"));
    }

    @Test
    public void onboardingAndTrialGateTheScreen() {
        PrefsHelper.setBoolean(app, AppUtils.KEY_ONBOARDING_DONE, false);
        Intent intent = new Intent(app, RemoteMatchActivity.class).putExtra("id", "tv").putExtra("name", "LG");
        // Only create() runs, because the screen redirects and finishes before it would be shown;
        // the name extra is carried on to onboarding.
        RemoteMatchActivity screen = Robolectric.buildActivity(RemoteMatchActivity.class, intent).create().get();
        Intent onboarding = shadowOf(screen).getNextStartedActivity();
        assertEquals(LetsStartActivity.class.getName(), onboarding.getComponent().getClassName());
        assertEquals("LG", onboarding.getStringExtra("name"));
        assertTrue(screen.isFinishing());

        PrefsHelper.setBoolean(app, AppUtils.KEY_ONBOARDING_DONE, true);
        // 8L keeps the sum in long: 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms back, a trial start
        // older than eight days, which redirects even with onboarding done.
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        app.getSharedPreferences("AC_remote_control_shared_prefs", Context.MODE_PRIVATE).edit()
                .putLong("trial_start", eightDaysAgo).commit();
        screen = Robolectric.buildActivity(RemoteMatchActivity.class, intent).create().get();
        assertEquals(LetsStartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
