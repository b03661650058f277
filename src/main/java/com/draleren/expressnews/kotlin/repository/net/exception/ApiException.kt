/*
 * An IOException that carries an integer code and a message, with named constants for HTTP
 * statuses and app-specific negative codes. Either constructor stores both values, and the message
 * getter falls back to a fixed text whenever the stored message is null.
 */
package com.draleren.expressnews.kotlin.repository.net.exception

import java.io.IOException

class ApiException : IOException {

    companion object {
        const val CUSTOM_NET_EXCEPTION = -999
        const val API_EXCEPTION = -200

        /**
         * 401 UNAUTHORIZED未授权
         * 请求要求身份验证。 对于需要登录的网页，服务器可能返回此响应。
         */
        const val UNAUTHORIZED = 401

        /**
         * 403 FORBIDDEN 禁止访问
         * 服务器拒绝请求。
         */
        const val FORBIDDEN = 403

        /**
         * 404 NOT FOUND 未找到
         * 服务器找不到请求的网页。一般服务器配置问题
         */
        const val NOT_FOUND = 404

        /**
         * 500 错误
         * 服务器遇到错误，无法完成请求。
         */
        const val INTERNAL_SERVER_ERROR = 500

        /**
         * 502 错误
         * 错误网关
         * 服务器作为网关或代理，从上游服务器收到无效响应。
         */
        const val BAD_GATEWAY = 502

        /**
         * 503 服务不可用
         * 服务器目前无法使用（由于超载或停机维护）。通常，这只是暂时状态。
         */
        const val SERVICE_UNAVAILABLE = 503

        /**
         * 504 错误
         * 未及时从上游服务器（URI标识的服务器）收到响应。
         */
        const val GATEWAY_TIMEOUT = 504

        /**
         * 408 REQUEST_TIMEOUT请求超时
         * 客户端没有在服务器预备等待的时间内完成一个请求的发送。
         * 客户端可以随时再次提交这一请求而无需更改。
         */
        const val REQUEST_TIMEOUT = 408
    }

    /**
     * Only the constructors assign it; the private setter keeps it read-only outside the class.
     */
    var code: Int
        private set
    /**
     * Kept apart from Throwable's own message so the override below can supply its fallback.
     */
    private var msg: String?

    constructor(throwable: Throwable, code: Int, message: String) : super(throwable) {
        this.code = code
        this.msg = message
    }

    constructor(code: Int, message: String) : super() {
        this.code = code
        this.msg = message
    }

    /**
     * Overrides Throwable.message as non-null, so callers such as the callback wrappers can pass
     * it on without null checks.
     */
    override val message: String
        get() = msg ?: "呀，网络君开小差了？"
}
