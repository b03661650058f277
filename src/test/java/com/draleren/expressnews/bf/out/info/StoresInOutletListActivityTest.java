/*
 * Robolectric test that hands StoresInOutletListActivity two stores in the "cache" extra and
 * checks that its list shows them in the order given. The activity goes through its full setup,
 * the main looper is drained, and then the adapter is read directly. The same names are also
 * looked for on screen through OnScreen, so the test checks both the data and what is drawn.
 */
package com.draleren.expressnews.bf.out.info;

import static org.junit.Assert.assertEquals;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStoreSimple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoresInOutletListActivityTest {

    @Test
    public void listsTheStoresItWasHanded() throws Exception {
        ArrayList<BFStoreSimple> stores = new ArrayList<>();
        for (String name : new String[]{"Nike", "Coach"}) {
            BFStoreSimple store = new BFStoreSimple();
            store.name = name;
            stores.add(store);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoresInOutletListActivity.class)
                .putExtra("cache", stores);
        StoresInOutletListActivity activity = Robolectric.buildActivity(StoresInOutletListActivity.class, intent).setup().get();
        // Idling the main looper runs whatever was posted during setup, so the adapter is complete
        // before its count is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.outlet_stores_list);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so the first row's name is read
        // straight from the adapter.
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.bf_store_name);
        assertEquals("Nike", first.getText().toString());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Nike");
        // "Coach" is the second row, so it is reached with scrollTo rather than waitFor, in case
        // it lies below the visible area.
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Coach");
    }
}
