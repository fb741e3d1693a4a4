package bitmaputil;

import android.graphics.Bitmap;

import java.util.List;

/** Frees bitmaps that are no longer shown; nulls and bitmaps already freed are skipped. */
public class BitmapRecycler {
    public static void recycle(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static void recycleList(List<Bitmap> bitmaps) {
        // A null list does nothing. Null entries are skipped by recycle.
        if (bitmaps != null) {
            recycle(bitmaps.toArray(new Bitmap[0]));
        }
    }
}
