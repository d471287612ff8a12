/* Stand-in for the weeboos permission library (not served by Maven Central): checks runtime
 * permissions and asks for the missing ones. The activity must forward its
 * onRequestPermissionsResult to onRequestPermissionsResult here. */
package com.example.weeboos.permissionlib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionRequest {
    private static final int REQUEST_CODE = 0x5e1;

    public interface PermissionListener {
        /** Every permission asked for is granted. */
        void permissionGranted();

        /** These were refused; asking again may still show the system dialog. */
        void permissionDenied(ArrayList<String> deniedPermissions);

        /** These were refused with "don't ask again" (or are blocked by policy). */
        void permissionNeverAsk(ArrayList<String> deniedPermissions);
    }

    private final Activity activity;
    private PermissionListener pending;
    private ArrayList<String> asked = new ArrayList<>();

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    /** Calls permissionGranted at once when all are granted; otherwise asks the user for the missing ones. */
    public void requestPermission(PermissionListener listener, String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            pending = null;
            listener.permissionGranted();
            return;
        }
        pending = listener;
        asked = missing;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** The user's answer, forwarded from the activity; answers for other request codes are ignored. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) return;
        PermissionListener listener = pending;
        pending = null;
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> neverAsk = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (granted) continue;
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                denied.add(permissions[i]);
            } else {
                neverAsk.add(permissions[i]);
            }
        }
        if (permissions.length == 0) {
            listener.permissionDenied(new ArrayList<>(asked)); // the request was interrupted
        } else if (!neverAsk.isEmpty()) {
            listener.permissionNeverAsk(neverAsk);
        } else if (!denied.isEmpty()) {
            listener.permissionDenied(denied);
        } else {
            listener.permissionGranted();
        }
    }
}
