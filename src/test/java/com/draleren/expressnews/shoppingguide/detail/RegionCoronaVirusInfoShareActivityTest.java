/*
 * Robolectric tests of RegionCoronaVirusInfoShareActivity, which tables PandemicStats from the
 * corona_virus_info extra in a RecyclerView. The table has a header row, then the whole-country
 * total when one is set, then one row per region. The first test also reuses
 * CoronaVirusMapShareActivityTest.shows to wait for the card and the share row.
 */
package com.draleren.expressnews.shoppingguide.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.PandemicStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class RegionCoronaVirusInfoShareActivityTest {

    @Test
    public void tablesTheRegionsOfTheStats() throws Exception {
        PandemicStats stats = new PandemicStats();
        stats.setTitle("Australia");
        PandemicStats.AllStatistics all = new PandemicStats.AllStatistics();
        all.stateName = "All";
        all.showCountNum = "300";
        all.showAddNum = "7";
        all.showDeathNum = "1";
        stats.setAllStatistics(all);
        ArrayList<PandemicStats.RegionStatistics> regions = new ArrayList<>();
        PandemicStats.RegionStatistics nsw = new PandemicStats.RegionStatistics();
        nsw.stateName = "NSW";
        nsw.showCountNum = "200";
        nsw.showAddNum = "5";
        nsw.showDeathNum = "1";
        regions.add(nsw);
        stats.setRegionStatistics(regions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionCoronaVirusInfoShareActivity.class);
        intent.putExtra("corona_virus_info", stats);
        RegionCoronaVirusInfoShareActivity activity = Robolectric.buildActivity(RegionCoronaVirusInfoShareActivity.class, intent).setup().get();

        assertEquals("Australia", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView table = activity.findViewById(R.id.recycler_view);
        // The total adds one row. With setAllStatistics left out, the same single region gives 2,
        // as the next test checks.
        assertEquals(3, table.getAdapter().getItemCount()); // header, the whole country, NSW
        // The returned window is not needed here; what matters is that the call's assertions pass
        // on this screen too.
        CoronaVirusMapShareActivityTest.shows(activity);
    }

    /** Stats with regions but no whole-country total: the row under the header is the first region. */
    @Test
    public void withoutATotalTheFirstRegionFollowsTheHeader() throws Exception {
        // setAllStatistics is never called, so these stats carry regions only, and NSW has just a
        // name and a count.
        PandemicStats stats = new PandemicStats();
        stats.setTitle("Australia");
        ArrayList<PandemicStats.RegionStatistics> regions = new ArrayList<>();
        PandemicStats.RegionStatistics nsw = new PandemicStats.RegionStatistics();
        nsw.stateName = "NSW";
        nsw.showCountNum = "200";
        regions.add(nsw);
        stats.setRegionStatistics(regions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionCoronaVirusInfoShareActivity.class);
        intent.putExtra("corona_virus_info", stats);
        RegionCoronaVirusInfoShareActivity activity = Robolectric.buildActivity(RegionCoronaVirusInfoShareActivity.class, intent).setup().get();

        RecyclerView table = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = table.getAdapter();
        assertEquals(2, adapter.getItemCount()); // header, NSW
        // The row is created and bound through the adapter itself at position 1, so its text can
        // be read without the RecyclerView laying it out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(table, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        // NSW at position 1 shows the first region takes the place the total held in the first
        // test.
        assertEquals("NSW", ((TextView) row.itemView.findViewById(R.id.area)).getText().toString());
    }
}
