/*
 * Sends subscription and push-rule requests through one lazily built service and turns each
 * response into either its result or an ApiException. Every public method gathers its arguments,
 * sometimes into a parameter map where optional strings appear only when StringUtils.isNotEmpty
 * accepts them, and calls one service endpoint inside launch from BaseViewModel. The block given
 * to launch returns resp.result() when resp.success() is true and otherwise throws an ApiException
 * carrying the response code and message. The methods share no state besides the service, so they
 * can be called in any order.
 */
package com.renvatec.api.subscription

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.ApiServiceFactory
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.util.StringUtils
import com.draleren.expressnews.push.bean.PushMessage
import com.draleren.expressnews.push.bean.PushRuleDetail
import com.draleren.expressnews.push.bean.PushRuleFilter
import com.renvatec.model.others.Suggest
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleCfg
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleStore
import kc.SubscriptionRule
import oe.PageSuggest
import ue.SubmitResult

class ApiSubscripeDataManager : BaseViewModel() {

    companion object

    /**
     * The service is built on first use by any method and then reused; Kotlin's default lazy
     * ensures that creation runs only once, even if two calls race on first access.
     */
    private val service by lazy {
        ApiServiceFactory.create().create(SubscriptionApi::class.java)
    }


    /**
     * keyword, storeId, categoryIds and notificationMode are always sent; notificationMode falls
     * back to "immediate" when the caller leaves it out.
     */
    fun submitSubscription(
        keyword: String,
        storeId: String,
        fromPage: String? = null,
        categoryIds: List<String>,
        lowestDealRate: String? = null,
        dealClickRankTopN: String? = null,
        notificationMode: String = "immediate"
    ) = launch<SubmitResult?> {
        // The map is typed Any? so the categoryIds list can sit next to plain string values.
        val paramMap = mutableMapOf<String, Any?>(
            "keyword" to keyword,
            "storeId" to storeId,
            "categoryIds" to categoryIds,
            "notificationMode" to notificationMode
        )

        // Optional values are left out of the map entirely instead of being sent as null or empty
        // entries.
        if (StringUtils.isNotEmpty(fromPage)) {
            paramMap["fromPage"] = fromPage
        }
        if (StringUtils.isNotEmpty(lowestDealRate)) {
            paramMap["lowestDealRate"] = lowestDealRate
        }
        if (StringUtils.isNotEmpty(dealClickRankTopN)) {
            paramMap["dealClickRankTopN"] = dealClickRankTopN
        }
        val resp = service.submitSubscription(paramMap)
        // A failed response never yields null here; it ends the block with ApiException(code,
        // message), while a successful one returns result(), which may itself be null given the
        // nullable type.
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }

    /**
     * loadSubCondition, loadSubCondDetail and loadSubCondInfo take the same id but call different
     * endpoints and return Any?, so callers need a cast to use the result as a specific type.
     */
    fun loadSubCondition(subCondId: String) = launch<Any?> {
        val resp = service.getSubCondition(subCondId)
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }


    fun loadSubCondDetail(subCondId: String) = launch<Any?> {
        val resp = service.getSubCondDetail(subCondId)
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }

    /**
     * Page size is fixed at 20 and page is passed through unchanged, so page 3 sends {page=3,
     * size=20}.
     */
    fun loadPageSuggests(page: Int) =
        launch<ArrayList<PageSuggest>?> {
            val paramMap = mutableMapOf<String, Any?>(
                "page" to page, "size" to 20
            )
            val resp = service.getPageSuggests(paramMap)
            if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
        }



    fun loadRuleStores() = launch<ArrayList<RuleStore>?> {
        val resp = service.getRuleStores()
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }

    fun loadRuleCfgs() = launch<ArrayList<RuleCfg>?> {
        val resp = service.getRuleCfgs()
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }


    fun loadPushRuleDetail(subCondId: String) = launch<PushRuleDetail?> {
        val resp = service.getPushRuleDetail(subCondId)
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }


    fun loadPushMessages(
        pushType: String?, page: Int, hiddenExpired: Boolean, subCondId: String?, isExcluded: Boolean
    ) = launch<ArrayList<PushMessage>?> {
        val paramMap = mutableMapOf<String, Any?>(
            "page" to page, "size" to 20, "hiddenExpired" to hiddenExpired
        )
        if (StringUtils.isNotEmpty(pushType)) {
            paramMap["pushType"] = pushType
        }
        // subCondId goes under one of two keys: subCondIdExcluded when isExcluded is true,
        // subCondId otherwise, and it is dropped in both cases when isNotEmpty rejects it. For
        // example pushType "p", page 2, hiddenExpired true, subCondId "a1" and isExcluded true
        // send {page=2, size=20, hiddenExpired=true, pushType="p", subCondIdExcluded="a1"}.
        if (isExcluded) {
            if (StringUtils.isNotEmpty(subCondId)) {
                paramMap["subCondIdExcluded"] = subCondId
            }
        } else {
            if (StringUtils.isNotEmpty(subCondId)) {
                paramMap["subCondId"] = subCondId
            }
        }

        val resp = service.getPushMessages(paramMap)
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }



    fun loadResSuggests(resType: String, resId: String) =
        launch<ArrayList<Suggest>?> {
            val resp = service.getResSuggests(resType, resId)
            if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
        }

    fun loadKeywordSuggests(keyword: String) =
        launch<ArrayList<Suggest>?> {
            val resp = service.getKeywordSuggests(keyword)
            if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
        }


    fun loadCategories() = launch<ArrayList<SubscriptionRule>?> {
        val resp = service.getCategories()
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }

    /**
     * Returns the same RuleCfg list type as loadRuleCfgs, but from an endpoint that takes cfgGroup
     * as its argument.
     */
    fun loadRuleCfgsByGroup(cfgGroup: String) =
        launch<ArrayList<RuleCfg>?> {
            val resp = service.getRuleCfgsByGroup(cfgGroup)
            if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
        }

    fun loadRuleFilters() = launch<ArrayList<PushRuleFilter>?> {
        val resp = service.getRuleFilters()
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }

    fun loadSubCondInfo(subCondId: String) = launch<Any?> {
        val resp = service.getSubCondInfo(subCondId)
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }

    fun updateSubscription(
        subCondId: String,
        keyword: String?,
        storeId: String?,
        categoryIds: ArrayList<String>,
        lowestDealRate: String?,
        dealClickRankTopN: String?,
        notificationMode: String
    ) = launch<SubmitResult?> {
        // Unlike submitSubscription, keyword and storeId are optional here and notificationMode
        // has no default; subCondId, categoryIds and notificationMode are always sent.
        val paramMap = mutableMapOf<String, Any?>(
            "subCondId" to subCondId,
            "categoryIds" to categoryIds,
            "notificationMode" to notificationMode
        )
        if (StringUtils.isNotEmpty(keyword)) {
            paramMap["keyword"] = keyword
        }
        if (StringUtils.isNotEmpty(storeId)) {
            paramMap["storeId"] = storeId
        }
        if (StringUtils.isNotEmpty(lowestDealRate)) {
            paramMap["lowestDealRate"] = lowestDealRate
        }
        if (StringUtils.isNotEmpty(dealClickRankTopN)) {
            paramMap["dealClickRankTopN"] = dealClickRankTopN
        }
        val resp = service.updateSubscription(paramMap)
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }


}
