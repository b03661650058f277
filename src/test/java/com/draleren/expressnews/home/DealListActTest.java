package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import deal.DealHomeData;

@RunWith(RobolectricTestRunner.class)
public class DealListActTest {

    private static DealSummary deal(String id, String title) {
        DealSummary d = new DealSummary();
        d.dealId = id;
        d.title = title;
        d.store = "Target";
        return d;
    }

    @Test
    public void showsTheLoadedPageAndARowOpensItsDeal() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealListAct.class);
        intent.putExtra("id", "electronics");
        intent.putExtra("title", "Electronics");
        DealListAct activity = Robolectric.buildActivity(DealListAct.class, intent).setup().get();

        ArrayList<DealSummary> deals = new ArrayList<>();
        deals.add(deal("11", "TV 40% off"));
        deals.add(deal("12", "Headphones $20"));
        DealHomeData data = new DealHomeData();
        data.setDeals(deals);
        ApiResponse2<DealHomeData> response = new ApiResponse2<>();
        response.setData(data);
        activity.onDealsLoaded(response);

        RecyclerView list = activity.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, activity.page);
        OnScreen.waitFor(activity.getWindow().getDecorView(), "TV 40% off");
        OnScreen.click(activity.getWindow().getDecorView(), "Headphones $20");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("12", opened.getStringExtra("dealId"));
        assertEquals("electronics", opened.getStringExtra("rip_value"));
    }
}
