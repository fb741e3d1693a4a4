/*
 * Shows a horizontal list of aspect ratios from RatioAdapter, passes a caller's listener to that
 * adapter and switches its mode between original and non-original.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import app.ui.adapter.RatioAdapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * Aspect ratio picker backed by RatioAdapter.
 */
public class RatioView extends BaseEffectView {

    private RatioAdapter scaleAdapter;

    public RatioView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_ratio;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = findViewById(R.id.list_scale);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        scaleAdapter = new RatioAdapter(getContext());
        // The adapter is created here, so both setters below do nothing if called before this has
        // run.
        recyclerView.setAdapter(scaleAdapter);
    }

    public void setOnScaleListener(RatioAdapter.Listener listener) {
        if (scaleAdapter != null) {
            scaleAdapter.setListener(listener);
        }
    }

    public void setOriginalMode(boolean original) {
        // Mode 0 stands for original true and mode 1 for original false; the mode is changed only when it
        // differs.
        if (scaleAdapter != null && original != (scaleAdapter.getMode() == 0)) {
            // The second argument is always false from here; for example, setOriginalMode(true)
            // with mode 1 sets mode 0, and a repeated call finds mode 0 and returns.
            scaleAdapter.setMode(original ? 0 : 1, false);
        }
    }
}
