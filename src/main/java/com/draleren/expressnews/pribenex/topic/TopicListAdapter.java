/*
 * Turns a list of MessageActivityData messages into list rows. getItemViewType maps each item's
 * type string to a layout index, and getView inflates that layout or reuses a recycled row. The
 * row's view holder is kept in its tag and filled by the matching bind method (setViewData,
 * setActivityViewData, setGuideViewData or setPublicTestViewData). Every image row except the
 * guide row is sized to the screen width, with a height scaled by the item's image aspect ratio.
 * Any exception thrown while binding is caught and printed, so one malformed message cannot break
 * the whole list.
 */
package com.draleren.expressnews.pribenex.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.CalleTo.CalleTo.ProtocalProcess.Model.push.MessageActivityData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.DmPublicTestItem;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.utils.time.DateTimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 推送通知的adapter
 */
public class TopicListAdapter extends BaseAdapter<MessageActivityData> {
    
    /**
     * Read once from App.screenWidth in the constructor, so later changes to that value do not
     * reach this adapter; it is the pixel width given to every sized row image.
     */
    private int screenWidth;
    
    /**
     * The caller's list is kept by reference, so items added to or removed from it later show up
     * at the next layout pass.
     */
    public TopicListAdapter(Context context, int textViewResourceId,
            List<MessageActivityData> aDatas) {
        super(context, textViewResourceId);
        screenWidth = App.screenWidth;
        this.mDatas = aDatas;
        mImageLoader = ImageLoader.getInstance();
        // Rounded-corner (radius 10) display settings, cached in memory and on disc with RGB_565
        // bitmaps; the same placeholder covers loading, failure and an empty URI. Used for subject
        // and activity images.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder_rectangle)
                .showImageOnFail(R.drawable.deal_placeholder_rectangle)
                .showImageForEmptyUri(R.drawable.deal_placeholder_rectangle)
                .displayer(new RoundedBitmapDisplayer(10)).build();
        // Built with the same settings as options; only the public-test rows use it.
        options_rectangle = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder_rectangle)
                .showImageOnFail(R.drawable.deal_placeholder_rectangle)
                .showImageForEmptyUri(R.drawable.deal_placeholder_rectangle)
                .displayer(new RoundedBitmapDisplayer(10)).build();
    }
    
    /**
     * Only swaps the list reference; nothing in this method asks the list to redraw.
     */
    public void setdata(List<MessageActivityData> aDatas) {
        this.mDatas = aDatas;
    }
    
    /**
     * "activity" and "rewardProduct" share index 1 and the same layout, and setActivityViewData
     * tells them apart by type. Only "publictest" is matched ignoring case. A null list, an
     * out-of-range position, a null type or an unknown type all fall through to 5, an empty
     * placeholder row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDatas != null && position < mDatas.size()) {
            MessageActivityData aMessageActivityData = mDatas.get(position);
            String type = aMessageActivityData.type;
            if ("subject".equals(type)) {
                return 0;
            } else if ("activity".equals(type)) {
                return 1;
            } else if ("rewardProduct".equals(type)) {
                return 1;
            } else if ("guide".equals(type)) {
                return 3;
            } else if ("publictest".equalsIgnoreCase(type)) {
                return 4;
            }
        }
        // 没有合适type的返回5 显示一空view
        return 5;
    }
    
    /**
     * Must be larger than the highest index getItemViewType returns (5), because recycled rows are
     * pooled by that index.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }
    
    /**
     * The type is worked out again for each call, and it picks both the layout to inflate and the
     * holder class that the recycled view's tag is cast to.
     */
    @Override
    public View getView(int position, View convertView) {
        int type = getItemViewType(position);
        ViewHolder aViewHolder = null;
        int resID = 0;
        ActivityViewHolder aActViewHolder = null;
        GuideViewHolder aGuideViewHolder = null;
        PublicTestViewHolder aPubTestViewHolder = null;
        switch (type) {
            case 0:
                resID = R.layout.message_subject_item;
                // A new row is inflated and its holder is built and stored in the tag. Otherwise
                // the tag is reused, which depends on recycled views only being passed back for
                // the same view type; a mismatch would make the cast fail.
                if (convertView == null) {
                    convertView = getConvertViewbyId(resID);
                    aViewHolder = (ViewHolder) setUpView(convertView);
                    convertView.setTag(aViewHolder);
                } else {
                    aViewHolder = (ViewHolder) convertView.getTag();
                }
                // A failing bind, for example a missing list entry or field, is only printed. The
                // row is still returned with whatever a recycled view last showed, or with its
                // empty inflated layout.
                try {
                    setViewData(aViewHolder, mDatas.get(position).getSubject());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                resID = R.layout.message_activity_item;
                if (convertView == null) {
                    convertView = getConvertViewbyId(resID);
                    aActViewHolder = setActivityUpView(convertView);
                    convertView.setTag(aActViewHolder);
                } else {
                    aActViewHolder = (ActivityViewHolder) convertView.getTag();
                }
                try {
                    setActivityViewData(aActViewHolder, mDatas.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                resID = R.layout.message_guide_item;
                if (convertView == null) {
                    convertView = getConvertViewbyId(resID);
                    aGuideViewHolder = setGuideUpView(convertView);
                    convertView.setTag(aGuideViewHolder);
                } else {
                    aGuideViewHolder = (GuideViewHolder) convertView.getTag();
                }
                try {
                    setGuideViewData(aGuideViewHolder, mDatas.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                resID = R.layout.message_public_test_item;
                if (convertView == null) {
                    convertView = getConvertViewbyId(resID);
                    aPubTestViewHolder = setPublicTestUpView(convertView);
                    convertView.setTag(aPubTestViewHolder);
                } else {
                    aPubTestViewHolder = (PublicTestViewHolder) convertView.getTag();
                }
                try {
                    setPublicTestViewData(aPubTestViewHolder, mDatas.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Index 5 gets a bare View with no holder; a recycled one is returned unchanged.
            default:
                if (convertView == null) {
                    convertView = new View(mContext);
                }
                break;
        }
        return convertView;
    }
    
    /**
     * Looks up the activity row's child views once per inflated row, so later binds skip
     * findViewById.
     */
    protected ActivityViewHolder setActivityUpView(View aView) {
        ActivityViewHolder aActivityViewHolder = new ActivityViewHolder();
        aActivityViewHolder.mActivityImg = (ImageView) aView.findViewById(R.id.activity_img);
        aActivityViewHolder.mActivityTitle = (TextView) aView.findViewById(R.id.activity_title);
        aActivityViewHolder.mActivityDate = (TextView) aView.findViewById(R.id.activity_date);
        aActivityViewHolder.mActivityState = (TextView) aView.findViewById(R.id.activity_state);
        aActivityViewHolder.mActivityJoin = (TextView) aView.findViewById(R.id.activity_join);
        aActivityViewHolder.mActivityCount = (TextView) aView.findViewById(R.id.activity_count);
        aActivityViewHolder.mActivityTime = (TextView) aView.findViewById(R.id.activity_time);
        return aActivityViewHolder;
    }
    
    /**
     * Same lookup for the public-test row layout.
     */
    protected PublicTestViewHolder setPublicTestUpView(View aView) {
        PublicTestViewHolder aActivityViewHolder = new PublicTestViewHolder();
        aActivityViewHolder.mPubTestImg = (ImageView) aView.findViewById(R.id.item_pub_test_img);
        aActivityViewHolder.mPubTestTitle = (TextView) aView.findViewById(R.id.item_pub_test_title);
        aActivityViewHolder.mPubTestInfo1 = (TextView) aView.findViewById(R.id.item_pub_test_info1);
        aActivityViewHolder.mPubTestInfo2 = (TextView) aView.findViewById(R.id.item_pub_test_info2);
        aActivityViewHolder.mPubTestInfo3 = (TextView) aView.findViewById(R.id.item_pub_test_info3);
        aActivityViewHolder.mPubTestState = (TextView) aView.findViewById(R.id.item_pub_test_state);
        aActivityViewHolder.mPubTestJoin = (TextView) aView.findViewById(R.id.item_pub_test_join);
        aActivityViewHolder.mPubTestTime = (TextView) aView.findViewById(R.id.item_pub_test_time);
        return aActivityViewHolder;
    }
    
    /**
     * Besides the lookups, the background image is loaded here, once per inflated row, rather than
     * on every bind.
     */
    protected GuideViewHolder setGuideUpView(View aView) {
        GuideViewHolder aViewHolder = new GuideViewHolder();
        aViewHolder.mGuideImg = (ImageView) aView.findViewById(R.id.item_image);
        aViewHolder.mGuideTitle = (TextView) aView.findViewById(R.id.item_text);
        aViewHolder.mGuideViewed = (TextView) aView.findViewById(R.id.item_viewed);
        aViewHolder.mGuideLiked = (TextView) aView.findViewById(R.id.item_like);
        aViewHolder.mGuideFav = (TextView) aView.findViewById(R.id.item_fav);
        aViewHolder.mGuideShared = (TextView) aView.findViewById(R.id.item_shared);
        aViewHolder.mGuideTime = (TextView) aView.findViewById(R.id.guide_time);
        aViewHolder.mGuideItemBg = (ImageView) aView.findViewById(R.id.item_info);
        
        // 背景可以直接显示 加快滑动速度
        mImageLoader.displayImage("drawable://2130837682", aViewHolder.mGuideItemBg, options_rectangle_rod);
        return aViewHolder;
    }
    
    /**
     * Shared by "activity" and "rewardProduct" items. It sizes and loads the image, then sets the
     * title and puts content into the date view. It sets the state badge and the join/count lines
     * by type, and finally shows a relative time, with the seconds in date multiplied by 1000L to
     * get milliseconds.
     */
    protected void setActivityViewData(Object holder, Object item) {
        ActivityViewHolder aViewHolder = (ActivityViewHolder) holder;
        MessageActivityData aAct = (MessageActivityData) item;
        ViewGroup.LayoutParams lp = aViewHolder.mActivityImg.getLayoutParams();
        if (lp != null) {
            lp.width = screenWidth;
            if (aAct.imageHeight > 0 && aAct.imageWidth > 0) {
                // Multiplying before dividing keeps integer precision. With screenWidth 1080 and a
                // 600x400 image, the height is 1080*400/600 = 720; without both dimensions it
                // falls back to a 500:300 ratio, giving 648.
                lp.height = screenWidth * aAct.imageHeight / aAct.imageWidth;
            } else {
                lp.height = screenWidth * 300 / 500;
            }
        }
        aViewHolder.mActivityImg.setLayoutParams(lp);
        aViewHolder.mActivityImg.setMaxWidth(screenWidth);
        // Caps the height at 300 density-independent units, so 900 pixels at density 3.
        aViewHolder.mActivityImg.setMaxHeight((int) (300 * App.density));
        
        
        if (!TextUtils.isEmpty(aAct.image)) {
            mImageLoader.displayImage(aAct.image, aViewHolder.mActivityImg, options);
        }
        
        aViewHolder.mActivityTitle.setText(aAct.title);
        aViewHolder.mActivityDate.setText(aAct.content);
        
        // 设置状态
        if (!TextUtils.isEmpty(aAct.state)) {

            aViewHolder.mActivityState.setText(aAct.state);
            // A null stateType becomes "" because a switch on a null String throws
            // NullPointerException. Any unlisted value keeps the current background.
            switch (aAct.stateType == null ? "" : aAct.stateType) {
                case "blue":
                    aViewHolder.mActivityState.setBackgroundResource(R.drawable.bg_ad_tips_blue);
                    break;
                case "gray":
                    aViewHolder.mActivityState.setBackgroundResource(R.drawable.topiclist_item_time_bg_gary);
                    break;
                case "red":
                case "in_stock":
                    aViewHolder.mActivityState.setBackgroundResource(R.drawable.bg_ad_tips_orange);
                    break;
                case "sold_out":
                    aViewHolder.mActivityState.setBackgroundResource(R.drawable.topiclist_item_time_bg_gary);
                    break;
                default:
                    break;
            }
        }

        // rewardProduct needs at least two info entries and activity at least one; a shorter list
        // throws, and getView catches it.
        if("rewardProduct".equals(aAct.type)){
            aViewHolder.mActivityJoin.setText(aAct.info.get(0));
            // 从第3个字符到倒数第2个字符高亮
            String countText = aAct.info.get(1);
            if (!TextUtils.isEmpty(countText)) {
                SpannableString spanString = new SpannableString(countText);
                ForegroundColorSpan span = new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color.dm_main));
                // Colours from index 2 up to, but not including, the last character. For "x:123;"
                // (length 6) that is [2,5), which is "123". Text shorter than 3 characters makes
                // the end fall before the start, so setSpan throws.
                spanString.setSpan(span, 2, countText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                aViewHolder.mActivityCount.setText(spanString);
            }
        }else if("activity".equals(aAct.type)){
            aViewHolder.mActivityJoin.setText(aAct.info.get(0));
            // Cleared because activity rows can reuse a view last bound to a rewardProduct row,
            // which shares this layout.
            aViewHolder.mActivityCount.setText("");
        }
            
        // 显示的时候需要在本消息的时间基础上展示
        aViewHolder.mActivityTime
                .setText(DateTimeUtil.getIntervalDate(aAct.date * 1000L, isCh));
    }
    
    /**
     * When getPublicTest returns null, the image gets the default 500:300 height and only the time
     * is updated; the title, info lines and state are left as they were.
     */
    protected void setPublicTestViewData(Object holder, Object item) {
        PublicTestViewHolder aViewHolder = (PublicTestViewHolder) holder;
        MessageActivityData aAct = (MessageActivityData) item;
        final DmPublicTestItem publicTestItem = aAct.getPublicTest();
        ViewGroup.LayoutParams lp = aViewHolder.mPubTestImg.getLayoutParams();
        if (lp != null) {
            lp.width = screenWidth;
            if (publicTestItem != null) {
                if (publicTestItem.imageHeight > 0 && publicTestItem.imageWidth > 0) {
                    lp.height = screenWidth * publicTestItem.imageHeight / publicTestItem.imageWidth;
                } else {
                    lp.height = screenWidth * 300 / 500;
                }
            } else {
                lp.height = screenWidth * 300 / 500;
            }
        }
        aViewHolder.mPubTestImg.setLayoutParams(lp);
        aViewHolder.mPubTestImg.setMaxWidth(screenWidth);
        aViewHolder.mPubTestImg.setMaxHeight((int) (300 * App.density));
        if (publicTestItem != null) {
            if (!TextUtils.isEmpty(publicTestItem.image)) {
                mImageLoader
                        .displayImage(publicTestItem.image, aViewHolder.mPubTestImg, options_rectangle);
            } else {
                // Passing an empty URI makes the loader show the showImageForEmptyUri placeholder,
                // replacing any image left from a recycled row.
                mImageLoader.displayImage("", aViewHolder.mPubTestImg, options_rectangle);
            }
            
            aViewHolder.mPubTestTitle.setText(publicTestItem.title);
            
            aViewHolder.mPubTestInfo1.setText("提供数: " + publicTestItem.userCountLimit);
            // The gold line appears only for a positive amount, so 0 hides it with GONE and the
            // row closes the gap.
            if (publicTestItem.gold > 0) {
                aViewHolder.mPubTestInfo2.setVisibility(View.VISIBLE);
                aViewHolder.mPubTestInfo2.setText("需金币: " + publicTestItem.gold);
            } else {
                aViewHolder.mPubTestInfo2.setVisibility(View.GONE);
            }
            aViewHolder.mPubTestInfo3.setText("已申请人数: " + publicTestItem.applicantsCount);
            
            // An empty statusName is set to "" explicitly so a recycled row doesn't keep the
            // previous badge text.
            if (!TextUtils.isEmpty(publicTestItem.statusName)) {
                aViewHolder.mPubTestState.setText(publicTestItem.statusName);
            } else {
                aViewHolder.mPubTestState.setText("");
            }
            //即将开始 或 进行中 都是蓝icon
            if ("upcoming".equalsIgnoreCase(publicTestItem.status) || "experiencing".equalsIgnoreCase(publicTestItem.status)) {
                aViewHolder.mPubTestState.setBackgroundResource(R.drawable.bg_ad_tips_blue);
            } else if ("applying".equalsIgnoreCase(publicTestItem.status) || "selecting".equalsIgnoreCase(publicTestItem.status)) {
                aViewHolder.mPubTestState.setBackgroundResource(R.drawable.bg_ad_tips_orange);
            } else if ("over".equalsIgnoreCase(publicTestItem.status)) {
                aViewHolder.mPubTestState.setBackgroundResource(R.drawable.topiclist_item_time_bg_gary);
            } else {
                //默认蓝icon
                aViewHolder.mPubTestState.setBackgroundResource(R.drawable.bg_ad_tips_blue);
            }
            
            aViewHolder.mPubTestJoin.setText(publicTestItem.statusDesc);
        }
        // 显示的时候需要在本消息的时间基础上展示
        aViewHolder.mPubTestTime.setText(DateTimeUtil.getIntervalDate(aAct.date * 1000L, isCh));
    }
    
    /**
     * getGuide must return non-null, since info is dereferenced straight away; a null is caught in
     * getView. Unlike the other rows, the image here is not sized by hand.
     */
    protected void setGuideViewData(Object holder, Object item) {
        GuideViewHolder aViewHolder = (GuideViewHolder) holder;
        MessageActivityData aAct = (MessageActivityData) item;
        final ArticleInfo info = aAct.getGuide();
        
        // 屏蔽like
        aViewHolder.mGuideLiked.setVisibility(View.GONE);
        
        // FIT_CENTER with adjustViewBounds lets the view's height follow the loaded image's aspect
        // ratio.
        aViewHolder.mGuideImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        aViewHolder.mGuideImg.setAdjustViewBounds(true);
        // With no image or an empty URL, a local placeholder is set directly without going through
        // the loader.
        if (info.image == null || TextUtils.isEmpty(info.image.getUrl())) {
            aViewHolder.mGuideImg.setImageResource(R.drawable.image_placeholder_f6f5f4);
        } else {
            mImageLoader.displayImage(info.image.getUrl(), aViewHolder.mGuideImg,
                    options_rectangle_rod);
        }
        aViewHolder.mGuideTitle.setText(info.title);
        // 显示的时候需要在本消息的时间基础上展示
        aViewHolder.mGuideTime.setText(DateTimeUtil.getIntervalDate(aAct.date * 1000L, isCh));
        // Joining the number with "" passes a CharSequence; TextView.setText(int) would treat a
        // bare int as a resource id.
        aViewHolder.mGuideViewed.setText("" + info.getViewNum());
        
        aViewHolder.mGuideFav.setText("" + info.getFavoriteNum());
        aViewHolder.mGuideShared.setText(info.getShareUserCount() + "");
    }
    
    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mSubjectImg = (ImageView) aView.findViewById(R.id.subject_img);
        aViewHolder.mSubjectSawNum = (TextView) aView.findViewById(R.id.subject_saw_num);
        aViewHolder.mSubjectCollectNum = (TextView) aView.findViewById(R.id.subject_collect_num);
        aViewHolder.mSubjectShareNum = (TextView) aView.findViewById(R.id.subject_share_num);
        aViewHolder.mSubjectTime = (TextView) aView.findViewById(R.id.subject_time);
        return aViewHolder;
    }
    
    /**
     * Binds a subject row (type 0) from the SubjectList that getView takes from getSubject(). It
     * uses the same width-and-ratio sizing as activity rows, and publishedTime is converted from
     * seconds to milliseconds.
     */
    @Override
    protected void setViewData(Object holder, Object item) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        SubjectList aSubjectList = (SubjectList) item;
        ViewGroup.LayoutParams lp = aViewHolder.mSubjectImg.getLayoutParams();
        if (lp != null) {
            lp.width = screenWidth;
            if (aSubjectList.getImageHeight() > 0 && aSubjectList.getImageWidth() > 0) {
                lp.height = screenWidth * aSubjectList.getImageHeight() / aSubjectList.getImageWidth();
            } else {
                lp.height = screenWidth * 300 / 500;
            }
        }
        aViewHolder.mSubjectImg.setLayoutParams(lp);
        aViewHolder.mSubjectImg.setMaxWidth(screenWidth);
        aViewHolder.mSubjectImg.setMaxHeight((int) (300 * App.density));
        if (!TextUtils.isEmpty(aSubjectList.getImage())) {
            mImageLoader.displayImage(aSubjectList.getImage(), aViewHolder.mSubjectImg, options);
        }
        // String concatenation here also keeps setText away from the resource-id overload.
        aViewHolder.mSubjectSawNum.setText(aSubjectList.getViewNum() + "看过");
        aViewHolder.mSubjectCollectNum.setText(aSubjectList.getFavNum() + "收藏");
        aViewHolder.mSubjectShareNum.setText(aSubjectList.getShareUserCount() + "分享");
        aViewHolder.mSubjectTime.setText(DateTimeUtil.getIntervalDate(aSubjectList.getPublishedTime() * 1000L, isCh));
    }
    
    /**
     * Child views of one activity or rewardProduct row, filled by setActivityUpView and kept in
     * the row's tag.
     */
    static class ActivityViewHolder {
        
        public ImageView mActivityImg;
        
        public TextView mActivityTitle;
        
        /**
         * Shows the message content, not a date.
         */
        public TextView mActivityDate;
        
        public TextView mActivityState;
        
        public TextView mActivityJoin;
        
        public TextView mActivityCount;
        
        public TextView mActivityTime;
    }
    
    /**
     * Child views of one guide row, filled by setGuideUpView.
     */
    static class GuideViewHolder {
        
        public ImageView mGuideImg;
        
        public TextView mGuideTitle;
        
        public TextView mGuideViewed;
        
        public TextView mGuideLiked;
        
        public TextView mGuideFav;
        
        public TextView mGuideShared;
        
        public TextView mGuideTime;
        
        /**
         * Its image is loaded once in setGuideUpView and never rebound.
         */
        public ImageView mGuideItemBg;
        
    }

    /**
     * Child views of one public-test row, filled by setPublicTestUpView.
     */
    static class PublicTestViewHolder {

        public ImageView mPubTestImg;

        public TextView mPubTestTitle;

        public TextView mPubTestInfo1;

        public TextView mPubTestInfo2;

        public TextView mPubTestInfo3;

        public TextView mPubTestState;

        public TextView mPubTestJoin;

        public TextView mPubTestTime;

    }
    
    /**
     * Child views of one subject row, filled by setUpView.
     */
    static class ViewHolder {
        
        public ImageView mSubjectImg;
        
        public TextView mSubjectSawNum;
        
        public TextView mSubjectCollectNum;
        
        public TextView mSubjectShareNum;
        
        public TextView mSubjectTime;
    }
    
}
