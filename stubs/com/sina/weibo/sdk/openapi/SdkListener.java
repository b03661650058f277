// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which the registry does not serve.
// Told whether the SDK started.
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
