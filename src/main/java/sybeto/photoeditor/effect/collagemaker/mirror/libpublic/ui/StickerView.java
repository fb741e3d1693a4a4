/*
 * Shows sticker groups as pages of a ViewPager, each page a five-column grid of stickers, together
 * with a horizontal indicator list of the groups. Groups are loaded once from FilterManager. The
 * pager and the indicator update each other when either changes, and a sticker click is handed to
 * the StickerListener. The constructor can open the pager on a given group.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import resource.StickerItem;

import data.FilterManager;
import data.GlitchGroup;

import app.ui.adapter.StickerGroupAdapter;
import app.ui.adapter.StickerPageAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class StickerView extends BaseEffectView {

    private StickerGroupAdapter indicatorAdapter;
    private ViewPager stickerPager;
    private StickerListener stickerListener;
    /**
     * Loaded in setupPager and shared by the pager adapter, the indicator adapter and selectGroup,
     * so page positions and indicator indexes match.
     */
    private List<GlitchGroup> stickerGroups;

    public StickerView(Context context) {
        // Delegates to the two-argument constructor with no starting group.
        this(context,null);
    }

    private void initPager(GlitchGroup glitchGroup) {
        // The pager must be set up first, because selectGroup reads stickerPager and
        // stickerGroups.
        setupPager();
        selectGroup(glitchGroup);
    }

    private void setupPager() {
        stickerGroups = FilterManager.getStickerGroups(getContext());
        stickerPager = findViewById(R.id.pager_sticker);
        stickerPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return stickerGroups.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GlitchGroup glitchGroup = stickerGroups.get(position);
                View pageView = createStickerPage(glitchGroup);
                // The page is added here and the same view is returned as its key, which
                // isViewFromObject compares by reference.
                container.addView(pageView);
                return pageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as changed, so
                // notifyDataSetChanged rebuilds all pages.
                return POSITION_NONE;
            }
        });
        stickerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorAdapter != null) {
                    // Swipes move the indicator highlight; the indicator callback in
                    // setupIndicator scrolls the pager the other way.
                    indicatorAdapter.setSelectedIndex(position);
                }
            }
        });

        // Runs after stickerGroups is loaded, because the indicator adapter is built from the same
        // list.
        setupIndicator();
    }

    private View createStickerPage(GlitchGroup glitchGroup) {
        RecyclerView stickerList;
        // attachToRoot is false because instantiateItem adds the page to the pager's container
        // itself.
        View page = LayoutInflater.from(getContext()).inflate(R.layout.abc_item_pager, this, false);
        stickerList = page.findViewById(R.id.content_list);
        stickerList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        StickerPageAdapter stickerAdapter = new StickerPageAdapter(getContext(), glitchGroup);
        stickerAdapter.setPageListener(new StickerPageAdapter.StickerPageListener() {
            @Override
            public void onStickerPreview(StickerItem item) {
            }

            @Override
            public void onStickerClick(StickerItem item) {
                if (stickerListener != null) {
                    // Only clicks reach the listener; previews do nothing.
                    stickerListener.onStickerPicked(item);
                }
            }
        });
        stickerList.setAdapter(stickerAdapter);
        return page;
    }

    private void setupIndicator() {
        RecyclerView indicator = findViewById(R.id.pager_indicator);
        indicator.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        indicatorAdapter = new StickerGroupAdapter(getContext(), stickerGroups);
        indicator.setAdapter(indicatorAdapter);
        indicatorAdapter.setOnGroupSelectListener(new StickerGroupAdapter.StickerGroupListener() {
            @Override
            public void onGroupSelected(GlitchGroup glitchGroup, int index) {
                if (stickerPager != null) {
                    // Tapping a group scrolls to its page with animation, unlike selectGroup,
                    // which jumps.
                    stickerPager.setCurrentItem(index,true);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_sticker;
    }

    public void selectGroup(GlitchGroup glitchGroup) {
        if (glitchGroup == null) {
            return;
        }

        // get(currentIndex) needs stickerGroups to be non-empty; groups are compared by reference,
        // and the pager jumps without animation only when another group is showing.
        int currentIndex = stickerPager.getCurrentItem();
        if (stickerGroups.get(currentIndex) != glitchGroup) {
            int index = stickerGroups.indexOf(glitchGroup);
            stickerPager.setCurrentItem(index,false);
        }
    }

    public void setOnStickerListener(StickerListener listener) {
        stickerListener = listener;
    }

    public StickerView(Context context, GlitchGroup glitchGroup) {
        super(context);
        // Builds the pager and indicator, then shows the given group's page, or leaves the first
        // page when the group is null.
        initPager(glitchGroup);
    }

    public interface StickerListener {
        void onStickerPicked(StickerItem item);
    }
}
