package com.mb.library.ui.adapter;

/**
 * RecyclerAdapter 相关回调
 */
public interface RecyclerAdapterListener {

    // 加载更多
    void onLoadMore();
}
