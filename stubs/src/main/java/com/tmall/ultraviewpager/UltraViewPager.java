package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for UltraViewPager (com.tmall.ultraviewpager, not on Maven Central): an androidx
 * ViewPager with a row of dots for its pages. Only the members the app calls.
 */
public class UltraViewPager extends FrameLayout {

    public enum ScrollMode {
        HORIZONTAL
    }

    public enum Orientation {
        HORIZONTAL
    }

    private final ViewPager viewPager;
    private Indicator indicator;

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Pages always scroll sideways. */
    public void setScrollMode(ScrollMode scrollMode) {
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item, false);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Gap between pages in pixels. */
    public void setHGap(int gap) {
        viewPager.setPageMargin(gap);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public Indicator initIndicator() {
        indicator = new Indicator(getContext());
        return indicator;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    /** One dot per page, the current one in the focus colour; shown once built. */
    public class Indicator extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int focusColor;
        private int normalColor;
        private int radius;
        private int gravity;

        Indicator(Context context) {
            super(context);
        }

        /**
         * The orientation is ignored here, so the dots always run in one row; UltraViewPager's
         * indicator can also stack them vertically.
         */
        public Indicator setOrientation(Orientation orientation) {
            return this;
        }

        public Indicator setFocusColor(int color) {
            focusColor = color;
            return this;
        }

        public Indicator setNormalColor(int color) {
            normalColor = color;
            return this;
        }

        public Indicator setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Indicator setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public void build() {
            UltraViewPager.this.addView(this, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    invalidate();
                }
            });
        }

        private int count() {
            return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // This stub has no spacing or margin setters, so each dot gets a square four radii
            // wide. For example, 3 pages at radius 5 measure 60 by 20 pixels, with dot centres at
            // x 10, 30 and 50.
            setMeasuredDimension(count() * radius * 4, radius * 4);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < count(); i++) {
                paint.setColor(i == viewPager.getCurrentItem() ? focusColor : normalColor);
                canvas.drawCircle(radius * (4 * i + 2), radius * 2, radius, paint);
            }
        }
    }
}
