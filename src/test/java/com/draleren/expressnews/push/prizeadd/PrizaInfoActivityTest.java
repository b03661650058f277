/*
 * Robolectric tests of the coupon detail's use button. A valid coupon (type 0) with a use URL
 * shows 立即使用, one without a URL hides the button, and an expired one (type 1) shows 已过期.
 */
package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.message2.PrizeCoupon;
import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class PrizaInfoActivityTest {

    /**
     * Builds a fresh detail activity for a coupon titled Coffee voucher with id 7 and the given
     * type and use URL, and returns its use button.
     */
    private static Button useButton(int type, String useUrl) {
        PrizeCoupon coupon = new PrizeCoupon();
        coupon.setTitle("Coffee voucher");
        coupon.setUseUrl(useUrl);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizaInfoActivity.class);
        intent.putExtra("id", "7");
        intent.putExtra("type", type);
        // The coupon object is passed whole as the prizeObj extra.
        intent.putExtra("prizeObj", coupon);
        return Robolectric.buildActivity(PrizaInfoActivity.class, intent).setup().get().findViewById(R.id.use_btn);
    }

    @Test
    public void aValidCouponWithAUrlOffersUseNowAndAnExpiredOneSaysExpired() {
        Button use = useButton(0, "https://example.com/use");
        assertEquals(View.VISIBLE, use.getVisibility());
        assertEquals("立即使用", use.getText().toString());
        assertEquals("已过期", useButton(1, "").getText().toString());
    }

    @Test
    public void aValidCouponWithoutUrlHidesTheButton() {
        assertEquals(View.GONE, useButton(0, "").getVisibility());
    }
}
