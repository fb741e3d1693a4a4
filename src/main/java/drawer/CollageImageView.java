/*
 * Draws a collage: it fills the background colour, draws the optional background image scaled to
 * cover the view and centred, then hands each drawer its cell rectangle to draw its photo.
 * setCollageImageDrawers attaches each drawer to this view and redraws. updateLayout can animate a
 * change of cells: it remembers the rectangles from the last onDraw and interpolates from them
 * while fraction runs from 0 to 1. onDraw refills drawnRects on every pass, so an animation starts
 * from what was last on screen, even a half-finished earlier one.
 */
package drawer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage picture: the background colour, the background image, then each photo clipped to
 * its cell.
 */
public class CollageImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Cell rectangles from the last onDraw, in drawer order; these are the start points for the
     * next animated layout.
     */
    private final List<RectF> drawnRects = new ArrayList<>();
    private List<CollageImageDrawer> drawers = new ArrayList<>();
    private int backgroundColor = Color.WHITE;
    private Bitmap backgroundImage;
    private List<RectF> fromRects;
    /**
     * Animation progress. At 1, cells are drawn at their own rectangles and fromRects is not read.
     */
    private float fraction = 1f;

    public CollageImageView(Context context) {
        super(context);
    }

    public void setCollageImageDrawers(List<CollageImageDrawer> drawers) {
        this.drawers = drawers;
        for (CollageImageDrawer drawer : drawers) {
            drawer.view = this;
        }
        invalidate();
    }

    /** The photos got new cells; with anim they glide from where they were drawn, in 300 ms. */
    public void updateLayout(boolean anim) {
        // Animates only when the last draw produced one rectangle per drawer, so onDraw finds a
        // fromRects entry for every index; otherwise the new cells just appear.
        if (anim && drawnRects.size() == drawers.size()) {
            // Copied because onDraw clears and refills drawnRects on each animation frame.
            fromRects = new ArrayList<>(drawnRects);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
            animator.addUpdateListener(animation -> {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            });
            // Set before the animator starts so the next draw already interpolates from the old
            // cells.
            fraction = 0f;
            animator.start();
        }
        invalidate();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** A colour replaces the background image. */
    public void setBgColor(int color) {
        backgroundColor = color;
        backgroundImage = null;
        invalidate();
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(Bitmap backgroundImage) {
        this.backgroundImage = backgroundImage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (backgroundImage != null) {
            // Cover scaling: the larger ratio fills both sides. For example, a 1000x500 view over
            // a 500x500 image gives max(2, 1) = 2, and the translate below is (0, −250), showing
            // the middle 500 rows.
            float scale = Math.max(getWidth() * 1f / backgroundImage.getWidth(), getHeight() * 1f / backgroundImage.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - backgroundImage.getWidth() * scale) / 2f,
                    (getHeight() - backgroundImage.getHeight() * scale) / 2f);
            canvas.drawBitmap(backgroundImage, matrix, paint);
        }
        drawnRects.clear();
        for (int i = 0; i < drawers.size(); i++) {
            RectF rect = drawers.get(i).getCollageInfo().getRect();
            if (fraction < 1f) {
                RectF from = fromRects.get(i);
                // Each edge is interpolated linearly; from.left 0, target left 100 and fraction
                // 0.3 give 30.
                rect = new RectF(from.left + (rect.left - from.left) * fraction, from.top + (rect.top - from.top) * fraction,
                        from.right + (rect.right - from.right) * fraction, from.bottom + (rect.bottom - from.bottom) * fraction);
            }
            drawnRects.add(rect);
            drawers.get(i).draw(canvas, rect, paint);
        }
    }
}
