package util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for read access to the photo library and reports the outcome. The permissions depend on the
 * SDK: READ_MEDIA_IMAGES and READ_MEDIA_VISUAL_USER_SELECTED (partial access) on 34 and later,
 * READ_MEDIA_IMAGES on 33, READ_EXTERNAL_STORAGE below.
 */
public class PermissionHelper {

    /**
     * Compile-time constant strings, so reading them on older SDKs does not fail; the SDK checks
     * decide where they are asked for.
     */
    private static final String READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES;
    private static final String READ_MEDIA_VISUAL_USER_SELECTED = Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
    /**
     * onRequestPermissionsResult does not look at the request code, so the activity forwards only
     * results for this code.
     */
    private static final int REQUEST_CODE = 1001;

    /**
     * Must be set before request or onRequestPermissionsResult runs; checkAccess takes its own
     * callback instead.
     */
    private PermissionCallback callback;

    /** Receives the outcome; each user overrides only the methods it needs. */
    public abstract static class PermissionCallback {
        public void onGranted() {
        }

        public void onDenied() {
        }

        public void onFullAccess() {
        }

        public void onLimitedAccess() {
        }

        public void onDeniedAccess() {
        }
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Calls onGranted at once when any of the permissions is held; otherwise asks for them and the
     * answer arrives through onRequestPermissionsResult.
     */
    public void request(Activity activity) {
        String[] permissions = getPermissions();
        // Any single grant counts, so on SDK 34 a user-selected-only grant reaches onGranted
        // without a new request.
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                callback.onGranted();
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /** Any granted permission calls onGranted, none calls onDenied. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, ends in onDenied.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted();
                return;
            }
        }
        callback.onDenied();
    }

    /**
     * Reports full access (all images), limited access (only user-selected images, SDK 34 and
     * later) or no access.
     */
    public void checkAccess(Activity activity, PermissionCallback callback) {
        String full = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (isGranted(activity, full)) {
            callback.onFullAccess();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && isGranted(activity, READ_MEDIA_VISUAL_USER_SELECTED)) {
            callback.onLimitedAccess();
        } else {
            callback.onDeniedAccess();
        }
    }

    /** Asks for the permissions again, so the user can change which images are shared. */
    public void manageAccess(Activity activity) {
        // Same request code, so the answer arrives through onRequestPermissionsResult like a first
        // request.
        ActivityCompat.requestPermissions(activity, getPermissions(), REQUEST_CODE);
    }

    private static String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new String[] {READ_MEDIA_IMAGES, READ_MEDIA_VISUAL_USER_SELECTED};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[] {READ_MEDIA_IMAGES};
        }
        return new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
