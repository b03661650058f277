/*
 * Passes one BFStore in the cache extra, as BfHomeActivity's see-all control does, and checks that
 * HotAdListActivity's grid shows one cell whose text gives the flyer count.
 */
package com.draleren.expressnews.bf.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class HotAdListActivityTest {

    @Test
    public void showsEachStoreWithItsFlyerCount() {
        ArrayList<BFStore> stores = new ArrayList<>();
        BFStore store = new BFStore();
        store.imageUrl = "http://127.0.0.1:1/flyer.jpg";
        store.flyerCount = "3";
        stores.add(store);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotAdListActivity.class);
        intent.putExtra("cache", stores);
        HotAdListActivity activity = Robolectric.buildActivity(HotAdListActivity.class, intent).setup().get();
        // Advances the main looper by 200 ms so that work posted during setup runs before the grid
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        GridView grid = activity.findViewById(R.id.hot_ad_list);
        // The cell is made straight from the adapter with no convert view, not read from the
        // laid-out grid.
        TextView title = grid.getAdapter().getView(0, null, grid).findViewById(R.id.info_text);
        assertEquals(1, grid.getAdapter().getCount());
        // A flyerCount of 3 must become the label 3张海报.
        assertEquals("3张海报", title.getText().toString()); // the app's default language is Chinese
    }
}
