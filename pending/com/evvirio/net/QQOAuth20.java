/*
 * Runs a two-step OAuth 2.0 login against graph.qq.com on background threads. The first request
 * trades an authorization code for tokens. The second looks up the openid for the access token.
 * The filled TenQQToken is then passed, with the same listener, to QQClient.getQQUserInfo. Both
 * requests use the key store loaded in the constructor, and any failure along the way goes to the
 * listener's onError on the worker thread rather than the caller's.
 */
package com.evvirio.net;

import android.content.Context;

import com.example.http.CertManager.MyCertManager;
import com.example.http.HttpClient;
import com.draleren.expressnews.model.qq.QQAuthListener;
import com.draleren.expressnews.model.qq.QQClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QQOAuth20 implements QQAuth2TokenListener{

	public static final int REQUEST_API = 1234567;
	public static final int RESULT_LOGIN = 7654321;

	private static final String TAG = QQOAuth20.class.getSimpleName();
	Context mContext;
	QQAuthListener mQQAuthListener;
	KeyStore mQQKeyStore;
	
	public QQOAuth20(Context context,QQAuthListener aQQAuthListener) {
		mContext = context;
		mQQAuthListener =aQQAuthListener;
		MyCertManager myCert = new MyCertManager(mContext);
		// Loaded once here and used by both HTTPS requests; each request builds a new client from
		// it.
		mQQKeyStore = myCert.getKeyStore("qq_base64.cer");
	}

	/**
	 * Returns at once because the request runs on a new thread; the query string is whatever
	 * authorCode.toString() produces.
	 */
	public void getOAuth2AccessToken(final QQAuthorCode authorCode) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// UnsupportedEncodingException and ClientProtocolException are subclasses of
				// IOException, so their catches must come before it for each to get its own error
				// message.
				try {
					
					HttpGet httpGet = new HttpGet("https://graph.qq.com/oauth2.0/token?" + authorCode.toString());
					HttpResponse httpResponse =  HttpClient.getNewHttpClient(mQQKeyStore, "TLS").execute(httpGet);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {  
						String result = EntityUtils.toString(httpResponse.getEntity());
						
						final TenQQToken aTenQQToken = new TenQQToken();
						// The body is form-encoded: for example
						// "access_token=T1&expires_in=3600&refresh_token=R1" sets T1, "3600" and
						// R1, and keys with other prefixes are ignored.
						String[] params = result.split("&");
						
						for (String s : params) {
							// A pair with no value, such as "expires_in=", splits into one
							// element, so [1] throws; the catch prints it, keeps the field's
							// default and moves on to the next pair.
							try {
								if (s.startsWith("access_token")) {
									aTenQQToken.access_token = s.split("=")[1];
								} else if (s.startsWith("expires_in")) {
									aTenQQToken.expires_in = s.split("=")[1];
								} else if (s.startsWith("refresh_token")) {
									aTenQQToken.refresh_token = s.split("=")[1];
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (aTenQQToken.access_token == null) {
							if (mQQAuthListener != null) {
								mQQAuthListener.onError("QQOauth access_token");
							}
							return;
						}
						// Starts the second request on another thread, so this thread's work ends
						// here.
						getAccessToken2OpenId(aTenQQToken);
					}else {
						if (mQQAuthListener != null) {
							mQQAuthListener.onError("QQOauth "+httpResponse.getStatusLine().getStatusCode());
						}
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					if (mQQAuthListener != null) {
						mQQAuthListener.onError("QQOauth UnsupportedEncodingException");
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					if (mQQAuthListener != null) {
						mQQAuthListener.onError("QQOauth ClientProtocolException");
					}
				} catch (IOException e) {
					e.printStackTrace();
					if (mQQAuthListener != null) {
						mQQAuthListener.onError("QQOauth IOException");
					}
				}
			}
		}).start();
	}
	/**
	 * A null token starts no request and reports nothing to the listener.
	 */
	public void getAccessToken2OpenId(final TenQQToken tenQQToken) {
		if (tenQQToken != null) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						HttpGet httpGet = new HttpGet("https://graph.qq.com/oauth2.0/me?access_token=" + tenQQToken.access_token);
						HttpResponse httpResponse = HttpClient.getNewHttpClient(mQQKeyStore, "TLS").execute(httpGet);
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							String result = EntityUtils.toString(httpResponse.getEntity());
							System.out.println(TAG + " " + result);
							
							// The response is wrapped in a JSONP callback; extract the JSON body
							if (result.startsWith("callback")) {
								try {
									// Keeps everything from the first '{' to the last '}', so
									// callback( {"openid":"O1"} ); becomes {"openid":"O1"}. A body
									// that does not start with "callback" leads to neither
									// onComplete nor onError.
									result = result.substring(result.indexOf("{"), result.lastIndexOf("}")+1);
									JSONObject json = new JSONObject(result);
									// A missing brace makes substring throw and a missing openid
									// key makes getString throw; both end in the "QQOauth openid"
									// error.
									tenQQToken.openid = json.getString("openid");
								}catch (Exception e) {
									e.printStackTrace();
									if (mQQAuthListener != null) {
										mQQAuthListener.onError("QQOauth openid");
									}
									return;
								}
								
								onComplete(tenQQToken);
							}
						}else{
							if (mQQAuthListener != null) {
								mQQAuthListener.onError("QQOauth "+httpResponse.getStatusLine().getStatusCode());
							}
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						if (mQQAuthListener != null) {
							mQQAuthListener.onError("QQOauth ClientProtocolException");
						}
					} catch (IOException e) {
						e.printStackTrace();
						if (mQQAuthListener != null) {
							mQQAuthListener.onError("QQOauth IOException");
						}
					} 
				}
			}).start();
		}
		
	}
	
	/**
	 * Called directly from the openid thread once openid is set; passes the token to QQClient
	 * together with the original listener.
	 */
	@Override
	public void onComplete(TenQQToken tenQQToken) {
		if (tenQQToken != null) {
			QQClient qqClient = new QQClient(mContext);
			qqClient.getQQUserInfo(tenQQToken, mQQAuthListener);
		}		
	}
	/**
	 * Forwards the message to the listener; with a null listener it is dropped.
	 */
	@Override
	public void onError(String msg) {
		if (mQQAuthListener != null) {
			mQQAuthListener.onError(msg);
		}
	}
}
