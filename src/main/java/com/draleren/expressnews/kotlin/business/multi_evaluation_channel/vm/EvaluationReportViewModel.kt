/*
 * Loads the data for an evaluation channel: one main page, two filter lists and two paged article
 * lists, each returned as LiveData from load. Every request except the shared article-list helper
 * checks response.success() and throws ApiException with the response code and message before it
 * reads the result. The main-page method flattens the optional sections of the result into one
 * list of tagged rows. The filter methods copy the ids of the returned lists into separate id
 * fields. The goods and local article methods each build their own parameter map, then both go
 * through the private helper, which converts the response into a page of tagged ArticleInfo rows.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.vm

import evaluation.filter.EvaluationGoodsFilterModel
import evaluation.filter.EvaluationLocalFilterModel
import androidx.lifecycle.LiveData
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.api.MultiTestApiProvider
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationWrapDataModel
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.joinWithSeparator
import pagination.convert2PageBeanByPair
import paging.PageResult
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationTitleModel

class EvaluationReportViewModel : BaseViewModel() {

    /**
     * Each section that is present adds a title row tagged 10301 and then its content. The first
     * three sections add one list row each and raise rowCount by 2. The cooperating-store section
     * adds one row per category but raises rowCount only once. For example, hot and category lists
     * plus three store categories give 2 + 2 + 1 + 3 = 8 entries in rowData and a rowCount of 5.
     */
    fun requestEvaluationReportData(): LiveData<NetResult<EvaluationWrapDataModel>> {
        return load {
            val response = MultiTestApiProvider.getMultiTestApi().fetchMainChannel()
            // A failed response throws here, so no rows are built and the result is never read.
            if (!response.success()) throw ApiException(response.code(), response.message())
            val result = response.result()
            val rowData = mutableListOf<Pair<Int, Any>>()
            val categoryType = arrayListOf<String>()
            var rowCount = 0
            // With a null result, the model gets empty rowData, a rowCount of 0, an empty
            // categoryType and an empty coopUrl.
            if (result != null) {
                // 热门模块
                val hotList = result.hotList
                if (!hotList.isNullOrEmpty()) {
                    rowData.add(
                        Pair(
                            10301,
                            EvaluationTitleModel("热门", "", "#000000", "#00000000")
                        )
                    )
                    rowData.add(
                        Pair(
                            10302,
                            hotList
                        )
                    )
                    rowCount += 2
                }

                // 商品测评
                val categoryList = result.categoryList
                if (!categoryList.isNullOrEmpty()) {
                    rowData.add(
                        Pair(
                            10301,
                            EvaluationTitleModel(
                                "商品测评",
                                "多品类好物试用，真实测评值得信赖",
                                "#4AB1FC", "#FFFFFF"
                            ).apply {
                                rightImageResId = R.drawable.evaluation_title_logo_category
                            }
                        )
                    )
                    rowData.add(
                        Pair(
                            10303,
                            categoryList
                        )
                    )
                    rowCount += 2
                }

                // 本地探店
                val localCityList = result.localCityList
                if (!localCityList.isNullOrEmpty()) {
                    rowData.add(
                        Pair(
                            10301,
                            EvaluationTitleModel(
                                "探店报告",
                                "本地达人探店分享",
                                "#EE5D6D", "#FFFFFF"
                            ).apply {
                                rightImageResId = R.drawable.evaluation_title_logo_city
                            }
                        )
                    )
                    rowData.add(
                        Pair(
                            10304,
                            localCityList
                        )
                    )
                    rowCount += 2
                }

                // 合作商家
                val coopStoreInfo = result.coopStoreInfo
                // This section is added only when coopStoreInfo is non-null and its category list
                // is non-empty. The title text embeds coopStoreNum as returned.
                if (coopStoreInfo != null) {
                    val categoryList = coopStoreInfo.categoryList
                    if (!categoryList.isNullOrEmpty()) {
                        val title =
                            "累计已有${coopStoreInfo.coopStoreNum}+合作商家"
                        rowData.add(
                            Pair(
                                10301,
                                EvaluationTitleModel("合作商家", title, "#000000", "#FFFFFF")
                            )
                        )
                        rowCount++

                        categoryList.forEach { item ->
                            rowData.add(
                                Pair(
                                    10305,
                                    item
                                )
                            )
                            // Names are added in the same order as the 10305 rows. Entry k of
                            // categoryType therefore belongs to the k-th store-category row.
                            categoryType.add(item.name)
                        }
                    }
                }
            }
            EvaluationWrapDataModel(
                result?.coopUrl ?: "", rowData, rowCount, categoryType
            )
        }
    }

    // 商品测评筛选列表
    fun getEvaluationGoodsFilterData(
        categoryId: String?,
        storeIds: Set<String>,
        goodsIds: Set<String>
    ): LiveData<NetResult<EvaluationGoodsFilterModel?>> {
        // Store and goods ids are sent only when categoryId is non-empty. With a null categoryId
        // and storeIds {"a"}, the request goes out with an empty map.
        return load {
            val params = hashMapOf<String, Any>()
            if (!categoryId.isNullOrEmpty()) {
                params["categoryId"] = categoryId
                if (storeIds.isNotEmpty()) {
                    // The ids are joined into one comma-separated string here. The article-list
                    // methods instead put the Set itself into the map.
                    params["storeIds"] = ",".joinWithSeparator(storeIds)
                }
                if (goodsIds.isNotEmpty()) {
                    params["goodsIds"] = ",".joinWithSeparator(goodsIds)
                }
            }
            val response = MultiTestApiProvider.getMultiTestApi().fetchGoodsChannel(params)
            if (!response.success()) throw ApiException(response.code(), response.message())

            val result = response.result()
            // A null result is passed on unchanged. Otherwise the three id lists are rebuilt from
            // the lists in the response. These lists are read without null checks.
            result?.let {
                it.categoryIdList = it.categoryList.map { i -> i.id }
                it.storeIdList = it.storeList.map { i -> i.id }
                it.goodsIdList = it.goodsList.map { i -> i.id }
            }
            result
        }
    }

    // 本地探店筛选列表
    fun getEvaluationLocalFilterData(
        cityIds: Set<String>,
        categoryIds: Set<String>,
        storeIds: Set<String>
    ): LiveData<NetResult<EvaluationLocalFilterModel?>> {
        return load {
            val params = hashMapOf<String, Any>()
            // Each filter is added on its own, without depending on the others as in the goods
            // filter.
            if (cityIds.isNotEmpty()) params["cityIds"] = ",".joinWithSeparator(cityIds)
            if (categoryIds.isNotEmpty()) params["categoryIds"] = ",".joinWithSeparator(categoryIds)
            if (storeIds.isNotEmpty()) params["storeIds"] = ",".joinWithSeparator(storeIds)
            val response = MultiTestApiProvider.getMultiTestApi().fetchLocalChannel(params)
            if (!response.success()) throw ApiException(response.code(), response.message())

            val result = response.result()
            result?.let {
                // Here the source lists are read with safe calls, so a missing list leaves its id
                // list null.
                it.cityIdList = it.cityList?.map { i -> i.id }
                it.categoryIdList = it.categoryList?.map { i -> i.id }
                it.storeIdList = it.storeList?.map { i -> i.id }
            }
            result
        }
    }

    // 商品测评
    fun requestEvaluationGoodsArticleList(
        page: Int, sortType: String, categoryId: String, storeIds: Set<String>, goodsIds: Set<String>
    ): LiveData<NetResult<PageResult<Pair<Int, ArticleInfo>>>> {
        return load {
            // The page size is sent as the string "20", while page and providerType are Ints.
            // providerType is 3 here and 2 in the local article method.
            val params = hashMapOf<String, Any>(
                "page" to page,
                "sortType" to sortType,
                "size" to "20",
                "providerType" to 3
            )
            if (categoryId.isNotEmpty()) {
                params["categoryId"] = categoryId
            }
            if (storeIds.isNotEmpty()) {
                // The Set is stored as it is rather than joined. How it reaches the request
                // depends on searchChannel.
                params["storeIds"] = storeIds
            }
            if (goodsIds.isNotEmpty()) {
                params["goodsIds"] = goodsIds
            }
            requestEvaluationArticleList(params)
        }
    }

    // 本地探店
    fun requestEvaluationLocalArticleList(
        page: Int,
        sortType: String,
        localCityIds: Set<String>,
        localCategoryIds: Set<String>,
        localStoreIds: Set<String>
    ): LiveData<NetResult<PageResult<Pair<Int, ArticleInfo>>>> {
        return load {
            // This map has the same fixed keys as the goods method, but the filters use the
            // localCityIds, localCategoryIds and localStoreIds keys. Empty sets are left out.
            val params = hashMapOf<String, Any>(
                "page" to page,
                "sortType" to sortType,
                "size" to "20",
                "providerType" to 2
            )
            if (localCityIds.isNotEmpty()) {
                params["localCityIds"] = localCityIds
            }
            if (localCategoryIds.isNotEmpty()) {
                params["localCategoryIds"] = localCategoryIds
            }
            if (localStoreIds.isNotEmpty()) {
                params["localStoreIds"] = localStoreIds
            }
            requestEvaluationArticleList(params)
        }
    }

    /**
     * Both article methods call this inside their load blocks. It does not check
     * response.success(). It hands the raw response to convert2PageBeanByPair with 10201 and 1,
     * and every row in the page is built from those.
     */
    private suspend fun requestEvaluationArticleList(params: Map<String, Any>): PageResult<Pair<Int, ArticleInfo>> {
        val response =
            MultiTestApiProvider.getMultiTestApi().searchChannel(params)
        return response.convert2PageBeanByPair(
            10201,
            1
        )
    }
}
