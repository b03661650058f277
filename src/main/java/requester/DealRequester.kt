package requester

import callback.ResponseCallback
import com.draleren.expressnews.dataengine.ugc.SearchApi
import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import search.SearchSuggestion
import suggestion.SuggestionResponse

/**
 * The search screens' keyword requests: the suggestions while a keyword is typed and the
 * spelling correction of a keyword that found nothing, for one kind of content (type 0 deals,
 * 1 single products, 2 posts, 3 articles and guides). The answer comes to the callback's
 * onSuccess as a SuggestionResponse with the request's tag; a failure comes to onResult with
 * code 2 (transport) or 3 (the server said no), as the protocol requests report them. cancel drops
 * every request still running, so that a closed screen gets no answer.
 */
class DealRequester {

    private val disposables = CompositeDisposable()

    private val api: SearchApi by lazy {
        BelvonorRetrofitProvider.getRetrofit().create(SearchApi::class.java)
    }

    /** The spelling correction of keyword. */
    fun request(keyword: String?, type: Int, tag: Any?, callback: ResponseCallback?) {
        val key = keyword ?: ""
        val call = when (type) {
            0 -> api.getDealCorrection(key)
            1 -> api.getSpCorrection(key)
            2 -> api.getPostCorrection(key)
            else -> api.getArticleCorrection(key)
        }
        send(call, tag, callback)
    }

    /** The same correction request under the name the post search calls it by. */
    fun requestSuggestions(keyword: String?, type: Int, tag: Any?, callback: ResponseCallback?) {
        request(keyword, type, tag, callback)
    }

    /**
     * The words suggested for what has been typed; words are the keywords searched before, sent
     * so that the server can weigh its suggestions by them.
     */
    fun requestWithFilter(keyword: String?, words: List<String>?, type: Int, tag: Any?, callback: ResponseCallback?) {
        val key = keyword ?: ""
        val history = words?.joinToString(",") ?: ""
        val call = when (type) {
            0 -> api.getDealSuggestions(key, history)
            1 -> api.getSpSuggestions(key, history)
            else -> api.getArticleSuggestions(key, history)
        }
        send(call, tag, callback)
    }

    fun requestSuggestions(keyword: String?, words: List<String>?, type: Int, tag: Any?, callback: ResponseCallback?) {
        requestWithFilter(keyword, words, type, tag, callback)
    }

    fun searchSuggestions(keyword: String?, words: List<String>?, type: Int, tag: Any?, callback: ResponseCallback?) {
        requestWithFilter(keyword, words, type, tag, callback)
    }

    /**
     * One page of the deal tab of the content search (/dmsdk/api/search/v2/mobile/search), with the
     * parameters the search view model sends: the corrected keyword when there is one, the sort, the
     * expired switch, the category and seller filters and the time of the search's first page. The
     * SearchResultEvent comes to the callback's onResponse with the tag; a transport failure to
     * onResult with code 2.
     */
    fun searchDeals(
        keyword: String?, correctWord: String?, pageNum: Int, pageSize: Int, searchType: String?,
        expired: Boolean, expiredClick: Boolean, categoryIds: List<String>?, storeIds: List<String>?,
        searchTime: Int, tag: Any?, callback: ResponseCallback?
    ) {
        val params = hashMapOf<String, Any>(
            "type" to "deal",
            "keyword" to (keyword ?: ""),
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "searchType" to (searchType ?: ""),
            "expired" to expired,
            "expiredClick" to expiredClick,
            "relatedTagCount" to 10,
            "searchTime" to searchTime
        )
        if (!correctWord.isNullOrEmpty()) params["correctWord"] = correctWord
        val cates = categoryIds?.joinToString(",") ?: ""
        if (cates.isNotEmpty()) params["categoryIds"] = cates
        val shops = storeIds?.joinToString(",") ?: ""
        if (shops.isNotEmpty()) params["storeIds"] = shops
        val disposable = api.search(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                callback?.onResponse(event, tag)
            }, { error ->
                error.printStackTrace()
                callback?.onResult(2, tag)
            })
        disposables.add(disposable)
    }

    /** Drops every request still running; their callbacks are not called. */
    fun cancel() {
        disposables.clear()
    }

    fun cancelAll() {
        cancel()
    }

    fun q() {
        cancel()
    }

    private fun send(call: Observable<SearchSuggestion>, tag: Any?, callback: ResponseCallback?) {
        val disposable = call
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                if (!bean.isSuccess()) {
                    callback?.onResult(3, tag)
                    return@subscribe
                }
                callback?.onSuccess(toResponse(bean), tag)
            }, { error ->
                error.printStackTrace()
                callback?.onResult(2, tag)
            })
        disposables.add(disposable)
    }

    companion object {
        /** The REST answer in the form the search screens read: a successful ApiResponse2 of the words. */
        @JvmStatic
        fun toResponse(bean: SearchSuggestion): SuggestionResponse {
            val response = SuggestionResponse()
            response.setData(bean.data ?: emptyList())
            response.setSuccess(true)
            response.setHasMore(bean.hasMore)
            response.setTotal(bean.total)
            return response
        }
    }
}
