package sybeto.photoeditor.effect.collagemaker.mirror.libsquare.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo of the square editor, drawn by its matrix over a background colour or image, with an
 * optional border round it. The photo sits centred inside the view, or fills it after fullScreen;
 * the edit bar's actions turn and scale it about the centre and can be undone. In original mode the
 * view has the photo's own ratio and no background is drawn.
 */
public class EditImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final ImageLocation imageLocation = new ImageLocation();
    private final Matrix backgroundMatrix = new Matrix();
    /**
     * The place before the current change, compared in endInteraction; it is reused for every
     * change.
     */
    private final Matrix interactionStart = new Matrix();
    /**
     * Each list's last entry is the most recent one.
     */
    private final List<Matrix> undoList = new ArrayList<>();
    private final List<Matrix> redoList = new ArrayList<>();
    private Bitmap src;
    private Bitmap backgroundImage;
    private int backgroundColor = Color.WHITE;
    private float borderWidth;
    private int borderColor;
    private boolean originalMode;
    private boolean fill;

    /** Where the photo is drawn: its matrix from bitmap to view. */
    public static class ImageLocation {
        private final Matrix matrix = new Matrix();

        public Matrix getMatrix() {
            return matrix;
        }
    }

    public EditImageView(Context context) {
        super(context);
    }

    /** A bitmap of another size is placed afresh; effect results of the same size keep the place. */
    public void setBitmap(Bitmap bitmap) {
        // A null on either side counts as resized, so the first bitmap is placed, and so is a
        // clear.
        boolean resized = src == null || bitmap == null || bitmap.getWidth() != src.getWidth()
                || bitmap.getHeight() != src.getHeight();
        src = bitmap;
        if (resized) {
            refreshImageLocation();
        }
        invalidate();
    }

    public Bitmap getSrc() {
        return src;
    }

    public boolean isOriginalMode() {
        return originalMode;
    }

    public void setOriginalMode(boolean originalMode) {
        this.originalMode = originalMode;
        invalidate();
    }

    public void setBackgroundImage(Bitmap bitmap) {
        backgroundImage = bitmap;
        // A background image always fills the view, centred and cropped.
        fit(backgroundMatrix, bitmap, true);
        invalidate();
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    public Matrix getBackgroundMatrix() {
        return backgroundMatrix;
    }

    /** A colour background replaces a background image. */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundImage = null;
        invalidate();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** The border's width in dp, as the border panel's slider gives it. */
    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /** The border's stroke width in view pixels. */
    public float getDrawBorderWidth() {
        // For example, width 10 at density 3 gives a 30 px stroke.
        return borderWidth * getResources().getDisplayMetrics().density;
    }

    /** The outline of the photo as drawn, in view coordinates. */
    public Path getDrawBorderPath() {
        Path path = new Path();
        if (src != null) {
            path.addRect(new RectF(0, 0, src.getWidth(), src.getHeight()), Path.Direction.CW);
            // The outline is built in bitmap space and then mapped, so it follows mirror, flip and
            // zoom.
            path.transform(imageLocation.getMatrix());
        }
        return path;
    }

    public ImageLocation getImageLocation() {
        return imageLocation;
    }

    /** Places the photo centred, inside the view or filling it, as last chosen. */
    public void refreshImageLocation() {
        fit(imageLocation.getMatrix(), src, fill);
        fit(backgroundMatrix, backgroundImage, true);
        invalidate();
    }

    private void fit(Matrix matrix, Bitmap bitmap, boolean fill) {
        // With no size yet nothing happens; onSizeChanged fits again once the view is laid out.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float sx = getWidth() / (float) bitmap.getWidth();
        float sy = getHeight() / (float) bitmap.getHeight();
        // For example, a 2000x1000 bitmap in a 1000x1000 view: inside gives scale 0.5, so 1000x500
        // at y 250; fill gives scale 1, so 2000x1000 at x -500.
        float scale = fill ? Math.max(sx, sy) : Math.min(sx, sy);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
    }

    /** Notes the place before a change, for undo. */
    public void beginInteraction() {
        interactionStart.set(imageLocation.getMatrix());
    }

    /** A change that moved the photo can be undone; it drops what was undone before. */
    public void endInteraction() {
        // Matrix equality compares the values, so a change that did not move the photo leaves no
        // undo entry.
        if (!interactionStart.equals(imageLocation.getMatrix())) {
            // A copy, because interactionStart is reused.
            undoList.add(new Matrix(interactionStart));
            redoList.clear();
        }
        invalidate();
    }

    public void undo() {
        step(undoList, redoList);
    }

    public void redo() {
        step(redoList, undoList);
    }

    private void step(List<Matrix> from, List<Matrix> to) {
        if (!from.isEmpty()) {
            // The current place goes onto the other list before restoring, so undo followed by
            // redo lands where it started.
            to.add(new Matrix(imageLocation.getMatrix()));
            imageLocation.getMatrix().set(from.remove(from.size() - 1));
            invalidate();
        }
    }

    /** Back to the photo centred inside the view, with no history. */
    public void reset() {
        // Cleared first so the fit that follows is centred inside.
        fill = false;
        undoList.clear();
        redoList.clear();
        refreshImageLocation();
    }

    public void releaseImage() {
        src = null;
        backgroundImage = null;
    }

    public void centerInside() {
        place(false);
    }

    public void fullScreen() {
        place(true);
    }

    private void place(boolean fill) {
        beginInteraction();
        this.fill = fill;
        fit(imageLocation.getMatrix(), src, fill);
        endInteraction();
    }

    /** Left and right swapped. */
    public void mirror() {
        scale(-1, 1);
    }

    /** Top and bottom swapped. */
    public void flip() {
        scale(1, -1);
    }

    public void zoomIn() {
        // zoomOut divides by the same 1.1, so one of each returns to the same scale.
        scale(1.1f, 1.1f);
    }

    public void zoomOut() {
        scale(1 / 1.1f, 1 / 1.1f);
    }

    private void scale(float sx, float sy) {
        beginInteraction();
        // Scaling is about the view's centre; -1 on one axis mirrors about the centre line.
        imageLocation.getMatrix().postScale(sx, sy, getWidth() / 2f, getHeight() / 2f);
        endInteraction();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fresh fit replaces any turn or zoom the user made; the undo lists are kept.
        refreshImageLocation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In original mode there is no background, only the photo.
        if (!originalMode) {
            if (backgroundImage != null) {
                canvas.drawBitmap(backgroundImage, backgroundMatrix, paint);
            } else {
                canvas.drawColor(backgroundColor);
            }
        }
        if (src == null) {
            return;
        }
        canvas.drawBitmap(src, imageLocation.getMatrix(), paint);
        // A border needs a positive width and a non-zero colour; colour 0 is fully transparent.
        if (borderWidth > 0 && borderColor != 0) {
            // The stroke is centred on the outline, so half its width lies outside the photo.
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(getDrawBorderWidth());
            canvas.drawPath(getDrawBorderPath(), borderPaint);
        }
    }
}
