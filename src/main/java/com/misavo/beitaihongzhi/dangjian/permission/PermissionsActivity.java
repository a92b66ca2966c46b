/*
 * Started through the static startActivityForResult with a permissions array, it requests them all
 * in onCreate. It then reports one code through setResult and finishes. The caller reads
 * PERMISSIONS_GRANTED or PERMISSIONS_DENIED in its own onActivityResult under the request code it
 * passed in.
 */
package com.misavo.beitaihongzhi.dangjian.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Requests the permissions it is started with and returns PERMISSIONS_GRANTED or
 * PERMISSIONS_DENIED to the screen that started it.
 */
public class PermissionsActivity extends AppCompatActivity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Used only between this activity and the system prompt, so it cannot clash with the caller's
     * request code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs every time onCreate runs, so a recreated activity requests the permissions again.
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int result = PERMISSIONS_GRANTED;
        // A single denied entry makes the result DENIED. An empty grantResults, as when the prompt
        // is interrupted, leaves the result GRANTED.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }
}
