/*
 * Wraps each comment call (post, fetch one, fetch best, like) in a block passed to
 * requestLiveData. Each block builds a parameter map, calls the CommentApi service and throws
 * ApiException with the response's code and message when success() is false. Otherwise it yields
 * the response result into the returned LiveData. mapResType rewrites the resource type for
 * posting, fetching and liking, but not for the best-comments list.
 */
package com.renvatec.api.comment

import android.content.Context
import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.ApiServiceFactory
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.util.StringUtils
import com.renvatec.model.comment.BeanComment
import com.renvatec.model.comment.BestComment
import expression.ExpressionManager
import mention.AtUser

class CommentDataManagerKt(mContext: Context) : BaseViewModel() {

    val context: Context = mContext

    /**
     * The service is created on the first read of apiService and reused for every later call.
     */
    private val serviceLazy = lazy { ApiServiceFactory.build().create(CommentApi::class.java) }
    val apiService: CommentApi get() = serviceLazy.value

    // "disclosure" 按 "type" 提交
    private fun mapResType(resType: String): String {
        // For example, "disclosure" becomes "type", while "news" passes through unchanged.
        return if (resType == "disclosure") "type" else resType
    }

    fun postComment(
        type: String,
        resId: String,
        msg: String?,
        images: MutableList<String>?,
        replyId: String,
        atUsers: List<AtUser>,
        transpond: Boolean,
        bought: Boolean,
        issueId: Int?,
        complain: Boolean,
        orderId: String?,
        email: String?,
        fromPage: String?,
        adType: String?,
        ripPosition: String?,
        hasOrder: Boolean,
        isQuiz: Boolean,
    ): LiveData<BeanComment?> = requestLiveData {
        // Type, resId, commentDispType, replyId and the four flags are always sent; the remaining
        // keys are added only when they carry a value.
        val compose = mutableMapOf<String, Any>().apply {
            this["type"] = mapResType(type)
            this["resId"] = resId
            this["commentDispType"] = "group"
            this["replyId"] = replyId
            this["transpond"] = transpond
            this["bought"] = bought
            this["hasOrder"] = hasOrder
            this["isQuiz"] = isQuiz
            if (issueId != null) this["issueId"] = issueId
            if (StringUtils.isNotEmpty(msg)) this["msg"] = msg!!
            // Only a true complain is sent; false is left out of the map rather than sent as
            // false.
            if (complain) this["complain"] = complain
            if (StringUtils.isNotEmpty(orderId)) this["orderId"] = orderId!!  // isNotEmpty() 有判空了
            if (StringUtils.isNotEmpty(email)) this["email"] = email!!  // isNotEmpty() 有判空了
            // init runs before getInstance on every post. The expression flag is always sent,
            // computed from msg even when msg is null or empty.
            ExpressionManager.init(context)
            this["expression"] = ExpressionManager.getInstance().containsExpression(msg)
            // Empty mention lists and null or empty image lists are omitted entirely.
            if (atUsers.isNotEmpty()) this["atUsers"] = atUsers
            if (!images.isNullOrEmpty()) this["images"] = images
            if (StringUtils.isNotEmpty(fromPage)) this["fromPage"] = fromPage!! // isNotEmpty() 有判空了
            if (StringUtils.isNotEmpty(adType)) this["adType"] = adType!!  // isNotEmpty() 有判空了
            if (StringUtils.isNotEmpty(ripPosition)) this["ripPosition"] = ripPosition!!  // isNotEmpty() 有判空了
        }
        val bean = apiService.addComment(compose)
        // A failed response becomes an exception here, so bean.result() is reached only on
        // success.
        if (!bean.success()) {
            throw ApiException(bean.code(), bean.message())
        }
        bean.result()
    }

    fun fetchComment(resType: String, commentId: String): LiveData<Any?> =
        requestLiveData {
            val params = mutableMapOf<String, Any>().apply {
                put("resType", mapResType(resType))
                put("commentId", commentId)
            }
            val bean = apiService.getComment(params)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            bean.result()
        }

    fun fetchBestComments(
        resType: String, page: Int, size: Int = 20
    ): LiveData<BestComment?> = requestLiveData {
        val params = mutableMapOf<String, Any>().apply {
            // resType goes out unmapped here, so "disclosure" is sent as-is, unlike the other
            // three calls.
            put("resType", resType)
            put("page", page)
            // When the caller omits size, 20 items are requested per page.
            put("size", size)
        }
        val bean = apiService.getBestComments(params)
        if (!bean.success()) {
            throw ApiException(bean.code(), bean.message())
        }
        bean.result()
    }

    fun likeComment(resType: String, commentId: String, addLikeNum: Int): LiveData<Any?> =
        requestLiveData {
            val params = mutableMapOf<String, Any>().apply {
                put("resType", mapResType(resType))
                put("commentId", commentId)
                put("addLikeNum", addLikeNum)
            }
            val bean = apiService.likeComment(params)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            bean.result()
        }
}
