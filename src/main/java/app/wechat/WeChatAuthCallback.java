/*
 * Receives WeChat login results: user info, or an error string such as an HTTP status or a
 * message.
 */
package app.wechat;

import wechat.WechatUserInfo;

public interface WeChatAuthCallback {
    void onSuccess(WechatUserInfo uri);

    void onError(String code);
}
