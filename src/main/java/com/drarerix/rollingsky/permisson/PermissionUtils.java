/*
 * Works out the missing permissions afresh on each call by checking PERMISSIONS in their listed
 * order. checkPermissions only reports. requestMultiPermissions either calls the grant callback at
 * once or starts the system request under CODE_MULTI_PERMISSION, after which this class calls
 * nothing further.
 */
package com.drarerix.rollingsky.permisson;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The dangerous permissions the app uses (phone state, external storage): checks them and asks
 * for the missing ones. The answer reaches the activity's onRequestPermissionsResult.
 */
public class PermissionUtils {
    /**
     * Request code the activity matches in onRequestPermissionsResult; the immediate grant
     * callback receives the same code.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    private static List<String> getNoGrantedPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /** True when every permission is granted. */
    public static boolean checkPermissions(Activity activity) {
        return getNoGrantedPermissions(activity).isEmpty();
    }

    /** Asks for the missing permissions; with none missing, the grant callback is told at once. */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        List<String> missing = getNoGrantedPermissions(activity);
        if (missing.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
            return;
        }
        // Only the missing permissions are requested: with phone state already granted, the
        // request holds storage alone. grant is not called on this path.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
    }
}
