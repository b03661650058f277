/*
 * Builds the emotion picker panel: a vertical, centred layout holding a pager and a dot indicator.
 * The pager is sized to five rows of emotion items and backed by an EmotionPagerAdapter fed with
 * SmileyParser's default emotion texts. Every constructor runs init, so the adapter exists once
 * construction returns. The public methods forward release, scroll, refresh and listener calls to
 * that adapter. Callers can override the measured pager height through setPagerHeight or
 * updateHeight.
 */
package com.draleren.expressnews.comment.emotion;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.viewpager.RedBookCircleNavigator;
import com.draleren.expressnews.pribenex.tipview.TipLayoutHelper;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;

import comment.emotion.SmileyParser;

public class EmotionLayout extends LinearLayout {
    private ViewPager                            viewPager;
    private MagicIndicator                       indicator;
    private EmotionPagerAdapter                  pagerAdapter;
    private BaseSubAdapter.OnSubItemClickListener itemClickListener;

    public EmotionLayout(Context context) {
        super(context);
        init(context, null);
    }

    public EmotionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmotionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Stops the adapter's in-flight recent-emotion load, so its result no longer reaches the grid.
     */
    public void release() {
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
    }

    protected void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.comment_input_emotion_layout, this);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewPager);


        // SmileyParser must be initialised before getInstance is used below to read the default
        // texts, and later to map each emotion to its drawable.
        SmileyParser.init(context);
        View itemView = LayoutInflater.from(context).inflate(R.layout.comment_input_emotion_item,
                this, false);
        // One item view is inflated unattached and measured against the screen's short and long
        // sides only to learn a row height; size[1] is that measured height.
        int[] size = TipLayoutHelper.measureView(itemView, App.screenShortSide, App.screenLongSide);
        // pager shows five rows of emotion items
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // With a 40 px item and 8 px top and bottom padding, the pager becomes 40 * 5 + 8 + 8 =
        // 216 px tall.
        layoutParams.height = size[1] * 5 + viewPager.getPaddingTop() + viewPager.getPaddingBottom();
        pagerAdapter = new EmotionPagerAdapter(context, SmileyParser.getInstance().getDefaultTexts());
        viewPager.setAdapter(pagerAdapter);
        // The indicator shows only for two or more pages; this adapter reports one page, so the
        // indicator stays hidden.
        indicator.setVisibility(pagerAdapter.getCount() < 2 ? GONE : VISIBLE);
        RedBookCircleNavigator circleNavigator = new RedBookCircleNavigator(context, null);
        Resources resources = context.getResources();
        circleNavigator.setSelectedColor(resources.getColor(R.color.text_color_33));
        circleNavigator.setNormalColor(resources.getColor(R.color.color_gray_D8));
        circleNavigator.setCircleSpacing(DensityUtil.dp(5.0F));
        // Both radii are 2.5 dp converted to pixels through App.density.
        circleNavigator.setRadii(App.density * 2.5f, App.density * 2.5f);

        // One dot per adapter page, set before the navigator is attached and bound to the pager so
        // the dots follow page changes.
        circleNavigator.setCircleCount(pagerAdapter.getCount());
        circleNavigator.invalidate();
        indicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Smooth-scrolls the grid of the most recently built page back to its first item.
     */
    public void scrollToTop() {
        if (pagerAdapter != null) {
            pagerAdapter.scrollToTop();
        }
    }

    /**
     * Reloads recent emotions from history; the grid redraws once they arrive.
     */
    public void refresh() {
        if (pagerAdapter != null) {
            pagerAdapter.refresh();
        }
    }

    /**
     * Zero or negative heights are ignored and the current height is kept; requestLayout makes a
     * new height take effect on a pager that is already laid out.
     */
    public void setPagerHeight(int vpHeight) {
        if (vpHeight > 0) {
            ViewGroup.LayoutParams vpLayoutParams = viewPager.getLayoutParams();
            vpLayoutParams.height = vpHeight;
            viewPager.requestLayout();
        }
    }

    /** setPagerHeight under the name the site-message input calls (the panel as tall as the keyboard was). */
    public void updateHeight(int height) {
        setPagerHeight(height);
    }

    /** refresh under the site-message input's name for it. */
    public void refreshLayout() {
        refresh();
    }

    /**
     * The adapter attaches this listener to the delete button when it builds its page, so a
     * listener set after that does not reach an existing button.
     */
    public void setDelOnTouchListener(OnTouchListener delOnTouchListener) {
        pagerAdapter.setDelOnTouchListener(delOnTouchListener);
    }

    /**
     * The adapter reads this listener at click time, so it can be replaced at any point. Icons
     * report their adapter position and text, and delete reports -1 and null.
     */
    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        pagerAdapter.setOnItemClickListener(itemClickListener);
    }
}
