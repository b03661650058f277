package au.com.belvonor.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mb.library.utils.config.BCActionConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.router.WeChatShare;

/**
 * WeChat's answer to a sign-in or a share: a sign-in's code goes to the screen its state names, a
 * share's success to the pages that count WeChat shares; a cancel or an error hands on nothing.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.getInstance(this).getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WeChatShare.getInstance(this).getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            return;
        }
        if (resp instanceof SendAuth.Resp) {
            String action = actionOf(((SendAuth.Resp) resp).state);
            if (action != null) {
                sendBroadcast(new Intent(action).putExtra("code", ((SendAuth.Resp) resp).code).setPackage(getPackageName()));
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            sendBroadcast(new Intent("com.tencent.wxop.share.success"), BCActionConfig.BROADCAST_PRIVATE_PERMISSION);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.tencent.wxop.share.success"));
        }
    }

    /** The action the screen that asked (named by the sign-in's state) waits on for the code. */
    private static String actionOf(String state) {
        if (BCActionConfig.WECHAT_SDK_STATE_LOGIN_ACT.equals(state)) {
            return BCActionConfig.RECEIVER_WECHAT_ACTION_AUTHOR_CODE_FROM_LOGIN_ACTIVITY;
        } else if (BCActionConfig.WECHAT_SDK_STATE_REG_ACT.equals(state)) {
            return BCActionConfig.RECEIVER_WECHAT_ACTION_AUTHOR_CODE_FROM_REG_ACTIVITY;
        } else if ("wechat_sdk_user_account_center".equals(state)) {
            return "belvonor.au.wechat.data.action.from.user.account.center";
        } else if ("wechat_sdk_wapstore_act".equals(state)) {
            return "belvonor.au.wechat.data.action.from.wapstore.activity";
        }
        return null;
    }
}
