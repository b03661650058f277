/*
 * Seeds two posts and one guide, all marked recommend, then walks the three pager pages of
 * GuidePostListTabActivity, checking each page's fragment type, its row count and that every
 * expected title can be scrolled into view. rows polls a page's RecyclerView until the
 * asynchronous load fills it, so it is called only after the page has been selected and its view
 * created.
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The three pages of the essence list: all, posts only, guides only. */
@RunWith(RobolectricTestRunner.class)
public class GuidePostListTabFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Polls at most 150 times at 100 ms, about 15 seconds, idling the main looper each round so
     * results posted back to it are delivered; it returns the count as it stands, even zero, and
     * the caller's assertion reports the failure.
     */
    private static int rows(Fragment page) throws InterruptedException {
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return list.getAdapter().getItemCount();
    }

    @Test
    public void eachPageListsItsContent() throws Exception {
        String[][] content = {{"post", "Morning run"}, {"post", "Desk tour"}, {"guide", "Buying a kettle"}};
        for (String[] c : content) {
            Map<String, Object> item = new HashMap<>();
            item.put("title", c[1]);
            // Every seeded item carries recommend set to true, and all three are expected on the
            // first page.
            item.put("recommend", true);
            backend.data().seed(c[0], item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePostListTabActivity.class);
        GuidePostListTabActivity activity = Robolectric.buildActivity(GuidePostListTabActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page 0 shows all three items, page 1 the two posts and page 2 the single guide.
        int[] expected = {3, 2, 1};
        String[][] titles = {{"Morning run", "Desk tour", "Buying a kettle"}, {"Morning run", "Desk tour"}, {"Buying a kettle"}};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            ShadowLooper.idleMainLooper();
            // The page's fragment is taken from the pager adapter after selection and an idle, so
            // it already has a view for rows to read.
            Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
            assertEquals(GuidePostListTabFragment.class, fragment.getClass());
            assertEquals(expected[page], rows(fragment));
            for (String title : titles[page]) {
                // Scrolling up 1000 first returns to the top, so each title is searched from the
                // list's start whatever the previous search left.
                OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
                OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, title);
            }
        }
    }
}
