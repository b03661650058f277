/*
 * Shows a brand's stores as a vertical list grouped by first letter, with a side bar for jumping
 * to a letter. newInstance puts the brand id in the "id" argument and onCreate reads it back.
 * After onViewCreated stores the root view, initData sets up the side bar and the RecyclerView and
 * starts loadBrands. A successful response is copied into brands and wrapped as SortableItem
 * entries keyed by first letter, which are sorted and handed to the adapter. The base class's
 * refreshing flag stops loads from overlapping, and each result or error path clears it.
 */
package com.draleren.expressnews.singleproduct;

import app.toast.ToastUtils;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.AreaCategoriesRequest;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.BrandTagsResponse;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.BusinessFilter;
import com.mb.library.ui.widget.waveSlider.TitleItemDecoration;
import com.mb.library.ui.widget.waveSlider.WaveSideBar;
import com.draleren.expressnews.singleproduct.adapter.BrandStoreAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model4.TagGroup;

import sorting.PinyinUtil;
import app.sorting.SortKeyComparator;
import app.sorting.SortableItem;

import app.util2.ErrorMessages;
import app.util2.RecyclerUtils;

public class BrandStoreFragment extends BaseRecycleViewFragment {

    /**
     * Set in onViewCreated; onAfterInit and initData both look up widgets through it, so it has to
     * be assigned before they run.
     */
    private View rootView;
    private String brandId;
    private RecyclerView recyclerView9;
    private BrandStoreAdapter brandAdapter;
    private SortKeyComparator letterComparator;
    private LinearLayoutManager layoutManager;
    private WaveSideBar sideBar;
    /**
     * Tags from the last successful response, cleared and refilled on each success;
     * handleErrorMessage also reads it to decide whether there is content to keep on screen.
     */
    private final ArrayList<TagGroup.TagItem> brands = new ArrayList<>();
    /**
     * Shared with the adapter and TitleItemDecoration and rebuilt in place, so the instance given
     * to the adapter in initData stays current.
     */
    private List<SortableItem> letterItems = new ArrayList<>();

    // 构建带字母的数据
    private void buildLetterItems() {
        // Clearing keeps the list object that the adapter already holds, instead of replacing it.
        letterItems.clear();

        // 添加特殊的"#"组
        SortableItem itemWrap = new SortableItem();
        // The leading "#" entry has a null tag and is added even when no brand falls under "#".
        itemWrap.setTag(null);
        itemWrap.setKey("#");
        itemWrap.setLabel("#");
        letterItems.add(itemWrap);

        // 添加所有品牌
        for (TagGroup.TagItem tagItem : brands) {
            itemWrap = new SortableItem();
            itemWrap.setTag(tagItem);
            itemWrap.setLabel(tagItem.getResName());

            // 获取品牌名首字母
            String firstLetter = PinyinUtil.getPinyin(tagItem.getResName()).substring(0, 1).toUpperCase();
            // Only A to Z get their own key; digits and every other character share the "#" group.
            if (firstLetter.matches("[A-Z]")) {
                // 如果是英文字母开头，使用大写字母作为key
                itemWrap.setKey(firstLetter.toUpperCase());
            } else {
                // 如果是数字或其他字符开头，使用#作为key
                itemWrap.setKey("#");
            }

            letterItems.add(itemWrap);
        }

    }

    /**
     * Called with the letter touched on the side bar, and only its first character is used. A
     * result of -1 means the adapter has no row for that letter, so the list stays where it is;
     * offset 0 puts the matching row at the top.
     */
    private void scrollToLetter(String letter) {
        // 找到该字母对应的位置
        int position = brandAdapter.positionForLetter(letter.charAt(0));
        if (position != -1) {
            // 滚动RecyclerView到指定位置
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    public static BrandStoreFragment newInstance(String id) {
        BrandStoreFragment f = new BrandStoreFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        f.setArguments(args);
        return f;
    }

    /**
     * A call made while a request is in flight is dropped. This fragment is passed as the
     * callback, so the result comes back to onRequestSuccess or handleErrorMessage, and both of
     * them clear the flag.
     */
    private void loadBrands() {
        if (this.isRefreshing()) {
            return;
        }

        markRefreshing();
        AreaCategoriesRequest request = new AreaCategoriesRequest(getActivity());
        request.requestBrandTags(brandId, this, null);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadBrands();
    }

    @Override
    protected void onAfterInit() {
        // The overlay draws empty and error states over rootView; registering this fragment as its
        // reload listener lets the overlay call back into it.
        dataHandler = new BusinessFilter(getActivity(), rootView);
        dataHandler.setReloadListener(this);
    }

    @Override
    protected void initData() {

        letterComparator = new SortKeyComparator();
        sideBar = rootView.findViewById(R.id.sideBar);
        sideBar.setOnTouchLetterChangeListener(letter -> {
            scrollToLetter(letter);
        });

        recyclerView9 = rootView.findViewById(R.id.recycler_view);
        recyclerView9.setBackgroundColor(getResources().getColor(R.color.white));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView9.setLayoutManager(layoutManager);
        // The adapter is built around letterItems before any data arrives, so it starts out empty.
        brandAdapter = new BrandStoreAdapter(getActivity(), letterItems);
        recyclerView9.setAdapter(brandAdapter);

        loadBrands();
    }

    @Override
    protected void handleErrorMessage(Message msg) {
        clearRefreshing();
        dataHandler.hide();
        // If nothing has loaded yet, the base class shows its error view; once brands are on
        // screen, only a toast is shown and the list stays visible.
        if (brands.isEmpty()) {
            super.handleErrorMessage(msg);
        } else {
            ToastUtils.showBottomCustomToast(ErrorMessages.getErrorMessage(2));
        }
    }

    @Override
    public void onRequestSuccess(Object response, Object tag) {
        if (response instanceof BrandTagsResponse) {
            BrandTagsResponse brandTagsResponse = (BrandTagsResponse) response;
            if (brandTagsResponse.getResponseData() != null) {
                brands.clear();
                brands.addAll(brandTagsResponse.getResponseData().getData().getTags());
                if (brands != null && brands.size() > 0) {
                    buildLetterItems();
                    // Sorted before the decorations and the adapter receive the list, so they all
                    // see the same final order.
                    Collections.sort(letterItems, letterComparator);
                    recyclerView9.setVisibility(View.VISIBLE);
                    // Removing the old decorations first keeps a second success from stacking
                    // duplicate headers and dividers.
                    RecyclerUtils.removeAllItemDecorations(recyclerView9);
                    recyclerView9.addItemDecoration(new TitleItemDecoration(getActivity(), letterItems));
                    recyclerView9.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                    brandAdapter.setItems(letterItems);
                    brandAdapter.setTags(brands);
                    dataHandler.hide();
                } else {
                    // An empty tag list hides the list and shows the blank-page state instead.
                    recyclerView9.setVisibility(View.GONE);
                    dataHandler.showEmpty(R.drawable.ic_common_blank_page, "哎呀，没有数据了！");
                }
            }
            // Also runs when getResponseData is null, so a later load is not blocked.
            clearRefreshing();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            brandId = getArguments().getString("id");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initAndStartTask(0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand_store, container, false);
    }
}
