/*
 * Fetches the signed-in user's profile from the QQ graph user-info endpoint and reports it through
 * QqUserInfoCallback. loginWithToken copies the access token, expiry and open ID from a token
 * response into an SDK session, then passes that session to fetchUserInfo. fetchUserInfo builds
 * the query and performs the GET on a new thread. The HTTP client comes from SslHttpClientFactory
 * and uses the key store loaded at construction. The callback therefore runs on that background
 * thread, not on the caller's thread.
 */
package app.qq;

import app.login.QqTokenResponse;

import android.content.Context;

import app.cert.CertificateStore;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import app.http.SslHttpClientFactory;

import com.tencent.connect.auth.QQToken;

import com.tencent.tauth.Tencent;

public class QqUserInfoFetcher {

    private Context context;
    /**
     * Checked only at the start of each request thread; when false, the request is skipped and the
     * callback is never called.
     */
    private boolean enabled = true;

    /**
     * Loaded once in the constructor from the named certificate file, and reused by the client of
     * every request.
     */
    KeyStore keyStore;

    public QqUserInfoFetcher(Context context) {
        this.context = context;

        keyStore = new CertificateStore(context).loadKeyStore("qq_base64.cer");
    }

    public void loginWithToken(final QqTokenResponse tokenResponse, final QqUserInfoCallback callback) {
        final QQToken qqSession = Tencent.createInstance("YOUR_QQ_APP_ID", context).getQQToken();
        qqSession.setAccessToken(tokenResponse.access_token, tokenResponse.expires_in);
        qqSession.setOpenId(tokenResponse.openid);

        fetchUserInfo(qqSession, callback);
    }

    public void fetchUserInfo(QQToken qqSession, final QqUserInfoCallback callback) {

        // Built on the caller's thread before the worker starts, so the session values are read at
        // call time; they are appended without URL encoding.
        final StringBuffer params = new StringBuffer();
        params.append("access_token=").append(qqSession.getAccessToken());
        params.append("&").append("oauth_consumer_key=").append("YOUR_QQ_APP_ID");
        params.append("&").append("openid=").append(qqSession.getOpenId());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (enabled == false) {
                    return;
                }



                try {
                    String url = "https://graph.qq.com/user/get_user_info?" + params.toString();
                    HttpGet httpGet = new HttpGet(url);
                    HttpClient httpClient = SslHttpClientFactory.createClient(keyStore, "TLS");
                    HttpResponse response = httpClient.execute(httpGet);
                    // Only a 200 status is parsed; any other status reports its code, for example
                    // "Error:404".
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String responseStr = EntityUtils.toString(response.getEntity(), "UTF-8");
                        QqUserInfo info = JSON.parseObject(responseStr, QqUserInfo.class);
                        // Success is signalled by a ret of "0" in the body; a 200 response with
                        // any other ret still goes to onError.
                        if ("0".equals(info.getRet())){
                            callback.onSuccess(info);
                        }else{
                            callback.onError("获取信息失败");
                        }
                    } else {
                        callback.onError("Error:" + response.getStatusLine().getStatusCode());
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError("网络异常");
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError("连接异常");
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError("网络异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError("网络异常");
                }
            }
        });
        thread.start();

    }
}
