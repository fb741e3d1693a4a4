/*
 * Shows a horizontal list of collage templates, backed by an adapter built from the
 * CollageAdjustData given to the constructor. Template events reach whoever registers through
 * setOnTemplateListener, which forwards the listener to that adapter.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libgrid.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.CollageAdjustData;
import template.CollageTemplateAdapter;

import sybeto.photoeditor.effect.collagemaker.mirror.libgrid.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BaseEffectView;

/**
 * Collage layouts change template view
 */
public class CollageTemplateView extends BaseEffectView {

    private CollageTemplateAdapter adapter;
    private CollageAdjustData collageAdjustData;

    public CollageTemplateView(Context context, CollageAdjustData collageAdjustData) {
        super(context);
        // Must be assigned before setupTemplateList runs, because the adapter is built from it.
        this.collageAdjustData = collageAdjustData;
        setupTemplateList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_collage_func_template;
    }

    private void setupTemplateList() {
        RecyclerView templateList = findViewById(R.id.list_template);
        templateList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        adapter = new CollageTemplateAdapter(getContext(), collageAdjustData);
        templateList.setAdapter(adapter);
    }

    /**
     * The adapter exists once the constructor has returned, so this can be called any time after
     * construction.
     */
    public void setOnTemplateListener(CollageTemplateAdapter.OnTemplateListener listener) {
        adapter.setOnTemplateListener(listener);
    }
}
