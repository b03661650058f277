package com.draleren.expressnews.pribenex.measure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MeasureCollectionListFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The collection screen's tab lists the collection's reports. */
    @Test
    public void tabListsTheReportsOfTheCollection() throws Exception {
        backend.data().load("{\"collection\": [{\"collectionResId\": \"s1\", \"collectionType\": \"reports\","
                + " \"collectionName\": \"Winter gear\", \"tabs\": [{\"id\": \"t1\", \"name\": \"All\", \"filterIds\": []}]}],"
                + " \"post\": [{\"id\": \"p1\", \"title\": \"Down jacket report\", \"contentType\": \"post\", \"collectionResId\": \"s1\", \"collectionType\": \"reports\"},"
                + " {\"id\": \"p2\", \"title\": \"Snow boots report\", \"contentType\": \"post\", \"collectionResId\": \"s1\", \"collectionType\": \"reports\"},"
                + " {\"id\": \"p3\", \"title\": \"Another collection\", \"contentType\": \"post\", \"collectionResId\": \"s2\", \"collectionType\": \"reports\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureCollectionDetailActivity.class)
                .putExtra("id", "t1").putExtra("storeId", "s1").putExtra("collectionType", "reports");
        ActivityController<MeasureCollectionDetailActivity> controller =
                Robolectric.buildActivity(MeasureCollectionDetailActivity.class, intent).setup();

        RecyclerView list = null;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof MeasureCollectionListFragment && f.getView() != null) {
                    list = f.requireView().findViewById(R.id.recycler_view);
                }
            }
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2) {
                break;
            }
            Thread.sleep(50);
        }

        assertEquals(2, list.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }
}
