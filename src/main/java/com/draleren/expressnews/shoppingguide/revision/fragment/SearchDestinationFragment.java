/*
 * Shows a two-pane destination picker: a left list of group names and a right list assembled from
 * sub-adapters, with one title per group followed by that group's destinations. onViewCreated
 * wires both recyclers, sets up the loading bar and starts a request on an IO thread. The result
 * is delivered on the main thread, where applyGroups rebuilds both lists and records in
 * groupPositions the right-list position of each group title against its group index. Tapping a
 * left item scrolls the right list to that title, and a scroll listener reads the same map to move
 * the left selection while the user drags. The userScrolling flag keeps a programmatic scroll from
 * feeding back into the selection.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import category.DestinationGroup;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.FragmentSearchDestinationBinding;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcApiClient;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.adapter.SearchDestinationRightAdapter;
import com.draleren.expressnews.singleproduct.adapter.SearchSingleProLeftAdapter;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import app.model4.Category;

import app.util2.RecyclerUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import display.DensityUtil;

import schedulers.IoSchedulers;

import mainthread.MainSchedulers;

/**
 * 目的地
 */

public class SearchDestinationFragment extends BaseSimpleFragment {
    
    private Activity activity;
    private UgcApiClient dataEngine;
    private DelegateAdapter delegateAdapter;
    
    private FragmentSearchDestinationBinding binding;
    
    RecyclerView leftRecycler;
    RecyclerView rightRecycler;
    private SearchSingleProLeftAdapter leftAdapter;
    /**
     * Items for the left list, one per group and in the same order as groups, so a left position
     * equals a group index.
     */
    private List<Category> groupNames = new ArrayList<>();
    private CompositeDisposable disposables = new CompositeDisposable();
    
    private List<DestinationGroup> groups = new ArrayList<>();
    /**
     * Maps the right-list position of each group title to that group's index in groups. Keys are
     * added in increasing order, so keyAt and indexOfKey follow group order.
     */
    private SparseIntArray groupPositions = new SparseIntArray();
    
    /**
     * First visible right-list position seen by the previous onScrolled call, used to skip
     * repeated positions and to tell scrolling up from scrolling down.
     */
    private int lastFirstVisible = 0;
    private int selectedGroup = 0;
    /**
     * Right-list position of the last group title reached by dragging; scrollAnchorIndex is that
     * title's index inside groupPositions.
     */
    private int scrollAnchorPosition = 0;
    private int scrollAnchorIndex = 0;
    /**
     * True while the right list is being smooth-scrolled in code, so onScrolled leaves the left
     * selection alone.
     */
    private boolean userScrolling = false;
    
    /**
     * Adds one adapter holding the given destinations. groupId is captured in the click listener
     * and reported with the click event.
     */
    private void addDestinationAdapter(Context context, List<DelegateAdapter.Adapter> adapters, List<CategoryNode.CategoryChild> items, String groupId) {
        DelegateAdapter.Adapter adapter = new SearchDestinationRightAdapter(context, null);
        ((BaseSubAdapter) adapter).setData(items);
        adapters.add(adapter);
        ((BaseSubAdapter) adapter).setOnItemClickListener((position, item) -> onDestinationClick(groupId, position, item));
    }
    
    private void addGroupSection(List<DelegateAdapter.Adapter> adapters, DestinationGroup group) {
        if (group == null) {
            return;
        }
        
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        
        View groupTitle = inflater.inflate(R.layout.item_shopping_guide_search_destination_title, rightRecycler, false);
        // Only the first section built, when no adapter has been added yet, gets bottom padding:
        // 15dp for a HOT group, otherwise 5dp.
        if (adapters.size() == 0) {
            groupTitle.setPadding(0, 0, 0, DensityUtil.dpToPx("HOT".equals(group.getType()) ? 15.0F : 5.0F));
        }
        TextView titleTextView = groupTitle.findViewById(androidx.media.R.id.title);
        TextView descriptionTextView = groupTitle.findViewById(R.id.description);
        
        titleTextView.setText(group.getName());
        descriptionTextView.setText("共" + group.getDestinationCount() + "个目的地");
        
        DelegateAdapter.Adapter titleAdapter = new SingleViewSubAdapter(context, new DefaultLayoutHelper(), 0x013A);
        ((SingleViewSubAdapter) titleAdapter).setSingleView(groupTitle);
        adapters.add(titleAdapter);
        
        if ("HOT".equals(group.getType())) {
            // A HOT group lists its children directly as destinations, with no subtitles, and
            // reports a fixed label in place of its id.
            addDestinationAdapter(context, adapters, group.getChildren(), "热门");
        }
        else {
            // Each child group adds a subtitle view and then an adapter of its own children. That
            // is one extra right-list position per child, which applyGroups counts.
            for (CategoryNode.CategoryChild childGroup : group.getChildren()) {
                View subGroupTitle = inflater.inflate(R.layout.item_shopping_guide_search_destination_subtitle, rightRecycler, false);
                ((TextView) subGroupTitle).setText(childGroup.getName());
                DelegateAdapter.Adapter subGroupTitleAdapter = new SingleViewSubAdapter(context, new DefaultLayoutHelper(), 0x0133);
                ((SingleViewSubAdapter) subGroupTitleAdapter).setSingleView(subGroupTitle);
                adapters.add(subGroupTitleAdapter);
                
                addDestinationAdapter(context, adapters, childGroup.getChildren(), group.getId());
            }
        }
    }
    
