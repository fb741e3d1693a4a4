package collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage template: its cells and its size in pixels. The cells follow the size and the border
 * widths, which all templates share.
 */
public class CollageRes {
    private static final int ICON_SIZE = 60;

    private final List<CollageInfo> collageInfos = new ArrayList<>();
    private final List<RectF> frames;
    private int width;
    private int height;
    private Bitmap icon;

    /** frames: each cell as fractions (left, top, right, bottom) of the template. */
    CollageRes(int width, int height, List<RectF> frames) {
        this.width = width;
        this.height = height;
        this.frames = frames;
        for (RectF frame : frames) {
            // One cell per frame, in frame order.
            collageInfos.add(new CollageInfo(this, frame));
        }
    }

    public List<CollageInfo> getCollageInfos() {
        return collageInfos;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Cells follow at once, since getRect reads this size on every call.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Every template has one cell per photo, so the photos can always move from one to another. */
    public boolean isAnimatable() {
        return true;
    }

    public void setInnerWidth(int innerWidth) {
        // The width is static, so this changes every template. Only this template's drawers are
        // redrawn.
        CollageAdjustData.innerFrameWidth = innerWidth;
        invalidateDrawers();
    }

    public void setOuterWidth(int outerWidth) {
        CollageAdjustData.outerFrameWidth = outerWidth;
        invalidateDrawers();
    }

    private void invalidateDrawers() {
        for (CollageInfo collageInfo : collageInfos) {
            if (collageInfo.getCollageImageDrawer() != null) {
                collageInfo.getCollageImageDrawer().invalidate();
            }
        }
    }

    /** The template list's picture: the cells in grey on white. */
    public Bitmap getIcon() {
        // Built on first use and kept. It depends only on the frames, which never change.
        if (icon == null) {
            icon = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
            icon.eraseColor(Color.WHITE);
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            for (RectF frame : frames) {
                // Each cell is inset 2 px on every side, leaving a 4 px white gap between
                // neighbours.
                new Canvas(icon).drawRect(frame.left * ICON_SIZE + 2, frame.top * ICON_SIZE + 2,
                        frame.right * ICON_SIZE - 2, frame.bottom * ICON_SIZE - 2, paint);
            }
        }
        return icon;
    }
}
