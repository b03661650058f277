/*
 * Builds and fills the header views for five detail screens: a user profile, a brand, a store, a
 * plain tag and an activity tag. A caller first inflates one header with its get…View method,
 * which binds the widget fields, and then passes the model to the matching set…Data method.
 * Several fields such as the tab counters, the follow button and its container are shared by all
 * layouts, so each set…Data call acts on whichever header was inflated last. Tapping follow goes
 * through mOnClickListener, which sends an APIUser or APIBrand request with a request tag.
 * onProtocalSuccess turns that tag into a Handler message, and the handler restyles the button and
 * sends an "update" broadcast. setUsers and isFlingVer track touches on the horizontal author
 * strip so the host can tell a sideways drag from a vertical fling.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Brand.APIBrand;
import com.CalleTo.CalleTo.ProtocalProcess.Api.HashTag.WinnersAdapter;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.ActTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.TagFull;
import com.CalleTo.CalleTo.ProtocalProcess.Model.RelationObject;
import store.Store;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.push.Winners;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.mb.library.ui.widget.MyDialog;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.NewsDetail.NewsDetailActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.pribenex.detail.UserHeadAdapter;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.user.EditUserInfoActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.draleren.expressnews.web.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Implements ProtocalObserver to receive follow and favorite results, and View.OnClickListener for
 * the related-items "More" toggle and the medal areas.
 */
public class TagdetailHeader implements ProtocalObserver, View.OnClickListener {
    /**
     * Request tags passed to APIUser/APIBrand and echoed back as extra in onProtocalSuccess, where
     * each is mapped to a handler message (FOLLOW to 12, UNFOLLOW to 13, BRANDADDFAVORITE to 14,
     * BRANDDELFAVORITE to 15).
     */
    public static final int FOLLOW = 0;
    public static final int UNFOLLOW = 1;
    public static final int BRANDADDFAVORITE = 2;
    public static final int BRANDDELFAVORITE = 3;

    /**
     * Pixels per dp, starting at 1.0 until the constructor reads the real value. It scales the
     * 15dp medal icons and the 36dp author columns, and setActData refreshes it from the window's
     * display metrics.
     */
    private float mDensity = 1.0f;
    public ImageView mImgShare;
    private LinearLayout mWinnersLayout;
    private ListView mWinnerListView;
    ImageView mActLogo;
    TextView mTvActTagTip;
    TextView mTvActSubTitle;
    TextView mTvActTime;
    TextView mTvActDesc;
    TextView mTvActViewNum;
    TextView mTvActPostNum;
    TextView mTvActShareNum;
    TextView mShareLine;
    private TextView mTvRelatedDeals;
    private TextView mTvRecommDisCount;
    private ListView mListView;
    private TextView mTvRelatedMore;

    public RelationListAdapter mRelationGuideItemAdapter;
    private WinnersAdapter mWinnerssAdapter = null;
    /**
     * Replaced by the activity tag's own list in setActData; the winners adapter gets the new list
     * through setData.
     */
    private ArrayList<Winners> mWinners = new ArrayList<>();
    /**
     * The list the related-items adapter shows. It holds either the first relation only or all of
     * them, depending on the expand state.
     */
    private ArrayList<RelationObject> mRelationDeals = new ArrayList<>();
    /**
     * The full copy of the relations, kept so the "More" toggle can expand mRelationDeals again
     * after it was cut down to one item.
     */
    private ArrayList<RelationObject> mRelationDealsTemp = new ArrayList<>();

    private TextView mTvUserName;
    private TextView mFollowBt;
    private CircleImageView mUserPic;
    /**
     * True when the shown user or brand is followed. A tap then opens the unfollow dialog instead
     * of sending a follow request, and the handler flips it after each successful request.
     */
    private boolean followfalg;    //是否关注
    /**
     * Assigned only when a profile other than the logged-in user's is bound. The follow-success
     * message reads it to choose between "Friends" and "Followed".
     */
    private boolean IsFollowingMe;    // 是否同时为粉丝
    private Context mContext;
    private TextView tab1_name;
    private TextView tab2_name;
    private TextView tab3_name;
    private TextView tab4_name;
    public LinearLayout mLinFollow;
    public LinearLayout mLinFans;
    public LinearLayout mLinLike;
    public LinearLayout mLinRelated;
    private LinearLayout tab4_view;

    private View tagHeaderView;
    private View userProfileHeaderView;
    private View brandHeaderView;
    private View storeHeaderView;
    private View activityTagHeaderView;

    private TextView tab1_num;
    private TextView tab2_num;
    private TextView tab3_num;
    private TextView tab4_num;
    private TextView tab4_line;
    private TextView mScore;
    private RelativeLayout mAddLin;
    private ImageView mAddIcon;
    private TextView mTvBrandDesc;
    private ImageView mBrandIcon;
    private TextView mTvDescription;
    /**
     * Holds 0 for another user's profile, 1 for a brand and 2 for the logged-in user's own
     * profile. The follow tap and the unfollow dialog both switch on it, and store or tag headers
     * leave whatever value was set last.
     */
    private int viewflagu_b;//是哪一个界面
    private APIUser apiUser;
    private APIBrand apiBrand;
    private Activity mActivity;
    private TextView mAuthorsDesc;

    public void setIsChinese(Boolean isChinese) {
        this.mIsChinese = isChinese;
    }

    /**
     * Defaults to false, so labels are English unless setIsChinese runs before set…Data. The
     * profile tab names and the dialog text read SetUtils.isSetChLanguage instead.
     */
    private boolean mIsChinese;

