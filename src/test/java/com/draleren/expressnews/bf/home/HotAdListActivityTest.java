package com.draleren.expressnews.bf.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.draleren.expressnews.bf.store.info.BFStoreDetailActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class HotAdListActivityTest {

    private static BFStore store(String id, String name, String flyers, String comingSoon) {
        BFStore s = new BFStore();
        s.id = id;
        s.storeName = name;
        s.flyerCount = flyers;
        s.comingSoon = comingSoon;
        return s;
    }

    @Test
    public void showsTheHotStoresItWasGivenAndATapOpensTheStore() {
        ArrayList<BFStore> stores = new ArrayList<>();
        stores.add(store("1", "Target", "3", "false"));
        stores.add(store("2", "Kohl's", "", "true"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotAdListActivity.class);
        intent.putExtra("cache", stores);
        HotAdListActivity activity = Robolectric.buildActivity(HotAdListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        GridView grid = activity.findViewById(R.id.hot_ad_list);
        assertEquals(2, grid.getAdapter().getCount());
        TextView info = grid.getAdapter().getView(0, null, grid).findViewById(R.id.info_text);
        assertEquals("3 flyers", info.getText().toString());

        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BFStoreDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", ((BFStore) opened.getSerializableExtra("cache")).id);
    }
}
