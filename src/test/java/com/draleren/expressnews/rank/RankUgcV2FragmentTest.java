/*
 * Hosts one post-chart page for category "7" in RankUgcHomeFragmentTest's Host activity. The first
 * test checks that it lists only that category's two posts and can scroll to each one. The second
 * test checks that removing the page after a load leaves the activity with the same lifecycle
 * observer count it had before the page was added.
 */
package com.draleren.expressnews.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A page of the post chart (as RankUgcHomeFragment makes one per category): the category's ranked posts. */
@RunWith(RobolectricTestRunner.class)
public class RankUgcV2FragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheCategorysRankedPosts() throws Exception {
        // Two posts are in category "7" and one is in "12". The expected count of 2 therefore
        // shows the "12" post is left out.
        for (String[] p : new String[][]{{"Sofa picks", "7"}, {"Lamp ideas", "7"}, {"Lipstick", "12"}}) {
            Map<String, Object> post = new HashMap<>();
            post.put("title", p[0]);
            post.put("contentType", "post");
            post.put("type", "post");
            post.put("categoryId", p[1]);
            backend.data().seed("post", post);
        }
        RankUgcHomeFragmentTest.Host host = Robolectric.buildActivity(RankUgcHomeFragmentTest.Host.class).setup().get();
        RankUgcV2Fragment fragment = RankUgcV2Fragment.Companion.newInstance("post", "7", "家居", false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Up to 150 rounds of 100 ms. The adapter is null-checked because it may be set only after
        // the data arrives.
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Sofa picks");
        // Scrolls back the other way between the two searches, so the second title is looked for
        // from near the top of the list.
        OnScreen.scroll(host.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Lamp ideas");
        // Finishes the host, so the page's teardown runs within the test.
        host.finish();
    }

    /** A page taken off its screen leaves no observer of its loads on the screen (that would keep it and update its views). */
    @Test
    public void aRemovedPageLeavesNoObserverOnItsScreen() throws Exception {
        RankUgcHomeFragmentTest.Host host = Robolectric.buildActivity(RankUgcHomeFragmentTest.Host.class).setup().get();
        // Baseline taken before the page is added, so only observers added by the page or its
        // loads can change the count.
        int observers = ((LifecycleRegistry) host.getLifecycle()).getObserverCount();
        RankUgcV2Fragment fragment = RankUgcV2Fragment.Companion.newInstance("post", "7", "家居", false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Starts a load directly, so any observer a load registers exists before the page is
        // removed.
        fragment.loadData(); // as a pull does
        ShadowLooper.idleMainLooper();
        // commitNow removes the page synchronously, so the count can be compared right away.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(observers, ((LifecycleRegistry) host.getLifecycle()).getObserverCount());
    }

    /**
     * Joins the text of every TextView found depth-first, each followed by "|". Other leaf views
     * add nothing. For example, a layout holding TextViews "A" and "B" yields "A|B|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
