/*
 * Shows a web page inside a fragment, with a title bar, a progress bar and a bottom grid menu for
 * back, forward, reload and a popup of extra actions. newInstance puts the URL and title in the
 * argument bundle, onCreate reads them back from saved state or from those arguments, and
 * onCreateView builds the views, attaches the clients and starts loading. The popup menu reports
 * the user's choice to onMenuItemClickListener, which copies, opens externally or shares the
 * current page address. When the WebView has no address yet, those actions use the initial URL
 * instead.
 */
package com.draleren.expressnews.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvonor.android.R;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.TopTitleView;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

@SuppressLint("NewApi")
public class WebViewFrament extends Fragment implements AdapterView.OnItemClickListener, WebAlertMenu.AlertMenuListener  {
	/**
	 * Set in onAttach and used as the context for views, menus, toasts and system services, so it
	 * must be set before onCreateView runs.
	 */
	private Activity mActivity;
	private WebView mWebView;
	private GridView mBottomMenuView;
	/**
	 * The URL is the one passed at creation, not the page currently shown; together with the title
	 * it is written out under the same keys in onSaveInstanceState.
	 */
	private String mUrl;
	protected TopTitleView mTopTitleView;
	private String mTitle;
	private ProgressBar mLoaderBar;
	protected MLoadingView mLoadingView;
	private WebAlertMenu mWebAlertMenu;
	private RelativeLayout mTopLayout;
	/**
	 * The keys "aUrl" and "aTitle" must match the ones read in onCreate and written in
	 * onSaveInstanceState.
	 */
	public static WebViewFrament newInstance(String aUrl, String aTitle) {
		WebViewFrament fragment = new WebViewFrament();
		Bundle args = new Bundle();
		args.putString("aUrl", aUrl);
		args.putString("aTitle", aTitle);
		fragment.setArguments(args);

		return fragment;
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("aUrl", mUrl);
		outState.putString("aTitle", mTitle);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the arguments; if neither exists, the URL and title stay null.
		if(savedInstanceState!=null){
			mUrl = (String)savedInstanceState.getSerializable("aUrl");
			mTitle = (String)savedInstanceState.getSerializable("aTitle");
		}else{
			if (getArguments() != null) {
				Bundle args = getArguments();
				mUrl = (String)args.getSerializable("aUrl");
				mTitle = (String)args.getSerializable("aTitle");
			}
		}
	}

	protected void initTopView() {

		mTopTitleView.setCenterText(mTitle);
		mTopTitleView.setLeftImageRes(R.drawable.belvonor_web_back_icon);
	}
	
	/**
	 * Replaces the title given at creation with one chosen by the language setting; it needs
	 * mTopTitleView, so it can only be called after onCreateView.
	 */
	public void setLang() {
		if(SetUtils.isSetChLanguage(mActivity)){
			mTitle = "微论坛";
		}else {
			mTitle = "Forum";
		}
		mTopTitleView.setCenterText(mTitle);
	}
	@Override
	@SuppressLint("ResourceAsColor")	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View aView = inflater.inflate(R.layout.news_web_webview_layout, null);
		mLoaderBar = (ProgressBar) aView.findViewById(R.id.loadbar);
		mTopLayout = (RelativeLayout) aView.findViewById(R.id.top_layout);
		mTopTitleView = (TopTitleView) aView.findViewById(R.id.title);
		mTopTitleView.setCenterTextColor(R.color.black);
		mTopTitleView.setBackgroundResource(R.drawable.belvonor_web_top);
		initTopView();
		mLoadingView = new MLoadingView(mActivity, aView);
		mWebView = (WebView) aView.findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		
		// The popup sends the chosen item back to this fragment through AlertMenuListener.
		mWebAlertMenu = new WebAlertMenu(mActivity,this);
		
		mBottomMenuView = (GridView) aView
				.findViewById(R.id.buttom_menu_layout);
		mBottomMenuView.setOnItemClickListener(this);
		
		// The bottom adapter is built with the WebView and is rebuilt on each progress callback
		// below.
		mBottomMenuView.setAdapter(new WebBottomMenuAdapter(mActivity, 0,
				mWebView));
		
			mWebView.setWebViewClient(new WebViewClient() {

				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}

				// Returning true means the WebView does not handle key events itself.
				@Override
				public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
					return true;
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					mActivity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
							-100);
					view.loadUrl(url);
					
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				// Load errors are ignored, and this code shows no error page.
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
				}
			});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the loading overlay is dismissed and the bar is reset to 0; otherwise the
				// bar follows the progress.
				if (newProgress == 100) {
					mLoadingView.loadOver();
					mLoaderBar.setProgress(0);
				} else {
					
				    mLoaderBar.setProgress(newProgress);
				}
				try {
				    // The adapter is rebuilt on every progress step; any exception is printed and
				    // swallowed so loading goes on.
				    mBottomMenuView.setAdapter(new WebBottomMenuAdapter(
					    mActivity, 0, mWebView));
			} catch (Exception e) {
				e.printStackTrace();
			}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

		});
		
		// Loading starts only after both clients are set, so the first page already reports its
		// progress.
		setWebView();
		return aView;
	}
	
	
	private void setWebView() {
		mWebView.loadUrl(mUrl);
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		// Positions follow the grid order: 0 back, 1 forward, 2 reload, 3 opens the popup anchored
		// on the top layout; back and forward do nothing when there is no history that way.
		switch (position) {
		case 0:
			if (mWebView.canGoBack())
				mWebView.goBack();
			break;
		case 1:
			if (mWebView.canGoForward())
				mWebView.goForward();
			break;
		case 2:
			mWebView.reload();
			break;

		case 3:
			mWebAlertMenu.showPopMenu(mTopLayout);
			break;
		default:
			break;
		}
	}

	@Override
	public void onMenuItemClickListener(int position) {
		// 0 copies the address, 1 opens it in the system browser, 2 shares it; each uses the
		// WebView's current URL, or mUrl while getUrl() is still null.
		switch(position){
		case 0:
			ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText((mWebView.getUrl()==null?mUrl:mWebView.getUrl()));
			Toast.makeText(mActivity, "已经复制到粘贴板", Toast.LENGTH_LONG).show();
			
			break;
		case 1:
			ForwardUtils.forward2SysWeb(((mWebView.getUrl()==null?mUrl:mWebView.getUrl()) ), mActivity);
			
			break;
		case 2:
			share2Email();
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * The chooser offers every app that takes plain text; the subject is the title and the body is
	 * the page address, blank lines and a fixed blurb.
	 */
	private void share2Email() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mTitle);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, ((mWebView.getUrl()==null?mUrl:mWebView.getUrl())+" \n\n\n")+"澳洲省钱快报BargainHub.example：澳洲最大的中英双语折扣信息网站，每天24小时滚动播出澳洲最火热的折扣信息。 网址：http://bargainhub.example/");
		startActivity(Intent.createChooser(emailIntent, "折扣分享"));
	}
}
