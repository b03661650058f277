package com.draleren.expressnews.local.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import au.com.belvonor.android.R;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalEventDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void hostsTheEventPageOfTheDealGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalEventDetailActivity.class)
                .putExtra("dealid", "300");
        LocalEventDetailActivity activity = Robolectric.buildActivity(LocalEventDetailActivity.class, intent).setup().get();

        boolean shown = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof LocalEventDetailFragment;
        }
        assertTrue(shown);
    }

    /** An event's page (as an event link opens it): its map arrow opens the map, 加入日历 asks to add it (on the dialog's own ground),
     *  分享 › 微信好友, once WeChat reports it shared (and not again at a deal's WeChat share over it), and 分享 › Facebook, once Facebook's dialog answers a post, are each recorded, 分享 reads the total and the panel closes; the back closes the page. */
    @Test
    public void anEventsMapCalendarAndBackTakeAFinger() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        for (String[] e : new String[][] {{"401", "Harbour lights walk", "5 Circular Quay"}, {"402", "Night market tour", "9 Dixon St"}}) {
            backend.data().load("{\"deal\": [{\"id\": \"" + e[0] + "\", \"dealId\": \"" + e[0] + "\", \"title\": \"" + e[1] + "\", \"referUrl\": \"https://events.example/" + e[0] + "\", \"local\": {\"title\": \""
                    + e[1] + "\", \"localEvent\": {\"address\": \"" + e[2] + "\", \"lat\": -33.86, \"lon\": 151.21,"
                    + " \"startTime\": 1900000000000, \"endTime\": 1900086400000}}}]}");
        }
        LocalEventDetailActivity activity = BusinessDetailActivityTest.open(LocalEventDetailActivity.class, "belvonor://local/event?id=401");
        View root = activity.getWindow().getDecorView();
        OnScreen.scrollTo(root, 0, 100, "5 Circular Quay");
        OnScreen.tap(activity.findViewById(R.id.item_address_more));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalMapActivity.class.getName(), map == null ? null : map.getComponent().getClassName());
        OnScreen.tap(activity.findViewById(R.id.item_add_to_calendar));
        OnScreen.waitFor(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否添加提醒到系统日历？");
        OnScreen.readOnTheirOwnGround(ShadowDialog.getLatestDialog().getWindow(), "是否添加提醒到系统日历？", "添加", "关闭"); // a see-through window over the dimmed page
        ShadowDialog.getLatestDialog().dismiss();
        OnScreen.installWeChat();
        OnScreen.sharedOnWeChat(activity, activity.findViewById(R.id.bottom_toolbar).findViewById(R.id.tv_share));
        OnScreen.waitFor(activity.findViewById(R.id.bottom_toolbar).findViewById(R.id.tv_share), "1"); // the stand-in's total: ann (post/share)
        // a deal's page opened over it (as a row opens it) › 分享 › 微信好友, WeChat's success: the deal's, not the event's again
        app.router.DeepLinkRouter.openDealById(activity, "402", null, null, null);
        android.app.Activity deal = Robolectric.buildActivity(com.draleren.expressnews.dealdetail.DealDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(deal.getWindow().getDecorView(), "Night market tour");
        OnScreen.sharedOnWeChat(deal, deal.findViewById(R.id.layout_share));
        assertEquals(1, backend.data().records("event").stream().filter(e -> "post/share".equals(e.getString("command")) && "401".equals(e.getString("dealId"))).count());
        deal.finish();
        // bob, signed in (and into Facebook), shares it through the panel's Facebook; the SDK's dialog answers a post to the page
        OnScreen.signIn(backend.data(), "bob");
        OnScreen.signInToFacebook(activity, "bob");
        OnScreen.finger(root, activity.findViewById(R.id.bottom_toolbar).findViewById(R.id.tv_share)); // 分享, now reading 1
        android.widget.PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OnScreen.click(panel.getContentView().getRootView(), "Facebook");
        OnScreen.facebookAnswersAPost(activity);
        OnScreen.waitFor(activity.findViewById(R.id.bottom_toolbar).findViewById(R.id.tv_share), "2"); // ann and bob
        assertTrue(backend.data().records("event").stream().anyMatch(e -> "post/share".equals(e.getString("command")) && "401".equals(e.getString("dealId")) && "facebook".equals(e.getString("platform"))));
        assertFalse(panel.isShowing());
        OnScreen.tap(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }

    /** An event without its event data (time, place), shared with 分享 › 微信好友: WeChat starts, the page stays. */
    @Test
    public void anEventWithoutItsTimeAndPlaceSharesOnWeChat() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"403\", \"dealId\": \"403\", \"title\": \"Ferry picnic\", \"referUrl\": \"https://events.example/403\", \"local\": {\"title\": \"Ferry picnic\"}}]}");
        LocalEventDetailActivity activity = BusinessDetailActivityTest.open(LocalEventDetailActivity.class, "belvonor://local/event?id=403");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Ferry picnic");
        OnScreen.installWeChat();
        OnScreen.sharedOnWeChat(activity, activity.findViewById(R.id.bottom_toolbar).findViewById(R.id.tv_share));
        assertFalse(activity.isFinishing());
    }

    /** An event link with an id that no event has: the page closes with the server's tip. */
    @Test
    public void anUnknownEventClosesWithItsTip() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"401\", \"title\": \"Harbour lights walk\"}, {\"id\": \"402\", \"title\": \"Night market tour\"}]}");
        LocalEventDetailActivity activity = BusinessDetailActivityTest.open(LocalEventDetailActivity.class, "belvonor://local/event?id=409");
        for (long end = System.currentTimeMillis() + 15000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("折扣不存在", OnScreen.said(org.robolectric.shadows.ShadowToast.getLatestToast()));
    }
}
