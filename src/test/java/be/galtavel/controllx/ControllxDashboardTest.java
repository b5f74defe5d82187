/*
 * Robolectric tests that drive the launcher activity end to end. They cover which screen a launch
 * shows for the stored bootup count, the analyzer's timed progress, the protector's two web views,
 * the rate dialog on the fifth launch and the bootup menu toggle. State lives in the default
 * preferences (the bootup count) and in the "ControlX" preferences (intensity, ads). The stub
 * tracker writes each event to the log under the tag "Tracker", and tracked() searches those log
 * lines, so no analytics service is needed.
 */
package be.galtavel.controllx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ControllxDashboardTest {

    /**
     * Preferences written through this application are the ones the launched activity reads, so a
     * test sets them before it calls launch().
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Idles the main looper while the real-time Rx timer runs, until done holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is 10 s of wall time, because the Rx timer runs on real time, not on the
        // paused Robolectric clock.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Sleeping lets the timer fire, and idling then runs the UI updates it posted to the
            // main looper. Without the idle, a visibility change would never become visible to the
            // test.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // done is checked once more after the loop, so a condition that holds only at the deadline
        // still passes, and one that never holds fails here.
        assertTrue(done.call());
    }

    /** Starts the manifest's launcher activity. */
    private ControllxDashboard launch() {
        // Launching through the package manager also proves that the manifest declares
        // ControllxDashboard as the launcher activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ControllxDashboard.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume. The idle that follows runs
        // posted work such as the fragment transaction that fills the container.
        ControllxDashboard activity = Robolectric.buildActivity(ControllxDashboard.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment screen(ControllxDashboard activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private SharedPreferences controlX() {
        return app.getSharedPreferences("ControlX", Context.MODE_PRIVATE);
    }

    private void setBootups(int count) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(app.getString(R.string.bootup_config), count).commit();
    }

    private int bootups() {
        // The default 99 marks a missing key, so an assert on 1, 0 or -1 cannot pass just because
        // nothing was written.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt(app.getString(R.string.bootup_config), 99);
    }

    private static boolean tracked(String event) {
        // The stub tracker logs "<trackingId> <hit map>", and its map keeps insertion order
        // (category, action, label, value). A substring such as "action=bootup, label=OFF"
        // therefore matches one event.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.msg.contains(event)) return true;
        }
        return false;
    }

    @Test
    public void launchShowsAnalyzerOnceThenProtector() {
        // On fresh preferences the first launch shows the analyzer and stores 1. The next launch
        // sees 1 and shows the protector. A stored -1 also gives the protector and stays -1.
        ControllxDashboard first = launch();
        assertTrue(screen(first) instanceof AnalyzerFragment);
        assertEquals(1, bootups());
        assertEquals(View.VISIBLE, first.findViewById(R.id.adView).getVisibility());
        assertTrue(screen(launch()) instanceof ProtectorFragment);
        setBootups(-1);
        assertTrue(screen(launch()) instanceof ProtectorFragment);
        assertEquals(-1, bootups());
    }

    @Test
    public void analyzerFillsProgressThenOffersContinue() throws Exception {
        final AnalyzerFragment analyzer = (AnalyzerFragment) screen(launch());
        assertEquals(View.GONE, analyzer.btnContinue.getVisibility());
        // The "analyzing" text animates without end while the progress runs.
        assertEquals(Animation.INFINITE, analyzer.txtAnalyzing.getAnimation().getRepeatCount());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return analyzer.btnContinue.getVisibility() == View.VISIBLE;
            }
        });
        // When the analysis completes, the bar is full and an intensity between 20 and 69 is
        // stored in the "ControlX" preferences.
        assertEquals(analyzer.pbProgress.getMax(), analyzer.pbProgress.getProgress());
        int intensity = controlX().getInt("intensity", 0);
        assertTrue(intensity >= 20 && intensity <= 69);
    }

    @Test
    public void continueTracksAndReplacesAnalyzerWithProtector() throws Exception {
        ControllxDashboard activity = launch();
        final AnalyzerFragment analyzer = (AnalyzerFragment) screen(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return analyzer.btnContinue.getVisibility() == View.VISIBLE;
            }
        });
        // The click posts the fragment replacement, so the looper must idle before the container
        // holds the protector.
        analyzer.btnContinue.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof ProtectorFragment);
        // The prefix is the tracking ID that the application passes to newTracker, followed by the
        // hit map.
        assertTrue(tracked("UA-CONTROLLX {category=analyzer, action=button-clicked"));
    }

    @Test
    public void protectorLoadsEachUrlFastThenSlowAndWraps() {
        // A stored count of 1 makes launch go straight to the protector.
        setBootups(1);
        ProtectorFragment protector = (ProtectorFragment) screen(launch());
        // The fast view loads the first URL at once, while the slow view stays on about:blank
        // until about 2 s of looper time have passed.
        assertEquals(protector.urls[0], shadowOf(protector.fast).getLastLoadedUrl());
        assertEquals("about:blank", shadowOf(protector.slow).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(protector.urls[0], shadowOf(protector.slow).getLastLoadedUrl());
        // After 2100 ms the bar's maximum is 1500, and its progress lies between 1000 and 1499.
        assertEquals(1500, protector.pbProgress.getMax());
        int progress = protector.pbProgress.getProgress();
        assertTrue(progress >= 1000 && progress <= 1499);

        // Reload moves on to the next URL in the fast view.
        protector.btnReload.performClick();
        assertEquals(protector.urls[1], shadowOf(protector.fast).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Starting from the last index, a reload followed by 1500 ms leaves urlIndex at 0, so the
        // list wraps around.
        protector.urlIndex = protector.urls.length - 1;
        protector.reload();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, protector.urlIndex);
    }

    /** Clears android-rate's static singleton, which holds an earlier test's context. */
    private AlertDialog rateDialogOnFifthLaunch() throws Exception {
        // The singleton field is reset by reflection before the five counted launches.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // A count of 1 makes each launch show the protector rather than the analyzer.
        setBootups(1);
        // Launches one to four show no dialog. getLatestAlertDialog stays null until some dialog
        // has been shown.
        for (int n = 1; n < 5; n++) {
            launch();
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        }
        launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateYesHidesBannerOnNextDashboard() throws Exception {
        // "Yes" stores ads=false in "ControlX", tracks adquestion YES and hides the banner on the
        // next launch. The default true means a missing key counts as ads on.
        rateDialogOnFifthLaunch().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controlX().getBoolean("ads", true));
        assertTrue(tracked("action=adquestion, label=YES"));
        assertEquals(View.GONE, launch().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void rateNoKeepsBanner() throws Exception {
        // "No" leaves ads reading true and tracks adquestion NO.
        rateDialogOnFifthLaunch().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controlX().getBoolean("ads", true));
        assertTrue(tracked("action=adquestion, label=NO"));
    }

    private static MenuItem bootupItem(ControllxDashboard activity) {
        // The menu lives in the support toolbar that has the appcompat action_bar id, not in a
        // framework action bar.
        Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(R.id.chkBootup);
    }

    @Test
    public void bootupItemFollowsAndTogglesCount() {
        // A count of 1 shows the item checked. Selecting it stores -1 and tracks OFF. After a
        // relaunch the item shows unchecked, and selecting it stores 0 (not 1), checks it and
        // tracks ON.
        setBootups(1);
        ControllxDashboard activity = launch();
        MenuItem item = bootupItem(activity);
        assertTrue(item.isChecked());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        assertEquals(-1, bootups());
        assertTrue(tracked("action=bootup, label=OFF"));

        activity = launch();
        item = bootupItem(activity);
        assertFalse(item.isChecked());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        assertEquals(0, bootups());
        assertTrue(item.isChecked());
        assertTrue(tracked("action=bootup, label=ON"));
    }
}
