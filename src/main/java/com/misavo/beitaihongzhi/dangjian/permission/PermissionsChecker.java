/*
 * Checks each permission in order against the application context and stops at the first one that
 * is denied.
 */
package com.misavo.beitaihongzhi.dangjian.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether any of the given permissions is not granted.
 */
public class PermissionsChecker {
    private final Context context;

    public PermissionsChecker(Context context) {
        // The application context is kept, so holding a checker does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * An empty argument list skips the loop and returns false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
