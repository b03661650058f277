// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which the registry does not serve.
// What a Weibo share reports back.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
