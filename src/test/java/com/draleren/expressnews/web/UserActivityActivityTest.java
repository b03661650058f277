package com.draleren.expressnews.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import au.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserActivityActivityTest {

    @Test
    public void loadsTheCampaignPageItWasGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivityActivity.class);
        intent.putExtra("url", "https://campaign.example.org/lottery?id=7");

        UserActivityActivity activity = Robolectric.buildActivity(UserActivityActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://campaign.example.org/lottery?id=7"));
    }

    @Test
    public void closesWithoutAPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivityActivity.class);

        // A screen that finishes in onCreate is not resumed.
        UserActivityActivity activity = Robolectric.buildActivity(UserActivityActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
    }
}
