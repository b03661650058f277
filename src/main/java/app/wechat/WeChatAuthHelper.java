/*
 * Exchanges a WeChat OAuth authorization code for user profile data using two HTTPS POSTs.
 * getAccessToken builds the form parameters and starts a new thread that runs requestAccessToken.
 * That method posts to the access_token endpoint and, when the body holds access_token, passes the
 * parsed ApiResponse to fetchUserInfo. fetchUserInfo posts the token and openid to the userinfo
 * endpoint and delivers a WechatUserInfo that carries the token. Both requests use a client built
 * from the KeyStore, which the constructor loads once from two named certificate files, and every
 * callback runs on that background thread rather than the caller's.
 */
package app.wechat;

import wechat.WechatUserInfo;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.cert.CertificateStore;
import app.http.SslHttpClientFactory;

public class WeChatAuthHelper {

    /**
     * Lazily created single instance; getInstance is synchronized so that concurrent first calls
     * build only one.
     */
    private static WeChatAuthHelper instance;

    /**
     * When false, requestAccessToken returns before making any request or invoking the callback.
     */
    private boolean enabled = true;

    /**
     * Trust store handed to SslHttpClientFactory for both requests; it is package-private, so code
     * in app.wechat can read or replace it.
     */
    KeyStore keyStore;

    private WeChatAuthHelper(Context context) {
        String[] filenames = {"wechat_base64.cer", "mp_weixin_qq_com.cer"};
        // The trust store is built once here, so every later request reuses it.
        keyStore = new CertificateStore(context).createTrustStore(filenames);
    }

    /**
     * The Context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized WeChatAuthHelper getInstance(Context context) {
        if (null == instance) {
            instance = new WeChatAuthHelper(context);
        }
        return instance;
    }

    /**
     * Returns immediately and the result arrives later on the callback from a new thread, so
     * callers must switch to the UI thread themselves before touching views.
     */
    public void getAccessToken(String code, WeChatAuthCallback callback) {
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
        nameValuePairs.add(new BasicNameValuePair("secret", "YOUR_WECHAT_APP_SECRET"));
        nameValuePairs.add(new BasicNameValuePair("code", code));
        nameValuePairs.add(new BasicNameValuePair("grant_type", "authorization_code"));

        // A new Thread starts on each call, with no queue or cancellation, so two calls in a row
        // run two independent exchanges.
        new Thread(() -> requestAccessToken(nameValuePairs, callback)).start();
    }

    /**
     * Steps run in order: post, status check, body read, key scan.
     */
    private void requestAccessToken(List nameValuePairs, WeChatAuthCallback callback) {
        if (!enabled) return;
        try {
            HttpPost httppost = new HttpPost("https://api.weixin.qq.com/sns/oauth2/access_token");
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // A fresh client is built for each request from the stored trust store and the TLS
            // protocol name.
            HttpClient httpClient = SslHttpClientFactory.createClient(keyStore, "TLS");
            /*请求发起*/
            HttpResponse response = httpClient.execute(httppost);
            /*解析返回*/
            int resCode = response.getStatusLine().getStatusCode();
            // A non-200 status is reported as its numeric text, so 500 becomes "500", and the body
            // is not read.
            if (resCode != HttpStatus.SC_OK) {
                callback.onError("" + response.getStatusLine().getStatusCode());
                return;
            }
            // 读取返回的实体数据
            String entityStr = EntityUtils.toString(response.getEntity(), "UTF-8");
            try {
                /*判断是否有access_token或errcode */
                JSONObject object = new JSONObject(entityStr);
                // Keys are scanned until the first one equal to access_token or errcode, ignoring
                // case, and whichever of the two is reached first decides the outcome; for a body
                // like {"errcode":40029} the error branch fires.
                Iterator iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    if ("access_token".equalsIgnoreCase(key)) {
                        // The body is parsed a second time, by fastjson into ApiResponse, to carry
                        // the token and openid forward.
                        fetchUserInfo(JSON.parseObject(entityStr, ApiResponse.class), callback);
                        return;
                    } else if ("errcode".equalsIgnoreCase(key)) {
                        callback.onError("请求授权信息失败");
                        return;
                    }
                }
            } catch (JSONException jsonEx) {
                // Malformed JSON and any other failure while scanning or fetching yield the same
                // message.
                jsonEx.printStackTrace();
                callback.onError("请求授权信息失败");
            } catch (Exception ex) {
                ex.printStackTrace();
                callback.onError("请求授权信息失败");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            callback.onError("返回授权信息数据异常");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onError("网络异常");
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            callback.onError("网络认证异常");
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError("网络异常");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("网络认证异常");
        }
    }

    /**
     * 获取用户数据
     */
    private void fetchUserInfo(ApiResponse response, WeChatAuthCallback callback) {
        // A null response stops the flow before any request is made.
        if (null == response) {
            return;
        }
         /* 获取用户信息*/
        try {
            HttpPost userJson = new HttpPost("https://api.weixin.qq.com/sns/userinfo");
            List nameValuePairs = new ArrayList();
            // The token and openid come from the first response and are sent form-encoded in this
            // POST body.
            nameValuePairs.add(new BasicNameValuePair("access_token", response.getAccess_token()));
            nameValuePairs.add(new BasicNameValuePair("openid", response.getOpenid()));
            userJson.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpClient httpClient = SslHttpClientFactory.createClient(keyStore, "TLS");
            /*请求发起*/
            HttpResponse httpResponse = httpClient.execute(userJson);
            /*解析返回*/
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Same mapping as the first request: a non-200 status becomes its numeric text and the
            // body is skipped.
            if (statusCode != HttpStatus.SC_OK) {
                callback.onError("" + httpResponse.getStatusLine().getStatusCode());
                return;
            }
            // 读取返回的用户信息
            String userInfoStr = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            try {
                // The token from the first call is copied onto the parsed profile so the callback
                // receives both together.
                WechatUserInfo uri = JSON.parseObject(userInfoStr, WechatUserInfo.class);
                uri.setAccessToken(response.getAccess_token());
                callback.onSuccess(uri);
            } catch (Exception ex) {
                ex.printStackTrace();
                callback.onError("连接异常");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            callback.onError("返回用户数据异常");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onError("网络异常");
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            callback.onError("网络认证异常");
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError("网络异常");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("网络认证异常");
        }
    }
}
