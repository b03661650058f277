/*
 * Seeds two brands into the stub backend's "brand" collection and hosts the brand tag-search
 * fragment, created with empty text, through commitNow so its view is ready. The first test waits
 * for the list to change from its starting count and checks the exact number of added rows and
 * both names. The second waits for the hot brands, searches a keyword matching no brand and waits
 * for it to show. It then clears the search and waits for the brands to return and the keyword to
 * disappear.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

/** The brand page of the tag search lists the hot brands while nothing is typed. */
@RunWith(RobolectricTestRunner.class)
public class SearchTipOfBrandFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheHotBrands() throws Exception {
        for (String name : new String[]{"Acme", "Bolt"}) {
            Map<String, Object> brand = new HashMap<>();
            // An int plus a char yields an int, so the ids are numbers: "Acme" gives 4 + 'A' (65)
            // = 69 and "Bolt" gives 4 + 'B' (66) = 70, keeping them distinct.
            brand.put("id", name.length() + name.charAt(0));
            brand.put("name", name);
            backend.data().seed("brand", brand);
        }
        com.mb.library.ui.activity.BaseSimpleAppCompatAct host = Robolectric.buildActivity(com.mb.library.ui.activity.BaseSimpleAppCompatAct.class).setup().get();
        SearchTipOfBrandFragment fragment = SearchTipOfBrandFragment.Companion.newInstance("page_type_img", "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Count before any brand loads; the assertion below is relative to it.
        int before = list.getAdapter().getItemCount();
        // Waits up to 150 × 100 ms, about fifteen seconds, but ends at the first change in count.
        // The exact check below therefore needs the title row and both brands to arrive in one
        // update.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == before; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Exact equality, so a duplicated or missing row fails here, unlike the at-least check of
        // the address page.
        assertEquals(before + 3, list.getAdapter().getItemCount()); // the hot brands' title row and the two brands
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Acme");
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Bolt");
    }

    /** A keyword no brand has is offered as a tag of its own; with the keyword cleared, the hot brands show without it. */
    @Test
    public void aClearedKeywordTakesItsOwnTagAway() throws Exception {
        for (String name : new String[]{"Acme", "Bolt"}) {
            Map<String, Object> brand = new HashMap<>();
            // Same numeric ids as the first test, 69 and 70.
            brand.put("id", name.length() + name.charAt(0));
            brand.put("name", name);
            backend.data().seed("brand", brand);
        }
        com.mb.library.ui.activity.BaseSimpleAppCompatAct host = Robolectric.buildActivity(com.mb.library.ui.activity.BaseSimpleAppCompatAct.class).setup().get();
        SearchTipOfBrandFragment fragment = SearchTipOfBrandFragment.Companion.newInstance("page_type_img", "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        android.view.View screen = host.getWindow().getDecorView();
        // Waiting for a brand first ensures the hot list has loaded, so the later wait for Acme
        // proves the list came back after the clear.
        OnScreen.waitFor(screen, "Acme");

        fragment.search("Zebra lamp"); // as PribeNexSearchTipActivity passes the typed text on
        OnScreen.waitFor(screen, "Zebra lamp");
        // An empty search stands for the cleared keyword.
        fragment.search("");
        OnScreen.waitFor(screen, "Acme");
        // Waits for the keyword's own tag to leave, not just for the brands to appear alongside
        // it.
        OnScreen.waitGone(screen, "Zebra lamp");
    }
}
