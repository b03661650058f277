/*
 * A screen for linking a Sina Weibo account or unlinking one that is already linked. A click
 * either clears the cached login or starts an SsoHandler authorization, choosing the client-app or
 * web flow. onActivityResult passes the result back to that handler. A valid token is stored, and
 * the user profile is fetched on a background thread and cached in TokenCache. Handler code 1 then
 * makes parserMessage rebuild the view so the label shows the new state.
 */
package com.draleren.expressnews.more.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.model.sina.SinaLoginListener;
import com.draleren.expressnews.model.sina.TokenCache;
import com.draleren.expressnews.model.sina.WBUserInfo;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.weibo.net.DmWeibo;
import com.weibo.net.DmWeiboSupport;

public class SetSinaActivity extends PribeNexBaseActivity implements SinaLoginListener {
	
	private RelativeLayout mSinaLayout;
	private TextView mSinaText;
	
	private SsoHandler mSinaLoginFromSso;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_set_sina_weibo_layout);
		init(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_sina_layout:
			doClickAction();
			break;

		default:
			break;
		}
	}
	
	/**
	 * After logging out, setupView runs again so that setViewTextLangRes switches the label back
	 * to the login text.
	 */
	private void doClickAction(){
		if(TokenCache.isLoginSina(this)){
			TokenCache.destoryLogin(this);
			setupView();
		}else{
			loginSina();
		}
	}
	
	/**
	 * In both branches the handler is kept in a field, because onActivityResult needs it to finish
	 * the authorization.
	 */
	private void loginSina(){
		if(DmWeiboSupport.isSupportSso(this)){
			mSinaLoginFromSso = new SsoHandler(this);
	        mSinaLoginFromSso.authorizeClientSso(new SelfWbAuthListener());
		}else{
			mSinaLoginFromSso = new SsoHandler(this);
			mSinaLoginFromSso.authorize(new SelfWbAuthListener());
		}
    }
	
	private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken accessToken) {
        	// A token whose session is not valid is dropped without any message. cancel and
        	// onFailure also do nothing.
        	if (accessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(getApplication(), accessToken);
				doLoginResult(accessToken.getUid());
			}
        }

        @Override
        public void cancel() {
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
        }
    }
	
	/**
	 * The profile lookup runs off the main thread. onLoginSuccess is called even if the lookup
	 * returns null, so the view refreshes either way. In that case the login state is not set, so
	 * the login text remains.
	 */
	public void doLoginResult(final String pUid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				WBUserInfo wbUserInfo = DmWeibo.getInstance().show(pUid, "");
				if (wbUserInfo != null) {
					TokenCache.setLoginState(getApplication(), true);
					TokenCache.cacheSinaLoginInfo(getApplication(), pUid,
							wbUserInfo.profile_image_url);
					TokenCache
							.setWeiboName(getApplication(), wbUserInfo.screen_name);
				}
				SetSinaActivity.this.onLoginSuccess();
			}
		}).start();
	}
	
	/**
	 * Forwarding lets the SsoHandler finish an authorization that returns through an activity
	 * result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSinaLoginFromSso != null) {
			mSinaLoginFromSso.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	@Override
	protected void setupView() {
		mSinaLayout = (RelativeLayout) findViewById(R.id.more_sina_layout);
		mSinaText = (TextView) findViewById(R.id.more_sina_text);
		
		mSinaLayout.setOnClickListener(this);
		
		setViewTextLangRes();
	}

	/**
	 * Every message rebuilds the view, whatever its code.
	 */
	@Override
	protected void parserMessage(Message msg) {
		setupView();
	}
	
	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
		setViewTextLangRes();
	}

	@Override
	public void onLoginSuccess() {
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * The label shows "unlink" followed by the cached Weibo name when logged in, and "login"
	 * otherwise.
	 */
	@Override
	protected void setCh() {
		if(mTopTitleView != null){
			mTopTitleView.setCenterText("新浪微博");
		}
		if(TokenCache.isLoginSina(this)){
			mSinaText.setText("解除绑定  "+TokenCache.getWeiboName(this));
		}else{
			mSinaText.setText("登录");
		}
	}

	@Override
	protected void setEn() {
		if(mTopTitleView != null){
			mTopTitleView.setCenterText("Sina Weibo");
		}
		if(TokenCache.isLoginSina(this)){
			mSinaText.setText("Unlink  "+TokenCache.getWeiboName(this));
		}else{
			mSinaText.setText("Login");
		}
	}

}