    /**
     * Builds four image-loading configurations, each showing one placeholder while loading, on
     * failure and for an empty URL. RGB_565 uses two bytes per pixel instead of four, and both
     * memory and disk caching are on.
     */
    public TagdetailHeader(Context mContext, Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        //显示图片的配置
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.account_avatar)
                .showImageOnFail(R.drawable.account_avatar)
                .showImageForEmptyUri(R.drawable.account_avatar) //url为空时显示空图
                .build();
        optionsbrand = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.brand_icon)
                .showImageOnFail(R.drawable.brand_icon)
                .showImageForEmptyUri(R.drawable.brand_icon) //url为空时显示空图
                .build();
        optionstore = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.dealmoonshow_d)
                .showImageOnFail(R.drawable.dealmoonshow_d)
                .showImageForEmptyUri(R.drawable.dealmoonshow_d) //url为空时显示空图
                .build();
        iconRefOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .showImageOnLoading(R.drawable.detail_refresh_press)
                .showImageOnFail(R.drawable.detail_refresh_press)
                .showImageForEmptyUri(R.drawable.detail_refresh_press) //url为空时显示空图
                .build();
        // Every displayImage call in this class goes through this shared loader instance, except
        // the medal icons, which fetch it again.
        mImageLoader = ImageLoader.getInstance();
        this.apiUser = new APIUser(mContext);
        this.apiBrand = new APIBrand(mContext);

        // Display density from the resources, used for dp-to-pixel sizing before any data is
        // bound.
        mDensity = mActivity.getResources().getDisplayMetrics().density;
        // Created once and bound to the initial empty mWinners list, so getActivityTagView can
        // attach the same adapter however many times it inflates.
        mWinnerssAdapter = new WinnersAdapter(mActivity, mWinners);
    }

    /**
     * 获取用户的view
     */
    public View getUserProfileHeaderView() {
        // Inflated with a null parent, so the root's layout_ attributes are not applied until the
        // caller attaches the view somewhere.
        userProfileHeaderView = LayoutInflater.from(mContext).inflate(R.layout.userprofileheaderview, null);
        mUserPic = (CircleImageView) userProfileHeaderView.findViewById(R.id.user_icon);
        tab1_name = (TextView) userProfileHeaderView.findViewById(R.id.tab1_name);
        tab2_name = (TextView) userProfileHeaderView.findViewById(R.id.tab2_name);
        tab3_name = (TextView) userProfileHeaderView.findViewById(R.id.tab3_name);
        tab4_name = (TextView) userProfileHeaderView.findViewById(R.id.tab4_name);

        // The medal container is found only here, so setUserProfileViewData needs this method to
        // have run first.
        mMedalsLayout = (LinearLayout) userProfileHeaderView.findViewById(R.id.item_medals_layout);
        // Only the shared counters and follow widgets are bound for a profile. finviewbyid2 is not
        // called, so mImgShare and mAuthorsDesc keep whatever an earlier header set.
        finviewbyid(userProfileHeaderView);
        return userProfileHeaderView;
    }

    /**
     * 获取品牌的view
     */
    public View getBrandHeaderView() {
        // The brand header binds the related section, logo and description, then both helpers. The
        // helpers set separate fields, so their order does not matter.
        brandHeaderView = LayoutInflater.from(mContext).inflate(R.layout.brandheaderview, null);
        mLinRelated = (LinearLayout) brandHeaderView.findViewById(R.id.lin_related);
        mBrandIcon = (ImageView) brandHeaderView.findViewById(R.id.user_icon);
        mTvBrandDesc = (TextView) brandHeaderView.findViewById(R.id.brand_des);
        // Binds the share icon and the author description that setBrandViewData fills.
        finviewbyid2(brandHeaderView);
        finviewbyid(brandHeaderView);
        return brandHeaderView;
    }

    /**
     * 获取店铺的view
     */
    public View getStoreHeaderView() {
        // Same binding as the brand header, except there is no brand description view.
        storeHeaderView = LayoutInflater.from(mContext).inflate(R.layout.storeheaderview, null);
        mLinRelated = (LinearLayout) storeHeaderView.findViewById(R.id.lin_related);
        mBrandIcon = (ImageView) storeHeaderView.findViewById(R.id.user_icon);
        finviewbyid(storeHeaderView);
        finviewbyid2(storeHeaderView);
        return storeHeaderView;
    }

    public View getTagView() {
        // mTvDescription is found only in this layout, so setTagViewData depends on this getter
        // having run.
        tagHeaderView = LayoutInflater.from(mContext).inflate(R.layout.tagheaderview, null);
        mLinRelated = (LinearLayout) tagHeaderView.findViewById(R.id.lin_related);
        mTvDescription = (TextView) tagHeaderView.findViewById(R.id.description_name);
        finviewbyid(tagHeaderView);
        finviewbyid2(tagHeaderView);
        return tagHeaderView;
    }


    /**
     * This layout binds its own tab4_num and tab4_line and does not call finviewbyid. The follow
     * button, tab1_num and mTvRelatedDeals therefore stay bound to an earlier header.
     */
    public View getActivityTagView() {
        activityTagHeaderView = LayoutInflater.from(mContext).inflate(R.layout.activitytagheadview, null);
        tab4_num = (TextView) activityTagHeaderView.findViewById(R.id.tab4_num);
        tab4_line = (TextView) activityTagHeaderView.findViewById(R.id.tab4_line);

        mActLogo = (ImageView) activityTagHeaderView.findViewById(R.id.act_logo);
        mTvActTagTip = (TextView) activityTagHeaderView.findViewById(R.id.act_tag_tip);
        mTvActSubTitle = (TextView) activityTagHeaderView.findViewById(R.id.act_tag_subtitle);
        mTvActTime = (TextView) activityTagHeaderView.findViewById(R.id.act_time);
        mTvActDesc = (TextView) activityTagHeaderView.findViewById(R.id.act_description);
        mTvActViewNum = (TextView) activityTagHeaderView.findViewById(R.id.act_viewnum);
        mTvActPostNum = (TextView) activityTagHeaderView.findViewById(R.id.act_postnum);
        mTvActShareNum = (TextView) activityTagHeaderView.findViewById(R.id.act_sharenum);
        mShareLine = (TextView) activityTagHeaderView.findViewById(R.id.share_line);
        mWinnersLayout = (LinearLayout) activityTagHeaderView.findViewById(R.id.winners_layout);
        mWinnerListView = (ListView) activityTagHeaderView.findViewById(R.id.winner_listview);
        // Reuses the adapter built in the constructor, so rows set by setActData show in whichever
        // inflated copy is current.
        mWinnerListView.setAdapter(mWinnerssAdapter);

        mTvRelatedMore = (TextView) activityTagHeaderView.findViewById(R.id.tv_related_more);
        mTvRecommDisCount = (TextView) activityTagHeaderView.findViewById(R.id.recommend_disCount);

        mListView  = (ListView) activityTagHeaderView.findViewById(R.id.lv_RelatedDiscount);
        // A new adapter is made for each inflation, wrapping mRelationDeals. setActData later cuts
        // that list down and hands it over again with setDatas.
        mRelationGuideItemAdapter = new RelationListAdapter(mContext, mRelationDeals);
        mListView.setAdapter(mRelationGuideItemAdapter);
        return activityTagHeaderView;
    }

    /**
     * Sizes the winners list to fit all its rows, because a list laid out inside a scrolling
     * header would otherwise show only part of them. Each row is built with no recycled view and
     * measured with a 0 spec, which is UNSPECIFIED. The measured heights are then summed; for
     * example, 3 rows of 120 px give a 360 px list.
     */
    public void setHeight() {
        int lvHeight = 0;
        int count = mWinnerssAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View temp = mWinnerssAdapter.getView(i, null, mWinnerListView);
            temp.measure(0, 0);
            int height = temp.getMeasuredHeight();
            lvHeight = lvHeight + height;
        }
        // Casting to LinearLayout.LayoutParams requires the list's parent in the layout to be a
        // LinearLayout; any other parent would throw ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mWinnerListView.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = lvHeight;
        mWinnerListView.setLayoutParams(lp);
    }

    /**
     * Uses the same row-summing measurement as setHeight for the related-items list. It runs after
     * every collapse or expand so the list height follows the one-item or full view.
     */
    public void setRelatoinHeight() {
        int lvHeight = 0;
        int count = mRelationGuideItemAdapter.getCount();
        for (int i= 0; i < count ;i ++) {
            View temp = mRelationGuideItemAdapter.getView(i, null, mListView);
            temp.measure(0, 0);
            int height = temp.getMeasuredHeight();
            lvHeight = lvHeight + height;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mListView.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = lvHeight;
        mListView.setLayoutParams(lp);
    }

    /**
     * Requires getActivityTagView to have run, since every widget used here comes from that
     * layout.
     */
    public void setActData(ActTag mActTag) {
        // The field now refers to the tag's own list. A null or empty list hides the whole winners
        // section without touching the adapter.
        mWinners = mActTag.getWinners();
        if (mWinners != null && mWinners.size() > 0) {
            mWinnerssAdapter.setData(mWinners);
            mWinnerssAdapter.notifyDataSetChanged();
            setHeight();
            mWinnersLayout.setVisibility(View.VISIBLE);
        }else {
            mWinnersLayout.setVisibility(View.GONE);
        }
        mImageLoader.displayImage(mActTag.getLogo(), mActLogo, optionstore);

        // Re-reads density from the window's default display, which also gives the screen width
        // used to size the logo banner below.
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        int width = dm.widthPixels;
        // Logo banner spans the full screen width at two fifths of it in height. For example, 1080
        // px wide gives 1080 * 2 / 5 = 432 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width * 2 / 5);
        // The tip is always made visible. Text and color change only when a state string is
        // present, and a stateType other than blue, gray or red keeps the current background.
        mTvActTagTip.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mActTag.getState())) {
            mTvActTagTip.setText(mActTag.getState());
            switch (mActTag.getStateType()) {
                case "blue":
                    mTvActTagTip.setBackgroundResource(R.color.blue_total_tab_top_line1);
                    break;
                case "gray":
                    mTvActTagTip.setBackgroundResource(R.color.blue_bottom_tab_top_line2);
                    break;
                case "red":
                    mTvActTagTip.setBackgroundResource(R.color.color_ff4565);
                    break;
            }
        }
        mActLogo.setLayoutParams(lp);
        // The end time is in seconds. The L suffix makes the product a long, so values past about
        // 2,147,483 seconds don't overflow int. The date is formatted as year-month-day and split
        // on "-", giving year, month and day at indexes 0 to 2.
        String[] str = DateTimeUtil.getSubCurrentTime(mActTag.getEndTime() * 1000L, "yyyy-MM-dd").split("-");
        if (mIsChinese) {
            mTvActTime.setText("截止日期：" + str[0] + "年" + str[1] + "月" + str[2] + "日");
            tab4_num.setText(mActTag.getGuideNum() + " 篇文章");
            mTvActViewNum.setText(mActTag.getViewNum() + "看过");
            mTvActPostNum.setText(mActTag.getPostNum() + "晒货");
            int share_num = mActTag.getShareNum();
            // The share count and its separator line appear only for a positive count, so zero
            // shares leaves no gap.
            if (share_num > 0) {
                mShareLine.setVisibility(View.VISIBLE);
                mTvActShareNum.setVisibility(View.VISIBLE);
                mTvActShareNum.setText(share_num + "分享");
            } else {
                mTvActShareNum.setVisibility(View.GONE);
                mShareLine.setVisibility(View.GONE);
            }
            mTvRecommDisCount.setText("推荐折扣与攻略");
            mTvRelatedMore.setText("展开更多");
        } else {
            mTvActTime.setText("End date: " + str[0] + "/" + str[1] + "/" + str[2]);
            tab4_num.setText(mActTag.getGuideNum() + " articles");
            mTvActViewNum.setText(mActTag.getViewNum() + " views");
            mTvActPostNum.setText(mActTag.getPostNum() + " posts");
            int share_num = mActTag.getShareNum();
            if (share_num > 0) {
                mShareLine.setVisibility(View.VISIBLE);
                mTvActShareNum.setVisibility(View.VISIBLE);
                mTvActShareNum.setText(share_num + " share");
            } else {
                mTvActShareNum.setVisibility(View.GONE);
                mShareLine.setVisibility(View.GONE);
            }
            mTvRecommDisCount.setText("Related Deals & Guides");
            mTvRelatedMore.setText("More");
        }
        // The article count and its line are shown only when the tag has at least one guide.
        if (mActTag.getGuideNum() > 0) {
            tab4_num.setVisibility(View.VISIBLE);
            tab4_line.setVisibility(View.VISIBLE);
        } else {
            tab4_num.setVisibility(View.GONE);
            tab4_line.setVisibility(View.GONE);
        }
        mTvActSubTitle.setText(mActTag.getSubTitle());
        mActTag.getDescription().length();
        mTvActDesc.setText(mActTag.getDescription());

        mTvRelatedMore.setOnClickListener(this);
        // Copies the relations into the displayed list. addAll throws NullPointerException if
        // getRelations returns null.
        mRelationDeals.clear();
        mRelationDeals.addAll(mActTag.getRelations());

        mRelationDealsTemp.clear();
        mRelationDealsTemp.addAll(mRelationDeals);

        // Handles three cases. With none, the heading and "More" are hidden. With more than one,
        // the list is cut to the first item and "More" is shown; for example, 4 relations show 1
        // row while mRelationDealsTemp keeps all 4. With exactly one, it is shown alone with no
        // "More".
        if (mRelationDeals.size() < 1) {
            mTvRecommDisCount.setVisibility(View.GONE);
            mTvRelatedMore.setVisibility(View.GONE);
        } else if (mRelationDeals.size() > 1) {
            mTvRecommDisCount.setVisibility(View.VISIBLE);
            mRelationDeals.clear();
            mRelationDeals.add(mRelationDealsTemp.get(0));
            mTvRelatedMore.setVisibility(View.VISIBLE);
        } else {
            mTvRecommDisCount.setVisibility(View.VISIBLE);
            mTvRelatedMore.setVisibility(View.GONE);
        }
        mRelationGuideItemAdapter.setDatas(mRelationDeals);
        mRelationGuideItemAdapter.notifyDataSetChanged();
        setRelatoinHeight();
        // Looks up the clicked position in the tag's full relations list. The displayed list is
        // always either its first element or all of it, so the index lines up.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RelationObject mRelationObject = null;
                if (mActTag.getRelations() != null) {
                    mRelationObject = mActTag.getRelations().get(position);
                }
                if (mRelationObject != null) {
                    // The generic object is serialized to JSON and parsed back to turn it into the
                    // typed model. "guide" opens the article screen with its id and object, "deal"
                    // opens the news detail with its dealId, and any other type is ignored.
                    if ("guide".equals(mRelationObject.type)) {
                        ArticleInfo guide = JSON.parseObject(JSON.toJSONString(mRelationObject.object), ArticleInfo.class);
                        Intent i = new Intent(mContext, GuideDetailActivity.class);
                        i.putExtra("guideid", guide.getId());
                        i.putExtra("guide", guide);
                        mActivity.startActivity(i);
                    } else if("deal".equals(mRelationObject.type)){
                        Deal deal = JSON.parseObject(JSON.toJSONString(mRelationObject.object), Deal.class);
                        Intent aIntent = new Intent(mActivity, NewsDetailActivity.class);
                        aIntent.putExtra("dealId", deal.dealId);
                        mActivity.startActivity(aIntent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The "More" toggle checks the current size. One item means collapsed, so it restores the
        // full copy and hides the button. More than one item cuts the list back to the first.
        // Since expanding hides the button, the list stays expanded until setActData runs again.
        switch (view.getId()) {
            case R.id.tv_related_more:
                if (mRelationDeals.size() == 0) {
                    mTvRelatedMore.setVisibility(View.GONE);
                } else {
                    mTvRelatedMore.setVisibility(View.VISIBLE);
                    if (mRelationDeals.size() == 1) {
                        mTvRelatedMore.setVisibility(View.GONE);
                        mRelationDeals.clear();
                        mRelationDeals.addAll(mRelationDealsTemp);
                        mRelationGuideItemAdapter.setDatas(mRelationDeals);
                        mRelationGuideItemAdapter.notifyDataSetChanged();
                        setRelatoinHeight();
                    } else if (mRelationDeals.size() > 1) {//推荐的条数 多于1
                        mTvRelatedMore.setVisibility(View.VISIBLE);
                        mRelationDeals.clear();
                        mRelationDeals.add(mRelationDealsTemp.get(0));
                        mRelationGuideItemAdapter.setDatas(mRelationDeals);
                        mRelationGuideItemAdapter.notifyDataSetChanged();
                        setRelatoinHeight();
                    }
                }
                break;
            // Both medal layout ids open the medal page URL stored in settings in the in-app web
            // view. Nothing happens when no URL is stored.
            case R.id.medals_short_layout:
            case R.id.medals_layout:
                String medalUrl = SetUtils.getUserMedalUrl(mActivity);
                if (!TextUtils.isEmpty(medalUrl)) {
                    ForwardUtils.forward2InsideWeb("", medalUrl, mActivity);
                }
                break;
        }
    }

    /**
     * Binds the counters and follow widgets shared by the profile, brand, store and tag layouts.
     * An id missing from the given layout leaves its field null, and the matching set…Data call
     * would then fail when it uses it.
     */
    private void finviewbyid(View v) {
        tab1_num = (TextView) v.findViewById(R.id.tab1_num);
        tab2_num = (TextView) v.findViewById(R.id.tab2_num);
        mBack = (ImageView) v.findViewById(R.id.back);
        mScore = (TextView) v.findViewById(R.id.score);
        tab3_num = (TextView) v.findViewById(R.id.tab3_num);
        tab4_num = (TextView) v.findViewById(R.id.tab4_num);
        tab4_view = (LinearLayout) v.findViewById(R.id.tab4_view);
        mTvUserName = (TextView) v.findViewById(R.id.username);
        mFollowBt = (TextView) v.findViewById(R.id.follow_bt);
        mTvRelatedDeals = (TextView) v.findViewById(R.id.tv_related_deals);
        mAddLin = (RelativeLayout) v.findViewById(R.id.add_lin);
        mAddIcon = (ImageView) v.findViewById(R.id.add_icon);
        mLinFollow = (LinearLayout) v.findViewById(R.id.lin_2);
        mLinFans = (LinearLayout) v.findViewById(R.id.lin_3);

    }

    /**
     * Also sets the share icon image, so every layout passed here must contain right_img, or
     * setImageResource throws NullPointerException.
     */
    private void finviewbyid2(View v) {
        mImgShare = (ImageView) v.findViewById(R.id.right_img);
        mImgShare.setImageResource(R.drawable.title_share);
        mAuthorsDesc = (TextView) v.findViewById(R.id.authorsDesc);

    }

    /**
     * Needs getStoreHeaderView to have run first. The logo uses the store placeholder, and the
     * counters and author strip come from the shared helpers.
     */
    public void setStoreViewData(Store store) {
        mImageLoader.displayImage(store.getLogoUrl(), mBrandIcon, optionstore);
        setNumText(store.getViewNum(), store.getPostNum(), store.getGuideNum());
        this.mTvUserName.setText(store.getName());
        mAuthorsDesc.setText(store.getAuthorsDesc());
        setUsers(storeHeaderView,store.getAuthor(),store.getAuthorNum());
    }

    /**
     * The view count is labeled as followers ("following"), and the guides row shows only when the
     * guide count is positive.
     */
    private void setNumText(int view, int post, int guides) {
        if (mIsChinese) {
            tab4_num.setText(guides + "篇文章");
            tab2_num.setText(view + "人关注");
            tab1_num.setText(post + "个晒货");
            mTvRelatedDeals.setText("相关折扣");
        } else {
            tab4_num.setText(guides + " guides");
            tab2_num.setText(view + " following");
            tab1_num.setText(post + " posts");
            mTvRelatedDeals.setText("Related Deals");
        }
        if (guides > 0) {
            tab4_view.setVisibility(View.VISIBLE);
        } else {
            tab4_view.setVisibility(View.GONE);
        }
    }

    /**
     * Needs getTagView to have run first, because mTvDescription is bound only there. An empty
     * description hides its view instead of showing blank text.
     */
    public void setTagViewData(TagFull tagFull) {
        if (mIsChinese) {
            tab4_num.setText(tagFull.getGuideNum() + "篇文章");
            tab2_num.setText(tagFull.getViewNum() + "人看过");
            tab1_num.setText(tagFull.getPostNum() + "个晒货");
            mTvRelatedDeals.setText("相关折扣");
        } else {
            tab4_num.setText(tagFull.getGuideNum() + " guides");
            tab2_num.setText(tagFull.getViewNum() + " views");
            tab1_num.setText(tagFull.getPostNum() + " posts");
            mTvRelatedDeals.setText("Related Deals");
        }
        if (tagFull.getGuideNum() > 0) {
            tab4_view.setVisibility(View.VISIBLE);
        } else {
            tab4_view.setVisibility(View.GONE);
        }
        this.mTvUserName.setText(tagFull.getTitle());
        if (TextUtils.isEmpty(tagFull.getDescription())) {
            mTvDescription.setVisibility(View.GONE);
        } else {
            mTvDescription.setVisibility(View.VISIBLE);
            mTvDescription.setText(tagFull.getDescription());
        }
        mAuthorsDesc.setText(tagFull.getAuthorsDesc());
        setUsers(tagHeaderView,tagFull.getAuthor(),tagFull.getAuthorNum());
    }

    public ImageLoader mImageLoader;
    /**
     * Avatar placeholder options; optionsbrand, optionstore and iconRefOptions below do the same
     * for brand logos, store and activity logos, and medal icons.
     */
    protected DisplayImageOptions options;
    protected DisplayImageOptions optionsbrand;
    protected DisplayImageOptions optionstore;
    protected DisplayImageOptions iconRefOptions;

    String username;
    /**
     * Public so the host can attach its own back action once finviewbyid has bound it.
     */
    public ImageView mBack;
    private LinearLayout mMedalsLayout;

    /**
     * Counters are set as bare numbers, with their labels in the tab name views, unlike the brand,
     * store and tag headers. The labels follow SetUtils.isSetChLanguage, while the follow button
     * follows mIsChinese.
     */
    public void setUserProfileViewData(UserInfo userInfo) {
        mImageLoader.displayImage(userInfo.getAvatar(), mUserPic, options);
        tab1_num.setText(userInfo.getPostNum() + "");
        tab2_num.setText(userInfo.getFollowNum() + "");
        tab3_num.setText(userInfo.getFansNum() + "");
        tab4_num.setText(userInfo.getGuideNum() + "");
        tab4_name.setText(SetUtils.isSetChLanguage(mContext) ? "文章" : "Articles");
        if (userInfo.getGuideNum() > 0) {
            tab4_view.setVisibility(View.VISIBLE);
        } else {
            tab4_view.setVisibility(View.GONE);
        }
        tab1_name.setText(SetUtils.isSetChLanguage(mContext) ? "晒货" : "Posts");
        tab2_name.setText(SetUtils.isSetChLanguage(mContext) ? "关注" : "Following");
        tab3_name.setText(SetUtils.isSetChLanguage(mContext) ? "粉丝" : "Followers");

        username = userInfo.getName();

        // The logged-in user's own profile turns the button into "Edit Info" and sets the mode to
        // 2, so a tap opens the edit screen instead of following.
        if (UserHelp.isLogin(mContext) && userInfo.getId().equals(UserHelp.getUserId(mContext))) {
            mFollowBt.setText(mIsChinese ? "编辑资料" : "Edit Info");
            viewflagu_b = 2;//自己的
            mFollowBt.setTextColor(0xFFFF2A00);
            mAddIcon.setVisibility(View.GONE);
            mAddLin.setBackgroundResource(R.drawable.pribenex_list_newmsg_bg);
        } else {
            // IsFollowingMe is set from each bound profile, so only a user who follows back
            // shows "Friends" once followed.
            IsFollowingMe = userInfo.getIsFollowingMe();
            // Checks in order: mutual follow gives "Friends", followed alone gives "Followed", and
            // otherwise an active "Follow" button with a white label on a solid background.
            if (userInfo.getIsFollowingMe() && userInfo.getIsFollowed()) {
                followfalg = true;//已关注并且同时关注我
                mFollowBt.setText(mIsChinese ? "相互关注" : "Friends");
                mFollowBt.setTextColor(0xFF666666);
                mAddIcon.setImageResource(R.drawable.add_followme_icon);
                mAddLin.setBackgroundResource(R.drawable.pribenex_list_newmsg_no_bg);
            } else if (userInfo.getIsFollowed()) {//是否关注
                followfalg = true;//已关注
                mFollowBt.setText(mIsChinese ? "已关注" : "Followed");
                mFollowBt.setTextColor(0xFF666666);
                mAddIcon.setImageResource(R.drawable.add_ok_icon);
                mAddLin.setBackgroundResource(R.drawable.pribenex_list_newmsg_no_bg);
            } else {
                followfalg = false;//未关注
                mFollowBt.setText(mIsChinese ? "关注" : "Follow");
                mFollowBt.setTextColor(0xFFFFFFFF);
                mAddIcon.setImageResource(R.drawable.follow_plus_write);
                mAddLin.setBackgroundResource(R.drawable.pribenex_list_follow_bg_solid);
            }
            viewflagu_b = 0;//关注用户的
        }
        Drawable img;
        // A VIP gets the VIP badge with no level text. Anyone else gets the level badge and their
        // level text. setBounds is needed because setCompoundDrawables draws nothing for a
        // drawable without bounds.
        if (userInfo.getVip()) {
            img = mActivity.getResources().getDrawable(R.drawable.belvonor_vip);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        } else {
            img = mActivity.getResources().getDrawable(R.drawable.belvonor_lv);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mScore.setText(userInfo.getLevel());
        }
        /******左侧添加标签图像 setCompoundDrawables(Drawable left,Drawable top,Drawable right,Drawable bottom)*/
        mScore.setCompoundDrawables(img, null, null, null);
        this.mTvUserName.setText(username);
        // mAddLin gets the profile id for follow actions. The following and fans blocks and the
        // score each get a mUserClick carrying the whole UserInfo.
        mAddLin.setOnClickListener(new mOnClickListener(userInfo.getId()));
        mLinFollow.setOnClickListener(new mUserClick(userInfo));
        mLinFans.setOnClickListener(new mUserClick(userInfo));
        mScore.setOnClickListener(new mUserClick(userInfo));
        // Clears the icons from any earlier bind so repeated calls do not stack duplicate medals.
        mMedalsLayout.removeAllViews();
        if (userInfo != null) {
            mMedalsLayout.setOnClickListener(this);
            ArrayList<Medal> medals = userInfo.getMedals();
            if ((medals != null) && medals.size() > 0) {
                mMedalsLayout.setVisibility(View.VISIBLE);
                int j = medals.size();
                for (int i = 0; i < j; i++) {
                    try {
                        ImageView imageView = new ImageView(mActivity);
                        // Each medal is a 15dp square with a 4dp left margin. At density 2.0 that
                        // is 30 px with an 8 px margin.
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int) (15 * mDensity), (int) (15 * mDensity));
                        if (i == 0) {
                            llp.leftMargin = (int) (4 * mDensity);
                        } else {
                            llp.leftMargin = (int) (4 * mDensity);
                        }
                        mMedalsLayout.addView(imageView, llp);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String medalUrl = SetUtils.getUserMedalUrl(mActivity);
                                if (!TextUtils.isEmpty(medalUrl)) {
                                    ForwardUtils.forward2InsideWeb("", medalUrl, mActivity);
                                }
                            }
                        });
                        // Loads the medal's 3x mini icon with the medal placeholder. A failure in
                        // one medal is caught and printed so the rest still render.
                        ImageLoader.getInstance().displayImage(medals.get(i).miniIconUrl3x, imageView, iconRefOptions);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mMedalsLayout.setVisibility(View.GONE);
            }
        } else {
            mMedalsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the brand mode to 1, and the title uses the English name, falling back to the Chinese
     * one when it is empty.
     */
    public void setBrandViewData(Brand brand) {
        mImageLoader.displayImage(brand.getLogoUrl(), mBrandIcon, optionsbrand);
        if (mIsChinese) {
            tab2_num.setText(brand.getLikeNum() + "人关注");
            tab3_num.setText(brand.getViewNum() + "人看过");
            tab4_num.setText(brand.getGuideNum() + "篇文章");
            tab1_num.setText(brand.getPostNum() + "个晒货");
        } else {
            tab2_num.setText(brand.getLikeNum() + " following");
            tab3_num.setText(brand.getViewNum() + " views");
            tab4_num.setText(brand.getGuideNum() + " guides");
            tab1_num.setText(brand.getPostNum() + " posts");
        }

        if (brand.getGuideNum() > 0) {
            tab4_view.setVisibility(View.VISIBLE);
        } else {
            tab4_view.setVisibility(View.GONE);
        }
        mTvUserName.setText(!TextUtils.isEmpty(brand.getTitleEn()) ? brand.getTitleEn() : brand.getTitleCn());
        if (brand.getIsLike()) {
            followfalg = true;//已关注
            mFollowBt.setText(mIsChinese ? "已关注" : "Followed");
            mFollowBt.setTextColor(0xFF666666);
            mAddIcon.setImageResource(R.drawable.add_ok_icon);
            mAddLin.setBackgroundResource(R.drawable.pribenex_list_newmsg_no_bg);
        } else {
            followfalg = false;//未关注
            mFollowBt.setText(mIsChinese ? "关注" : "Follow");
            mAddIcon.setVisibility(View.VISIBLE);
            mFollowBt.setTextColor(0xffffffff);
            mAddIcon.setImageResource(R.drawable.follow_plus_write);
            mAddLin.setBackgroundResource(R.drawable.pribenex_list_follow_bg_solid);
        }
        mTvRelatedDeals.setText(mIsChinese ? "相关折扣" : "Related Deals");
        viewflagu_b = 1;//关注品牌的
        mAddLin.setOnClickListener(new mOnClickListener(brand.getId()));
        //品牌简介
        mAuthorsDesc.setText(brand.getAuthorsDesc());
        setUsers(brandHeaderView,brand.getAuthor(),brand.getAuthorNum());
    }


    /**
     * Opens the follow lists or the credit rules page for the bound user. The list screen gets the
     * user id and name, with type 1 for following (lin_2) and 0 for followers (lin_3). The score
     * opens a web page titled with the credit level rules.
     */
    private class mUserClick implements View.OnClickListener {
        private UserInfo userInfo;

        public mUserClick(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, FansListActivity.class);
            intent.putExtra("id", userInfo.getId());
            intent.putExtra("username", userInfo.getName());
            switch (v.getId()) {
                case R.id.lin_2:
                    intent.putExtra("type", 1);
                    mActivity.startActivity(intent);
                    break;
                case R.id.lin_3:
                    intent.putExtra("type", 0);
                    mActivity.startActivity(intent);
                    break;
                case R.id.score:
                {
                    KLog.i("lv点击++++++++++");
                    Intent aIntent = new Intent(mActivity, WebViewActivity.class);
                    aIntent.putExtra("url", "http://m.shop.example/show/credits");
                    aIntent.putExtra("title", "积分等级规则");
                    mActivity.startActivity(aIntent);
                }
                break;
            }

        }

    }

    /**
     * Follow tap handler carrying the user or brand id. A logged-out user is sent to the login
     * screen sliding in from the bottom. A logged-in user either gets the unfollow dialog or a
     * follow request, depending on followfalg and the mode.
     */
    class mOnClickListener implements View.OnClickListener {
        String id;

        public mOnClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_lin:
                    if (UserHelp.isLogin(mActivity)) {
                        switch (viewflagu_b) {
                            case 0:
                                if (followfalg) {
                                    showDialog(id);
                                } else {
                                    // The FOLLOW tag comes back as extra in onProtocalSuccess,
                                    // which turns it into handler message 12.
                                    apiUser.addUserFollow(id, TagdetailHeader.this, FOLLOW);
                                }
                                break;
                            case 1:
                                if (followfalg) {
                                    showDialog(id);
                                } else {
                                    // BRANDADDFAVORITE comes back as extra and becomes handler
                                    // message 14.
                                    apiBrand.addLikeBrand(id, TagdetailHeader.this, BRANDADDFAVORITE);
                                }
                                break;
                            case 2:
                                mActivity.startActivity(new Intent(mActivity, EditUserInfoActivity.class));
                                break;
                        }
                    } else {
                        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                        mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Confirming sends the unfollow request for the current mode, tagged UNFOLLOW or
     * BRANDDELFAVORITE so the handler can restyle the button afterwards. Cancel does nothing. The
     * message, title and button labels follow the language setting, and mode 2 sets no message.
     */
    public void showDialog(final String id) {
        MyDialog myDialog = new MyDialog(mActivity) {
            @Override
            public void setconfirm() {
                switch (viewflagu_b) {
                    case 0:
                        apiUser.unUserFollow(id, TagdetailHeader.this, UNFOLLOW);
                        setContent(SetUtils.isSetChLanguage(mActivity) ? "确认取消关注该用户吗？" : "Are you sure to unfollow this user?");
                        break;
                    case 1:
                        apiBrand.delLikeBrand(id, TagdetailHeader.this, BRANDDELFAVORITE);
                        setContent(SetUtils.isSetChLanguage(mActivity) ? "确认取消关注该品牌吗？" : "Are you sure to unfollow this brand?");
                        break;
                }
            }

            @Override
            public void setcancle() {

            }
        };
        switch (viewflagu_b) {
            case 0://用户
                myDialog.setContent(SetUtils.isSetChLanguage(mActivity) ? "确认取消关注该用户吗？" : "Are you sure to unfollow this user?");
                break;
            case 1://品牌
                myDialog.setContent(SetUtils.isSetChLanguage(mActivity) ? "确认取消关注该品牌吗？" : "Are you sure to unfollow this brand?");
                break;

        }

        myDialog.setTitle(SetUtils.isSetChLanguage(mActivity) ? mActivity.getResources().getString(R.string.belvonor_dialog_title) : mActivity.getResources().getString(R.string.belvonor_dialog_title_en));
        myDialog.settv_confirm(SetUtils.isSetChLanguage(mActivity) ? "确定" : "Unfollow");
        myDialog.settv_cancle(SetUtils.isSetChLanguage(mActivity) ? "取消" : "Cancel");
        myDialog.showDialog();
    }

    /**
     * Errors and progress are ignored, so a failed request leaves the button in its previous
     * state.
     */
    @Override
    public void onProtocalError(Object errorCode, Object extra) {
    }

    @Override
    public void onProtocalProcess(Object ratio) {
    }

    /**
     * Handler made with the no-argument constructor, so it is bound to the looper of the thread
     * that builds this object. API results reach the views through it. After any message,
     * including unknown codes, it sends an "update" broadcast that only receivers holding the
     * named permission get.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    // Follow success shows "Friends" when the profile already follows the user
                    // back, otherwise "Followed", and marks the item as followed.
                    if (IsFollowingMe) {
                        mFollowBt.setText(mIsChinese ? "相互关注" : "Friends");
                        mAddIcon.setImageResource(R.drawable.add_followme_icon);
                    } else {
                        mFollowBt.setText(mIsChinese ? "已关注" : "Followed");
                        mAddIcon.setImageResource(R.drawable.add_ok_icon);
                    }
                    followfalg = true;
                    tab3_num.setText(tab3_num.getText().toString());
                    mFollowBt.setTextColor(0xFF666666);
                    mAddLin.setBackgroundResource(R.drawable.pribenex_list_newmsg_no_bg);
                    break;
                case 13:
                    //unfollow
                    followfalg = false;
                    mFollowBt.setText(mIsChinese ? "关注" : "Follow");
                    tab3_num.setText(tab3_num.getText().toString());
                    mFollowBt.setTextColor(0xFFFFFFFF);
                    mAddIcon.setImageResource(R.drawable.follow_plus_write);
                    mAddLin.setBackgroundResource(R.drawable.pribenex_list_follow_bg_solid);
                    break;
                // Brand favorite results (14 added, 15 removed) restyle the same button as user
                // follows but never show "Friends".
                case 14:
                    mFollowBt.setText(mIsChinese ? "已关注" : "Followed");
                    followfalg = true;
                    mAddIcon.setImageResource(R.drawable.add_ok_icon);
                    tab2_num.setText(tab2_num.getText().toString());
                    mFollowBt.setTextColor(0xFF666666);
                    mAddLin.setBackgroundResource(R.drawable.pribenex_list_newmsg_no_bg);
                    break;
                case 15:
                    //unfollow
                    followfalg = false;
                    mFollowBt.setText(mIsChinese ? "关注" : "Follow");
                    tab2_num.setText(tab2_num.getText().toString());
                    mFollowBt.setTextColor(0xFFFFFFFF);
                    mAddIcon.setImageResource(R.drawable.follow_plus_write);
                    mAddLin.setBackgroundResource(R.drawable.pribenex_list_follow_bg_solid);
                    break;
            }
            mActivity.sendBroadcast(new Intent("update"), "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
        }
    };

    @Override
    public void onProtocalSuccess(Object result, Object extra) {
        // extra must be one of the Integer request tags; a null or non-Integer value would throw
        // when cast or unboxed.
        int flage = (Integer) extra;
        switch (flage) {
            case FOLLOW:
                mHandler.sendEmptyMessage(12);
                break;
            case UNFOLLOW:
                mHandler.sendEmptyMessage(13);
                break;
            case BRANDADDFAVORITE:
                mHandler.sendEmptyMessage(14);
                break;
            case BRANDDELFAVORITE:
                mHandler.sendEmptyMessage(15);
                break;
        }
    }

    private MNoScrollGridView mSharedGridView;
    private HorizontalScrollView mHorizontalScrollView = null;
    private UserHeadAdapter mSharedAdapter = null;

    /**
     * Binds the author avatar strip inside the given header. Tapping an avatar opens the tag
     * detail screen in user mode for that author; an index outside the list is caught and printed.
     */
    public void setUsers(View v, final ArrayList<UserInfo> author, int authorNum) {
         this.mHorizontalScrollView = (HorizontalScrollView) v.findViewById(R.id.hscroll);
         this.mSharedGridView = (MNoScrollGridView) v.findViewById(R.id.user_shared_gridview);
        // Each call builds a new adapter and rebinds the strip fields, so the strip used by
        // isFlingVer is always the one from the latest header.
        mSharedAdapter = new UserHeadAdapter(mActivity, 0, author, 0, new ReplyCallback() {
            @Override
            public void onClick(int index) {

            }

            @Override
            public void callback(int index) {
                try {
                    Intent intent = new Intent(mActivity, TagDetailAct.class);
                    intent.putExtra("type", "type_user");
                    intent.putExtra("userid",author.get(index).getId());
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mSharedGridView.setAdapter(mSharedAdapter);
        // Puts all avatars in one row, each column 36dp wide, so the grid is wider than the screen
        // and the scroll view scrolls it. For example, 5 authors at density 3.0 give 540 px.
        int numCol = mSharedAdapter.getCount();
        int mGridWidth = (int) (numCol * 36 * mDensity);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSharedGridView.getLayoutParams();
        params.width = mGridWidth;
        mSharedGridView.setLayoutParams(params);
        mSharedGridView.setNumColumns(numCol);
        // Records whether a finger is down or moving on the strip. It returns false so the scroll
        // view still handles the event itself.
        mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouchScroll = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouchScroll = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouchScroll = true;
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Set by the strip's touch listener and read and cleared by isFlingVer.
     */
    boolean isTouchScroll;

    /**
     * Returns false only while a touch on the strip is active and the strip has scrolled away from
     * its left edge. It then clears the flag, so the next call returns true until another touch
     * arrives.
     */
    public boolean isFlingVer(MotionEvent e1) {
        boolean flag = true;
        if (isTouchScroll) {
            if (mHorizontalScrollView.getScrollX() > 0) {
                isTouchScroll = false;
                flag = false;
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }
        return flag;
    }
}
