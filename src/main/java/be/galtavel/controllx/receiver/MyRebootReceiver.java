/*
 * Handles a broadcast by keeping a boot counter in the default shared preferences and, when that
 * counter is zero, posting a notification that opens ControllxDashboard. The counter is read,
 * reset if it has reached the reminder_rate resource, and then either the notification is posted
 * and zero written back, or the counter is written back one higher.
 */
package be.galtavel.controllx.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import be.galtavel.controllx.ControllxDashboard;
import be.galtavel.controllx.R;

public class MyRebootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing key reads as 0, so the first run after installation takes the notification
        // branch.
        int bootups = PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.bootup_config), 0);
        System.out.println("BOOTUPS = "+bootups);
        // A negative stored count skips all work and leaves the preference unchanged.
        if(bootups >= 0)
        {
            // show the reminder once every reminder_rate boots
            if(bootups >= context.getResources().getInteger(R.integer.reminder_rate))
            {
                // Reaching the rate counts as zero: with a rate of 5, a stored 5 takes the
                // notification path below.
                bootups = 0;
            }

            if(bootups == 0)
            {
                Intent notificationIntent = new Intent(context, ControllxDashboard.class);
                PendingIntent pIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

                // build notification
                Notification n  = new NotificationCompat.Builder(context)
                        .setContentTitle(context.getString(R.string.notification_title))
                        .setContentText(context.getString(R.string.notification_content))
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true).build();


                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(0, n);
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(context.getString(R.string.bootup_config), 0).commit();
            }
            else
            {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(context.getString(R.string.bootup_config), bootups+1).commit();
            }
        }
    }
}
