/*
 * Draws a row of selectable category tags on top of CustomTagView and keeps two lists.
 * originalData is the reference list, and dataList is what is drawn. Each tag shows its name and
 * count, and a checked tag gets a different icon and a visible flag. A click rebuilds dataList
 * from ListUtils.deepCopyList(originalData). If the clicked tag was unchecked, it is checked and
 * moved to the front, and then the listener gets showEmpty. In compact mode (isAll false) a
 * trailing "more" view is added, which calls showLoading. In isAll mode the text is larger and
 * there is no trailing view.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideFilter;
import com.draleren.expressnews.local.CustomTagView;
import com.draleren.expressnews.shoppingguide.revision.adapter.RecommendChannelItemAdapter;

import java.util.ArrayList;
import java.util.List;

import display.DensityUtil;
import app.util2.ListUtils;

public class LocalChannelCustomTagView extends CustomTagView<CategoryNode.CategoryChild> {

    /**
     * Holds the caller's list by reference (see setOriData). onItemClick and resetData rebuild
     * dataList from it.
     */
    private List<CategoryNode.CategoryChild> originalData = new ArrayList<>();
    /**
     * Chooses the compact or full mode. It changes text sizes, the trailing view and how
     * setOriData behaves.
     */
    private boolean isAll = false;

    private ReportListView categoryListener;

    public LocalChannelCustomTagView(Context context) {
        this(context,null);
    }

    public LocalChannelCustomTagView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LocalChannelCustomTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindListeners();
    }

    private void bindListeners() {
        setOnBindViewDataListener((view, data1, pos) -> bindItem(view, data1, pos));
    }

    private void onMoreClick(View view){
        if (categoryListener != null){
            categoryListener.showLoading();
        }
    }

    private void onItemClick(CategoryNode.CategoryChild data, View view){
        // Restore the original order; an unchecked item becomes checked and moves to the front
        dataList.clear();
        dataList.addAll(ListUtils.deepCopyList(originalData));
        if (!data.isChecked()){
            for (CategoryNode.CategoryChild child : dataList){
                if (child.getId() == data.getId()){
                    child.setChecked(true);
                    // The loop breaks straight after this structural change, so the iteration
                    // never continues over the modified list.
                    dataList.remove(child);
                    dataList.add(0, child);
                    break;
                }
            }
        }
        refreshViews();
        if (categoryListener != null){
            // Listeners treat showEmpty as the "selection changed" signal.
            // LocalChannelFilterLayout turns it into notifyTagChanged.
            categoryListener.showEmpty();
        }
    }

    /**
     * A new holder is wrapped around the view on each bind. The click listener captures this item,
     * so onItemClick compares against the item as it was bound.
     */
    private void bindItem(View view, final CategoryNode.CategoryChild data, int pos){
        if (data == null || view == null){
            return;
        }
        RecommendChannelItemAdapter.ChannelViewHolder holder = new RecommendChannelItemAdapter.ChannelViewHolder(view );
        boolean isChecked = data.isChecked();
        holder.iconView.setImageResource(isChecked ? R.drawable.bg_general_channel_category_item_checked :
                R.drawable.bg_general_channel_category_item_normal);
        holder.checkedTitle.setChecked(isChecked);
        holder.checkedTitle.setSelected(false);
        holder.flagView.setVisibility(isChecked ? VISIBLE : GONE);
        // These text sizes must match the ones getItemWidth measures: 14/12 in isAll mode and
        // 12/10 in compact mode. Otherwise the layout reserves the wrong width.
        if (isAll){
            holder.checkedTitle.setTextSize(14);
            CharSequence name = ReportStyleUtil.formatNameWithCount(data.getName(), data.getTotalBizNum(), 12);
            holder.checkedTitle.setText(name);
        }
        else {
            holder.checkedTitle.setTextSize(12);
            CharSequence name = ReportStyleUtil.formatNameWithCount(data.getName(), data.getTotalBizNum(), 10);
            holder.checkedTitle.setText(name);
        }
        view.setOnClickListener(v-> onItemClick(data, v));
    }

    @Override
    protected View createItemView(int pos) {
        return LayoutInflater.from(mContext).inflate(R.layout.view_local_channel_category_item,
                null);
    }

    /**
     * isAll mode has no trailing view, and getLastCustomViewWidth returns 0 to match.
     */
    @Override
    protected View getLastCustomView() {
        if (isAll){
            return null;
        }
        View moreView = LayoutInflater.from(mContext).inflate(R.layout.view_local_channel_category_more_item, null);
        moreView.setOnClickListener(this::onMoreClick);
        return moreView;
    }

    @Override
    protected float getLastCustomViewWidth() {
        if (isAll){
            return 0;
        }
        // The reserved width is the label text measured at size 12 plus 14 dp, 10 dp and 24 dp,
        // which is the text width plus 48 dp.
        float more = measureTextWidth("全部筛选", 12);
        float arrow = DensityUtil.dpToPx(14);
        float icon = DensityUtil.dpToPx(10);
        float interval = DensityUtil.dpToPx(24);
        float width =  more + arrow + icon + interval;
        return width;
    }

    @Override
    protected float getItemWidth(CategoryNode.CategoryChild data) {
        if (data == null){
            return 0;
        }
        float width = 0;
        if (isAll){
            // The name and the " (count)" suffix are measured at their own sizes. A count of 5,
            // for example, is measured as the string " (5)".
            width = measureTextWidth(data.getName(), 14) + measureTextWidth(" (" + data.getTotalBizNum() + ")", 12);
        }
        else {
            width = measureTextWidth(data.getName(), 12) + measureTextWidth(" (" + data.getTotalBizNum() + ")", 10);
        }
        return width;
    }

    /**
     * A sub-category object is built for every entry, but only checked entries are added. With an
     * empty dataList, subCategories is never assigned here.
     */
    public ShoppingGuideFilter getSelectedCategory(){
        ShoppingGuideFilter filter = new ShoppingGuideFilter();
        if (dataList != null && !dataList.isEmpty()){
            filter.subCategories = new ArrayList<>();
            for (CategoryNode.CategoryChild child : dataList){
                ShoppingGuideFilter.ShoppingGuideSubCategory subCategory = new ShoppingGuideFilter.ShoppingGuideSubCategory();
                subCategory.id = child.getId();
                if (child.isChecked()){
                    filter.subCategories.add(subCategory);
                }
            }
        }
        return filter;
    }

    public int getSelectedCount(){
        int selectedCount = 0;
        if (dataList != null && dataList.size() > 0){
            for (CategoryNode.CategoryChild child : dataList){
                if (child.isChecked()){
                    selectedCount ++;
                }
            }
        }
        return selectedCount;
    }

    /**
     * Throws away the click changes by rebuilding dataList from originalData, then redraws.
     */
    public void resetData(){
        dataList.clear();
        dataList.addAll(ListUtils.deepCopyList(originalData));
        refreshViews();
    }

    public void setCategoryListener(ReportListView categoryListener){
        this.categoryListener = categoryListener;
    }

    /**
     * A null or empty list is ignored, and the previous data stays.
     */
    public void setOriData(List<CategoryNode.CategoryChild> data){
        if (data == null || data.size() <= 0){
            return;
        }
        originalData = data;

        // In isAll mode only the reference is stored. The displayed list then has to come from
        // setListData.
        if (isAll){
            return;
        }
        // Example: originalData [A, B checked, C] becomes dataList [B checked, A, C]. Because the
        // copy is taken first, the copy of B stays checked. The caller's B is then unchecked, so a
        // later click or resetData starts from [A, B, C] with nothing checked.
        dataList.clear();
        dataList.addAll(ListUtils.deepCopyList(originalData));
        for (CategoryNode.CategoryChild child : originalData){
            if (child.isChecked()){
                child.setChecked(false);
                break;
            }
        }
        for (CategoryNode.CategoryChild child : dataList){
            if (child.isChecked()){
                dataList.remove(child);
                dataList.add(0, child);
                break;
            }
        }
        refreshViews();
    }

    /**
     * Returns the live list, not a copy. Changes made by the caller show up in this view's state.
     */
    public List<CategoryNode.CategoryChild> getListData(){
        return dataList;
    }

    /**
     * Must be called before setOriData for that call's early return in isAll mode to apply.
     */
    public void setIsAll(boolean isAll){
        this.isAll = isAll;
    }
}
