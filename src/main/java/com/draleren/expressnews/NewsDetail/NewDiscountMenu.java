/*
 * Shows a popup below a given view holding a `WebView` that renders coupon HTML, and copies a
 * coupon code to the clipboard when the page asks for it. The constructor inflates the view and
 * wires the `WebView` once. Each `showPopMenu` loads new HTML and creates a new `PopupWindow` over
 * the same view. A copy arrives either through the `copyCoupon` JavaScript bridge or through an
 * intercepted link whose URL holds "copy" before "text=". Other links go to `ForwardUtils`.
 * `clear` drops the views, so the instance cannot be shown again afterwards.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonor.android.R;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

public class NewDiscountMenu implements View.OnClickListener {

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected View mPopView;
    protected PopupWindow mPopWin;
    private PopupWindow.OnDismissListener listener;
    private ImageView img;
    private TextView mCouponTip;
    private WebView webCoupon;
    private String desc = "";
    public NewDiscountMenu(Context aContext) {
        mContext = aContext;
        mInflater = LayoutInflater.from(aContext);
        setUpView();
    }

    /**
     * Must be the last call on this object. Afterwards `webCoupon` is null, so `showPopMenu` would
     * fail on it.
     */
    public void clear() {
        mPopView = null;
        mInflater = null;
        mPopWin = null;
        webCoupon.clearCache(true);
        webCoupon.removeAllViews();
        webCoupon.clearMatches();
        webCoupon = null;
    }

    private void setUpView() {
        mPopView = mInflater.inflate(R.layout.news_discount_list, null);
        mCouponTip = (TextView) mPopView.findViewById(R.id.coupon_tip);
        if (SetUtils.isSetChLanguage(mContext)) {
            mCouponTip.setText("点击上面的折扣码，进行复制");
        } else {
            mCouponTip.setText("select the coupon code,and paste to the webpage");
        }
        webCoupon = (WebView) mPopView.findViewById(R.id.news_coupon_info);
        webCoupon.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webCoupon.getSettings().setJavaScriptEnabled(true);
        // Exposes a `copyInterface` instance to page scripts as `window.copyCoupon`. Only its
        // `@JavascriptInterface` method can be called from JavaScript.
        webCoupon.addJavascriptInterface(new copyInterface(mContext), "copyCoupon");

        webCoupon.getSettings();

        webCoupon.setWebViewClient(new MyWebViewClient());
        img = (ImageView) mPopView.findViewById(R.id.main_bg);
        // An alpha of 100 out of 255 makes the full-size background partly transparent. A tap on
        // it dismisses the popup through `onClick`.
        img.getBackground().setAlpha(100);
        img.setOnClickListener(this);
    }

    /**
     * Injects a script that sets the click handler of every anchor on the loaded page to pass the
     * anchor's visible text to the bridge's `copyCoupon`.
     */
    private void copyCouponClickListner() {
        String js = "javascript:(function(){" + "var objs = document.getElementsByTagName(\"a\"); " + "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  " + "    {  "
                + "        window.copyCoupon.copyCoupon(this.innerText);" + "      }  " + "}" + "})()";
        webCoupon.loadUrl(js);
    }

    /**
     * The coupon text is stored in `desc`, which is also the first argument `forwardForIdWeb` gets
     * for forwarded links. With a null parent nothing is loaded or shown.
     */
    public void showPopMenu(final View aParentView, String aCoupons) {
        desc = aCoupons;
        if (aParentView != null) {
            try {
                System.out.println(desc);
                StringBuffer sb = new StringBuffer();
                // The coupon fragment is wrapped between two string resources to form a full HTML
                // page. It is loaded with a null base URL as UTF-8. A failure here is printed, and
                // the popup is still shown.
                sb.append(mContext.getString(R.string.html_coupon_begin));
                sb.append(desc);
                sb.append(mContext.getString(R.string.html_template_end));

                String mCouponHtml = sb.toString();
                System.out.println(mCouponHtml);

                webCoupon.loadDataWithBaseURL(null, mCouponHtml, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new window is built on every call. A dismiss listener is attached only if it was
            // set before this call.
            mPopWin = new PopupWindow(mPopView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
            if (listener != null) {
                mPopWin.setOnDismissListener(listener);
            }
            mPopWin.setFocusable(true);
            mPopWin.setOutsideTouchable(false);
            mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
            mPopWin.setAnimationStyle(R.style.AnimTop);

            // 适配7.0以上机型
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On Android 7.0 and later, the popup is sized and placed by hand just below the
                // parent. For example, parent top at 300, parent height 120 and screen height 1920
                // give a popup of 1500 px shown at y 420.
                int[] location = new int[2];
                aParentView.getLocationOnScreen(location);
                int y = location[1];

                int yOff = aParentView.getHeight();

                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                int screenH = dm.heightPixels;

                int popHeight = screenH - y - yOff;

                // 设置PopupWindow的高度
                mPopWin.setHeight(popHeight);

                // 在指定位置显示PopupWindow
                mPopWin.showAtLocation(aParentView, Gravity.TOP, 0, y + yOff);
            } else {
                mPopWin.showAsDropDown(aParentView);
            }

            mPopWin.update();
        }
    }

    /**
     * Returns false until `showPopMenu` has created a window.
     */
    public boolean isShowing() {
        if (mPopWin == null)
            return false;
        return mPopWin.isShowing();
    }

    /**
     * Needs a prior `showPopMenu`, since `mPopWin` is null before that and after `clear`.
     */
    public void dismiss() {
        mPopWin.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the background image registers this listener, so the default branch is never taken
        // by views in this class.
        switch (v.getId()) {
            case R.id.main_bg:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The bridge object reachable from page JavaScript. Its method uses the outer class's
     * `mContext` for the clipboard and the toast.
     */
    public class copyInterface {
        private Context context;

        public copyInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void copyCoupon(String coupon) {
            System.out.println(coupon);
            // Uses the legacy `android.text.ClipboardManager`, whose `setText` replaces the
            // clipboard contents with the code.
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(coupon);

            if (SetUtils.isSetChLanguage(mContext)) {
                Toast.makeText(mContext, "已复制", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Copied", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Every navigation inside the popup is intercepted, and `shouldOverrideUrlLoading` returns
     * true, so the `WebView` itself never leaves the coupon page.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            int textIdx = url.indexOf("text=");
            int copyIdx = url.indexOf("copy");
            if (textIdx < 0 || copyIdx < 0 || copyIdx > textIdx) {
                ForwardUtils.forwardForIdWeb(desc, "", url, mContext);
            } else {
                String coup = Uri.decode(url.substring(textIdx + 5, url.length()));
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(coup);

                if (SetUtils.isSetChLanguage(mContext)) {
                    Toast.makeText(mContext, "已复制", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "Copied", Toast.LENGTH_SHORT).show();
                }
            }

            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }
}
