// Stand-in for the QQ SDK (com.tencent.tauth / connect / open), which the registry does not serve.
// What a QQ call reports back.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
