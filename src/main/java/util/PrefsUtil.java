package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a named private preferences file.
 */
public class PrefsUtil {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** The stored long, or -1 when absent. */
    public static long getLong(Context context, String file, String key) {
        // -1 doubles as absent, so a stored -1 reads the same as no value; getInt likewise.
        return prefs(context, file).getLong(key, -1L);
    }

    public static void putLong(Context context, String file, String key, long value) {
        // apply writes to disk in the background; later reads in this process see the value at
        // once.
        prefs(context, file).edit().putLong(key, value).apply();
    }

    /** The stored int, or -1 when absent. */
    public static int getInt(Context context, String file, String key) {
        // Reading a key written with another type throws ClassCastException.
        return prefs(context, file).getInt(key, -1);
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    /** The stored string, or null when absent. */
    public static String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    /** The stored boolean, or false when absent. */
    public static boolean getBoolean(Context context, String file, String key) {
        return prefs(context, file).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }
}
