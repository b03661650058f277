/*
 * Builds the search tab titles, in display order, once at first access according to feature flags.
 * tabIndexes maps stable tab keys 0–4 to positions in tabTitles.
 */
package com.draleren.expressnews.search

import android.util.SparseIntArray
import app.glide.FeatureFlags

/**
 * 搜索 Tab 配置：Tab 标题文案与索引映射。
 */
object SearchTabConfig {

    val tabIndexes = SparseIntArray()
    val tabTitles = ArrayList<String>()

    init {
        tabTitles.add("折扣")
        tabIndexes.put(0, 0)

        tabTitles.add("抢好货")
        tabIndexes.put(1, 1)

        if (FeatureFlags.showNotifications) {
            tabTitles.add(if (FeatureFlags.enableAds) "晒晒圈" else "晒晒圈/攻略")
            tabIndexes.put(2, 2)
        }

        if (!FeatureFlags.showWishlist) {
            tabTitles.add("攻略")
            // For example, with showNotifications off, 攻略 becomes the third title, so key 3 maps
            // to position 2.
            tabIndexes.put(3, tabTitles.size - 1)
        }

        if (FeatureFlags.showSearch) {
            tabTitles.add("用户")
            tabIndexes.put(4, tabTitles.size - 1)
        }
    }
}
