/*
 * A ViewPager adapter: instantiateItem builds and wires a page, destroyItem clears and removes it,
 * and getItemPosition decides on each notifyDataSetChanged whether a page is kept, moved or
 * rebuilt. Pages are matched to items through their tag. One pair of touch coordinates is shared
 * by all pages.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.view.AddTipImageView;

import java.util.List;

/**
 * The pages of the add-tip screen: one AddTipImageView for each picture being edited, tagged with
 * its ImageEditInfo (the screen finds a page with findViewWithTag), showing the watermark when
 * asked. A tap that doesn't move reports where the finger lifted, for a tip there; a page whose
 * picture changed (mImageChanged) is made again on notifyDataSetChanged.
 */
public class PribeNexAddTipImageAdapter extends PagerAdapter {

    public interface OnImageClickListener {
        void onImageClick(float x, float y);
    }

    private final Context context;
    private final List<ActivityPribeNexAddTip.ImageEditInfo> items;
    private boolean showWatermark;
    private OnImageClickListener listener;
    /**
     * One pair for every page: it holds the DOWN point and is then overwritten with the lift
     * point.
     */
    private float touchX, touchY;

    public PribeNexAddTipImageAdapter(Context context, List<ActivityPribeNexAddTip.ImageEditInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ActivityPribeNexAddTip.ImageEditInfo info = items.get(position);
        AddTipImageView page = new AddTipImageView(context);
        // The tag is the key getItemPosition uses to find this page's item in the list again.
        page.setTag(info);
        page.setPosition(position);
        page.setImageEditInfo(info);
        // The page now reflects this item, so it is cleared; while it is true, getItemPosition
        // rebuilds the page.
        info.mImageChanged = false;
        container.addView(page);
        // The edited image is loaded only once a display rect has been set.
        if (info.mDisplayRect != null) {
            page.loadEditedImage(false);
        }
        page.setWatermarkVisible(showWatermark);
        page.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = event.getX();
                touchY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // More than 6 px either way is a drag, not a tap.
                boolean moved = Math.abs(event.getX() - touchX) > 6f || Math.abs(event.getY() - touchY) > 6f;
                // Down at (100,200) and up at (104,203) moves at most 4, so a tap is reported at
                // (104,203); up at (110,200) moved 10 and is treated as a drag.
                touchX = event.getX();
                touchY = event.getY();
                if (!moved && listener != null) listener.onImageClick(touchX, touchY);
            }
            // Consuming every event ensures the page receives the UP that follows a DOWN.
            return true;
        });
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page is cleared before it leaves the pager.
        if (object instanceof AddTipImageView) ((AddTipImageView) object).clear();
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        View page = (View) object;
        Object info = page.getTag();
        // indexOf relies on ImageEditInfo's equals to find the tagged item.
        int index = items == null ? -1 : items.indexOf(info);
        // An item no longer in the list gives POSITION_NONE, so the pager destroys its page.
        if (index < 0) return POSITION_NONE;
        if (info instanceof ActivityPribeNexAddTip.ImageEditInfo && ((ActivityPribeNexAddTip.ImageEditInfo) info).mImageChanged) {
            return POSITION_NONE;
        }
        // A kept page is not rebuilt, so the current watermark setting is applied to it here.
        if (page instanceof AddTipImageView) ((AddTipImageView) page).setWatermarkVisible(showWatermark);
        // Returning the item's current index lets a moved page be reused at its new position.
        return index;
    }
}
