package com.draleren.expressnews.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity1Test {

    @Test
    public void loadsTheDealPageUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity1.class);
        intent.putExtra("url", "https://shop.example.com/deal/42");
        intent.putExtra("title", "Spring sale");

        WebViewActivity1 activity = Robolectric.buildActivity(WebViewActivity1.class, intent).setup().get();

        assertEquals("Spring sale", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("https://shop.example.com/deal/42", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        // No coupon came with the deal, so the coupon bar stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.news_discount_rl).getVisibility());
    }
}
