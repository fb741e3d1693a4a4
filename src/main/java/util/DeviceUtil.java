package util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device capability checks.
 */
public class DeviceUtil {

    /** True on devices the system marks as low on RAM. */
    public static boolean isLowEndDevice(Context context) {
        // A device-wide flag set by the system, not a reading of current free memory.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.isLowRamDevice();
    }
}
