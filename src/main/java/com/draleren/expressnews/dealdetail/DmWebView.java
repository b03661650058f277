/*
 * A WebView built on a context wrapped by EditorAssets.createLocalizedContext, with zoom buttons
 * hidden and cross-origin access from file URLs disabled. loadUrl and setOverScrollMode are
 * wrapped so that selected failures are logged to ErrorReporter instead of thrown.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import crash.ErrorReporter;

import app.util2.EditorAssets;

public class DmWebView extends WebView {
    public DmWebView(Context context) {
        // Every constructor wraps the context before calling super, then applies the same
        // settings.
        super(EditorAssets.createLocalizedContext(context));
        applySettings();
    }

    public DmWebView(Context context, AttributeSet attrs) {
        super(EditorAssets.createLocalizedContext(context), attrs);
        applySettings();
    }

    public DmWebView(Context context, AttributeSet attrs, int defStyle) {
        super(EditorAssets.createLocalizedContext(context), attrs, defStyle);
        applySettings();
    }

    private void applySettings(){
        WebSettings settings = this.getSettings();
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    public void loadUrl(String url) {
        try {
            super.loadUrl(url);
        } catch (NullPointerException e) {
            ErrorReporter.CrashLogger.recordException(e);
        }
    }

    @Override
    public void setOverScrollMode(int newMode) {
        try {
            super.setOverScrollMode(newMode);
        } catch (Throwable e) {
            ErrorReporter.CrashLogger.recordException(e);
            String stackTraceString = Log.getStackTraceString(e);
            //系统WebView缺失或无法加载时不再抛出
            if (stackTraceString.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || stackTraceString.contains("java.lang.RuntimeException: Cannot load WebView")
                    || stackTraceString.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")
            ) {
                e.printStackTrace();
            } else {
                throw e;
            }
        }
    }
}
