package drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import collage.CollageInfo;
import effect.EffectChain;
import render.BitmapEffects;
import resource.FilterRes;
import resource.GlitchRes;
import resource.LeakRes;

/**
 * One photo in one cell of the collage: the source photo, the photo with its filter, glitch and
 * leak, and how the user moved, zoomed, mirrored or flipped it. CollageImageView draws it.
 */
public class CollageImageDrawer {
    private final Context context;
    private Bitmap src;
    private Bitmap bitmap;
    private Bitmap srcFilterIcon;
    private Uri uri;
    private CollageInfo collageInfo;
    private int indexAtCollage;
    private FilterRes filterRes;
    private GlitchRes glitchRes;
    private LeakRes leakRes;
    private float offsetX;
    private float offsetY;
    /**
     * 1 is an exact cover fit of the cell. Other values scale from there.
     */
    private float zoom = 1f;
    private boolean mirrored;
    private boolean flipped;
    /** The view that draws this photo; set by CollageImageView. */
    View view;

    public CollageImageDrawer(Context context) {
        this.context = context;
    }

    public Bitmap getSrc() {
        return src;
    }

    public void setSrc(Bitmap src) {
        this.src = src;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** May be called from a worker; the view redraws on its own thread. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // postInvalidate is safe from any thread.
        invalidate();
    }

    public Bitmap getSrcFilterIcon() {
        return srcFilterIcon;
    }

    public void setSrcFilterIcon(Bitmap srcFilterIcon) {
        this.srcFilterIcon = srcFilterIcon;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public CollageInfo getCollageInfo() {
        return collageInfo;
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        this.collageInfo = collageInfo;
    }

    public void setIndexAtCollage(int indexAtCollage) {
        this.indexAtCollage = indexAtCollage;
    }

    public FilterRes getFilterRes() {
        return filterRes;
    }

    public void setFilterRes(FilterRes filterRes) {
        this.filterRes = filterRes;
    }

    public GlitchRes getGlitchRes() {
        return glitchRes;
    }

    public void setGlitchRes(GlitchRes glitchRes) {
        this.glitchRes = glitchRes;
    }

    public LeakRes getLeakRes() {
        return leakRes;
    }

    public void setLeakRes(LeakRes leakRes) {
        this.leakRes = leakRes;
    }

    /** Runs on a worker: the source through the filter, glitch and leak becomes the bitmap shown. */
    public void refresh() {
        EffectChain chain = new EffectChain();
        // Layers go in this order: filter, glitch, leak. With none set, the chain is empty.
        if (filterRes != null) {
            chain.add(filterRes.createLayer(context));
        }
        if (glitchRes != null) {
            chain.add(glitchRes.createLayer(context));
        }
        if (leakRes != null) {
            chain.add(leakRes.createLayer(context));
        }
        // Both src and collageInfo must be set before drawing. getMatrix reads bitmap and the cell
        // rect.
        setBitmap(BitmapEffects.apply(src, chain));
    }

    public void translate(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
        invalidate();
    }

    public void zoom(float factor) {
        // Zooms multiply: two zooms of 2 give 4.
        zoom *= factor;
        invalidate();
    }

    /** Left and right swapped. */
    public void mirror() {
        mirrored = !mirrored;
        invalidate();
    }

    /** Upside down. */
    public void flip() {
        flipped = !flipped;
        invalidate();
    }

    public void invalidate() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * The photo in a cell of w x h at (0, 0): centre-cropped, then zoomed, mirrored, flipped and
     * moved; the move grows with the cell when it is drawn larger than on screen.
     */
    private Matrix getMatrix(float w, float h) {
        // Offsets are kept in on-screen cell pixels. A cell 300 wide saved at 900 gives k = 3, so
        // an offset of 20 becomes 60.
        float k = w / collageInfo.getRect().width();
        // The larger ratio makes the photo cover the cell. A 1000 x 500 photo in a 300 x 300 cell
        // scales by 0.6 to 600 x 300, and its sides are cropped.
        float scale = Math.max(w / bitmap.getWidth(), h / bitmap.getHeight()) * zoom;
        Matrix matrix = new Matrix();
        // Centring on the origin first makes the negative scales of mirror and flip turn about the
        // photo's centre.
        matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(mirrored ? -scale : scale, flipped ? -scale : scale);
        matrix.postTranslate(w / 2f + offsetX * k, h / 2f + offsetY * k);
        return matrix;
    }

    /** The cell as a w x h picture, for the saved collage. */
    public Bitmap createResultBitmap(int w, int h) {
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Filtering smooths the scaled photo.
        new Canvas(result).drawBitmap(bitmap, getMatrix(w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** Draws the photo into rect, clipped to it. */
    void draw(Canvas canvas, RectF rect, Paint paint) {
        // Save and restore keep the clip and translation from reaching later drawing.
        canvas.save();
        canvas.clipRect(rect);
        canvas.translate(rect.left, rect.top);
        canvas.drawBitmap(bitmap, getMatrix(rect.width(), rect.height()), paint);
        canvas.restore();
    }
}
