package com.draleren.expressnews.kotlin.business.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 页面基类
 */
interface BaseKtPage {

    /**
     * 初始化页面
     */
    fun initialize(savedInstanceState: Bundle?)

    /**
     * 创建内容视图方法
     */
    fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    /**
     * 加载数据
     */
    fun loadData()

}
