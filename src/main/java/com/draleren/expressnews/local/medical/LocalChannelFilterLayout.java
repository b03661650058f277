/*
 * A vertical filter panel with a name label, a tag view in isAll mode, and reset and done buttons.
 * Item clicks in the tag view arrive as showEmpty on an internal ReportListView and become
 * notifyTagChanged. notifyTagChanged recomputes whether reset is enabled and fires the tag
 * listener. The done button forwards to the done listener. Reset and done are both also reported
 * to an optional FilterTrackListener. The reset button is enabled only while at least one tag is
 * checked.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;
import au.com.belvonor.android.R.id;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

import java.util.List;

import filter.FilterTrackListener;

public class LocalChannelFilterLayout extends LinearLayout {

    private TextView textName;
    private TextView resetButton;
    private TextView doneButton;

    private LocalChannelCustomTagView customTagView;

    private View.OnClickListener onTagListener;
    private View.OnClickListener onDoneListener;

    private FilterTrackListener trackListener;


    public LocalChannelFilterLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LocalChannelFilterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LocalChannelFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, getLayoutResId(), this);
        this.customTagView = findViewById(id.local_tag_view);
        // Set before any setOriData call, so the tag view runs in full mode without a "more" view.
        this.customTagView.setIsAll(true);
        // Only showEmpty does any work, because the tag view calls it after every item click. The
        // loading and items callbacks are deliberately empty.
        this.customTagView.setCategoryListener(new ReportListView() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showItems(List<CategoryNode.CategoryChild> data) {

            }

            @Override
            public void showEmpty() {
                notifyTagChanged();
            }
        });
        this.resetButton = findViewById(id.btn_reset_filter);
        this.resetButton.setOnClickListener(this::onResetClick);
        this.doneButton = findViewById(id.btn_done);
        this.doneButton.setOnClickListener(this::onDoneClick);
        // Syncs the reset button with whatever the tag view holds at construction time.
        updateResetEnabled(this.customTagView.getSelectedCount());
        this.textName = findViewById(id.text_name);
    }

    /**
     * In isAll mode setOriData only stores the reference, so the order matters. The original list
     * comes first, then setListData supplies the displayed list, and the reset state is recomputed
     * last.
     */
    public void setData(List<CategoryNode.CategoryChild> oriData, List<CategoryNode.CategoryChild> listData){
        this.customTagView.setOriData(oriData);
        this.customTagView.setListData(listData);
        updateResetEnabled(this.customTagView.getSelectedCount());
    }

    public void setTextName(String textName){
        this.textName.setText(textName);
    }

    private void onResetClick(View view){
        onReset();
    }

    private void onDoneClick(View view){
        onDone();
    }

    /**
     * The button is disabled straight away, then resetData restores the list. notifyTagChanged
     * then recomputes the count from the restored list, so the button becomes enabled again if the
     * restored copies still carry checks.
     */
    private void onReset(){
        updateResetEnabled(0);
        this.customTagView.resetData();
        this.notifyTagChanged();
        if (trackListener != null){
            trackListener.onReset();
        }
    }

    private void onDone(){
        if (onDoneListener != null) {
            // Passes this panel as the clicked view, not the done button.
            onDoneListener.onClick(LocalChannelFilterLayout.this);
        }
        if (trackListener != null){
            trackListener.onDone();
        }
    }

    private void notifyTagChanged(){
        updateResetEnabled(this.customTagView.getSelectedCount());
        if (onTagListener != null) {
            onTagListener.onClick(LocalChannelFilterLayout.this);
        }
    }

    private void updateResetEnabled(int selectedCount){
        this.resetButton.setEnabled(selectedCount > 0);
    }

    /**
     * Returns the tag view's live list, which LocalAllCategoryLayout forwards to showItems.
     */
    public List<CategoryNode.CategoryChild> getFilterCategoryList() {
        return this.customTagView.getListData();
    }

    protected int getLayoutResId(){
        return R.layout.local_channel_filter_layout;
    }

    public void setOnDoneClickListener(View.OnClickListener listener) {
        this.onDoneListener = listener;
    }

    public void setOnTagClickListener(View.OnClickListener listener) {
        this.onTagListener = listener;
    }

    public void setTrackListener(FilterTrackListener listener) {
        this.trackListener = listener;
    }
}
