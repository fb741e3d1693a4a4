/*
 * Runs EmojiCompat over text typed into one EditText, processing only the changed range once emoji
 * data has loaded. While loading is under way or not yet started, onTextChanged registers a lazily
 * built callback that holds the EditText weakly. When initialization finishes, that callback
 * reprocesses the whole editable through refreshEmojis and keeps the selection. setEnabled
 * switches the work on or off, drops any registered callback, and refreshes at once when switched
 * back on.
 */
package emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiTextWatcher implements TextWatcher {
    private final EditText editText;
    private boolean enabled;
    /**
     * Passed to EmojiCompat.process as the emoji-count cap, so Integer.MAX_VALUE leaves the count
     * effectively unbounded.
     */
    private int maxEmojiCount = Integer.MAX_VALUE;
    private int replaceStrategy = 0;
    /**
     * When true, shouldSkip ignores whether EmojiCompat is configured, and only the enabled flag
     * decides.
     */
    private final boolean skipLoadCheck;

    private EmojiCompat.InitCallback spanWatcher;

    EmojiTextWatcher(EditText editText, boolean useDefaultConfig) {
        this.editText = editText;
        this.skipLoadCheck = useDefaultConfig;
        this.enabled = true;
    }

    /**
     * Built once and reused, so each registration and the unregister in setEnabled refer to the
     * same callback object.
     */
    private EmojiCompat.InitCallback getSpanWatcher() {
        if (this.spanWatcher == null) {
            this.spanWatcher = new WeakSpanWatcher(this.editText);
        }
        return this.spanWatcher;
    }

    static void refreshEmojis(EditText editText, int emojiCompatState) {
        // state 1: emoji data loaded successfully
        if (emojiCompatState == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            // The selection bounds are read before processing adds spans and are handed to
            // SelectionHelper afterwards.
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            EmojiCompat.get().process(editable);
            SelectionHelper.updateSelection(editable, selectionStart, selectionEnd);
        }
    }

    private boolean shouldSkip() {
        return !this.enabled || (!this.skipLoadCheck && !EmojiCompat.isConfigured());
    }

    @Override
    public void afterTextChanged(Editable edit) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i10, int i2) {
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            if (this.spanWatcher != null) {
                EmojiCompat.get().unregisterInitCallback(this.spanWatcher);
            }
            this.enabled = enabled;
            if (enabled) {
                refreshEmojis(this.editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int start, int count) {
        if (!this.editText.isInEditMode() && !shouldSkip()) {
            // Proceeds only when the parameter named start is no greater than count and the text
            // is Spannable, and processes the range i to i + count.
            if (start <= count && (charSequence instanceof Spannable)) {
                int d = EmojiCompat.get().getLoadState();
                // States 0 and 3 fall through to registering the callback so the text is redone
                // after loading, state 1 processes now, and any other state returns.
                if (d != 0) {
                    if (d == 1) {
                        EmojiCompat.get().process((Spannable) charSequence, i, i + count, this.maxEmojiCount, this.replaceStrategy);
                        return;
                    } else if (d != 3) {
                        return;
                    }
                }
                EmojiCompat.get().registerInitCallback(getSpanWatcher());
            }
        }
    }

    private static class WeakSpanWatcher extends EmojiCompat.InitCallback {
        private final Reference editTextRef;

        WeakSpanWatcher(EditText editText) {
            // A weak reference keeps EmojiCompat's callback list from holding the EditText alive.
            // If the EditText is collected, get() yields null and refreshEmojis does nothing.
            this.editTextRef = new WeakReference(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            EmojiTextWatcher.refreshEmojis((EditText) this.editTextRef.get(), 1);
        }
    }
}
