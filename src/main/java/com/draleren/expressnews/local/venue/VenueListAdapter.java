/*
 * Binds a list of deal venues to list rows and sends the user's taps on those rows to a phone
 * call, a web page or a map screen. getView inflates or reuses a row and caches its child views in
 * a ViewHolder through setUpView. The three-argument setViewData then fills the row: the venue
 * name, a phone/address/hours block built by getItemUI, a website row, feature tags and features
 * as TextViews in flow layouts, and a coupon image scaled to the screen width. Taps on info rows
 * go to onVenueClick, which opens doCallAct's prompt or LocalMapActivity and sends analytics
 * events keyed by the LocalDeal given to setLocalDeal. Several fields (venueCity, line,
 * mFeaturesDatas, mFeaturesTagDatas) belong to the adapter rather than to a row, so each bind
 * overwrites them and they hold whatever the most recent row left.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.popAlert.PopAlertWithMultiBtn;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter over DealVenue items; mDatas, mContext, mImageLoader and options come from
 * BaseAdapter. Each bind checks the language setting, so the labels follow the setting at the
 * moment a row is drawn.
 */
public class VenueListAdapter extends BaseAdapter<DealVenue> {

    /**
     * Built once in the constructor from the adapter's context; getView uses it to inflate rows
     * and getItemUI uses it to inflate info items.
     */
    LayoutInflater mLayoutInflater = null;
    /**
     * Set to the features of the venue being bound, so it holds the list of the last venue bound,
     * not of any particular row; resumeFeatures reads it.
     */
    private List<String> mFeaturesDatas;
    /**
     * Cleared and refilled from the comma-separated feature tags on each bind; its size decides
     * whether the tag header is shown.
     */
    private List<String> mFeaturesTagDatas = new ArrayList<String>();
    private TagCloudView mTagCloudView = null;
    /**
     * Gives the deal id and city URL for analytics events; when it is null, onVenueClick sends no
     * events but still acts on the click.
     */
    private LocalDeal mLocalDeal;
    /**
     * Holds a parenthesised city suffix; setViewData rewrites it for each row past the first
     * before reading it.
     */
    String venueCity = "";
    /**
     * Divider view of the info item most recently built by getItemUI; after a full bind this is
     * the divider of the hours item, the last of the three added.
     */
    View line;

    /**
     * Stores the given list reference as mDatas, so later changes made to that list by the caller
     * show up in the rows on the next redraw.
     */
    public VenueListAdapter(Context context, int textViewResourceId, List<DealVenue> aDatas) {
        super(context, textViewResourceId);
        mDatas = aDatas;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference; nothing in this method tells the list view to redraw.
     */
    public void setData(List<DealVenue> veunes) {
        mDatas = veunes;
    }

    public void setLocalDeal(LocalDeal localDeal) {
        mLocalDeal = localDeal;
    }

    /**
     * Runs once per newly inflated row, looking up each child view so that binds of recycled rows
     * skip findViewById.
     */
    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mVenueInfoText = (TextView) aView.findViewById(R.id.venue_info_text);
        aViewHolder.mVenueTitleLayout = (LinearLayout) aView.findViewById(R.id.venue_title_layout);

        aViewHolder.mVenueInfoLayout = (LinearLayout) aView.findViewById(R.id.venue_info_layout);

        aViewHolder.mVenueFeaturetagsText = (TextView) aView.findViewById(R.id.lv_featuretags_more);
        aViewHolder.mVenueFeaturetags = (LinearLayout) aView.findViewById(R.id.venue_featuretags_layout);
        aViewHolder.mFeatureTagsLayout = (FlowLayout) aView.findViewById(R.id.flow_featuretags_layout);

        aViewHolder.mFeatureLayout = (FlowLayout) aView.findViewById(R.id.flow_feature_layout);
        aViewHolder.mVenueMore = (TextView) aView.findViewById(R.id.lv_item_more);
        aViewHolder.mVenueFeaturesLayout = (LinearLayout) aView.findViewById(R.id.venue_features_layout);
        aViewHolder.mVenueOthers = (LinearLayout) aView.findViewById(R.id.view_more_venue_layout);
        aViewHolder.mVenueCount = (TextView) aView.findViewById(R.id.tv_view_more_venue);
        aViewHolder.mCouponImgLayout = (LinearLayout) aView.findViewById(R.id.conpon_img_layout);
        aViewHolder.mCouponLine = aView.findViewById(R.id.coupon_line);
        aViewHolder.mCouponImg = (ImageView) aView.findViewById(R.id.conpon_img);
        // Hidden by default; setViewData later shows it for rows past the first.
        aViewHolder.mVenueOthers.setVisibility(View.GONE);
        aViewHolder.mWebsitLayout = (RelativeLayout) aView.findViewById(R.id.websit_layout);
        aViewHolder.mWebsitName = (TextView) aView.findViewById(R.id.lv_websit_name);
        aViewHolder.mWebsetText = (TextView) aView.findViewById(R.id.lv_websit_info);
        aViewHolder.mLoadBottom = aView.findViewById(R.id.loaded_bom);
        return aViewHolder;
    }

