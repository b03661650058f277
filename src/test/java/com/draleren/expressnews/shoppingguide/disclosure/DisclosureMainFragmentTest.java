/*
 * Exercises the disclosure home, DisclosureMainActivity holding DisclosureMainFragment in
 * content_frame, under Robolectric, with data seeded or loaded through the backend rule before the
 * screen opens. Most tests enter through open(), which follows the app's deep-link route from
 * MainActivity. They then wait for listed titles, drain the started-intent queue, tap a control
 * and check the intent it starts, building the next screen from that intent when the test goes on.
 * Loading is asynchronous, so tests poll with short sleeps and idle the main looper until the
 * expected state appears or a cap is reached.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.user.release.UserReleaseActivity;

import app.router.DeepLinkRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The disclosure home: its "recommend" tab lists the picked disclosures; a login made from it opens "My". */
@RunWith(RobolectricTestRunner.class)
public class DisclosureMainFragmentTest {

    @Rule public BackendRule backend = new BackendRule();

    /** Opens belvonor://baoliao/main as the app routes it (DeepLinkRouter.handleBaoliaoUri) and starts the screen it leads to. */
    static DisclosureMainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeepLinkRouter.routeSchemeStringDefault(main, "belvonor://baoliao/main");
        // Builds the home from the intent the route queued on MainActivity's shadow, so the home
        // receives whatever the route put in that intent.
        return Robolectric.buildActivity(DisclosureMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Two disclosers (a disclosure each) whose user records hold gift cards of 10 and 20. */
    private void seedDisclosers() {
        // Two passes: each seeds a user record, keeps the id that seed returns, and loads one
        // cherrypick disclosure whose userId points at it, giving Mia a card of 10 and Leo a card
        // of 20.
        for (String[] u : new String[][] {{"Mia", "10"}, {"Leo", "20"}}) {
            String id = backend.data().seed("user", java.util.Map.of("name", u[0], "card", u[1]));
            backend.data().load("{\"disclosure\": [{\"title\": \"" + u[0] + "'s TV deal\", \"grade\": \"cherrypick\", \"userId\": \"" + id + "\"}]}");
        }
    }

    /** The header's reward row reads the rule the index gives from the ranked disclosers' cards, their avatars beside it; a tap on it opens the ranking, whose loading goes once it loads (no box over it), and back closes it. */
    @Test
    public void theHeaderShowsTheRewardRuleWhichOpensTheRanking() throws Exception {
        seedDisclosers();
        DisclosureMainActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // The expected text follows from seedDisclosers: two disclosers, and 10 + 20 = 30 in
        // cards.
        OnScreen.scrollTo(root, 0, 100, "本周已有2人 共获得$30礼卡");
        // One avatar per ranked discloser gives two children.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.rank_avatars_layout)).getChildCount());

        // Drains intents queued during start-up so the poll after the click sees only what the
        // click started.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        OnScreen.click(root, "本周已有2人");
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        // Mapping a null intent to null turns a missing start into an assertion failure naming the
        // expected class, not a NullPointerException.
        assertEquals(DisclosureRankActivity.class.getName(), ranking == null ? null : ranking.getComponent().getClassName());
        DisclosureRankActivity rank = Robolectric.buildActivity(DisclosureRankActivity.class, ranking).setup().get();
        OnScreen.waitFor(rank.getWindow().getDecorView(), "Mia", "Leo");
        // A dialog counts as over the ranking only when it is showing and its context wraps the
        // rank activity itself.
        assertTrue("no box over the ranking", org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == rank));
        OnScreen.tap(rank.findViewById(R.id.img_back));
        assertTrue(rank.isFinishing());
    }

