// Stand-in for UltraViewPager (com.tmall.ultraviewpager), which the registry does not serve: a
// working banner pager written from its callers. It holds a ViewPager whose pages can loop (the
// adapter's pages repeat), turn by themselves every few seconds, and show a row of dots for the
// page shown.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends FrameLayout {
    public enum Orientation {HORIZONTAL, VERTICAL}

    /** How many times the pages repeat when looping. */
    private static final int LOOP_COUNT = 400;

    private final ViewPager viewPager;
    private PagerAdapter realAdapter;
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private Indicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            scheduleAutoScroll();
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.invalidate();
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        viewPager.setAdapter(adapter == null ? null : (infiniteLoop ? new LoopAdapter(adapter) : adapter));
        if (adapter != null && infiniteLoop && adapter.getCount() > 1) {
            int middle = adapter.getCount() * (LOOP_COUNT / 2);
            viewPager.setCurrentItem(middle, false);
        }
        if (indicator != null) {
            indicator.invalidate();
        }
    }

    public PagerAdapter getAdapter() {
        return realAdapter;
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (this.infiniteLoop != infiniteLoop) {
            this.infiniteLoop = infiniteLoop;
            if (realAdapter != null) {
                setAdapter(realAdapter);
            }
        }
    }

    /**
     * In this stub the pages keep turning while the user drags or holds one, unlike
     * UltraViewPager, which stops its timer on touch down and restarts it on release.
     */
    public void setAutoScroll(int intervalInMillis) {
        autoScrollInterval = intervalInMillis;
        scheduleAutoScroll();
    }

    public void disableAutoScroll() {
        autoScrollInterval = 0;
        handler.removeCallbacks(autoScroll);
    }

    private void scheduleAutoScroll() {
        handler.removeCallbacks(autoScroll);
        if (autoScrollInterval > 0 && isAttachedToWindow()) {
            handler.postDelayed(autoScroll, autoScrollInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    /** The page of the caller's adapter that is shown. */
    public int getCurrentItem() {
        int item = viewPager.getCurrentItem();
        return realAdapter == null || realAdapter.getCount() == 0 ? item : item % realAdapter.getCount();
    }

    public void setCurrentItem(int item) {
        if (infiniteLoop && realAdapter != null && realAdapter.getCount() > 1) {
            item += realAdapter.getCount() * (LOOP_COUNT / 2);
        }
        viewPager.setCurrentItem(item, false);
    }

    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public Indicator initIndicator() {
        disableIndicator();
        indicator = new Indicator(getContext());
        return indicator;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public void disableIndicator() {
        if (indicator != null) {
            removeView(indicator);
            indicator = null;
        }
    }

    /** Repeats the caller's pages LOOP_COUNT times. */
    private static final class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
        }

        @Override
        public int getCount() {
            return real.getCount() > 1 ? real.getCount() * LOOP_COUNT : real.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return real.isViewFromObject(view, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return real.instantiateItem(container, position % real.getCount());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            real.destroyItem(container, position % real.getCount(), object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /** A row of dots, one per page, the shown page's in the focus colour. */
    public final class Indicator extends View {
        private Orientation orientation = Orientation.HORIZONTAL;
        private int focusColor = 0xffffffff;
        private int normalColor = 0x88ffffff;
        private int radius;
        private int padding;
        private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        private final int[] margin = new int[4];
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Indicator(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            radius = (int) (3 * density);
            padding = (int) (3 * density);
        }

        public Indicator setOrientation(Orientation orientation) {
            this.orientation = orientation;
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

        public Indicator setIndicatorPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Indicator setMargin(int left, int top, int right, int bottom) {
            margin[0] = left;
            margin[1] = top;
            margin[2] = right;
            margin[3] = bottom;
            return this;
        }

        public Indicator setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Puts the dots on the pager with the settings made so far. */
        public void build() {
            if (getParent() == null) {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
                lp.setMargins(margin[0], margin[1], margin[2], margin[3]);
                UltraViewPager.this.addView(this, lp);
            }
            requestLayout();
            invalidate();
        }

        private int count() {
            return realAdapter == null ? 0 : realAdapter.getCount();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int n = count();
            int along = n == 0 ? 0 : n * 2 * radius + (n - 1) * padding;
            int across = 2 * radius;
            if (orientation == Orientation.HORIZONTAL) {
                setMeasuredDimension(along, across);
            } else {
                setMeasuredDimension(across, along);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int n = count();
            int current = getCurrentItem();
            for (int i = 0; i < n; i++) {
                float offset = radius + i * (2 * radius + padding);
                paint.setColor(i == current ? focusColor : normalColor);
                if (orientation == Orientation.HORIZONTAL) {
                    canvas.drawCircle(offset, radius, radius, paint);
                } else {
                    canvas.drawCircle(radius, offset, radius, paint);
                }
            }
        }
    }
}
