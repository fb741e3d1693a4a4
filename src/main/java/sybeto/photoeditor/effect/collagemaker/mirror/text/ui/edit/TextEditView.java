/*
 * Provides a full-screen text-editing overlay with a PAEditText, a bottom toolbar of keyboard,
 * font, adjust and close tabs, and a panel area that shows either the font list or the shadow and
 * color controls. startEditing attaches a TextDrawer to the edit text, sizes the edit box, opens
 * the keyboard and syncs the panels to that drawer. finishEditing detaches the drawer and passes
 * it to the PATextView. Tapping the keyboard, font or adjust tab closes every panel and the
 * keyboard, then opens its own. onSizeChanged posts a resize that gives the edit box the height
 * above the toolbar and the list area the height lost since the first size.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.text.ui.edit;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import drawer.TextDrawer;
import font.FontInfo;
import sybeto.photoeditor.effect.collagemaker.mirror.libtext.R;
import sybeto.photoeditor.effect.collagemaker.mirror.text.ui.PAAdjustColorView;
import sybeto.photoeditor.effect.collagemaker.mirror.text.ui.PAAdjustShadowView;
import sybeto.photoeditor.effect.collagemaker.mirror.text.ui.PATextView;
import util.DisplayUtil;

public class TextEditView
        extends FrameLayout {
    private LinearLayout toolbar;
    private View editLayout;
    private PAEditText editText;

    private RecyclerView fontList;
    private FontListAdapter fontAdapter;

    private FrameLayout basicLayout;

    private PAAdjustShadowView shadowView;
    private PAAdjustColorView colorView;

    private View rootView;
    private FrameLayout listLayout;
    private Context context;
    private View keyboardButton;

    private InputMethodManager inputMethodManager;
    /**
     * Records whether the keyboard was last requested open; adjustLayoutSize does nothing while
     * this is false, so it skips resizes after a panel tab has closed the keyboard.
     */
    private boolean keyboardShown = true;


    /**
     * The height from the first onSizeChanged call, kept as the reference; later, smaller heights
     * size the list area.
     */
    private int fullHeight = 0;
    private int toolbarHeight = 0;
    /**
     * Static, so every instance shares it; setCustomSize reads it to center a fixed-size box
     * vertically.
     */
    public static int panelHeight;
    private int keyBoardHeight;
    private PATextView instaTextView;
    private Handler handler = new Handler();
    /**
     * When true, adjustLayoutSize reapplies the saved width, height and top margin instead of
     * stretching the box to the full screen width.
     */
    private boolean customSize = false;
    private int savedWidth = 0;
    private int savedHeight = 0;
    private int savedTopMargin = 0;
    /**
     * Set after the first adjustLayoutSize pass, so that pass never calls refreshInstaText.
     */
    private boolean layoutReady = false;


    public TextEditView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    private void initSubViews() {
        basicLayout = rootView.findViewById(R.id.text_basic_layout);
        shadowView = rootView.findViewById(R.id.basic_shadow_layout);
        colorView = rootView.findViewById(R.id.basic_color_layout);

        // Connects the shadow and color controls to the edit text they act on; this needs editText
        // already looked up, which initViews does before calling here.
        shadowView.setTextFixedView(editText);
        shadowView.setFixedView(editText);
        colorView.setColorListener(editText);
    }

    private void refreshPanels() {
        // Highlights the font row that matches the drawer's stored index, then has the shadow and
        // color controls refresh.
        fontAdapter.selectFont(editText.getTextDrawer().getFontIndex());

        shadowView.refreshView();
        colorView.refreshPointer();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.abc_view_edit_text, null);

        editLayout = rootView.findViewById(R.id.edit_layout);
        listLayout = rootView.findViewById(R.id.list_layout);

        toolbar = rootView.findViewById(R.id.linear_layout);
        View textButton = rootView.findViewById(R.id.btn_bottom_text);
        keyboardButton = rootView.findViewById(R.id.btn_bottom_keyboard);
        View adjustButton = rootView.findViewById(R.id.btn_bottom_adjust);
        View closeButton = rootView.findViewById(R.id.btn_bottom_close);

        editText = rootView.findViewById(R.id.editText1);
        inputMethodManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        fontList = rootView.findViewById(R.id.font_list);
        // From API 35 on, apps draw edge to edge, so the list is padded by the bottom system bar
        // inset to keep its last rows above the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(
                    fontList,
                    (v, insets) -> {
                        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        fontList.setPadding(0, 0, 0, systemBars.bottom);
                        return insets;
                    });
        }

        fontList.setLayoutManager(new LinearLayoutManager(getContext()));
        fontAdapter = new FontListAdapter(context);
        fontAdapter.setEditText(editText);
        fontAdapter.setFontListener(new FontListAdapter.FontSelectListener() {
            @Override
            public void onFontSelected(FontInfo fontInfo) {
            }

            @Override
            public void onFontChanged(FontInfo fontInfo) {
            }

        });
        fontList.setAdapter(fontAdapter);

        keyboardButton.setOnClickListener(
                v -> onKeyboardClick(textButton, adjustButton, v));

        textButton.setOnClickListener(
                v -> onTextClick(textButton, adjustButton, v));

        adjustButton.setOnClickListener(
                v -> onAdjustClick(adjustButton, textButton, v));

        closeButton.setOnClickListener(
                v -> onCloseClick(v));

        // The edit layout starts at full screen size; adjustLayoutSize replaces this with the
        // measured size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtil.getScreenWidth(context),
                DisplayUtil.getScreenHeight(context));
        editLayout.setLayoutParams(params);
        customSize = false;

        initSubViews();
        addView(rootView);
    }

    private void hideAllPanels() {
        fontList.setVisibility(View.GONE);
        basicLayout.setVisibility(View.GONE);

        // Each tab closes the keyboard first; only the keyboard tab and startEditing reopen it.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        keyboardShown = false;
    }

    private void onKeyboardClick(View textButton, View adjustButton, View v) {
        // A tap on the tab that is already selected does nothing, so a second tap does not reset
        // the panels.
        if (!keyboardButton.isSelected()) {
            hideAllPanels();
            inputMethodManager.showSoftInput(editText, 0);
            keyboardShown = true;
            keyboardButton.setSelected(true);
            textButton.setSelected(false);
            adjustButton.setSelected(false);
            // The caret is shown only in keyboard mode; the font and adjust tabs hide it.
            if (!editText.isShowCaret()) {
                editText.setShowCaretFlag(true);
            }
        }
    }

    private void onTextClick(View textButton, View adjustButton, View v) {
        if (!textButton.isSelected()) {
            hideAllPanels();
            fontList.setVisibility(View.VISIBLE);
            textButton.setSelected(true);
            keyboardButton.setSelected(false);
            adjustButton.setSelected(false);

            if (editText.isShowCaret()) {
                editText.setShowCaretFlag(false);
            }
        }
    }

    private void onAdjustClick(View adjustButton, View textButton, View v) {
        if (!adjustButton.isSelected()) {
            hideAllPanels();
            basicLayout.setVisibility(View.VISIBLE);
            adjustButton.setSelected(true);
            keyboardButton.setSelected(false);
            textButton.setSelected(false);

            if (editText.isShowCaret()) {
                editText.setShowCaretFlag(false);
            }
        }
    }

    private void onCloseClick(View v) {
        hideAllPanels();
        finishEditing(editText.getTextDrawer());
    }


    public interface KeyBoardVisibleChangeListener {
    }

    public void setOnKeyBoardVisibleChangeListener(KeyBoardVisibleChangeListener listener) {
    }

    private void adjustLayoutSize(int w, int h) {
        if (inputMethodManager != null) {
            // Resizes only while the keyboard was requested and the input method manager reports
            // it is active; otherwise the previous layout stays.
            if (keyboardShown && inputMethodManager.isActive()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                editLayout.setLayoutParams(params);
                toolbarHeight = toolbar.getLayoutParams().height;
                // With h = 1500 and a toolbar of 150, panelHeight is 1350, which is also the edit
                // box height unless a fixed size applies.
                panelHeight = h - toolbarHeight;

                RelativeLayout.LayoutParams ep = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                if (customSize) {
                    ep.width = savedWidth;
                    ep.height = savedHeight;
                    ep.topMargin = savedTopMargin;
                } else {
                    ep.width = DisplayUtil.getScreenWidth(context);
                    ep.height = panelHeight;
                    ep.topMargin = 0;
                }

                // Height lost since the first layout
                int listHeight = fullHeight - h;

                // After the first pass, a return to full height while visible makes the PATextView
                // refresh its text and close this editor.
                if (layoutReady && getVisibility() == View.VISIBLE && listHeight == 0) {
                    refreshInstaText();
                }

                if (!layoutReady) {
                    layoutReady = true;
                }

                params = new LinearLayout.LayoutParams(w, listHeight);
                listLayout.setLayoutParams(params);
            }
        }
    }

    public void refreshInstaText() {
        if (instaTextView != null) {
            instaTextView.refreshText();
            instaTextView.closeEditView();
        }
    }

    public PAEditText getEditText() {
        return editText;
    }


    public int getKeyBoardHeight() {
        return keyBoardHeight;
    }

    public View getToolbar() {
        return toolbar;
    }

    public void startEditing(TextDrawer drawer) {
        if (drawer != null) {
            // A fixed size is used only when the drawer reports one and also has a fixed frame;
            // otherwise the box goes back to full width.
            if (drawer.hasFixedSize() && drawer.fixedFrame != null) {
                setCustomSize(true, drawer.fixedWidth, drawer.fixedHeight);
            } else {
                setCustomSize(false, 0, 0);
            }

            editText.setTextDrawer(drawer);
            // Focus is requested before showSoftInput, which opens the keyboard only for the
            // focused view.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.setKeyCodeListener(new PAEditText.KeyCodeListener() {
            });

            hideAllPanels();
            inputMethodManager.showSoftInput(editText, 0);
            keyboardShown = true;
            keyboardButton.setSelected(true);
            // A tab left selected by the last editing would ignore its next tap.
            rootView.findViewById(R.id.btn_bottom_text).setSelected(false);
            rootView.findViewById(R.id.btn_bottom_adjust).setSelected(false);

            // Runs after setTextDrawer because it reads the font index from the drawer now
            // attached to the edit text.
            refreshPanels();

            if (!editText.isShowCaret()) {
                editText.setShowCaretFlag(true);
            }

            invalidate();
        }
    }

    public void finishEditing(TextDrawer drawer) {
        // The edit text drops the drawer, then the same drawer object is passed to the PATextView
        // and its text is redrawn.
        editText.setTextDrawer(null);
        if (instaTextView != null) {
            instaTextView.updateTextDrawer(drawer);
            instaTextView.refreshText();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first size is kept: if the first height is 2000 and a later one is 1200,
        // fullHeight stays 2000.
        if (fullHeight == 0) {
            fullHeight = h;
        }

        // Deferred to a later message-loop turn so the layout changes happen outside the current
        // layout pass.
        handler.post(() -> adjustLayoutSize(w, h));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes every touch, so none reaches the views under this overlay.
        super.onTouchEvent(ev);
        return true;
    }

    public void setCustomSize(boolean custom, float w, float h) {
        customSize = custom;
        if (custom) {
            RelativeLayout.LayoutParams ep = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            // Sizes are truncated to int and saved so that adjustLayoutSize can reapply them after
            // a resize.
            savedWidth = ep.width = (int) w;
            savedHeight = ep.height = (int) h;
            // Centers the box inside the panel height; with panelHeight = 1350 and h = 600 the
            // margin is 375. If the panel is not taller, the margin and its saved value are left
            // as they were.
            if (panelHeight > h) {
                savedTopMargin = ep.topMargin = (int) ((panelHeight - h) / 2.0f);
            }
            editText.setLayoutParams(ep);
        } else {
            RelativeLayout.LayoutParams ep = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            ep.topMargin = 0;
            ep.width = DisplayUtil.getScreenWidth(context);
            ep.height = panelHeight;
            editText.setLayoutParams(ep);
        }
    }

    public void setInstaTextView(PATextView instaTextView) {
        this.instaTextView = instaTextView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE and INVISIBLE notify the edit text; GONE notifies neither.
        if (visibility == View.VISIBLE) {
            editText.onShown();
        } else if (visibility == View.INVISIBLE) {
            if (editText != null) {
                editText.onHidden();
            }
        }
    }
}
