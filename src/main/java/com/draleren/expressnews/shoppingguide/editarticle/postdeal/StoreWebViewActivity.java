package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The store page of a product link ("url") when a deal/article product is added: the user browses to
 * the product and taps "下一步"; the page's pictures (document.images) become the product's candidate
 * pictures, a screenshot of the page goes with them ("key.screen.shoot.capture.cache"), and
 * ChoseGoodsImg1 picks among them. The other extras (actionFrom, mChoseImgUrls, originalimages,
 * mArticleProduct, imageloaderHostnames, isShowAllStore) are handed on. With actionFrom 3 (the post
 * composer's disclosure link) "下一步" hands the page's address back instead.
 */
public class StoreWebViewActivity extends BaseActivity {

    private static final String IMAGES_JS =
            "(function(){var a=[];for(var i=0;i<document.images.length;i++){var s=document.images[i].src;"
                    + "if(s&&s.indexOf('http')==0&&a.indexOf(s)<0)a.push(s);}return JSON.stringify(a);})()";

    WebView webView;
    private String url;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "https://" + url.trim();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button next = new Button(this);
        next.setText("下一步");
        next.setOnClickListener(v -> collectImages());
        root.addView(next, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void collectImages() {
        if (getIntent().getIntExtra("actionFrom", 0) == 3) {
            // the post composer's disclosure asks for the link alone: it goes back as "disclosure.link"
            setResult(RESULT_OK, new Intent().putExtra("disclosure.link", webView.getUrl() != null ? webView.getUrl() : url));
            finish();
            return;
        }
        webView.evaluateJavascript(IMAGES_JS, this::openImageChooser);
    }

    /** The JS answer is a JSON string holding a JSON array of picture urls. */
    void openImageChooser(String result) {
        List<String> images = new ArrayList<>();
        try {
            String array = JSON.parseObject("{\"v\":" + result + "}").getString("v");
            if (!TextUtils.isEmpty(array)) {
                images.addAll(JSON.parseArray(array, String.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GoodsItem product = (GoodsItem) getIntent().getSerializableExtra("mArticleProduct");
        if (product == null) {
            product = new GoodsItem();
        }
        String current = webView.getUrl() != null ? webView.getUrl() : url;
        product.setUrl(current);
        product.setLastUrl(current);
        product.setTempImgUrls(images);
        Intent intent = new Intent(this, ChoseGoodsImg1.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("mArticleProduct", product);
        String shot = captureScreen();
        if (shot != null) {
            intent.putExtra("key.screen.shoot.capture.cache", shot);
        }
        startActivity(intent);
    }

    /** Saves what the page shows to the cache; null when it can't. */
    private String captureScreen() {
        if (webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
            webView.draw(new Canvas(bitmap));
            File file = new File(getCacheDir(), "store_page_capture.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            bitmap.recycle();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
