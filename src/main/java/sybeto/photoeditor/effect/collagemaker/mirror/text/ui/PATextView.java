package sybeto.photoeditor.effect.collagemaker.mirror.text.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import drawer.TextDrawer;
import sticker.StickerView;
import sybeto.photoeditor.effect.collagemaker.mirror.text.ui.edit.TextEditView;

/**
 * Full-screen host of the text editor. Text finished in the editor is drawn into a bitmap and
 * added to the sticker layer as a text sticker.
 */
public class PATextView extends FrameLayout {
    private StickerView stickerView;
    private TextEditView editView;

    public PATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden until showTextEditor is called.
        setVisibility(GONE);
    }

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    /** Opens the editor on a new, empty text. */
    public void showTextEditor() {
        // The editor is created once and reused. Each later call restarts it on a fresh drawer.
        if (editView == null) {
            editView = new TextEditView(getContext());
            editView.setInstaTextView(this);
            addView(editView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
        editView.setVisibility(VISIBLE);
        editView.startEditing(new TextDrawer(getContext()));
    }

    /** Takes the finished text: unless it is blank it becomes a text sticker. Closes the editor. */
    public void updateTextDrawer(TextDrawer drawer) {
        // Empty or whitespace-only text adds nothing, and so does any text when no sticker view is
        // set. The editor closes either way.
        if (drawer != null && !drawer.getText().trim().isEmpty() && stickerView != null) {
            // createBitmap throws when the drawer's width or height is 0 or less.
            Bitmap bitmap = Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888);
            drawer.draw(new Canvas(bitmap));
            stickerView.addSticker(bitmap);
        }
        closeEditView();
    }

    public void refreshText() {
        if (stickerView != null) {
            stickerView.invalidate();
        }
    }

    public void closeEditView() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard while the view is still attached, since getWindowToken returns null
        // once detached.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (editView != null) {
            editView.setVisibility(INVISIBLE);
        }
        setVisibility(GONE);
    }
}
