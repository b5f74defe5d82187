/*
 * Broadcasts a completed boot to the application and checks how the stored bootup count changes
 * and when a reminder notification is posted.
 */
package be.galtavel.controllx.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import be.galtavel.controllx.ControllxDashboard;
import be.galtavel.controllx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyRebootReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager counts the notifications that have been posted, which posted()
     * reads.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Stores the count, broadcasts a boot to the application and returns the count after it. */
    private int boot(int bootups) {
        String key = app.getString(R.string.bootup_config);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(key, bootups).commit();
        // Clearing here makes posted() count only the notifications from this one boot.
        notifications.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The default 99 makes a missing key distinct from every count the asserts expect.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt(key, 99);
    }

    private int posted() {
        return shadowOf(notifications).size();
    }

    @Test
    public void bootCountsUpAndRemindsAtZeroAndAtRate() {
        // A count of -1 is left as it is and posts nothing. A count of 1 is raised to 2 without a
        // reminder.
        assertEquals(-1, boot(-1));
        assertEquals(0, posted());
        assertEquals(2, boot(1));
        assertEquals(0, posted());

        // A count of 0 stays 0 and posts one reminder with the configured title and text. The
        // reminder's content intent opens the dashboard.
        assertEquals(0, boot(0));
        assertEquals(1, posted());
        Notification reminder = shadowOf(notifications).getNotification(0);
        assertEquals(app.getString(R.string.notification_title), shadowOf(reminder).getContentTitle());
        assertEquals(app.getString(R.string.notification_content), shadowOf(reminder).getContentText());
        assertEquals(ControllxDashboard.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // A count equal to reminder_rate is reset to 0 and posts one reminder.
        assertEquals(0, boot(app.getResources().getInteger(R.integer.reminder_rate)));
        assertEquals(1, posted());
    }
}
