/*
 * Builds the filter picker. It has a horizontal list of filter thumbnails drawn from a source
 * bitmap, a row of group indicators kept in step with that list, an intensity slider and a
 * hold-to-compare button. Picking a filter stores it in selectedFilter, resets its intensity to 90
 * and shows the slider; a null pick hides the slider instead. Each change is passed on to the
 * registered FilterListener. setFilterSource and setFilterSourceAnimated swap in a new source
 * bitmap and reselect a filter; the animated one refreshes a second time after 420 ms. The adapter
 * is released when the view leaves its window.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import resource.FilterRes;

import data.FilterManager;
import data.GlitchGroup;

import app.ui.adapter.FilterAdapter;
import app.ui.adapter.FilterIndicatorAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpublic.widget.PACountSingleDirectShadowSeekBar;

public class FilterView extends BaseEffectView {

    /**
     * Source bitmap the thumbnails are drawn from; both setFilterSource methods compare it by
     * reference to skip calls that repeat the same bitmap.
     */
    private Bitmap srcIcon;
    private FilterAdapter filterAdapter;
    private FilterIndicatorAdapter indicatorAdapter;
    private PACountSingleDirectShadowSeekBar progressSeekBar;
    private RecyclerView filterPager;
    private View contrastButton;
    private FilterListener filterListener;
    /**
     * Filter currently chosen, or null for none; the slider writes its intensity and is visible
     * only while this is non-null.
     */
    private FilterRes selectedFilter;

    public FilterView(Context context,Bitmap bitmap) {
        super(context);
        // Must be set before setupViews, because setupFilterPager hands srcIcon to the new
        // adapter.
        srcIcon = bitmap;
        // setupViews looks its children up by id, so they must already be in the hierarchy once
        // super returns.
        setupViews();
    }

    /**
     * Posted after the refresh in setFilterSource, so change animations apply only to that one
     * refresh and are off again for later updates.
     */
    private void disableItemAnimations() {
        filterAdapter.setAnimateChanges(false);
    }

    /**
     * Same body as disableItemAnimations; this one is posted from setFilterSourceAnimated.
     */
    private void disableItemAnimationsLater() {
        filterAdapter.setAnimateChanges(false);
    }

    /**
     * Reapplies the source with the animated flag false and redraws the items; used by the delayed
     * task in setFilterSourceAnimated.
     */
    private void applyFilterIcon(Bitmap bitmap) {
        filterAdapter.setSourceBitmap(bitmap,false);
        filterAdapter.notifyDataChanged();
    }

    private void showSeekBar() {
        // Progress is set before the visibility check, so a slider that is already visible still
        // moves to the new filter's intensity. A programmatic setProgress reaches
        // onProgressChanged with fromUser false, which the listener ignores.
        progressSeekBar.setProgress(selectedFilter.getIntensity());
        if (progressSeekBar.getVisibility() == VISIBLE) {
            return;
        }

        progressSeekBar.setVisibility(VISIBLE);
        contrastButton.setVisibility(VISIBLE);
    }

    private void setupViews() {
        progressSeekBar = findViewById(R.id.seekbar_adjust_filter_progress);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count; updates from showSeekBar arrive with fromUser false and
                // are dropped, so they are not echoed back to the listener.
                if (fromUser && filterListener != null && selectedFilter != null) {
                    selectedFilter.setIntensity(progress);
                    filterListener.onFilterProgress(selectedFilter,progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Unlike onProgressChanged there is no fromUser check; the final value is stored
                // on the filter and reported once when the drag ends.
                if (filterListener != null && selectedFilter != null) {
                    selectedFilter.setIntensity(seekBar.getProgress());
                    filterListener.onFilterStopTracking(selectedFilter, seekBar.getProgress());
                }
            }
        });

        contrastButton = findViewById(R.id.btn_contrast);
        // Every touch event is forwarded and consumed by returning true, so the listener receives
        // the whole down, move and up sequence.
        contrastButton.setOnTouchListener((v, event) -> {
            if (filterListener != null) {
                filterListener.onTouch(event);
            }
            return true;
        });

        setupFilterPager();
    }

    private void hideSeekBar() {
        // Returns early when already hidden, so repeated calls change nothing.
        if (progressSeekBar.getVisibility() != VISIBLE) {
            return;
        }

        progressSeekBar.setVisibility(GONE);
        contrastButton.setVisibility(GONE);
    }

    private void setupFilterPager() {
        // Both adapters are built from this same list, so a group index from one is valid in the
        // other.
        List<FilterRes> filterList = FilterManager.getFilters();
        filterPager = findViewById(R.id.pager_filter);
        filterPager.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(getContext(),filterList);
        indicatorAdapter = new FilterIndicatorAdapter(getContext(),filterList);
        filterAdapter.setSourceBitmap(srcIcon,false);
        filterAdapter.setFilterSelectListener(new FilterAdapter.FilterSelectListener() {
            @Override
            public void onFilterSelected(FilterAdapter adapter, FilterRes filter) {
                // A new pick always starts at intensity 90, discarding whatever value the filter
                // held before.
                selectedFilter = filter;
                if (selectedFilter != null) {
                    selectedFilter.setIntensity(90);
                    showSeekBar();
                } else {
                    hideSeekBar();
                }

                if (filterListener != null) {
                    filterListener.onFilterSelected(selectedFilter);
                }
            }

            @Override
            public void onFilterHighlighted(FilterAdapter adapter, FilterRes filter) {

            }

            @Override
            public void onGroupPageChanged(FilterAdapter adapter, GlitchGroup group, int index) {
                // Scrolling the filter list into another group moves the indicator highlight; the
                // indicator listener below does the reverse.
                indicatorAdapter.setSelectedIndex(index);
            }
        });
        filterPager.setAdapter(filterAdapter);

        RecyclerView indicatorList = findViewById(R.id.filter_pager_indicator);
        // Turning off change animations stops the indicator items from cross-fading each time the
        // selected index changes.
        if (indicatorList.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) indicatorList.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        indicatorList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        indicatorList.setAdapter(indicatorAdapter);
        indicatorAdapter.setOnIndicatorSelectListener((group, pos) -> filterAdapter.selectGroup(group));
    }

    public void setFilterSource(Bitmap bitmap,FilterRes filter) {
        // Does nothing until setupFilterPager has created both adapters.
        if (filterAdapter == null || indicatorAdapter == null) {
            return;
        }

        // srcIcon is replaced before the reference check, so a call that repeats the current
        // bitmap returns without touching the selection.
        Bitmap old = srcIcon;
        srcIcon = bitmap;
        if (old == bitmap) {
            return;
        }

        selectedFilter = filter;

        // With no filter, position 0 is selected; indexOf gives -1 for a filter missing from the
        // adapter's list, and that value is passed to selectPosition unchanged.
        int index = (filter == null) ? 0 : filterAdapter.getFilters().indexOf(filter);

        if (filter == null) {
            hideSeekBar();
        } else {
            showSeekBar();
        }

        filterAdapter.setSourceBitmap(bitmap,false);
        // Change animations are switched on for this one refresh; the posted disableItemAnimations
        // turns them off once it has run.
        filterAdapter.setAnimateChanges(true);
        filterAdapter.selectPosition(index);
        filterAdapter.notifyDataChanged();
        filterPager.post(this::disableItemAnimations);
    }

    public void setFilterSourceAnimated(Bitmap bitmap,FilterRes filter) {
        // Unlike setFilterSource, only filterAdapter is checked here.
        if (filterAdapter == null) {
            return;
        }

        Bitmap oldIcon = srcIcon;
        srcIcon = bitmap;
        if (oldIcon == bitmap) {
            return;
        }

        selectedFilter = filter;
        int position = (filter == null) ? 0 : filterAdapter.getFilters().indexOf(filter);

        if (filter == null) {
            hideSeekBar();
        } else {
            showSeekBar();
        }

        // The true flag is what sets this apart from setFilterSource; the plain refresh follows in
        // the delayed task below.
        filterAdapter.setSourceBitmap(bitmap,true);
        filterAdapter.setAnimateChanges(true);
        filterAdapter.selectPosition(position);
        filterAdapter.notifyDataChanged();
        filterPager.post(this::disableItemAnimationsLater);
        // The source is set a second time without the animated flag after 420 ms, once the
        // animated refresh has had time to run, unless another source has come meanwhile.
        new Handler().postDelayed(() -> {
            if (srcIcon == bitmap) {
                applyFilterIcon(bitmap);
            }
        },420L);
    }

    public FilterRes getCurSelectedFilterRes() {
        return selectedFilter;
    }

    public Bitmap getFilterSrcIcon() {
        return srcIcon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_filter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (filterAdapter != null) {
            filterAdapter.release();
        }
    }

    public void setOnFilterListener(FilterListener listener) {
        filterListener = listener;
    }

    /**
     * Callbacks for the host: slider moves and releases with the selected filter, touches on the
     * compare button, and filter picks, where null means none.
     */
    public interface FilterListener {
        void onFilterProgress(FilterRes filter, int progress);

        void onFilterStopTracking(FilterRes filter, int progress);

        void onTouch(MotionEvent event);

        void onFilterSelected(FilterRes filter);
    }
}
