/*
 * Runs the disclosure feed screen: a header with banners, rankings, a top-five list and tabs,
 * above a two-column list that pages and can be pulled to refresh. onViewCreated builds the views
 * and requests the index, and the index answer posts MSG_POST_LOAD_END, whose handler loads page
 * 1, requests categories and builds the tabs. Tab clicks from the header or the pinned bar go
 * through onSubareaSelected, which resets paging, and doInBackground then picks the data source
 * from currentTab. Every list answer fills fetchedDisclosures and goes through refreshList, which
 * merges it into the shown list without duplicates and advances pageIndex. The shared state is
 * pageIndex, currentTab, selectedIndex and the base class's refreshing flag.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ad.model.AdImageInfo;

import disclosure2.CategoryResponse;
import disclosure2.DisclosureApi;
import disclosure2.DisclosureListResponse;
import disclosure2.IndexResponse;
import disclosure2.ListResponse;

import apilog.EventTracker;

import app.callback3.ActionHandler;

import app.category.ChannelCategory;

import app.glide.FeatureFlags;

import disclosure.DisclosureRepository;

import app.disclosure.DisclosureItem;
import app.disclosure.RankItem;
import app.disclosure.RewardInfo;
import app.disclosure.SubareaIndex;
import app.disclosure.SubareaInfo;

import display.DensityUtil;

import indicator.MagicIndicatorBinder;

import mainthread.MainSchedulers;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.user.release.UserReleaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import popup.ImagePopup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.router.DeepLinkRouter;

import schedulers.IoSchedulers;

import app.toast.ToastUtils;

import ui.popup.ToastUtil;

import app.util2.IndicatorHelper;
import app.util2.FileUriHelper;

/**
 * Fragment for the feed; it also acts as the header view's tab listener and as the dismiss
 * listener that PopupWindow.OnDismissListener requires.
 */
public class DisclosureMainFragment extends BaseRecycleViewFragment implements PopupWindow.OnDismissListener, DisclosureMainView.OnSubareaSelectedListener {
    private View rootView;
    private Activity activity;
    private SmartRefreshLayout refreshLayout;
    /**
     * Built in initData around the disclosures list, and handed that same list again in
     * refreshList, so adapter positions index into disclosures.
     */
    DisclosureRecyclerAdapter adapter;
    private DisclosureMainView headerView;
    /**
     * Reward rule from the latest index answer; passed to the header together with the rankings.
     */
    private RewardInfo rewardRule;
    /**
     * Created in initData, shown by message 10 and dismissed by message 11.
     */
    private ImagePopup rewardTipPopup;


    /**
     * Inflates with no parent, so the root's layout attributes are not resolved against the
     * container; rootView is captured later, in onViewCreated.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.disclosure_fangment_layout, null);
    }



    /**
     * Two-span grid created in initData; the scroll listener reads visible positions from it.
     */
    GridLayoutManager layoutManager;
    /**
     * Handed to the header view as its slide-back listener.
     */
    ActionHandler dataFilter;
    /**
     * Tab whose list is shown; passed to the adapter in refreshList before the data.
     */
    SubareaInfo currentSubarea;
    /**
     * Anchor for the reward tip popup, supplied by the host through setTipLayout; message 10 needs
     * it set.
     */
    private RelativeLayout tipLayout;
    private LoginReceiver loginReceiver;
    /**
     * Category label inside the header; every label update writes it together with categoriesText.
     */
    private TextView categoryTextTop;
    /**
     * Header's sticky tab strip; its position in the window decides whether the pinned tabView
     * shows.
     */
    private View pinnedAnchor;
    /**
     * Pinned copy of the tab bar, hidden in initData and shown by the scroll listener once the
     * header strip scrolls off.
     */
    private View tabView;
    private LinearLayout categoriesView;
    private LinearLayout categoryContainer;
    private TextView categoriesText;
    /**
     * Header's indicator binder, kept in step with subNavigatorHelper so both tab bars mark the
     * same index.
     */
    private MagicIndicatorBinder topNavigatorHelper;
    private MagicIndicator magicIndicator;

    /**
     * Binder for the pinned bar's magicIndicator, replaced each time buildSubareaTabs runs.
     */
    private MagicIndicatorBinder subNavigatorHelper;
    CommonNavigator commonNavigator;

    /**
     * Y of content_layout in the window, taken once after the first layout; subtracted from the
     * anchor's Y in the scroll listener.
     */
    private int windowTop;

    /**
     * Registered for "loginok" and "logincancel" but acts only on a successful login, continuing
     * to the screen the user was heading for.
     */
    class LoginReceiver extends BroadcastReceiver {
        LoginReceiver() {
        }

