/*
 * Embeds a WebView vote page that stays hidden until loadUrl gets a non-empty URL. Every
 * constructor inflates the content, configures the WebView and then hides the content; initViews
 * must run before initWebView, which uses the WebView that initViews finds. A login link opens
 * LoginActivity. A login broadcast received while the view is attached reloads the page. The
 * receiver is registered in onAttachedToWindow and unregistered in onDetachedFromWindow.
 */
package com.draleren.expressnews.NewsDetail;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvonor.android.R;
import com.draleren.expressnews.user.LoginActivity;

public class VoteLayoutView extends RelativeLayout {
	private View mView;
	private RelativeLayout mContentLayout;

	private LayoutInflater mLayoutInflater;
	private WebView mWebView;
	private String mVoteUrl;

	public VoteLayoutView(Context context) {
		this(context, null);
	}

	public VoteLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoteLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mLayoutInflater = LayoutInflater.from(context);
		initViews();
		initWebView();
		this.mContentLayout.setVisibility(View.GONE);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VoteLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.mLayoutInflater = LayoutInflater.from(context);
		initViews();
		initWebView();
		this.mContentLayout.setVisibility(View.GONE);
	}

	private void initViews() {
		mView = mLayoutInflater.inflate(R.layout.vote_content_layout, null);
		mContentLayout = (RelativeLayout) mView.findViewById(R.id.vote_content_layout);
		mWebView = (WebView) mView.findViewById(R.id.webview_content);
		addView(mView);
	}

	public View getView() {
		return mView;
	}

	private void initWebView() {
		// Returning true marks every long press as handled.
		mWebView.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// 准备对webview设定参数.
		WebSettings localWebSettings = mWebView.getSettings();
		// 开启javascript设置
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setBlockNetworkImage(false);
		localWebSettings.setAllowFileAccess(true);
		// An exception from any of these settings is printed and skips the rest of this block, but
		// the client setup below still runs.
		try {
			localWebSettings.setDomStorageEnabled(true);
			localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			localWebSettings.setPluginState(WebSettings.PluginState.ON);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				localWebSettings.setAllowContentAccess(true);
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				localWebSettings.setAllowFileAccessFromFileURLs(false);
				localWebSettings.setAllowUniversalAccessFromFileURLs(false);
			}
			localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

				// Returning true for every key event tells the WebView not to handle keys itself,
				// leaving them to the app.
				return true;
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.startsWith("belvonor://login"))
				{
					getContext().startActivity(new Intent(getContext(), LoginActivity.class));
				}
				else if (!isFileUrl(url) || isFileUrl(view.getUrl()))
				{
					view.loadUrl(url);
				}				
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {});
	}

	private static boolean isFileUrl(String url) {
		return url != null && url.regionMatches(true, 0, "file:", 0, 5);
	}

	/**
	 * The URL is stored for later reloads. A null or empty URL hides the content without touching
	 * the WebView; any other URL shows the content and starts loading.
	 */
	public void loadUrl(String url) {
		mVoteUrl = url;
		if(TextUtils.isEmpty(this.mVoteUrl)) {
			mContentLayout.setVisibility(View.GONE);
		} else {
			mContentLayout.setVisibility(View.VISIBLE);
			mWebView.loadUrl(mVoteUrl);
		}
	}

	MyBroadcastReceiver myBroadcastReceiver;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new receiver is made on each attach, so detach unregisters the one registered most
		// recently.
		myBroadcastReceiver = new MyBroadcastReceiver();
		registerBoradcastReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (myBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(myBroadcastReceiver);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Registers for two actions on the local broadcast manager, not the system-wide one.
	 */
	protected void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("loginstatechange");
		myIntentFilter.addAction("loginok");
		// 注册广播 (the sign-in screens send these through LocalBroadcastManager)
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(myBroadcastReceiver, myIntentFilter);
	}

	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			// Only loginok triggers anything; loginstatechange is received and ignored.
			if ("loginok".equals(act)) {
				// Signed in from the vote page's login link: reload it so it votes as the user.
				if (!TextUtils.isEmpty(mVoteUrl)) mWebView.reload();
			}
		}
	}
}
