package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import app.ui.adapter.ScaleAdapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * Aspect ratio picker backed by ScaleAdapter.
 */
public class RatioView extends BaseEffectView {

    private ScaleAdapter scaleAdapter;

    public RatioView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_ratio;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_scale);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        scaleAdapter = new ScaleAdapter(getContext());
        recyclerView.setAdapter(scaleAdapter);
    }

    public void setOnScaleListener(ScaleAdapter.ScaleListener listener) {
        // Calls made before initViews creates the adapter are dropped silently.
        if (scaleAdapter != null) {
            scaleAdapter.setListener(listener);
        }
    }

    public void setOriginalMode(boolean z) {
        // Mode 0 stands for z true and mode 1 for z false; the mode is changed only when it
        // differs.
        if (scaleAdapter != null && z != (scaleAdapter.getMode() == 0)) {
            scaleAdapter.setMode(z ? 0 : 1, false);
        }
    }
}
