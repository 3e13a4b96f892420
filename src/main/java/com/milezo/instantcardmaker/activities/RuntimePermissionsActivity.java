/*
 * Base class for screens that need runtime permissions. A subclass calls requestAppPermissions and
 * gets the outcome through one of its two abstract callbacks, tagged with the request code it
 * passed. Only the permissions not yet granted go to the system dialog, and the system's answer
 * comes back through onRequestPermissionsResult.
 */
package com.milezo.instantcardmaker.activities;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that a screen needs and reports the answer through
 * onPermissionsGranted or onPermissionsDenied.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    /**
     * Already granted permissions are not asked again; when all are granted, onPermissionsGranted
     * runs at once.
     */
    public void requestAppPermissions(final String[] requestedPermissions, final int stringId, final int requestCode) {
        List<String> missingPermissions = new ArrayList<>();
        // Becomes true if the system says any missing permission deserves an explanation. In that
        // case the stringId message is shown as a long toast just before the request is made.
        boolean shouldShowRationale = false;
        for (String permission : requestedPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
                shouldShowRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        if (missingPermissions.isEmpty()) {
            onPermissionsGranted(requestCode);
            return;
        }
        if (shouldShowRationale) {
            Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, counts as denied. Otherwise every
        // entry must be granted, so {granted, denied, granted} is a denial. The request code is
        // passed through to the callback without being checked.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            onPermissionsDenied(requestCode);
        }
    }
}
