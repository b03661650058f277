/*
 * Holds footer state for a load-more list row and applies it to a view holder in bindView. A
 * nonzero state is passed straight through as the footer's visibility. State 0, which equals
 * View.VISIBLE, shows the footer. The loading flag then chooses between the arrow text row (true)
 * and the loading row with loadingText (false).
 */
package com.mb.library.ui.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.draleren.expressnews.more.set.SharedSettings;

public class LoadMoreFooter {
    public boolean loading = false;
    public int state = 0;
    /**
     * Chosen once per instance from the channel setting at construction time.
     */
    public String loadingText = SharedSettings.isChannelCh(App.getInstance()) ? "加载中..." : "Loading...";
    private View.OnClickListener loadedClickListener;


    public void bindView(FooterLoadView.CustomFooterViewHolder holder) {
        try {
            if (state == 0) {
                holder.footerView.setVisibility(View.VISIBLE);
                if (loading) {
                    holder.loadingLayout.setVisibility(View.GONE);

                    Drawable arrowDrawable = holder.loadedTextView.getResources().getDrawable(R.drawable.icon_arrow_upward);
                    float textSize = holder.loadedTextView.getTextSize();
                    // The arrow is capped at the text size in each dimension: a 48 px icon with 42
                    // px text is drawn at 42 px.
                    int widthPixels = arrowDrawable.getIntrinsicWidth() > (int) textSize ? (int) textSize : arrowDrawable.getIntrinsicWidth();
                    int heightPixels = arrowDrawable.getIntrinsicHeight() > (int) textSize ? (int) textSize : arrowDrawable.getIntrinsicHeight();

                    arrowDrawable.setBounds(0, 0, widthPixels, heightPixels);
                    holder.loadedTextView.setCompoundDrawables(null, null, arrowDrawable, null);
                    // 10 dp of padding, converted to pixels through the app's density.
                    holder.loadedTextView.setCompoundDrawablePadding((int) (App.getInstance().density * 10));
                    holder.loadedTextView.setVisibility(View.VISIBLE);

                    // A null listener leaves whatever listener the recycled view already had.
                    if (loadedClickListener != null) {
                        holder.loadedTextView.setOnClickListener(loadedClickListener);
                    }
                } else {
                    holder.loadingLayout.setVisibility(View.VISIBLE);
                    holder.loadedTextView.setVisibility(View.GONE);
                    holder.loadingTextView.setText(loadingText);
                }
            } else {
                // For example, View.GONE (8) hides the footer entirely.
                holder.footerView.setVisibility(state);
            }
        } catch (Exception e) {
            // Binding errors are printed and swallowed, so a failed bind leaves the footer as it
            // was instead of crashing the list.
            e.printStackTrace();
        }
    }

    public void setLoadedClicklistener(View.OnClickListener listener) {
        this.loadedClickListener = listener;
    }
}
