/*
 * Requests a QQ user's simple profile asynchronously, using the session held by OpenApiBase.
 */
package app.user2;

import android.content.Context;
import android.os.Bundle;

import com.tencent.open.utils.HttpUtils;

import api.OpenApiBase;

import global.GlobalContext;

import com.tencent.tauth.IUiListener;

import session.QqSession;

public class UserInfoApi extends OpenApiBase {

    /**
     * 构造一个QQ用户信息实例访问OpenApi
     */
    public UserInfoApi(Context context, QqSession qqToken) {
        super(qqToken);

    }

    /**
     * Builds the base request parameters, then sends an asynchronous GET to the
     * user/get_simple_userinfo path. The result reaches the listener through a RequestCallback
     * that wraps it.
     */
    public void requestSimpleUserInfo(IUiListener listener){
        Bundle bundle = composeParams();
        RequestCallback callBack = new RequestCallback(listener);
        HttpUtils.requestAsync(session, GlobalContext.getContext(), "user/get_simple_userinfo", bundle, "GET", callBack);
    }
}