    /**
     * Reuses convertView and its tagged ViewHolder when one is given; otherwise it inflates
     * local_venue_item and tags it with a new holder.
     */
    @Override
    protected View getView(int position, View convertView) {
        ViewHolder aViewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.local_venue_item, null);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception during binding is caught and printed, so the row is returned in whatever
        // state it reached instead of crashing the list.
        try {
            setViewData(aViewHolder, mDatas.get(position), position);
            // The bottom marker is hidden first and then shown only on the last row; with 3
            // venues, only position 2 shows it.
            aViewHolder.mLoadBottom.setVisibility(View.GONE);
            if (mDatas.size() > 0) {
                // This runs after setViewData, which may have made the coupon visible, so only
                // position 0 can end up showing a coupon.
                if (position != 0) {
                    aViewHolder.mCouponImgLayout.setVisibility(View.GONE);
                    aViewHolder.mCouponLine.setVisibility(View.GONE);
                }
                if (position == mDatas.size() - 1) {
                    aViewHolder.mLoadBottom.setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Null or empty input keeps the current value; "Lyon" is stored as "(Lyon)".
     */
    public void setVenueCity(String venueCity) {
        if (!TextUtils.isEmpty(venueCity)) {
            this.venueCity = "(" + venueCity + ")";
        }
    }

    /**
     * Left empty because binding needs the row position; getView calls the three-argument overload
     * instead.
     */
    @Override
    protected void setViewData(Object viewHolder, Object item) {

    }

    /**
     * Fills one row. The Chinese and English branches follow the same steps and differ only in
     * labels, the name separator and the spacing before the city.
     */
    protected void setViewData(Object viewHolder, Object item, int position) {
        ViewHolder mainView = (ViewHolder) viewHolder;
        final DealVenue mDealVenue = (DealVenue) item;

        // True selects Chinese labels; otherwise the else branch below uses English ones.
        if (SetUtils.isSetChLanguage(mContext)) {
            // Recycled rows still hold the info items from their previous bind, and getItemUI adds
            // three new ones each time, so the layout is emptied first.
            mainView.mVenueInfoLayout.removeAllViews();
            mainView.mVenueInfoText.setVisibility(View.VISIBLE);
            String venueName = "";
            // Rows past the first, shown only when there are at least two venues, use the "other
            // venue" header. Name "Cafe" with city "Lyon" gives "Cafe (Lyon)" here and
            // "Cafe(Lyon)" in the English branch.
            if (position > 0 && mDatas.size() > 1) {
                mainView.mVenueOthers.setVisibility(View.VISIBLE);
                mainView.mVenueTitleLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mDealVenue.getCityName())) {
                    venueCity = " (" + mDealVenue.getCityName() + ")";
                } else {
                    venueCity = "";
                }
                // The local name wins over the English name; if both are empty, the header text is
                // empty.
                if (!TextUtils.isEmpty(mDealVenue.getName())) {
                    venueName = mDealVenue.getName() + venueCity;
                } else if (!TextUtils.isEmpty(mDealVenue.getNameEn())) {
                    venueName = mDealVenue.getNameEn() + venueCity;
                }

                mainView.mVenueCount.setText("" + venueName);


            } else {
                mainView.mVenueOthers.setVisibility(View.GONE);
                mainView.mVenueTitleLayout.setVisibility(View.VISIBLE);
                // For the first row both names are joined when present, so "A" and "B" give "A |
                // B"; the English branch gives "A / B".
                if (!TextUtils.isEmpty(mDealVenue.getName()) && !TextUtils.isEmpty(mDealVenue.getNameEn())) {
                    venueName = mDealVenue.getName() + " | " + mDealVenue.getNameEn();
                } else if (!TextUtils.isEmpty(mDealVenue.getName())) {
                    venueName = mDealVenue.getName();
                } else if (!TextUtils.isEmpty(mDealVenue.getNameEn())) {
                    venueName = mDealVenue.getNameEn();
                }

                mainView.mVenueInfoText.setText("" + venueName);
            }


            // The three items are always added in the order phone, address, hours. The type passed
            // to getItemUI picks each item's icon and its click action.
            mainView.mVenueInfoLayout.addView(getItemUI(mDealVenue, "联系电话", mDealVenue.getPhone(), VenueInfoType.PHONE));
            mainView.mVenueInfoLayout.addView(getItemUI(mDealVenue, "商家地址", mDealVenue.getAddress(), VenueInfoType.ADDR));
            mainView.mVenueInfoLayout.addView(getItemUI(mDealVenue, "营业时间", mDealVenue.getHours(), VenueInfoType.HOURS));


            // The listener reads the website when clicked, not when bound. The row is hidden below
            // when the website is empty, so the listener can only be reached when a website
            // exists.
            mainView.mWebsitLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ForwardUtils.forward2InsideWeb("", mDealVenue.getWebsite(), mContext);
                }
            });

