// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which the registry does not serve.
// A Weibo share: its text and image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
