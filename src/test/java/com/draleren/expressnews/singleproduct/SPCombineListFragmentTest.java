/*
 * Checks the fragment's list of one category's products against a stub backend. Four products are
 * loaded, three with tag 12 and one with tag 30, and the fragment is added to a bare
 * FragmentActivity for tag 12. The test waits for the first product and the end-of-list text, then
 * scrolls to the last tagged product. It then keeps scrolling while the list can still move,
 * counting how often the first product comes back into view and checking that the product with the
 * other tag never shows.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendRule;

/** A category's page of single products (no screen of the build hosts it: hosted as its newInstance implies). */
@RunWith(RobolectricTestRunner.class)
public class SPCombineListFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheHotProductsOfTheCategory() throws Exception {
        // The taginfo record supplies the title Shoes, which the fragment is opened with. Products
        // s1, s3 and s4 share tag 12, and s2 has tag 30.
        backend.data().load("{\"taginfo\": [{\"type\": \"category\", \"title\": \"Shoes\"}],"
                + " \"sp\": [{\"spId\": \"s1\", \"displayTitle\": \"Running shoes\", \"spTagIds\": \"12\"},"
                + " {\"spId\": \"s3\", \"displayTitle\": \"Trail boots\", \"spTagIds\": \"12\"},"
                + " {\"spId\": \"s4\", \"displayTitle\": \"Wool socks\", \"spTagIds\": \"12\"},"
                + " {\"spId\": \"s2\", \"displayTitle\": \"Coffee grinder\", \"spTagIds\": \"30\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SPCombineListFragment.newInstance("12", "Shoes", "category", false, 0)).commitNow();
        View root = host.getWindow().getDecorView();

        // the first page is short: no more to load, and down to its end the list holds each product once
        OnScreen.waitFor(root, "Running shoes", "没有更多了");
        OnScreen.scrollTo(root, 0, 100, "Wool socks");
        int seen = 0;
        // Each pass scrolls 100 pixels down while the list can still scroll, and the loop stops
        // early once the first product has come back twice. The flag was holds whether the first
        // product showed on the previous pass; it starts true because the product showed before
        // the loop.
        for (boolean was = true, now; seen < 2 && ((RecyclerView) root.findViewById(R.id.recycler_view)).canScrollVertically(1); was = now) {
            OnScreen.scroll(root, 0, 100);
            now = OnScreen.shows(root, "Running shoes");
            // Counts only a change from hidden to shown, so a product that stays in view is not
            // counted again while it stays. A first page repeated further down would raise the
            // count above zero.
            seen += now && !was ? 1 : 0;
            assertFalse(OnScreen.shows(root, "Coffee grinder"));
        }
        assertEquals(0, seen);
        host.finish();
    }
}
