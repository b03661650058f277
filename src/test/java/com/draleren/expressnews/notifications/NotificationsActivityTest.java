/*
 * Robolectric tests of NotificationsActivity against the stub backend from BackendRule. Each test
 * adds a user, logs in through the stub and saves the returned token. It then seeds comment
 * messages for that user and starts the activity. It polls the main looper until the ListView's
 * wrapped adapter has rows. The first test checks one row's nickname and text, both in a bound
 * view and on screen; the second seeds ten messages and checks the row count and both footers.
 */
package com.draleren.expressnews.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
public class NotificationsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheCommentsOnTheUsersPosts() throws Exception {
        // The record nests a user map and a comment map. publishedTime is in seconds, so
        // currentTimeMillis is divided by 1000: 1700000000123 becomes 1700000000.
        Map<String, Object> user = new HashMap<>();
        user.put("id", "7");
        user.put("name", "Ann");
        Map<String, Object> comment = new HashMap<>();
        comment.put("message", "Nice find");
        comment.put("publishedTime", System.currentTimeMillis() / 1000);
        Map<String, Object> message = new HashMap<>();
        message.put("type", "comment");
        message.put("user", user);
        message.put("comment", comment);
        // addUser returns the new user's id, which is later stored as the message's userId so the
        // record belongs to the logged-in user.
        String uid = backend.data().addUser("ann", "ann@example.com", "pw");
        // The login command is answered directly by the stub's answer method with empty extra
        // arguments, not over the network. The token in responseData is saved through
        // ServiceInfoCfgEngine, and this has to happen before the activity starts and makes its
        // requests.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        message.put("userId", uid);
        backend.data().seed("message", message);

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.pull_refresh_notification_list);
        // The list loads asynchronously. Each round sleeps 50 ms and drains the main looper until
        // the adapter inside the HeaderViewListAdapter has rows. After 5 seconds it stops waiting
        // and leaves the assertions to report the failure.
        long end = System.currentTimeMillis() + 5000;
        while (((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.widget.Adapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        // getView with a null convertView builds a fresh row, so these checks read what the
        // adapter binds, independent of what the list has laid out.
        View row = rows.getView(0, null, list);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.item_nickname)).getText().toString());
        assertEquals("Nice find", ((TextView) row.findViewById(R.id.item_content)).getText().toString());
        // OnScreen.waitFor and scrollTo then check the same texts in the activity's real window.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Ann");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Nice find");
    }

    @Test
    public void aFullPageOfMessagesShowsTheLoadMoreFooter() throws Exception {
        // The user is made first here so that each of the ten messages can carry its userId when
        // seeded.
        String uid = backend.data().addUser("ann", "ann@example.com", "pw");
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        // Ten messages, each with a numbered text ("Nice find 0" to "Nice find 9"); the test name
        // treats ten as a full page, the case that adds the load-more footer.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> user = new HashMap<>();
            user.put("id", "7");
            user.put("name", "Ann");
            Map<String, Object> comment = new HashMap<>();
            comment.put("message", "Nice find " + i);
            comment.put("publishedTime", System.currentTimeMillis() / 1000);
            Map<String, Object> message = new HashMap<>();
            message.put("type", "comment");
            message.put("user", user);
            message.put("comment", comment);
            message.put("userId", uid);
            backend.data().seed("message", message);
        }

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.pull_refresh_notification_list);
        long end = System.currentTimeMillis() + 5000;
        // Same polling as above: it stops as soon as any rows arrive, so the count below checks
        // that all ten came in one load.
        while (((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(10, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // the empty-state footer from setup, and the load-more one for the next page
        assertEquals(2, list.getFooterViewsCount());
    }
}
