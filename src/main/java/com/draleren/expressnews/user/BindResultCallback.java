/*
 * Passes the response to the request that ThirdPartyLogin.bindAccount sends on to the owner's
 * handleBindWithOpenIdResult, forwarding the activity and flag to ApiCallback.
 */
package com.draleren.expressnews.user;

import android.app.Activity;

import callback.ApiCallback;

class BindResultCallback extends ApiCallback {
    final ThirdPartyLogin owner;

    BindResultCallback(ThirdPartyLogin owner, Activity activity, boolean b) {
        super(activity, b);
        this.owner = owner;
    }

    @Override
    public void onResponse(Object resultObj, Object pageObj) {
        this.owner.handleBindWithOpenIdResult(resultObj);
    }
}
