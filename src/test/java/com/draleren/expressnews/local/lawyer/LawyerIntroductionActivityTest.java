package com.draleren.expressnews.local.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LawyerIntroductionActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheMembersTitleAndFirm() throws Exception {
        Map<String, Object> business = new HashMap<>();
        business.put("id", "3");
        business.put("name", "Lee Legal");
        business.put("phone", "0299990000");
        backend.data().seed("business", business);
        for (String[] m : new String[][] {{"7", "Jane Lee"}, {"8", "Sam Park"}}) {
            Map<String, Object> member = new HashMap<>();
            member.put("id", m[0]);
            member.put("name", m[1]);
            member.put("businessId", "3");
            member.put("description", "Family law");
            backend.data().seed("member", member);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerIntroductionActivity.class)
                .putExtra("memberId", "7");
        LawyerIntroductionActivity activity = Robolectric.buildActivity(LawyerIntroductionActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.text_title);
        long end = System.currentTimeMillis() + 10000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Jane Lee", title.getText().toString());
        assertEquals("Lee Legal", ((TextView) activity.findViewById(R.id.text_sub_title)).getText().toString());
    }

    /** A lawyer's page, as the channel's lawyer rows open it (their link belvonor://local/business/member?id=): its 分享 opens the share menu. */
    @Test
    public void theShareOpensTheShareMenuOfTheLawyer() throws Exception {
        for (String[] m : new String[][] {{"7", "Jane Lee"}, {"8", "Sam Park"}}) {
            Map<String, Object> share = new HashMap<>();
            share.put("title", m[1]);
            share.put("wapUrl", "https://example.com/local/business/member?id=" + m[0]);
            Map<String, Object> member = new HashMap<>();
            member.put("id", m[0]);
            member.put("name", m[1]);
            member.put("channelType", "legal");
            member.put("shareInfo", share);
            backend.data().seed("member", member);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        LawyerIntroductionActivity activity = com.draleren.expressnews.local.venue.BusinessDetailActivityTest.open(
                LawyerIntroductionActivity.class, "belvonor://local/business/member?id=7");
        TextView title = activity.findViewById(R.id.text_title);
        for (long end = System.currentTimeMillis() + 10000; title.getText().length() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.view.View share = activity.findViewById(R.id.layout_share); // the bar's share icon
        assertTrue(share.isShown() && share.getWidth() > 0 && com.draleren.expressnews.OnScreen.cover(share) == null);
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.draleren.expressnews.OnScreen.waitFor(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "微信好友");
    }
}
