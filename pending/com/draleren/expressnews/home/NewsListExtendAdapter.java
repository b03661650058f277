/*
 * Turns a list of DmListData entries into home-feed rows: plain deals, several kinds of promoted
 * ads, banners and guide articles. getItemViewType maps each entry to a view type from 0 to 10,
 * using its data type, then its ad type, and for some ads the number of images. getView uses that
 * number to pick a layout, builds or reuses the matching holder stored in the view's tag, and
 * calls the matching bind method. All bind methods read the same list, the inherited image loader
 * and display options, and the language setting from SetUtils, which decides between the two text
 * variants on every bind. Taps either forward to an ad's scheme through ForwardUtils or open
 * TagDetailAct for a post author.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmListData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.OnTouchInvalidPositionListener;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.location.LocalCityManager;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.local.ShapeBackgroundSpan;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 首页listview 的adapter
 */
@Deprecated
public class NewsListExtendAdapter extends BaseAdapter<DmListData> {

    /**
     * Display options for post authors' avatars only. Both post bind methods pass these to the
     * image loader; every other image in the list uses the inherited options or options_rectangle.
     * They are built once in the constructor and shared by all rows.
     */
    protected DisplayImageOptions avatarOptions;

    /**
     * textViewResourceId goes only to the superclass. The list is kept by reference, so
     * getItemViewType and getView always index the same list object the caller passed in.
     */
    public NewsListExtendAdapter(Context context, int textViewResourceId,
                                 List<DmListData> aDatas) {
        super(context, textViewResourceId);
        this.mDatas = aDatas;
        //头像
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.account_avatar) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.account_avatar) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageForEmptyUri(R.drawable.account_avatar)  // 设置图片Uri为空的时候显示的图片
                .build();
    }

    /**
     * Returns the layout number getView switches on. For example, an entry with data type 11, ad
     * type "post", a post payload and two images gives type 2. With five images it gives type 3,
     * and with ad type "deal" and a city set it gives type 6. Data type 0 always gives type 0.
     */
    @Override
    public int getItemViewType(int position) {
        // A null list or a position at or past the end skips the lookup and falls through to the
        // superclass type, so mDatas.get is never called out of range here.
        if (null != mDatas && position < mDatas.size()) {
            DmListData aDmListData = mDatas.get(position);
            // Only data types 0 and 11 have their own layouts. Every other data type goes to the
            // default case.
            switch (aDmListData.getDataType()) {
                case 0:
                    return 0;
                case 11:
                    // A "deal" ad must carry a Deal, because its city is read directly to choose
                    // between types 1 and 6. This call runs outside getView's try blocks.
                    if ("deal".equals(aDmListData.getDmAd().getType())) {
                        // A deal promotion that carries a city is drawn with the local layout
                        // (type 6). Without a city it uses the deal row layout (type 1).
                        if (aDmListData.getDmAd().getDeal().city == null) {
                            return 1;
                        } else {
                            return 6;
                        }
                    } else if ("post".equals(aDmListData.getDmAd().getType())) {

                        // The payload and the image list must both be present. Without them,
                        // control reaches the break below and the row gets the superclass type.
                        if (aDmListData.getDmAd().getPost() != null && aDmListData.getDmAd().getImages() != null) {
                            // More than three images switches to the grid layout: 4 images gives
                            // type 3, and 3 images gives type 2.
                            if (aDmListData.getDmAd().getImages().size() > 3) {
                                return 3;
                            } else {
                                return 2;
                            }
                        }
                    } else if ("subject".equals(aDmListData.getDmAd().getType())) {
                        //热门专题
                        return 4;
                    } else if ("activity".equals(aDmListData.getDmAd().getType())) {
                        //活动
                        return 5;
                    } else if ("local".equals(aDmListData.getDmAd().getType())) {
                        // 本地推广
                        if (aDmListData.getDmAd().getLocalDeal() != null && aDmListData.getDmAd().getImages() != null) {
                            // Same threshold as posts: four or more images use the picture-grid
                            // layout (type 7). Otherwise the row shares type 6 with deal
                            // promotions that have a city, so setViewDataDmAdLocal handles both
                            // shapes.
                            if (aDmListData.getDmAd().getImages().size() > 3) {
                                return 7;
                            } else {
                                return 6;
                            }
                        }
                    } else if ("promotion".equals(aDmListData.getDmAd().getType())) {
                        // banner通栏图
                        return 8;
                    } else if ("tag".equals(aDmListData.getDmAd().getType())) {
                        // 标签
                        return 9;
                    } else if ("guide".equals(aDmListData.getDmAd().getType())) {
                        // 导购
                        return 10;
                    }
                    // Reached only by "post" or "local" ads missing their payload or images, or by
                    // an unknown ad type. These rows take the superclass view type.
                    break;
                default:
                    // Covers every data type except 0 and 11.
                    return super.getItemViewType(position);
            }
        }
        // Reached for a null list, an out-of-range position, and any case-11 entry that broke out
        // of the switch without returning.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // The view types returned above run from 0 to 10. This count must stay larger than every
        // type returned, the superclass's included, or ListView recycling breaks.
        return 12;
    }

    /**
     * Called from getView only when a type-0 row is first inflated. getView stores the returned
     * holder as the view's tag, so setViewData can reuse it for every later deal drawn in that
     * view.
     */
    @Override
    protected Object setUpView(View aView) {
        DealViewHolder aViewHolder = new DealViewHolder();
        aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mSource = (TextView) aView.findViewById(R.id.item_source);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mCommandNum = (TextView) aView
                .findViewById(R.id.item_command_num);
        aViewHolder.mHotIcon = (TextView) aView.findViewById(R.id.hot_icon);
        aViewHolder.mGoodNum = (TextView) aView.findViewById(R.id.item_good_num);
        aViewHolder.mLastNum = (TextView) aView.findViewById(R.id.item_last_day);
        aViewHolder.mPrice = (TextView) aView.findViewById(R.id.item_price);

        // The strike-through flag and grey colour go on the expired-title view's own Paint, so
        // they are set once when the holder is built and stay with the view through every later
        // rebind.
        aViewHolder.mListPrice = (StrikeThroughTextView) aView.findViewById(R.id.item_list_price);
        aViewHolder.mTitleExpired = (TextView) aView.findViewById(R.id.item_name_guoqi);
        aViewHolder.mExclusive = (TextView) aView.findViewById(R.id.item_exclusive);
        aViewHolder.mTopTag = (TextView) aView.findViewById(R.id.item_top_tag);
        Paint aPaint = aViewHolder.mTitleExpired.getPaint();
        aPaint.setFlags(aPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        aPaint.setColor(mContext.getResources().getColor(R.color.color_b3b3b3));
        return aViewHolder;
    }

    /**
     * Fills a plain deal row. The item is cast to Deal, so a different object type throws
     * ClassCastException, which getView's try block catches. The steps run in this order: title
     * and price by language, store, posted time, countdown, counts and image, and finally the
     * badges. The badges come last because they can hide the time and countdown views.
     */
    @Override
    protected void setViewData(Object holder, Object item) {
        DealViewHolder aViewHolder = (DealViewHolder) holder;
        Deal aDeal = (Deal) item;

        // Every branch sets the visibility of each view it touches. Rows are recycled, so a view
        // left untouched would keep the state of the previous deal. The Chinese setting shows the
        // short title with price lines; the other setting shows fullTitle on two fixed lines with
        // prices hidden.
        if(SetUtils.isSetChLanguage(mContext)){
            // setMaxLines lets a short title use one line. The other language branch uses
            // setLines, which always reserves two lines of height.
            aViewHolder.mName.setMaxLines(2);
            aViewHolder.mTitleExpired.setMaxLines(2);
            aViewHolder.mPrice.setVisibility(View.VISIBLE);
            String aTitle = aDeal.title;
            String aTitleName = "";
            // isExpired is a string. Any casing of "true" counts as expired, and null counts as
            // not expired.
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                // The escaped prefix is joined to the short title. The same text goes to both
                // title views, and only one of them is made visible.
                aTitleName = "[\u5df2\u8fc7\u671f]" + aDeal.title;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setTextColor(mContext.getResources().getColor(R.color.list_9c9c9c));
                // Both branches set the price colour, so a recycled row never keeps the colour an
                // expired deal used before.
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.color_deal_buy_now_store));
            } else {
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.textcolor_red_hot));
                aViewHolder.mName.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setVisibility(View.GONE);
                aTitleName = aDeal.title;
            }
            // Setting both views on every bind means the hidden title view never holds text from
            // an earlier deal.
            aViewHolder.mName.setText(aTitleName);
            aViewHolder.mTitleExpired.setText(aTitleName);

            // With price info, the price and the padded list price are both shown. Without it, the
            // subtitle takes the price slot and the list price is hidden.
            if (aDeal.isHavePriceInfo()) {
                aViewHolder.mPrice.setText(aDeal.price);
                // The list price gets one space on each side. For example, "$20" is shown as " $20
                // ".
                aViewHolder.mListPrice.setText(" " + aDeal.listPrice + " ");
                aViewHolder.mListPrice.setVisibility(View.VISIBLE);
            } else {
                aViewHolder.mPrice.setText(aDeal.subTitle);
                aViewHolder.mListPrice.setVisibility(View.GONE);
            }
        }else {
            // English mode reserves exactly two lines for the title, whatever its length.
            aViewHolder.mName.setLines(2);
            aViewHolder.mTitleExpired.setLines(2);
            // English mode shows fullTitle, while the other mode shows title.
            String aTitle = aDeal.fullTitle;
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                aTitle = "[Expired]" + aTitle;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
            } else {
                aViewHolder.mName.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setVisibility(View.GONE);
                aTitle = "" + aTitle;
            }
            aViewHolder.mTitleExpired.setText(aTitle);
            aViewHolder.mName.setText(aTitle);
            // In English mode both price views are hidden, whatever isHavePriceInfo returns.
            aViewHolder.mListPrice.setVisibility(View.GONE);
            aViewHolder.mPrice.setVisibility(View.GONE);
        }

        // The store text is set without any visibility change, so the source view keeps the
        // visibility its layout gives it.
        aViewHolder.mSource.setText(aDeal.store);
        if (!TextUtils.isEmpty(aDeal.time)) {
            aViewHolder.mTime.setVisibility(View.VISIBLE);
            // The deal time is a string of seconds, scaled to milliseconds. For example,
            // "1500000000" becomes 1500000000000L. A non-numeric value throws
            // NumberFormatException, which the try block in getView catches.
            aViewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(aDeal.time) * 1000L, SetUtils.isSetChLanguage(mContext)));
        } else {
            aViewHolder.mTime.setVisibility(View.GONE);
        }
        // A non-null result means a countdown applies. It replaces the posted-time label, so the
        // time view is hidden.
        String aLastDay = DateTimeUtil.getInterval(aDeal.expirationTime);
        // DateTimeUtil returns null when no countdown applies, and then the countdown view is
        // hidden.
        if (aLastDay != null) {
            aViewHolder.mLastNum.setVisibility(View.VISIBLE);
            if(SetUtils.isSetChLanguage(mContext)){
                // The day count sits between two fixed escaped strings. In English, aLastDay "3"
                // gives "Last 3 Day".
                aViewHolder.mLastNum.setText("\u4ec5\u5269" + aLastDay + "\u5929");
            }else {
                aViewHolder.mLastNum.setText("Last " + aLastDay + " Day");
            }
            aViewHolder.mTime.setVisibility(View.GONE);
        } else {
            aViewHolder.mLastNum.setVisibility(View.GONE);
        }
        // String concatenation turns the comment count into text. For example, 12 becomes "12".
        aViewHolder.mCommandNum.setText("" + aDeal.nComment);
        // The image loader fills the icon from imgUrl using the inherited options, and the loading
        // happens off the bind call.
        mImageLoader.displayImage(aDeal.imgUrl, aViewHolder.mIcon, options);
        // Plain deal rows never show the top tag. Only the ad deal row, type 1, uses it.
        aViewHolder.mTopTag.setVisibility(View.GONE);

        // The favourite count is converted to text the same way as the comment count.
        aViewHolder.mGoodNum.setText("" + aDeal.favNums);

        // Exclusive takes priority over hot. Either badge hides the time and countdown views, so
        // these visibility calls must run after the time and countdown steps above.
        if ("true".equalsIgnoreCase(aDeal.isExclusive)) {
            aViewHolder.mExclusive.setVisibility(View.VISIBLE);
            aViewHolder.mExclusive.setText(SetUtils.isSetChLanguage(mContext)?"\u72ec\u5bb6":"Exclusive");
            aViewHolder.mLastNum.setVisibility(View.GONE);
            aViewHolder.mHotIcon.setVisibility(View.GONE);
            aViewHolder.mTime.setVisibility(View.GONE);
        } else {
            if ("true".equalsIgnoreCase(aDeal.hot)) {
                aViewHolder.mHotIcon.setVisibility(View.VISIBLE);
                aViewHolder.mHotIcon.setText(SetUtils.isSetChLanguage(mContext)?"\u70ed\u95e8":"Hot");
                aViewHolder.mExclusive.setVisibility(View.GONE);
                aViewHolder.mTime.setVisibility(View.GONE);
                aViewHolder.mLastNum.setVisibility(View.GONE);
            } else {
                // With neither badge, the time and countdown views keep whatever visibility the
                // earlier steps gave them.
                aViewHolder.mExclusive.setVisibility(View.GONE);
                aViewHolder.mHotIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds the holder shared by view types 4, 5, 7 and 9: the tips label, the title and the
     * image grid.
     */
    private DmAdViewHolder setUpDmAdView(View view) {
        // getView calls this only when a type 4, 5, 7 or 9 row is first inflated. The same three
        // view ids are looked up in both the advertisement layout and the more-pictures layout.
        DmAdViewHolder aDmAdViewHolder = new DmAdViewHolder();
        aDmAdViewHolder.mADTextTips = (TextView) view.findViewById(R.id.ad_text_tips);
        aDmAdViewHolder.mADTextTitle = (TextView) view.findViewById(R.id.ad_text_title);
        aDmAdViewHolder.mADMNoScrollGridView = (MNoScrollGridView) view.findViewById(R.id.ad_mn_gridview);
        return aDmAdViewHolder;
    }

    /**
     * Builds the holder for guide rows, type 10. setGuideViewDataDmAd fills its title, image,
     * description and the two counts.
     */
    private DmAdGuideViewHolder setGuideDmAdView(View view) {
        DmAdGuideViewHolder aDmAdViewHolder = new DmAdGuideViewHolder();
        aDmAdViewHolder.adv_guide_title = (TextView) view.findViewById(R.id.adv_guide_title);
        aDmAdViewHolder.detail_img = (ImageView) view.findViewById(R.id.detail_img);
        aDmAdViewHolder.adv_guide_description = (TextView) view.findViewById(R.id.adv_guide_description);
        aDmAdViewHolder.item_fav_num = (TextView) view.findViewById(R.id.item_fav_num);
        aDmAdViewHolder.item_command_num = (TextView) view.findViewById(R.id.item_command_num);
        return aDmAdViewHolder;
    }

    /**
     * Builds the holder for banner rows, type 8. setViewDataBanner sizes the image view and fills
     * it.
     */
    private BannerHolder setBannerView(View view) {
        BannerHolder aDmHolder = new BannerHolder();
        aDmHolder.mBannerImage = (ImageView) view.findViewById(R.id.adv_banner_image);
        aDmHolder.mBannerTitle = (TextView) view.findViewById(R.id.adv_banner_text);
        return aDmHolder;
    }

    /***
     * 渲染带图片网格的推广（专题、活动、周边、标签等）
     */
    private void setViewDataDmAd(final DmAdViewHolder aDmAdViewHolder, Object item) {
        // getView sends ads of types 4 (subject), 5 (activity), 7 (local with four or more images)
        // and 9 (tag) here. The branches below set the tips label and title by ad type, and then
        // the shared grid code runs for all of them.
        final DmAd aDmAd = (DmAd) item;
        // Each ad type pairs a tips background, either blue or orange, with its own escaped label
        // text.
        if ("deal".equals(aDmAd.getType())) {
            aDmAdViewHolder.mADTextTips.setVisibility(View.VISIBLE);
            aDmAdViewHolder.mADTextTips.setBackgroundResource(R.drawable.bg_ad_tips_blue);
            aDmAdViewHolder.mADTextTips.setText("\u6298\u6263");
            aDmAdViewHolder.mADTextTitle.setText(aDmAd.getTitle());
        } else if ("post".equals(aDmAd.getType())) {
            aDmAdViewHolder.mADTextTips.setVisibility(View.VISIBLE);
            aDmAdViewHolder.mADTextTips.setBackgroundResource(R.drawable.bg_ad_tips_orange);
            aDmAdViewHolder.mADTextTips.setText("\u6652\u8d27");
            aDmAdViewHolder.mADTextTitle.setText(aDmAd.getTitle());
        } else if ("subject".equals(aDmAd.getType())) {
            aDmAdViewHolder.mADTextTips.setVisibility(View.VISIBLE);
            aDmAdViewHolder.mADTextTips.setBackgroundResource(R.drawable.bg_ad_tips_orange);
            aDmAdViewHolder.mADTextTips.setText("\u70ed\u95e8\u4e13\u9898");
            aDmAdViewHolder.mADTextTitle.setText(aDmAd.getTitle());
        } else if ("activity".equals(aDmAd.getType())) {
            aDmAdViewHolder.mADTextTips.setVisibility(View.VISIBLE);
            aDmAdViewHolder.mADTextTips.setBackgroundResource(R.drawable.bg_ad_tips_blue);
            aDmAdViewHolder.mADTextTips.setText("\u6709\u5956\u6d3b\u52a8");
            aDmAdViewHolder.mADTextTitle.setText(aDmAd.getTitle());
        } else if ("local".equals(aDmAd.getType())) {
            aDmAdViewHolder.mADTextTips.setVisibility(View.VISIBLE);
            // With four or more images, the city name is drawn as a labelled prefix inside the
            // tips view, followed by the title. With fewer, a plain tag text is shown and the
            // title goes in the title view.
            if (aDmAd.getImages().size() >= 4) {
                String cityName = "";
                // If the local deal has no local part or no city, cityName stays empty and the
                // prefix span covers nothing.
                if (aDmAd.getLocalDeal().local != null && aDmAd.getLocalDeal().local.city != null) {
                    if(SetUtils.isSetChLanguage(mContext)){
                        // The language setting decides between the city's name and its English
                        // name.
                        cityName = aDmAd.getLocalDeal().local.city.getName();
                    }else {
                        cityName = aDmAd.getLocalDeal().local.city.getNameEn();
                    }
                }
                // Position 15 with a non-empty tag replaces the city name with that tag.
                if (aDmAd.getPosition() == 15 && !TextUtils.isEmpty(aDmAd.getTag())) {
                    cityName = aDmAd.getTag();
                }
                // Three spaces separate the city prefix from the title. For example, city "Boston"
                // and title "Sale" give "Boston   Sale". The label span covers indices 0–6, and
                // the 1.3× size span covers the rest, 6 to 13.
                String title = cityName + "   " + aDmAd.getTitle();
                SpannableString spannableString = new SpannableString(title);
                // The span is built with the location drawable, and its padding and label location
                // are set before it is attached to the city part of the text.
                ShapeBackgroundSpan span = new ShapeBackgroundSpan(mContext, R.drawable.location_icon_w);
                span.setPaddingLeft(4);
                span.setPaddingRifht(4);
                span.setLableLocation(0);
                // When cityName is empty, this span covers zero characters and only the size span
                // applies.
                spannableString.setSpan(span, 0, cityName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                RelativeSizeSpan span1 = new RelativeSizeSpan(1.3f);
                spannableString.setSpan(span1, cityName.length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                aDmAdViewHolder.mADTextTips.setText(spannableString);
            } else {
                aDmAdViewHolder.mADTextTips.setBackgroundResource(R.drawable.bg_ad_tips_blue);
                aDmAdViewHolder.mADTextTips.setText("\u5468\u8fb9");
                aDmAdViewHolder.mADTextTitle.setText(aDmAd.getTitle());
            }
        } else if ("tag".equals(aDmAd.getType())) {
            // Tag ads hide the tips label and force the title onto one line. A long title is cut
            // at the end with an ellipsis.
            aDmAdViewHolder.mADTextTips.setVisibility(View.GONE);
            aDmAdViewHolder.mADTextTitle.setVisibility(View.VISIBLE);
            aDmAdViewHolder.mADTextTitle.setMaxLines(1);
            aDmAdViewHolder.mADTextTitle.setEllipsize(TextUtils.TruncateAt.END);
            aDmAdViewHolder.mADTextTitle.setText(aDmAd.getTitle());
        }
        // Stays null when the ad has no image list. Passing null to setAdapter below then leaves
        // the grid with no adapter.
        DmGridImageAdapter aDmGridImageAdapter = null;
        // Only the first four images go to the grid. subList returns a view backed by the ad's own
        // image list, not a copy.
        if (aDmAd.getImages() != null && aDmAd.getImages().size() > 4) {
            aDmGridImageAdapter = new DmGridImageAdapter(mContext, 0, aDmAd.getImages().subList(0, 4));
        } else if (aDmAd.getImages() != null) {
            aDmGridImageAdapter = new DmGridImageAdapter(mContext, 0, aDmAd.getImages());
        }

        // The column count is the image count capped at 4, matching the adapter list above. For
        // example, 6 images give 4 columns and 2 images give 2. No images leaves the count at 0.
        int count = 0;
        if (aDmAd.getImages() != null && aDmAd.getImages().size() > 0) {
            if (aDmAd.getImages().size() < 5) {
                count = aDmAd.getImages().size();
            } else if (aDmAd.getImages().size() > 4) {
                count = 4;
            }
        }
        // Spacing is 3 dp converted to pixels, and the cast drops the fraction. Density 2.0 gives
        // 6 px, and density 1.5 gives 4.5, which becomes 4.
        aDmAdViewHolder.mADMNoScrollGridView.setHorizontalSpacing((int) (3 * App.density));
        aDmAdViewHolder.mADMNoScrollGridView.setNumColumns(count);
        aDmAdViewHolder.mADMNoScrollGridView.setAdapter(aDmGridImageAdapter);
        // Tapping any cell opens the ad's single scheme; the cell position is ignored.
        aDmAdViewHolder.mADMNoScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // aDmAd is final and captured here. Because the listener is replaced on every
                // bind, a recycled grid always opens the scheme of the ad it currently shows.
                ForwardUtils.forwardByScheme(mContext, aDmAd.getScheme());
            }
        });

        // Returning false here leaves a touch on empty grid space unhandled.
        aDmAdViewHolder.mADMNoScrollGridView.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {

            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                return false;
            }
        });
    }

    /**
     * Each case inflates its layout only when convertView is null and caches the holder in the
     * view tag. A recycled view is reused only for the same view type, so the tag is cast back to
     * the holder class that type created. Type numbers, layouts and holder classes must stay
     * paired; types 4, 5, 7 and 9 all use DmAdViewHolder.
     */
    @Override
    protected View getView(int position, View convertView) {
        // The type is computed again from the same position. It must equal the value the list used
        // to pick convertView, or the tag cast below would fail for a recycled view.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                DealViewHolder aViewHolder;
                if (convertView == null) {
                    // Inflating with a null parent means the layout root's own layout parameters
                    // are not applied when the view is created.
                    convertView = mLayoutInflater.inflate(
                            R.layout.news_list_adapter_layout, null);
                    aViewHolder = (DealViewHolder) setUpView(convertView);
                    convertView.setTag(aViewHolder);
                } else {
                    aViewHolder = (DealViewHolder) convertView.getTag();
                }
                // Any exception from the bind step, such as a non-numeric time or a missing
                // payload, is printed and swallowed. The row is still returned, with only some of
                // its views filled.
                try {
                    setViewData(aViewHolder, mDatas.get(position).getDeal());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                DmAdDealViewHolder aDmAdDealViewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(
                            R.layout.news_list_adapter_layout, null);
                    // Type 1 uses the same layout as type 0 but its own holder class and bind
                    // method. The tag cast therefore depends on the two types never sharing a
                    // recycled view.
                    aDmAdDealViewHolder = setDmAdDealView(convertView);
                    convertView.setTag(aDmAdDealViewHolder);
                } else {
                    aDmAdDealViewHolder = (DmAdDealViewHolder) convertView.getTag();
                }
                try {
                    setViewDataDmAdDeal(aDmAdDealViewHolder, mDatas.get(position).getDmAd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2://pribenex
                DmAdPribeNexViewHolder aDmAdPribeNexViewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(
                            R.layout.list_item_dmad_pribenex, null);
                    aDmAdPribeNexViewHolder = setDmAdPribeNexView(convertView);
                    convertView.setTag(aDmAdPribeNexViewHolder);
                } else {
                    aDmAdPribeNexViewHolder = (DmAdPribeNexViewHolder) convertView.getTag();
                }
                // No try block here, because setViewDataDmAdPribeNex catches its own exceptions.
                // The same holds for type 3 below.
                setViewDataDmAdPribeNex(aDmAdPribeNexViewHolder, mDatas.get(position).getDmAd());
                break;
            case 3://pribenex more img
                DmAdPribeNexMoreImgViewHolder aDmAdPribeNexMoreImgViewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(
                            R.layout.list_item_dmad_pribenex_more_img, null);
                    aDmAdPribeNexMoreImgViewHolder = setDmAdPribeNexMoreImgView(convertView);
                    convertView.setTag(aDmAdPribeNexMoreImgViewHolder);
                } else {
                    aDmAdPribeNexMoreImgViewHolder = (DmAdPribeNexMoreImgViewHolder) convertView.getTag();
                }
                setViewDataDmAdPribeNexMoreImg(aDmAdPribeNexMoreImgViewHolder, mDatas.get(position).getDmAd());
                break;
            case 4://热门专题
                DmAdViewHolder aDmAdViewHolder;
                if (convertView == null) {
                    // Types 4 and 5 use the same layout and bind method. Keeping separate type
                    // numbers keeps them in separate recycle pools.
                    convertView = mLayoutInflater.inflate(R.layout.belvonor_list_item_advertisement, null);
                    aDmAdViewHolder = setUpDmAdView(convertView);
                    convertView.setTag(aDmAdViewHolder);
                } else {
                    aDmAdViewHolder = (DmAdViewHolder) convertView.getTag();
                }
                try {
                    setViewDataDmAd(aDmAdViewHolder, mDatas.get(position).getDmAd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5://活动
                DmAdViewHolder aDmActAdViewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.belvonor_list_item_advertisement, null);
                    aDmActAdViewHolder = setUpDmAdView(convertView);
                    convertView.setTag(aDmActAdViewHolder);
                } else {
                    aDmActAdViewHolder = (DmAdViewHolder) convertView.getTag();
                }
                try {
                    setViewDataDmAd(aDmActAdViewHolder, mDatas.get(position).getDmAd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6://local deal
                LocalViewHolder aViewLocalHolder;
                if (convertView == null) {
                    // This one layout serves both local ads with a LocalDeal and deal ads that
                    // carry a city. setViewDataDmAdLocal tells the two apart.
                    convertView = mLayoutInflater.inflate(R.layout.local_main_list_item, null);
                    aViewLocalHolder = setLocalDealView(convertView);
                    convertView.setTag(aViewLocalHolder);
                } else {
                    aViewLocalHolder = (LocalViewHolder) convertView.getTag();
                }
                try {
                    setViewDataDmAdLocal(aViewLocalHolder, mDatas.get(position).getDmAd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                DmAdViewHolder aLocalMoreViewHolder;
                if (convertView == null) {
                    // Types 7 and 9 both inflate the more-pictures layout and both bind through
                    // setViewDataDmAd.
                    convertView = mLayoutInflater.inflate(R.layout.belvonor_list_item_localmorepicadv, null);
                    aLocalMoreViewHolder = setUpDmAdView(convertView);
                    convertView.setTag(aLocalMoreViewHolder);
                } else {
                    aLocalMoreViewHolder = (DmAdViewHolder) convertView.getTag();
                }
                try {
                    setViewDataDmAd(aLocalMoreViewHolder, mDatas.get(position).getDmAd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                //banner
                BannerHolder aViewBannerHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.belvonor_list_item_banner, null);
                    aViewBannerHolder = setBannerView(convertView);
                    convertView.setTag(aViewBannerHolder);
                } else {
                    aViewBannerHolder = (BannerHolder) convertView.getTag();
                }
                try {
                    setViewDataBanner(aViewBannerHolder, mDatas.get(position).getDmAd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                DmAdViewHolder aTagViewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.belvonor_list_item_localmorepicadv, null);
                    aTagViewHolder = setUpDmAdView(convertView);
                    convertView.setTag(aTagViewHolder);
                } else {
                    aTagViewHolder = (DmAdViewHolder) convertView.getTag();
                }
                try {
                    setViewDataDmAd(aTagViewHolder, mDatas.get(position).getDmAd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                //guide_article
                DmAdGuideViewHolder aViewGuideHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.belvonor_adv_guide_layout, null);
                    aViewGuideHolder = setGuideDmAdView(convertView);
                    convertView.setTag(aViewGuideHolder);
                } else {
                    aViewGuideHolder = (DmAdGuideViewHolder) convertView.getTag();
                }
                try {
                    setGuideViewDataDmAd(aViewGuideHolder, mDatas.get(position).getDmAd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return convertView;
    }

    /**
     * Called once for each newly inflated type-6 row. Each later bind goes through
     * setViewDataDmAdLocal and reuses the holder from the view's tag.
     */
    protected LocalViewHolder setLocalDealView(View aView) {
        LocalViewHolder aViewHolder = new LocalViewHolder();
        aViewHolder.localItemLayout = (RelativeLayout) aView.findViewById(R.id.list_item_layout);
        aViewHolder.share_layout = (LinearLayout) aView.findViewById(R.id.share_layout);
        aViewHolder.comm_layout = (LinearLayout) aView.findViewById(R.id.comm_layout);
        // Share is hidden and comment is shown once, at holder creation. No bind step changes them
        // afterwards.
        aViewHolder.share_layout.setVisibility(View.GONE);
        aViewHolder.comm_layout.setVisibility(View.VISIBLE);

        aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mCommandNum = (TextView) aView.findViewById(R.id.item_command_num);
        aViewHolder.mGoodNum = (TextView) aView.findViewById(R.id.item_good_num);
        aViewHolder.mLocation = (TextView) aView.findViewById(R.id.item_location);
        aViewHolder.mPrice = (TextView) aView.findViewById(R.id.item_price);
        aViewHolder.mTopTag = (TextView) aView.findViewById(R.id.item_top_tag);
        aViewHolder.mLine = aView.findViewById(R.id.local_list_item_line);
        return aViewHolder;
    }

    /**
     * Looks up the same view ids as setUpView, because type 1 inflates the same layout as type 0.
     * Only the holder class differs.
     */
    protected DmAdDealViewHolder setDmAdDealView(View aView) {
        DmAdDealViewHolder aViewHolder = new DmAdDealViewHolder();
        aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mSource = (TextView) aView.findViewById(R.id.item_source);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mCommandNum = (TextView) aView
                .findViewById(R.id.item_command_num);
        aViewHolder.mHotIcon = (TextView) aView.findViewById(R.id.hot_icon);
        aViewHolder.mGoodNum = (TextView) aView.findViewById(R.id.item_good_num);
        aViewHolder.mLastNum = (TextView) aView.findViewById(R.id.item_last_day);
        aViewHolder.mPrice = (TextView) aView.findViewById(R.id.item_price);

        aViewHolder.mListPrice = (StrikeThroughTextView) aView.findViewById(R.id.item_list_price);
        aViewHolder.mTitleExpired = (TextView) aView.findViewById(R.id.item_name_guoqi);
        aViewHolder.mExclusive = (TextView) aView.findViewById(R.id.item_exclusive);
        aViewHolder.mTopTag = (TextView) aView.findViewById(R.id.item_top_tag);
        // Same one-time setup as in setUpView: the expired-title Paint keeps the strike-through
        // flag and grey colour for the life of the recycled view.
        Paint aPaint = aViewHolder.mTitleExpired.getPaint();
        aPaint.setFlags(aPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        aPaint.setColor(mContext.getResources().getColor(R.color.color_b3b3b3));
        return aViewHolder;
    }
    /***
     * 渲染折扣推广
     */
    protected void setViewDataDmAdDeal(DmAdDealViewHolder aViewHolder, DmAd aDmAd) {
        // A null ad returns at once, leaving the recycled row exactly as the previous ad drew it.
        if (null != aDmAd) {
            // Type 1 is chosen only after getItemViewType has already read this Deal's city, so
            // the Deal is present for rows routed here.
            Deal aDeal = aDmAd.getDeal();

            aViewHolder.mSource.setText(aDeal.store);
            if (!TextUtils.isEmpty(aDeal.time)) {
                aViewHolder.mTime.setVisibility(View.VISIBLE);
                aViewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(aDeal.time) * 1000L, SetUtils.isSetChLanguage(mContext)));
            } else {
                aViewHolder.mTime.setVisibility(View.GONE);
            }
            // The countdown works as it does for plain rows: a non-null interval shows the
            // countdown and hides the posted time.
            String aLastDay = DateTimeUtil.getInterval(aDeal.expirationTime);
            if (aLastDay != null) {
                aViewHolder.mLastNum.setVisibility(View.VISIBLE);
                if(SetUtils.isSetChLanguage(mContext)){
                    aViewHolder.mLastNum.setText("\u4ec5\u5269" + aLastDay + "\u5929");
                }else {
                    aViewHolder.mLastNum.setText("Last " + aLastDay + " Day");
                }
                aViewHolder.mTime.setVisibility(View.GONE);
            } else {
                aViewHolder.mLastNum.setVisibility(View.GONE);
            }
            aViewHolder.mCommandNum.setText("" + aDeal.nComment);
            mImageLoader.displayImage(aDeal.imgUrl, aViewHolder.mIcon, options);
            // Exclusive wins over hot, as in setViewData. The position block that follows can
            // still hide both badges.
            if ("true".equalsIgnoreCase(aDeal.isExclusive)) {
                aViewHolder.mExclusive.setVisibility(View.VISIBLE);
                aViewHolder.mExclusive.setText(SetUtils.isSetChLanguage(mContext)?"\u72ec\u5bb6":"Exclusive");
                aViewHolder.mLastNum.setVisibility(View.GONE);
                aViewHolder.mHotIcon.setVisibility(View.GONE);
                aViewHolder.mTime.setVisibility(View.GONE);
            } else {
                if ("true".equalsIgnoreCase(aDeal.hot)) {
                    aViewHolder.mHotIcon.setVisibility(View.VISIBLE);
                    aViewHolder.mHotIcon.setText(SetUtils.isSetChLanguage(mContext)?"\u70ed\u95e8":"Hot");
                    aViewHolder.mExclusive.setVisibility(View.GONE);
                    aViewHolder.mTime.setVisibility(View.GONE);
                    aViewHolder.mLastNum.setVisibility(View.GONE);
                } else {
                    // INVISIBLE here, unlike GONE elsewhere, keeps the exclusive badge's space in
                    // the layout when neither badge shows.
                    aViewHolder.mExclusive.setVisibility(View.INVISIBLE);
                    aViewHolder.mHotIcon.setVisibility(View.GONE);
                }
            }

            // Positions 1 and 2 get a sticky label. Every other position gets a different fixed
            // label. In both cases the top tag overrides the hot, exclusive and time views set
            // above.
            if(aDmAd.getPosition() == 1){
                aViewHolder.mTopTag.setVisibility(View.VISIBLE);
                aViewHolder.mTopTag.setText(SetUtils.isSetChLanguage(mContext)?"\u7f6e\u9876":"Sticky");
                aViewHolder.mTopTag.setBackgroundResource(R.color.bg_deal_price_off);
                aViewHolder.mHotIcon.setVisibility(View.GONE);
                aViewHolder.mTime.setVisibility(View.GONE);
                aViewHolder.mExclusive.setVisibility(View.GONE);
                aViewHolder.mLastNum.setVisibility(View.GONE);
            }else if(aDmAd.getPosition() == 2){
                aViewHolder.mTopTag.setVisibility(View.VISIBLE);
                aViewHolder.mTopTag.setText(SetUtils.isSetChLanguage(mContext)?"\u7f6e\u9876":"Sticky");
                aViewHolder.mTopTag.setBackgroundResource(R.color.bg_deal_price_off);
                aViewHolder.mHotIcon.setVisibility(View.GONE);
                aViewHolder.mTime.setVisibility(View.GONE);
                aViewHolder.mExclusive.setVisibility(View.GONE);
                aViewHolder.mLastNum.setVisibility(View.GONE);
            }else {
                aViewHolder.mTopTag.setVisibility(View.VISIBLE);
                // Every position other than 1 and 2 gets this fixed label, whatever the language
                // setting. Its background is not changed here.
                aViewHolder.mTopTag.setText("\u7cbe\u9009");
                aViewHolder.mHotIcon.setVisibility(View.GONE);
                aViewHolder.mExclusive.setVisibility(View.GONE);
                aViewHolder.mTime.setVisibility(View.GONE);
            }
            // Set on every bind, so a recycled ad row never keeps the previous ad's count.
            aViewHolder.mGoodNum.setText("" + aDeal.favNums);
            // The title and price steps match setViewData. The one difference is that the English
            // branch here also sets the title and price colours.
            if (SetUtils.isSetChLanguage(mContext)) {
                aViewHolder.mName.setMaxLines(2);
                aViewHolder.mTitleExpired.setMaxLines(2);
                aViewHolder.mPrice.setVisibility(View.VISIBLE);
                String aTitle = aDeal.title;
                String aTitleName = "";
                if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                    aTitleName = "[\u5df2\u8fc7\u671f]" + aDeal.title;
                    aViewHolder.mName.setVisibility(View.GONE);
                    aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
                    aViewHolder.mTitleExpired.setTextColor(mContext.getResources().getColor(R.color.list_9c9c9c));
                    aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.color_deal_buy_now_store));
                } else {
                    aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.textcolor_red_hot));
                    aViewHolder.mName.setVisibility(View.VISIBLE);
                    aViewHolder.mTitleExpired.setVisibility(View.GONE);
                    aTitleName = aDeal.title;
                }
                aViewHolder.mName.setText(aTitleName);
                aViewHolder.mTitleExpired.setText(aTitleName);

                if (aDeal.isHavePriceInfo()) {
                    aViewHolder.mPrice.setText(aDeal.price);
                    aViewHolder.mListPrice.setText(" " + aDeal.listPrice + " ");
                    aViewHolder.mListPrice.setVisibility(View.VISIBLE);
                } else {
                    aViewHolder.mPrice.setText(aDeal.subTitle);
                    aViewHolder.mListPrice.setVisibility(View.GONE);
                }
            } else {
                aViewHolder.mName.setLines(2);
                aViewHolder.mTitleExpired.setLines(2);
                String aTitle = aDeal.fullTitle;
                if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                    aTitle = "[Expired]" + aTitle;
                    aViewHolder.mName.setVisibility(View.GONE);
                    aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
                    // Unlike setViewData, English mode here colours the expired title and the
                    // price, even though the price view is hidden a few lines below.
                    aViewHolder.mTitleExpired.setTextColor(mContext.getResources().getColor(R.color.list_9c9c9c));
                    aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.color_deal_buy_now_store));
                } else {
                    aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.textcolor_red_hot));
                    aViewHolder.mName.setVisibility(View.VISIBLE);
                    aViewHolder.mTitleExpired.setVisibility(View.GONE);
                    aTitle = "" + aTitle;
                }
                aViewHolder.mTitleExpired.setText(aTitle);
                aViewHolder.mName.setText(aTitle);
                aViewHolder.mListPrice.setVisibility(View.GONE);
                aViewHolder.mPrice.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 渲染周边推广
     */
    protected void setViewDataDmAdLocal(LocalViewHolder aViewHolder, DmAd aDmAd) {
        // Fills type-6 rows, which come in two shapes. A local ad carries a LocalDeal whose
        // distance appears in the time slot. A deal ad carries a Deal with a city and shows no
        // time.
        if (aDmAd != null) {
            LocalCityManager.getInstance(mContext.getApplicationContext());

            // A local ad reaches type 6 only when it has a LocalDeal, so the else branch below
            // serves deal ads.
            if(aDmAd.getLocalDeal() != null) {
                LocalDeal aDeal = aDmAd.getLocalDeal();
                aViewHolder.mTopTag.setVisibility(View.VISIBLE);
                aViewHolder.mTopTag.setText(SetUtils.isSetChLanguage(mContext)?"\u5468\u8fb9":"Local");
                aViewHolder.mTopTag.setBackgroundResource(R.color.bg_deal_price_off);

                // The distance string replaces the posted time. Without a distance, the time view
                // is hidden.
                if(aDeal.local != null && !TextUtils.isEmpty(aDeal.local.distance)){
                    aViewHolder.mTime.setVisibility(View.VISIBLE);
                    aViewHolder.mTime.setText(aDeal.local.distance);
                }else {
                    aViewHolder.mTime.setVisibility(View.GONE);
                }

                // Counts are strings here. A null or empty value hides its view instead of showing
                // a blank.
                if (!TextUtils.isEmpty(aDeal.favNums)) {
                    aViewHolder.mGoodNum.setVisibility(View.VISIBLE);
                    aViewHolder.mGoodNum.setText(aDeal.favNums);
                } else {
                    aViewHolder.mGoodNum.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(aDeal.nComment)) {
                    aViewHolder.mCommandNum.setVisibility(View.VISIBLE);
                    aViewHolder.mCommandNum.setText(aDeal.nComment);
                } else {
                    aViewHolder.mCommandNum.setVisibility(View.GONE);
                }

                // Only the first image is shown. The type-6 mapping implies the image list is
                // non-null for local deals.
                if (!TextUtils.isEmpty(aDmAd.getImages().get(0))) {
                    mImageLoader.displayImage(aDmAd.getImages().get(0), aViewHolder.mIcon, options);
                }
                if (!TextUtils.isEmpty(aDeal.title)) {
                    aViewHolder.mName.setVisibility(View.VISIBLE);
                    aViewHolder.mName.setText(aDeal.title);
                } else {
                    aViewHolder.mName.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(aDeal.subTitle)) {
                    aViewHolder.mPrice.setVisibility(View.VISIBLE);
                    aViewHolder.mPrice.setText(aDeal.subTitle);
                } else {
                    aViewHolder.mPrice.setVisibility(View.GONE);
                }
                // The language setting chooses the city name. An empty name hides the location
                // view.
                if (aDeal.local != null && aDeal.local.city != null) {
                    if(SetUtils.isSetChLanguage(mContext)){
                        if (!TextUtils.isEmpty(aDeal.local.city.getName())) {
                            String mCityName = aDeal.local.city.getName();
                            aViewHolder.mLocation.setVisibility(View.VISIBLE);
                            aViewHolder.mLocation.setText(mCityName);
                        } else {
                            aViewHolder.mLocation.setVisibility(View.GONE);
                        }
                    }else {
                        if(!TextUtils.isEmpty(aDeal.local.city.getNameEn())){
                            String mCityName = aDeal.local.city.getNameEn();
                            aViewHolder.mLocation.setVisibility(View.VISIBLE);
                            aViewHolder.mLocation.setText(mCityName);
                        }else {
                            aViewHolder.mLocation.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // When the local deal has no city, the location text is cleared but its
                    // visibility is left as it was.
                    aViewHolder.mLocation.setText("");
                }
            }else {
                // getItemViewType read this Deal's city to choose type 6, so the Deal is present.
                Deal aDeal = aDmAd.getDeal();

                aViewHolder.mTopTag.setVisibility(View.VISIBLE);
                aViewHolder.mTopTag.setText(SetUtils.isSetChLanguage(mContext)?"\u5468\u8fb9":"Local");
                aViewHolder.mTopTag.setBackgroundResource(R.color.bg_deal_price_off);
                // Deal ads have no distance, so the time slot is always hidden.
                aViewHolder.mTime.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(aDeal.favNums)) {
                    aViewHolder.mGoodNum.setVisibility(View.VISIBLE);
                    aViewHolder.mGoodNum.setText(aDeal.favNums);
                } else {
                    aViewHolder.mGoodNum.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(aDeal.nComment)) {
                    aViewHolder.mCommandNum.setVisibility(View.VISIBLE);
                    aViewHolder.mCommandNum.setText(aDeal.nComment);
                } else {
                    aViewHolder.mCommandNum.setVisibility(View.GONE);
                }

                // A null image list skips the image. An empty list makes get(0) throw
                // IndexOutOfBoundsException, which getView catches.
                if (aDmAd.getImages() != null && !TextUtils.isEmpty(aDmAd.getImages().get(0))) {
                    mImageLoader.displayImage(aDmAd.getImages().get(0), aViewHolder.mIcon, options);
                }
                if (!TextUtils.isEmpty(aDeal.title)) {
                    aViewHolder.mName.setVisibility(View.VISIBLE);
                    aViewHolder.mName.setText(aDeal.title);
                } else {
                    aViewHolder.mName.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(aDeal.subTitle)) {
                    aViewHolder.mPrice.setVisibility(View.VISIBLE);
                    aViewHolder.mPrice.setText(aDeal.subTitle);
                } else {
                    aViewHolder.mPrice.setVisibility(View.GONE);
                }
                // For deal ads the city was non-null when the type was chosen, so this normally
                // shows the city name in the chosen language.
                if (aDeal != null && aDeal.city != null) {
                    if(SetUtils.isSetChLanguage(mContext)){
                        if (!TextUtils.isEmpty(aDeal.city.getName())) {
                            String mCityName = aDeal.city.getName();
                            aViewHolder.mLocation.setVisibility(View.VISIBLE);
                            aViewHolder.mLocation.setText(mCityName);
                        } else {
                            aViewHolder.mLocation.setVisibility(View.GONE);
                        }
                    }else {
                        if(!TextUtils.isEmpty(aDeal.city.getNameEn())){
                            String mCityName = aDeal.city.getNameEn();
                            aViewHolder.mLocation.setVisibility(View.VISIBLE);
                            aViewHolder.mLocation.setText(mCityName);
                        }else {
                            aViewHolder.mLocation.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * banner 业务
     */
    protected void setViewDataBanner(final BannerHolder aViewHolder, final DmAd aDmAd) {
        // The banner spans the screen width and keeps the image's aspect ratio. Multiplying before
        // dividing keeps integer precision; for example, width 1080 with a 750×300 image gives
        // 1080*300/750 = 432.
        int bannerwidth = App.screenWidth;
        // The width and height set below depend on this params object, and the same object is
        // passed back afterwards so the image view picks up the new size.
        ViewGroup.LayoutParams lp = aViewHolder.mBannerImage.getLayoutParams();
        if (lp != null) {
            lp.width = bannerwidth;
            // The height follows the banner's own image height and width, scaled to the screen
            // width.
            lp.height = bannerwidth * aDmAd.getBanner().imageHeight / aDmAd.getBanner().imageWidth;
        }
        aViewHolder.mBannerImage.setLayoutParams(lp);
        aViewHolder.mBannerImage.setMaxWidth(bannerwidth);
        // The height cap is 177 dp, converted to pixels with the screen density.
        aViewHolder.mBannerImage.setMaxHeight((int) (177 * App.density));
        if (!TextUtils.isEmpty(aDmAd.getBanner().image)) {
            // Banner images use options_rectangle, as guide images do. An empty image URL skips
            // loading.
            mImageLoader.displayImage(aDmAd.getBanner().image, aViewHolder.mBannerImage, options_rectangle);
        }
        // An empty ad title hides the caption, so the banner shows only the image.
        if (!TextUtils.isEmpty(aDmAd.getTitle())) {
            aViewHolder.mBannerTitle.setVisibility(View.VISIBLE);
            aViewHolder.mBannerTitle.setText(aDmAd.getTitle());
        } else {
            aViewHolder.mBannerTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the banner image and caption for type-8 rows. Built by setBannerView and reused
     * through the view tag.
     */
    static class BannerHolder {
        ImageView mBannerImage;
        TextView mBannerTitle;
    }

    /***
     * 推广出晒货信息
     */

    public void setViewDataDmAdPribeNex(DmAdPribeNexViewHolder aDmAdPribeNexViewHolder,DmAd item) {
        // The whole bind is inside one try block. A failure at any step, such as a post with no
        // author, prints the stack trace and leaves later views unset.
        try {
            // The main image is the first image of the post itself, not of the ad's image list. An
            // empty list throws, and the catch below handles it.
            if (item.getPost().getImages() != null) {
                mImageLoader.displayImage(item.getPost().getImages().get(0).getUrl(), aDmAdPribeNexViewHolder.mADimg, options);
            }

            final UserInfo userInfo = item.getPost().getAuthor();
            // Authors' avatars use avatarOptions, so the account avatar drawable shows while
            // loading, on failure, or for an empty URL.
            mImageLoader.displayImage(userInfo.getAvatar(), aDmAdPribeNexViewHolder.mADUserIcon, avatarOptions);
            aDmAdPribeNexViewHolder.mADUserName.setText(userInfo.getName());

            // These text settings are applied again on every bind. The content is capped at three
            // lines and ends with an ellipsis.
            aDmAdPribeNexViewHolder.mADUserName.setLines(1);
            aDmAdPribeNexViewHolder.mADContent.setLines(3);
            aDmAdPribeNexViewHolder.mADContent.setMaxLines(3);
            aDmAdPribeNexViewHolder.mADContent.setEllipsize(TextUtils.TruncateAt.END);
            aDmAdPribeNexViewHolder.mADContent.setTextColor(mContext.getResources().getColor(R.color.color_ff7b7c7d));
            // TextView.setTextSize(float) takes scaled pixels, so 15 here means 15 sp.
            aDmAdPribeNexViewHolder.mADContent.setTextSize(15);
            aDmAdPribeNexViewHolder.mADContent.setText(item.getTitle());

            // Favourite and comment counts come from the post, not from the ad.
            aDmAdPribeNexViewHolder.collectNum.setText("" + item.getPost().getFavoriteNum());
            aDmAdPribeNexViewHolder.commNum.setText("" + item.getPost().getCommentNum());
            // The top tag always shows the same escaped label, whatever the language setting.
            aDmAdPribeNexViewHolder.mTopTag.setText("\u6652\u8d27");

            // Tapping the author area opens TagDetailAct in user mode for the post's author id.
            aDmAdPribeNexViewHolder.mItemUserLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userInfo is captured as final, so the listener opens the author bound on
                    // this call, even after the row is recycled.
                    Intent intent = new Intent(mContext, TagDetailAct.class);
                    intent.putExtra("type", "type_user");
                    intent.putExtra("userid", userInfo.getId());
                    mContext.startActivity(intent);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Views for a single-image post row, type 2. Built by setDmAdPribeNexView and filled by
     * setViewDataDmAdPribeNex.
     */
    static class DmAdPribeNexViewHolder {
        LinearLayout mItemUserLayout;
        ImageView mADimg;
        CircleImageView mADUserIcon;
        TextView mADUserName;
        TextView mADContent;
        TextView collectNum;
        TextView commNum;
        TextView mTopTag;
    }

    /**
     * getView calls this only when a type-2 row is first inflated. The returned holder becomes the
     * view's tag.
     */
    public DmAdPribeNexViewHolder setDmAdPribeNexView(View view) {
        DmAdPribeNexViewHolder aDmAdPribeNexViewHolder = new DmAdPribeNexViewHolder();
        aDmAdPribeNexViewHolder.mItemUserLayout = (LinearLayout) view.findViewById(R.id.item_user_layout);
        aDmAdPribeNexViewHolder.mADimg = (ImageView) view.findViewById(R.id.item_icon);
        aDmAdPribeNexViewHolder.mADUserIcon = (CircleImageView) view.findViewById(R.id.item_user_icon);
        aDmAdPribeNexViewHolder.mADUserName = (TextView) view.findViewById(R.id.item_user_name);
        aDmAdPribeNexViewHolder.mADContent = (TextView) view.findViewById(R.id.item_content);
        aDmAdPribeNexViewHolder.collectNum = (TextView) view.findViewById(R.id.item_fav_num);
        aDmAdPribeNexViewHolder.commNum = (TextView) view.findViewById(R.id.item_command_num);
        aDmAdPribeNexViewHolder.mTopTag = (TextView) view.findViewById(R.id.item_top_tag);
        return aDmAdPribeNexViewHolder;
    }

    /**
     * 推广多图
     */
    public void setViewDataDmAdPribeNexMoreImg(final DmAdPribeNexMoreImgViewHolder aDmAdPribeNexMoreImgViewHolder, final DmAd item){
        // Fills a post row with many images, type 3. As with type 2, the whole bind is inside one
        // try block, and an exception stops it at that step.
        try {
            final UserInfo userInfo = item.getPost().getAuthor();
            mImageLoader.displayImage(userInfo.getAvatar(), aDmAdPribeNexMoreImgViewHolder.mADUserIcon, avatarOptions);
            aDmAdPribeNexMoreImgViewHolder.mADUserName.setText(userInfo.getName());

            // The description comes from a string resource, so every type-3 row shows the same
            // text.
            aDmAdPribeNexMoreImgViewHolder.mADdes.setText(mContext.getResources().getString(R.string.belvonor_adv_pribenex_cn));

            // An empty ad title hides the content view, so the row shows only the author and the
            // grid.
            if(!TextUtils.isEmpty(item.getTitle())){
                aDmAdPribeNexMoreImgViewHolder.mADContent.setVisibility(View.VISIBLE);
                aDmAdPribeNexMoreImgViewHolder.mADContent.setMaxLines(2);
                aDmAdPribeNexMoreImgViewHolder.mADContent.setText(item.getTitle());
            }else {
                aDmAdPribeNexMoreImgViewHolder.mADContent.setVisibility(View.GONE);
            }

            // Tapping the content and tapping any grid cell both open the same ad scheme. Tapping
            // the author layout opens the author's page.
            aDmAdPribeNexMoreImgViewHolder.mADContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForwardUtils.forwardByScheme(mContext, item.getScheme());
                }
            });
            aDmAdPribeNexMoreImgViewHolder.mItemUserLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TagDetailAct.class);
                    intent.putExtra("type", "type_user");
                    intent.putExtra("userid", userInfo.getId());
                    mContext.startActivity(intent);
                }
            });

            // This grid uses the ad's image list, while type 2 shows the post's own first image.
            DmGridImageAdapter aDmGridImageAdapter = new DmGridImageAdapter(mContext, 0, item.getImages());
            // The grid adapter receives the full image list and limits the number shown to 4
            // itself, rather than taking a subList.
            aDmGridImageAdapter.setMaxCount(4);
            // No column count is set here, so the grid keeps the column count from its layout,
            // unlike setViewDataDmAd.
            aDmAdPribeNexMoreImgViewHolder.mADMNoScrollGridView.setHorizontalSpacing((int) (3 * App.density));
            aDmAdPribeNexMoreImgViewHolder.mADMNoScrollGridView.setAdapter(aDmGridImageAdapter);
            aDmAdPribeNexMoreImgViewHolder.mADMNoScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ForwardUtils.forwardByScheme(mContext, item.getScheme());
                }
            });

            aDmAdPribeNexMoreImgViewHolder.mADMNoScrollGridView.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {

                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * getView calls this only when a type-3 row is first inflated. It looks up the author views
     * and the image grid.
     */
    public DmAdPribeNexMoreImgViewHolder setDmAdPribeNexMoreImgView(View view){
        DmAdPribeNexMoreImgViewHolder aDmAdPribeNexMoreImgViewHolder = new DmAdPribeNexMoreImgViewHolder();
        aDmAdPribeNexMoreImgViewHolder.mItemUserLayout = (LinearLayout) view.findViewById(R.id.item_user_layout);
        aDmAdPribeNexMoreImgViewHolder.mADUserIcon = (CircleImageView) view.findViewById(R.id.item_user_icon);
        aDmAdPribeNexMoreImgViewHolder.mADUserName = (TextView) view.findViewById(R.id.item_user_name);
        aDmAdPribeNexMoreImgViewHolder.mADdes = (TextView) view.findViewById(R.id.item_des);
        aDmAdPribeNexMoreImgViewHolder.mADContent = (TextView) view.findViewById(R.id.item_content);
        aDmAdPribeNexMoreImgViewHolder.mADMNoScrollGridView = (MNoScrollGridView) view.findViewById(R.id.ad_mn_gridview);
        return aDmAdPribeNexMoreImgViewHolder;
    }

    /**
     * Views for a many-image post row, type 3. This holder has no single main image, only the
     * grid.
     */
    static class DmAdPribeNexMoreImgViewHolder {
        LinearLayout mItemUserLayout;
        MNoScrollGridView mADMNoScrollGridView;
        CircleImageView mADUserIcon;
        TextView mADUserName;
        TextView mADContent;
        TextView mADdes;
    }

    /**
     * 推广出导购信息
     */
    protected void setGuideViewDataDmAd(DmAdGuideViewHolder aViewHolder, DmAd item) {
        // The guide payload must be present, because its fields are read directly. getView's try
        // block catches the exception if it is missing.
        ArticleInfo guide = item.getGuide();
        // Guide images use options_rectangle. A null image skips loading.
        if (guide.image != null) {
            mImageLoader.displayImage(guide.image.getUrl(), aViewHolder.detail_img, options_rectangle);
        }
        if (!TextUtils.isEmpty(guide.title)) {
            aViewHolder.adv_guide_title.setVisibility(View.VISIBLE);
            aViewHolder.adv_guide_title.setText(item.getTitle());
        } else {
            aViewHolder.adv_guide_title.setVisibility(View.GONE);
        }
        // A null or empty description hides the description view.
        if(!TextUtils.isEmpty(guide.getDescription())){
            aViewHolder.adv_guide_description.setVisibility(View.VISIBLE);
            aViewHolder.adv_guide_description.setText(guide.getDescription());
        }else {
            aViewHolder.adv_guide_description.setVisibility(View.GONE);
        }
        // Counts of zero or below hide their views instead of showing "0".
        if(guide.getFavoriteNum()>0){
            aViewHolder.item_fav_num.setVisibility(View.VISIBLE);
            aViewHolder.item_fav_num.setText(""+guide.getFavoriteNum());
        }else {
            aViewHolder.item_fav_num.setVisibility(View.GONE);
        }
        if(guide.getCommentNum()>0){
            aViewHolder.item_command_num.setVisibility(View.VISIBLE);
            aViewHolder.item_command_num.setText("" + guide.getCommentNum());
        }else {
            aViewHolder.item_command_num.setVisibility(View.GONE);
        }
    }

    /**
     * Views for a guide row, type 10. Built by setGuideDmAdView and reused through the view tag.
     */
    static class DmAdGuideViewHolder {
        TextView adv_guide_title;
        TextView adv_guide_description;
        ImageView detail_img;
        TextView item_fav_num;
        TextView item_command_num;
    }

    /**
     * Holder for type-6 rows; the share and comment layouts are toggled once when the holder is
     * built.
     */
    static class LocalViewHolder {
        RelativeLayout localItemLayout;
        LinearLayout share_layout;
        LinearLayout comm_layout;
        ImageView mIcon;
        TextView mName;
        TextView mTime;
        TextView mCommandNum;
        TextView mGoodNum;
        TextView mLocation;
        TextView mPrice;
        TextView mTopTag;
        View mLine;
    }

    /**
     * Has the same fields as DealViewHolder. Because it is a separate class, the type-1 tag cast
     * in getView only matches holders built by setDmAdDealView.
     */
    static class DmAdDealViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mSource;
        TextView mTime;
        TextView mHotIcon;
        TextView mLastNum;
        TextView mCommandNum;
        TextView mGoodNum;
        TextView mPrice;
        StrikeThroughTextView mListPrice;
        TextView mTitleExpired;//过期
        TextView mExclusive;
        TextView mTopTag;
    }
    /***
     * 普通优惠列表项
     */
    static class DealViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mSource;
        TextView mTime;
        TextView mHotIcon;
        TextView mLastNum;
        TextView mCommandNum;
        TextView mGoodNum;
        TextView mPrice;
        StrikeThroughTextView mListPrice;
        TextView mTitleExpired;//过期
        TextView mExclusive;
        TextView mTopTag;
    }

    /**
     * Holder for grid-style promotions. setViewDataDmAd chooses the tips and title content by ad
     * type.
     */
    static class DmAdViewHolder {
        TextView mADTextTips;
        TextView mADTextTitle;
        MNoScrollGridView mADMNoScrollGridView;
    }
}
