/*
 * Calls the Weibo HTTP API and sets up the Weibo SDK client. fetchUserInfo reads the stored OAuth
 * token, puts it and one lookup key in a Bundle, and passes it to buildUrl. buildUrl turns the
 * Bundle into an encoded query string, request picks GET or POST, and doGet or doPost reads the
 * response body into one string. The JSON is then parsed into a WeiboUser. Network and parse
 * failures are printed rather than thrown, so callers see an empty string or null instead of an
 * exception.
 */
package app.weibo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

import profile.WeiboUser;

public class WeiboApi {

    public static String baseUrl = "https://api.weibo.com/2/";
    public static String appKey = "YOUR_WEIBO_APP_KEY";
    public static String redirectUrl = "http://apps.redirect.example/iphone";

    /**
     * Registers the app with the SDK using the class-wide key, redirect URL and a comma-separated
     * permission scope, with SDK logging off.
     */
    public static IWBAPI createApi(Context context, SdkListener listener) {
        AuthInfo authInfo = new AuthInfo(context, appKey, redirectUrl,
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        IWBAPI api = WBAPIFactory.createWBAPI(context);
        api.registerApp(context, authInfo, listener);
        api.setLoggerEnable(false);
        return api;
    }

    /**
     * Builds key=value pairs joined by '&', encoding each value and skipping empty keys, then
     * sends the request and returns the body; for example uid 42 becomes "uid=42". A null value is
     * sent as the text "null".
     */
    private static String buildUrl(String action, Bundle parameter, String httpMethod) {
        StringBuilder argsString = new StringBuilder();
        if (parameter != null) {
            for (String key : parameter.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    argsString.append(key);
                    argsString.append("=");
                    argsString.append(Uri.encode(String.valueOf(parameter.get(key))));
                    argsString.append("&");
                }
            }

            // Drops the trailing '&' left by the loop; skipped when the Bundle had no usable keys.
            if (argsString.length() > 0) {
                argsString.deleteCharAt(argsString.length() - 1);
            }
        }

        return WeiboApi.request(action, argsString.toString(), httpMethod);
    }

    private static String request(String url, String params, String httpMethod) {
        // Only exact uppercase "GET" or "POST" are handled; any other method returns null without
        // touching the network.
        if ("GET".equals(httpMethod)) {
            return doGet(url, params);
        } else if ("POST".equals(httpMethod)) {
            return doPost(url, params);
        }
        return null;
    }

    private static String doGet(String url, String getParams) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            // The '?' is added only when there are parameters, so a bare URL is requested
            // unchanged.
            if (!TextUtils.isEmpty(getParams)) {
                url = (new StringBuilder()).append(url).append('?').toString();
            }

            if (!TextUtils.isEmpty(getParams)) {
                url = (new StringBuilder()).append(url).append(getParams).toString();
            }

            URL url1 = new URL(url);
            URLConnection conn = url1.openConnection();
            conn.connect();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            // Starts from an empty string so the first append adds nothing; lines are joined
            // without separators because readLine strips line endings, and the loop ends when
            // readLine returns null.
            for (String sLine = ""; sLine != null; sLine = reader.readLine()) {
                builder.append("").append(sLine);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();

                } catch (IOException io) {
                    io.printStackTrace();

                }
            }
        }
        return builder.toString();
    }

    private static String doPost(String url, String postParams) {
        PrintWriter writer = null;
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            URL url1 = new URL(url);
            String data = null;
            URLConnection connection = url1.openConnection();
            // doOutput must be set before getOutputStream; on an HTTP connection it also turns the
            // request into a POST.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // With empty parameters no body is written and the response is read directly.
            if (!TextUtils.isEmpty(postParams)) {
                writer = new PrintWriter(connection.getOutputStream());
                // The body is the already encoded query string from buildUrl, written as-is.
                data = (new StringBuilder()).append(postParams).toString();
                writer.print(data);
                writer.flush();
            }
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            for (String sLine = ""; sLine != null; sLine = reader.readLine()) {
                builder.append("").append(sLine);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                // PrintWriter.close does not throw IOException, so this catch only covers closing
                // the reader.
                if (null != writer) {
                    writer.close();
                }
                if (null != reader) {
                    reader.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * 通过uid或screen_name获取用户信息
     */
    public static WeiboUser fetchUserInfo(String uid, String screenName) {
        // The token comes from the SDK's stored credentials, read with the application context.
        Oauth2AccessToken mAccessToken = AccessTokenHelper.readAccessToken(App.getInstance());
        String url = WeiboApi.baseUrl + "users/show.json";
        Bundle params = new Bundle();
        params.putString("access_token", mAccessToken.getAccessToken());
        // uid takes precedence over screenName; when both are empty the method returns null before
        // any request.
        if (!TextUtils.isEmpty(uid)) {
            params.putString("uid", uid);
        } else if (!TextUtils.isEmpty(screenName)) {
            params.putString("screen_name", screenName);
        } else {
            return null;
        }
        WeiboUser user = null;
        String json = buildUrl(url, params, "GET");
        // An empty response means the request failed, so parsing is skipped; a parse error is
        // printed and null is returned.
        if (!TextUtils.isEmpty(json)) {
            try {
                user = JSON.parseObject(json, WeiboUser.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }
}
