package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The product-tag picker lists the user's recent products under its header. */
@RunWith(RobolectricTestRunner.class)
public class SearchTipOfSpFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheRecentProducts() throws Exception {
        for (String title : new String[]{"Desk fan", "Ice tray"}) {
            Map<String, Object> sp = new HashMap<>();
            sp.put("spId", title.replace(' ', '-'));
            sp.put("titleEn", title);
            backend.data().seed("ugc/recent/product/list", sp);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchTipOfSpFragment fragment = new SearchTipOfSpFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        int header = list.getAdapter().getItemCount();
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == header; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(header + 2, list.getAdapter().getItemCount());
    }
}
