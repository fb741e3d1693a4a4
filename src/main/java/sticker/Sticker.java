/*
 * Wraps a bitmap in a drawable whose matrix places it on the sticker layer.
 */
package sticker;

import android.graphics.Bitmap;

/**
 * One sticker on the sticker layer.
 */
public class Sticker {
    private final StickerDrawable stickerDrawable;

    public Sticker(Bitmap bitmap) {
        stickerDrawable = new StickerDrawable(bitmap);
    }

    public StickerDrawable getStickerDrawable() {
        return stickerDrawable;
    }
}
