/*
 * Builds one analytics tracker under a fixed tracking ID when the app starts, and gives that same
 * instance to each screen that is passed to inject.
 */
package be.galtavel.controllx.app;

import android.app.Application;

import be.galtavel.controllx.DashFragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's one tracker and hands it to each screen.
 */
public class ControllXApplication extends Application {

    private static final String TRACKING_ID = "UA-CONTROLLX";

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
    }

    /**
     * Call this before the fragment tracks anything, because a fragment that has not been injected
     * calls send on a null tracker.
     */
    public void inject(DashFragment fragment) {
        fragment.setTracker(tracker);
    }
}
