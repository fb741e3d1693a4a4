package util;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtil {

    /** Writes the message to the debug log under the tag. */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
