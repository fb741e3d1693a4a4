package collage;

import android.graphics.RectF;

import drawer.CollageImageDrawer;

/**
 * One cell of a template: its place as fractions of the template, and the photo drawn in it.
 */
public class CollageInfo {
    private final CollageRes collageRes;
    private final RectF frame;
    private CollageImageDrawer collageImageDrawer;

    CollageInfo(CollageRes collageRes, RectF frame) {
        this.collageRes = collageRes;
        this.frame = frame;
    }

    /**
     * The cell in template pixels: the outer border stays free along the template's edges, and half
     * the inner border on each side of an edge shared with another cell.
     */
    public RectF getRect() {
        // The shared borders are read on every call, so a change shows at once in every cell.
        float outer = CollageAdjustData.outerFrameWidth;
        float inner = CollageAdjustData.innerFrameWidth / 2f;
        float w = collageRes.getWidth() - 2 * outer;
        float h = collageRes.getHeight() - 2 * outer;
        // A cell with an edge at 0 or 1 is on the template's edge and gets no inner inset.
        // Example: width 1000, outer 0, inner 10: cells 0..0.5 and 0.5..1 become 0..995? No:
        // 0..495 and 505..1000.
        return new RectF(outer + frame.left * w + (frame.left > 0 ? inner : 0),
                outer + frame.top * h + (frame.top > 0 ? inner : 0),
                outer + frame.right * w - (frame.right < 1 ? inner : 0),
                outer + frame.bottom * h - (frame.bottom < 1 ? inner : 0));
    }

    /** Unlinks the cell from its photo. */
    public void reset() {
        collageImageDrawer = null;
    }

    CollageImageDrawer getCollageImageDrawer() {
        return collageImageDrawer;
    }

    public void setCollageImageDrawer(CollageImageDrawer collageImageDrawer) {
        this.collageImageDrawer = collageImageDrawer;
    }
}
