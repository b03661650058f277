/*
 * Builds and fills the header of a disclosure home screen: a banner, a horizontal list of
 * disclosure items, an award and ranking block with an optional HTML reward view and overlapping
 * avatars, and a subarea tab strip. createHeaderView must run first, because it inflates the
 * layout and assigns the view fields that every setter dereferences, and setSlideBackListener only
 * affects the product list if called before it. Data then arrives through setBannerData,
 * setDisclosureList, updateRewardInfo and setSubareas. Clicks lead to detail screens, the ranking
 * activity, or the registered subarea listener, while the ResponseCallback methods do nothing.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.mb.library.ui.slideback.SlideBackCompatibleRecyclerView;

import callback.ResponseCallback;

import app.ad.model.AdImageInfo;
import app.callback3.ActionHandler;
import app.banner.BannerController;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import app.util2.IndicatorHelper;

import app.disclosure.DisclosureItem;
import app.disclosure.RankItem;
import app.disclosure.RewardInfo;
import app.disclosure.SubareaInfo;

import java.util.ArrayList;
import java.util.List;

import apilog.EventTracker;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import display.DensityUtil;

import indicator.MagicIndicatorBinder;

public class DisclosureMainView implements ResponseCallback {

    private Activity activity;
    private LayoutInflater inflater;

    private View headerView;
    private BannerController bannerView;
    /**
     * Starts empty so the adapter can be built before data arrives; setDisclosureList replaces it,
     * and onItemClicked indexes into it, so it must stay the same list the adapter shows.
     */
    private ArrayList<DisclosureItem> disclosureList=new ArrayList<>();


    private RelativeLayout subjectMainView;
    private TextView subjectTitle, subjectSubtitle;
    private SlideBackCompatibleRecyclerView productsRecyclerView;
    private DisclosureRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;

    private LinearLayout stickyTabView;

    /**
     * Only read inside createHeaderView, so setting it afterwards has no effect on the product
     * list.
     */
    private ActionHandler slideBackListener;

    private LinearLayout categoriesView;
    private TextView categoriesText;

    // Subarea tab indicator
    private MagicIndicator magicIndicator;
    private MagicIndicatorBinder indicatorBinder;

    private View awardRankingInfoLayout;
    private ViewGroup awardLayout;
    private LinearLayout webviewAwardLayout;
    private View rankLayout;
    private TextView rankingText;

    public interface OnSubareaSelectedListener {
        void onSubareaSelected(int i);
    }

    /**
     * Receives the tapped tab index from setSubareas; while null, tab taps are ignored.
     */
    OnSubareaSelectedListener subareaListener;


    DisclosureMainView(Activity activity){
        this.activity=activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Lets the reward HTML load network images, enables plugins and installs a default
     * WebChromeClient; on API 21 and above it allows mixed HTTP/HTTPS content, and it disables
     * cross-origin access from file URLs.
     */
    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    public View createHeaderView() {
        // Inflated without a parent; the returned view is the caller's to attach, and every later
        // lookup by id goes through it.
        headerView =inflater.inflate(R.layout.disclosure_main_header_layout, null);
        bannerView=new BannerController(activity);
        View view=bannerView.createView();
        LinearLayout bannerLayout=(LinearLayout) headerView.findViewById(R.id.banner_layout);
        // Clears banner_layout so only the BannerController's view sits in it.
        bannerLayout.removeAllViews();
        bannerLayout.addView(view);

        subjectMainView=headerView.findViewById(R.id.subject_main_view);
        subjectTitle=headerView.findViewById(R.id.subject_title);
        subjectSubtitle=headerView.findViewById(R.id.subject_subtitle);
        productsRecyclerView=headerView.findViewById(R.id.subject_products);
        productsRecyclerView.requestDisallowInterceptTouchEvent(true);

        if(slideBackListener!=null){
            // Without the listener this list is still scrollable, just not coordinated with
            // slide-back.
            productsRecyclerView.setSlideBackCompatibleViewTouchListener(slideBackListener);
        }

        layoutManager=new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productsRecyclerView.setLayoutManager(layoutManager);
        adapter=new DisclosureRecyclerAdapter(activity,disclosureList);
        // setDisclosureList applies the same layout type again after each data swap.
        adapter.setLayoutType(1);
        adapter.setOnItemClickListener(this::onItemClicked);

        productsRecyclerView.setAdapter(adapter);
        productsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        stickyTabView =headerView.findViewById(R.id.sticky_tab_view);
        categoriesView = headerView.findViewById(R.id.disclosure_categories_view);
        categoriesText = headerView.findViewById(R.id.disclosure_categories);

        magicIndicator=(MagicIndicator)headerView.findViewById(R.id.magic_indicator);

        awardRankingInfoLayout = headerView.findViewById(R.id.award_ranking_info_layout);

        awardLayout = headerView.findViewById(R.id.award_layout);
        webviewAwardLayout = headerView.findViewById(R.id.webview_award_layout);

        rankLayout = headerView.findViewById(R.id.rank_layout);
        rankingText = headerView.findViewById(R.id.txt_ranking);

        awardLayout.setOnClickListener(this::onAwardClick);
        rankLayout.setOnClickListener(this::onRankClick);

        TextView awardTitleTextView = headerView.findViewById(R.id.txt_gridview_links);
        awardTitleTextView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.disclosure_award_rank),null,null,null);

        TextView dailyTitleTextView = headerView.findViewById(R.id.subject_info);
        dailyTitleTextView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.disclosure_daily),null,null,null);

        // Kept hidden until updateRewardInfo finds at least one ranking entry.
        rankLayout.setVisibility(View.GONE);

        return headerView;
    }

    /**
     * Banner errors, including a call before createHeaderView leaves bannerView null, are printed
     * and swallowed so the rest of the header still loads.
     */
    public void setBannerData(List<AdImageInfo> banners, List<RankItem> rankVOList){
        try {
            bannerView.setData(banners);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public void setDisclosureList(ArrayList<DisclosureItem> disclosureItems){
        // Null or empty input hides the subject block, as does a missing adapter, which means
        // createHeaderView has not run yet.
        if(disclosureItems!=null && disclosureItems.size()>0) {
            if(adapter!=null){
                subjectMainView.setVisibility(View.VISIBLE);
                try {
                    // The field is replaced as well as the adapter data so that click positions
                    // look up the item actually shown.
                    disclosureList=disclosureItems;
                    adapter.setDataList(disclosureList);
                    adapter.setHighlightPosition(-1);
                    adapter.setLayoutType(1);

                    adapter.notifyDataSetChanged();
                    // If the last visible position is past index 2, the list is scrolled back to
                    // the start for the new data; for example, last visible 5 scrolls to 0, while
                    // last visible 2 leaves it in place.
                    int firstItemPosition=layoutManager.findLastVisibleItemPosition();
                    if(firstItemPosition>2){
                        productsRecyclerView.smoothScrollToPosition(0);
                    }
                    adapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                subjectMainView.setVisibility(View.GONE);
            }
        }else {
            subjectMainView.setVisibility(View.GONE);
        }

    }


    /**
     * rewardInfo must be non-null, since it is dereferenced throughout; rankList may be null and
     * counts as empty. Each call rebuilds the WebView and the avatar row from scratch.
     */
    public void updateRewardInfo(RewardInfo rewardInfo, List<RankItem> rankList) {
        // Update WebView
        if (webviewAwardLayout != null) {
            if (webviewAwardLayout.getChildCount() > 0) {
                // Removing the old WebView first keeps repeated calls from stacking reward views.
                webviewAwardLayout.removeAllViews();
            }
            if (!TextUtils.isEmpty(rewardInfo.getRewardView())) {
                webviewAwardLayout.setVisibility(View.VISIBLE);
                WebView webAwardView = new WebView(activity);
                configureWebView(webAwardView);
                webAwardView.loadDataWithBaseURL(null, rewardInfo.getRewardView(), "text/html", "utf-8", null);
                webviewAwardLayout.addView(webAwardView);
                webAwardView.setOnClickListener(this::onRewardWebClick);
                // Forwarding ACTION_UP as performClick makes the click listener fire, while
                // returning false leaves the event for the WebView's own handling.
                webAwardView.setOnTouchListener((v, ev) -> onTouchPerformClick(v, ev));
            } else {
                webviewAwardLayout.setVisibility(View.GONE);
            }
        }
        // Update award_layout visibility
        if (awardLayout != null) {
            awardLayout.setVisibility(!TextUtils.isEmpty(rewardInfo.getRewardView()) ? View.VISIBLE : View.GONE);
        }

        // Only enable rank_layout if we have ranking data
        int rankSize = rankList != null ? rankList.size() : 0;
        if (rankLayout != null) {
            rankLayout.setVisibility(rankSize > 0 ? View.VISIBLE : View.GONE);
        }

        // The ranking text is the fallback shown only when there is no reward HTML.
        rankingText.setVisibility(TextUtils.isEmpty(rewardInfo.getRewardView()) ? View.VISIBLE : View.GONE);
        if (awardRankingInfoLayout != null) {
            // The whole award and ranking block disappears only when there is neither reward HTML
            // nor any ranking entry.
            boolean hasInfo = !TextUtils.isEmpty(rewardInfo.getRewardView()) || rankSize > 0;
            awardRankingInfoLayout.setVisibility(hasInfo ? View.VISIBLE : View.GONE);
        }

        RelativeLayout playerLayout = headerView.findViewById(R.id.rank_avatars_layout);
        // Old avatars are removed so they do not pile up across calls.
        if (playerLayout.getChildCount() > 0) {
            playerLayout.removeAllViews();
        }

        // At most five avatars are laid out right to left. The view for index num-1 is pinned to
        // the parent's right edge, and each lower index sits LEFT_OF the id one higher with a
        // negative right margin of 13dp, so neighbours overlap. Because views added later draw on
        // top, each avatar covers part of the one to its right.
        if (rankSize > 0) {
            final int MAX_COUNT_TO_SHOW = 5;
            int num = Math.min(MAX_COUNT_TO_SHOW, rankSize);
            float width = 0;
            final int iconWidth = DensityUtil.dpToPx(34);
            final int iconIntersetWidth = DensityUtil.dpToPx(13);
            for (int i = num - 1; i >= 0; i--) {
                View itemView = LayoutInflater.from(activity).inflate(R.layout.ranking_item, null);
                // Ids equal to the index let the LEFT_OF rule of the next, lower index point at
                // this sibling.
                itemView.setId(i);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
                if (i == num - 1) {
                    width += iconWidth;
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    // With five avatars the width is 34 + 4 × (34 − 13) = 118dp, each term
                    // converted to pixels separately.
                    width += iconWidth - iconIntersetWidth;
                    params.rightMargin = -iconIntersetWidth;
                    params.addRule(RelativeLayout.LEFT_OF, i + 1);
                }
                playerLayout.addView(itemView, params);
            }
            // Shrinking the container to the computed width keeps it tight around the overlapped
            // row.
            ViewGroup.LayoutParams playerLayoutParams = playerLayout.getLayoutParams();
            if (playerLayoutParams != null) {
                playerLayoutParams.width = (int) width;
                playerLayout.setLayoutParams(playerLayoutParams);
            }
            // Child i was added with id num-1-i, so it takes rankList entry num-1-i; the leftmost
            // avatar (id 0) therefore shows the first entry. For example, with num = 3, child 0 is
            // id 2 and shows entry 2.
            for (int i = 0; i < num; i++) {
                RankItem rankItem = rankList.get(num - 1 - i);
                View itemView = playerLayout.getChildAt(i);
                ImageView imageView = itemView.findViewById(R.id.image_item_avatar);
                ImageView starStar = itemView.findViewById(R.id.item_icon_star);
                if (rankItem != null && rankItem.user != null) {
                    // The star badge appears only for entries whose type is "star".
                    int visibility = "star".equals(rankItem.type) ? View.VISIBLE : View.GONE;
                    starStar.setVisibility(visibility);
                    String url = rankItem.user.getAvatar();
                    String avatarPath = ImageUrlUtils.buildUrlForSize(url, 240, 1);
                    GlideImageUtils.displayForActivity(activity, R.drawable.account_avatar, imageView, avatarPath);
                } else {
                    imageView.setImageResource(R.drawable.account_avatar);
                    starStar.setVisibility(View.GONE);
                }
            }
        }
        TextView messageView = headerView.findViewById(R.id.txt_topics_all);
        // The weekly summary of people and gift card total is shown only when both counts are
        // positive; otherwise the label invites the user to view the full ranking.
        if (rewardInfo.getRewardCount() > 0 && rewardInfo.getCardCount() > 0) {
            String text = String.format("本周已有%s人 共获得$%s礼卡",
                    rewardInfo.getRewardCount(), rewardInfo.getCardCount());
            messageView.setText(text);
        } else {
            messageView.setText("查看完整榜单");
        }
    }

    /**
     * Bind subarea tabs to MagicIndicator
     */
    public void setSubareas(@NonNull ArrayList<SubareaInfo> subareas) {
        // Requires createHeaderView to have run. Each call creates a new binder, so
        // getIndicatorBinder returns the one from the latest call.
        stickyTabView.setVisibility(View.VISIBLE);
        indicatorBinder = new MagicIndicatorBinder();
        indicatorBinder.attachMagicIndicator(magicIndicator);

        // Titles keep list order, so a tab's index equals its subarea's index in the list.
        final String[] titles = new String[subareas.size()];
        int i = 0;
        for (SubareaInfo subareaInfo : subareas) {
            titles[i] = subareaInfo.subareaName;
            i++;
        }

        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

            private void onTitleClicked(int idx, View view) {
                // The index goes to the listener unchanged; no tab selection state is kept here.
                if (subareaListener != null) {
                    subareaListener.onSubareaSelected(idx);
                }
            }

            @Override
            public int getCount() {
                return subareas.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                // The indicator line is built from the same titles as the tab views.
                return IndicatorHelper.createPaddedLine(context, titles);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return IndicatorHelper.createSizedTitleView(context, titles[index],
                        DensityUtil.dpToPx(25), view -> onTitleClicked(index, view));
            }
        });
        // Together with the leading divider below, this sets the spacing before the first tab.
        commonNavigator.setLeftPadding(DensityUtil.dpToPx(2.5f));
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Must run after setNavigator, which is what populates the navigator's title container.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING);
    }

    public void setSubareaListener(OnSubareaSelectedListener subareaListener) {
        this.subareaListener = subareaListener;
    }

    /**
     * Must be called before createHeaderView to reach the product list.
     */
    public void setSlideBackListener(ActionHandler slideBackListener) {
        this.slideBackListener = slideBackListener;
    }


    /**
     * position indexes disclosureList, the same list the adapter holds. Branches are tried in
     * order: an approved or reviewed post with a real resId opens the post detail; blocked or
     * unreviewed items open the browse screen for a result with request code 30000; indexed and
     * published items log a lead-in click and open the deal; other indexed, approved, reviewed or
     * user items open the disclosure detail. For example, state "pass" with type "deal" skips the
     * first branch and lands in the last. Any other state does nothing.
     */
    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        DisclosureItem item = disclosureList.get(position);

        if (("pass".equals(item.disclosureState) || "reviewed".equals(item.disclosureState))
                && "post".equals(item.type) && !TextUtils.isEmpty(item.resId) && !"0".equals(item.resId)) {
            DeepLinkRouter.openPribeNexDetailDefault(activity, item.resId);
        } else if ("block".equals(item.disclosureState) || "nonreviewed".equals(item.disclosureState)) {
            Intent intent = new Intent(activity, BrowseDisclosureActivity.class);
            intent.putExtra("id", item.dealId);
            activity.startActivityForResult(intent, 30000);

        } else if ("index".equals(item.disclosureState) && "published".equals(item.cnState)) {
            new EventTracker(activity).trackDealLeadinClick(item.dealId, "disclosure_home", "");
            DeepLinkRouter.openDealByIdDefault(activity, item.dealId, null);
        } else if ("index".equals(item.disclosureState) || "pass".equals(item.disclosureState)
                || "reviewed".equals(item.disclosureState) || "user".equals(item.disclosureState)) {
            DeepLinkRouter.openDisclosureDetail(activity, item.dealId);
        }
    }

    /**
     * The award block, the rank block and the reward WebView all open the same ranking screen.
     */
    private void onAwardClick(View view) {
        Intent intent = new Intent(activity, DisclosureRankActivity.class);
        activity.startActivity(intent);
    }

    private void onRankClick(View view) {
        Intent intent = new Intent(activity, DisclosureRankActivity.class);
        activity.startActivity(intent);
    }

    private void onRewardWebClick(View view) {
        Intent intent = new Intent(activity, DisclosureRankActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Static because it only acts on the view it is given.
     */
    private static boolean onTouchPerformClick(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }
    /**
     * The ResponseCallback methods are empty, so responses delivered to this object have no
     * effect.
     */
    @Override
    public void onStart(Object o) {

    }

    @Override
    public void onSuccess(Object o, Object o2) {

    }

    @Override
    public void onResponse(Object o, Object o2) {

    }

    @Override
    public void onError(Object o, Object o2) {

    }

    /**
     * This and the other view getters return null until createHeaderView has run.
     */
    public LinearLayout getCategoriesView() {
        return categoriesView;
    }

    public TextView getCategoriesText() {
        return categoriesText;
    }

    /**
     * Null until setSubareas has been called.
     */
    public MagicIndicatorBinder getIndicatorBinder() {
        return indicatorBinder;
    }

    public LinearLayout getStickyTabView() {
        return stickyTabView;
    }
}