    /** The 爆料 button shows over the list, and a signed-in user's tap opens the disclosure editor. */
    @Test
    public void theDisclosureButtonOpensTheEditor() throws Exception {
        seedDisclosers();
        OnScreen.signIn(backend.data(), "ann");
        DisclosureMainActivity activity = open();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Leo's TV deal");
        View button = activity.findViewById(R.id.edit_disclosure_view);
        Rect seen = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen, and the size
        // checks also reject an empty rectangle.
        assertTrue(button.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0);
        assertNull(OnScreen.cover(button));
        button.performClick();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditDisclosureActivity.class.getName(), editor.intent.getComponent().getClassName());
        // The editor is told it came from here with "0", the same value
        // EditDisclosureActivityTest.start puts in its intent.
        assertEquals("0", editor.intent.getStringExtra("mActionFrom"));
    }

    /** The 筛选 under the banner (the header's, before the list pins its copy) opens the categories. */
    @Test
    public void theHeadersFilterOpensTheCategories() throws Exception {
        seedDisclosers();
        DisclosureMainActivity activity = open();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Leo's TV deal");
        OnScreen.scrollTo(root, 0, 50, "筛选");
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        OnScreen.click(root, "筛选");
        ShadowActivity.IntentForResult categories = shadowOf(activity).getNextStartedActivityForResult();
        // The categories screen is started for a result, so the for-result queue is read, not the
        // plain one.
        assertEquals(SetCategoryActivity.class.getName(), categories == null ? null : categories.intent.getComponent().getClassName());
    }

    @Test
    public void listsThePickedDisclosuresAndOpensMyReleasesAfterLogin() throws Exception {
        // Three entries, one with an empty grade; only the two cherrypick entries are expected in
        // the list.
        backend.data().load("{\"disclosure\": [{\"title\": \"Laptop half price\", \"grade\": \"cherrypick\", \"dealId\": \"d1\"},"
                + " {\"title\": \"Socks\", \"grade\": \"\", \"dealId\": \"d2\"},"
                + " {\"title\": \"TV 30% off\", \"grade\": \"cherrypick\", \"dealId\": \"d3\"}]}");
        // Built directly, without the deep-link route, so the fragment can be read off the
        // controller and the lifecycle ended at the close.
        ActivityController<DisclosureMainActivity> controller = Robolectric.buildActivity(DisclosureMainActivity.class).setup();
        DisclosureMainFragment fragment = (DisclosureMainFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        // Waits at most 150 × 100 ms = 15 s, idling the main looper each round so results posted
        // to it are delivered, and stops once the list is non-empty.
        for (int i = 0; i < 150 && fragment.disclosures.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, fragment.disclosures.size());
        // The cherrypick entry loaded last is expected first.
        assertEquals("TV 30% off", fragment.disclosures.get(0).title);
        assertEquals(1 + 2, fragment.adapter.getItemCount()); // the header and the two
        OnScreen.waitFor(controller.get().getWindow().getDecorView(), "TV 30% off");
        OnScreen.scrollTo(controller.get().getWindow().getDecorView(), 0, 100, "Laptop half price");

        ShadowActivity shadow = shadowOf(controller.get());
        while (shadow.getNextStartedActivity() != null) { }
        // sendBroadcastSync delivers the login broadcast to registered receivers before returning;
        // the idle then runs anything they posted to the main looper.
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcastSync(new Intent("loginok"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(UserReleaseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("page_disclosure", opened.getStringExtra("current_page"));
        controller.pause().stop().destroy();
    }

    /** A signed-in user keeps a published disclosure with its deal page's 收藏; the page opened again from the disclosure home reads it kept. */
    @Test
    public void aKeptDisclosureReadsKeptWhenOpenedAgain() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"disclosure\": [{\"title\": \"Laptop half price\", \"grade\": \"cherrypick\", \"dealId\": \"d1\", \"disclosureState\": \"index\", \"cnState\": \"published\"},"
                + " {\"title\": \"TV 30% off\", \"grade\": \"cherrypick\", \"dealId\": \"d2\", \"disclosureState\": \"index\", \"cnState\": \"published\"}]}");
        DisclosureMainActivity home = open();
        View root = home.getWindow().getDecorView();
        OnScreen.waitFor(root, "TV 30% off");
        OnScreen.scrollTo(root, 0, 100, "Laptop half price");
        while (shadowOf(home).getNextStartedActivity() != null) { }
        // Each round opens a fresh deal screen. Round 0 checks the item starts unkept and taps 收藏.
        // Round 1 only reopens the screen, so a checked box there must come from the kept state
        // loaded again, not from the first screen.
        for (int round = 0; round < 2; round++) {
            OnScreen.click(root, "Laptop half price");
            Intent opened = shadowOf(home).getNextStartedActivity();
            // The deal screen's class is read from the intent, so the test follows whatever screen
            // the list row starts.
            android.app.Activity deal = Robolectric.buildActivity((Class<android.app.Activity>) Class.forName(opened.getComponent().getClassName()), opened).setup().get();
            OnScreen.waitFor(deal.getWindow().getDecorView(), "Laptop half price");
            android.widget.Checkable kept = deal.findViewById(R.id.img_favorite);
            if (round == 0) {
                assertTrue(!kept.isChecked());
                OnScreen.finger(deal.getWindow().getDecorView(), deal.findViewById(R.id.layout_favorite));
            }
            // Polls for up to 5000 ms of wall time, idling the main looper so the answer to the
            // keep request can update the box.
            for (long end = System.currentTimeMillis() + 5000; !kept.isChecked() && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("round " + round + ": kept", kept.isChecked());
            deal.finish();
        }
    }

    /** A pull-to-refresh after the first page has loaded fetches the first page again: a disclosure picked since then shows. */
    @Test
    public void aPullToRefreshLoadsTheFirstPageAgain() throws Exception {
        backend.data().load("{\"disclosure\": [{\"title\": \"Laptop half price\", \"grade\": \"cherrypick\"},"
                + " {\"title\": \"TV 30% off\", \"grade\": \"cherrypick\"}]}");
        DisclosureMainActivity activity = open();
        DisclosureMainFragment fragment = (DisclosureMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        OnScreen.waitFor(activity.getWindow().getDecorView(), "TV 30% off");
        // Adds one more cherrypick disclosure after the first page is on screen; only a fetch made
        // after this can bring it into the list.
        backend.data().load("{\"disclosure\": [{\"title\": \"Kettle\", \"grade\": \"cherrypick\"}]}");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) activity.findViewById(R.id.smart_refresh_layout)).autoRefresh();
        for (int i = 0; i < 150 && fragment.disclosures.size() < 3; i++) {
            Thread.sleep(100);
            // idleFor advances the paused looper's clock by 100 ms, so work posted with a delay up
            // to that time runs as well as queued messages.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // Two disclosures from the first load plus Kettle.
        assertEquals(3, fragment.disclosures.size());
    }
}
