/*
 * Stand-in for the android-permissions library, which no registry here serves: asks the system
 * for missing permissions through a small activity and reports the answer.
 */
package com.intentfilter.androidpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.intentfilter.androidpermissions.models.DeniedPermissions;

/** Shows nothing itself: asks the system for the permissions it is given, reports and finishes. */
public class PermissionActivity extends Activity {

    static final String PERMISSIONS = "permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DeniedPermissions denied = new DeniedPermissions();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionManager.deliver(denied);
        finish();
    }
}
