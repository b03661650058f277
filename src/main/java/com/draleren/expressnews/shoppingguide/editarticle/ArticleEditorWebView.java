package com.draleren.expressnews.shoppingguide.editarticle;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that holds the article editor page; EditArticleWebFragment sets it up, talks to the
 * page through evaluateJavascript and its JavaScript bridge, and reads its height for the keyboard
 * offset.
 */
public class ArticleEditorWebView extends WebView {
    public ArticleEditorWebView(Context context) {
        super(context);
    }

    public ArticleEditorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleEditorWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
