package collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.res.PACollageSource;
import util.BitmapLoader;

/**
 * The collage's photos, decoded at the collage size, their thumbnails for the effect panels, and
 * the templates for that many photos. Built on a worker thread.
 */
public class CollageAdjustData {
    /** The border between cells in template pixels, 0..60; shared by every template. */
    public static int innerFrameWidth = 10;
    /** The border along the template's edges, 0..60; the adjust panel's bar opens at it. */
    public static int outerFrameWidth = 0;

    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<Bitmap> filterIcons = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    private final List<CollageRes> collageResList = new ArrayList<>();
    private final int width;
    private final int height;

    /** A photo that can't be decoded is left out of all three lists. */
    public CollageAdjustData(Context context, ArrayList<PACollageSource> sources, int width, int height,
                             int iconWidth, int iconHeight) {
        this.width = width;
        this.height = height;
        for (PACollageSource source : sources) {
            // Each photo is decoded with the collage's longer side as the bound.
            Bitmap bitmap = BitmapLoader.loadBitmap(context, source.getUri(), Math.max(width, height));
            if (bitmap != null) {
                // All three lists are filled together, so index i is the same photo in each.
                bitmaps.add(bitmap);
                filterIcons.add(ThumbnailUtils.extractThumbnail(bitmap, iconWidth, iconHeight));
                uris.add(source.getUri());
            }
        }
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List<Bitmap> getFilterIcons() {
        return filterIcons;
    }

    public List<Uri> getUris() {
        return uris;
    }

    public List<CollageRes> getCollageResList() {
        return collageResList;
    }

    /**
     * Builds the templates for the photos: grids of 1 to 4 lines, the ones closest to a square grid
     * first, each with the fuller lines last or first, as rows and as columns.
     */
    public void loadResources() {
        // With no photos, no line count reaches 1 and no template is made.
        int n = bitmaps.size();
        // Tries square, square-1, square+1, square-2 lines. For n = 5: sqrt 2.24 gives 2, so 2, 1
        // and 3 lines are tried, and 0 is skipped.
        int square = (int) Math.round(Math.sqrt(n));
        // Keyed by the frame list's text. A variant that yields the same cells in the same order,
        // such as fuller-first when all lines are equal, is kept once.
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            int lines = square + (i % 2 == 0 ? i / 2 : -(i + 1) / 2);
            // Variants 0..3: plain rows, fuller-first rows, plain columns, fuller-first columns.
            for (int variant = 0; lines >= 1 && lines <= n && variant < 4; variant++) {
                List<RectF> frames = grid(n, lines, variant % 2 == 1, variant >= 2);
                if (seen.add(frames.toString())) {
                    collageResList.add(new CollageRes(width, height, frames));
                }
            }
        }
    }

    /** n cells in lines of equal height, spread as evenly as they go; turned into columns if asked. */
    private static List<RectF> grid(int n, int lines, boolean fullerFirst, boolean columns) {
        List<RectF> frames = new ArrayList<>();
        for (int l = 0; l < lines; l++) {
            // fullerFirst walks the lines in reverse, so the lines holding the extra cell come
            // first.
            int line = fullerFirst ? lines - 1 - l : l;
            // The last n % lines lines get one extra cell. For n = 5 and 2 lines, that gives 2
            // then 3.
            int count = n / lines + (line >= lines - n % lines ? 1 : 0);
            for (int c = 0; c < count; c++) {
                RectF f = new RectF(c / (float) count, l / (float) lines, (c + 1) / (float) count, (l + 1) / (float) lines);
                // Swapping x and y turns each row into a column.
                frames.add(columns ? new RectF(f.top, f.left, f.bottom, f.right) : f);
            }
        }
        return frames;
    }
}
