/*
 * Tests UserLikesListActivity, which lists one type of a user's messages ("like" or "fan") in
 * pull_refresh_notification_list, against a backend seeded with users and messages. One test shows
 * a like row. Another feeds in two next-page answers before the backend answers the scroll
 * request, and expects both to be merged. The fan-row tests check that a follow or unfollow result
 * changes only its own row, after a cancelled unfollow, a follow that fails while the server is
 * stopped, and a follow the server refuses.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;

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
public class UserLikesListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Once headers or footers are added, ListView wraps its adapter in a HeaderViewListAdapter.
     * Unwrapping gives the data rows only, so the footer is not counted. Before an adapter is set
     * this returns null, which the polling loops check for.
     */
    private static Adapter rows(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    @Test
    public void listsTheLikesOfTheUsersPosts() throws Exception {
        Map<String, Object> user = new HashMap<>();
        user.put("id", "8");
        user.put("name", "Bo");
        Map<String, Object> like = new HashMap<>();
        like.put("type", "like");
        like.put("message", "Bo liked your post");
        like.put("user", user);
        // addUser returns the new account's id, which is used both as the message's owner and as
        // the screen's userid.
        String uid = backend.data().addUser("ann", "ann@example.com", "pw");
        // Logs ann in through the backend's answer handler directly and saves the token, so the
        // activity's requests are made as ann.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        // The like is addressed to ann's id, matching the userid extra given to the screen.
        like.put("userId", uid);
        backend.data().seed("message", like);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLikesListActivity.class);
        intent.putExtra("userid", uid);
        intent.putExtra("type", "like");
        intent.putExtra("isnew", true);
        UserLikesListActivity activity = Robolectric.buildActivity(UserLikesListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.pull_refresh_notification_list);
        // Polls for up to 5 seconds until the list holds at least one data row.
        long end = System.currentTimeMillis() + 5000;
        while ((rows(list) == null || rows(list).getCount() == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one data row means the single seeded like and nothing else.
        assertEquals(1, rows(list).getCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Bo");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "liked your post");
    }

    /** Likes: two pages' answers come before the first is merged (the list scrolled to its end again): both pages are added, each once. */
    @Test
    public void twoPagesAnsweredTogetherAreBothAdded() throws Exception {
        // signIn returns the id of the signed-in account.
        String me = OnScreen.signIn(backend.data(), "ann");
        backend.data().seed("message", JSON.parseObject("{\"type\":\"like\",\"message\":\"Bo liked your post\",\"user\":{\"name\":\"Bo\"},\"userId\":\"" + me + "\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLikesListActivity.class)
                .putExtra("userid", me).putExtra("type", "like");
        UserLikesListActivity activity = Robolectric.buildActivity(UserLikesListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.pull_refresh_notification_list);
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Bo");
        // Holding the backend data's monitor for the whole block keeps the scroll's own request
        // unanswered until after the assertions. The count of 3 therefore comes only from Bo plus
        // the two pages fed in below.
        synchronized (backend.data()) { // the stand-in answers the page asked for only after these two
            // The arguments are firstVisible 0, visibleCount 2 and totalCount 2; 0 + 2 reaches the
            // total of 2, so the end of the list is on screen.
            activity.onScroll(list, 0, 2, 2); // the footer row is the last one shown: the next page is asked for
            activity.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            for (String name : new String[] {"Cy", "Di"}) {
                // Each page holds one like and is handed in through onProtocalSuccess with the
                // "USERLIKE" tag, as a page answer would arrive. Both arrive before either is
                // merged.
                activity.onProtocalSuccess(JSON.parseObject("{\"result\":{\"code\":0},\"responseData\":{\"messages\":[{\"type\":\"like\",\"message\":\""
                        + name + " liked your post\",\"user\":{\"name\":\"" + name + "\"}}]}}", com.CalleTo.CalleTo.ProtocalProcess.Api.Notification.BeanMessage.BeanMessageGetList.class), "USERLIKE");
            }
            OnScreen.waitFor(activity.getWindow().getDecorView(), "Di", "Cy", "Bo");
            // Bo, Cy and Di make 3 rows, so each page was added exactly once.
            assertEquals(3, rows(list).getCount());
        }
    }

    /** New fans: 已关注 Bob's row, its unfollow dialog cancelled, then a follow of Cal: Bob stays followed. */
    @Test
    public void aCancelledUnfollowLeavesTheRowFollowed() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        // Each pair is a fan's name and their starting isFollowed value: Bob starts followed and
        // Cal does not.
        for (String[] fan : new String[][] {{"Bob", "true"}, {"Cal", "false"}}) {
            Map<String, Object> user = new HashMap<>();
            // The fan's id is a real account id, so a follow request has an account to reach.
            user.put("id", backend.data().addUser(fan[0], fan[0] + "@example.com", "pw"));
            user.put("name", fan[0]);
            user.put("isFollowed", Boolean.valueOf(fan[1]));
            Map<String, Object> message = new HashMap<>();
            message.put("type", "fan");
            message.put("user", user);
            message.put("userId", me);
            backend.data().seed("message", message);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLikesListActivity.class);
        intent.putExtra("userid", me);
        intent.putExtra("type", "fan");
        intent.putExtra("isnew", true);
        UserLikesListActivity activity = Robolectric.buildActivity(UserLikesListActivity.class, intent).setup().get();
        android.view.View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Bob", "Cal");

        // Bob is followed, so tapping his add_lin opens the unfollow dialog, which is then
        // cancelled through tv_cancle.
        OnScreen.tap(OnScreen.inRowOf(screen, "Bob", R.id.add_lin));
        OnScreen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle));
        OnScreen.tap(OnScreen.inRowOf(screen, "Cal", R.id.add_lin));
        // Polls for up to 5 seconds until Cal's follow button reads 已关注.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && !"已关注".equals(String.valueOf(OnScreen.<android.widget.TextView>inRowOf(screen, "Cal", R.id.follow_bt).getText())); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("已关注", String.valueOf(OnScreen.<android.widget.TextView>inRowOf(screen, "Cal", R.id.follow_bt).getText()));
        // Bob must still read 已关注 once Cal's follow has finished, so the cancelled unfollow left
        // his row alone.
        assertEquals("已关注", String.valueOf(OnScreen.<android.widget.TextView>inRowOf(screen, "Bob", R.id.follow_bt).getText()));
    }

    /** New fans: a follow of Cal fails (no network), then Bob is unfollowed: Cal is not shown as followed. */
    @Test
    public void aFailedFollowIsNotTakenForDoneByTheNextUnfollow() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        for (String fan : new String[] {"Bob", "Cal"}) {
            backend.data().seed("message", JSON.parseObject("{\"type\":\"fan\",\"userId\":\"" + me + "\",\"user\":{\"id\":\""
                    + backend.data().addUser(fan, fan + "@example.com", "pw") + "\",\"name\":\"" + fan + "\",\"isFollowed\":" + fan.equals("Bob") + "}}"));
        }
        UserLikesListActivity activity = Robolectric.buildActivity(UserLikesListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserLikesListActivity.class).putExtra("userid", me).putExtra("type", "fan").putExtra("isnew", true)).setup().get();
        android.view.View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Bob", "Cal");
        // The port is kept so the server can restart at the same address the app calls.
        int port = backend.port();
        // With the server stopped, Cal's follow request cannot succeed.
        backend.server().stop();
        OnScreen.tap(OnScreen.inRowOf(screen, "Cal", R.id.add_lin));
        // 20 rounds of 50 ms, about one second, while running main-looper tasks.
        for (int i = 0; i < 20; i++) { // the failure comes back
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is back before Bob's unfollow, so only Cal's follow fails.
        backend.server().start(port);
        OnScreen.tap(OnScreen.inRowOf(screen, "Bob", R.id.add_lin));
        // tv_confirm goes through with Bob's unfollow, unlike the cancel in the previous test.
        OnScreen.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // Waits until no 已关注 remains anywhere on screen: Bob's has gone, and Cal's must never have
        // appeared.
        OnScreen.waitGone(screen, "已关注");
        assertEquals("关注", String.valueOf(OnScreen.<android.widget.TextView>inRowOf(screen, "Cal", R.id.follow_bt).getText()));
    }

    /** New fans: following a fan whose account is gone is refused by the server, and the row stays unfollowed. */
    @Test
    public void aRefusedFollowLeavesTheRowUnfollowed() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        // Bob is a real account created by addUser.
        backend.data().seed("message", JSON.parseObject("{\"type\":\"fan\",\"userId\":\"" + me + "\",\"user\":{\"id\":\""
                + backend.data().addUser("Bob", "bob@example.com", "pw") + "\",\"name\":\"Bob\"}}"));
        // Dee's id "404" is written in by hand with no addUser call, so no account exists for it.
        backend.data().seed("message", JSON.parseObject("{\"type\":\"fan\",\"userId\":\"" + me + "\",\"user\":{\"id\":\"404\",\"name\":\"Dee\"}}"));
        UserLikesListActivity activity = Robolectric.buildActivity(UserLikesListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserLikesListActivity.class).putExtra("userid", me).putExtra("type", "fan").putExtra("isnew", true)).setup().get();
        android.view.View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Bob", "Dee");
        OnScreen.tap(OnScreen.inRowOf(screen, "Dee", R.id.add_lin));
        // 40 rounds of 50 ms, about two seconds, while running main-looper tasks.
        for (int i = 0; i < 40; i++) { // the refusal comes back
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Dee's row must still read 关注 after the server's refusal.
        assertEquals("关注", String.valueOf(OnScreen.<android.widget.TextView>inRowOf(screen, "Dee", R.id.follow_bt).getText()));
    }
}
