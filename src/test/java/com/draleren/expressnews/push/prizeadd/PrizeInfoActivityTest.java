/*
 * Drives PrizeInfoActivity under Robolectric in two ways: given a whole PrizeCoupon in the intent,
 * and given only an id, so the page must fetch the coupon from the stub backend that BackendRule
 * serves. The first test checks the use button's expired state and that the title bar's left view
 * finishes the activity. The second seeds a coupon and signs a user in by saving a token and a
 * profile. It then runs the main looper until the button turns usable.
 */
package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.user.UserSessionHelper;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.auth.UserProfile;

import app.message2.PrizeCoupon;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PrizeInfoActivityTest {

    /**
     * Holds the stub backend data that the second test seeds and logs in against.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void anExpiredCouponCannotBeUsedAndBackCloses() {
        // Only the title and use URL are set, and the test expects a coupon passed in this way to
        // show as 已过期 with its button disabled.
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

    /** Opened as DeepLinkRouter opens a coupon (its id alone), the page loads it with coupon/detail (couponInfo). */
    @Test
    public void aCouponOpenedByItsIdLoadsAndCanBeUsed() {
        String user = backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().seed("coupon", Map.of("id", "7", "title", "$5 off", "useUrl", "https://example.com/use",
                "isExpire", "false", "userId", user));
        // The token comes from running a user/login command directly through the stub's answer
        // method with the seeded credentials. It is saved with the profile below, whose id matches
        // the coupon's userId, so the page has a signed-in owner for coupon 7.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        UserProfile profile = new UserProfile();
        profile.setId(user);
        UserSessionHelper.saveUser(profile);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeInfoActivity.class).putExtra("id", 7);
        PrizeInfoActivity activity = Robolectric.buildActivity(PrizeInfoActivity.class, intent).setup().get();
        Button use = activity.findViewById(R.id.use_btn);
        // The coupon loads asynchronously, so each round sleeps 100 ms and runs the main looper
        // for 100 ms, up to 150 rounds or about 15 s. It stops early once the button reads 立即使用.
        for (int i = 0; i < 150 && !"立即使用".contentEquals(use.getText()); i++) {
            SystemClock.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("立即使用", use.getText().toString());
        assertTrue(use.isEnabled());
        assertEquals(View.VISIBLE, use.getVisibility());
    }
}
