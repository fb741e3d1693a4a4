/*
 * Edit toolbar that forwards its six buttons to an EditItemClickListener. In original mode, which
 * setOriginalMode turns on and off, only mirror and flip still reach the listener. The other four
 * buttons are dimmed, lose their ripple background and show a toast when tapped. Clicks do nothing
 * until a listener is set, and setOriginalMode needs the button fields that initViews fills.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libsquare.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui.BaseEffectView;
import sybeto.photoeditor.effect.collagemaker.mirror.libsquare.R;

public class SquareEditBarView extends BaseEffectView implements View.OnClickListener {

    public interface EditItemClickListener {
        void centerInside();
        void fullScreen();
        void mirror();
        void flip();
        void zoomIn();
        void zoomOut();
    }

    private EditItemClickListener editListener;
    private View centerInsideButton;
    private View fullButton;
    private View zoomOutButton;
    private View zoomInButton;
    /**
     * Starts false, so the buttons begin fully active. setOriginalMode compares against this
     * value.
     */
    private boolean originalMode;

    public SquareEditBarView(Context context) {
        super(context);
    }

    private void showOriginalModeToast() {
        if (originalMode) {
            // The toast appears again on each tap of a dimmed button.
            Toast.makeText(getContext(), "Original mode not supported.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_square_edit;
    }

    @Override
    protected void initViews() {
        // Four buttons are kept in fields because setOriginalMode restyles them; mirror and flip
        // are not kept, because their look never changes.
        centerInsideButton = findViewById(R.id.btn_center_inside);
        centerInsideButton.setOnClickListener(this);
        fullButton = findViewById(R.id.btn_full);
        fullButton.setOnClickListener(this);
        findViewById(R.id.btn_mirror).setOnClickListener(this);
        findViewById(R.id.btn_flip).setOnClickListener(this);
        zoomOutButton = findViewById(R.id.btn_zoom_out);
        zoomOutButton.setOnClickListener(this);
        zoomInButton = findViewById(R.id.btn_zoom_in);
        zoomInButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener every tap is ignored, including taps in original mode, so no toast
        // appears either.
        if (editListener == null) {
            return;
        }

        int viewId = view.getId();
        // Mirror and flip are handled before the mode check, so they stay usable in original mode.
        if (viewId == R.id.btn_mirror) {
            editListener.mirror();
            return;
        }
        if (viewId == R.id.btn_flip) {
            editListener.flip();
            return;
        }

        // the remaining buttons are disabled in original mode
        if (originalMode) {
            showOriginalModeToast();
            return;
        }

        if (viewId == R.id.btn_center_inside) {
            editListener.centerInside();
        }
        else if (viewId == R.id.btn_full) {
            editListener.fullScreen();
        }
        else if (viewId == R.id.btn_zoom_out) {
            editListener.zoomOut();
        }
        else if (viewId == R.id.btn_zoom_in) {
            editListener.zoomIn();
        }
    }

    public void setOnEditItemClickListener(EditItemClickListener listener) {
        editListener = listener;
    }

    /**
     * An unchanged mode returns early, so alpha and backgrounds are not applied again. This must
     * run after initViews, because it uses the four button fields.
     */
    public void setOriginalMode(boolean original) {
        if (originalMode == original) {
            return;
        }
        originalMode = original;
        // Original mode dims the buttons to 40% opacity; leaving it restores 100%.
        float alpha = original ? 0.4f : 1.0f;
        // Resource 0 removes the background, so dimmed buttons also lose the ripple. Leaving the
        // mode puts abc_ripple_bg back.
        int bg = original ? 0 : R.drawable.abc_ripple_bg;

        centerInsideButton.setAlpha(alpha);
        fullButton.setAlpha(alpha);
        zoomOutButton.setAlpha(alpha);
        zoomInButton.setAlpha(alpha);

        centerInsideButton.setBackgroundResource(bg);
        fullButton.setBackgroundResource(bg);
        zoomOutButton.setBackgroundResource(bg);
        zoomInButton.setBackgroundResource(bg);
    }
}
