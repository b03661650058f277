/*
 * Shows DealDetailSp items in a two-column grid when the view type is 1: row n pairs items 2n and
 * 2n+1. getCount turns the item count into a row count, capped at three until showAll(true) is
 * called, and getGridView sizes the square icons from the screen width. setDataL and setDataR each
 * fill one cell and attach a click handler. The handler sends an analytics event, lets
 * ForwardUtils try the buy URL, and otherwise opens the URL in a web page through doBuy. Only a
 * left-cell click that reaches doBuy also sends a DEAL_CLICK log, and only after setDealId has set
 * a non-empty id.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetailSp;
import com.adjust.sdk.Adjust;
import com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SPAdapter extends BaseAdapter<DealDetailSp> implements
        ProtocalObserver {

    private int mMaxLine = 3;
    private boolean mShowAll = false;
    /**
     * These defaults are replaced in the constructor by the real display width in pixels and the
     * density.
     */
    private int widthScreen = 320;
    private float mDensity = 1.0f;

    /**
     * The value 1 selects the two-column grid; for any other value getView returns convertView
     * unchanged.
     */
    private int mViewType;
    /**
     * Id of the page's own deal; while it is empty, sendLog sends nothing.
     */
    private String mDealId = "";

    private ReplyCallback mCallback;

    public SPAdapter(Context context, int textViewResourceId,
                     ArrayList<DealDetailSp> datas, int viewType) {
        super(context, textViewResourceId);
        widthScreen = context.getResources().getDisplayMetrics().widthPixels;
        mDensity = context.getResources().getDisplayMetrics().density;
        mViewType = viewType;
        mDatas = datas;
    }

    public void setDealId(String dealId) {
        mDealId = dealId;
    }

    @Override
    public int getCount() {
        int i = 0;
        // Each grid row holds two items. With showAll the count rounds up, so 7 items give 3 + 1 =
        // 4 rows. Otherwise the count is the number of full pairs capped at 3, so 7 items give 3
        // rows and 5 items give 2; an odd last item therefore shows only in the expanded grid.
        if (mViewType == 1) {
            if (mShowAll) {
                i = mDatas.size() / 2 + mDatas.size() % 2;
            } else {
                if (mDatas.size() / 2 > 3) {
                    i = 3;
                } else {
                    i = mDatas.size() / 2;
                }

            }
        } else {
            // Other view types use one item per row and treat a null list as empty.
            i = mDatas == null ? 0 : mDatas.size();
        }
        return i;
    }

    /**
     * Switching the mode changes getCount, so the redraw is triggered here.
     */
    public void showAll(boolean showAll) {
        mShowAll = showAll;
        notifyDataSetChanged();
    }

    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();

        return aViewHolder;
    }

    @Override
    protected void setViewData(Object viewHolder, Object data) {

    }

    @Override
    protected View getView(int position, View convertView) {

        switch (mViewType) {

            case 1:
                convertView = getGridView(position, convertView);
                break;
            default:
                break;

        }

        return convertView;
    }



    private View getGridView(int position, View convertView) {
        ViewHolder aViewHolder = null;
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.belvonor_detail_sp_item_layout);
            aViewHolder = new ViewHolder();
            aViewHolder.spL = (LinearLayout) convertView.findViewById(R.id.sp_1_l);
            aViewHolder.spR = (LinearLayout) convertView.findViewById(R.id.sp_1_r);
            aViewHolder.spIconL = (ImageView) convertView.findViewById(R.id.sp_icon_1_l);
            aViewHolder.spIconR = (ImageView) convertView.findViewById(R.id.sp_icon_1_r);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aViewHolder.spIconL
                    .getLayoutParams();
            
            if (params != null) {
                // Each icon is a square of half the screen width minus 60 dp. For example, 1080 px
                // at density 3 gives (1080 - 180) / 2 = 450 px. The same params object is set on
                // both icons.
                int imageW = (int) ((widthScreen - 60 * mDensity) / 2);
                params.width = imageW;
                params.height = imageW;
                aViewHolder.spIconL.setLayoutParams(params);
                aViewHolder.spIconR.setLayoutParams(params);
            }
            
            aViewHolder.spPriceLayoutL = (LinearLayout) convertView.findViewById(R.id.sp_price_layout_l);
            aViewHolder.spPriceLayoutR = (LinearLayout) convertView.findViewById(R.id.sp_price_layout_r);
            aViewHolder.spNowPriceL = (TextView) convertView.findViewById(R.id.sp_now_price_1_l);
            aViewHolder.spNowPriceR = (TextView) convertView.findViewById(R.id.sp_now_price_1_r);
            aViewHolder.spOldPriceL = (StrikeThroughTextView) convertView.findViewById(R.id.sp_old_price_1_l);
            aViewHolder.spOldPriceR = (StrikeThroughTextView) convertView.findViewById(R.id.sp_old_price_1_r);
            aViewHolder.spTitleL = (TextView) convertView.findViewById(R.id.sp_title_l);
            aViewHolder.spTitleR = (TextView) convertView.findViewById(R.id.sp_title_r);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }

        // The left item always exists, because every counted row n satisfies 2n < size.
        setDataL(aViewHolder, mDatas.get(position * 2));

        int rp = position * 2 + 1;
        if (rp < mDatas.size()) {
            aViewHolder.spR.setVisibility(View.VISIBLE);
            setDataR(aViewHolder, mDatas.get(rp));
        } else {
            // INVISIBLE rather than GONE keeps the empty right cell's space, so the left cell
            // keeps its half width in an odd last row.
            aViewHolder.spR.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private void setDataL(ViewHolder viewHolder, final DealDetailSp sp) {
        ImageLoader.getInstance().displayImage(sp.imgUrl, viewHolder.spIconL, options);

        // If either price is present, both price texts are set. Otherwise the subtitle goes in the
        // current-price slot and the old price is cleared. If there is no subtitle either, the
        // whole price block is hidden.
        if (!TextUtils.isEmpty(sp.currentPrice)
                || !TextUtils.isEmpty(sp.originalPrice)) {
            viewHolder.spPriceLayoutL.setVisibility(View.VISIBLE);
            viewHolder.spNowPriceL.setText(sp.currentPrice);
            viewHolder.spOldPriceL.setText(sp.originalPrice);
        } else {
            if (!TextUtils.isEmpty(sp.subTitle)) {
                viewHolder.spPriceLayoutL.setVisibility(View.VISIBLE);
                viewHolder.spNowPriceL.setText(sp.subTitle);
                viewHolder.spOldPriceL.setText("");
            } else {
                viewHolder.spPriceLayoutL.setVisibility(View.GONE);
            }

        }

        if (!TextUtils.isEmpty(sp.title)) {
            viewHolder.spTitleL.setVisibility(View.VISIBLE);
            // The title width is a third of the screen, for example 360 px on a 1080 px screen.
            viewHolder.spTitleL.setWidth(widthScreen / 3);
            viewHolder.spTitleL.setText(sp.title);
        } else {
            viewHolder.spTitleL.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so that a recycled cell's click uses the item
        // the cell now shows.
        viewHolder.spL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Tracker aTracker = App.getInstance().getDefaultTracker();
                aTracker.send(new HitBuilders.EventBuilder()
                                .setCustomDimension(6, sp.id)
                                .setCategory("DealBuy")
                                .setAction("dp")
                                .setLabel(sp.title)
                                .build()
                );

                // Only when parserDealUrl returns false is the URL opened in a web page and the
                // click logged.
                if (!ForwardUtils.parserDealUrl(sp.buyUrl, mContext)) {
                    doBuy(sp.buyUrl);

                    sendLog(sp.id, APILog.TXT_IMG_BUTTON);
                }
            }
        });
    }

    private void sendLog(String id, String fromObj) {
        // The log pairs the page's deal id with the clicked item's id and the source tag passed
        // in.
        if (!TextUtils.isEmpty(mDealId)) {
            APILog api = new APILog(mContext);
            api.addLog(APILog.DEAL_CLICK, mDealId, APILog.DEAL_DETAIL, fromObj, id, this, null);
        }
    }

    private void setDataR(ViewHolder viewHolder, final DealDetailSp sp) {
        ImageLoader.getInstance().displayImage(sp.imgUrl, viewHolder.spIconR, options);

        if (!TextUtils.isEmpty(sp.currentPrice)
                || !TextUtils.isEmpty(sp.originalPrice)) {
            viewHolder.spPriceLayoutR.setVisibility(View.VISIBLE);
            viewHolder.spNowPriceR.setText(sp.currentPrice);
            viewHolder.spOldPriceR.setText(sp.originalPrice);
        } else {
            if (!TextUtils.isEmpty(sp.subTitle)) {
                viewHolder.spPriceLayoutR.setVisibility(View.VISIBLE);
                viewHolder.spNowPriceR.setText(sp.subTitle);
                viewHolder.spOldPriceR.setText("");
            } else {
                viewHolder.spPriceLayoutR.setVisibility(View.GONE);
            }

        }

        if (!TextUtils.isEmpty(sp.title)) {
            viewHolder.spTitleR.setVisibility(View.VISIBLE);
            viewHolder.spTitleR.setWidth(widthScreen / 3);
            viewHolder.spTitleR.setText(sp.title);
        } else {
            viewHolder.spTitleR.setVisibility(View.GONE);
        }

        viewHolder.spR.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Tracker aTracker = App.getInstance().getDefaultTracker();
                aTracker.send(new HitBuilders.EventBuilder()
                                .setCustomDimension(6, sp.id)
                                .setCategory("DealBuy")
                                .setAction("dp")
                                .setLabel(sp.title)
                                .build()
                );

                // Unlike the left cell, no DEAL_CLICK log is sent here.
                if (!ForwardUtils.parserDealUrl(sp.buyUrl, mContext)) {
                    doBuy(sp.buyUrl);
                }
            }
        });
    }

    private void doBuy(String url) {
        // Records an Adjust event before opening the URL; the web page title follows the language
        // setting.
        Adjust.trackEvent("YOUR_ADJUST_EVENT_TOKEN");
        if (SetUtils.isSetChLanguage(mContext)) {
            ForwardUtils.forward2Web("折扣详情", url, mContext);
        } else {
            ForwardUtils.forward2Web("Deal Detail", url, mContext);
        }
    }

    @Override
    public void onProtocalSuccess(Object reponseObj, Object srcObj) {

    }

    @Override
    public void onProtocalError(Object errorObj, Object srcObj) {

    }

    @Override
    public void onProtocalProcess(Object process) {

    }

    /**
     * Views of one grid row, with a left (L) and a right (R) cell, cached on the row's tag by
     * getGridView.
     */
    static class ViewHolder {
        public LinearLayout spL;
        public LinearLayout spR;
        public View mMiddleLine;
        public ImageView spIconL;
        public ImageView spIconR;
        public TextView spNowPriceL;
        public TextView spNowPriceR;
        public LinearLayout spPriceLayoutL;
        public LinearLayout spPriceLayoutR;
        public StrikeThroughTextView spOldPriceL;
        public StrikeThroughTextView spOldPriceR;
        public TextView spTitleL;
        public TextView spTitleR;
    }

}