        @Override
        public void onReceive(Context c, Intent intent) {
            // A null intent or a "logincancel" broadcast does nothing.
            if(intent == null || !"loginok".equals(intent.getAction())) return;
            // fromEdit is set in onClick when the edit button starts a login, so that login
            // continues into the edit screen; any other login opens the release screen marked as
            // coming from the disclosure page.
            if (!fromEdit) {
                Intent intetPublish = new Intent(activity, UserReleaseActivity.class);
                intetPublish.putExtra("current_page", "page_disclosure");
                startActivity(intetPublish);
            } else {
                Intent editIntent = new Intent(activity, EditDisclosureActivity.class);
                editIntent.putExtra("mActionFrom", "0");
                // Uses the same request code that onActivityResult handles in its 30000 case.
                activity.startActivityForResult(editIntent, REQUEST_CODE_EDIT_DISCLOSURE);
            }
        }
    }


    /**
     * The D_EXTRA_GET_INDEX tag is how onResponse and onResult recognise the index answer.
     */
    private void loadIndex(){
        DisclosureApi disclosureApi = new DisclosureApi(activity);
        disclosureApi.listIndex(this, D_EXTRA_GET_INDEX);
    }


    /**
     * Builds three fixed tabs (ids "cherrypick", "all", "disclosure_star"), then may add two more
     * from the index. With 0 or 1 subarea indexes the bar has 3 tabs, and with 2 or more it has 5.
     * It rebuilds the pinned bar's navigator, whose titles come from a snapshot of the tab names.
     */
    private void buildSubareaTabs() {
        // Cleared first because every MSG_POST_LOAD_END rebuilds the list.
        subareas.clear();

        SubareaInfo subareaInfo = new SubareaInfo();
        subareaInfo.subareaName = getString(R.string.recommend);
        subareaInfo.id = "cherrypick";
        subareas.add(subareaInfo);

        SubareaInfo latest = new SubareaInfo();
        latest.subareaName = getString(R.string.latest);
        latest.id = "all";
        subareas.add(latest);

        SubareaInfo star = new SubareaInfo();
        star.subareaName = getString(R.string.disclosure_star);
        star.id = "disclosure_star";
        subareas.add(star);



        // Adds entries 0 and 1 only when the index holds more than one subarea; extra entries
        // beyond the second are not shown.
        for(int i=0;i<2;i++){
            if (subareaIndexes.size() > 1) {
                SubareaIndex subareaIndex = subareaIndexes.get(i);
                subareas.add(subareaIndex.subareaInfo);
            }
        }

        //当前板块
        if(subareas.size()>0){
            // A stale selectedIndex that is out of range falls back to the first tab; for example,
            // index 4 with only 3 tabs selects 0.
            currentSubarea = subareas.get(selectedIndex < subareas.size() ? selectedIndex : 0);
        }

        subNavigatorHelper = new MagicIndicatorBinder();
        subNavigatorHelper.bind(magicIndicator);

        // Titles are fixed at this point, while getCount reads subareas live; both follow the same
        // order, so title i belongs to tab i.
        final String[] titles = new String[subareas.size()];

        int i =0;
        for(SubareaInfo info : subareas){
            titles[i] = info.subareaName;
            i++;
        }

        commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return subareas.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return IndicatorHelper.createPaddedLine(context, titles);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return IndicatorHelper.createSizedTitleView(context, titles[index],DensityUtil.dp(25.0F),view -> onTabClick(index, view));
            }

