/*
 * Applies mosaic-style brush strokes to a copy of a source bitmap and keeps their history for undo
 * and redo. Touches come in through onTouch, which maps fractional coordinates to pixels and hands
 * them to applyStroke; that method builds a MosaicStroke and paints it into a transparent mask
 * bitmap with drawStroke. The mode picks the brush: a pixelated, blurred or asset-tiled full-size
 * bitmap, a recolored stamp per point, or erasing the mask. notifyPreview draws the source and
 * then the mask onto the display bitmap and passes it to the preview listener. Undo and redo move
 * whole strokes between two lists, then redrawStrokes rebuilds the mask from scratch.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.mosaic;

import bitmaputil.BitmapRecycler;
import bitmaputil.FastBlur;

import util.DisplayUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MosaicEditor {
    private Context context;
    /**
     * Mutable copy of the source and the target of displayCanvas. After notifyPreview it holds the
     * source with the mask on top, and the NORMAL and BLUR brushes sample it when they are built.
     */
    private Bitmap bitmap;
    private Bitmap sourceBitmap;
    /**
     * Brush for the next point. In BITMAP, BLUR and NORMAL it is image-sized; in CUSTOM it is
     * replaced on each touch by a recolored tile; ERASE leaves it as it was.
     */
    private Bitmap brushBitmap;
    /**
     * Scratch layer, image-sized, reused by drawStroke to cut a full-size brush down to the
     * current path before it is merged into the mask.
     */
    private Bitmap layerBitmap;
    /**
     * Transparent overlay that holds every stroke's result; recreated by each redrawStrokes call.
     */
    private Bitmap maskBitmap;
    private Canvas layerCanvas;
    private Canvas maskCanvas;
    private Canvas displayCanvas;
    private MosaicMode mode;
    private Rect bounds;
    private Path currentPath;
    private MosaicStroke currentStroke;
    private List<MosaicStroke> strokes;
    private List<MosaicStroke> undoneStrokes;
    /**
     * This and the next two lists belong to the stroke being drawn and are the same objects held
     * by currentStroke. Each point adds one entry to each, so index i lines up across them.
     */
    private List<Float> rotations;

    private List<Rect> tiles;
    private List<Bitmap> brushBitmaps;
    private int startX = 0;
    private int startY = 0;
    private int width;
    private int height;
    private int brushSize;
    /**
     * Brush size before zoom scaling; brushSize is derived from it and scale.
     */
    private int brushSizeBase;
    private int tileSize;
    private float scale = 1.0f;
    private String assetPath;
    private UndoRedoListener undoRedoListener;
    private PreviewListener previewListener;

    /**
     * ERASE clears mask pixels along the path. CUSTOM stamps a rotated tile at each point. The
     * other three fill the path from a full-size brush bitmap.
     */
    public enum MosaicMode {
        NORMAL, BLUR, CUSTOM, BITMAP, ERASE
    }

    public interface UndoRedoListener {
        void disableRedo();

        void enableUndo();

        void enableRedo();

        void disableUndo();
    }

    public interface PreviewListener {
        void onPreview(Bitmap bm);
    }

    /**
     * Builds all working bitmaps at once, so sourceBitmap must be non-null and have pixels ready.
     */
    public MosaicEditor(Context context, Bitmap sourceBitmap) {
        this.context = context;
        this.sourceBitmap = sourceBitmap;
        initialize();
    }

    /**
     * Handles one touch point, already in source-pixel coordinates. begin starts a new stroke and
     * is checked before action. MOVE extends the current stroke. UP finishes it. Any other action,
     * such as DOWN or CANCEL, draws nothing. Points outside bounds, or arriving before any stroke
     * has begun, are dropped.
     */
    private void applyStroke(boolean begin, int action, int touchX, int touchY) {
        if (width > 0 && height > 0 && touchX >= bounds.left && touchX <= bounds.right
                && touchY >= bounds.top && touchY <= bounds.bottom) {
            // Maps bounds space to bitmap pixels. With bounds from 0 to 1000 and a width of 500,
            // rate is 2, so a touch at x 600 becomes pixel 300.
            float rate = (float) (bounds.right - bounds.left) / width;
            touchX = (int) ((touchX - bounds.left) / rate);
            touchY = (int) ((touchY - bounds.top) / rate);
            // Runs for every point that passes the bounds check, including DOWN, so the CUSTOM
            // tile always takes the color under the finger.
            if (mode == MosaicMode.CUSTOM) {
                loadCustomTile(touchX, touchY);
            }
            if (begin) {
                startX = touchX;
                startY = touchY;
                currentPath = new Path();
                currentPath.moveTo(touchX, touchY);
                brushBitmaps = new ArrayList<>();
                rotations = new ArrayList<>();
                rotations.add(0f);
                tiles = new ArrayList<>();
                currentStroke = new MosaicStroke();
                currentStroke.setPath(currentPath);
                currentStroke.setSize(brushSize);
                currentStroke.setMode(mode);
                currentStroke.setRotations(rotations);
                // ERASE stores null in place of a brush, so redrawStrokes never stamps anything
                // for it.
                brushBitmaps.add(mode != MosaicMode.ERASE ? brushBitmap : null);
                currentStroke.setBrushBitmaps(brushBitmaps);
                int brushWidth = brushBitmap.getWidth();
                int brushHeight = brushBitmap.getHeight();
                int left = touchX - brushWidth / 2;
                int top = touchY - brushHeight / 2;
                int right = touchX + brushWidth / 2;
                int down = touchY + brushHeight / 2;
                // Shift the tile sideways by a small random offset.
                int random = (int) (Math.random() * 4);
                switch (random) {
                    case 0:
                        left -= brushWidth / 30;
                        right -= brushWidth / 30;
                        break;
                    case 1:
                        left += brushWidth / 30;
                        right += brushWidth / 30;
                        break;
                    case 2:
                        left -= brushWidth / 50;
                        right -= brushWidth / 50;
                        break;
                    case 3:
                        left += brushWidth / 50;
                        right += brushWidth / 50;
                        break;
                }
                // The first tile is a brush-sized square centered on the touch. For a 60 px brush
                // the offset is 2 px (width / 30) or 1 px (width / 50), to either side.
                Rect rect = new Rect(left, top, right, down);
                tiles.add(rect);
                currentStroke.setTiles(tiles);
                // The stroke joins the history at its first point, so canUndo is true before the
                // listener hears about it on UP.
                strokes.add(currentStroke);
                if (currentPath != null) {
                    drawStroke(touchX, touchY);
                    notifyPreview();
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (currentPath != null) {
                    currentPath.lineTo(touchX, touchY);
                    currentStroke.getBrushBitmaps().add(mode != MosaicMode.ERASE ? brushBitmap : null);
                    // Tile rotation follows the direction from the stroke's start point.
                    float degree = 0;
                    // Angles are measured from the stroke's start point, not the previous point.
                    // Straight down gives 0, right gives -90, left 90 and up 180. Equal positive
                    // dx and dy give 45 - 90 = -45; equal negative dx and dy give 45 + 90 = 135.
                    // With no movement the value stays 0.
                    if (touchX - startX > 0 && touchY - startY > 0) {
                        degree = (float) ((Math.atan2(touchY - startY, touchX - startX) / Math.PI) * 180 - 90);
                    } else if ((touchX - startX) > 0 && (touchY - startY) < 0) {
                        degree = -(float) ((Math.atan2(Math.abs(touchY - startY), touchX - startX) / Math.PI) * 180 + 90);
                    } else if ((touchX - startX) < 0 && (touchY - startY) > 0) {
                        degree = -(float) ((Math.atan2(touchY - startY, Math.abs(touchX - startX)) / Math.PI) * 180 - 90);
                    } else if ((touchX - startX) < 0 && (touchY - startY) < 0) {
                        degree = (float) ((Math.atan2(Math.abs(touchY - startY), Math.abs(touchX - startX)) / Math.PI) * 180 + 90);
                    } else if ((touchX - startX) == 0 && (touchY - startY) > 0) {
                        degree = 0;
                    } else if ((touchX - startX) == 0 && (touchY - startY) < 0) {
                        degree = 180;
                    } else if ((touchX - startX) > 0 && (touchY - startY) == 0) {
                        degree = -90;
                    } else if ((touchX - startX) < 0 && (touchY - startY) == 0) {
                        degree = 90;
                    }
                    currentStroke.getRotations().add(degree);
                    int brushWidth = brushBitmap.getWidth();
                    int brushHeight = brushBitmap.getHeight();
                    int left = touchX - brushWidth / 2;
                    int top = touchY - brushHeight / 2;
                    int right = touchX + brushWidth / 2;
                    int down = touchY + brushHeight / 2;
                    // Later tiles jitter much more than the first: half or a quarter of the brush
                    // width. For a 60 px brush that is 30 or 15 px.
                    int random = (int) (Math.random() * 4);
                    switch (random) {
                        case 0:
                            left -= brushWidth / 2;
                            right -= brushWidth / 2;
                            break;
                        case 1:
                            left += brushWidth / 2;
                            right += brushWidth / 2;
                            break;
                        case 2:
                            left -= brushWidth / 4;
                            right -= brushWidth / 4;
                            break;
                        case 3:
                            left += brushWidth / 4;
                            right += brushWidth / 4;
                            break;
                    }
                    Rect rect = new Rect(left, top, right, down);
                    currentStroke.getTiles().add(rect);
                }
                if (currentPath != null) {
                    drawStroke(touchX, touchY);
                    notifyPreview();
                }
            } else if (action == MotionEvent.ACTION_UP) {
                if (currentPath != null) {
                    // A new stroke drops the redo history. Its brush bitmaps are not freed: they
                    // are the brush still in use.
                    undoneStrokes.clear();
                    if (undoRedoListener != null) {
                        undoRedoListener.disableRedo();
                        undoRedoListener.enableUndo();
                    }
                }
                if (currentPath != null) {
                    drawStroke(touchX, touchY);
                    notifyPreview();
                }
            }
        }
    }

    /**
     * Paints the current stroke into the mask. Every mode except CUSTOM redraws the whole path on
     * each call; CUSTOM stamps only the newest tile. Returns at once while no mask exists.
     */
    private void drawStroke(int x, int y) {
        if (maskCanvas == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(20));
        paint.setStrokeWidth(brushSize);
        paint.setColor(Color.TRANSPARENT);

        if (currentStroke != null) {
            paint.setStrokeWidth(currentStroke.getSize());
            MosaicMode strokeMode = currentStroke.getMode();
            if (strokeMode == MosaicMode.ERASE) {
                paint.setColor(Color.TRANSPARENT);
                // CLEAR wipes the mask wherever the path is stroked, so the source shows through
                // in the preview.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            }

            if (strokeMode != MosaicMode.ERASE) {
                if (brushBitmap == null || brushBitmap.isRecycled()) {
                    return;
                }

                if (strokeMode == MosaicMode.CUSTOM) {
                    maskCanvas.drawPath(currentStroke.getPath(), paint);
                    Matrix matrixRotate = new Matrix();
                    // Uses the last rotation and the last tile, which were added for this same
                    // point just before the call.
                    matrixRotate.postRotate(rotations.get(rotations.size() - 1));
                    Bitmap rotatedBrush = Bitmap.createBitmap(brushBitmap, 0, 0, brushBitmap.getWidth(), brushBitmap
                            .getHeight(), matrixRotate, true);

                    maskCanvas.drawBitmap(rotatedBrush, null, tiles.get(tiles.size() - 1), null);
                    rotatedBrush.recycle();
                } else {
                    // Clears the layer, fills the path with an opaque color, then SRC_IN keeps
                    // brush pixels only where that color is. The result is the brush cut to the
                    // stroke's shape, which is then laid over the mask.
                    layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    paint.setColor(Color.GREEN);
                    layerCanvas.drawPath(currentStroke.getPath(), paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    layerCanvas.drawBitmap(brushBitmap, 0, 0, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                    maskCanvas.drawBitmap(layerBitmap, 0, 0, paint);
                }
            } else {
                maskCanvas.drawPath(currentStroke.getPath(), paint);
            }
        }
    }

    /**
     * Returns a blurred copy of the current display bitmap at full size, or null when there is no
     * bitmap or its size is zero.
     */
    private Bitmap createBlurBitmap() {
        if (width > 0 && height > 0 && bitmap != null) {
            Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int width = blurred.getWidth();
            int height = blurred.getHeight();
            int[] pixels = new int[width * height];
            int[] pixels2 = new int[width * height];
            bitmap.getPixels(pixels2, 0, width, 0, 0, width, height);
            // Two passes with swapped dimensions blur in both directions.
            FastBlur.blur(pixels2, pixels, width, height, 50);
            FastBlur.blur(pixels, pixels2, height, width, 50);
            blurred.setPixels(pixels2, 0, width, 0, 0, width, height);
            return blurred;
        }

        return null;
    }

    /**
     * Decodes the asset at assetPath and repeats it in both directions across an image-sized
     * bitmap. Returns null if the asset cannot be opened.
     */
    private Bitmap createShaderBitmap() {
        if (width > 0 && height > 0) {
            try {
                InputStream is = context.getResources().getAssets().open(assetPath);
                Bitmap bitmapTile = BitmapFactory.decodeStream(is);
                is.close();
                BitmapShader bitmapShader = new BitmapShader(bitmapTile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bm);
                Rect rect = new Rect(0, 0, width, height);
                Paint paint = new Paint();
                paint.setShader(bitmapShader);
                canvas.drawRect(rect, paint);
                canvas.save();
                return bm;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Rebuilds the CUSTOM brush from the asset tile, recolored to the pixel under (x, y). It reads
     * the asset again on every call.
     */
    private void loadCustomTile(int x, int y) {
        try {
            if (mode != MosaicMode.CUSTOM) {
                return;
            }

            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            InputStream is;
            is = context.getResources().getAssets().open(assetPath);
            Bitmap bitmapTile = BitmapFactory.decodeStream(is);
            is.close();
            int pixelsSrcLength = bitmapTile.getWidth() * bitmapTile.getHeight();
            int[] pixelsSrc = new int[pixelsSrcLength];

            // Only strictly interior x and y are used. A touch on row 0 or column 0, or past the
            // edge, keeps the previous brush.
            if (x > 0 && x < bitmap.getWidth() && y > 0 && y < bitmap.getHeight()) {
                int pixelColor = bitmap.getPixel(x, y);
                bitmapTile.getPixels(pixelsSrc, 0, bitmapTile.getWidth(), 0, 0, bitmapTile.getWidth(),
                        bitmapTile.getHeight());
                // Keep the tile's alpha and take the color of the touched pixel.
                for (int i = 0; i < pixelsSrcLength; i++) {
                    if (pixelsSrc[i] != 0) {
                        // For example, a tile pixel 0x80FFFFFF touched over 0xFF123456 becomes
                        // 0x80123456. Fully transparent pixels (value 0) are left as they are.
                        pixelsSrc[i] = Color.argb(((pixelsSrc[i] & 0xff000000) >> 24), (pixelColor & 0x00ff0000) >> 16,
                                (pixelColor & 0x0000ff00) >> 8, pixelColor & 0x000000ff);
                    }
                }
                brushBitmap = bitmapTile.copy(Bitmap.Config.ARGB_8888, true);
                brushBitmap.setPixels(pixelsSrc, 0, bitmapTile.getWidth(), 0, 0, bitmapTile.getWidth(), bitmapTile
                        .getHeight());
                bitmapTile.recycle();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the pixelated brush: each tileSize square is filled with the color of its top-left
     * pixel.
     */
    private Bitmap createNormalBitmap() {
        if (width > 0 && height > 0) {
            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            // Edge tiles are clipped. With width 105 and tileSize 10, horCount is 11 and the last
            // column spans 100 to 105.
            int horCount = (int) Math.ceil((float) width / tileSize);
            int verCount = (int) Math.ceil((float) height / tileSize);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for (int i = 0; i < horCount; i++) {
                for (int j = 0; j < verCount; j++) {
                    int left = i * tileSize;
                    int top = j * tileSize;
                    int right = left + tileSize;
                    if (right > width) {
                        right = width;
                    }
                    int down = top + tileSize;
                    if (down > height) {
                        down = height;
                    }
                    int color = bitmap.getPixel(left, top);
                    Rect rect = new Rect(left, top, right, down);
                    paint.setColor(color);
                    canvas.drawRect(rect, paint);
                }
            }
            return bm;
        }

        return null;
    }

    /**
     * Brush and tile sizes are density-independent (20 dp and 10 dp). The preview rectangle covers
     * the whole source.
     */
    private void initialize() {
        strokes = new ArrayList<>();
        undoneStrokes = new ArrayList<>();
        setBrushSize(DisplayUtil.dp2px(context, 20));
        tileSize = DisplayUtil.dp2px(context, 10);
        bounds = new Rect();
        bounds.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        reload();
    }

    /**
     * Recycles the working bitmaps and every brush held by either history list, then empties both
     * lists and disables undo and redo.
     */
    private void reset() {
        BitmapRecycler.recycle(bitmap, maskBitmap);
        for (MosaicStroke mosaicStroke : strokes) {
            BitmapRecycler.recycleList(mosaicStroke.getBrushBitmaps());
        }
        for (MosaicStroke mosaicStroke : undoneStrokes) {
            BitmapRecycler.recycleList(mosaicStroke.getBrushBitmaps());
        }
        strokes.clear();
        undoneStrokes.clear();
        if (undoRedoListener != null) {
            undoRedoListener.disableRedo();
            undoRedoListener.disableUndo();
        }
    }

    /**
     * Rebuilds all state from the source. setMode must follow the new bitmap and dimensions
     * because the NORMAL brush is sampled from them. redrawStrokes then makes the first mask and
     * maskCanvas.
     */
    private void reload() {
        reset();
        bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        displayCanvas = new Canvas(bitmap);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        layerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layerBitmap);
        maskBitmap = null;
        setMode(MosaicMode.NORMAL);
        redrawStrokes();
    }

    /**
     * Replays all active strokes, oldest first, onto a new mask, so an undone stroke disappears
     * and a redone one returns in order. maskCanvas is replaced here, so later drawStroke calls
     * paint onto the new mask.
     */
    private void redrawStrokes() {
        if (width > 0 && height > 0) {
            if (maskBitmap != null) {
                maskBitmap.recycle();
            }
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setPathEffect(new CornerPathEffect(20));
            paint.setStrokeWidth(brushSize);
            paint.setColor(Color.TRANSPARENT);
            maskCanvas = new Canvas(maskBitmap);
            for (int k = 0; k < strokes.size(); k++) {
                MosaicStroke stroke = strokes.get(k);
                paint.setStrokeWidth(stroke.getSize());
                MosaicMode strokeMode = stroke.getMode();
                if (strokeMode == MosaicMode.ERASE) {
                    paint.setColor(Color.TRANSPARENT);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                } else {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                }
                if (strokeMode == MosaicMode.CUSTOM) {
                    List<Bitmap> bitmaps = stroke.getBrushBitmaps();
                    List<Float> strokeRotations = stroke.getRotations();
                    List<Rect> rects = stroke.getTiles();
                    // Relies on the parallel lists: brush i is stamped with rotation i into tile
                    // i. Null entries (from ERASE) and recycled brushes are skipped.
                    for (int i = 0; i < bitmaps.size(); i++) {
                        Bitmap bm = bitmaps.get(i);
                        if (bm == null || bm.isRecycled()) {
                            continue;
                        }
                        if (i == 0) {
                            paint.setColor(Color.TRANSPARENT);
                            maskCanvas.drawPath(stroke.getPath(), paint);
                        }

                        Matrix matrixRotate = new Matrix();
                        matrixRotate.postRotate(strokeRotations.get(i));
                        Bitmap rotatedBrush = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrixRotate,
                                true);

                        maskCanvas.drawBitmap(rotatedBrush, null, rects.get(i), null);
                        rotatedBrush.recycle();
                    }
                } else if (strokeMode == MosaicMode.BITMAP || strokeMode == MosaicMode.BLUR
                        || strokeMode == MosaicMode.NORMAL) {
                    List<Bitmap> bitmaps = stroke.getBrushBitmaps();
                    if (bitmaps == null || bitmaps.size() <= 0 || bitmaps.get(bitmaps.size() - 1).isRecycled()) {
                        continue;
                    }
                    Bitmap bm2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bm2);
                    paint.setColor(Color.GREEN);
                    canvas.drawPath(stroke.getPath(), paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bitmaps.get(bitmaps.size() - 1), 0, 0, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                    maskCanvas.drawBitmap(bm2, 0, 0, paint);
                    bm2.recycle();
                } else {
                    maskCanvas.drawPath(stroke.getPath(), paint);
                }
            }
        }
    }

    /**
     * Listener state is computed after the move, so undoing the only stroke disables undo and
     * enables redo.
     */
    public void undo() {
        if (strokes.size() > 0) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            if (undoRedoListener != null) {
                if (canUndo()) {
                    undoRedoListener.enableUndo();
                } else {
                    undoRedoListener.disableUndo();
                }
                if (canRedo()) {
                    undoRedoListener.enableRedo();
                } else {
                    undoRedoListener.disableRedo();
                }
            }
            redrawStrokes();
            notifyPreview();
        }
    }

    /**
     * touchX and touchY are fractions of the image. With a 2000 px wide source, 0.25 becomes x
     * 500. A positive scale recomputes brushSize from the stored base size.
     */
    public void onTouch(boolean begin, MotionEvent event, float touchX, float touchY, float scale) {
        if (scale > 0) {
            this.scale = scale;
            setBrushSize(brushSizeBase);
        }
        int x = (int) (touchX * sourceBitmap.getWidth());
        int y = (int) (touchY * sourceBitmap.getHeight());
        applyStroke(begin, event.getActionMasked(), x, y);
    }

    /**
     * Puts back the most recently undone stroke. A new stroke finished on UP clears this list, so
     * redo works only straight after undo.
     */
    public void redo() {
        if (undoneStrokes.size() > 0) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            if (undoRedoListener != null) {
                if (canUndo()) {
                    undoRedoListener.enableUndo();
                } else {
                    undoRedoListener.disableUndo();
                }
                if (canRedo()) {
                    undoRedoListener.enableRedo();
                } else {
                    undoRedoListener.disableRedo();
                }
            }
            redrawStrokes();
            notifyPreview();
        }
    }

    public boolean canUndo() {
        return strokes.size() > 0;
    }

    public boolean canRedo() {
        return undoneStrokes.size() > 0;
    }

    public MosaicMode getMode() {
        return mode;
    }

    /**
     * Repaints the display bitmap: the source is scaled into bounds, then the mask is drawn over
     * it. The same bitmap object is handed to the listener on each call.
     */
    protected void notifyPreview() {
        if (sourceBitmap != null) {
            displayCanvas.drawBitmap(sourceBitmap, null, bounds, null);
        }
        if (maskBitmap != null) {
            displayCanvas.drawBitmap(maskBitmap, null, bounds, null);
        }
        if (previewListener != null) {
            previewListener.onPreview(bitmap);
        }
    }

    /**
     * CUSTOM and ERASE keep the current brushBitmap. For CUSTOM, loadCustomTile replaces it on the
     * next touch.
     */
    public void setMode(MosaicMode mode) {
        this.mode = mode;
        if (mode == MosaicMode.BITMAP) {
            brushBitmap = createShaderBitmap();
        } else if (mode == MosaicMode.BLUR) {
            brushBitmap = createBlurBitmap();
        } else if (mode == MosaicMode.NORMAL) {
            brushBitmap = createNormalBitmap();
        }
    }

    public void setUndoRedoListener(UndoRedoListener undoRedoListener) {
        this.undoRedoListener = undoRedoListener;
    }

    public void setPreviewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * brushSize is the base divided by scale, truncated to an int. A base of 60 at scale 2.5 gives
     * 24. Strokes already made keep their own sizes.
     */
    public void setBrushSize(int size) {
        brushSizeBase = size;
        brushSize = size;
        if (scale > 0) {
            brushSize /= scale;
        }
    }
}
