/*
 * Shows a list of image URLs as swipeable pages, marks the current page with dot indicators or
 * with "n/total" text, and advances the pages on a timer. The timer runs only while three flags
 * all hold: window visible, auto-scroll started and screen on. updateAutoScroll compares them with
 * timerRunning and posts or removes the handler's self-repeating message. setImgUrls feeds the
 * data. Set scale type and text mode before calling it, because it reads text mode and the adapter
 * reads scaleType for each new page. On touch down the view asks its parent and any
 * SlideBackLayout in the window not to intercept, unless there is at most one image.
 */
package com.draleren.expressnews.dealdetail;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackLayout;
import com.mb.library.ui.widget.viewpager.LoopViewPager;

import com.mb.library.ui.core.internal.ChangeViewPagerScrollTo;

import java.util.List;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

/**
 * Inflates its own layout into this RelativeLayout and keeps direct references to the pager, the
 * indicator row and the number text.
 */
public class DetailHeaderViewPager extends RelativeLayout {
    private LoopViewPager viewPager;
    private LinearLayout indicatorGroup;
    private TextView numberText;
    private ImagePagerAdapter imageAdapter;
    private ImageView[] indicatorViews;
    private boolean enableLoop;
    private int autoScrollInterval;
    /**
     * When true, touch down lets ancestors intercept again. setImgUrls sets it true for zero or
     * one image, so a lone image does not block a parent's horizontal gestures.
     */
    private boolean disableWhenHorizontalMove;

    /**
     * Last page index after the modulo in onPageScrolled; selectIndicator uses it as the dot to
     * clear.
     */
    private int currentPosition;
    /**
     * Never below 1 after setImgUrls, so the modulo in onPageScrolled cannot divide by zero.
     */
    private int imageCount;
    private int height;
    /**
     * Read from styleable index 0; when true, onMeasure makes the view square.
     */
    private boolean wrapContent;
    private OnItemImgClickListener itemClickListener;

    private ImageView.ScaleType scaleType;
    private boolean txtNumMode;//是否用数字显示现在所处图片位置
    private SlideBackLayout slideBackLayout;
    private final int initialFlag;
    private boolean autoStart;
    /**
     * Mirrors whether message 1 is pending in autoScrollHandler; only updateAutoScroll changes it.
     */
    private boolean timerRunning;
    private boolean started;
    private boolean windowVisible;
    private boolean screenOn;

