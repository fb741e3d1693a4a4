/*
 * Effect panel with two tabs, glitch (mode 0) and leak (mode 1), each a horizontal list of
 * effects. Picking an item stores it as the selection, resets its progress and shows one of two
 * seek bars. Dragging a bar writes a normalized value back into the selected resource and reports
 * the raw progress to the GlitchPanelListener. The single bar maps 0..100 to 0..1, and the double
 * bar maps 0..100 to -1..1 around 50. updateData and updateDataAnimated swap the thumbnail source
 * and restore selections from outside; the animated form switches thumbnails back to static after
 * 400 ms.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import resource.GlitchRes;
import resource.LeakRes;

import app.ui.adapter.GlitchAdapter;
import app.ui.adapter.LeakAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.widget.PACountDoubleDirectShadowSeekBar;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.widget.PACountSingleDirectShadowSeekBar;

public class GlitchPanel extends BaseEffectView {

    /**
     * 0 = glitch tab, 1 = leak tab; it picks which selection the single seek bar edits and which
     * list is visible. It starts at 0 to match the glitch button selected in setupPanel.
     */
    private int mode = 0;

    private View glitchButton;
    private View leakButton;

    private PACountSingleDirectShadowSeekBar singleSeekBar;
    private PACountDoubleDirectShadowSeekBar doubleSeekBar;
    private View contrastButton;

    private GlitchAdapter glitchAdapter;
    private LeakAdapter leakAdapter;

    private GlitchPanelListener glitchListener;

    /**
     * Both selections survive tab switches, so switching back shows the bar for that tab's stored
     * selection.
     */
    private GlitchRes selectedGlitch;
    private LeakRes selectedLeak;

    private RecyclerView glitchList;
    private RecyclerView leakList;

    /**
     * Compared by reference in updateData, so only a different Bitmap object triggers a refresh.
     */
    private Bitmap glitchSrcIcon;



    public GlitchPanel(Context context, Bitmap bitmap) {
        super(context);
        // Assigned before setupPanel because setupPanel hands it to the glitch adapter.
        this.glitchSrcIcon = bitmap;
        setupPanel();
    }

    private void setupPanel() {
        singleSeekBar = findViewById(R.id.single_seekbar_adjust_glitch_progress);
        singleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps setProgress calls from showSingleSeekBar from being
                // reported again. Progress 40 stores 0.4. The resource is written only when a
                // listener is set.
                if (fromUser && glitchListener != null) {
                    if (mode == 0 && selectedGlitch != null) {
                        selectedGlitch.setProgress(progress / 100f);
                        glitchListener.onGlitchProgress(selectedGlitch, progress);
                    } else if (mode == 1 && selectedLeak != null) {
                        selectedLeak.setProgress(progress / 100f);
                        glitchListener.onLeakProgress(selectedLeak, progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No fromUser check here: the final value is always written and sent as a stop
                // event.
                if (glitchListener != null) {
                    if (mode == 0 && selectedGlitch != null) {
                        selectedGlitch.setProgress(seekBar.getProgress() / 100f);
                        glitchListener.onGlitchProgressStop(selectedGlitch, seekBar.getProgress());
                    } else if (mode == 1 && selectedLeak != null) {
                        selectedLeak.setProgress(seekBar.getProgress() / 100f);
                        glitchListener.onLeakProgressStop(selectedLeak, seekBar.getProgress());
                    }
                }
            }
        });
        doubleSeekBar = findViewById(R.id.double_seekbar_adjust_glitch_progress);
        doubleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only glitches use this bar, mapping progress around the middle: 0 gives -1, 50
                // gives 0, 75 gives 0.5, 100 gives 1.
                if (fromUser && glitchListener != null && selectedGlitch != null) {
                    selectedGlitch.setProgress((progress - 50) / 50f);
                    glitchListener.onGlitchProgress(selectedGlitch, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (glitchListener != null && selectedGlitch != null) {
                    selectedGlitch.setProgress((seekBar.getProgress() - 50) / 50f);
                    glitchListener.onGlitchProgressStop(selectedGlitch, seekBar.getProgress());
                }
            }
        });

        contrastButton = findViewById(R.id.btn_contrast);
        // onContrastTouch always returns true, so the button takes the whole gesture and the
        // listener sees every event from down to up.
        contrastButton.setOnTouchListener((v, event) -> onContrastTouch(v, event));

        //1. Glitch
        glitchList = findViewById(R.id.list_glitch);
        glitchList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(getContext());
        //设置原始值
        glitchAdapter.setSrcBitmap(glitchSrcIcon, false);
        glitchList.setAdapter(glitchAdapter);
        glitchAdapter.setGlitchAdapterListener(new GlitchAdapter.GlitchAdapterListener() {
            @Override
            public void onGlitchSelected(GlitchRes glitch) {
                // A null glitch clears the selection and hides the bars. Otherwise progress resets
                // to the glitch's default before the matching bar shows it, and only then is the
                // listener told, including for null.
                selectedGlitch = glitch;
                if (glitch != null) {
                    //重置原值
                    glitch.setProgress(glitch.getDefaultProgress());
                    //弹出进度
                    if (glitch.isDoubleDirection()) {
                        showDoubleSeekBar(glitch.getProgress());
                    } else {
                        showSingleSeekBar(glitch.getProgress());
                    }
                } else {
                    hideSeekBars();
                }
                if (glitchListener != null) {
                    glitchListener.onGlitchChosen(glitch);
                }
            }

            // Tapping the already selected glitch changes nothing.
            @Override
            public void onGlitchReselected(GlitchRes glitch) {

            }
        });

        //2.Leak
        leakList = findViewById(R.id.list_leak);
        leakList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        leakAdapter = new LeakAdapter(getContext());
        leakList.setAdapter(leakAdapter);
        leakAdapter.setOnLeakSelectedListener(leak -> onLeakSelected(leak));

        glitchButton = findViewById(R.id.btn_glitch);
        leakButton = findViewById(R.id.btn_leak);
        glitchButton.setOnClickListener(v -> onGlitchTabClick(v));
        leakButton.setOnClickListener(v -> onLeakTabClick(v));

        // Matches the initial mode 0: glitch list and tab are active.
        glitchButton.setSelected(true);
        leakButton.setSelected(false);
    }

    /**
     * INVISIBLE rather than GONE, so the bars keep their layout space; the contrast button hides
     * with them.
     */
    private void hideSeekBars() {
        singleSeekBar.setVisibility(INVISIBLE);
        doubleSeekBar.setVisibility(INVISIBLE);
        contrastButton.setVisibility(INVISIBLE);
    }

    /**
     * Progress is always updated, even when the bar is already visible; only the visibility switch
     * is skipped. A value of 0.257 becomes 25, since the cast truncates.
     */
    private void showSingleSeekBar(float value) {
        singleSeekBar.setProgress((int) (value * 100));
        if (singleSeekBar.getVisibility() == VISIBLE) {
            return;
        }
        singleSeekBar.setVisibility(VISIBLE);
        doubleSeekBar.setVisibility(INVISIBLE);
        contrastButton.setVisibility(VISIBLE);
    }

    private void showDoubleSeekBar(float value) {
        // Inverse of the double bar's mapping: -1 gives 0, 0 gives 50, 0.3 gives 65.
        doubleSeekBar.setProgress((int) (value * 50 + 50));
        if (doubleSeekBar.getVisibility() == VISIBLE) {
            return;
        }
        singleSeekBar.setVisibility(INVISIBLE);
        doubleSeekBar.setVisibility(VISIBLE);
        contrastButton.setVisibility(VISIBLE);
    }

    private boolean onContrastTouch(View v, MotionEvent event) {
        if (glitchListener != null) {
            glitchListener.onContrastTouch(event);
        }
        return true;
    }

    private void onGlitchTabClick(View v) {
        showGlitchList();
    }

    private void onLeakTabClick(View v) {
        showLeakList();
    }

    //Outer Method
    public void showGlitchList() {
        // Returns early when already on the glitch tab, so tapping the active tab does not reset
        // the bars.
        if (this.mode == 0) {
            return;
        }
        this.mode = 0;

        if (glitchList != null) {
            glitchList.setVisibility(VISIBLE);
        }

        if (leakList != null) {
            leakList.setVisibility(GONE);
        }

        if (glitchButton != null) {
            glitchButton.setSelected(true);
        }

        if (leakButton != null) {
            leakButton.setSelected(false);
        }

        // Restores the bar for the stored glitch at its stored progress, not its default.
        if (selectedGlitch != null) {
            if (selectedGlitch.isDoubleDirection()) {
                showDoubleSeekBar(selectedGlitch.getProgress());
            } else {
                showSingleSeekBar(selectedGlitch.getProgress());
            }
        } else {
            hideSeekBars();
        }
    }

    public void showLeakList() {
        if (this.mode == 1) {
            return;
        }
        this.mode = 1;

        if (glitchList != null) {
            glitchList.setVisibility(GONE);
        }

        if (leakList != null) {
            leakList.setVisibility(VISIBLE);
        }

        if (glitchButton != null) {
            glitchButton.setSelected(false);
        }

        if (leakButton != null) {
            leakButton.setSelected(true);
        }

        // Leaks always use the single bar.
        if (selectedLeak != null) {
            showSingleSeekBar(selectedLeak.getProgress());
        } else {
            hideSeekBars();
        }
    }

    /**
     * The new bitmap is stored either way, but when it is the same object the method returns
     * before the passed glitchRes and leakRes are applied.
     */
    public void updateData(Bitmap src, GlitchRes glitchRes, LeakRes leakRes) {
        Bitmap oldBitmap = this.glitchSrcIcon;
        this.glitchSrcIcon = src;
        if (oldBitmap == src) {
            return;
        }
        if (glitchAdapter != null) {
            glitchAdapter.setSrcBitmap(src, false);
            // The selection is set before notifyDataSetChanged so the refreshed list draws it.
            selectGlitch(glitchRes);
            //刷新
            glitchAdapter.notifyDataSetChanged();
        }
        if (leakAdapter != null) {
            selectLeak(leakRes);
            //刷新
            leakAdapter.notifyDataSetChanged();
        }
    }

    public void updateDataAnimated(Bitmap src, GlitchRes glitchRes, LeakRes leakRes) {
        Bitmap oldBitmap = this.glitchSrcIcon;
        this.glitchSrcIcon = src;
        if (oldBitmap == src) {
            return;
        }
        if (glitchAdapter != null) {
            //添加动画
            glitchAdapter.setSrcBitmap(src, true);
            selectGlitch(glitchRes);
            //刷新
            glitchAdapter.notifyDataSetChanged();
        }
        if (leakAdapter != null) {
            selectLeak(leakRes);
            //刷新
            leakAdapter.notifyDataSetChanged();
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread with a Looper, normally the main thread. After 400 ms the thumbnails switch back
        // to static.
        new Handler().postDelayed(() -> refreshGlitchIcon(), 400);
    }

    /**
     * Unlike onGlitchSelected, this keeps the resource's stored progress and does not notify the
     * listener. Null selects position 0, and a resource missing from the adapter's items gives
     * indexOf -1. The bars change only when the glitch tab is active.
     */
    private void selectGlitch(GlitchRes glitchRes) {
        if (glitchAdapter == null) {
            return;
        }
        selectedGlitch = glitchRes;
        if (selectedGlitch == null) {
            glitchAdapter.setSelectedPosition(0);
            if (mode == 0) {
                hideSeekBars();
            }
        } else {
            glitchAdapter.setSelectedPosition(glitchAdapter.getItems().indexOf(selectedGlitch));
            if (mode == 0) {
                if (selectedGlitch.isDoubleDirection()) {
                    showDoubleSeekBar(selectedGlitch.getProgress());
                } else {
                    showSingleSeekBar(selectedGlitch.getProgress());
                }
            }
        }
    }

    /**
     * Same rules as selectGlitch for the leak list; the bar is touched only when mode is 1.
     */
    private void selectLeak(LeakRes leakRes) {
        if (leakAdapter == null) {
            return;
        }
        selectedLeak = leakRes;
        if (selectedLeak == null) {
            leakAdapter.setSelectedPosition(0);
            if (mode == 1) {
                hideSeekBars();
            }
        } else {
            leakAdapter.setSelectedPosition(leakAdapter.getItems().indexOf(selectedLeak));
            if (mode == 1) {
                showSingleSeekBar(selectedLeak.getProgress());
            }
        }
    }

    /**
     * A new leak always starts at full strength: progress 1, so the single bar shows 100. The
     * listener is told even for null.
     */
    private void onLeakSelected(LeakRes leakRes) {
        selectedLeak = leakRes;

        if (leakRes != null) {
            leakRes.setProgress(1);
            showSingleSeekBar(leakRes.getProgress());
        } else {
            hideSeekBars();
        }

        if (glitchListener != null) {
            glitchListener.onLeakChosen(leakRes);
        }
    }

    /**
     * Runs 400 ms after updateDataAnimated and redraws the list with non-animated thumbnails of
     * the current source.
     */
    private void refreshGlitchIcon() {
        if (glitchAdapter != null) {
            //改为静态
            glitchAdapter.setSrcBitmap(glitchSrcIcon, false);
            glitchAdapter.notifyDataSetChanged();
        }
    }

    public void setOnGlitchListener(GlitchPanelListener listener) {
        this.glitchListener = listener;
    }

    public GlitchRes getCurSelectedGlitchRes() {
        return selectedGlitch;
    }

    public LeakRes getCurSelectedLeakRes() {
        return selectedLeak;
    }

    public Bitmap getGlitchSrcIcon() {
        return glitchSrcIcon;
    }

    /**
     * The layout returned here is the one the base class inflates before setupPanel runs its
     * lookups.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_effect;
    }

    /**
     * The progress arguments are raw bar values 0..100, even for the double bar; the normalized
     * value is already stored in the resource when these are called.
     */
    public interface GlitchPanelListener {
        void onContrastTouch(MotionEvent motionEvent);
        void onGlitchChosen(GlitchRes glitchRes);
        void onGlitchProgress(GlitchRes glitchRes, int progress);
        void onGlitchProgressStop(GlitchRes glitchRes, int progress);
        void onLeakChosen(LeakRes leakRes);
        void onLeakProgress(LeakRes leakRes, int progress);
        void onLeakProgressStop(LeakRes leakRes, int progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the glitch adapter is released when the panel leaves the window.
        if (glitchAdapter != null) {
            glitchAdapter.release();
        }
    }
}
