/*
 * Handles the QQ authorization JSON that onActivityResult passes through Tencent.handleResultData.
 * It stores the token and openid on the shared Tencent instance and in the owner's userInfo, then
 * asks the owner to fetch the QQ profile.
 */
package com.draleren.expressnews.user;

import android.os.SystemClock;

import app.util2.Logger2;

import org.json.JSONObject;

class QqAuthCallback extends ThirdPartyLogin.BaseQqListener {
    final ThirdPartyLogin owner;

    @Override
    protected void handleQqJson(JSONObject json) {
        Logger2.debug("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
        try {
            // A missing key or an unset tencent lands in the catch, which stops before
            // fetchQqUserInfo.
            ThirdPartyLogin.saveQqToken(json);
            owner.userInfo.mId = json.getString("openid");
            final String accessToken = json.getString("access_token");
            final String expires = json.getString("expires_in");
            ThirdPartyLogin.tencent.setOpenId(owner.userInfo.mId);
            ThirdPartyLogin.tencent.setAccessToken(accessToken, expires);
            this.owner.fetchQqUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    QqAuthCallback(ThirdPartyLogin owner) {
        // BaseQqListener is an inner class of ThirdPartyLogin, so it needs the owner as its
        // enclosing instance.
        owner.super();
        this.owner = owner;
    }
}
