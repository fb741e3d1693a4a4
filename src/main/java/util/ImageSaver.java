package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves bitmaps as image files in the photo library.
 */
public class ImageSaver {

    /** Where the image goes; DCIM is the only place used. */
    public enum SaveDirectory {
        DCIM
    }

    /**
     * Writes the bitmap on the calling thread as &lt;timestamp&gt;.png into DCIM/&lt;app name&gt; and has
     * the media scanner add it to the library. Reports the absolute path, or the failure.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, SaveDirectory directory,
                                  Bitmap.CompressFormat format, FileSaveCallbacks.SaveCallback callback) {
        File file;
        try {
            String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            File dir = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), appName);
            // The result is ignored; a missing folder makes the FileOutputStream throw, which
            // reaches onFailed.
            dir.mkdirs();
            file = new File(dir, System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // A false return becomes an exception, so it is reported through onFailed.
                if (!bitmap.compress(format, 100, out)) {
                    throw new IOException("Bitmap could not be encoded");
                }
            }
            // Runs after the stream is closed, so the scanner sees the whole file; the scan may
            // still be running at onSaved.
            MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, null, null);
        } catch (Exception e) {
            callback.onFailed(e);
            return;
        }
        // Outside the try, so an exception thrown by onSaved is not turned into onFailed.
        callback.onSaved(file.getAbsolutePath(), Uri.fromFile(file));
    }
}
