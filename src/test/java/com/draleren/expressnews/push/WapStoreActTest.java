/*
 * Robolectric tests of the web store activity. Each test builds it with create() only, so the web
 * view's last loaded URL is still the page itself. Each test then drives the page through dmbridge
 * bridge URLs, whose params are a URI-encoded JSON object, or through local broadcasts. Results
 * are read from the shadow web view (last loaded URL or evaluated-JS callback), the next started
 * activity, or the latest dialog. The backend and WeChat rules are applied around every test.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class WapStoreActTest {

    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Applied around each test together with the backend rule; the sign-in test delivers its
     * WeChat answer through OnScreen.weChatAnswers.
     */
    @Rule
    public app.wechat.WeChatOffline wechat = new app.wechat.WeChatOffline();

    @Test
    public void loadsThePageItIsGiven() {
        // Both url and title extras are set, but only the url is checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapStoreAct.class)
                .putExtra("url", "https://example.com/store/page")
                .putExtra("title", "Store");
        // Created only: on resume the page is sent a JS message, which would be the last "load".
        WapStoreAct activity = Robolectric.buildActivity(WapStoreAct.class, intent).create().get();

        WebView webView = activity.findViewById(R.id.web_view);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // startsWith rather than equals lets the activity add to the URL; the URL is also the
        // failure message.
        assertTrue(loaded, loaded != null && loaded.startsWith("https://example.com/store/page"));

        // An order paid in the page: OrderCompleteReceiver closes the store.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("order_complete"));
        // sendBroadcastSync runs the receiver before it returns, so isFinishing can be checked
        // straight away.
        assertTrue(activity.isFinishing());
    }

    /** EditArticleReceiver: an article the page asked for (openScheme) is published, and the page is told to reload. */
    @Test
    public void anArticleThePageAskedForReloadsItOncePublished() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapStoreAct.class).putExtra("url", "https://example.com/test");
        WapStoreAct activity = Robolectric.buildActivity(WapStoreAct.class, intent).create().get();
        // The article scheme is encoded twice: first its own params JSON inside the scheme, then
        // the whole openScheme JSON inside the bridge URL; the call should start the article
        // editor with publicTestId pt9.
        activity.dispatchBridgeCall("dmbridge://dmbridge/call?func=openScheme&params=" + Uri.encode(
                "{\"scheme\": \"belvonor://pribenex/compose/article/new?params=" + Uri.encode("{\"publicTestId\": \"pt9\"}") + "\"}"));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertTrue("pt9".equals(editor.getStringExtra("publicTestId")));

        // The broadcast carries the editor intent's bc.request.src.key back as the result data,
        // together with the finished publicTestId pt9.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("save_edit_article")
                .putExtra("bc.request.result.data", editor.getStringExtra("bc.request.src.key"))
                .putExtra("edit.Article.PublicTestid.finish", "pt9"));
        String sent = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The reload reaches the page as a javascript: URL naming reactiveWebview.
        assertTrue(sent, sent.startsWith("javascript:") && sent.contains("reactiveWebview"));
    }

    /** WechatDataReceiver: the page asks a signed-out user to sign in with WeChat; WeChat's code then starts the sign-in. */
    @Test
    public void aWechatCodeForThePageStartsTheWechatSignIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapStoreAct.class).putExtra("url", "https://example.com/test");
        WapStoreAct activity = Robolectric.buildActivity(WapStoreAct.class, intent).create().get();
        // isThirdPlatform true asks for a third-party sign-in; the dialog it opens has a bind
        // button, and the test clicks that button.
        activity.dispatchBridgeCall("dmbridge://dmbridge/call?func=openLogin&params=" + Uri.encode("{\"isThirdPlatform\": true}"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind).performClick();

        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp answer = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        // State wechat_sdk_wapstore_act marks the answer as one for this store screen, and c1 is
        // the code WeChat returns.
        answer.state = "wechat_sdk_wapstore_act";
        answer.code = "c1";
        com.draleren.expressnews.OnScreen.weChatAnswers(answer);
        // Once the code arrives, the latest dialog is the loading one that shows the WeChat
        // sign-in message.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue("正在使用微信登录……".equals(((android.widget.TextView) loading.findViewById(R.id.id_tv_loadingmsg)).getText().toString()));
    }

    /** The page asks to save its two share images but has neither ready (its method answers null for both): the saving dialog closes again. */
    @Test
    public void savingTwoImagesThePageHasNoneOfClosesTheSavingDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapStoreAct.class).putExtra("url", "https://example.com/test");
        WapStoreAct activity = Robolectric.buildActivity(WapStoreAct.class, intent).create().get();
        // Asks for two images fetched through the page's shareImage method; the test takes the
        // last evaluated-JS callback and answers it twice, once per image.
        activity.dispatchBridgeCall("dmbridge://dmbridge/call?func=saveImages&params=" + Uri.encode("{\"total\": 2, \"method\": \"shareImage\"}"));
        android.webkit.ValueCallback<String> answer = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastEvaluatedJavascriptCallback();
        // "null" is the string evaluateJavascript hands back for a null JS result, so neither
        // image is ready.
        answer.onReceiveValue("null");
        answer.onReceiveValue("null");
        // idle() runs the posted main-looper work before the dialog's state is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog saving = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(saving != null && !saving.isShowing());
    }
}
