/*
 * Hosts an SPHotListFragment for one category in a bare FragmentActivity and checks its list
 * against products and categories loaded into the BackendRule backend. Each test loads the data
 * first, adds the fragment, waits on the screen through OnScreen, and finishes the host at the
 * end.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendRule;

/** A category page of the hot-products ranking (SPHotListFragment hosts one per category). */
@RunWith(RobolectricTestRunner.class)
public class SingleProductListFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheProductsOfItsCategory() throws Exception {
        // The two products carry different tag ids, 12 and 30, so a page for one category should
        // show exactly one of them.
        backend.data().load("{\"sp\": [{\"spId\": \"s1\", \"displayTitle\": \"Running shoes\", \"spTagIds\": \"12\"},"
                + " {\"spId\": \"s2\", \"displayTitle\": \"Coffee grinder\", \"spTagIds\": \"30\"}]}");
        backend.data().load("{\"category\": [{\"id\": \"12\", \"name\": \"Shoes\"}, {\"id\": \"30\", \"name\": \"Kitchen\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The id "12" matches the tag of Running shoes but not the "30" of Coffee grinder.
        SPHotListFragment hot = SPHotListFragment.newInstance("12", "Shoes");
        // commitNow attaches the fragment at once, so its view is in the window before the waits
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        View root = host.getWindow().getDecorView();
        OnScreen.waitFor(root, "Running shoes");
        // This runs only after Running shoes has appeared, so the list has loaded and a missing
        // Coffee grinder means it was filtered out, not that it is still loading.
        assertFalse(OnScreen.shows(root, "Coffee grinder"));
        host.finish();
    }

    /** A category with a single product, one with a discount: its card shows the discount line. */
    @Test
    public void aLoneProductShowsItsDiscount() throws Exception {
        // The discount text "8折" given here is the text the wait below looks for on the card.
        backend.data().load("{\"sp\": [{\"spId\": \"s1\", \"displayTitle\": \"Running shoes\", \"spTagIds\": \"12\", \"discountDescCn\": \"8折\"}]}");
        backend.data().load("{\"category\": [{\"id\": \"12\", \"name\": \"Shoes\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SPHotListFragment hot = SPHotListFragment.newInstance("12", "Shoes");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        OnScreen.waitFor(host.getWindow().getDecorView(), "Running shoes", "8折");
        host.finish();
    }
}
