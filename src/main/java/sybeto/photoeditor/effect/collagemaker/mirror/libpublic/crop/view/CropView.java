/*
 * Crop overlay that keeps two rectangles in this view's coordinates: imageRect, where the photo is
 * drawn, and frame, the crop area. onLayout reads the shown rectangle from the ImageView's matrix
 * and resets the frame to the whole photo when that rectangle changes. Touches drag a corner or
 * move the frame, with the finger point or offset clamped to imageRect, and dispatchDraw dims the
 * photo outside the frame. On confirm the frame is mapped back to bitmap pixels with the ratio of
 * bitmap width to shown width, and the cut is passed to the listener.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.crop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import util.BitmapLoader;
import util.DisplayUtil;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * Full-screen crop overlay for one photo. The photo is shown whole with a crop frame over it: a
 * corner drags that corner, inside the frame moves it. Confirm hands back the part of the photo
 * inside the frame.
 */
public class CropView extends FrameLayout {
    /**
     * Value of dragging while the whole frame moves; 0 to 3 name the corners and -1 means no drag.
     */
    private static final int MOVE = 4;
    private final ImageView imageView;
    private final TextView sizeText;
    /**
     * Loaded once, with the larger screen side as the size passed to the loader; may be null, and
     * then no frame is set and confirm passes null.
     */
    private final Bitmap bitmap;
    /**
     * Where the photo is shown, in this view's coordinates.
     */
    private final RectF imageRect = new RectF();
    /**
     * Crop frame in the same coordinates; reset to imageRect whenever the shown photo's rectangle
     * changes.
     */
    private final RectF frame = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24 dp: how near a corner a touch must land to grab it; twice this is the smallest frame side
     * a corner drag allows.
     */
    private final float touchRadius;
    private int dragging = -1;
    private float lastX;
    private float lastY;
    private CropBarListener listener;

    public CropView(Context context, Uri uri) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.abc_crop_view, this, true);
        imageView = findViewById(R.id.image_view_crop);
        sizeText = findViewById(R.id.tv_crop_wh);
        bitmap = BitmapLoader.loadBitmap(context, uri,
                Math.max(DisplayUtil.getScreenWidth(context), DisplayUtil.getScreenHeight(context)));
        imageView.setImageBitmap(bitmap);
        touchRadius = DisplayUtil.dp2px(context, 24);
        // Translucent black drawn over the photo outside the frame.
        dimPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(DisplayUtil.dp2px(context, 2));
        setWillNotDraw(false);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (listener != null) {
                // The cut bitmap is built only when confirm is tapped.
                listener.onConfirmClick(getCroppedBitmap());
            }
        });
    }

    public void setOnCropBarClickListener(CropBarListener listener) {
        this.listener = listener;
    }

    /** Shows the overlay; the activity is its host, whose root view holds it. */
    public void show(Activity activity) {
        setVisibility(VISIBLE);
    }

    /** Takes the overlay off the activity's root view. */
    public void hide(Activity activity) {
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The image matrix maps bitmap pixels into the ImageView's content area; the offset then
        // moves them into this view's coordinates.
        imageView.getImageMatrix().mapRect(shown);
        shown.offset(imageView.getLeft() + imageView.getPaddingLeft(), imageView.getTop() + imageView.getPaddingTop());
        // The frame resets only when the shown rectangle changes, so a layout pass at the same
        // size keeps the user's frame.
        if (!shown.equals(imageRect)) {
            imageRect.set(shown);
            frame.set(shown);
            updateSizeText();
        }
    }

    /** The photo inside the frame, in the photo's own pixels; null when the photo did not load. */
    private Bitmap getCroppedBitmap() {
        // Before the first layout imageRect is empty, and the whole photo is returned uncut.
        if (bitmap == null || imageRect.isEmpty()) {
            return bitmap;
        }
        // The width ratio is used for both axes. Example: a 2000 px wide bitmap shown 500 px wide
        // gives scale 4, so a frame edge 50 px right of the photo's left edge starts at pixel 200.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((frame.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((frame.top - imageRect.top) * scale));
        // Width and height are limited to what remains of the bitmap after x and y, and raised to
        // at least 1 so createBitmap gets a nonzero size.
        int w = Math.min(bitmap.getWidth() - x, Math.round(frame.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round(frame.height() * scale));
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
    }

    private void updateSizeText() {
        float scale = bitmap.getWidth() / imageRect.width();
        // Shows the frame size in bitmap pixels; for example, a 250 x 125 frame at scale 4 reads
        // 1000 x 500.
        sizeText.setText(Math.round(frame.width() * scale) + " x " + Math.round(frame.height() * scale));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = -1;
                // Corner points in the order TL, TR, BL, BR, matching the indexes moveCorner
                // takes.
                float[] corners = {frame.left, frame.top, frame.right, frame.top,
                        frame.left, frame.bottom, frame.right, frame.bottom};
                // The first corner within the touch radius wins; only when no corner is near does
                // a touch inside the frame move it.
                for (int i = 0; i < 4 && dragging < 0; i++) {
                    if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) <= touchRadius) {
                        dragging = i;
                    }
                }
                if (dragging < 0 && frame.contains(x, y)) {
                    dragging = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == MOVE) {
                    // The offset is clamped between the room left on each side of imageRect.
                    // Example: frame.left is 10 px right of imageRect.left and the drag is 30 px
                    // to the left, so dx = -10.
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (dragging >= 0) {
                    moveCorner(dragging, x, y);
                }
                // updateSizeText reads the bitmap, so without one neither the text nor the overlay
                // is refreshed.
                if (dragging >= 0 && bitmap != null) {
                    updateSizeText();
                    invalidate();
                }
                break;
            default:
                // Up, cancel and any further pointer event all end the drag.
                dragging = -1;
                break;
        }
        // The point is stored for every event, including down, so the first move's delta is
        // measured from the down point.
        lastX = x;
        lastY = y;
        // The overlay takes every touch, so nothing under it reacts while cropping.
        return true;
    }

    /** Moves corner i (0 TL, 1 TR, 2 BL, 3 BR) inside the photo, keeping the frame at least two touch radii wide and high. */
    private void moveCorner(int i, float x, float y) {
        // Example: with touchRadius at 60 px, min is 120 px, so dragging a left corner to right -
        // 50 stops the edge at right - 120.
        float min = 2 * touchRadius;
        // The finger point is first clamped into imageRect.
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        if (i == 0 || i == 2) {
            frame.left = Math.min(x, frame.right - min);
        } else {
            frame.right = Math.max(x, frame.left + min);
        }
        if (i == 0 || i == 1) {
            frame.top = Math.min(y, frame.bottom - min);
        } else {
            frame.bottom = Math.max(y, frame.top + min);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        Path dim = new Path();
        // An even-odd fill over the photo rectangle and the frame paints only the band between
        // them, leaving the frame clear.
        dim.addRect(imageRect, Path.Direction.CW);
        dim.addRect(frame, Path.Direction.CCW);
        dim.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(dim, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    public interface CropBarListener {
        void onCancelClick();

        void onConfirmClick(Bitmap bitmap);
    }
}
