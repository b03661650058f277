package com.draleren.expressnews.analytics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The Kotlin screens' hits: their own dimensions go out with the event's, the page key takes a value. */
public class AnalyticsParamsTest {

    @Test
    public void paramsSendTheirOwnFieldsAndKeysTakeAValue() {
        AnalyticsParams params = new AnalyticsParams();
        params.platform = "dm";
        params.fromPage = "dealdetail";
        assertEquals("dm-search-click / click-x page=page:search {platform=dm, fromPage=dealdetail}",
                AnalyticsTracker.hit("dm-search-click", "click-x", null,
                        AnalyticsEventBuilder.create(" search "), params));
        assertEquals("page:usersearch|value:kol", AnalyticsEventBuilder.build("usersearch", "value:kol"));
        assertEquals("page:usersearch", AnalyticsEventBuilder.build("usersearch", null));
    }
}
