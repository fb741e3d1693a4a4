package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

/**
 * Base of the editing panels. The layout is inflated in the constructor, then initViews runs, so
 * subclasses can look up their views right after super. An optional btn_confirm closes the panel.
 */
public abstract class BaseEffectView extends FrameLayout {
    private OnFuncViewListener funcViewListener;

    public BaseEffectView(Context context) {
        super(context);
        // getLayoutId runs before the subclass's fields are initialized, so it has to return a
        // value that does not depend on them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        View confirm = findViewById(R.id.btn_confirm);
        if (confirm != null) {
            confirm.setOnClickListener(v -> {
                if (funcViewListener != null) {
                    funcViewListener.onFuncViewClosed(this);
                }
            });
        }
        // Runs before the subclass constructor's body and its field initializers.
        initViews();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    public void setOnFuncViewListener(OnFuncViewListener listener) {
        funcViewListener = listener;
    }

    public void show() {
        showAnimated(0);
    }

    public void hide() {
        hideAnimated(0);
    }

    /**
     * Slides the panel up from below; panels built in advance sit at alpha 0.01 until shown.
     */
    public void showAnimated(long duration) {
        setVisibility(VISIBLE);
        setAlpha(1f);
        onDisableEditing();
        // The height is known only after layout, so the slide starts one frame later from just
        // below the panel.
        post(() -> {
            setTranslationY(getHeight());
            animate().translationY(0).setDuration(duration).setListener(null).start();
        });
        onShown(duration);
    }

    public void hideAnimated(long duration) {
        // INVISIBLE keeps the panel's size in layout, so a later slide in still has a height to
        // start from.
        animate().translationY(getHeight()).setDuration(duration)
                .withEndAction(() -> setVisibility(INVISIBLE)).start();
        // Editing is turned off while a panel is shown and back on as it hides.
        onEnableEditing();
    }

    public void onShown(long duration) {
    }

    public void onEnableEditing() {
    }

    public void onDisableEditing() {
    }

    public interface OnFuncViewListener {
        void onFuncViewClosed(BaseEffectView view);
    }
}