            // Routes the pinned bar's clicks through onSubareaSelected, the same path the header
            // uses, so both bars and the data stay in step.
            private void onTabClick(int index, View v) {
                selectedIndex = index;
                DisclosureMainFragment.this.onSubareaSelected(index);
            }
        });
        commonNavigator.setLeftPadding(DensityUtil.dp(2.5f));

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Asks the title container to draw a divider before its first title.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING);

        // Restores the previously chosen tab after a rebuild.
        subNavigatorHelper.selectIndex(selectedIndex);
    }


    /**
     * Retry action of the loading bar: it shows the spinner again and calls the base class's
     * onRefresh.
     */
    private void reloadData() {
        loadingBar.showLoadingIndicator();//显示正在加载指示
        onRefresh();
    }



    /**
     * Success path of the star-list subscription, delivered on the main thread. A null or empty
     * page leaves fetchedDisclosures empty, so refreshList adds nothing and flags that there is no
     * more data.
     */
    private void onDisclosuresLoaded(ApiResponse2 response) throws Throwable {
        ArrayList<DisclosureItem> disclosures = (ArrayList<DisclosureItem>) response.getData();
        fetchedDisclosures.clear();
        if (disclosures != null && disclosures.size() > 0) {
            fetchedDisclosures.addAll(disclosures);
        }
        refreshList();
    }

    /**
     * Failure path of the star-list subscription; it stops both refresh and load-more spinners so
     * the user can retry.
     */
    private void onLoadError(Throwable throwable) throws Throwable {
        ToastUtil.showError("error");
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }


    /**
     * Only records a "deal_view" event for the deal; navigation happens in onItemClick.
     */
    private void openDeal(String dealId, String identify, String action) {
        EventTracker tracker = new EventTracker(activity);
        tracker.trackDealEvent("deal_view", dealId, identify, action, "", this, null);
    }

    /**
     * Restarts the current tab at page 1, then requests the categories. The refreshing flag is
     * cleared first, so doInBackground's guard cannot drop this request, and scrollToTop is reset
     * so the first page does not jump.
     */
    private void reload() {
        scrollToTop = false;
        clearRefreshing();
        pageIndex = 1;

        doInBackground(STATE_COMMON);

        loadCategories();
    }


    /**
     * Merges the last fetched page into the shown list. Page 1 starts over by clearing the list
     * and the seen ids. Each non-null item whose id is unseen is appended. For example, if page 1
     * brings 20 new ids, the list holds 20 and pageIndex becomes 2; if page 2 then brings only ids
     * already seen, nothing is added, pageIndex stays 2 and load-more is marked finished.
     */
    private void refreshList() {
        // Null-checked because this can run before onAfterInit has found the bar.
        if (loadingBar!=null){
            loadingBar.hide();
        }

        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        if (pageIndex ==1) {
            disclosures.clear();
            seenIds.clear();
        }

        // True only if at least one new item was added; it decides both page advance and the
        // no-more-data flag.
        boolean loadVaild = false;
        for (DisclosureItem disclosure : fetchedDisclosures) {
            if (disclosure != null) {
                if ((!seenIds.contains(disclosure.id))) {
                    disclosures.add(disclosure);
                    seenIds.add(disclosure.id);
                    loadVaild = true;
                }
            }
        }

        adapter.setChannel(currentSubarea);
        adapter.setDataList(disclosures);
        int channelCount = adapter.getItemCount();

        // Only the first page after a category change (scrollToTop is set in onActivityResult),
        // and only with more than 3 adapter items, scrolls to position 1 with an offset of 58
        // scaled by App.density.
        if(pageIndex ==1 && scrollToTop &&channelCount > 3){
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if(layoutManager instanceof GridLayoutManager){
                GridLayoutManager gm = (GridLayoutManager)layoutManager;
                gm.scrollToPositionWithOffset(1, (int) (58*App.density));
            }
        }

        // The page number moves forward only on real progress, so a page of duplicates is
        // requested again on the next load-more.
        if (loadVaild) {
            pageIndex ++;
        }

        refreshLayout.setNoMoreData(!loadVaild);
        adapter.notifyDataSetChanged();

        // Releases the guard in doInBackground for the next request.
        clearRefreshing();
    }


    /**
     * Runs the message codes posted by the response callbacks and by onActivityResult on the
     * fragment's handler.
     */
    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_POST_LOAD_END:
                try {
                    // From now on pull-to-refresh is honoured (see the refresh listener in
                    // initData).
                    initialLoaded = true;

                    reload();

                    headerView.setBannerData(banners, rankings);
                    headerView.setDisclosureList(topFive);
                    // Must run before setSubareas, since it is what fills subareas.
                    buildSubareaTabs();
                    headerView.setSubareas(subareas);
                    headerView.updateRewardInfo(rewardRule, rankings);
                    topNavigatorHelper = headerView.getIndicatorBinder();
                    adapter.notifyDataSetChanged();
                    if (topNavigatorHelper != null) {
                        topNavigatorHelper.selectIndex(selectedIndex);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Posted by onResult for failed list requests and by handleErrorMessage; it stops both
            // spinners and releases the refreshing guard.
            case MSG_TYPE_ERROR:
                ToastUtils.showBottomCustomToast("error");
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                clearRefreshing();
                break;
            // Posted after a category is chosen: a category id of "all" shows the default filter
            // label, and any other id shows the category's name; the list then reloads from page
            // 1, which onActivityResult has already set.
            case MSG_UPDATE_TYPE:
                if("all".equalsIgnoreCase(selectedCategory.getCategory_id())) {
                    categoriesText.setText("筛选");
                    categoryTextTop.setText("筛选");
                } else {
                    String name6 = SharedSettings.isChannelEn() ? selectedCategory.getName_ch() : selectedCategory.getName_en();
                    categoriesText.setText(name6);
                    categoryTextTop.setText(name6);
                }
                loadingBar.showLoadingIndicator();
                fetchedDisclosures.clear();
                startTask(STATE_COMMON);
                break;
            // Message 10 (MSG_INDEX_TIPS) shows the reward tip at tipLayout with a 10-unit offset
            // scaled by density, and schedules message 11 to dismiss it 10000 ms later.
            case 10:
                rewardTipPopup.show(tipLayout, (int) (App.density * 10.0F), (int) (App.density * 10.0F));
                handler.sendEmptyMessageDelayed(11, 10000L);
                break;
            case 11:
                // The popup may already be closed by the time the delayed message arrives.
                if (rewardTipPopup != null && rewardTipPopup.isShowing()) {
                    rewardTipPopup.dismiss();
                }
                break;
        }
    }


    /**
     * Picks the data source from currentTab. "cherrypick" and "all" use the disclosure list with
     * the category filter and 20 items per page. "disclosure_star" uses the repository's reactive
     * star list. Any other id is a subarea id from the index. Both API paths pass a null tag, so
     * onResponse tells their answers apart by response type.
     */
    @Override
    protected void doInBackground(int state) {
        if (currentTab.equals("cherrypick") || currentTab.equals("all")) {
            // Drops a request while another API request is still in flight; refreshList, the error
            // message and reload clear the flag.
            if (isRefreshing()) {
                return;
            }
            markRefreshing();
            DisclosureApi disclosureApi = new DisclosureApi(activity);
            disclosureApi.listDisclosures(currentTab, categoryId, pageIndex, 20, this, null);
        }else if (TextUtils.equals(currentTab,"disclosure_star")){
            // Skips the fetch when the fragment has no context.
            if(getContext()!=null) {
                Disposable d = DisclosureRepository.getInstance().getStarList(pageIndex)
                        .subscribeOn(IoSchedulers.io())
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(this::onDisclosuresLoaded, this::onLoadError);
                // Kept so onDestroyView can drop a pending answer before it touches views.
                disposables.add(d);
            }
        } else {
            if (isRefreshing()) {
                return;
            }
            markRefreshing();
            String subareaId = currentTab;
            DisclosureApi disclosureApi = new DisclosureApi(activity);
            disclosureApi.listSubareas(subareaId, pageIndex, this, null);
        }
    }

    /**
     * Posted once the index answer is stored; it starts the header, tab and first-page build.
     */
    private static final int MSG_POST_LOAD_END = 1;

    private static final int MSG_POST_INIT = 3;

    private static final int MSG_TYPE_ERROR = 6;

    /**
     * Posted after the user picks a category in SetCategoryActivity.
     */
    private static final int MSG_UPDATE_TYPE = 9;

    /**
     * Tags passed to DisclosureApi and returned as ext; list requests carry no tag, which is how
     * onResult and onResponse separate them.
     */
    private static final String D_EXTRA_GET_INDEX = "extra_disclosure_INDEX";// 首页信息
    private static final String D_EXTRA_GET_CATEGORY = "extra_disclosure_category";// 获取分类列表


    /**
     * Category filter sent with "cherrypick" and "all" requests; replaced by the chosen category's
     * id in onActivityResult.
     */
    private String categoryId = "all";


    /**
     * The edit request code is also used as the literal 30000 in onActivityResult and onItemClick.
     */
    private static final int REQUEST_CODE_EDIT_DISCLOSURE = 30000;
    private static final int REQUEST_CODE_SET_CATEGORY = 5222;

    /**
     * List the adapter shows; it grows page by page and is cleared when page 1 loads.
     */
    ArrayList<DisclosureItem> disclosures = new ArrayList<DisclosureItem>();
    /**
     * Holds only the last fetched page; cleared before each fill.
     */
    ArrayList<DisclosureItem> fetchedDisclosures = new ArrayList<DisclosureItem>();
    /**
     * Ids already in disclosures, so that overlapping pages do not add an item twice.
     */
    LinkedHashSet<String> seenIds = new LinkedHashSet<>();


    /**
     * Null until a category is picked; initData shows the default label for null just as for
     * "all".
     */
    ChannelCategory selectedCategory = null;
    /**
     * Filled by the category answer and passed to SetCategoryActivity as its choices.
     */
    private final ArrayList<ChannelCategory> categoryList = new ArrayList<ChannelCategory>();

    /**
     * Index data; each index answer with data clears and refills these lists.
     */
    private final List<AdImageInfo> banners = new ArrayList<>();
    private final List<SubareaIndex> subareaIndexes = new ArrayList<>();
    private final ArrayList<DisclosureItem> topFive = new ArrayList<>();
    private final List<RankItem> rankings = new ArrayList<>();

    /**
     * Starts at "cherrypick" to match the first tab that buildSubareaTabs creates.
     */
    private String currentTab = "cherrypick";
    private static final int STATE_COMMON = 0;


    /**
     * Updated by the scroll listener; onSubareaSelected scrolls back only when the first visible
     * position is past 1.
     */
    int firstVisiblePosition = 0;
    int lastVisiblePosition = 0;
    /**
     * Anchor Y minus windowTop; a negative value means the header's tab strip is above the content
     * top.
     */
    private int anchorOffset = 0;


    /**
     * Set by the edit button so LoginReceiver knows where a finished login should lead.
     */
    boolean fromEdit = false;


    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Matches case 10 in onMessage; message 11 is its delayed dismiss.
     */
    private static final int MSG_INDEX_TIPS = 10;

    /**
     * Tabs in display order; a tab's position is the index used by both bars and by
     * onSubareaSelected.
     */
    final ArrayList<SubareaInfo> subareas = new ArrayList<>();
    /**
     * False until the first index answer is handled, which blocks pull-to-refresh on page 1.
     */
    boolean initialLoaded = false;
    /**
     * Set only by a category change, so that the next first page scrolls the list back under the
     * header.
     */
    boolean scrollToTop = false;
    /**
     * Id returned by the edit or browse screen.
     */
    String pendingDealId = "";
    /**
     * Survives tab rebuilds, so a refreshed index keeps the user's tab if it still exists.
     */
    private int selectedIndex=0;

    /**
     * Answer is tagged D_EXTRA_GET_CATEGORY and stored in categoryList.
     */
    private void loadCategories() {
        DisclosureApi disclosureApi = new DisclosureApi(activity);
        disclosureApi.listCategories(this, D_EXTRA_GET_CATEGORY);
    }

    /**
     * Failure callback: failed index and category requests are silent, while any other request
     * (null tag) posts MSG_TYPE_ERROR.
     */
    @Override
    public void onResult(Object error, Object ext) {
        String id = (String)ext;

        if (!TextUtils.equals(D_EXTRA_GET_INDEX,id) && !TextUtils.equals(D_EXTRA_GET_CATEGORY,id)) {
            handler.sendEmptyMessage(MSG_TYPE_ERROR);
        }
    }


    /**
     * Routes answers first by tag, then by response type. An index answer with null data keeps the
     * previous lists but still posts MSG_POST_LOAD_END. A category answer replaces categoryList
     * only when it has data. A list answer replaces fetchedDisclosures and merges it right away
     * through refreshList.
     */
    @Override
    public void onResponse(Object response, Object ext) {
        String id = (String)ext;
        if(TextUtils.equals(D_EXTRA_GET_INDEX,id)){
            IndexResponse indexResponse = (IndexResponse) response;
            IndexResponse.IndexData data = indexResponse.getResponseData();
            if (null != data) {
                banners.clear();
                if (null != data.getBanners()) {
                    banners.addAll(data.getBanners());
                }
                rankings.clear();
                if (null != data.getRanking()) {
                    rankings.addAll(data.getRanking());
                }
                topFive.clear();
                if (null != data.getTopFive()) {
                    topFive.addAll(data.getTopFive());
                }
                subareaIndexes.clear();
                if(null != data.getSubareaIndex()){
                    subareaIndexes.addAll(data.getSubareaIndex());
                }
                rewardRule =  data.getRewardRule();
            }
            handler.sendEmptyMessage(MSG_POST_LOAD_END);

        } else if(TextUtils.equals(D_EXTRA_GET_CATEGORY,id)){ // 获取分类
            CategoryResponse cr = (CategoryResponse)response;

            if (null != cr.getResponseData() && null != cr.getResponseData().getData()) {
                categoryList.clear();
                categoryList.addAll(cr.getResponseData().getData());
            }
            handler.sendEmptyMessage(MSG_POST_INIT);
        } else if (response instanceof DisclosureListResponse) {
            DisclosureListResponse dr = (DisclosureListResponse)response;
            fetchedDisclosures.clear();
            if (null != dr.getResponseData() && null != dr.getResponseData().getData()) {
                fetchedDisclosures.addAll(dr.getResponseData().getData());
            }
            refreshList();
        } else if (response instanceof ListResponse) {
            ListResponse.SubareaData data = ((ListResponse) response).getResponseData();
            fetchedDisclosures.clear();
            if (null != data && null != data.getData()) {

                fetchedDisclosures.addAll(data.getData());
            }
            refreshList();
        }
    }


    /** The DisclosureApi answers (ApiRequester.onSuccess, on the UI thread) are routed as onResponse does. */
    @Override
    public void onRequestSuccess(Object response, Object tag) {
        onResponse(response, tag);
    }

    /**
     * Acts only on RESULT_OK with the expected extra present; a cancelled picker or editor changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SET_CATEGORY:
                    if (null != data && data.hasExtra("mDealCategorySelected")) {
                        selectedCategory = (ChannelCategory) data.getSerializableExtra("mDealCategorySelected");
                        // Resets paging and asks for a scroll to the top before MSG_UPDATE_TYPE
                        // reloads the list.
                        categoryId = selectedCategory.getCategory_id();
                        pageIndex = 1;
                        scrollToTop = true;
                        handler.sendEmptyMessage(MSG_UPDATE_TYPE);
                    }
                    break;
                case 30000:
                    if(null != data && data.hasExtra("id")){
                        // The returned id is kept, and the reward tip is shown through message 10.
                        pendingDealId = data.getStringExtra("id");
                        handler.sendEmptyMessage(MSG_INDEX_TIPS);
                    }
                    break;
            }

        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept for building intents, starting activities for results and creating
        // DisclosureApi instances.
        this.activity = activity;
    }

    /**
     * Runs from onViewCreated after initData, so getView() already exists; it sets up the loading
     * bar's empty and retry states.
     */
    @Override
    protected void onAfterInit() {
        loadingBar = (CustomLoadingBar) getView().findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText("暂无爆料，请稍后重试");
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setRetryButtonVisibility(View.VISIBLE);
        loadingBar.setRetryButtonListener(() -> reloadData());//重试按钮点击事件
    }


    /**
     * Errors reported by the base class take the same path as failed list requests.
     */
    @Override
    protected void handleErrorMessage(Message msg) {
        handler.sendEmptyMessage(MSG_TYPE_ERROR);
    }

    public void setTipLayout(RelativeLayout layout) {
        tipLayout = layout;
    }

    @Override
    public void onDismiss() {

    }

    public static DisclosureMainFragment newInstance() {
        DisclosureMainFragment fragment = new DisclosureMainFragment();
        return fragment;
    }

    /**
     * Unregisters the login receiver and clears the disposables. CompositeDisposable.clear
     * disposes what it holds but can still accept new items if the view is recreated.
     */
    @Override
    public void onDestroyView() {
        if (this.loginReceiver != null) {
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.loginReceiver);
        }

        disposables.clear();
        super.onDestroyView();
    }


    /**
     * Wires the views once rootView is set: the popup, the window-offset probe, refresh callbacks,
     * header and adapter, category labels, grid spans, spacing and the pinned-tab scroll logic.
     */
    @Override
    protected void initData() {
        rewardTipPopup = new ImagePopup(activity, DisclosureMainFragment.this);
        final View v = rootView.findViewById(R.id.content_layout);
        // Waits for the first layout, since the location in the window is only valid then, and
        // removes itself after one reading.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[]location = new int[2];
                v.getLocationInWindow(location);
                windowTop = location[1];
                FileUriHelper.removeLayoutListener(v.getViewTreeObserver(), this);
            }
        });


        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setBackgroundResource(R.drawable.background_for_all);
        refreshLayout.findViewById(R.id.smart_footer).setBackgroundResource(R.drawable.background_for_all);// 加载更多UI
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout event) {
                // 未加载数据前，不响应下拉刷新

                if (!initialLoaded && pageIndex == 1) {
                    return;
                }

                // A pull-to-refresh restarts at page 1, and refreshList then clears and rebuilds
                // the list.
                pageIndex = 1;
                doInBackground(0);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout event) {
                // Requests pageIndex, which refreshList already advanced after the last page that
                // added something.
                doInBackground(STATE_COMMON);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        View editDisclosure = rootView.findViewById(R.id.edit_disclosure_view);
        editDisclosure.setOnClickListener(this);
        // The edit button is hidden only when both deals and coupons are switched off.
        editDisclosure.setVisibility(!FeatureFlags.showDeals && !FeatureFlags.showCoupons ? View.GONE : View.VISIBLE);

        //tab view
        tabView = rootView.findViewById(R.id.tab_view);
        tabView.setVisibility(View.GONE);

        categoriesView = (LinearLayout) rootView.findViewById(R.id.disclosure_categories_view);
        categoriesView.setOnClickListener(this);
        categoriesText = (TextView) rootView.findViewById(R.id.disclosure_categories);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);

        adapter = new DisclosureRecyclerAdapter(activity, disclosures);
        adapter.setShowGrade(false);
        adapter.setFooterEnabled(false);//不展示footer

        adapter.setLayoutType(2);//默认展示类型

        adapter.setOnItemClickListener(this);

        headerView = new DisclosureMainView(activity);
        headerView.setSlideBackListener(dataFilter);
        View view = headerView.createHeaderView();


        categoryTextTop = headerView.getCategoriesText();

        pinnedAnchor = headerView.getStickyTabView();

        categoryContainer = headerView.getCategoriesView();
        categoryContainer.setOnClickListener(this);
        headerView.setSubareaListener(this);
        // The header goes into the adapter, so it scrolls with the list instead of sitting above
        // it.
        adapter.setHeaderView(view);

        recyclerView.setAdapter(adapter);

        // Sets the label on both category views from the current selection.
        if (null != selectedCategory) {
            if("all".equalsIgnoreCase(selectedCategory.getCategory_id())) {
                categoriesText.setText("筛选");
                categoryTextTop.setText("筛选");
            } else {
                String name = SharedSettings.isChannelEn() ? selectedCategory.getName_ch() : selectedCategory.getName_en();
                categoriesText.setText(name);
                categoryTextTop.setText(name);
            }

        } else {
            categoriesText.setText("筛选");
            categoryTextTop.setText("筛选");
        }

        layoutManager = new GridLayoutManager(activity,2);
        recyclerView.setLayoutManager(layoutManager);

        // Example: with 2 spans, two items of type 1 share a row, while types 0 and 2 take both
        // spans.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 0 and 2 take the full row
                return ((adapter.getItemViewType(position) != 0&&adapter.getItemViewType(position) != 2)) ? 1 : layoutManager.getSpanCount();
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Adapter positions 1 and 2 get a 7dp top gap; other positions, including -1 for a
                // view without an adapter position, get none.
                if (pos == 1||pos == 2) {
                    outRect.top = DensityUtil.dp(7f);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int[] location = new int[2];
                if (pinnedAnchor != null) pinnedAnchor.getLocationInWindow(location);
                anchorOffset = location[1];
                anchorOffset -= windowTop;
                // 获取可视的第一个view
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Visibility is changed only when it differs, so scrolling does not keep
                // re-setting it.
                if(anchorOffset < 0){
                    if(tabView.getVisibility() != View.VISIBLE){
                        tabView.setVisibility(View.VISIBLE);
                    }
                } else if(View.GONE != tabView.getVisibility()) {
                    tabView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);



            }
        });
    }

    /**
     * Called both by the header and by pinned-bar clicks. It first moves both indicators to the
     * index. Only a different tab then switches currentTab, returns the list to the header if the
     * user scrolled past it, resets to page 1 and reloads. Reselecting the current tab only
     * re-syncs the indicators.
     */
    @Override
    public void onSubareaSelected(int index) {
        try {
            selectedIndex = index;
            if (topNavigatorHelper != null) {
                topNavigatorHelper.selectIndex(index);
            }

            if (subNavigatorHelper != null) {
                subNavigatorHelper.selectIndex(index);
            }

            String id = subareas.get(index).id;
            if (!currentTab.equals(id)) {
                currentSubarea = this.subareas.get(index);
                currentTab = subareas.get(index).id;

                fetchedDisclosures.clear();
                if (firstVisiblePosition>1 ){
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if(layoutManager instanceof GridLayoutManager){
                        GridLayoutManager gm = (GridLayoutManager)layoutManager;
                        int offset = (int) (58* App.density);
                        gm.scrollToPositionWithOffset(1, offset);
                    }
                }
                pageIndex = 1;

                // The category filter slides in only for "cherrypick" and "all", the only tabs
                // that send categoryId, and slides out for the others; grades show for "all" and
                // for subarea tabs.
                if (currentTab.equals("cherrypick")) {
                    adapter.setShowGrade(false);
                    Animation slideInRight = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_right);
                    if (View.VISIBLE != categoriesView.getVisibility()) {
                        categoriesView.setVisibility(View.VISIBLE);
                        categoriesView.startAnimation(slideInRight);
                    }

                    if (View.VISIBLE != categoryContainer.getVisibility()) {
                        categoryContainer.setVisibility(View.VISIBLE);
                        categoryContainer.startAnimation(slideInRight);
                    }
                }
                else if (currentTab.equals("all")) {
                    adapter.setShowGrade(true);
                    Animation slideInRight = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_right);
                    if (View.VISIBLE != categoriesView.getVisibility()) {
                        categoriesView.setVisibility(View.VISIBLE);
                        categoriesView.startAnimation(slideInRight);
                    }

                    if (View.VISIBLE != categoryContainer.getVisibility()) {
                        categoryContainer.setVisibility(View.VISIBLE);
                        categoryContainer.startAnimation(slideInRight);
                    }
                } else if (TextUtils.equals(currentTab,"disclosure_star")) {
                    adapter.setShowGrade(false);
                    Animation slideOutRight = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_right);
                    if(View.GONE != categoriesView.getVisibility()){
                        categoriesView.setVisibility(View.GONE);
                        categoriesView.startAnimation(slideOutRight);
                    }

                    if(View.GONE != categoryContainer.getVisibility()){
                        categoryContainer.setVisibility(View.GONE);
                        categoryContainer.startAnimation(slideOutRight);
                    }

                } else {
                    adapter.setShowGrade(true);
                    Animation slideOutRight = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_right);
                    if(View.GONE != categoriesView.getVisibility()){
                        categoriesView.setVisibility(View.GONE);
                        categoriesView.startAnimation(slideOutRight);
                    }

                    if(View.GONE != categoryContainer.getVisibility()){
                        categoryContainer.setVisibility(View.GONE);
                        categoryContainer.startAnimation(slideOutRight);
                    }
                }
                //清空数据到id分类改变加载数据
                startTask(STATE_COMMON);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Position indexes disclosures directly. Approved posts with a real resId open the post
     * detail. Blocked or unreviewed items open the browse screen for a result. Published index
     * items open the deal. Other approved states open the disclosure detail. Any other state only
     * records the view event. Example: state "pass" with type "deal" reaches the last branch.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DisclosureItem disclosureItem = disclosures.get(position);
        DisclosureItem item = disclosureItem;

        openDeal(item.dealId, "disclosure_home","");
        if((("pass".equals(item.disclosureState) || "reviewed".equals(item.disclosureState)) && "post".equals(item.type))  && !TextUtils.isEmpty(item.resId) && !"0".equals(item.resId)  ){
            DeepLinkRouter.openPribeNexDetailDefault(activity,item.resId);
            return;
        }
        if("block".equals(item.disclosureState) ||"nonreviewed".equals(item.disclosureState)){
            Intent intent = new Intent(activity, BrowseDisclosureActivity.class);
            intent.putExtra("id", item.dealId);
            activity.startActivityForResult(intent, 30000);
        } else if("index".equals(item.disclosureState) && "published".equals(item.cnState)) {
            EventTracker eventTracker = new EventTracker(getActivity());
            eventTracker.trackDealLeadinClick(item.dealId, "disclosure_home","");
            DeepLinkRouter.openDealByIdDefault(activity, item.dealId, null);
        } else if("index".equals(item.disclosureState) || "pass".equals(item.disclosureState)|| "reviewed".equals(item.disclosureState)|| "user".equals(item.disclosureState)){
            DeepLinkRouter.openDisclosureDetail(activity,item.dealId);
        }
    }

    /**
     * The category view opens the picker with the choices and the current pick, and its answer
     * returns under REQUEST_CODE_SET_CATEGORY. The edit button opens the editor, or the login
     * screen when logged out, in which case LoginReceiver continues to the editor after "loginok".
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.disclosure_categories_view) {
            Intent intent = new Intent(activity, SetCategoryActivity.class);
            intent.putExtra("mCategoryDatas", categoryList);
            intent.putExtra("mDealCategorySelected", selectedCategory);
            activity.startActivityForResult(intent, REQUEST_CODE_SET_CATEGORY);
        } else if (id == R.id.edit_disclosure_view) {
            fromEdit = true;
            boolean isLogin = UserSessionHelper.isLoggedIn();
            if (isLogin) {
                Intent intent = new Intent(activity, EditDisclosureActivity.class);
                intent.putExtra("mActionFrom", "0");
                activity.startActivityForResult(intent, REQUEST_CODE_EDIT_DISCLOSURE);
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        }
    }


    /**
     * Each call makes a new receiver and replaces the field, and onDestroyView unregisters only
     * the one held there; onViewCreated calls it once per view.
     */
    public void registerLoginReceiver() {
        this.loginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginok");
        filter.addAction("logincancel");
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.loginReceiver, filter);
    }

    /**
     * The order matters: rootView must be set before initData reads it, the loading bar must exist
     * before it is shown, and loadIndex starts the chain that fills the header, tabs and first
     * page.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initData();

        onAfterInit();
        if( null != loadingBar){
            loadingBar.showLoadingIndicator();
        }
        loadIndex();
        registerLoginReceiver();
    }
}
