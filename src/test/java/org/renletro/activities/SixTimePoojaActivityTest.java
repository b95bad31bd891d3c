/*
 * Checks that the pooja reminder switches schedule and cancel repeating daily alarms through
 * AlarmManager, and that a fired alarm posts a notification. It also checks that the master switch
 * and the six pooja switches keep each other in step. A second activity built in the same test
 * reads the earlier states back, so the states are stored outside the activity.
 */
package org.renletro.activities;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SixTimePoojaActivityTest {
    @Test
    public void switchSetsDailyReminderThatNotifies() throws Exception {
        SixTimePoojaActivity pooja = Robolectric.buildActivity(SixTimePoojaActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) pooja.getSystemService(Context.ALARM_SERVICE));
        pooja.uchi_switcher.performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // The trigger time is read in the default time zone, in which this reminder falls at
        // 12:00.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The next noon must lie ahead and be at most one day away.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Turning one pooja on leaves the master switch off.
        assertFalse(pooja.switcher.isChecked());

        // Fires the alarm's PendingIntent as the system would, and the idle lets the notification
        // be posted.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf((NotificationManager) pooja.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Uchi kaalam", posted.extras.getString(Notification.EXTRA_TITLE));

        // A second tap turns the reminder off and cancels its alarm.
        pooja.uchi_switcher.performClick();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void masterSwitchTurnsAllAndStatesAreKept() {
        SixTimePoojaActivity pooja = Robolectric.buildActivity(SixTimePoojaActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) pooja.getSystemService(Context.ALARM_SERVICE));
        pooja.switcher.performClick();
        // The master switch schedules one alarm for each of the six poojas.
        assertEquals(6, alarms.getScheduledAlarms().size());
        pooja.kaala_switcher.performClick();
        // Turning any one pooja off clears the master switch.
        assertFalse(pooja.switcher.isChecked());

        // The new activity must show the states saved by the first one.
        SixTimePoojaActivity again = Robolectric.buildActivity(SixTimePoojaActivity.class).setup().get();
        assertFalse(again.kaala_switcher.isChecked());
        assertTrue(again.ardha_switcher.isChecked());
        again.kaala_switcher.performClick();
        // With all six on again, the master switch turns on.
        assertTrue(again.switcher.isChecked());
        again.switcher.performClick();
        // Turning the master off cancels every alarm, and the loop checks that all switches are
        // off.
        assertEquals(0, alarms.getScheduledAlarms().size());
        for (Switch each : again.poojas) {
            assertFalse(each.isChecked());
        }
    }
}
