package be.galtavel.controllx;

import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Base of both screens. The application injects its tracker, and track() sends events to it.
 */
public class DashFragment extends Fragment {

    private Tracker tracker;

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    protected void track(String category, String action, String label, long value) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }
}
