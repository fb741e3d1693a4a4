/*
 * Fills a RecyclerView with one row per font from FontManager, each row showing the app name drawn
 * in that font, with the selected row in a highlight color. A tap first checks whether the font is
 * locked. A locked font is only reported through onFontSelected. An unlocked one becomes the
 * selection, is applied to the attached edit text and stored as the font index on its drawer, and
 * is reported through onFontChanged. selectedIndex is the state that binding and clicking share,
 * and selectFont rebinds the rows whose highlight changes.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.text.ui.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import font.FontInfo;
import font.FontManager;
import sybeto.photoeditor.effect.collagemaker.mirror.libtext.R;

public class FontListAdapter extends RecyclerView.Adapter {
    private Context context;
    private PAEditText editText;
    private List fonts;
    private String appName;
    private FontSelectListener fontListener;
    /**
     * Starts at 0, so the first font is highlighted until selectFont is called; a negative value
     * highlights no row.
     */
    private int selectedIndex = 0;

    public interface FontSelectListener {
        void onFontChanged(FontInfo font);
        void onFontSelected(FontInfo font);
    }

    public FontListAdapter(Context context) {
        super();
        this.context = context;
        this.appName = context.getResources().getString(
                sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R.string.app_name);
        fonts = FontManager.getFonts(context);
    }

    /**
     * The color comes from comparing the position with selectedIndex at bind time, so the
     * highlight only moves when a row is rebound, which selectFont requests.
     */
    public void bindFontItem(FontViewHolder holder, int itemPosition) {
        FontInfo font = (FontInfo) fonts.get(itemPosition);
        int color;
        if (selectedIndex == itemPosition) {
            color = context.getResources().getColor(R.color.color_font_selected);
        } else {
            color = context.getResources().getColor(R.color.color_font_normal);
        }
        holder.fontName.setTypeface(font.getTypeface());
        holder.fontName.setTextColor(color);
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.abc_item_font_list, parent, false);

        FontViewHolder holder = new FontViewHolder(view);
        // Set once here because every row shows the same app name; only typeface and color change
        // per bind.
        holder.fontName.setText(appName);

        return holder;
    }

    public void setEditText(PAEditText editText) {
        this.editText = editText;
    }

    /**
     * Rebinds only the old and the new row and skips any negative index; moving from 2 to 5
     * notifies rows 2 and 5 and leaves the rest untouched.
     */
    public void selectFont(int index) {
        int prevIndex = selectedIndex;
        selectedIndex = index;
        if (prevIndex >= 0) {
            notifyItemChanged(prevIndex);
        }
        if (selectedIndex >= 0) {
            notifyItemChanged(selectedIndex);
        }
    }

    public void setFontListener(FontSelectListener listener) {
        fontListener = listener;
    }

    class FontViewHolder
            extends RecyclerView.ViewHolder {
        private TextView fontName;

        FontViewHolder(View view) {
            super(view);
            fontName = view.findViewById(R.id.font_name);
            view.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View view) {
            // While the list is updating, the adapter position can be -1, so the range check
            // guards the list lookup.
            int position = getBindingAdapterPosition();
            if (fonts != null && position >= 0 && position < fonts.size()) {
                FontInfo font = (FontInfo) fonts.get(position);
                // A locked font is neither highlighted nor applied; what follows is left to the
                // listener.
                if (font.isLocked(context)) {
                    if (fontListener != null) {
                        fontListener.onFontSelected(font);
                    }
                } else {
                    selectFont(position);
                    if (editText != null) {
                        editText.setTextTypeface(font.getTypeface());
                        // TextEditView reads this stored index back through refreshPanels to
                        // restore the highlight when editing starts.
                        editText.getTextDrawer().setFontIndex(position);
                    }
                    if (fontListener != null) {
                        fontListener.onFontChanged(font);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (fonts == null) {
            return 0;
        } else {
            return fonts.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FontViewHolder holder = (FontViewHolder) viewHolder;
        bindFontItem(holder, position);
    }
}
