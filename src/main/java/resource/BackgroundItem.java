package resource;

import util.BitmapLoader;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A background: a plain colour, an image in the assets, or a bitmap made at run time (a blurred
 * photo).
 */
public class BackgroundItem extends EffectRes {
    /**
     * This is true only from the int constructor; then colorValue holds the colour and path and
     * bitmap are null.
     */
    private final boolean color;
    private final int colorValue;
    private final String path;
    private final Bitmap bitmap;

    private BackgroundItem(boolean color, int colorValue, String path, Bitmap bitmap) {
        this.color = color;
        this.colorValue = colorValue;
        this.path = path;
        this.bitmap = bitmap;
    }

    public BackgroundItem(int color) {
        this(true, color, null, null);
    }

    public BackgroundItem(String name, String path) {
        this(false, 0, path, null);
        setName(name);
    }

    public BackgroundItem(Bitmap bitmap) {
        this(false, 0, null, bitmap);
    }

    public boolean isColor() {
        return color;
    }

    public int getColor() {
        return colorValue;
    }

    /** What the list shows for an image background (a Glide model: uri string or bitmap). */
    public Object getIcon() {
        // A bitmap made at run time takes the place of the asset path.
        return bitmap != null ? bitmap : path;
    }

    /**
     * The image of an image background, for a w x h picture (the caller draws it centre-cropped).
     */
    public Bitmap loadBitmap(Context context, int w, int h) {
        // The run-time bitmap is returned as the same object; otherwise the image is loaded from
        // path.
        return bitmap != null ? bitmap : BitmapLoader.loadBitmap(context, path);
    }
}
