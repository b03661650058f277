/*
 * Two Robolectric tests of WebViewActivity: given "url" and "title" extras it loads that url into
 * R.id.webview, and with no url extra it finishes during onCreate.
 */
package com.draleren.expressnews.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsThePageItWasGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "https://shop.example.com/coupon?id=3");
        intent.putExtra("title", "Coupon");

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        // The assertion uses equals, so the url must be loaded exactly as given, with nothing
        // appended.
        assertEquals("https://shop.example.com/coupon?id=3", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void closesWithoutAPage() {
        // This intent carries no "url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);

        // A screen that finishes in onCreate is not resumed.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
    }
}
