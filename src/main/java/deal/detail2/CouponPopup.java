/*
 * Shows a coupon code in a full-width popup below an anchor view, with the code placed in an HTML
 * template inside a WebView so the user can copy it. The constructor prepares the popup layout
 * once; show stores the code, loads the HTML, wraps the layout in a new PopupWindow, positions it
 * and plays fade-in and slide-down animations. Page JavaScript can copy through the "copyCoupon"
 * bridge, or a link whose URL has "text=" after "copy" is caught and copied. Other links go to the
 * deep-link router with the stored code. Tapping the dimmed background slides the menu up and then
 * dismisses; release destroys the WebView, so the object cannot be shown again.
 */
package deal.detail2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.router.DeepLinkRouter;
import app.util2.ClipboardUtil;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SharedSettings;

public class CouponPopup implements View.OnClickListener {
    /**
     * Recreated by every show call; null before the first show and after release.
     */
    protected PopupWindow popupWindow;
    private ImageView backgroundImage;
    private PopupWindow.OnDismissListener dismissListener;
    protected View popupView;
    private TextView tipText;
    private WebView webView;
    private View menuLayout;
    /**
     * Starts empty and is replaced by each show call; link routing reads the latest value.
     */
    private String couponCode = "";
    protected Context context;
    protected LayoutInflater inflater;

    public CouponPopup(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent; its size comes from the PopupWindow built in show.
        popupView = inflater.inflate(R.layout.news_discount_list, null);
        tipText = popupView.findViewById(R.id.coupon_tip);
        // The tip language follows the channel setting, the same switch used for the "copied"
        // message.
        if (SharedSettings.isChannelCh(context)) {
            tipText.setText("点击上面的折扣码，进行复制");
        } else {
            tipText.setText("select the coupon code,and paste to the webpage");
        }
        webView = (WebView) popupView.findViewById(R.id.news_coupon_info);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        // Page scripts need JavaScript to reach the bridge registered here under the name
        // "copyCoupon".
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new CouponJsBridge(context),"copyCoupon");
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new CouponWebViewClient());
        backgroundImage = popupView.findViewById(R.id.main_bg);
        // Drawable alpha runs from 0 to 255, so 100 gives the background about 39% opacity.
        backgroundImage.getBackground().setAlpha(100);
        backgroundImage.setOnClickListener(this);
        menuLayout = popupView.findViewById(R.id.pop_menu_layout);
    }

    private class CouponWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.contains("copy") && url.indexOf("text=") > url.indexOf("copy")) {
                String copyCode = android.net.Uri.decode(url.substring(url.indexOf("text=") + 5, url.length()));

                ClipboardUtil.copyText(context, copyCode, (SharedSettings.isChannelCh(context) ? "已复制" : "Copied"));
            }else {
                // Every other link is handed to the router together with the current coupon code.
                DeepLinkRouter.openCouponDefault(couponCode, "",url , context);
            }
            // Returning true stops the WebView from navigating on its own for every URL.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Dismisses a showing popup, then drops the views and destroys the WebView. Any later show or
     * hideWithAnimation would fail on the nulled fields.
     */
    public void release() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupView = null;
        inflater = null;
        popupWindow = null;

        webView.clearCache(true);
        webView.removeAllViews();
        webView.clearMatches();
        webView.destroy();
        webView = null;
    }

    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    public void show(View anchor, String couponCode) {
        // The code is stored even when the anchor is null, but in that case nothing is shown.
        this.couponCode = couponCode;
        if (anchor == null) {
            return;
        }

        try {
            StringBuffer htmlbBuffer = new StringBuffer();
            // The page is the begin template, the raw coupon code, then the end template,
            // concatenated in that order.
            htmlbBuffer.append(context.getString(R.string.html_coupon_begin))
                    .append(this.couponCode)
                    .append(context.getString(R.string.html_template_end));
            webView.loadDataWithBaseURL(null, htmlbBuffer.toString(), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Applied only to a newly built window, so setOnDismissListener must be called before show
        // to take effect.
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

        // From API 24 the popup is placed by hand and fills the space below the anchor. With a
        // 2000 px screen, anchor top 300 and anchor height 100, the height is 1600 and the top is
        // at 400. Older versions use a plain drop-down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int y = location[1]; // 获取控件在屏幕上的 Y 坐标
            int anchorHeight = anchor.getHeight();
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            int desiredHeight = screenHeight - y - anchorHeight; // 计算期望的弹窗高度
            popupWindow.setHeight(desiredHeight);
            popupWindow.showAtLocation(anchor, Gravity.TOP, 0,y + anchorHeight);
        } else {
            popupWindow.showAsDropDown(anchor);
        }
        popupWindow.update();

        // Background fades in over 500 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        backgroundImage.setAnimation(alphaAnimation);

        menuLayout.setVisibility(View.VISIBLE);
        // The menu starts one full height above its place (-1 relative to itself) and slides down
        // to 0 over 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(500);
        menuLayout.setAnimation(translateAnimation);

    }

    @Override
    public void onClick(View v) {
        // Only the background view registers this listener.
        if (v.getId() == R.id.main_bg) {
            hideWithAnimation();
        }
    }

    /**
     * Plays the show animations in reverse and dismisses only when the slide ends, so the popup
     * stays until the motion finishes. Requires a prior show, since popupWindow is used in the
     * callback.
     */
    public void hideWithAnimation() {
        backgroundImage.clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        backgroundImage.setAnimation(alphaAnimation);

        menuLayout.clearAnimation();
        // Kept visible so the slide-up can be seen before the dismiss.
        menuLayout.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        menuLayout.setAnimation(translateAnimation);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Object exposed to page JavaScript; copying uses the enclosing popup's context for both the
     * clipboard and the channel check.
     */
    public class CouponJsBridge {
        private Context context;

        public CouponJsBridge(Context context) {
            this.context = context;
        }

        /**
         * The annotation is what makes this method callable from JavaScript on current WebView
         * versions.
         */
        @JavascriptInterface
        public void copyCoupon(String text) {
            Context popupContext = CouponPopup.this.context;
            ClipboardUtil.copyText(popupContext, text, (SharedSettings.isChannelCh(popupContext) ? "已复制" : "Copied"));
        }
    }
}
