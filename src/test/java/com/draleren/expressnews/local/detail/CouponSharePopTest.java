/*
 * Robolectric test that the coupon share popup reports each tapped platform button to its
 * listener, in tap order, and that it shows its first button row while hiding the second.
 */
package com.draleren.expressnews.local.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.draleren.expressnews.local.SharePlatformUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class CouponSharePopTest {

    @Test
    public void passesTheTappedPlatformToItsListener() {
        // A plain platform Activity is enough as the popup's context; no app screen is needed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<SharePlatformUI.PlatformType> tapped = new ArrayList<>();
        // The listener is the list's add method, so tapped records every platform passed to it, in
        // order.
        CouponSharePop pop = new CouponSharePop(activity, null, tapped::add);

        View content = pop.getContentView();
        content.findViewById(R.id.wechat_timeline_share).performClick();
        content.findViewById(R.id.more_share).performClick();

        assertEquals(View.VISIBLE, content.findViewById(R.id.line_1).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.line_2).getVisibility());
        // Two taps must give exactly two callbacks, one per tap, and no extra ones.
        assertEquals(2, tapped.size());
        assertEquals(SharePlatformUI.PlatformType.WECHAT_TIMELINE, tapped.get(0));
        assertEquals(SharePlatformUI.PlatformType.MORE, tapped.get(1));
    }
}
