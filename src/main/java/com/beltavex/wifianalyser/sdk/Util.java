/*
 * Two helpers for the SDK screens: a check that several runtime permissions are all granted, and
 * an OK-only message dialog.
 */
package com.beltavex.wifianalyser.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Permission check and a plain message dialog shared by the SDK screens.
 */
public class Util {

    /**
     * Stops at the first permission not granted. With no arguments the loop is empty and the
     * result is true.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void alertWithOk(Context context, String message) {
        // The null button listener means OK only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
