/*
 * Integer request and result codes used for a Sina Weibo share.
 */
package com.mb.library.utils.code;

public class SuccessCode {
        // 新浪微博分享请求码
        public static final int SINA_SHARE_REQ = 1010;

        /**
         * 分享成功
         */
        public static final int SINA_SHARE_SUCCESS = 1100;
}
