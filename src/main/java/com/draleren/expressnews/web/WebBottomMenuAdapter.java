/*
 * Supplies the icons for a four-slot toolbar under a WebView: back, forward, refresh and share,
 * chosen by position. getView reuses rows through a ViewHolder kept in the view tag and passes the
 * position itself as the item to setViewData. Back and forward pick an enabled or disabled icon
 * from the WebView's history at bind time. The count defaults to four and setCount changes it and
 * asks the list to rebind.
 */
package com.draleren.expressnews.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

public class WebBottomMenuAdapter extends BaseAdapter<Integer> {

    private WebView mWebView;
    /**
     * setViewData sets icons only for positions 0 to 3.
     */
    private int mCount = 4;

    public WebBottomMenuAdapter(Context context, int textViewResourceId, WebView aWebView) {
        super(context, textViewResourceId);
        mWebView = aWebView;
    }

    public WebBottomMenuAdapter(Context context, int textViewResourceId, WebView aWebView, int count) {
        super(context, textViewResourceId);
        mWebView = aWebView;
        mCount = count;
    }

    @Override
    protected ViewHolder setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.icon);

        return aViewHolder;
    }

    @Override
    protected void setViewData(Object holder, Object item) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        // The item is the boxed position handed over by getView, not an element of the base
        // adapter's data.
        int position = (Integer) item;
        switch (position) {
            case 0:
            {
                // History is read only when a row is bound, so the icons update after a rebind
                // such as the one setCount triggers.
                if (mWebView.canGoBack()) {
                    aViewHolder.mIcon.setImageResource(R.drawable.belvonor_web_menu_back_normal);
                }
                else
                {
                    aViewHolder.mIcon.setImageResource(R.drawable.belvonor_web_menu_back_disable);
                }
            }
            break;
            case 1:
            {
                if (mWebView.canGoForward()) {
                    aViewHolder.mIcon.setImageResource(R.drawable.belvonor_web_menu_go_normal);
                }
                else
                {
                    aViewHolder.mIcon.setImageResource(R.drawable.belvonor_web_menu_go_disable);
                }
            }
            break;
            case 2:
            {
                aViewHolder.mIcon.setImageResource(R.drawable.belvonor_web_menu_refresh_normal);
            }
            break;
            case 3:
            {
                aViewHolder.mIcon.setImageResource(R.drawable.belvonor_web_menu_share_normal);
            }
            break;
        }
    }

    @Override
    protected View getView(int position, View convertView) {
        ViewHolder aViewHolder;

        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.belvonor_web_bottom_menu_item_layout);
            aViewHolder = setUpView(convertView);
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookup.
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }

        setViewData(aViewHolder, position);
        return convertView;
    }

    public void setCount(int count) {
        mCount = count;
        // Rebinding also refreshes the back and forward icons from the WebView's current history.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    static class ViewHolder {
        ImageView mIcon;
    }

}