    /**
     * Message what 1 scrolls one page and re-posts itself every autoScrollInterval ms for as long
     * as timerRunning is true. The handler is built without a looper, so it uses the looper of the
     * thread constructing the view. The screen receiver is also dispatched on it.
     */
    @SuppressLint("HandlerLeak")
    private final Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (timerRunning) {
                        scrollToNext();
                        sendMessageDelayed(this.obtainMessage(1), autoScrollInterval);
                    }
                    break;
            }
        }
    };

    public DetailHeaderViewPager(Context context) {
        super(context);
        // Each constructor sets the same defaults before initView, so a change to one default must
        // be made in all three.
        autoScrollInterval = 4000;
        disableWhenHorizontalMove = false;
        currentPosition = 0;
        height = 480;
        scaleType = ImageView.ScaleType.FIT_CENTER;
        txtNumMode = false;
        initialFlag = 1;
        autoStart = true;
        timerRunning = false;
        started = false;
        windowVisible = false;
        screenOn = true;
        this.initView(context, null);
    }

    public DetailHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoScrollInterval = 4000;
        disableWhenHorizontalMove = false;
        currentPosition = 0;
        height = 480;
        scaleType = ImageView.ScaleType.FIT_CENTER;
        txtNumMode = false;
        initialFlag = 1;
        autoStart = true;
        timerRunning = false;
        started = false;
        windowVisible = false;
        screenOn = true;
        this.initView(context, attrs);
    }

    public DetailHeaderViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        autoScrollInterval = 4000;
        disableWhenHorizontalMove = false;
        currentPosition = 0;
        height = 480;
        scaleType = ImageView.ScaleType.FIT_CENTER;
        txtNumMode = false;
        initialFlag = 1;
        autoStart = true;
        timerRunning = false;
        started = false;
        windowVisible = false;
        screenOn = true;
        this.initView(context, attrs);
    }

    public void setAutoStart(boolean flag) {
        this.autoStart = flag;
    }

    /**
     * Depth-first search that returns the first SlideBackLayout found, checking each child before
     * descending into it. Returns null when the tree has none.
     */
    private SlideBackLayout findSlideBackLayout(ViewGroup v) {
        int childCount = v.getChildCount();
        int i = 0;

        while (i < childCount) {
            View child = v.getChildAt(i);
            if (child instanceof SlideBackLayout) {
                return (SlideBackLayout) child;
            }

            if (child instanceof ViewGroup) {
                child = findSlideBackLayout((ViewGroup) child);
                if (child != null) {
                    return (SlideBackLayout) child;
                }
            }
            ++i;
        }
        return null;
    }

    /**
     * hasValue guards keep wrapContent and enableLoop at false when the attributes are absent. The
     * TypedArray is recycled before inflation.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.belvonor.android.R.styleable.DetailHeaderViewPager);
            if (a.hasValue(0)) {
                wrapContent = a.getBoolean(0, false);
            }
            if (a.hasValue(1)) {
                enableLoop = a.getBoolean(1, false);
            }
            a.recycle();
        }
        // attachToRoot is true, so the findViewById lookups below search this layout's own
        // inflated children.
        LayoutInflater.from(this.getContext()).inflate(R.layout.detail_header_viewpager_layout, this, true);
        viewPager = this.findViewById(R.id.sp_images);
        indicatorGroup = this.findViewById(R.id.indicator_group);
        numberText = this.findViewById(R.id.txt_num);

    }

    /**
     * Reuses the existing dots when the count is unchanged and only moves the highlight back to
     * the first dot. For example, with 3 dots and currentPosition 2, dot 2 is cleared and dot 0 is
     * set. Otherwise it rebuilds the row. Dots are created only for more than one image, so with
     * one image indicatorViews stays null and selectIndicator does nothing.
     */
    private void initIndicators(int num) {
        if (num > 0 && this.indicatorViews != null && num == this.indicatorViews.length) {
            this.selectIndicator(0, currentPosition);
        } else {
            this.indicatorGroup.removeAllViews();
            this.indicatorViews = null;
            if (num > 1) {
                // The dot size is 20 raw pixels, while the side margins are 4 scaled by
                // App.density.
                int indicatorSize = 20;
                indicatorViews = new ImageView[num];
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
                int bottom = Math.round(App.density * 4F);
                params.leftMargin = params.rightMargin = bottom;
                int i = 0;
                for (; i < num; i++) {
                    ImageView item = new ImageView(this.getContext());
                    if (i == 0) {
                        item.setBackgroundResource(R.drawable.bg_sp_indicator_selected);
                    } else {
                        item.setBackgroundResource(R.drawable.bg_sp_indicator_unselected);
                    }
                    item.setLayoutParams(params);
                    indicatorViews[i] = item;
                    indicatorGroup.addView(item);
                }
            }
        }
    }

    /**
     * Clamps both positions into 0..length-1 before use. For example, with 3 dots, last=5 becomes
     * 2 and index=-1 becomes 0. The old dot is cleared only when it differs, so selecting the same
     * dot again leaves it highlighted.
     */
    private void selectIndicator(int index, int last) {
        if (indicatorViews != null && this.indicatorViews.length > 0) {
            if (this.indicatorViews.length > last) {
                last = last > -1 ? last : 0;
            } else {
                last = this.indicatorViews.length - 1;
            }

            if (this.indicatorViews.length > index) {
                index = index > -1 ? index : 0;
            } else {
                index = this.indicatorViews.length - 1;
            }

            if (index != last) {
                indicatorViews[last].setBackgroundResource(R.drawable.bg_sp_indicator_unselected);
            }

            indicatorViews[index].setBackgroundResource(R.drawable.bg_sp_indicator_selected);
        }
    }

    /**
     * The first call creates the adapter and the page listener. Later calls swap the list into the
     * same adapter and assign it again so the pager rebuilds its pages.
     */
    private void setImageList(List<String> list) {
        if (imageAdapter == null) {
            imageAdapter = new ImagePagerAdapter(this.getContext(), list);
            viewPager.pageCount = list != null ? list.size() : 0;
            viewPager.setAdapter(imageAdapter);
            viewPager.setBoundaryCaching(true);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int num) {
                    // Dragging stops the timer by clearing started. Idle or settling restarts it
                    // when autoStart is set.
                    if (num == ViewPager.SCROLL_STATE_DRAGGING) {
                        stopAutoScroll();
                    } else {
                        if (autoStart) {
                            startAutoScroll();
                        }
                    }
                }

                public void onPageScrolled(int num, float p1, int p2) {
                    // Maps pager positions onto 0..imageCount-1. For example, with imageCount 3,
                    // position 4 becomes 1 and the text reads "2/3". This callback fires
                    // repeatedly during a scroll, so currentPosition tracks the left-hand page as
                    // it moves.
                    num = num % imageCount;
                    if (txtNumMode) {
                        numberText.setText(String.format("%s/%s", new Object[]{String.valueOf(num + 1), String
                                .valueOf(imageCount)}));
                    } else {
                        selectIndicator(num, currentPosition);
                    }

                    currentPosition = num;
                }

                // Selection reuses the scroll path with zero offset, so the indicator and text
                // update the same way in both cases.
                public void onPageSelected(int num) {
                    onPageScrolled(num, 0f, 0);
                }
            });
        } else {
            imageAdapter.setData(list);
            viewPager.setAdapter(imageAdapter);
        }
        // Every call returns to the first page, including when new data replaces old.
        viewPager.setCurrentItem(0);
    }

    public void setChangeViewpagerScrollTo(ChangeViewPagerScrollTo listener) {
    }

    public void setDisableWhenHorizontalMove(boolean disable) {
        this.disableWhenHorizontalMove = disable;
    }

    public void setHeight(int num) {
        this.height = num;
    }

    public void setOnItemImgClickListener(OnItemImgClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setScaleType(ImageView.ScaleType type) {
        this.scaleType = type;
    }

    public void setmIsTxtNum(boolean istxt) {
        this.txtNumMode = istxt;
    }

    /**
     * Acts only when the desired state differs from timerRunning, so repeated calls never queue a
     * second message 1. For example, visible and started with the screen turning off gives
     * running=false and removes the pending message.
     */
    private void updateAutoScroll() {
        boolean running = windowVisible && started && screenOn;
        if (running != timerRunning) {
            if (running) {
                Message msg = autoScrollHandler.obtainMessage(1);
                autoScrollHandler.sendMessageDelayed(msg, autoScrollInterval);
            } else {
                autoScrollHandler.removeMessages(1);
            }
            timerRunning = running;
        }
    }

    /**
     * The SlideBackLayout is looked up once per attach from the root view. The receiver registered
     * here is paired with the unregister in onDetachedFromWindow. Starting only sets started; the
     * timer waits until onWindowVisibilityChanged reports the window visible.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View rootView = this.getRootView();
        if (rootView instanceof ViewGroup) {
            slideBackLayout = findSlideBackLayout((ViewGroup) rootView);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        this.getContext().registerReceiver(screenReceiver, filter, null, autoScrollHandler);
        if (autoStart) {
            startAutoScroll();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing windowVisible before updateAutoScroll ensures the pending scroll message is
        // removed once the view leaves the window.
        windowVisible = false;
        this.getContext().unregisterReceiver(screenReceiver);
        updateAutoScroll();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Action 0 is ACTION_DOWN. With several images, the parent and the slide-back gesture are
        // told not to intercept, so horizontal swipes reach the pager. The decision lasts for the
        // gesture that follows.
        if (action == 0) {
            this.getParent().requestDisallowInterceptTouchEvent(!disableWhenHorizontalMove);
            if (slideBackLayout != null) {
                slideBackLayout.setDisallowIntercept(!disableWhenHorizontalMove);
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    protected void onMeasure(int widthSpec, int heightSpec) {
        // getDefaultSize(0, spec) takes the spec's size, or 0 when unspecified. The measured width
        // is then passed as an EXACTLY spec for both dimensions, so height equals width.
        if (this.wrapContent) {
            this.setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
            widthSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY);
            heightSpec = widthSpec;
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Entry point for data. Null or a single URL hides the dots and frees parent gestures. Text
     * mode then hides the dots and shows "1/total". Dot mode makes the row visible again, though
     * for a single image initIndicators adds no dots.
     */
    public void setImgUrls(List<String> list) {
        if (list != null && list.size() > 1) {
            this.indicatorGroup.setVisibility(View.VISIBLE);
            this.setDisableWhenHorizontalMove(false);
        } else {
            this.indicatorGroup.setVisibility(View.GONE);
            this.setDisableWhenHorizontalMove(true);
        }

        // A null or empty list counts as 1 so the text reads "1/1" and the modulo stays valid.
        this.imageCount = list != null && list.size() != 0 ? list.size() : 1;
        if (txtNumMode) {
            indicatorGroup.setVisibility(View.GONE);
            numberText.setVisibility(View.VISIBLE);
            numberText.setText(String.format("1/%s", String.valueOf(imageCount)));
        } else {
            indicatorGroup.setVisibility(View.VISIBLE);
            numberText.setVisibility(View.GONE);
            initIndicators(imageCount);
        }

        this.setImageList(list);
        viewPager.requestFocus();
    }

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == View.VISIBLE;
        this.updateAutoScroll();
    }

    /**
     * Wraps past the last page. For example, with count 3 and current item 2, next is 0. An
     * adapter with no pages returns early.
     */
    public void scrollToNext() {
        if (viewPager.getAdapter() != null) {
            if (viewPager.getAdapter().getCount() < 1) {
                return;
            }

            int next = (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
            viewPager.setCurrentItem(next);
        }
    }

    public void startAutoScroll() {
        started = true;
        this.updateAutoScroll();
    }

    public void stopAutoScroll() {
        started = false;
        this.updateAutoScroll();
    }

    public interface OnItemImgClickListener {
        void onItemClick(int position);
    }

    /**
     * Each real page is an ImageView tagged with its adapter position. getItemPosition relies on
     * that tag.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<String> imageUrls;
        private final Context context;

        ImagePagerAdapter(Context context, List<String> imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            int i = 0;
            for (int size = container.getChildCount(); i < size; i++) {
                if (container.getChildAt(i) == object) {
                    container.removeView(container.getChildAt(i));
                    return;
                }
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            if ((Integer) ((ImageView) object).getTag() != null) {
                return super.getItemPosition(object);
            }
            return POSITION_NONE;
        }

        // URL转Bitmap
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // An index beyond the list or an empty URL yields a bare, untagged ImageView that is
            // not added to the container.
            if (imageUrls != null && position < imageUrls.size()) {
                String mImgUrl = imageUrls.get(position);
                if (!TextUtils.isEmpty(mImgUrl)) {
                    ImageView iv = new ImageView(context);
                    iv.setScaleType(scaleType);
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    imageParams.gravity = Gravity.CENTER;
                    iv.setLayoutParams(imageParams);
                    // Reports the adapter position captured when the page was created.
                    iv.setOnClickListener(v -> onImageClicked(position, v));

                    String url = ImageUrlUtils.buildUrlWithSize(mImgUrl, 600, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_big, iv, url);

                    iv.setTag(position);
                    container.addView(iv);
                    return iv;
                }
            }
            return new ImageView(context);
        }

        private void onImageClicked(int position, View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        /**
         * A null list is ignored and the previous URLs stay in place.
         */
        void setData(List<String> imageUrls) {
            if (imageUrls == null) {
                return;
            }
            this.imageUrls = imageUrls;
        }
    }

    /**
     * Scrolling pauses on screen off and resumes only on USER_PRESENT, after the device is
     * unlocked, rather than when the screen turns on.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String ss = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(ss)) {
                screenOn = false;
                updateAutoScroll();
            } else if (Intent.ACTION_USER_PRESENT.equals(ss)) {
                screenOn = true;
                updateAutoScroll();
            }
        }
    };

}
