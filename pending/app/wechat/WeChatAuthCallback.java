package app.wechat;

/**
 * Both methods are called on the worker thread that WeChatAuthHelper starts.
 */
public interface WeChatAuthCallback {
    void onSuccess(AnalyticsHelper uri);

    void onError(String code);
}
