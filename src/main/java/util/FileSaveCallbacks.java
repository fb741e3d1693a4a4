package util;

import android.net.Uri;

/**
 * Callbacks of {@link ImageSaver}.
 */
public class FileSaveCallbacks {

    /** Outcome of a save: the file path and content uri, or the failure. */
    public interface SaveCallback {
        /**
         * ImageSaver never calls onProgress; it calls exactly one of onSaved or onFailed.
         */
        void onProgress(int progress);

        void onSaved(String path, Uri uri);

        void onFailed(Exception e);
    }
}
