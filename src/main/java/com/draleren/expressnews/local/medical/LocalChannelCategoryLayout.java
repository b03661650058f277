/*
 * Shows a category bar in one of two forms, a general category layout or a
 * LocalChannelCustomTagView tag row, chosen by the stored type string. setCategory and
 * setChildList fill whichever form is active, and getSelectedMedicalCategory reads the user's
 * choice back from it. A "more" click calls showLoading on the ReportListView. A general done
 * click, and the tag row's own item clicks, call showEmpty. Call setType first, because every data
 * method branches on it.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;
import au.com.belvonor.android.R.id;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideFilter;
import com.draleren.expressnews.shoppingguide.revision.view.GeneralChannelCategoryLayout;
import com.draleren.expressnews.shoppingguide.revision.view.ChannelCategoryPopup;

import java.util.List;

public class LocalChannelCategoryLayout extends RelativeLayout {

    private GeneralChannelCategoryLayout generalCategoryLayout;
    private LocalChannelCustomTagView customTagView;

    private String type = "";
    /**
     * Kept so that setChildList can refill this category's children in general mode.
     */
    private CategoryNode category;

    private ReportListView categoryListener;

    public LocalChannelCategoryLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LocalChannelCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LocalChannelCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The listener is forwarded to the tag row, so its item and "more" clicks reach the same
     * listener as this layout's clicks.
     */
    public void setCategoryListener(ReportListView categoryListener){
        this.categoryListener = categoryListener;
        if (customTagView != null){
            customTagView.setCategoryListener(categoryListener);
        }
    }

    /**
     * The general layout's last item is refreshed before the listener is told the selection
     * changed.
     */
    private void onGeneralDoneClick(View view){
        generalCategoryLayout.refreshLastItem();
        if (categoryListener != null){
            categoryListener.showEmpty();
        }
    }

    private void onMoreClick(View view){
        if (categoryListener != null){
            categoryListener.showLoading();
        }
    }

    protected void initViews(Context context) {
        inflate(context, getLayoutResId(), this);
        generalCategoryLayout = findViewById(id.local_category_layout);
        generalCategoryLayout.setClickListeners(this::onGeneralDoneClick, this::onMoreClick);
        // Each instance creates and attaches its own popup to the general layout.
        ChannelCategoryPopup popup = new ChannelCategoryPopup(getContext());
        generalCategoryLayout.setFilterPop(popup);
        customTagView = findViewById(id.local_tag_view);
    }

    /**
     * In general mode the children list of the stored category is changed in place and then pushed
     * back into the general layout. Anything else holding that list sees the change. If
     * setCategory has not supplied a category with a non-null children list, the call does
     * nothing.
     */
    public void setChildList(List<CategoryNode.CategoryChild> list){
        if (ReportStyleUtil.isGeneralType(type)){
            if (this.category != null && this.category.getChildren() != null){
                List<CategoryNode.CategoryChild> oldList = this.category.getChildren();
                oldList.clear();
                oldList.addAll(list);
                generalCategoryLayout.setCategory(this.category);
                generalCategoryLayout.refreshLastItem();
            }
        }
        else if (ReportStyleUtil.isLocalType(type)){
            customTagView.setListData(list);
        }
    }

    /**
     * Returns the tag row's live list in local mode. For any other type it returns null.
     */
    public List<CategoryNode.CategoryChild> getChildList(){
        if (ReportStyleUtil.isLocalType(type)){
            return customTagView.getListData();
        }
        return null;
    }

    /**
     * Returns null when the type matches neither kind.
     */
    public ShoppingGuideFilter getSelectedMedicalCategory(){
        if (ReportStyleUtil.isGeneralType(type)){
            return generalCategoryLayout.getSelectedMedicalCategory();
        }
        else if (ReportStyleUtil.isLocalType(type)){
            return customTagView.getSelectedCategory();
        }
        return null;
    }

    public void setCategory(CategoryNode category){
        this.category = category;
        if (ReportStyleUtil.isGeneralType(type)){
            generalCategoryLayout.setCategory(category);
            // The general layout is hidden when it reports fewer than one display row. For
            // example, 0 rows gives GONE and 2 rows gives VISIBLE.
            if (generalCategoryLayout.getDisplayRow() < 1){
                generalCategoryLayout.setVisibility(View.GONE);
            }else {
                generalCategoryLayout.setVisibility(View.VISIBLE);
            }
        }
        else if (ReportStyleUtil.isLocalType(type)){
            // The tag row is shown only when the category has at least one child. A null category,
            // null children or an empty list hides it.
            if (category != null && category.getChildren() != null && category.getChildren().size()> 0){
                customTagView.setVisibility(VISIBLE);
                customTagView.setOriData(category.getChildren());
            }
            else{
                customTagView.setVisibility(GONE);
            }
        }
    }

    /**
     * The general type shows the general layout and hides the tag view; the local type hides the
     * general layout and shows the tag view.
     */
    public void setType(String type){
        this.type = type;
        if (ReportStyleUtil.isGeneralType(type)){
            this.generalCategoryLayout.setVisibility(View.VISIBLE);
            this.customTagView.setVisibility(View.GONE);
        } else if (ReportStyleUtil.isLocalType(type)){
            this.generalCategoryLayout.setVisibility(View.GONE);
            this.customTagView.setVisibility(View.VISIBLE);
        }
    }

    protected int getLayoutResId(){
        return R.layout.local_channel_category_layout;
    }
}
