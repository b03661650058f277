/*
 * Builds and fills the header of a shopping-guide detail screen: cover image, title, author row,
 * type, tag cloud and an HTML body shown in a WebView. getGuideHeaderLayout must run first, since
 * it inflates the views that every other method writes to. setHeaderDate fills those views from an
 * ArticleInfo, while setCacheHeaderDate fills them from a cached one and shows a localized loading
 * text instead of the body. setMainView replaces the WebView on each call and initWebView
 * configures it. Once a page loads, injected JavaScript sends image taps back through
 * ImagePreviewJavascript, which opens the image preview for the stored mGuide.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.Common.UrlDef;
import app.category.Category2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.file.FileUtil;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuideHeaderLayout implements View.OnClickListener {
    private static final String TAG = GuideHeaderLayout.class.getSimpleName();

    private ImageView mDetailImg;
    private TagCloudLinkView tag_layout;
    private TextView mGuideTitle;

    private RelativeLayout mUserLayout;
    private CircleImageView mUserIcon;
    private TextView mUserName;
    private TextView mUserLevel;

    private View mHeadView;
    private Activity mActivity;
    private TextView mGuideType;
    private TextView mGuideTime;
    // 显示详情的webview
    private WebView mWebView;
    // webview外部的layout
    private RelativeLayout mWebRelativeLayout;
    private DisplayImageOptions optionsimg;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    /**
     * Starts as an empty ArticleInfo so openImage has an object to read before any setter runs. It
     * is replaced by whichever guide setHeaderDate or setCacheHeaderDate last received.
     */
    private ArticleInfo mGuide = new ArticleInfo();
    private String cacheDirPath = FileUtil.DIR_APP;
    private boolean isJumpToUrl = false;
    /**
     * SharedPreferences file name; mWebviewCacheTime below is the key under which the time of the
     * last WebView cache clear is stored.
     */
    private static final String WEBVIEW_CACHE_TIME = "webview_cache_time";
    private String mWebviewCacheTime = "webviewcachetime";
    /**
     * Threshold in milliseconds for clearing the WebView cache again, compared against the stored
     * clear time in isNeedInitCacheTime: 8,640,000 ms is 144 minutes.
     */
    private static final int LONG_TIME = 8640000;
    /**
     * Last clear time read by isNeedInitCacheTime; 0 when none has been stored.
     */
    long aTime = 0;
    /**
     * Current date as yyyyMMdd. initWebView sets it and setMainView appends it to the stylesheet
     * URL; it is empty until the first WebView is set up.
     */
    String data = "";

    /**
     * Only prepares the image loader and two display option sets. Cover images fall back to one
     * placeholder and avatars to account_avatar, for loading, failure and empty URIs alike. No
     * views exist until getGuideHeaderLayout is called.
     */
    public GuideHeaderLayout(Activity activity) {
        mActivity = activity;
        mImageLoader = ImageLoader.getInstance();
        optionsimg = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.dealmoonshow_d).showImageOnFail(R.drawable.dealmoonshow_d).showImageForEmptyUri(R.drawable.dealmoonshow_d).
                        build();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.account_avatar).showImageOnFail(R.drawable.account_avatar).showImageForEmptyUri(R.drawable.account_avatar).
                        build();
    }

    public View getGuideHeaderLayout() {
        // Inflated with a null parent, so the caller attaches the returned view; calling this
        // again replaces every view reference held here.
        mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.guide_header_layout, null);
        mDetailImg = (ImageView) mHeadView.findViewById(R.id.detail_img);
        tag_layout = (TagCloudLinkView) mHeadView.findViewById(R.id.tagview);
        mGuideTitle = (TextView) mHeadView.findViewById(R.id.guide_title);
        mUserLayout = (RelativeLayout) mHeadView.findViewById(R.id.user_layout);
        mUserLayout.setOnClickListener(this);
        mUserIcon = (CircleImageView) mHeadView.findViewById(R.id.user_icon);
        mUserName = (TextView) mHeadView.findViewById(R.id.user_name);
        mUserLevel = (TextView) mHeadView.findViewById(R.id.user_level);

        mGuideType = (TextView) mHeadView.findViewById(R.id.guide_type);
        mGuideTime = (TextView) mHeadView.findViewById(R.id.guide_time);
        mWebRelativeLayout = (RelativeLayout) mHeadView.findViewById(R.id.web_relativelayout);
        // Publish time stays hidden even though both setters write text to it.
        mGuideTime.setVisibility(View.GONE);
        return mHeadView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_layout:
                // Opens the author's TagDetailAct page only when an author id has been set; before
                // that, taps on the row do nothing.
                if (!TextUtils.isEmpty(userid)) {
                    Intent intent = new Intent(mActivity, TagDetailAct.class);
                    intent.putExtra("type", "type_user");
                    intent.putExtra("userid", userid);
                    mActivity.startActivity(intent);
                }
                break;
            default:
        }
    }

    /**
     * Author id from the last guide that had an author; left unchanged when a later guide has
     * none.
     */
    private String userid;

    /**
     * Fills every header view and renders guide.content. Any exception, for example from a null
     * image or category list or from calling this before getGuideHeaderLayout, is printed and
     * skips the remaining steps.
     */
    public void setHeaderDate(ArticleInfo guide) {
        try {
            if (guide != null) {
                mGuide = guide;
                mImageLoader.displayImage(guide.image.getUrl(), mDetailImg, optionsimg);
                mGuideTitle.setText(guide.title);
                if (guide.getAuthor()!=null){
                    // Level is hidden first and shown again only when non-empty, so a previous
                    // guide's level does not linger.
                    mUserLevel.setVisibility(View.GONE);
                    mUserName.setText(guide.getAuthor().getName());
                    userid = guide.getAuthor().getId();
                    if (!TextUtils.isEmpty(guide.getAuthor().getLevel())) {
                        mUserLevel.setVisibility(View.VISIBLE);
                        mUserLevel.setText(guide.getAuthor().getLevel());
                    }
                    mImageLoader.displayImage(guide.getAuthor().getAvatar(), mUserIcon, options);
                }else {
                    mUserName.setText("");
                    // An empty URI makes the loader show the account_avatar placeholder.
                    mImageLoader.displayImage("", mUserIcon, options);
                }


                if (guide.guideType != null) {
                    mGuideType.setText(guide.guideType.getName());
                }

                // Published time is in seconds and is converted to milliseconds, e.g.
                // 1,500,000,000 becomes 1,500,000,000,000. The second argument picks Chinese or
                // English wording.
                String time = DateTimeUtil.getInterval(guide.getPublishedTime() * 1000L, SetUtils.isSetChLanguage(mActivity.getApplicationContext()));
                mGuideTime.setText(time);

                List<Category2> mGuideTags = mGuide.getCategories();

                // At most four categories are shown: six categories become the first four, while
                // three pass through unchanged. subList returns a view of the original list.
                if (mGuideTags.size() > 4) {
                    mGuideTags = mGuideTags.subList(0, 4);
                } else {
                    mGuideTags = mGuide.getCategories();
                }
                settagview(mGuideTags);
                KLog.i("guide_" + guide.content);
                // Comes last because it discards and rebuilds the WebView.
                setMainView(guide.content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setHeaderDate for a cached guide, with two differences: tags are not set, and the
     * body shows a loading message in the app's chosen language instead of guide.content.
     */
    public void setCacheHeaderDate(ArticleInfo guide) {
        try {
            if (guide != null) {
                mGuide = guide;
                mImageLoader.displayImage(guide.image.getUrl(), mDetailImg, optionsimg);
                mGuideTitle.setText(guide.title);

                if (guide.getAuthor()!=null){

                    mUserName.setText(guide.getAuthor().getName());
                    userid = guide.getAuthor().getId();
                    if (!TextUtils.isEmpty(guide.getAuthor().getLevel())) {
                        mUserLevel.setVisibility(View.VISIBLE);
                        mUserLevel.setText(guide.getAuthor().getLevel());
                    }else {
                        mUserLevel.setVisibility(View.GONE);
                    }

                    mImageLoader.displayImage(guide.getAuthor().getAvatar(), mUserIcon, options);
                }else {
                    mUserName.setText("");
                    mImageLoader.displayImage("", mUserIcon, options);
                }
                if (guide.guideType != null) {
                    mGuideType.setText(guide.guideType.getName());
                }

                String time = DateTimeUtil.getInterval(guide.getPublishedTime() * 1000L, SetUtils.isSetChLanguage(mActivity.getApplicationContext()));
                mGuideTime.setText(time);
                KLog.i("guide_" + guide.content);
                if (SetUtils.isSetChLanguage(mActivity)) {
                    setMainView(mActivity.getString(R.string.belvonor_detail_loading));
                } else {
                    setMainView(mActivity.getString(R.string.en_belvonor_detail_loading));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each category becomes a TagItem with id 0 and its name; a null or empty list hides the tag
     * cloud instead.
     */
    public void settagview(List<Category2> tags) {
        if (tags != null && tags.size() > 0) {
            List<TagItem> list = new ArrayList();
            for (Category2 tag : tags) {
                list.add(new TagItem(0, tag.getName()));
            }
            tag_layout.setTags(list);
            tag_layout.drawBlackTags();
            tag_layout.setVisibility(View.VISIBLE);
        } else {
            tag_layout.setVisibility(View.GONE);
        }
    }

    // 移除webview；
    public void webviewClear() {
        // Does nothing when no WebView exists. Otherwise it detaches the WebView, destroys it and
        // drops the reference so later calls see null.
        if (mWebView != null) {
            mWebRelativeLayout.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Rebuilds the body WebView from scratch on each call. The old one is destroyed; for non-empty
     * HTML a fresh one is inflated, configured and loaded with the content wrapped in the begin,
     * center and end string resources. Empty or null content leaves the container empty.
     */
    public void setMainView(String mHtmlContent) {
        try {
            mWebRelativeLayout.removeAllViews();
            webviewClear();
            if (!TextUtils.isEmpty(mHtmlContent)) {
                mWebView = (WebView) View.inflate(mActivity, R.layout.nomargin_webview, null);
                mWebRelativeLayout.addView(mWebView);
                // Must run before the stylesheet link is built, because it sets data to the
                // current date.
                initWebView();
                StringBuffer sb = new StringBuffer();
                sb.append(mActivity.getString(R.string.ios_html_deal_begin));
                // The stylesheet host depends on App.ENV_MODE. The date query parameter changes
                // the URL each day, so a stylesheet cached under an earlier day's URL is not
                // reused.
                if(UrlDef.AppEnvMode.RELEASE != App.ENV_MODE){
                    sb.append(" <link rel=\"stylesheet\" href=\"http://203.0.113.10:8002/guide/dm-editor-wap.css?data="+data+"\" type=\"text/css\" />   \n");
                }else {
                    sb.append(" <link rel=\"stylesheet\" href=\"http://www.guide-site.example/assets/css/dm-editor-wap.css?data="+data+"\" type=\"text/css\" />   \n");
                }
                sb.append(mActivity.getString(R.string.ios_html_deal_center));
                sb.append(mHtmlContent);
                sb.append(mActivity.getString(R.string.ios_html_end));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mWebView.setLayoutParams(params);
                // A null base URL with the text/html type loads the assembled string directly
                // rather than fetching a page.
                mWebView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
                KLog.i("mWebView");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否需要刷新缓存
     *
     * @return
     */
    private boolean isNeedInitCacheTime() {
        // Reads the last clear time into aTime as a side effect and reports whether more than
        // LONG_TIME has passed. With nothing stored, the default 0 makes the difference far larger
        // than the threshold.
        SharedPreferences aSharedPreferences = mActivity.getSharedPreferences(WEBVIEW_CACHE_TIME, Activity.MODE_PRIVATE);
        aTime = aSharedPreferences.getLong(mWebviewCacheTime, 0);
        return System.currentTimeMillis() - aTime > LONG_TIME;
    }

    /**
     * 记录缓存刷新时间
     */
    private void setInitCacheTime() {
        SharedPreferences aSharedPreferences = mActivity.getSharedPreferences(WEBVIEW_CACHE_TIME, Activity.MODE_PRIVATE);
        // commit writes synchronously, so the new time is stored before the next read.
        aSharedPreferences.edit().putLong(mWebviewCacheTime, System.currentTimeMillis()).commit();
    }


    private void initWebView() {
        // aTime is the value just read by isNeedInitCacheTime. The cache is therefore cleared on
        // first use and whenever the stored time is older than LONG_TIME, and the stored time is
        // then reset to now.
        if (isNeedInitCacheTime() || aTime == 0) {
            clearWebViewCache();
            setInitCacheTime();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        data = sdf.format(new Date(System.currentTimeMillis()));
        // Consuming the long press keeps the WebView from starting its default long-press
        // handling, such as text selection.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBlockNetworkImage(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        // Zooming stays disabled here even though built-in zoom controls are enabled above.
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);

        // The name imagelistner must match window.imagelistner in the script injected by
        // addImageClickListner.
        mWebView.addJavascriptInterface(new ImagePreviewJavascript(mActivity), "imagelistner");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!ForwardUtils.parserUrlToJump(mActivity, url)) {
                    ForwardUtils.forward2InsideWeb("", url, mActivity);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // Image click handlers can only be attached once the document exists, so injection
                // waits for the page to finish.
                addImageClickListner();

            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

    }// initWebView

    /**
     * 清空这个WebView的缓存，这个是该WebView使用的缓存.
     */
    public void clearWebViewCache() {
        // Clears this WebView's cache, including disk files, plus its form data and back history;
        // mWebView must already exist.
        mWebView.clearCache(true);
        //清除自动完成填充的表单数据,这是所有WebView实例都会使用的数据库。这将不会清除用户已经选择保存的任何数据
        mWebView.clearFormData();
        mWebView.clearHistory();

    }

    // js通信接口
    public class ImagePreviewJavascript {

        private Context context;

        public ImagePreviewJavascript(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String imgUrl) {
            try {
                if (mGuide != null && mGuide.getImages() != null && mGuide.getImages().size() > 0) {
                    ArrayList<PribeNexImage> imgs = new ArrayList<PribeNexImage>();
                    int index = -1;
                    if (mGuide.getImages() != null && mGuide.getImages().size() > 0) {
                        imgs.addAll(mGuide.getImages());

                        int j = imgs.size();
                        for (int i = 0; i < j; i++) {
                            if (!TextUtils.isEmpty(imgUrl) && imgUrl.equals(imgs.get(i).getUrl())) {
                                index = i;
                            }
                        }
                    }
                    if (index >= 0) {
                        Intent previewImg = new Intent(mActivity, BelvonorImagePreviewAct.class);
                        previewImg.putExtra("position", index);
                        previewImg.putExtra("datas", imgs);
                        previewImg.putExtra("type", "guide");
                        previewImg.putExtra("guide", mGuide);
                        mActivity.startActivity(previewImg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The injected script sets an onclick on each img whose parent is missing or has no href
     * property, and the handler passes the image src to openImage. Images inside links keep their
     * link behaviour and go through shouldOverrideUrlLoading.
     */
    private void addImageClickListner() {
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i = 0; i < objs.length; i++)  " +
                "{" +
                "    var par = objs[i].parentNode; " +
                "    if(par == null || !(\"href\" in par))" +
                "    {" +
                "        objs[i].onclick = function()  " +
                "        {" +
                "            window.imagelistner.openImage(this.src);  " +
                "        }  " +
                "    }" +
                "}" +
                "})()");
    }

}
