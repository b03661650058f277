/*
 * Robolectric tests of the business services list, which is handed its services as a list of
 * AggInfoResult in the "data" extra. The tests check that the given services are listed under
 * their heading, that back closes the screen, and that the screen finishes at once when the list
 * is empty.
 */
package com.draleren.expressnews.local.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.AggInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class BusinessServiceListActivityTest {

    /**
     * Puts the list into the intent as its "data" extra and runs the activity through setup.
     */
    private static BusinessServiceListActivity start(ArrayList<AggInfoResult> services) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessServiceListActivity.class);
        intent.putExtra("data", services);
        return Robolectric.buildActivity(BusinessServiceListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheServicesGivenAndBackCloses() throws Exception {
        ArrayList<AggInfoResult> services = new ArrayList<>();
        for (String name : new String[]{"Wifi", "Parking"}) {
            AggInfoResult service = new AggInfoResult();
            service.tagName = name;
            services.add(service);
        }
        BusinessServiceListActivity activity = start(services);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter holds exactly one row per service given.
        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "商家服务", "Wifi", "Parking");
        assertFalse(activity.isFinishing());

        // The title bar's back view is clicked directly; the screen is expected to finish.
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesAtOnceWithoutServices() {
        // An empty list makes the screen finish during setup.
        assertTrue(start(new ArrayList<>()).isFinishing());
    }
}