            if (!TextUtils.isEmpty(mDealVenue.getWebsite())) {
                mainView.mWebsitLayout.setVisibility(View.VISIBLE);
                mainView.mWebsitName.setText("官方网址");
                mainView.mWebsetText.setText(mDealVenue.getWebsite());

            } else {
                mainView.mWebsitLayout.setVisibility(View.GONE);
            }

            // Overwrites the shared field with this venue's list, which may be null; the null
            // check further down handles that case.
            mFeaturesDatas = mDealVenue.getFeatures();

            String feature = mDealVenue.getFeatureTags();
            // The tag list and the tag layout are both cleared on every bind, so a recycled row
            // never keeps the old tag views.
            mFeaturesTagDatas.clear();
            mainView.mFeatureTagsLayout.removeAllViews();
            if (!TextUtils.isEmpty(feature)) {
                // Pieces are not trimmed, so "Wifi, Parking" yields the tag " Parking" with a
                // leading space. "a,,b" yields an empty middle tag, and trailing empty pieces are
                // dropped.
                String[] feaTags = feature.split(",");
                // Needed because an input made only of commas, such as ",,", splits into an empty
                // array.
                if (feaTags.length > 0) {
                    for (int i = 0; i < feaTags.length; i++) {
                        mFeaturesTagDatas.add(feaTags[i]);
                        // Each tag has its own try block, so a failure on one tag skips only that
                        // tag.
                        try {
                            TextView fTv = new TextView(mContext);
                            fTv.setTextColor(mContext.getResources().getColor(R.color.dm_tag_color));
                            fTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            fTv.setText("" + feaTags[i]);
                            Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.checkmark_icon);
                            fTv.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                            // Sizes are in dp times App.density; at density 2.0 this gives 10 px
                            // of drawable padding, then 40 px left padding and 20 px bottom
                            // padding.
                            fTv.setCompoundDrawablePadding((int) (5 * App.density));
                            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            fTv.setPadding((int) (20 * App.density), 0, 0, (int) (10 * App.density));
                            mainView.mFeatureTagsLayout.addView(fTv, lp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The header shows only when at least one tag was parsed from a non-empty string.
            if (mFeaturesTagDatas != null && mFeaturesTagDatas.size() > 0) {
                mainView.mVenueFeaturetagsText.setVisibility(View.VISIBLE);
                mainView.mVenueFeaturetagsText.setText("特色");
            } else {
                mainView.mVenueFeaturetagsText.setVisibility(View.GONE);
            }
            // Same rule as for tags: the feature layout is emptied on every bind, and the "more"
            // header is hidden when there are no features to show.
            mainView.mFeatureLayout.removeAllViews();
            // A null or empty features list hides the header. The layout was already emptied
            // above, so no views from the row's previous bind remain.
            if (mFeaturesDatas != null && mFeaturesDatas.size() > 0) {
                mainView.mVenueMore.setVisibility(View.VISIBLE);
                mainView.mVenueMore.setText("更多信息");
                for (String str : mFeaturesDatas) {
                    try {
                        TextView fTv = new TextView(mContext);
                        fTv.setTextColor(mContext.getResources().getColor(R.color.dm_tag_color));
                        fTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        fTv.setText("" + str);
                        Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.belvonor_point_icon);
                        fTv.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                        fTv.setCompoundDrawablePadding((int) (5 * App.density));
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        fTv.setPadding((int) (20 * App.density), 0, 0, (int) (10 * App.density));
                        mainView.mFeatureLayout.addView(fTv, lp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mainView.mVenueMore.setVisibility(View.GONE);
            }
        } else {
            // English branch; it mirrors the Chinese branch above step for step.
            mainView.mVenueInfoLayout.removeAllViews();
            mainView.mVenueInfoText.setVisibility(View.VISIBLE);
            String venueName = "";
            if (position > 0 && mDatas.size() > 1) {
                mainView.mVenueOthers.setVisibility(View.VISIBLE);
                mainView.mVenueTitleLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mDealVenue.getCityName())) {
                    // No space before the parenthesis here, unlike the Chinese branch.
                    venueCity = "(" + mDealVenue.getCityName() + ")";
                } else {
                    venueCity = "";
                }
                if (!TextUtils.isEmpty(mDealVenue.getName())) {
                    venueName = mDealVenue.getName() + venueCity;
                } else if (!TextUtils.isEmpty(mDealVenue.getNameEn())) {
                    venueName = mDealVenue.getNameEn() + venueCity;
                }

                mainView.mVenueCount.setText("" + venueName);


            } else {
                mainView.mVenueOthers.setVisibility(View.GONE);
                mainView.mVenueTitleLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mDealVenue.getName()) && !TextUtils.isEmpty(mDealVenue.getNameEn())) {
                    venueName = mDealVenue.getName() + " / " + mDealVenue.getNameEn();
                } else if (!TextUtils.isEmpty(mDealVenue.getName())) {
                    venueName = mDealVenue.getName();
                } else if (!TextUtils.isEmpty(mDealVenue.getNameEn())) {
                    venueName = mDealVenue.getNameEn();
                }

                mainView.mVenueInfoText.setText("" + venueName);
            }


            // Same order and types as the Chinese branch, so onVenueClick behaves the same in both
            // languages.
            mainView.mVenueInfoLayout.addView(getItemUI(mDealVenue, "Tel", mDealVenue.getPhone(), VenueInfoType.PHONE));
            mainView.mVenueInfoLayout.addView(getItemUI(mDealVenue, "Addr", mDealVenue.getAddress(), VenueInfoType.ADDR));
            mainView.mVenueInfoLayout.addView(getItemUI(mDealVenue, "Hours", mDealVenue.getHours(), VenueInfoType.HOURS));


            mainView.mWebsitLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ForwardUtils.forward2InsideWeb("", mDealVenue.getWebsite(), mContext);
                }
            });

            if (!TextUtils.isEmpty(mDealVenue.getWebsite())) {
                mainView.mWebsitLayout.setVisibility(View.VISIBLE);
                mainView.mWebsitName.setText("Website");
                mainView.mWebsetText.setText(mDealVenue.getWebsite());

            } else {
                mainView.mWebsitLayout.setVisibility(View.GONE);
            }

            mFeaturesDatas = mDealVenue.getFeatures();

            String feature = mDealVenue.getFeatureTags();
            mFeaturesTagDatas.clear();
            mainView.mFeatureTagsLayout.removeAllViews();
            if (!TextUtils.isEmpty(feature)) {
                String[] feaTags = feature.split(",");
                if (feaTags.length > 0) {
                    for (int i = 0; i < feaTags.length; i++) {
                        mFeaturesTagDatas.add(feaTags[i]);
                        try {
                            TextView fTv = new TextView(mContext);
                            fTv.setTextColor(mContext.getResources().getColor(R.color.dm_tag_color));
                            fTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            fTv.setText("" + feaTags[i]);
                            Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.checkmark_icon);
                            fTv.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                            fTv.setCompoundDrawablePadding((int) (5 * App.density));
                            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            fTv.setPadding((int) (20 * App.density), 0, 0, (int) (10 * App.density));
                            mainView.mFeatureTagsLayout.addView(fTv, lp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (mFeaturesTagDatas != null && mFeaturesTagDatas.size() > 0) {
                mainView.mVenueFeaturetagsText.setVisibility(View.VISIBLE);
                mainView.mVenueFeaturetagsText.setText("Features");
            } else {
                mainView.mVenueFeaturetagsText.setVisibility(View.GONE);
            }
            mainView.mFeatureLayout.removeAllViews();
            if (mFeaturesDatas != null && mFeaturesDatas.size() > 0) {
                mainView.mVenueMore.setVisibility(View.VISIBLE);
                mainView.mVenueMore.setText("More");
                for (String str : mFeaturesDatas) {
                    try {
                        TextView fTv = new TextView(mContext);
                        fTv.setTextColor(mContext.getResources().getColor(R.color.dm_tag_color));
                        fTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        fTv.setText("" + str);
                        Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.belvonor_point_icon);
                        fTv.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                        fTv.setCompoundDrawablePadding((int) (5 * App.density));
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        fTv.setPadding((int) (20 * App.density), 0, 0, (int) (10 * App.density));
                        mainView.mFeatureLayout.addView(fTv, lp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mainView.mVenueMore.setVisibility(View.GONE);
            }
        }
        //优惠券
        if (mDealVenue != null && mDealVenue.getCoupon() != null && !TextUtils.isEmpty(mDealVenue.getCoupon().getImageUrl())) {
            // Fallback size used when the coupon gives no positive width and height; a zero or
            // negative value in either one falls back to both defaults.
            double eWidth = 600;
            double eLength = 463;
            // The target width is the screen width minus 20 dp, and the height is scaled to keep
            // the aspect ratio. For example, width 1080 at density 3 gives 1020; with 600x463 the
            // scale is 1.7, so the height is 787.1, truncated to 787.
            double edgeWidth = App.screenWidth - 20 * App.density;
            if (mDealVenue.getCoupon().getImgWidth() > 0 && mDealVenue.getCoupon().getImgHeight() > 0) {
                eWidth = mDealVenue.getCoupon().getImgWidth();
                eLength = mDealVenue.getCoupon().getImgHeight();

            }
            double scare = edgeWidth / eWidth;
            double edgeLength = eLength * scare;
            LinearLayout.LayoutParams lpCoupon = new LinearLayout.LayoutParams((int) edgeWidth, (int) edgeLength);
            lpCoupon.width = (int) edgeWidth;
            lpCoupon.height = (int) edgeLength;
            mainView.mCouponImg.setLayoutParams(lpCoupon);
            mainView.mCouponImgLayout.setVisibility(View.VISIBLE);
            mainView.mCouponLine.setVisibility(View.VISIBLE);

            // Loads the image asynchronously into the resized view, using the loader and display
            // options inherited from BaseAdapter.
            mImageLoader.displayImage(mDealVenue.getCoupon().getImageUrl(), mainView.mCouponImg, options);
        } else {
            mainView.mCouponImgLayout.setVisibility(View.GONE);
            mainView.mCouponLine.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a new info item on every call; nothing is recycled. The parameter named position is
     * the item type. PHONE gets the phone icon and every other type gets an arrow. WEBSITE text is
     * drawn in the link color. HOURS hides the icon, because rightIcon and tarrow are the same
     * view.
     */
    private View getItemUI(final DealVenue mDealVenue, String title, final String info, final VenueInfoType position) {
        View view = mLayoutInflater.inflate(R.layout.local_venue_info_item, null);
        TextView tname = (TextView) view.findViewById(R.id.lv_item_name);
        TextView tinfo = (TextView) view.findViewById(R.id.lv_item_info);
        ImageView rightIcon = (ImageView) view.findViewById(R.id.lv_item_rightarrow);
        View tarrow = view.findViewById(R.id.lv_item_rightarrow);
        if (VenueInfoType.PHONE.equals(position)) {
            rightIcon.setImageResource(R.drawable.local_venue_phone);
        } else {
            rightIcon.setImageResource(R.drawable.setting_arrow);
        }
        if (VenueInfoType.WEBSITE.equals(position)) {
            tinfo.setTextColor(mContext.getResources().getColor(R.color.link_color));
        } else {
            tinfo.setTextColor(mContext.getResources().getColor(R.color.textcolor_gray));
        }
        if (VenueInfoType.HOURS.equals(position)) {
            tarrow.setVisibility(View.GONE);
        } else {
            tarrow.setVisibility(View.VISIBLE);
        }
        // Records this item's divider in the shared field, so the last call made during a bind
        // decides which divider the resume methods toggle.
        line = view.findViewById(R.id.line);
        tname.setText(title);
        tinfo.setText(info);

        // The whole item is clickable. The captured info and type go to onVenueClick, where HOURS
        // falls into the default case and does nothing.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onVenueClick(mDealVenue, v, info, position);
            }
        });
        return view;
    }


    /**
     * Replaces the contents of the features layout with a new TagCloudView, which shows up to 10
     * entries of the shared mFeaturesDatas, and sets the shared divider's visibility to match. It
     * reflects the most recently bound venue, not necessarily this holder's.
     */
    private void resumeFeatures(ViewHolder mainView) {
        mainView.mVenueFeaturesLayout.removeAllViews();
        mTagCloudView = (TagCloudView) View.inflate(mContext, R.layout.tagclound_view_ui, null);
        Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.checkmark_icon);
        mTagCloudView.setTagDrawable(leftDrawable, null, null, null);
        mTagCloudView.setTagLayoutColor(mContext.getResources().getColor(R.color.white));
        mTagCloudView.setTagTextBackgroundRes(mContext.getResources().getColor(R.color.red));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mainView.mVenueFeaturesLayout.addView(mTagCloudView, params);

        if (mainView.mVenueFeaturesLayout != null && mFeaturesDatas != null) {
            if (mFeaturesDatas.size() > 0) {
                if (line != null) {
                    line.setVisibility(View.VISIBLE);
                }
                mainView.mVenueFeaturesLayout.setVisibility(View.VISIBLE);
                List<TagItem> list = new ArrayList<TagItem>();
                for (String str : mFeaturesDatas) {
                    // The cap keeps the first 10 entries in list order; with 15 features, entries
                    // 11 to 15 are skipped.
                    if (list.size() < 10) {
                        list.add(new TagItem(0, str));
                    }
                }
                mTagCloudView.setTags(list);
                mTagCloudView.drawTags();
            } else {
                if (line != null) {
                    line.setVisibility(View.GONE);
                }
                mainView.mVenueFeaturesLayout.setVisibility(View.GONE);
            }
        } else {
            if (line != null) {
                line.setVisibility(View.GONE);
            }
            if (mainView.mVenueFeaturesLayout != null) {
                mainView.mVenueFeaturesLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same steps as resumeFeatures, applied to the feature-tag layout and mFeaturesTagDatas with
     * the point icon, and capped at 10 tags as well.
     */
    private void resumeFeatureTags(ViewHolder mainView) {
        mainView.mVenueFeaturetags.removeAllViews();
        mTagCloudView = (TagCloudView) View.inflate(mContext, R.layout.tagclound_view_ui, null);
        Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.belvonor_point_icon);
        mTagCloudView.setTagDrawable(leftDrawable, null, null, null);
        mTagCloudView.setTagLayoutColor(mContext.getResources().getColor(R.color.white));
        mTagCloudView.setTagTextBackgroundRes(mContext.getResources().getColor(R.color.red));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mainView.mVenueFeaturetags.addView(mTagCloudView, params);

        if (mainView.mVenueFeaturetags != null && mFeaturesTagDatas != null) {
            if (mFeaturesTagDatas.size() > 0) {
                if (line != null) {
                    line.setVisibility(View.VISIBLE);
                }
                mainView.mVenueFeaturetags.setVisibility(View.VISIBLE);
                List<TagItem> list = new ArrayList<TagItem>();
                for (String str : mFeaturesTagDatas) {
                    if (list.size() < 10) {
                        list.add(new TagItem(0, str));
                    }
                }
                mTagCloudView.setTags(list);
                mTagCloudView.drawTags();
            } else {
                if (line != null) {
                    line.setVisibility(View.GONE);
                }
                mainView.mVenueFeaturetags.setVisibility(View.GONE);
            }
        } else {
            if (line != null) {
                line.setVisibility(View.GONE);
            }
            if (mainView.mVenueFeaturetags != null) {
                mainView.mVenueFeaturetags.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Chooses the icon, text color, arrow visibility and click action of an info item in getItemUI
     * and onVenueClick; types with no case in onVenueClick do nothing on click.
     */
    private enum VenueInfoType {
        PHONE,
        ADDR,
        HOURS,
        WEBSITE,
        MORE
    }

    /**
     * Stored as the row view's tag so that recycled rows keep their looked-up child views.
     */
    static class ViewHolder {

        View mLoadBottom;
        private TextView mVenueCount, mVenueMore, mWebsetText, mWebsitName, mVenueInfoText, mVenueFeaturetagsText;
        private LinearLayout mVenueTitleLayout, mVenueInfoLayout, mVenueFeaturesLayout, mVenueFeaturetags, mVenueOthers, mCouponImgLayout;
        private FlowLayout mFeatureLayout;
        private FlowLayout mFeatureTagsLayout;
        private View mCouponLine;
        private ImageView mCouponImg;
        private RelativeLayout mWebsitLayout;
    }

    /**
     * Shows a two-item popup, "Call <number>" and "Cancel", with labels chosen by the current
     * language. Only the two-argument callback acts: item 0 dials through ForwardUtils and item 1
     * dismisses the popup.
     */
    private void doCallAct(View v, final String telNum) {
        ArrayList<String> strOperate = new ArrayList<String>();
        strOperate.add((SetUtils.isSetChLanguage(mContext) ? "拨打" : "Call") + " " + telNum);
        strOperate.add(SetUtils.isSetChLanguage(mContext) ? "取消" : "Cancel");
        final PopAlertWithMultiBtn aPopAlertWithTwoBtn = new PopAlertWithMultiBtn(mContext, strOperate);
        aPopAlertWithTwoBtn.setOnMyPopItemClickListener(new PopAlertWithMultiBtn.MyPopItemClickListener() {
            @Override
            public void onPopItemClickListener(int position, Object obj, int parentPosition) {

            }

            @Override
            public void onPopItemClickListener(int position) {

            }

            @Override
            public void onPopItemClickListener(int position, Object obj) {
                switch (position) {
                    case 0:
                        ForwardUtils.forward2Phone(telNum, mContext);
                        break;
                    case 1:
                        aPopAlertWithTwoBtn.dismiss();
                        break;
                }
            }
        });
        // Anchored on the root view of the tapped item.
        aPopAlertWithTwoBtn.showPopLocation(v.getRootView());
    }

    /**
     * Handles taps on info items by type. PHONE with a non-empty number opens the call prompt.
     * WEBSITE with non-empty text opens the in-app browser. ADDR opens the map screen. PHONE and
     * ADDR also send analytics events.
     */
    private void onVenueClick(final DealVenue veune, View v, String info, final VenueInfoType position) {
        switch (position) {
            case PHONE:
                if (!TextUtils.isEmpty(info)) {
                    doCallAct(v, info);
                    Tracker aTracker = App.getInstance().getDefaultTracker();
                    if (aTracker != null && mLocalDeal != null) {
                        String cityName = "";
                        if (mLocalDeal.local != null && mLocalDeal.local.city != null) {
                            cityName = mLocalDeal.local.city.getUrl();
                        }
                        // The event is sent as soon as the prompt opens, before the user confirms
                        // the call. Dimension 2 is "Local-sf-123" for city URL "sf" and deal id
                        // 123, or "Local-123" when the city URL is empty.
                        aTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, "Local-" + (!TextUtils.isEmpty(cityName) ? cityName + "-" : "") + mLocalDeal.dealId).setCategory("LocalDeal").setAction("LocalCall").build());
                    }
                }
                break;
            case WEBSITE:
                if (!TextUtils.isEmpty(info)) {
                    ForwardUtils.forward2InsideWeb("", info, mContext);
                }
                break;
            case ADDR: {
                Tracker aTracker = App.getInstance().getDefaultTracker();
                if (aTracker != null && mLocalDeal != null) {
                    String cityName = "";
                    if (mLocalDeal.local != null && mLocalDeal.local.city != null) {
                        cityName = mLocalDeal.local.city.getUrl();
                    }
                    aTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, "Local-" + (!TextUtils.isEmpty(cityName) ? cityName + "-" : "") + mLocalDeal.dealId).setCategory("LocalDeal").setAction("LocalAddress").build());
                }


                // The map screen opens even when the address is empty; the venue travels as the
                // extra "key_venue_serial".
                Intent iAddr = new Intent(mContext, LocalMapActivity.class);
                // The cast throws ClassCastException at runtime if the DealVenue instance is not
                // Serializable.
                iAddr.putExtra("key_venue_serial", (Serializable) veune);
                mContext.startActivity(iAddr);
                break;
            }
            default:
                break;
        }
    }
}
