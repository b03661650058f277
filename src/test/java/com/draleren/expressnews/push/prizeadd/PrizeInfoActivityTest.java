package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.message2.PrizeCoupon;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PrizeInfoActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void anExpiredCouponCannotBeUsedAndBackCloses() {
        PrizeCoupon coupon = new PrizeCoupon();
        coupon.setTitle("$5 off");
        coupon.setUseUrl("https://example.com/use");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeInfoActivity.class)
                .putExtra("id", 3).putExtra("type", 1).putExtra("prizeObj", coupon);
        PrizeInfoActivity activity = Robolectric.buildActivity(PrizeInfoActivity.class, intent).setup().get();

        Button use = activity.findViewById(R.id.use_btn);
        assertEquals("已过期", use.getText().toString());
        assertFalse(use.isEnabled());

        ((TopTitleView) activity.findViewById(R.id.top_title)).getLeftView().performClick();
        assertTrue(activity.isFinishing());
    }
}
