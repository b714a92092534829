/*
 * Stand-in for the android-permissions library, which no registry here serves: asks the system
 * for missing permissions through a small activity and reports the answer.
 */
package com.intentfilter.androidpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.intentfilter.androidpermissions.models.DeniedPermissions;

import java.util.Collection;

public class PermissionManager {

    /** The listener of the request that PermissionActivity is asking the system about. */
    private static PermissionRequestListener pendingListener;

    private final Context context;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager getInstance(Context context) {
        return new PermissionManager(context);
    }

    /** Granted at once when none is missing; else the system is asked. */
    public void checkPermissions(Collection<String> permissions, PermissionRequestListener listener) {
        DeniedPermissions missing = new DeniedPermissions();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        pendingListener = listener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.PERMISSIONS, missing.toArray(new String[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void deliver(DeniedPermissions denied) {
        PermissionRequestListener listener = pendingListener;
        pendingListener = null;
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }

    public interface PermissionRequestListener {
        void onPermissionGranted();

        void onPermissionDenied(DeniedPermissions deniedPermissions);
    }
}
