/*
 * Keeps an attached TextDrawer in step with the field in both directions. Each edit is copied into
 * the drawer, and attaching a drawer copies its text, font, colour and shadow into the field. The
 * typeface and colour setters write to both sides. The caret flag is stored so onShown can apply
 * it again.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.text.ui.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import drawer.TextDrawer;

/**
 * The text editor's input field. What is typed, the font, colour and shadow go to the attached
 * drawer as well, so the drawer always holds what the field shows.
 */
public class PAEditText extends AppCompatEditText {
    private TextDrawer textDrawer;
    private boolean showCaret = true;
    private KeyCodeListener keyCodeListener;

    public PAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The watcher is added once and reads the drawer field on each change, so swapping drawers
        // needs no new watcher.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textDrawer != null) {
                    // Also runs for setText in setTextDrawer, which writes the drawer's own text
                    // back into it.
                    textDrawer.setText(s.toString());
                }
            }
        });
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    /** Shows the drawer's text and look; null detaches the field from its drawer. */
    public void setTextDrawer(TextDrawer drawer) {
        // Assigned before setText so the watcher's write reaches the new drawer and not the old
        // one.
        textDrawer = drawer;
        if (drawer != null) {
            setText(drawer.getText());
            // Puts the caret after the last character.
            setSelection(drawer.getText().length());
            setTypeface(drawer.getTypeface());
            // Calls super so the overriding setTextColor does not write the same colour back into
            // the drawer.
            super.setTextColor(drawer.getTextColor());
            refreshShadow();
        }
    }

    public void setTextTypeface(Typeface typeface) {
        setTypeface(typeface);
        if (textDrawer != null) {
            textDrawer.setTypeface(typeface);
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (textDrawer != null) {
            textDrawer.setTextColor(color);
        }
    }

    /** Shows the drawer's shadow on the field. */
    public void refreshShadow() {
        if (textDrawer != null) {
            // One offset is used for both x and y, so the shadow moves the same distance along
            // each axis.
            setShadowLayer(textDrawer.getShadowRadius(), textDrawer.getShadowOffset(),
                    textDrawer.getShadowOffset(), textDrawer.getShadowColor());
        }
    }

    public boolean isShowCaret() {
        return showCaret;
    }

    public void setShowCaretFlag(boolean show) {
        // Kept so onShown can apply the same caret visibility when the field is shown again.
        showCaret = show;
        setCursorVisible(show);
    }

    public void onShown() {
        setCursorVisible(showCaret);
    }

    public void onHidden() {
        clearFocus();
    }

    public void setKeyCodeListener(KeyCodeListener listener) {
        keyCodeListener = listener;
    }

    public interface KeyCodeListener {
    }
}
