/*
 * Tests RankAct in two ways. Started directly with a category list, index and time, its rank
 * fragment must receive them. Reached from RankHomeAct's see-all entry against seeded rank
 * categories and deals, its tabs, like-based order and row taps are checked. The second test signs
 * a user in through the stub backend's answer method and likes one deal, so that deal outranks the
 * other in its category. The helpers find and top locate shown text views by exact text and report
 * a view's top on screen for order checks.
 */
package com.draleren.expressnews.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import androidx.fragment.app.Fragment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RankActTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheRankingOfTheCategoriesItWasGiven() {
        ArrayList<RankHomeItem> categories = new ArrayList<>();
        RankHomeItem all = new RankHomeItem();
        all.categoryName = "全部";
        all.categoryId = "New";
        categories.add(all);
        RankHomeItem beauty = new RankHomeItem();
        beauty.categoryName = "美妆";
        beauty.categoryId = "beauty";
        categories.add(beauty);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankAct.class);
        // The list goes in as a Serializable ArrayList under data. index 1 selects beauty, the
        // second entry.
        intent.putExtra("data", categories);
        intent.putExtra("index", 1);
        intent.putExtra("time", "24h");

        RankAct activity = Robolectric.buildActivity(RankAct.class, intent).setup().get();

        // RankAct adds its fragment under the tag rank, which must receive the whole list and
        // index 1.
        Fragment rank = activity.getSupportFragmentManager().findFragmentByTag("rank");
        assertTrue(rank instanceof RankFragment);
        assertEquals(categories.size(), ((RankFragment) rank).mDatas.size());
        assertEquals(1, ((RankFragment) rank).mDefaultIndex);
    }

    @Test
    public void seeAllRanksTheCategorysDealsMostLikedFirst() throws Exception {
        // Each rank record's categoryId matches the category given to the deals below, which links
        // a tab to its deals.
        for (String[] c : new String[][]{{"beauty", "Beauty"}, {"electronics", "Electronics"}}) {
            Map<String, Object> rank = new HashMap<>();
            rank.put("categoryId", c[0]);
            rank.put("categoryName", c[1]);
            rank.put("categoryPath", c[0]);
            backend.data().seed("rank", rank);
        }
        String liked = null;
        String faceCream = null;
        for (String[] d : new String[][]{{"Lipstick 2 for 1", "beauty"}, {"Face cream 30% off", "beauty"}, {"TV deal", "electronics"}}) {
            Map<String, Object> deal = new HashMap<>();
            deal.put("title", d[0]);
            deal.put("category", java.util.Collections.singletonList(d[1]));
            String id = backend.data().seed("deal", deal);
            // liked keeps the first seeded id, the lipstick deal, and faceCream keeps the id of
            // the deal whose title starts with Face.
            liked = liked == null ? id : liked;
            faceCream = d[0].startsWith("Face") ? id : faceCream;
        }
        backend.data().addUser("ann", "ann@example.com", "pw");
        // Logging in through the stub's answer method yields a token, which the likeDeals command
        // then uses to give the lipstick deal one like.
        String token = backend.data().answer(JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":"
                + "{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"), new HashMap<>(), "").getJSONObject("responseData").getString("token");
        backend.data().answer(JSON.parseObject("{\"command\":\"deal/deal/likeDeals\",\"token\":\"" + token
                + "\",\"commandInfo\":{\"dealId\":\"" + liked + "\"}}"), new HashMap<>(), "");

        RankHomeAct home = Robolectric.buildActivity(RankHomeAct.class).setup().get();
        // Waits up to 100 rounds of 50 ms for the home content to fill. Children 0 and 1 are the
        // two categories, so child 2 is the see-all entry.
        for (int i = 0; i < 100 && home.mContentView.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        home.mContentView.getChildAt(2).performClick(); // 查看全部, after the two categories
        RankAct activity = Robolectric.buildActivity(RankAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        // At the phone's size: the header over a tab for each category; Beauty's tab shows its rows, most liked first.
        OnScreen.waitFor(root, "排行榜", "Beauty", "Electronics");
        OnScreen.click(root, "Beauty");
        OnScreen.waitFor(root, "Lipstick 2 for 1", "Face cream 30% off");
        assertTrue(activity.findViewById(R.id.menu_btn).getGlobalVisibleRect(new Rect()));
        // A smaller screen top means listed higher, so the one like must put the lipstick deal
        // above the face cream deal.
        assertTrue(top(root, "Lipstick 2 for 1") < top(root, "Face cream 30% off"));
        assertTrue(!OnScreen.shows(root, "TV deal"));
        // A finger's tap on a row's title opens its deal.
        Rect r = new Rect();
        // The tap is sent as real down and up events 50 ms apart at the title's centre, so it goes
        // through the row's touch handling. A second of looper time then lets the click run.
        find(root, "Face cream 30% off").getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(faceCream, shadowOf(activity).getNextStartedActivity().getStringExtra("dealId"));
        // The other category's tab shows its deals.
        OnScreen.click(root, "Electronics");
        OnScreen.waitFor(root, "TV deal");
        assertTrue(!OnScreen.shows(root, "Lipstick 2 for 1"));
    }

    /**
     * Returns the y of the view's top-left corner on screen. If no shown view has the text, find
     * returns null and this throws a NullPointerException.
     */
    private static int top(View root, String text) {
        int[] at = new int[2];
        find(root, text).getLocationOnScreen(at);
        return at[1];
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals the given string
     * exactly, or null. A view hidden itself or through an ancestor is never returned.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
