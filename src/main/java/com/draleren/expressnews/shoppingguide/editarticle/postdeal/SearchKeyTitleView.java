/*
 * Builds a search-keyword title bar by inflating its layout without attaching it to a parent, so
 * the caller must add the view returned by getView itself. Clicks on the expand text and the
 * delete icon are forwarded to optional listeners and ignored while none is set. The setters
 * change the title, icon and the visibility of the two controls.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

/**
 * 搜索词标题栏组件
 * 显示搜索关键字标题，包含展开/删除入口
 */
class SearchKeyTitleView {

    protected LayoutInflater inflater;
    protected Context context;

    private View rootView;
    private View contentView;
    private ImageView iconView;
    private TextView titleView;
    private ImageView deleteView;
    private TextView expandView;

    private OnClearAllListener clearListener;
    private OnExpandMoreListener expandListener;

    public SearchKeyTitleView(Context context, ViewGroup parent) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Passing false for attachToRoot gives the view the parent's layout params while leaving
        // it detached.
        rootView = inflater.inflate(R.layout.belvonor_search_key_v2_title_layout, parent, false);
        initViews();
    }

    private void initViews() {
        contentView = rootView.findViewById(R.id.content_view_layout);
        iconView = (ImageView) rootView.findViewById(R.id.image_icon);
        titleView = (TextView) rootView.findViewById(R.id.item_name);
        deleteView = (ImageView) rootView.findViewById(R.id.image_delete);
        expandView = (TextView) rootView.findViewById(R.id.tv_expand_more);
        expandView.setOnClickListener(this::onExpandClicked);
        deleteView.setOnClickListener(this::onClearAllClicked);
    }

    public View getView() {
        return rootView;
    }

    /**
     * Every view setter checks for null first, so a layout missing one of these ids simply ignores
     * that setter.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setIconResource(int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    public void setDeleteVisibility(int visibility) {
        if (deleteView != null) {
            deleteView.setVisibility(visibility);
        }
    }

    public void setExpandVisibility(int visibility) {
        if (expandView != null) {
            expandView.setVisibility(visibility);
        }
    }

    /**
     * Writes all four margins into the content view's MarginLayoutParams and sets that object on
     * the root view. If the content view's params do not support margins, nothing changes.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = left;
            mlp.topMargin = top;
            mlp.rightMargin = right;
            mlp.bottomMargin = bottom;
            rootView.setLayoutParams(mlp);
        }
    }

    public void setOnClearAllListener(OnClearAllListener listener) {
        this.clearListener = listener;
    }

    public void setOnExpandMoreListener(OnExpandMoreListener listener) {
        this.expandListener = listener;
    }

    /**
     * The clicked view is not used; a click only reaches clearListener if one is set.
     */
    private void onClearAllClicked(View v) {
        if (clearListener != null) {
            clearListener.onClearAll();
        }
    }

    private void onExpandClicked(View v) {
        if (expandListener != null) {
            expandListener.onExpandMore();
        }
    }

    /**
     * 清除所有回调接口
     */
    interface OnClearAllListener {
        void onClearAll();
    }

    /**
     * 展开更多回调接口
     */
    interface OnExpandMoreListener {
        void onExpandMore();
    }

}
