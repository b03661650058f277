/*
 * Makes a pager loop by wrapping the caller's adapter in LoopAdapter. When there is more than one
 * page, LoopAdapter adds inner position 0 as a copy of the last page and inner position count+1 as
 * a copy of the first. toReal and toInner convert between the caller's positions and the inner
 * ones. loopListener is the only listener registered with ViewPager itself; it translates
 * positions and forwards them to the listeners that callers add. When scrolling settles on a copy,
 * loopListener jumps without animation to the page it copies.
 */
package com.mb.library.ui.widget.viewpager;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;

/**
 * A ViewPager whose pages go round: with more than one page, a copy of the last page stands before
 * the first and a copy of the first after the last, and settling on a copy jumps to the page it
 * copies. Callers see only the real pages: getAdapter, getCurrentItem, setCurrentItem and the page
 * listeners all speak in real positions. With boundary caching on, the copies' views are kept and
 * reused instead of being made again.
 */
public class LoopViewPager extends ViewPager {
    /** The number of real pages, as the owner last set it (DetailHeaderViewPager sets its image count). */
    public int pageCount;

    /**
     * Null until an adapter is set. Most position helpers fall back to unchanged positions while
     * it is null.
     */
    private LoopAdapter loopAdapter;
    private boolean boundaryCaching;
    private boolean canScroll = true;
    private ViewPagerTouchEventListener touchListener;
    private OnPageChangeListener outerListener;
    private final List<OnPageChangeListener> addedListeners = new ArrayList<>();

    private final OnPageChangeListener loopListener = new OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int real = toReal(position);
            for (OnPageChangeListener listener : outerListeners()) {
                // A drag past the last real page, toward the copy of the first, is reported with
                // zero offset: as the last page until it is more than half way, then as page 0.
                if (real != getRealCount() - 1) {
                    listener.onPageScrolled(real, positionOffset, positionOffsetPixels);
                } else if (positionOffset > 0.5f) {
                    listener.onPageScrolled(0, 0, 0);
                } else {
                    listener.onPageScrolled(real, 0, 0);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (OnPageChangeListener listener : outerListeners()) {
                listener.onPageSelected(toReal(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The jump is made before the IDLE state is forwarded, so listeners that see IDLE
            // already find the pager on a real page.
            if (state == SCROLL_STATE_IDLE && loopAdapter != null && loopAdapter.isLooping()) {
                int position = LoopViewPager.super.getCurrentItem();
                if (position == 0 || position == loopAdapter.getCount() - 1) {
                    // With 3 pages, inner 4 becomes real 0 and then inner 1, and inner 0 becomes
                    // real 2 and then inner 3.
                    LoopViewPager.super.setCurrentItem(toInner(toReal(position)), false);
                }
            }
            for (OnPageChangeListener listener : outerListeners()) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(loopListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            // A looping pager opens on inner 1, the first real page, not on the copy in front of
            // it.
            super.setCurrentItem(toInner(0), false);
        }
    }

    /** The adapter that was set, not the looping one around it. */
    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter == null ? null : loopAdapter.real;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toInner(item), smoothScroll);
    }

    @Override
    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // This single listener is kept apart from the added ones and is called before them.
        outerListener = listener;
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        // Listeners added by callers stay out of ViewPager's own list, so they receive only
        // translated real positions.
        addedListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        addedListeners.remove(listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        addedListeners.clear();
    }

    public void setBoundaryCaching(boolean flag) {
        // This only affects the instantiate and destroy calls made after it is set.
        boundaryCaching = flag;
    }

    /** Swiping on or off; the page can still be set from code. */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setViewPagerTouchEventListener(ViewPagerTouchEventListener listener) {
        touchListener = listener;
    }

    /** Picks up a changed page count and stays on the same real page. */
    public void refresh() {
        if (loopAdapter == null) {
            return;
        }
        // The real page is clamped to the last page the adapter now has. For example, page 4 with
        // a new count of 3 becomes page 2, and an empty adapter gives 0.
        int real = Math.min(getCurrentItem(), Math.max(getRealCount() - 1, 0));
        // This clears the cached copies and, through POSITION_NONE, makes ViewPager rebuild every
        // page.
        loopAdapter.notifyDataSetChanged();
        super.setCurrentItem(toInner(real), false);
    }

    public void refreshPages() {
        refresh();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            // The listener sees every event, even while swiping is off.
            touchListener.getDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While swiping is off, touches are neither intercepted nor handled, so they go to the
        // child views.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    private int getRealCount() {
        return loopAdapter == null ? 0 : loopAdapter.real.getCount();
    }

    private List<OnPageChangeListener> outerListeners() {
        // A fresh list is built for each dispatch, so a listener can remove itself during a
        // callback while the loop goes on over the copy.
        List<OnPageChangeListener> all = new ArrayList<>();
        if (outerListener != null) {
            all.add(outerListener);
        }
        all.addAll(addedListeners);
        return all;
    }

    private int toReal(int inner) {
        int count = getRealCount();
        if (loopAdapter == null || !loopAdapter.isLooping()) {
            return inner;
        }
        // With 3 real pages: inner 0 gives ((-1 % 3) + 3) % 3 = 2, inner 1 gives 0, and inner 4
        // gives 0.
        return ((inner - 1) % count + count) % count;
    }

    private int toInner(int real) {
        return loopAdapter != null && loopAdapter.isLooping() ? real + 1 : real;
    }

    /** The real adapter with a copy of its last page in front and of its first page behind. */
    private class LoopAdapter extends PagerAdapter {
        final PagerAdapter real;
        private final SparseArray<Object> boundaryPages = new SparseArray<>();

        LoopAdapter(PagerAdapter real) {
            this.real = real;
        }

        boolean isLooping() {
            // With zero or one page there are no copies, and positions pass through unchanged.
            return real.getCount() > 1;
        }

        private boolean isBoundary(int position) {
            return isLooping() && (position == 0 || position == getCount() - 1);
        }

        @Override
        public int getCount() {
            return isLooping() ? real.getCount() + 2 : real.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A cached copy is taken out of the cache when it is handed back, so the same object
            // is never given to two slots.
            Object page = boundaryCaching && isBoundary(position) ? boundaryPages.get(position) : null;
            if (page != null) {
                boundaryPages.remove(position);
                return page;
            }
            return real.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (boundaryCaching && isBoundary(position)) {
                // While caching is on, a copy's page is kept rather than destroyed, and
                // instantiateItem returns it later for the same slot.
                boundaryPages.put(position, object);
                return;
            }
            real.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull android.view.View view, @NonNull Object object) {
            // Cached copies are objects the real adapter made, so the real adapter can still match
            // them to their views.
            return real.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as changed, so a data change rebuilds all pages, copies included.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            boundaryPages.clear();
            super.notifyDataSetChanged();
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public Parcelable saveState() {
            return real.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            real.restoreState(state, loader);
        }
    }
}
