package com.draleren.expressnews.local.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheDealPageOfTheDealGiven() {
        // The extra path is used directly and nothing is seeded, so this only proves that setup()
        // attaches the fragment, not that the deal loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDetailActivity.class)
                .putExtra("dealid", "301");
        LocalDetailActivity activity = Robolectric.buildActivity(LocalDetailActivity.class, intent).setup().get();

        // OR-ing over every attached fragment lets the LocalDetailFragment sit at any position in
        // the manager's list.
        boolean shown = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof LocalDetailFragment;
        }
        assertTrue(shown);
    }

    @Test
    public void withoutADealTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDetailActivity.class);
        // isFinishing is read straight after setup(), so with no "dealid" extra the activity has
        // to finish during its own create-to-resume steps, not after any server answer.
        assertTrue(Robolectric.buildActivity(LocalDetailActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void anUnknownDealClosesWithTheAnswersMessage() throws Exception {
        // Id 999 is never seeded, so the tip and the finish come from the server's failure answer,
        // which arrives later.
        LocalDetailActivity activity = BusinessDetailActivityTest.open(LocalDetailActivity.class, "belvonor://local/show?id=999");
        long end = System.currentTimeMillis() + 15000;
        // This loops in 50 ms steps until the deadline, at most about 300 rounds. Idling the main
        // looper each round runs the posted callbacks that carry the toast and finish(); without
        // the idle they would stay queued.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("折扣不存在", OnScreen.said(ShadowToast.getLatestToast())); // in Chinese, the app's setting, as its other tips
    }

    @Test
    public void aLocalDealWithAVenueShowsTheDealAndItsVenue() throws Exception {
        // Each row holds the deal id, deal title, venue name and address. The venue id is the deal
        // id plus "0", e.g. "3010". The second deal exists so the test can prove that its venue
        // does not leak into the first deal's page.
        for (String[] d : new String[][] {{"301", "Dumpling feast for two", "Golden Wok", "1 George St"}, {"302", "Spa day", "Blue Door", "9 Pitt St"}}) {
            java.util.Map<String, Object> venue = new java.util.HashMap<>();
            venue.put("id", d[0] + "0");
            venue.put("name", d[2]);
            venue.put("address", d[3]);
            java.util.Map<String, Object> local = new java.util.HashMap<>();
            local.put("title", d[1]);
            local.put("venue", venue);
            local.put("tags", java.util.Collections.singletonList(d[2])); // the place's posts are those tagged with it
            // Only deal 301 gets a coupon, and the 使用折扣券 step further down depends on it.
            if (d[0].equals("301")) {
                local.put("coupon", com.alibaba.fastjson.JSON.parseObject("{\"id\": \"c1\", \"title\": \"10% off dumplings\"}"));
            }
            java.util.Map<String, Object> deal = new java.util.HashMap<>();
            deal.put("id", d[0]);
            deal.put("dealId", d[0]);
            deal.put("title", d[1]);
            deal.put("local", local);
            backend.data().seed("deal", deal);
            venue.put("localId", d[0]); // its venue list (local/venuelist)
            backend.data().seed("venue", venue);
        }
        LocalDetailActivity activity = BusinessDetailActivityTest.open(LocalDetailActivity.class, "belvonor://local/show?id=301");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Dumpling feast for two", "Golden Wok");
        // the deal's picture takes the page's width, with the deal's title under it and no buy or like buttons of another header
        View picture = activity.findViewById(au.com.belvonor.android.R.id.detail_img);
        // 320 px is the full width of Robolectric's default screen, so the picture spans the page.
        assertEquals(320, picture.getWidth());
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "购买") && !OnScreen.shows(activity.getWindow().getDecorView(), "预订"));
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "1 George St");
        // The other seeded venue's name must be absent: the venues are chosen by the deal, not
        // listed wholesale.
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Blue Door"));
        // the venue's row under its address opens the business page of the deal
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "商家详情");
        OnScreen.click(activity.getWindow().getDecorView(), "商家详情");
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // before the next click queues another.
        Intent business = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.local.venue.BusinessDetailActivity.class.getName(), business.getComponent().getClassName());
        // The extra carries the deal id 301, not the venue id 3010.
        assertEquals("301", business.getStringExtra("localId"));
        // The address opens the map at the deal's venue.
        OnScreen.click(activity.getWindow().getDecorView(), "1 George St");
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The map activity is built from the captured intent to check that it receives enough to
        // show this deal's venue.
        View shown = Robolectric.buildActivity(com.draleren.expressnews.local.localmap.LocalMapActivity.class, map).setup().get().getWindow().getDecorView();
        OnScreen.waitFor(shown, "Golden Wok", "1 George St");
        // under it the place's posts, whose 参加晒图 asks a signed-out user to sign in
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "他们晒了这家店");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "参加晒图");
        OnScreen.click(activity.getWindow().getDecorView(), "参加晒图");
        // Nobody signs in during this test, so the tap has to start LoginActivity.
        assertEquals(com.draleren.expressnews.user.LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The title bar's 更多 offers the venue's map and branches; its 返回 closes the page.
        OnScreen.click(activity.getWindow().getDecorView(), "更多");
        // The application shadow returns the most recently shown popup, so the popup is read right
        // after the click that opens it.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OnScreen.waitFor(menu.getContentView().getRootView(), "查看地理位置", "更多商家信息");
        // Dismissing the menu keeps it off the page and makes sure the coupon popup read below is
        // the latest one.
        menu.dismiss();
        // 使用折扣券 shows the coupon's name in white over the page, dimmed by the coupon's own mask (its window has no ground)
        OnScreen.click(activity.getWindow().getDecorView(), "使用折扣券");
        android.widget.PopupWindow coupon = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OnScreen.readOnTheirOwnGround(coupon.getContentView().getRootView(), "10% off dumplings");
        android.widget.ImageView close = coupon.getContentView().findViewById(au.com.belvonor.android.R.id.coupon_close); // its close shows, and a finger on it closes it
        // cover(close) returning null means no other view is drawn over the button.
        assertTrue(close.getDrawable() != null && close.isShown() && OnScreen.cover(close) == null);
        // A touch dispatched through the root, unlike performClick, would land on any view laid
        // over the button.
        OnScreen.finger(coupon.getContentView().getRootView(), close);
        assertFalse(coupon.isShowing());
        OnScreen.click(activity.getWindow().getDecorView(), "返回");
        assertTrue(activity.isFinishing());
    }

    /** 收藏 signed out opens the sign-in page; once signed in there, the page reloads the deal as the user sees it (one they favourited before reads favourited). */
    @Test
    public void aSignedOutFavouriteSignsInAndShowsTheUsersFavourite() throws Exception {
        // Two deals are loaded, but only 301 is opened, so the favourite state must belong to that
        // deal.
        backend.data().load("{\"deal\": [{\"id\": \"301\", \"dealId\": \"301\", \"title\": \"Dumpling feast for two\", \"local\": {\"title\": \"Dumpling feast for two\"}},"
                + "{\"id\": \"302\", \"dealId\": \"302\", \"title\": \"Spa day\", \"local\": {\"title\": \"Spa day\"}}]}");
        backend.data().addUser("ann", "ann@example.com", "pw");
        String token = OnScreen.token(backend.data(), "ann");
        // This sends the raw addFavDeal command with ann's token to record a favourite on the
        // server while the app stays signed out.
        backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"deal/deal/addFavDeal\",\"token\":\"" + token
                + "\",\"commandInfo\":{\"dealId\":\"301\",\"type\":\"local\"}}"), new java.util.HashMap<>(), ""); // on another phone
        LocalDetailActivity activity = BusinessDetailActivityTest.open(LocalDetailActivity.class, "belvonor://local/show?id=301");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Dumpling feast for two");
        android.widget.Checkable favourite = activity.findViewById(au.com.belvonor.android.R.id.img_favorite);
        // Signed out, the mark starts unchecked even though the server holds the favourite.
        assertTrue(!favourite.isChecked());
        OnScreen.finger(root, activity.findViewById(au.com.belvonor.android.R.id.tv_favorite));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.user.LoginActivity.class.getName(), login.getComponent().getClassName());
        // The sign-in runs on a LoginActivity built from the captured intent. The deal page gets
        // no direct call and has to reload on its own.
        OnScreen.signInThere(Robolectric.buildActivity(com.draleren.expressnews.user.LoginActivity.class, login).setup().get(), "ann@example.com", "pw");
        // This polls in 50 ms steps for up to 15 seconds, idling the looper, until the reload
        // checks the mark.
        for (long end = System.currentTimeMillis() + 15000; !favourite.isChecked() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(favourite.isChecked());
    }

    /** The place's posts (他们晒了这家店): a post shows its text and author, and a tap on it opens the post. */
    @Test
    public void aPostOfThePlaceShowsItsTextAndAuthorAndOpens() throws Exception {
        // There are three posts. Two are tagged with the venue's name and the third with another
        // name, so only the first two may appear. Their image URLs point at backend.url(), so the
        // pictures are fetched from the stub.
        backend.data().load("{\"deal\": [{\"id\": \"301\", \"dealId\": \"301\", \"title\": \"Dumpling feast for two\","
                + " \"local\": {\"title\": \"Dumpling feast for two\", \"venue\": {\"id\": \"3010\", \"name\": \"Golden Wok\", \"address\": \"1 George St\"}, \"tags\": [\"Golden Wok\"], \"composeTags\": [\"Golden Wok\"]}}],"
                + " \"venue\": [{\"id\": \"3010\", \"name\": \"Golden Wok\", \"address\": \"1 George St\", \"localId\": \"301\"}],"
                + " \"post\": [{\"id\": \"41\", \"description\": \"Crispy pork buns\", \"tags\": [{\"name\": \"Golden Wok\"}], \"author\": {\"id\": \"u1\", \"name\": \"Mia\"},"
                + " \"images\": [{\"url\": \"" + backend.url() + "/files/1-buns.jpg\"}]},"
                + " {\"id\": \"42\", \"description\": \"Hot oil noodles\", \"tags\": [{\"name\": \"Golden Wok\"}], \"author\": {\"id\": \"u2\", \"name\": \"Leo\"},"
                + " \"images\": [{\"url\": \"" + backend.url() + "/files/2-noodles.jpg\"}]},"
                + " {\"id\": \"43\", \"description\": \"Calm massage\", \"tags\": [{\"name\": \"Blue Door\"}], \"author\": {\"id\": \"u3\", \"name\": \"Zoe\"},"
                + " \"images\": [{\"url\": \"" + backend.url() + "/files/3-spa.jpg\"}]}]}");
        LocalDetailActivity activity = BusinessDetailActivityTest.open(LocalDetailActivity.class, "belvonor://local/show?id=301");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Dumpling feast for two");
        OnScreen.scrollTo(root, 0, 100, "他们晒了这家店");
        OnScreen.scrollTo(root, 0, 50, "Mia");
        OnScreen.waitFor(root, "Crispy pork buns", "Hot oil noodles", "Leo");
        // The post tagged with the other place must not be listed.
        assertTrue(!OnScreen.shows(root, "Calm massage"));
        OnScreen.click(root, "Crispy pork buns");
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity.class.getName(), post.getComponent().getClassName());
        // The extra holds the first post's id, 41, the one tapped.
        assertEquals("41", post.getStringExtra("pribenexId"));
    }

    /** Under the deal its share bar shows the platforms' icons; a tap on 更多 opens the share panel. */
    @Test
    public void theShareBarsIconsShowAndOpenTheSharePanel() throws Exception {
        // Only deal fields and titles are loaded; the share bar needs nothing more.
        backend.data().load("{\"deal\": [{\"id\": \"301\", \"dealId\": \"301\", \"title\": \"Dumpling feast for two\", \"local\": {\"title\": \"Dumpling feast for two\"}},"
                + "{\"id\": \"302\", \"dealId\": \"302\", \"title\": \"Spa day\", \"local\": {\"title\": \"Spa day\"}}]}");
        LocalDetailActivity activity = BusinessDetailActivityTest.open(LocalDetailActivity.class, "belvonor://local/show?id=301");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Dumpling feast for two");
        OnScreen.scrollTo(root, 0, 50, "快速分享");
        android.widget.ImageView more = activity.findViewById(au.com.belvonor.android.R.id.more_share);
        android.graphics.Rect seen = new android.graphics.Rect();
        // This scrolls 20 px at a time, at most 20 times, until more_share is entirely on screen.
        // It stops once the visible rect's height equals the view's height and that height is
        // above zero.
        for (int i = 0; i < 20 && !(more.getGlobalVisibleRect(seen) && seen.height() == more.getHeight() && more.getHeight() > 0); i++) {
            OnScreen.scroll(root, 0, 20);
        }
        // The icon must have a drawable, stand at least 24 px tall, be fully visible and have
        // nothing over it.
        assertTrue(more.getDrawable() != null && more.getHeight() >= 24 && more.getGlobalVisibleRect(seen)
                && seen.height() == more.getHeight() && OnScreen.cover(more) == null);
        more.performClick();
        // Idling lets the popup that the click posts actually show before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** The local deal's comments, beside it as a link opens it: a comment's picture and the write bar show uncovered. */
    @Test
    public void itsCommentPageShowsAPictureAndTakesATap() throws Exception {
        // Two comments are loaded for resType local and resId 301, and only the first has a
        // picture.
        backend.data().load("{\"deal\": [{\"id\": \"301\", \"dealId\": \"301\", \"title\": \"Dumpling feast for two\", \"local\": {\"title\": \"Dumpling feast for two\"}}],"
                + "\"comment\": [{\"resType\": \"local\", \"resId\": \"301\", \"msg\": \"Huge portions\", \"imageurls\": [\"" + backend.url() + "/files/1-dumplings.jpg\"]},"
                + "{\"resType\": \"local\", \"resId\": \"301\", \"msg\": \"Book ahead\"}]}");
        LocalDetailActivity activity = BusinessDetailActivityTest.open(LocalDetailActivity.class, "belvonor://local/show?id=301");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Dumpling feast for two");
        // This reuses the deal page's shared check, passing the text of the comment that has the
        // picture.
        com.draleren.expressnews.dealdetail.DealCommentsFragmentTest.theCommentPageShowsAPictureAndTakesATap(activity, "Huge portions");
    }
}
