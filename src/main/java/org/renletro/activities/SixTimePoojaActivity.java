/*
 * Six switches map by index 0 to 5 onto the preference key "pooja_" plus that index, the
 * PendingIntent request code and the entry of R.array.pooja_times, so the order of the poojas
 * array ties all of these together. onCreate restores each switch before attaching the listener,
 * so restoring neither rewrites preferences nor schedules alarms. After that, each change saves
 * the state, sets or cancels a daily alarm aimed at PoojaReminderReceiver, and recomputes the all
 * switch.
 */
package org.renletro.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import java.util.Arrays;
import java.util.Calendar;

import butterknife.ButterKnife;

import org.renletro.R;
import org.renletro.receiver.PoojaReminderReceiver;

/**
 * A switch for each of the six daily poojas, and one for all of them. A pooja switched on gets a
 * daily reminder at its time (R.array.pooja_times); the states are kept in the preferences.
 */
public class SixTimePoojaActivity extends MainActivity implements CompoundButton.OnCheckedChangeListener {
    Switch switcher, ushat_switcher, kaala_switcher, uchi_switcher, saya_switcher, iranda_switcher, ardha_switcher;
    CoordinatorLayout six_pooja_main;
    Switch[] poojas;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_six_time_pooja);
        ButterKnife.bind(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The order here fixes each pooja's index; reordering it would swap the saved states,
        // alarms and times between poojas.
        poojas = new Switch[]{ushat_switcher, kaala_switcher, uchi_switcher, saya_switcher, iranda_switcher, ardha_switcher};
        for (int i = 0; i < poojas.length; i++) {
            poojas[i].setChecked(preferences.getBoolean("pooja_" + i, false));
            poojas[i].setOnCheckedChangeListener(this);
        }
        showAllOn();
        // The all switch uses a click listener, not a change listener, so showAllOn setting it
        // does not cascade back into the pooja switches.
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean on = switcher.isChecked();
                for (Switch pooja : poojas) {
                    // setChecked calls onCheckedChanged only for the switches whose state actually
                    // changes.
                    pooja.setChecked(on);
                }
            }
        });
    }

    void showAllOn() {
        boolean all = true;
        for (Switch pooja : poojas) {
            // Starts true and ANDs in each state, so a single switch that is off makes the result
            // false.
            all &= pooja.isChecked();
        }
        switcher.setChecked(all);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean on) {
        // The switch's index in poojas, following the array's order.
        int i = Arrays.asList(poojas).indexOf(button);
        preferences.edit().putBoolean("pooja_" + i, on).apply();
        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The request code and receiver intent are the same on every call, so this PendingIntent
        // matches the one that set the alarm and cancel finds it; FLAG_UPDATE_CURRENT only
        // refreshes the pooja name extra.
        PendingIntent reminder = PendingIntent.getBroadcast(this, i,
                new Intent(this, PoojaReminderReceiver.class).putExtra("pooja", button.getText().toString()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (on) {
            // Each entry holds hours and minutes split on the colon; for instance, 5:30 gives hour
            // 5 and minute 30.
            String[] time = getResources().getStringArray(R.array.pooja_times)[i].split(":");
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            at.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            // A time already past today moves to tomorrow: at 9:00, a 5:30 pooja first fires
            // tomorrow at 5:30 and then every INTERVAL_DAY.
            if (at.getTimeInMillis() <= System.currentTimeMillis()) {
                at.add(Calendar.DAY_OF_MONTH, 1);
            }
            alarms.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, reminder);
            // From API 33, notifications need a runtime permission, which is requested here when a
            // pooja is turned on and the permission is not yet granted.
            if (Build.VERSION.SDK_INT >= 33 && ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
            }
        } else {
            alarms.cancel(reminder);
        }
        showAllOn();
    }
}
