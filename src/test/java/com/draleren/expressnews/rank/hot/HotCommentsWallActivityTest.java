/*
 * Checks the hot comments wall. The first test seeds one comment row and a deal, then has two
 * users comment on the deal through the backend's comment/add command. It opens the wall by deep
 * link and checks the title, three rows, the deal's comment count of 2, and that the seeded
 * comment can be scrolled to. The second test seeds two comments with embedded deal info. It
 * checks the first row's labels, its hidden picture slots and an empty scan report, and that
 * tapping the deal starts a screen with that dealId.
 */
package com.draleren.expressnews.rank.hot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class HotCommentsWallActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheWallUnderItsTitle() throws Exception {
        Map<String, Object> comment = new HashMap<>();
        comment.put("id", "5");
        comment.put("resType", "deal");
        comment.put("dealId", "d5");
        comment.put("msg", "Worth every cent");
        comment.put("time", "1700000000");
        backend.data().seed("comment", comment);
        // seed returns the new deal's id, which is used as the resId of the comments added below.
        String kettle = backend.data().seed("deal", Map.of("title", "Kettle half price"));
        for (String[] said : new String[][] {{"ann", "Great kettle"}, {"bob", "Boils fast"}}) { // as the deal's comment pane sends them
            backend.data().addUser(said[0], said[0] + "@example.com", "pw");
            // The comment/add request carries the user's token from OnScreen.token. It is answered
            // by the backend data directly, not over HTTP, so both comments exist before the wall
            // loads.
            backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"comment/add\",\"token\":\"" + OnScreen.token(backend.data(), said[0])
                    + "\",\"commandInfo\":{\"type\":\"deal\",\"resId\":\"" + kettle + "\",\"msg\":\"" + said[1] + "\"}}"), new HashMap<>(), "");
        }
        HotCommentsWallActivity activity = OnScreen.linked("belvonor://hotcomments/show", HotCommentsWallActivity.class);

        assertEquals(activity.getString(R.string.str_hot_best_comments_wall),
                ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds until three rows exist: the seeded comment plus the two added
        // ones.
        while (list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(3, list.getAdapter().getItemCount());
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Great kettle", "Kettle half price");
        // Reads the comment count in the row holding "Great kettle". It is 2 because both added
        // comments are on that deal.
        assertEquals("2", OnScreen.<TextView>inRowOf(root, "Great kettle", R.id.tv_comment_num).getText().toString()); // its deal's two comments
        OnScreen.scrollTo(root, 0, 100, "Worth every cent");
    }

    /** A comment's row: no picture slots for a comment with no reply or pictures, and its deal (picture and title), share, comments and like
     *  show with a word or picture; a finger's tap on the deal opens it. */
    @Test
    public void aRowsDealAndActionsShowAndTheDealOpens() throws Exception {
        // addUser returns the user's id, which becomes each seeded comment's userId.
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        for (String[] c : new String[][] {{"5", "Kettle half price", "Worth every cent"}, {"6", "Toaster $20", "Bought two"}}) {
            // Each comment's dealId is "d" plus its first field, so "Bought two" belongs to "d6".
            // The embedded dealInfo sets nComment to "2".
            backend.data().seed("comment", Map.of("resType", "deal", "dealId", "d" + c[0], "msg", c[2], "userId", ann,
                    "time", "1700000000", "dealInfo", Map.of("dealId", "d" + c[0], "title", c[1], "nComment", "2")));
        }
        HotCommentsWallActivity activity = Robolectric.buildActivity(HotCommentsWallActivity.class).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Bought two", "Toaster $20", "分享", "点赞");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The tap below expects "d6", so the first row is the comment seeded last.
        android.view.View row = list.getChildAt(0);
        org.junit.Assert.assertFalse(row.findViewById(R.id.layout_reply_pics_layout).isShown());
        // The scan report's string form must be "[]", an empty list.
        org.junit.Assert.assertEquals("[]", com.draleren.expressnews.Scan.report(activity).toString());
        OnScreen.tap(row.findViewById(R.id.layout_deal_info));
        assertEquals("d6", shadowOf(activity).getNextStartedActivity().getStringExtra("dealId"));
    }
}
