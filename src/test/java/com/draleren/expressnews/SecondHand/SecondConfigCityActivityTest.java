/*
 * Opens the city picker for the car forum and checks that its source list shows at least five rows
 * once the main looper has drained. The stub backend rule is not used here.
 */
package com.draleren.expressnews.SecondHand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SecondConfigCityActivityTest {

    @Test
    public void listsTheCitiesOfTheCarForum() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondConfigCityActivity.class);
        // The fid extra selects the forum whose cities are listed.
        intent.putExtra("fid", ForumId.ForumId_Car);
        SecondConfigCityActivity activity = Robolectric.buildActivity(SecondConfigCityActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.source_list);
        // Unwrapping a HeaderViewListAdapter keeps header and footer rows out of the count.
        android.widget.ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        // The test asserts a lower bound rather than an exact count, so cities can be added
        // without breaking it.
        assertEquals(true, rows.getCount() >= 5);
    }
}
