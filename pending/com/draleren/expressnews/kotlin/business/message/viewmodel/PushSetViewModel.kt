/*
 * Loads and saves push-notification settings through the push-settings API, with each call run
 * inside requestLiveData so the caller observes the outcome. A failed response is thrown as an
 * ApiException carrying the response code and message. On a successful load that lists excluded
 * hot-deal category ids, the result's categoryList is rebuilt from the app's category manager.
 */
package com.draleren.expressnews.kotlin.business.message.viewmodel

import com.mb.library.app.App
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.api.ApiManager
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.model.category.DealCategory
import category.CategoryItem
import pushbean.PushSetBean

class PushSetViewModel : BaseViewModel() {

    fun loadSettings() = requestLiveData<PushSetBean> {
        val resp = ApiManager.pushSetApi().getSettings()
        if (resp.success()) resp.result().also { result ->
            val categoryIds = result?.hotDealNotificationExcludedCategoryIds
            // A null result, or null or empty ids, skips the rebuild, so categoryList is left as
            // the server sent it.
            if (result != null && !categoryIds.isNullOrEmpty()) {
                // 根据排除的分类 id 生成分类列表
                result.categoryList = ArrayList()
                val list: List<DealCategory> = App.getInstance().getCategoryManager().getCategoryList()
                for (category in list) {
                    // Only categories offering a subscribe option whose id is in the excluded list
                    // are kept, in the category manager's order.
                    if (category.shouldShowSubscribe()
                        && categoryIds.contains(category.id)) {
                        result.categoryList?.add(CategoryItem().also {
                            // The "New" category gets only a label, with no id or category_id
                            // copied.
                            if (category.category_id == "New") {
                                it.cn = "全部"
                            } else {
                                it.cn = category.name_ch
                                it.id = category.id
                                it.category_id = category.category_id
                            }
                        })
                    }
                }
            }
        }
        else throw ApiException(resp.code(), resp.message())
    }

    /**
     * The params map goes to the API unchanged, and the result is passed on untyped.
     */
    fun updateSettings(params: Map<String, Any>) = requestLiveData<Any> {
        val resp = ApiManager.pushSetApi().updateSettings(params)
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }

}
