package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import resource.BackgroundItem;

import render.BitmapEffects;

import util.BackgroundRunner;

import app.ui.adapter.BlurAdapter;
import app.ui.adapter.BlurTypeAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.widget.PACountSingleDirectSeekBar;

/**
 * Blurred-photo background: pick one of the photos, a blur type and a strength; the blurred photo
 * is made on the worker thread and handed on as an image background. Picking one clears the
 * background panel's pick.
 */
public class BlurView extends BaseEffectView {
    private BlurAdapter blurAdapter;
    private BlurViewListener listener;
    private BackgroundView bgView;
    private PACountSingleDirectSeekBar sizeSeekBar;
    /**
     * Null while no photo is picked here, and again after clearSelection; applyBlur does nothing
     * while it is null.
     */
    private Bitmap selected;
    /**
     * Starts at 0, the normal blur, until a type is tapped.
     */
    private int blurType;

    public BlurView(Context context, List<Bitmap> bitmaps, BackgroundView.BackgroundType type) {
        super(context);
        RecyclerView photoList = findViewById(R.id.blur_list);
        photoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        blurAdapter = new BlurAdapter(context);
        blurAdapter.setBitmaps(bitmaps);
        blurAdapter.setListener(bitmap -> {
            selected = bitmap;
            if (bgView != null) {
                // Only one background source shows as picked at a time. The panel may be null if
                // it has not been built yet.
                bgView.clearSelection();
            }
            applyBlur();
        });
        photoList.setAdapter(blurAdapter);

        RecyclerView typeList = findViewById(R.id.blur_type_list);
        typeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        BlurTypeAdapter typeAdapter = new BlurTypeAdapter(context);
        typeAdapter.setListener((blurType, position) -> {
            this.blurType = blurType;
            applyBlur();
        });
        typeList.setAdapter(typeAdapter);

        sizeSeekBar = findViewById(R.id.seekbar_change_blur_size);
        // Starts at half strength, 0.5 once divided by 100 in applyBlur.
        sizeSeekBar.setProgress(50);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The blur runs only when the finger leaves the bar, not on every step, because
                // each run is a full-size pass on the worker.
                applyBlur();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_blur;
    }

    /** Blurs the picked photo on the worker and hands it on; nothing while no photo is picked. */
    private void applyBlur() {
        if (selected == null || listener == null) {
            return;
        }
        // The values are copied so that the worker uses them as they were at the request, even if
        // the pick, type or bar changes meanwhile.
        Bitmap src = selected;
        int type = blurType;
        // The bar's 0..100 becomes 0..1; for example, 50 gives 0.5.
        float strength = sizeSeekBar.getProgress() / 100f;
        BlurViewListener blurListener = listener;
        // Start is called on the calling thread. End is called on the worker, possibly before the
        // posted result reaches the main thread.
        blurListener.onProcessStart();
        BackgroundRunner.execute(() -> {
            BackgroundItem item = new BackgroundItem(blur(src, type, strength));
            BackgroundRunner.runOnMainThread(() -> blurListener.onBgResChanged(item));
            blurListener.onProcessEnd();
        });
    }

    /** Blur types: 0 normal, 1 zoom, 2 motion across, 3 motion down, 4 pixels, 5 scatter. */
    private static Bitmap blur(Bitmap src, int type, float strength) {
        switch (type) {
            case 1:
                return BitmapEffects.glitch(src, "ZoomBlur", strength, 0);
            case 2:
                return BitmapEffects.glitch(src, "MotionBlur", strength, 0);
            case 3:
                // A downward motion blur: turn 90°, blur across, then turn back, so the size comes
                // out as the source's.
                return rotate(BitmapEffects.glitch(rotate(src, 90), "MotionBlur", strength, 0), -90);
            case 4:
                return BitmapEffects.glitch(src, "Pixel", strength, 0);
            case 5:
                return BitmapEffects.glitch(src, "Frost", strength, 0);
            default:
                // Down to 1/(1 + 15 * strength) of the size and back up, filtered.
                float factor = 1 + 15 * strength;
                // Math.max keeps each side at least 1 pixel, even at a large factor on a small
                // photo.
                Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() / factor)),
                        Math.max(1, Math.round(src.getHeight() / factor)), true);
                return Bitmap.createScaledBitmap(small, src.getWidth(), src.getHeight(), true);
        }
    }

    private static Bitmap rotate(Bitmap src, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public void setOnFuncBlurViewListener(BlurViewListener listener) {
        this.listener = listener;
    }

    /** The background panel whose pick is cleared when a photo is picked here. */
    public void setBottomBgView(BackgroundView bgView) {
        this.bgView = bgView;
    }

    /** Shows no photo as picked (the background panel's pick took over). */
    public void clearSelection() {
        selected = null;
        // -1 marks no item as picked.
        blurAdapter.setSelectedIndex(-1, false);
    }

    /** Start and end may come on the worker thread; the new background comes on the main thread. */
    public interface BlurViewListener {
        void onProcessStart();

        void onProcessEnd();

        void onBgResChanged(BackgroundItem item);
    }
}
