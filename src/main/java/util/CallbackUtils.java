package util;

/**
 * Shared bodies of save callback methods.
 */
public class CallbackUtils {

    /** Progress is not shown anywhere, so this does nothing. */
    public static void notifyProgress(FileSaveCallbacks.SaveCallback callback, int progress) {
    }
}
