/*
 * On each alarm broadcast it makes sure the notification channel exists, then posts a dismissible
 * notification titled with the pooja's name.
 */
package org.renletro.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.renletro.R;

/**
 * Posts the reminder of the pooja (extra "pooja", its name) whose daily alarm SixTimePoojaActivity set.
 */
public class PoojaReminderReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "pooja";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one again with the same id adds no second
        // channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.pooja_reminders), NotificationManager.IMPORTANCE_DEFAULT));
        }
        String pooja = intent.getStringExtra("pooja");
        // The name's hashCode is the notification id, so a later alarm for the same pooja replaces
        // its earlier notification, while other poojas keep their own.
        manager.notify(pooja.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(pooja)
                .setContentText(context.getString(R.string.pooja_reminder_text))
                .setAutoCancel(true)
                .build());
    }
}
