package sybeto.photoeditor.effect.collagemaker.mirror.text.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import sybeto.photoeditor.effect.collagemaker.mirror.libtext.R;
import sybeto.photoeditor.effect.collagemaker.mirror.text.ui.edit.PAEditText;

/**
 * The text shadow switch: it turns the shadow of the edited text's drawer on or off and shows it
 * on the input field.
 */
public class PAAdjustShadowView extends FrameLayout {
    private final CompoundButton shadowSwitch;
    private PAEditText textFixedView;
    private PAEditText fixedView;

    public PAAdjustShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.abc_view_adjust_shadow, this, true);
        shadowSwitch = findViewById(R.id.button_basic_shadow_switch);
        // With no field or no drawer attached, the switch changes state but nothing is written.
        shadowSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (textFixedView != null && textFixedView.getTextDrawer() != null) {
                textFixedView.getTextDrawer().setShadow(checked);
                if (fixedView != null) {
                    // Repaints the shown field from the drawer. It may be the same field as
                    // textFixedView.
                    fixedView.refreshShadow();
                }
            }
        });
    }

    /** The field whose drawer gets the shadow. */
    public void setTextFixedView(PAEditText view) {
        textFixedView = view;
    }

    /** The field that shows the shadow. */
    public void setFixedView(PAEditText view) {
        fixedView = view;
    }

    /** Sets the switch from the drawer being edited. */
    public void refreshView() {
        if (textFixedView != null && textFixedView.getTextDrawer() != null) {
            // If this changes the checked state, the listener above runs and writes the same value
            // back to the drawer.
            shadowSwitch.setChecked(textFixedView.getTextDrawer().isShadow());
        }
    }
}
