/*
 * Holds the mutable state of one crop overlay: the source and preview bitmaps, the crop region,
 * the border path with its stroke width and color, and whether the handles show. It has no logic
 * of its own; CropView creates one in its constructor, fills in defaults, and then reads and
 * writes it while drawing, handling touches and swapping bitmaps.
 */
package crop;

import android.graphics.Bitmap;
import android.graphics.Path;

public class CropState
{
    //##############################################################################################

    private Path path;

    /**
     * Border stroke width in pixels; CropView skips the border when this is not positive.
     */
    private int strokeWidth;

    /**
     * Border color; CropView also skips the border when this equals Color.TRANSPARENT.
     */
    private int color;

    private CropRegion cropRegion;

    private Bitmap sourceBitmap;

    /**
     * Input to CropView.applyEffects; the filtered result replaces the source bitmap, not this
     * one.
     */
    private Bitmap previewBitmap;

    /**
     * Gates both drawing the handles and every move, scale or rotate gesture in CropView.
     */
    private boolean showHandles;


    //##############################################################################################

    public int getColor()
    {
        return color;
    }

    public Path getPath()
    {
        return path;
    }

    public int getStrokeWidth()
    {
        return strokeWidth;
    }

    public CropRegion getCropRegion()
    {
        return cropRegion;
    }

    public Bitmap getSourceBitmap()
    {
        return sourceBitmap;
    }

    public Bitmap getPreviewBitmap()
    {
        return previewBitmap;
    }

    public boolean isShowHandles()
    {
        return showHandles;
    }

    public void setColor(final int color)
    {
        this.color = color;
    }

    public void setPath(final Path path)
    {
        this.path = path;
    }

    public void setStrokeWidth(final int strokeWidth)
    {
        this.strokeWidth = strokeWidth;
    }

    public void setCropRegion(final CropRegion cropRegion)
    {
        this.cropRegion = cropRegion;
    }

    public void setSourceBitmap(final Bitmap sourceBitmap)
    {
        this.sourceBitmap = sourceBitmap;
    }

    public void setShowHandles(final boolean showHandles)
    {
        this.showHandles = showHandles;
    }

    public void setPreviewBitmap(final Bitmap previewBitmap)
    {
        this.previewBitmap = previewBitmap;
    }
}
