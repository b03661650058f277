package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The 抢好货 tab of MainActivity: its list gets the room under the search bar and shows its rows. */
@RunWith(RobolectricTestRunner.class)
public class SingleProductHomeTabTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theTabsListGetsTheRoomUnderTheSearchBar() throws Exception {
        backend.data().load("{\"sp\": [{\"spId\": \"s1\", \"displayTitle\": \"Running shoes\", \"spTagIds\": \"12\"},"
                + " {\"spId\": \"s2\", \"displayTitle\": \"Coffee grinder\", \"spTagIds\": \"30\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.item_layout2).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SingleProductHomeFragment && f.isVisible()).findFirst().get();

        View root = activity.getWindow().getDecorView();
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        OnScreen.waitFor(list, "推荐好货");
        // The search bar, the category row and the list share the page; the list gets the rest.
        assertTrue("list height " + list.getHeight(), list.getHeight() > root.getHeight() / 2);
        OnScreen.waitFor(page.requireView(), "搜索你想要的商品");
    }

    /** With the stand-in stopped the tab leaves its loading for 重试, which lists the products once the server answers again. */
    @Test
    public void aFailedLoadOffersARetryThatLists() throws Exception {
        backend.data().load("{\"sp\": [{\"spId\": \"s1\", \"displayTitle\": \"Running shoes\"}, {\"spId\": \"s2\", \"displayTitle\": \"Coffee grinder\"}]}");
        stub.backend.BackendServer server = backend.server(); // the stand-in, stopped and started again on its port
        int port = Integer.parseInt(backend.url().replaceAll(".*:", ""));
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.item_layout2).performClick();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "重试");
        OnScreen.waitGone(root, "加载中");
        server.start(port);
        OnScreen.click(root, "重试");
        OnScreen.waitFor(root, "Running shoes");
    }
}
