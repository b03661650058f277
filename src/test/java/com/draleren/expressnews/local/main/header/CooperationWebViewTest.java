/*
 * Opens the cooperation web page with a city id and city url in its extras. It checks that the
 * page's title shows, that the WebView fills the screen, and that the last URL loaded ends with
 * both values as query parameters.
 */
package com.draleren.expressnews.local.main.header;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.draleren.expressnews.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class CooperationWebViewTest {

    @Test
    public void loadsTheCooperationPageForTheCityGiven() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CooperationWebView.class);
        intent.putExtra("cityId", "5");
        // These two extras feed the URL's tail. cityId "5" and mCityUrl "la" give
        // "&city_id=5&city_url=la".
        intent.putExtra("mCityUrl", "la");
        CooperationWebView activity = Robolectric.buildActivity(CooperationWebView.class, intent).setup().get();

        OnScreen.waitFor(activity.getWindow().getDecorView(), "商务合作");
        // A measured height over 300 px is taken to show the WebView expands rather than
        // collapsing to its content.
        assertTrue(activity.findViewById(R.id.cooperation_webview).getMeasuredHeight() > 300); // the page takes the screen
        // The shadow WebView records the last URL passed to loadUrl, so the URL can be checked
        // without a network fetch.
        String url = shadowOf((WebView) activity.findViewById(R.id.cooperation_webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&city_id=5&city_url=la"));
    }
}
