package resource;

import util.BitmapLoader;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One sticker of a sticker group: an image in the assets.
 */
public class StickerItem extends EffectRes {
    private final String path;

    public StickerItem(String name, String path) {
        setName(name);
        this.path = path;
    }

    /** The image's uri (file:///android_asset/...), also its icon. */
    public String getPath() {
        return path;
    }

    /**
     * This loads the full image to place on the sticker layer; getPath serves as the list icon.
     */
    public Bitmap loadBitmap(Context context) {
        return BitmapLoader.loadBitmap(context, path);
    }
}
