/*
 * Robolectric tests for the follow feed of the posts tab, each backed by the stub that BackendRule
 * provides. A test adds users, signs one in, records follows through the stub's answer entry point
 * and loads post records, and only then builds an activity and checks what the list shows or what
 * it starts. Most tests reach the feed through MainActivity by clicking item_layout3 and then the
 * 关注 text, while the first one builds a bare FragmentActivity and adds PribeNexMainV2ListFragment
 * itself. Tests wait for list contents instead of reading them at once, and each one ends by
 * overwriting the stored user token with "".
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.dao.DraftDao;
import app.history.model.UgcDraft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.main.MainActivity;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PribeNexMainV2ListFragmentTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own stub
     * backend. The users, follows and posts put in through backend.data() are what the screens
     * under test load.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The follow tab of the post home lists the posts of the users the signed-in user follows; a new post goes on top. */
    @Test
    public void listsTheFollowedUsersPosts() throws Exception {
        // ann is added first and is the user who signs in. The record lookup near the end of this
        // test takes the first user record to mean her.
        backend.data().addUser("ann", "ann@example.com", "pw");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        // Signs ann in by sending a user/login command straight to the stub's answer method with
        // an empty header map. The token is read from responseData.token and is only seen by the
        // app once saveUserToken stores it on the next line.
        String token = backend.data().answer(JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":"
                + "{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"), new HashMap<>(), "").getJSONObject("responseData").getString("token");
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), token);
        // The follow is recorded before the fragment exists, so its first load already counts bob
        // as followed.
        backend.data().answer(JSON.parseObject("{\"command\":\"user/follow\",\"token\":\"" + token + "\",\"commandInfo\":{\"id\":\"" + bob + "\"}}"), new HashMap<>(), "");
        // p1 and p2 belong to bob, but p3 has no userId, so it is the one post the follow feed
        // must leave out. That gives the expected count of 2.
        backend.data().load("{\"post\": [{\"id\": \"p1\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"userId\": \"" + bob + "\"},"
                + "{\"id\": \"p2\", \"title\": \"Camp stove\", \"contentType\": \"post\", \"userId\": \"" + bob + "\"},"
                + "{\"id\": \"p3\", \"title\": \"Not followed\", \"contentType\": \"post\"}]}");

        // A bare FragmentActivity hosts the fragment without the main screen's tabs. commitNow
        // adds it synchronously, so requireView works on the next lines.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PribeNexMainV2ListFragment fragment = new PribeNexMainV2ListFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Polls for up to 15 seconds of wall time. Each pass runs main-looper work due within the
        // next 50 ms of simulated time, then sleeps 50 ms of real time so work on other threads
        // can finish. The loop stops once two items are in, and a timeout shows up as a wrong
        // count in the assert below.
        long end = System.currentTimeMillis() + 15000;
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        android.view.View screen = controller.get().getWindow().getDecorView();
        // Passing the decor view, the root of the window's view tree, lets the helpers search the
        // whole activity for both of bob's titles.
        OnScreen.waitFor(screen, "Camp stove");
        OnScreen.scrollTo(screen, 0, 100, "Rain jacket");

        // PribeNexActionReceiver: a post just made (by the user, as the send service reports it) is put on
        // top of the list, and stays there when the list refreshes
        backend.data().load("{\"post\": [{\"id\": \"p9\", \"title\": \"Just posted\", \"contentType\": \"post\", \"userId\": \""
                + backend.data().records("user").get(0).getString("id") + "\"}]}");
        // The Article sent in the broadcast carries the same id, type and title as the p9 record
        // stored just above, so a reload and the broadcast agree on the post.
        Article made = new Article();
        made.setId("p9");
        made.setContentType("post");
        made.setTitle("Just posted");
        // The receiver is reached through LocalBroadcastManager with the action api_creatmoonshow
        // and the article under the mPribeNex extra. The local manager delivers on the main
        // looper, so the looper is idled before counting.
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent("api_creatmoonshow").putExtra("mPribeNex", made));
        shadowOf(Looper.getMainLooper()).idle();
        // The two followed posts plus the one just made give 3.
        assertEquals(3, list.getAdapter().getItemCount());
        // The new post is searched for with a negative step, the opposite way from the earlier
        // search, because it is expected at the top.
        OnScreen.scrollTo(screen, 0, -100, "Just posted");
        // Destroys the activity first, then overwrites the token that was written at the start of
        // the test.
        controller.destroy();
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), "");
    }

    /** On the posts tab's follow page, a tap on a post's title opens the post. */
    @Test
    public void aTapOnAFollowedPostsTitleOpensIt() throws Exception {
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        // signIn leaves its token where ServiceInfoCfgEngine.getLoginToken reads it back on the
        // next line for the follow command.
        OnScreen.signIn(backend.data(), "ann");
        backend.data().answer(JSON.parseObject("{\"command\":\"user/follow\",\"token\":\"" + ServiceInfoCfgEngine.getLoginToken(RuntimeEnvironment.getApplication())
                + "\",\"commandInfo\":{\"id\":\"" + bob + "\"}}"), new HashMap<>(), "");
        backend.data().load("{\"post\": [{\"id\": \"p1\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"userId\": \"" + bob + "\"},"
                + "{\"id\": \"p2\", \"title\": \"Camp stove\", \"contentType\": \"post\", \"userId\": \"" + bob + "\"}]}");
        // MainActivity is built whole, and clicking item_layout3 reaches the posts tab. Clicking
        // 关注 then picks its follow page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        OnScreen.click(page, "关注");
        OnScreen.click(page, "Camp stove");
        // Robolectric records started activities rather than running them. The next recorded
        // intent must carry p2, the tapped post's id, under pribenexId.
        assertEquals("p2", shadowOf(main).getNextStartedActivity().getStringExtra("pribenexId"));
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), "");
    }

    /** On the posts tab's follow page, the cards of an author the user follows read as followed: their follow widget offers no 关注. */
    @Test
    public void aFollowedAuthorsCardsReadAsFollowed() throws Exception {
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        OnScreen.signIn(backend.data(), "ann");
        backend.data().answer(JSON.parseObject("{\"command\":\"user/follow\",\"token\":\"" + ServiceInfoCfgEngine.getLoginToken(RuntimeEnvironment.getApplication())
                + "\",\"commandInfo\":{\"id\":\"" + bob + "\"}}"), new HashMap<>(), "");
        backend.data().load("{\"post\": [{\"id\": \"p1\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"userId\": \"" + bob + "\"},"
                + "{\"id\": \"p2\", \"title\": \"Camp stove\", \"contentType\": \"post\", \"userId\": \"" + bob + "\"}]}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        OnScreen.click(page, "关注");
        // Waiting for bob as well means the card's author part has been bound before the check.
        OnScreen.waitFor(page, "Camp stove", "bob");
        // Starts from the title text and climbs to the RecyclerView's direct child, which is the
        // whole card. A page-wide check would always find the 关注 tab label, so the check is
        // narrowed to one card. The climb needs the text to sit inside a RecyclerView.
        View card = shownText(page, "Camp stove");
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        assertEquals(false, OnScreen.shows(card, "关注"));
        controller.destroy();
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), "");
    }

    /** A recommended-users row (recommend_kol) in the posts tab's follow feed shows its users beside the posts. */
    @Test
    public void aRecommendedUsersRowShowsItsUsers() throws Exception {
        // Only bob is followed below, so carol and dave are on the page only as the users of the
        // recommend_kol row.
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String carol = backend.data().addUser("carol", "carol@example.com", "pw");
        String dave = backend.data().addUser("dave", "dave@example.com", "pw");
        OnScreen.signIn(backend.data(), "ann");
        backend.data().answer(JSON.parseObject("{\"command\":\"user/follow\",\"token\":\"" + ServiceInfoCfgEngine.getLoginToken(RuntimeEnvironment.getApplication())
                + "\",\"commandInfo\":{\"id\":\"" + bob + "\"}}"), new HashMap<>(), "");
        // the follow feed answers the followed users' records: bob's post and the users recommended with it
        backend.data().load("{\"post\": [{\"id\": \"p1\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"userId\": \"" + bob + "\"},"
                + "{\"id\": \"k1\", \"contentType\": \"recommend_kol\", \"displayPage\": \"followFeed\", \"userId\": \"" + bob + "\", \"userList\": ["
                + "{\"id\": \"" + carol + "\", \"name\": \"carol\"}, {\"id\": \"" + dave + "\", \"name\": \"dave\"}]}]}");
        // The recommend_kol record belongs to bob, is marked for followFeed and lists carol and
        // dave. The wait below needs all three names to appear.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        OnScreen.click(page, "关注");
        OnScreen.waitFor(page, "carol", "dave", "bob");
        OnScreen.scrollTo(page, 0, 40, "查看全部"); // the row's more: every recommended user
        // Taps the 查看全部 view that shownText finds, so only a copy that is actually shown can be
        // picked.
        OnScreen.tap(shownText(page, "查看全部"));
        // The started activity is read from the application's shadow and must be
        // KolTopListActivity.
        assertEquals(com.draleren.expressnews.kol.activity.KolTopListActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), "");
    }

    /** The shown text view that reads the given words. */
    private static View shownText(View v, String text) {
        // Searches depth-first, parent before children, and returns the first TextView whose whole
        // text equals the given words and that isShown, meaning it and every ancestor are visible
        // and attached. It returns null when none matches. Partial text does not count: searching
        // for "Camp" passes over a view reading "Camp stove".
        if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().equals(text)) {
            return v;
        }
        // The instanceof test in the loop condition skips the loop for views that are not groups,
        // so they fall through to null.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The posts tab's follow page of a user who follows nobody says so; once they follow an author, a pull on that panel lists the author's posts. */
    @Test
    public void aPullOnTheEmptyFollowPageLoadsTheAuthorJustFollowed() throws Exception {
        // ann follows nobody when the page first loads. The follow of bob is added only after the
        // empty panel shows.
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"post\": [{\"id\": \"p1\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"userId\": \"" + bob + "\"},"
                + "{\"id\": \"p2\", \"title\": \"Camp stove\", \"contentType\": \"post\", \"userId\": \"" + bob + "\"}]}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        OnScreen.click(page, "关注");
        OnScreen.waitFor(page, "你还没有关注任何人");
        // The follow is recorded on the backend only, so the page can list bob's posts only after
        // it loads again.
        backend.data().answer(JSON.parseObject("{\"command\":\"user/follow\",\"token\":\"" + ServiceInfoCfgEngine.getLoginToken(RuntimeEnvironment.getApplication())
                + "\",\"commandInfo\":{\"id\":\"" + bob + "\"}}"), new HashMap<>(), "");

        // a finger pulls down from the panel's words
        android.graphics.Rect panel = new android.graphics.Rect();
        // Fills panel with the on-screen bounds of the empty-state words, and the drag starts from
        // their center.
        shownText(page, "你还没有关注任何人").getGlobalVisibleRect(panel);
        float x = panel.centerX(), y = panel.centerY();
        // A hand-made drag through the decor view: a down at the center at time 0, then ten moves
        // each 20 ms later and 30 px lower, ending at 200 ms and 300 px down. An up follows at 220
        // ms at that last point.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 20, android.view.MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 220, android.view.MotionEvent.ACTION_UP, x, y + 300, 0));
        // Both of bob's posts must appear where the empty panel was.
        OnScreen.waitFor(page, "Camp stove", "Rain jacket");
        controller.destroy();
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), "");
    }

    /** Keeps the user's post "Rain jacket" (d-1) as a draft in the given sending state, as the composer keeps it; returns the drafts. */
    private static DraftDao failedDraft(String me, int state) {
        // The draft is tied to a post by dataId d-1, which the retry test matches with a post's
        // uuid. It goes in through the DraftDao that is returned, which the tests then query.
        UgcDraft draft = new UgcDraft();
        draft.setAuthorId(me);
        draft.setDataId("d-1");
        draft.setDataType("post");
        draft.setTitle("Rain jacket");
        draft.setImage("file:///sdcard/jacket.jpg");
        draft.setState(state);
        DraftDao drafts = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getDraftDao();
        drafts.insert(draft);
        return drafts;
    }

    /** The posts tab's follow page shows the bar of a post whose sending failed; its retry asks whether the server holds it already (resubmit), and the draft of one it holds is dropped. */
    @Test
    public void retryingAFailedPostThatTheServerHoldsDropsItsDraft() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        // The Rain jacket record's uuid d-1 equals the draft's dataId, so the resubmit check finds
        // the post already on the server.
        backend.data().load("{\"post\": [{\"title\": \"Rain jacket\", \"contentType\": \"post\", \"uuid\": \"d-1\", \"userId\": \"" + me + "\"},"
                + "{\"title\": \"Camp stove\", \"contentType\": \"post\", \"uuid\": \"d-2\", \"userId\": \"" + me + "\"}]}");
        // With state 5, the page is expected to show the 上传失败 bar, as the wait below requires.
        DraftDao drafts = failedDraft(me, 5);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        OnScreen.click(page, "关注");
        OnScreen.waitFor(page, "上传失败");
        OnScreen.click(page, "重试");
        // Polls until the draft for d-1 is gone or 15 seconds pass, running main-looper work
        // between sleeps. If the draft is still there at the end, the assertNull fails.
        long end = System.currentTimeMillis() + 15000;
        while (drafts.findByDataId(me, "d-1") != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertNull(drafts.findByDataId(me, "d-1")); // not sent again (which keeps it, as sending)
        controller.destroy();
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), "");
    }

    /** The bar of a post whose sending failed keeps it as a draft with its 存草稿: the bar goes, the draft stays unsent. */
    @Test
    public void savingAFailedPostAsADraftTakesItsBarAway() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        // No post carries uuid d-1. Tent is waited for together with the bar, so the list has
        // loaded before 存草稿 is clicked.
        backend.data().load("{\"post\": [{\"title\": \"Camp stove\", \"contentType\": \"post\", \"userId\": \"" + me + "\"},"
                + "{\"title\": \"Tent\", \"contentType\": \"post\", \"userId\": \"" + me + "\"}]}");
        // State 2 also brings up the 上传失败 bar, as the wait below checks.
        DraftDao drafts = failedDraft(me, 2);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        OnScreen.click(page, "关注");
        OnScreen.waitFor(page, "上传失败", "Tent");
        OnScreen.click(page, "存草稿");
        // The state is read right after the click with no polling, so it must already be 0 when
        // the click returns.
        assertEquals(0, drafts.findByDataId(me, "d-1").getState());
        assertEquals(false, OnScreen.shows(page, "上传失败"));
        controller.destroy();
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), "");
    }

    /** Following no one, the posts tab's 关注 page says so, and its 去发现看看 turns to the 发现 page. */
    @Test
    public void followingNoOneOffersTheExplorePage() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        // The posts have no userId, and ann follows nobody, so the follow page has nothing to
        // list.
        backend.data().load("{\"post\": [{\"id\": \"p1\", \"title\": \"Rain jacket\", \"contentType\": \"post\"},"
                + "{\"id\": \"p2\", \"title\": \"Camp stove\", \"contentType\": \"post\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        OnScreen.click(page, "关注");
        OnScreen.waitFor(page, "你还没有关注任何人");
        // OnScreen.contrast must report at least 3 for the empty-state words against what lies
        // behind them.
        org.junit.Assert.assertTrue("the words read on the list's ground", OnScreen.contrast(page, "你还没有关注任何人") >= 3);
        OnScreen.click(page, "去发现看看");
        // Gives 500 ms of simulated time for the page switch to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Finds the PribeNexMainV3Fragment among the activity's fragments. get throws if there is
        // none.
        View tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PribeNexMainV3Fragment).findFirst().get().requireView();
        // The ViewPager2 inside that fragment must have moved to page index 1.
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) tab.findViewById(R.id.view_pager)).getCurrentItem());
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), "");
    }
}
