/*
 * Robolectric test that the city list, started in mode 2, shows the opened cities and just two of
 * the three upcoming ones, and that picking a city hands it back to the caller. Cities are seeded
 * into the stub backend through the city helper. The test polls the list's data-row count, leaving
 * out headers and footers, until it reaches four or 15 seconds pass. It then scrolls the upcoming
 * names into view and clicks the second opened city's row.
 */
package com.draleren.expressnews.local.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalChangeFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Each seeded city has the same name in both languages, so the name checks hold whichever
     * language the screen shows.
     */
    private void city(String id, String name, String status) {
        Map<String, Object> city = new HashMap<>();
        city.put("id", id);
        city.put("name", name);
        city.put("nameEn", name);
        city.put("status", status);
        backend.data().seed("city", city);
    }

    @Test
    public void listsTheOpenedAndTwoUpcomingCitiesAndHandsThePickedOneBack() throws Exception {
        city("1", "Sydney", "opened");
        city("2", "Melbourne", "opened");
        // Upcoming cities use their name as id. Three are seeded, but only two are expected among
        // the four rows.
        for (String name : new String[] {"Perth", "Hobart", "Darwin"}) {
            city(name, name, "upcoming");
        }
        // As a screen that wants a city back starts it (mode 2)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalChangeActivity.class).putExtra("select_city", 2);
        LocalChangeActivity activity = Robolectric.buildActivity(LocalChangeActivity.class, intent).setup().get();
        LocalChangeFragment fragment = (LocalChangeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ListView list = fragment.requireView().<com.mb.library.ui.widget.PullToRefreshListView>findViewById(R.id.pull_refresh_list).getRefreshableView();
        long end = System.currentTimeMillis() + 15000;
        // Four data rows are the two opened cities plus two upcoming ones.
        while (rows(list) < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, rows(list));
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Melbourne");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Perth");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Hobart");
        // Adapter positions count header views, so the first data row sits at the header count.
        // first + 1 is Melbourne, the second opened city after Sydney.
        int first = list.getHeaderViewsCount();
        // getView builds a fresh row for that position instead of reading an attached child, so it
        // works whatever is on screen.
        View row = list.getAdapter().getView(first + 1, null, list);
        assertEquals("Melbourne", ((TextView) row.findViewById(R.id.city_change_name)).getText().toString());

        // This runs the list's item click listener synchronously with that row and position, and
        // passes 0 as the id.
        list.performItemClick(row, first + 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the picked CityInfo as the serializable "city" extra, and its id must
        // be Melbourne's seeded "2".
        assertEquals("2", ((CityInfo) shadowOf(activity).getResultIntent().getSerializableExtra("city")).getId());
    }

    /**
     * Counts data rows only. An adapter count of six with one header and one footer gives four,
     * and a missing adapter gives zero.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
