/*
 * Starts the CDN edge server debug screen and checks that its api2 header shows the host part of
 * the configured api2 base URL.
 */
package com.draleren.expressnews.more.debug;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import config.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class CdnEdgeServerActivityTest {

    @Test
    public void showsTheHostsOfTheConfiguredServers() {
        CdnEdgeServerActivity activity = Robolectric.buildActivity(CdnEdgeServerActivity.class).setup().get();
        String host = Uri.parse(ApiConfig.api2BaseUrl()).getHost();
        // Uri.getHost returns null when the base URL has no authority. In that case the screen is
        // expected to show the fixed fallback text instead.
        assertEquals(host == null ? "api2.shop.example" : host,
                ((TextView) activity.findViewById(R.id.title_address_api2)).getText().toString());
    }
}
