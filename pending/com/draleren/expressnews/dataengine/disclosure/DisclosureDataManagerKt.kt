/*
 * Fetches the disclosure reward rule detail through DisclosureService and hands it back as
 * LiveData. A response that is not a success is turned into an ApiException.
 */
package com.draleren.expressnews.dataengine.disclosure

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.bean.IResponseBean
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.model.disclosure.DisclosureRewardRuleDetail

class DisclosureDataManagerKt : BaseViewModel(){

    /**
     * Calling the factory object runs its invoke, but only on first access; later calls reuse the
     * same service.
     */
    private val service by lazy { DisclosureServiceFactory() }

    fun getService(): DisclosureService {
        return service
    }

    /**
     * On success the LiveData gets rsp.result(), which may be null. Otherwise an ApiException is
     * thrown with the response's code and message.
     */
    fun loadRewardRuleDetail(): LiveData<DisclosureRewardRuleDetail?> {
        return requestLiveData {
            val rsp: IResponseBean<DisclosureRewardRuleDetail> = getService().getRewardRuleDetail()
            if (!rsp.success()) {
                throw ApiException(rsp.code(), rsp.message())
            }
            rsp.result()
        }
    }

}
