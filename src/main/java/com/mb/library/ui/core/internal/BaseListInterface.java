package com.mb.library.ui.core.internal;

import java.util.ArrayList;

/**
 * 点击按钮后刷新
 */
public interface BaseListInterface {

    /**
     * 列表数据源
     */
    ArrayList<BaseListInterface> mList = null;

    /**
     * 刷新回调接口
     *
     * @param mode 刷新类型
     */
    void onRefresh(int mode);

    /**
     * 通用回调接口
     *
     * @param aTag 标识
     */
    void callback(int aTag);
}
