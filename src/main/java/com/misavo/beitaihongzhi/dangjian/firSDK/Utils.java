/*
 * Static helpers that read the running app's own package name and installed version code, with a
 * shared log tag.
 */
package com.misavo.beitaihongzhi.dangjian.firSDK;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
    public static final String TAG = "FirSdk";

    /** The installed versionCode, or 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks PackageManager for no extra package details; only the plain versionCode
            // field is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
