/*
 * A view model that fetches deal data (details, lists, tags, banner icons, ads and tag
 * recommendations) through one service object that is built the first time it is needed and then
 * reused. Each public method builds a parameter map, calls one service method inside the request
 * block it inherits from BaseViewModel, and returns that block's LiveData. A successful response
 * yields its result as the block's value, and a failed one throws ApiException carrying the
 * response's code and message. The banner and ad calls also read the selected city from
 * SharedSettings and send its id when there is one.
 */
package com.renvatec.api.deal

import android.content.Context
import androidx.lifecycle.LiveData
import com.draleren.expressnews.dataengine.deal.model.BannerIconBean
import com.draleren.expressnews.dataengine.deal.model.DealAdBean
import com.draleren.expressnews.kotlin.repository.net.ApiServiceFactory
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.util.StringUtils
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import com.renvatec.model.local.DealTypeBean
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig as AbTest

class APIDealManager : BaseViewModel() {
    /**
     * Kotlin's lazy builds the service on the first read of value and hands every later call the
     * same instance, so the factory runs once per manager.
     */
    private val apiLazy: Lazy<ApiService> =
        lazy { ApiServiceFactory.build().create(ApiService::class.java) }

    fun getDealDetail(type: String, dealId: String): LiveData<Any?> {
        return request {
            val map = mutableMapOf(
                Pair("type", type),
                Pair("dealId", dealId)
            )
            val bean = getApiService().dealDetail(map)
            // On success the block's value is the raw result, which may be null here; on failure
            // the ApiException leaves the block, and what observers then see is up to request.
            when {
                bean.success() -> bean.result()
                else -> throw ApiException(bean.code(), bean.message())
            }
        }
    }

    fun getDealSummary(type: String, dealId: String): LiveData<Any?> {
        return request {
            val map = mutableMapOf(
                Pair("type", type),
                Pair("dealId", dealId)
            )
            val bean = getApiService().dealSummary(map)
            when {
                bean.success() -> bean.result()
                else -> throw ApiException(bean.code(), bean.message())
            }
        }
    }

    fun getDealsByTags(tags: List<String>): LiveData<Any?> {
        return request {
            val map = mutableMapOf(Pair("tags", tags))
            val bean = getApiService().dealsByTags(map)
            when {
                bean.success() -> bean.result()
                else -> throw ApiException(bean.code(), bean.message())
            }
        }
    }

    fun getDealList(
        type: String,
        id: String,
        tags: ArrayList<String>?,
        fromPage: String
    ): LiveData<Any?> {
        return request {
            val map = mutableMapOf<String, Any?>(
                Pair("type", type),
                Pair("id", id),
                Pair("fromPage", fromPage)
            )
            // The tags key is only added when the list is non-null and has items, so an empty list
            // sends the same map as null.
            if (!tags.isNullOrEmpty()) {
                map["tags"] = tags
            }
            val bean = getApiService().dealList(map)
            when {
                bean.success() -> bean.result()
                else -> throw ApiException(bean.code(), bean.message())
            }
        }
    }

    fun getDealItem(type: String, id: String): LiveData<Any?> {
        return request {
            val map = mutableMapOf<String, Any?>(
                Pair("type", type),
                Pair("id", id)

            )
            val bean = getApiService().dealItem(map)
            when {
                // Unlike getDealDetail, a successful response with a null result is treated as an
                // error and throws ApiException with code -99.
                bean.success() -> bean.result() ?: throw ApiException(-99, "data is null.")
                else -> throw ApiException(bean.code(), bean.message())
            }
        }
    }

    fun getTagList(): LiveData<List<String>> {
        return request {
            val bean = getApiService().tagList()
            when {
                bean.success() -> bean.result() ?: throw ApiException(-99, "data is null.")
                else -> throw ApiException(bean.code(), bean.message())
            }
        }
    }

    /**
     * Every request method reads the service through this accessor, so whichever call comes first
     * triggers the lazy build.
     */
    fun getApiService(): ApiService {
        return apiLazy.value
    }

    fun getBannerIcons(path: String, context: Context): LiveData<BannerIconBean?> {
        return request {
            // Falls back to the default city when no city is selected
            val city = SharedSettings.getCity(context) ?: SharedSettings.getDefaultCity(context)
            // Both settings lookups can give null, which leaves id null; cityId is then only added
            // if StringUtils.isNotEmpty accepts the id.
            val id = city?.id
            val map = mutableMapOf<String, Any?>(
                Pair("categoryPath", path)
            )
            if (StringUtils.isNotEmpty(id)) {
                map["cityId"] = id
            }
            val bean = getApiService().bannerIcons(map)
            when {
                bean.success() -> bean.result()
                else -> throw ApiException(bean.code(), bean.message())
            }
        }
    }

    fun getDealAds(
        page: Int,
        path: String,
        endTime: String?,
        abSence: String?,
        context: Context
    ): LiveData<Pair<DealAdBean?, AbTest?>> {
        return request {
            // The same city fallback as getBannerIcons, so the ads and the banner icons are sent
            // the same city.
            val city = SharedSettings.getCity(context) ?: SharedSettings.getDefaultCity(context)
            val id = city?.id
            val map = mutableMapOf<String, Any?>(
                Pair("pageNum", page)
            )
            // endTime is sent only when StringUtils.isNotEmpty accepts it, so null and empty
            // values are left out of the map.
            if (StringUtils.isNotEmpty(endTime)) {
                map["endTime"] = endTime
            }
            if (StringUtils.isNotEmpty(id)) {
                map["cityId"] = id
            }
            // path and abSence go to the service as their own arguments, apart from the map.
            val bean = getApiService().dealAds(
                path,
                abSence,
                map
            )
            when {
                bean.success() -> {
                    val result = bean.result()
                    // The response's abtest value is paired with the result, so the caller gets
                    // both from one emission, and either side can be null.
                    val abTest = bean.abtest
                    Pair(result, abTest)
                }
                else -> throw ApiException(bean.code(), bean.message())
            }
        }
    }

    fun getDealsByType(type: String): LiveData<List<DealTypeBean>?> {
        return request {
            val map = mutableMapOf(
                Pair("type", type)
            )
            val bean = getApiService().dealsByType(map)
            when {
                bean.success() -> {
                    // parseData is called on each item for its effect, and the same object is
                    // returned, so the list holds the parsed originals; a null result stays null.
                    bean.result()?.map {
                        it.parseData()
                        it
                    }
                }
                else -> throw ApiException(bean.code(), bean.message())
            }
        }
    }

    fun getTagRecommends(categoryPath:String,showNum: Int?): LiveData<ArrayList<TagRecommend>?> {
        return request {
            val map = mutableMapOf<String, Any?>(
                Pair("categoryPath", categoryPath)
            )
            // showNum is only sent when the caller passes a value.
            showNum?.let {
                map["showNum"] = it
            }
            val bean = getApiService().tagRecommend(map)
            when {
                bean.success() -> {
                    bean.result()
                }
                else -> throw ApiException(bean.code(), bean.message())
            }
        }
    }

}
