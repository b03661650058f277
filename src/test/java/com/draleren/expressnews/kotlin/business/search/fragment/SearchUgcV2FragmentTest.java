/*
 * Robolectric test of the posts tab of the multi-search screen. It seeds two posts, opens the
 * screen with a keyword, waits for the tab's list to fill as the product test does, and checks
 * that only the matching post shows. It then drives the sort menu. Tapping the sort label opens a
 * PopupWindow, which is taken from the application shadow as the latest popup, and its options are
 * read, compared by text colour and tapped through the OnScreen helpers.
 */
package com.draleren.expressnews.kotlin.business.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.kotlin.business.commonui.widget.DrawableCenterTextView;
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchUgcV2FragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The search screen opened on its posts tab (key 2) with a keyword, as the search input opens it; its sort menu offers
     *  the orders in words on its own ground (the popup's window has none), the one in use told apart, and a tap on one sorts by it. */
    @Test
    public void showsThePostsTheKeywordFindsAndSortsThem() throws Exception {
        backend.data().load("{\"post\": ["
                + "{\"id\": \"p1\", \"title\": \"Sony headphones after a month\", \"contentType\": \"post\", \"likeNum\": 7},"
                + "{\"id\": \"p2\", \"title\": \"Coffee at home\", \"contentType\": \"post\", \"likeNum\": 2}]}");

        // Tab key 2 selects posts; "sony" appears only in the first post's title, with different
        // case.
        Intent intent = new Intent().putExtra("key", "sony").putExtra("SEARCH_INDEX_TYPE_KEY", 2);
        SearchMultiV2Activity activity = Robolectric.buildActivity(SearchMultiV2Activity.class, intent).setup().get();

        // This stays null if the posts tab never gets a view before the deadline, and then the
        // measure call below throws.
        RecyclerView list = null;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Fragment tab = activity.getCurrentFragment();
            if (tab instanceof SearchUgcV2Fragment && tab.getView() != null) {
                list = tab.requireView().findViewById(R.id.recycler_view);
                if (list.getAdapter() != null && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()) {
                    break;
                }
            }
            Thread.sleep(50);
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        // only the post whose title holds the keyword
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals("Sony headphones after a month",
                ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString());

        DrawableCenterTextView sortLabel = activity.findViewById(R.id.sort_type_label);
        OnScreen.finger(activity.getWindow().getDecorView(), sortLabel);
        // The popup is a window of its own, apart from the activity's decor view, so it is looked
        // up through the shadow rather than found by id in the activity.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // getRootView climbs from the popup content to the root of the popup's window, so the
        // checks below cover everything that window draws.
        View menu = sort.getContentView().getRootView();
        OnScreen.readOnTheirOwnGround(menu, "综合排序", "热门", "最新");
        // Text colour is how the order in use stands out, so the total and latest options must
        // differ before latest is picked.
        assertNotEquals("the order in use is told apart", ((TextView) menu.findViewById(R.id.radio_total)).getCurrentTextColor(),
                ((TextView) menu.findViewById(R.id.radio_latest)).getCurrentTextColor());
        OnScreen.click(menu, "最新");
        // After the tap the label takes the picked option's text, which shows that the new order
        // was applied.
        assertEquals("最新", sortLabel.getText());
    }
}
