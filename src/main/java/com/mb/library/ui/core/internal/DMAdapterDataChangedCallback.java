package com.mb.library.ui.core.internal;

/**
 *  用于从 Library 数据层 通过 lib层Helper的回调 给 客户端adapter他刷新回调
 *  ( 目前 用于 footer 【加载更多加载更多】数据刷新 )
 *
 */

public interface DMAdapterDataChangedCallback {

    /**
     * Adapter 数据变化 Callback
     * @param aChangedCallback
     */
    void onDataChangedCallback(Object aChangedCallback);
}
