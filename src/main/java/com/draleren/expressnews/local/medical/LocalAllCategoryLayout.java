/*
 * Hosts two alternative filter panels, a general one and a local one, and shows only the one that
 * matches the stored type string. Category data and the name label go in through the public
 * setters, which pick a panel by that type. Tag clicks on either panel send the active panel's
 * current list to the ReportListView through showItems. Done clicks call hideLoading. Call setType
 * before the data setters, because those setters branch on the type it stores.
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
import com.draleren.expressnews.shoppingguide.revision.view.GeneralChannelFilterLayout;

import java.util.List;

public class LocalAllCategoryLayout extends RelativeLayout {

    private GeneralChannelFilterLayout filterLayoutGeneral;
    private LocalChannelFilterLayout filterLayoutLocal;

    /**
     * Every routing method reads this value. Only setType changes it.
     */
    private String type = "";

    /**
     * This listener is optional. notifyDone and dispatchCategoryList do nothing while it is null.
     */
    private ReportListView categoryListener;

    public LocalAllCategoryLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LocalAllCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LocalAllCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The layout is inflated into this view before the findViewById calls, so both panels exist.
     * Both panels get listeners here, whichever one later becomes visible.
     */
    protected void initViews(Context context) {
        inflate(context, getLayoutResId(), this);
        this.filterLayoutGeneral = findViewById(id.local_menu_filter_all);
        this.filterLayoutGeneral.setOnDoneClickListener(this::onGeneralDoneClick);
        this.filterLayoutGeneral.setOnTagClickListener(this::onGeneralTagClick);
        this.filterLayoutLocal = findViewById(id.local_filter_all);
        this.filterLayoutLocal.setOnDoneClickListener(this::onLocalDoneClick);
        this.filterLayoutLocal.setOnTagClickListener(this::onLocalTagClick);
    }

    /**
     * The general panel receives only oriData. The local panel receives both the original list and
     * the list to display.
     */
    public void setCategoryData(List<CategoryNode.CategoryChild> oriData, List<CategoryNode.CategoryChild> listData){
        if (ReportStyleUtil.isGeneralType(type)){
            this.filterLayoutGeneral.setFilterCategoryList(oriData);
        }
        else if (ReportStyleUtil.isLocalType(type)){
            this.filterLayoutLocal.setData(oriData, listData);
        }
    }

    /**
     * Only the local panel has a name label. In general mode the text is dropped.
     */
    public void setTextName(String textName){
        if (ReportStyleUtil.isLocalType(type)){
            this.filterLayoutLocal.setTextName(textName);
        }
    }

    public void setCategoryListener(ReportListView categoryListener){
        this.categoryListener = categoryListener;
    }

    private void notifyDone(){
        if (categoryListener != null){
            categoryListener.hideLoading();
        }
    }

    /**
     * Reads the current list back from whichever panel matches the type. The list is read at click
     * time, so it reflects the tag the user just toggled.
     */
    private void dispatchCategoryList(){
        if (categoryListener != null){
            if (ReportStyleUtil.isGeneralType(type)){
                categoryListener.showItems(this.filterLayoutGeneral.getFilterCategoryList());
            }
            else if (ReportStyleUtil.isLocalType(type)){
                categoryListener.showItems(this.filterLayoutLocal.getFilterCategoryList());
            }
        }
    }

    private void onGeneralDoneClick(View view){
        notifyDone();
    }

    private void onGeneralTagClick(View view){
        dispatchCategoryList();
    }

    private void onLocalDoneClick(View view){
        notifyDone();
    }

    private void onLocalTagClick(View view){
        dispatchCategoryList();
    }

    /**
     * A subclass that overrides this must still provide both local_menu_filter_all and
     * local_filter_all, because initViews calls methods on both without a null check.
     */
    protected int getLayoutResId(){
        return R.layout.local_all_category_layout;
    }

    /**
     * A type that matches neither kind is still stored, but the visibility of both panels is left
     * as it was.
     */
    public void setType(String type){
        this.type = type;
        if (ReportStyleUtil.isGeneralType(type)){
            this.filterLayoutGeneral.setVisibility(View.VISIBLE);
            this.filterLayoutLocal.setVisibility(View.GONE);
        } else if (ReportStyleUtil.isLocalType(this.type)){
            this.filterLayoutGeneral.setVisibility(View.GONE);
            this.filterLayoutLocal.setVisibility(View.VISIBLE);
        }
    }
}
