package util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from content or file uris and from the app's assets.
 */
public class BitmapLoader {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    /** Same as {@link #loadBitmap(Context, Uri, int, boolean)} with the EXIF orientation applied. */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxSide) {
        return loadBitmap(context, uri, maxSide, true);
    }

    /**
     * Decodes the image with its longest side scaled down to at most maxSide, turned upright by its
     * EXIF orientation when fixOrientation is set. Returns null for a null uri or an unreadable
     * image.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxSide, boolean fixOrientation) {
        if (uri == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the header for the size; no pixels are allocated.
            options.inJustDecodeBounds = true;
            // A stream can't be rewound after the bounds pass, so each pass opens the uri anew.
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Power-of-two subsampling that keeps the longest side at or above maxSide.
            int longest = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            // E.g. longest 3000, maxSide 1000: 1500 >= 1000 gives 2, then 750 stops, so 1500 is
            // decoded. A failed header read leaves -1 sizes and sampleSize 1.
            while (longest / (sampleSize * 2) >= maxSide) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            // Subsampling leaves the longest side between maxSide and twice it; here 1500 is
            // scaled by 0.667 down to 1000. Smaller images are never enlarged.
            float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1f) {
                matrix.postScale(scale, scale);
            }
            if (fixOrientation) {
                // Applied after scaling; createBitmap sizes the result to the rotated bounds, so
                // 90 and 270 swap width and height.
                matrix.postRotate(readRotation(resolver, uri));
            }
            if (matrix.isIdentity()) {
                return bitmap;
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes an image given as a uri string; file:///android_asset/ paths are read from the
     * assets. Returns null when the image can't be read.
     */
    public static Bitmap loadBitmap(Context context, String uri) {
        // A null uri or an open failure throws during resource setup and also lands in the catch.
        // No subsampling is done here.
        try (InputStream in = uri.startsWith(ASSET_PREFIX)
                ? context.getAssets().open(uri.substring(ASSET_PREFIX.length()))
                : context.getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Clockwise rotation in degrees from the image's EXIF orientation; 0 when it has none. */
    private static int readRotation(ContentResolver resolver, Uri uri) {
        try (InputStream in = resolver.openInputStream(uri)) {
            // getRotationDegrees yields 0, 90, 180 or 270; mirroring in the orientation tag is not
            // applied.
            return new ExifInterface(in).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}
