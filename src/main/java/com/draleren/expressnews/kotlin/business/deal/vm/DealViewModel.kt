/*
 * Fetches one deal by id from the category API through requestLiveData; a failed response becomes
 * an ApiException with its code and message.
 */
package com.draleren.expressnews.kotlin.business.deal.vm

import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.api.ApiManager
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

class DealViewModel : BaseViewModel() {

    fun loadDeal(dealId: String) = requestLiveData {
        val resp = ApiManager.categoryApi().getDeal(dealId)
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }

}
