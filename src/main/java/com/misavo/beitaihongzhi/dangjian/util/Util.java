/*
 * Static helpers shared across screens: a sign-in prompt whose confirm button opens LoginActivity,
 * a shortener for server timestamps, and a read of the screen's density in dots per inch. None of
 * them keeps state between calls.
 */
package com.misavo.beitaihongzhi.dangjian.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.activity.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

    /**
     * Tells the user to sign in; the confirm button starts LoginActivity for requestCode.
     */
    public static void checkLoginDialog(final Activity activity, final int requestCode) {
        // The dialog is built and shown in one chain; the negative button has no listener, so it
        // only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.bthz)
                .setTitle("您还未登录")
                .setMessage("请先登录")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result comes back to the calling activity's onActivityResult under
                        // requestCode, so the caller can tell which action asked for login.
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The server's "yyyy-MM-dd HH:mm:ss" made short: today's time as "HH:mm", else the date.
     * Text in another form comes back unchanged.
     */
    public static String modifyTime(String createDate) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createDate);
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String day = dayFormat.format(date);
            // Comparing formatted day strings means anything since local midnight counts as today:
            // a time from this morning gives "08:30", while one from the day before gives its
            // "yyyy-MM-dd" text.
            if (day.equals(dayFormat.format(new Date()))) {
                return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            }
            return day;
        } catch (ParseException | NullPointerException e) {
            return createDate;
        }
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