    /**
     * Only CategoryChild items are tracked and opened; any other item, or null, is ignored.
     */
    private void onDestinationClick(String groupId, int position, Object item) {
        if (null != item && item instanceof CategoryNode.CategoryChild) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.category = "guide";
            event.source = "dm";
            event.label = ((CategoryNode.CategoryChild) item).getName();
            event.groupId = groupId;
            AnalyticsTracker.INSTANCE
                    .trackActionWithDimensions("dm-guide-click", "click-dm-guide-travel-alldestiny-city", AnalyticsKeyBuilder.pageKeyFor("guidetravel"), event);
            
            GeneralChannelActivity.startByTagId(activity, ((CategoryNode.CategoryChild) item).getId());
        }
    }
    
    /**
     * Shows the loading indicator again and repeats the request; the argument to doInBackground is
     * not read.
     */
    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        doInBackground(0);
    }
    
    /**
     * On a failed response the groups are left as they were, and the loading state is still
     * updated with the current group count.
     */
    private void onDataLoaded(ApiResponse2 response) throws Throwable {
        if (response.isSuccess()) {
            applyGroups(response);
        }
        showLoadingStateNoText(groups.size(), response.isSuccess());
    }
    
    /**
     * groups is not cleared here, so the count passed on reflects any data loaded earlier.
     */
    private void onDataError(Throwable error) throws Throwable {
        showLoadingStateNoText(groups.size(), false);
    }
    
    /**
     * position is a left-list index, equal to a group index. indexOfValue looks it up in reverse;
     * for example, value 1 stored under key 4 scrolls the right list to position 4. An index with
     * no entry does nothing.
     */
    private void selectGroup(int position) {
        int key = groupPositions.indexOfValue(position);
        if (key != -1) {
            int firstPosition = groupPositions.keyAt(key);
            scrollToRightSection(firstPosition);
            selectedGroup = position;
            leftAdapter.setSelectedId(groups.get(position).getId());
            leftAdapter.notifyDataSetChanged();
        }
    }
    
    private void scrollToRightSection(int position) {
        // Set before scrolling so onScrolled ignores the scroll; onScrollStateChanged clears it
        // when the list goes idle or the user drags.
        userScrolling = true;
        RecyclerUtils.smoothScrollToPosition(activity, rightRecycler, position);
    }
    
    private void applyGroups(ApiResponse2 response) {
        groups.clear();
        groupNames.clear();
        groupPositions.clear();
        // Resets the selection along with the lists, since positions from the previous data no
        // longer apply.
        selectedGroup = 0;
        if (response.getData() != null) {
            List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
            // The response data is cast to a collection of DestinationGroup. A payload of any other
            // shape fails here, inside the subscriber.
            groups.addAll((Collection<? extends DestinationGroup>) response.getData());
            
            // groupFirst tracks the right-list position of the next group title.
            int groupIndex = 0;
            int groupFirst = 0;
            // Worked example: a HOT group of 3 destinations puts key 0 and moves groupFirst to 1 +
            // 3 = 4; a next group with 2 children holding 4 destinations puts key 4 and moves
            // groupFirst to 5 + 4 + 2 = 11.
            for (DestinationGroup group : groups) {
                Category category = new Category();
                category.id = group.getId();
                category.setName(group.getName());
                // 城市名
                groupNames.add(category);
                // 城市分组相关数据
                addGroupSection(adapters, group);
                // 记录每个城市下 模块的第一个
                groupPositions.put(groupFirst++, groupIndex++);
                // 城市下 模块的总数
                groupFirst += group.getDestinationCount();
                if (!"HOT".equals(group.getType()) && group.getChildren() != null) {
                    // 每个子分组还占一个标题位置
                    groupFirst += group.getChildren().size();
                }
            }
            // The first group starts selected; the left adapter is only updated when at least one
            // group exists.
            if (groupNames.size() > 0) {
                leftAdapter.setSelectedId(groups.get(0).getId());
                leftAdapter.setItems(groupNames);
                leftAdapter.notifyDataSetChanged();
            }
            
            // Replaces all right-list sub-adapters in one step with the sections built above.
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onAfterInit() {
        // The loading bar is looked up in the view created by onCreateView, so this must run after
        // the view exists.
        loadingBar = getView().findViewById(R.id.custom_loading_bar);
        loadingBar.setBackgroundColor(0xFFFFFFFF);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText("暂无目的地");
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
            loadingBar.setRetryButtonListener(this::retryLoad);
            loadingBar.showLoadingIndicator();
        }
    }
    
    @Override
    protected void initData() {
        leftRecycler = binding.menuList;
        rightRecycler = binding.rightList;
        
        // The left list needs LinearLayoutManager, because onScrolled casts its layout manager to
        // that type.
        leftRecycler.setLayoutManager(new LinearLayoutManager(activity));
        leftAdapter = new SearchSingleProLeftAdapter(activity);
        leftRecycler.setAdapter(leftAdapter);
        leftAdapter.setOnItemCklickListener(this::selectGroup);
        
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        rightRecycler.setLayoutManager(layoutManager);
        // The right list uses VirtualLayoutManager so that each sub-adapter added by
        // addGroupSection can have its own layout helper.
        delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        rightRecycler.setAdapter(delegateAdapter);
        rightRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step but acts only when the first visible position changes
                // and the scroll was not started by selectGroup.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (lastFirstVisible != firstPosition && !userScrolling) {
                    
                    boolean selectChanged = false;
                    int positionIndex = -1;
                    // Case one: the first visible item is a group title. A different group becomes
                    // selected and this title becomes the new anchor.
                    if ((positionIndex = groupPositions.get(firstPosition, -1)) != -1) {
                        if (selectedGroup != positionIndex) {
                            // 拖动 右侧滑动， 此时滑动到了一个新的section类别，记录锚点位置
                            scrollAnchorPosition = firstPosition;
                            scrollAnchorIndex = groupPositions.indexOfKey(firstPosition);
                            selectChanged = true;
                        }
                    }
                    else {
                        // 在section类别以内， 当一个新的section出现时， firstPosition会增加
                        // 因此， 我们在往上拖动的时候， 判断是不是拖动回了上一个section
                        if (firstPosition < lastFirstVisible && firstPosition < scrollAnchorPosition && scrollAnchorIndex > 0) {
                            // Case two, scrolling up inside a section and above the anchor: the
                            // previous title, one entry back in groupPositions, is selected once
                            // it is at or above the first visible position.
                            int index = scrollAnchorIndex - 1;
                            int key = groupPositions.keyAt(index);
                            // 当上滑拖动到上一个section时， section的item可能在屏幕上会有多个View， 因此 key <= first 成立
                            // 因此， 我们往上拖动时， 只能用 key <= first 这样的判断
                            if (key <= firstPosition) {
                                positionIndex = groupPositions.get(key);
                                scrollAnchorPosition = key;
                                scrollAnchorIndex = index;
                                selectChanged = true;
                            }
                        }
                    }
                    // Recorded before the selection update, so the next call compares against this
                    // position.
                    lastFirstVisible = firstPosition;
                    // Highlights the new group and scrolls the left list to bring its item to the
                    // top.
                    if (selectChanged) {
                        selectedGroup = positionIndex;
                        leftAdapter.setSelectedId(groups.get(positionIndex).getId());
                        leftAdapter.notifyDataSetChanged();
                        ((LinearLayoutManager) leftRecycler.getLayoutManager()).scrollToPositionWithOffset(positionIndex, 0);
                    }
                }
            }
            
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a user drag or the end of a scroll clears the flag; the settling that
                // follows a smooth scroll keeps it set.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userScrolling = false;
                }
            }
        });
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before the view, so that doInBackground in onViewCreated can use it.
        dataEngine = new UgcApiClient(getContext());
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field so initData can reach the two recyclers; it is cleared in onDestroyView.
        binding = FragmentSearchDestinationBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }
    
    @Override
    public void onDestroyView() {
        // clear disposes any request still running, so no result arrives after the view is gone.
        disposables.clear();
        if (binding != null) {
            binding = null;
        }
        super.onDestroyView();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "guide";
        event.source = "dm";
        AnalyticsTracker.INSTANCE.trackScreenWithDimensions("dm-guide-travel-alldestiny", event);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData creates the adapters that applyGroups fills, and onAfterInit
        // shows the loading bar before the request starts.
        initData();
        onAfterInit();
        doInBackground(0);
    }
    
    public static SearchDestinationFragment newInstance() {
        SearchDestinationFragment fragment = new SearchDestinationFragment();
        return fragment;
    }
    
    private Disposable buildRequest() {
        // The tree is fetched on an IO thread and delivered on the main thread, because both
        // callbacks update views.
        return dataEngine.getDestinationTree()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onDataError);
    }
    
    @Override
    public void doInBackground(int nextAction) {
        // Each call adds a new subscription; all of them are disposed together in onDestroyView.
        disposables.add(buildRequest());
    }
}
