package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PrizeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheThreeCouponTabsOpenAtTheTabAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeActivity.class);
        // id 1 should open the pager on index 1, the second of its three tabs.
        intent.putExtra("id", 1);
        PrizeActivity activity = Robolectric.buildActivity(PrizeActivity.class, intent).setup().get();

        assertEquals("商城礼品卡/优惠券", ((TextView) activity.findViewById(R.id.materialup_title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.materialup_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** As the prize links open it: the 未过期 tab lists the user's valid coupons, the 已过期 tab the expired one. */
    @Test
    public void theTabsListTheUsersValidAndExpiredCoupons() throws Exception {
        // signIn returns ann's user id, which each seeded coupon carries as its userId.
        String user = OnScreen.signIn(backend.data(), "ann");
        // isExpire sets the tab: the two false coupons belong in 未过期 and the true one in 已过期.
        backend.data().seed("coupon", Map.of("title", "$5 off", "couponType", "cashcoupon", "currencyPrice", "$5", "isExpire", "false", "userId", user));
        backend.data().seed("coupon", Map.of("title", "$10 off", "couponType", "cashcoupon", "currencyPrice", "$10", "isExpire", "false", "userId", user));
        backend.data().seed("coupon", Map.of("title", "$3 off", "couponType", "cashcoupon", "currencyPrice", "$3", "isExpire", "true", "userId", user));
        // Opened with no extras, so the test picks the tab itself.
        PrizeActivity activity = Robolectric.buildActivity(PrizeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrizeActivity.class)).setup().get();
        ViewPager pager = activity.findViewById(R.id.materialup_viewpager);
        View page = activity.getWindow().getDecorView();
        // Tab 0 should list only the valid coupons, and tab 1 only the expired one.
        pager.setCurrentItem(0);
        OnScreen.waitFor(page, "$5 off", "$10 off");
        assertFalse(OnScreen.shows(page, "$3 off"));
        pager.setCurrentItem(1);
        OnScreen.waitFor(page, "$3 off");
        assertFalse(OnScreen.shows(page, "$5 off"));
    }

    /** As the coupon link opens it, with two valid coupons: each empty tab says that it has none of its own kind. */
    @Test
    public void eachEmptyTabNamesItsKind() throws Exception {
        String user = OnScreen.signIn(backend.data(), "ann");
        backend.data().seed("coupon", Map.of("title", "$5 off", "couponType", "cashcoupon", "currencyPrice", "$5", "isExpire", "false", "userId", user));
        backend.data().seed("coupon", Map.of("title", "$10 off", "couponType", "cashcoupon", "currencyPrice", "$10", "isExpire", "false", "userId", user));
        // A plain activity routes the link, so PrizeActivity gets the same intent the coupon link
        // builds.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.routeSchemeStringDefault(from, "belvonor://coupon/home");
        PrizeActivity activity = Robolectric.buildActivity(PrizeActivity.class, org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        View page = activity.getWindow().getDecorView();
        OnScreen.waitFor(page, "$5 off", "$10 off");
        // No expired or deleted coupons are seeded, so both tabs should show their empty message.
        OnScreen.click(page, "已过期");
        OnScreen.waitFor(page, "暂无已过期的优惠券");
        OnScreen.click(page, "已删除");
        OnScreen.waitFor(page, "暂无已删除的优惠券");
    }

    /** As the coupon link opens it: the title bar's edit picks coupons (a finger on a row's check box), 删除 at the bottom moves the picked one to 已删除. */
    @Test
    public void theEditButtonPicksACouponAndDeleteRemovesIt() throws Exception {
        PrizeActivity activity = openCoupons();
        View page = activity.getWindow().getDecorView();
        OnScreen.waitFor(page, "$5 off", "$10 off");
        // The edit button must carry an icon, not merely exist.
        org.junit.Assert.assertNotNull(((android.widget.ImageButton) activity.findViewById(R.id.right_btn)).getDrawable());
        OnScreen.tap(activity.findViewById(R.id.right_btn));
        // Climbs from the title view to the row that sits directly in the RecyclerView, so
        // check_btn is looked up within that row only.
        View row = named(page, "$5 off");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        // In edit mode the row's button should read 选择 (pick) instead of 查看.
        assertEquals("选择", ((TextView) row.findViewById(R.id.check_btn)).getText().toString()); // it picks, not 查看
        OnScreen.finger(page, row.findViewById(R.id.check_btn)); // the row's check box, as a finger picks it
        OnScreen.click(page, "删除");
        // The dialog's message also contains 确认, and named matches only the view whose whole text
        // is 确认.
        OnScreen.tap(named(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        // The picked $5 coupon should vanish while the $10 one stays.
        OnScreen.waitGone(page, "$5 off");
        OnScreen.waitFor(page, "$10 off");
    }

    /** As the coupon link opens it: a coupon's row opens its detail, which names its code in Chinese. */
    @Test
    public void aCouponsDetailNamesItsCodeInChinese() throws Exception {
        PrizeActivity activity = openCoupons();
        // Clicking the row starts the detail, and the test builds the started intent into a real
        // PrizeInfoActivity.
        OnScreen.click(activity.getWindow().getDecorView(), "$5 off");
        PrizeInfoActivity info = Robolectric.buildActivity(PrizeInfoActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // JB5OFF is the code openCoupons seeds for the $5 coupon.
        OnScreen.waitFor(info.getWindow().getDecorView(), "折扣码：JB5OFF");
    }

    /** As the coupon link opens it: a coupon whose expireTime has passed is in 已过期, and its row opens it as expired (已过期, not 立即使用). */
    @Test
    public void aCouponPastItsExpireTimeOpensAsExpired() throws Exception {
        String user = OnScreen.signIn(backend.data(), "ann");
        // expireTime is in seconds: now plus 30 days (86400 × 30) for the valid coupon and now
        // minus one day for the expired one, with no isExpire field, so the time alone decides.
        long now = System.currentTimeMillis() / 1000;
        backend.data().seed("coupon", Map.of("title", "$5 off", "couponType", "cashcoupon", "currencyPrice", "$5", "useUrl", "https://example.com/use",
                "expireTime", String.valueOf(now + 86400 * 30), "userId", user));
        backend.data().seed("coupon", Map.of("title", "$3 off", "couponType", "cashcoupon", "currencyPrice", "$3", "useUrl", "https://example.com/use",
                "expireTime", String.valueOf(now - 86400), "userId", user));
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.routeSchemeStringDefault(from, "belvonor://coupon/home");
        PrizeActivity activity = Robolectric.buildActivity(PrizeActivity.class, org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        View page = activity.getWindow().getDecorView();
        OnScreen.waitFor(page, "$5 off");
        OnScreen.click(page, "已过期");
        OnScreen.waitFor(page, "$3 off");
        OnScreen.click(page, "$3 off");
        PrizeInfoActivity info = Robolectric.buildActivity(PrizeInfoActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        android.widget.Button use = info.findViewById(R.id.use_btn);
        // Waits for the title so the coupon is shown before the button is read.
        OnScreen.waitFor(info.getWindow().getDecorView(), "$3 off");
        assertEquals("已过期", use.getText().toString());
        assertFalse(use.isEnabled());
        // Builds the expected line from the same value: (now − 86400) seconds × 1000 as a Date,
        // formatted in the default zone as yyyy/MM/dd HH:mm, after 已过期 and a space.
        String date = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date((now - 86400) * 1000));
        OnScreen.waitFor(info.getWindow().getDecorView(), "已过期 " + date);
    }

    /** As the coupon link opens it: a coupon the server sends without a coupon type is listed beside the others. */
    @Test
    public void aCouponWithoutATypeIsListed() throws Exception {
        String user = OnScreen.signIn(backend.data(), "ann");
        backend.data().seed("coupon", Map.of("title", "$5 off", "couponType", "cashcoupon", "currencyPrice", "$5", "isExpire", "false", "userId", user));
        // This coupon has no couponType or currencyPrice but should still be listed.
        backend.data().seed("coupon", Map.of("title", "Free gift", "isExpire", "false", "userId", user));
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.routeSchemeStringDefault(from, "belvonor://coupon/home");
        PrizeActivity activity = Robolectric.buildActivity(PrizeActivity.class, org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "$5 off", "Free gift");
    }

    /** As the coupon link opens it, with twelve valid coupons: a pull to refresh while the next page loads keeps the first page listed, not only the later one. */
    @Test
    public void aRefreshWhileTheNextPageLoadsKeepsTheFirstPage() throws Exception {
        String user = OnScreen.signIn(backend.data(), "ann");
        // Twelve coupons are seeded; the wait below treats the first page as loaded once at least
        // ten rows are bound.
        for (int i = 1; i <= 12; i++) {
            backend.data().seed("coupon", Map.of("title", "$" + i + " off", "couponType", "cashcoupon", "currencyPrice", "$" + i, "isExpire", "false", "userId", user));
        }
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.routeSchemeStringDefault(from, "belvonor://coupon/home");
        PrizeActivity activity = Robolectric.buildActivity(PrizeActivity.class, org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        PrizeTabFragment tab = null;
        androidx.recyclerview.widget.RecyclerView rows = null;
        long end = System.currentTimeMillis() + 15000;
        // Polls for up to 15 seconds for a PrizeTabFragment whose RecyclerView holds at least ten
        // items, skipping fragments that have no view yet.
        while (rows == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                androidx.recyclerview.widget.RecyclerView r = f.getView() == null ? null : f.getView().findViewById(R.id.ptr_recyclerview);
                if (f instanceof PrizeTabFragment && r != null && r.getAdapter() != null && r.getAdapter().getItemCount() >= 10) {
                    tab = (PrizeTabFragment) f;
                    rows = r;
                }
            }
        }
        // the footer's bind asks for the next page; the pull asks for the first page again before it answers
        tab.onLoadMore();
        // Both calls run back to back on the main thread, so the refresh is sent before the
        // next-page answer is handled.
        tab.refreshCoupons();
        end = System.currentTimeMillis() + 3000;
        // Runs looper tasks for 3 seconds so both answers arrive and get bound.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        // At least ten items means the first page is still listed after both answers.
        assertEquals(true, rows.getAdapter().getItemCount() >= 10);
    }

    /** The view whose whole text is the given one (the dialog's message holds 确认 too). */
    private static View named(View v, String text) {
        // contentEquals compares the whole text, so a message that merely contains the word
        // doesn't match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Searches depth-first with children in index order; the first match wins, and null means
        // there is none in the subtree.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = named(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Seeds $5 off with code JB5OFF and $10 off, both valid, for ann, then opens the screen
     * through the coupon link.
     */
    private PrizeActivity openCoupons() {
        String user = OnScreen.signIn(backend.data(), "ann");
        backend.data().seed("coupon", Map.of("title", "$5 off", "couponType", "cashcoupon", "currencyPrice", "$5", "code", "JB5OFF", "isExpire", "false", "userId", user));
        backend.data().seed("coupon", Map.of("title", "$10 off", "couponType", "cashcoupon", "currencyPrice", "$10", "isExpire", "false", "userId", user));
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.routeSchemeStringDefault(from, "belvonor://coupon/home");
        return Robolectric.buildActivity(PrizeActivity.class, org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
