/*
 * Reads the display's density scale factor from the context's resources.
 */
package com.misavo.beitaihongzhi.dangjian.util;

import android.content.Context;

public class ScreenUtils {

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
