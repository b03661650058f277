/*
 * Drives the lawyer introduction page under Robolectric against the stub backend that the rule
 * provides. Each test first seeds one firm with id 3 and two of its members, ids 7 and 8. It then
 * opens the page for member 7 or for an unknown id, either with an explicit intent or through the
 * member deep link. The tests check the layout of the picture, list, bottom bar and title bar, and
 * the popups raised by the call, share and firm controls. They also check how the page closes on
 * an unknown member and on a failed load.
 */
package com.draleren.expressnews.local.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;
import com.draleren.expressnews.photo.WebToPhotoActivityTest;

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

    /**
     * Every test calls this before it opens the page, so each one sees the same firm, its members
     * and the network permission.
     */
    private void seed() {
        Map<String, Object> business = new HashMap<>();
        business.put("id", "3");
        business.put("name", "Lee Legal");
        business.put("phone", "0299990000");
        business.put("address", "1 King St");
        backend.data().seed("business", business);
        // Each pair is {member id, name}. Both members point at business 3, so the firm's phone
        // and address show on either member's page.
        for (String[] m : new String[][] {{"7", "Jane Lee"}, {"8", "Sam Park"}}) {
            Map<String, Object> member = new HashMap<>();
            member.put("id", m[0]);
            member.put("name", m[1]);
            member.put("businessId", "3");
            member.put("description", "Family law");
            // The image path ends with the member's id, for example id 7 gives a path ending
            // "lawyer7.jpg", which keeps the two pictures distinct.
            member.put("image", "https://example.com/lawyer" + m[0] + ".jpg");
            backend.data().seed("member", member);
        }
        // The permission is granted on the shadow application so that the page's network-state
        // check can run in tests. The failed-page test later takes the active network away on top
        // of this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @Test
    public void showsTheMembersTitleAndFirm() throws Exception {
        seed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerIntroductionActivity.class)
                .putExtra("memberId", "7");
        // setup() runs the activity through create, start and resume, so the views exist and the
        // load has begun before the title is read.
        LawyerIntroductionActivity activity = Robolectric.buildActivity(LawyerIntroductionActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.text_title);
        // The title fills in only after the backend answers on another thread. The loop sleeps,
        // then runs the main looper's queued tasks, until the text is non-empty or 10 seconds
        // pass. The assertions that follow report a timeout as a failure.
        long end = System.currentTimeMillis() + 10000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Jane Lee", title.getText().toString());
        // The sub-title carries the firm's name, which the page finds through the member's
        // businessId of "3".
        assertEquals("Lee Legal", ((TextView) activity.findViewById(R.id.text_sub_title)).getText().toString());
    }

    @Test
    public void theMembersPageHasItsBarBelowItsRows() throws Exception {
        seed();
        // as a member's link (belvonor://local/business/member?id=) opens it
        LawyerIntroductionActivity activity = BusinessDetailActivityTest.open(LawyerIntroductionActivity.class,
                "belvonor://local/business/member?id=7");
        View root = activity.getWindow().getDecorView();
        // Both texts must show before anything is measured, because the bounds read below are only
        // final once the loaded rows are laid out.
        OnScreen.waitFor(root, "Family law", "咨询预约");
        // the lawyer's picture spans the page's width at 180dp, with nothing over it
        View picture = ((View) ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.pager)).getChildAt(0))
                .findViewWithTag(0)).findViewById(R.id.image_bg);
        // Height is compared in pixels: 180dp times the display density, rounded. At a density of
        // 2.0 that is 360 px. cover() returning null is taken to mean no other view lies over the
        // picture.
        Rect shown = new Rect();
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.isShown() && picture.getGlobalVisibleRect(shown) && shown.width() >= 316
                && shown.height() == Math.round(180 * activity.getResources().getDisplayMetrics().density) && OnScreen.cover(picture) == null);
        Rect bar = new Rect();
        Rect list = new Rect();
        activity.findViewById(R.id.bottom_toolbar).getGlobalVisibleRect(bar);
        activity.findViewById(R.id.recycler_view).getGlobalVisibleRect(list);
        // The bar must end exactly at the window's bottom, and the list must stop at or above the
        // bar's top, so no row is hidden behind it.
        assertTrue(bar + " under " + list, bar.bottom == root.getHeight() && list.bottom <= bar.top);

        OnScreen.click(root, "咨询预约");
        // Robolectric records the most recent PopupWindow the application showed, so the menu
        // raised by the click is fetched from there.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        OnScreen.waitFor(menu.getRootView(), "拨打 0299990000");
        // The menu is dismissed so that it cannot sit over the title bar when the back is tapped
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // the title bar holds the back, above the list; the back closes the page
        Rect title = new Rect();
        Rect back = new Rect();
        activity.findViewById(R.id.title_hint_layout).getGlobalVisibleRect(title);
        activity.findViewById(R.id.title_back).getGlobalVisibleRect(back);
        // The back's bounds must lie wholly inside the title bar, and the title bar must end at or
        // above the list's top.
        assertTrue(back + " in " + title + " above " + list, title.contains(back) && title.bottom <= list.top);
        OnScreen.tap(activity.findViewById(R.id.title_back));
        assertTrue(activity.isFinishing());
    }

    /** A lawyer the server doesn't know (4004) closes the page with the server's tip. */
    @Test
    public void anUnknownLawyerClosesWithItsTip() throws Exception {
        seed();
        LawyerIntroductionActivity activity = BusinessDetailActivityTest.open(LawyerIntroductionActivity.class,
                "belvonor://local/business/member?id=7999");
        // At most 150 rounds of 100 ms, about 15 seconds, for the 4004 answer to arrive and the
        // page to finish.
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // The toast is read through another test's helper, which holds the text of the latest
        // toast.
        assertEquals("内容不存在", WebToPhotoActivityTest.toastText());
    }

    /** With no network the page shows its error under the title bar, whose back closes it. */
    @Test
    public void aFailedPageKeepsItsBack() throws Exception {
        seed();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection, so the page
        // shows its error state with "重试" instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        LawyerIntroductionActivity activity = BusinessDetailActivityTest.open(LawyerIntroductionActivity.class,
                "belvonor://local/business/member?id=7");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "重试");
        // The back is tapped after the error appears, which shows the title bar stays usable while
        // the page has failed.
        OnScreen.tap(activity.findViewById(R.id.title_back));
        assertTrue(activity.isFinishing());
    }

    /** The firm block of a lawyer's page opens the firm, and its call button offers the firm's number. */
    @Test
    public void theFirmBlockOpensTheFirmAndCallsIt() throws Exception {
        seed();
        LawyerIntroductionActivity activity = BusinessDetailActivityTest.open(LawyerIntroductionActivity.class,
                "belvonor://local/business/member?id=7");
        View root = activity.getWindow().getDecorView();
        OnScreen.scrollTo(root, 0, 100, "1 King St");
        OnScreen.click(root, "1 King St");
        // getNextStartedActivity takes the oldest queued start from the shadow application and
        // returns null if none is queued. The null guard below turns a missing start into an
        // assertion failure rather than a NullPointerException.
        Intent firm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("3", firm == null ? null : firm.getStringExtra("businessId"));
        // The call button raises the same phone popup as the bar's "咨询预约", naming the firm's
        // number.
        OnScreen.tap(activity.findViewById(R.id.img_call));
        OnScreen.waitFor(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "拨打 0299990000");
    }

    /** A lawyer's page, as the channel's lawyer rows open it: its 分享 opens the share menu of the lawyer's link. */
    @Test
    public void theShareOpensTheShareMenuOfTheLawyer() throws Exception {
        seed();
        // A shareInfo with a title and a wapUrl built from each member's id is added before the
        // page opens, so the page's share entry has something to offer.
        for (Map<String, Object> member : backend.data().records("member")) {
            Map<String, Object> share = new HashMap<>();
            share.put("title", member.get("name"));
            share.put("wapUrl", "https://example.com/local/business/member?id=" + member.get("id"));
            member.put("shareInfo", share);
        }
        LawyerIntroductionActivity activity = BusinessDetailActivityTest.open(LawyerIntroductionActivity.class,
                "belvonor://local/business/member?id=7");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Family law", "咨询预约");
        // The share menu is expected to list "微信好友" among its targets.
        OnScreen.click(root, "分享");
        OnScreen.waitFor(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "微信好友");
    }
}
