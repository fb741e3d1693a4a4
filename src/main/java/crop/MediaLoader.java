package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.res.PACollageSource;
import util.BitmapLoader;
import util.DisplayUtil;

/**
 * Decodes the picked photos for the freestyle screen, at once and off the UI thread: each photo at
 * screen size and as a 60 dp icon, both in the order picked. A photo that can't be read is left out.
 * The layout is made in code: the pieces lie scattered over a grid, each slightly tilted.
 */
public class MediaLoader {

    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<Bitmap> icons = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    private final List<FreestyleRes> freestyleResList = new ArrayList<>();

    public MediaLoader(Context context, ArrayList<PACollageSource> items) {
        // Null input leaves all lists empty.
        if (items == null) {
            return;
        }
        // The screen width is the bound for the full-size decode.
        int maxSide = DisplayUtil.getScreenWidth(context);
        int iconSide = DisplayUtil.dp2px(context, 60);
        for (PACollageSource item : items) {
            Bitmap bitmap = BitmapLoader.loadBitmap(context, item.getUri(), maxSide);
            if (bitmap == null) {
                continue;
            }
            bitmaps.add(bitmap);
            // A second decode of the same photo. It is added without a null check, so index i
            // names the same photo in all three lists.
            icons.add(BitmapLoader.loadBitmap(context, item.getUri(), iconSide));
            uris.add(item.getUri());
        }
    }

    public List getBitmaps() {
        return bitmaps;
    }

    public List getIcons() {
        return icons;
    }

    public List<Uri> getUris() {
        return uris;
    }

    /**
     * One layout with an item for every photo: a grid of ceil(sqrt(n)) columns, each piece fitted
     * in 80% of a cell's share of the view and tilted about 6 degrees, alternately left and right.
     */
    public void loadFreestyleRes() {
        int count = bitmaps.size();
        // Example n = 5: 3 columns and 2 rows give a scale of 0.8/3, about 0.27. Piece 4 sits at
        // (0.5, 0.75).
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        float scale = 0.8f / Math.max(columns, rows);
        List<FreestyleItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PointF position = new PointF((i % columns + 0.5f) / columns, (i / columns + 0.5f) / rows);
            // 0.1 radians is about 5.7 degrees, alternating left and right.
            items.add(new FreestyleItem(position, scale, i % 2 == 0 ? -0.1f : 0.1f));
        }
        // Cleared first so repeated calls leave exactly one layout.
        freestyleResList.clear();
        freestyleResList.add(new FreestyleRes(items));
    }

    public List getFreestyleResList() {
        return freestyleResList;
    }
}
