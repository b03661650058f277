/*
 * Tests DealListAct in two ways. The first feeds it a hand-built ApiResponse2 through
 * onDealsLoaded, with no request, and checks the row count, the page counter and the extras of the
 * deal screen a row opens. The second follows a category deep link through DeepLinkRouter and
 * checks that only that category's deals and its name show. It then stops the backend server and
 * scrolls until a failure toast appears, and checks the toast's text and that it reads over black,
 * white and grey grounds.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.router.DeepLinkRouter;
import deal.DealHomeData;
import stub.backend.BackendRule;
import ui.popup.ToastUtil;

@RunWith(RobolectricTestRunner.class)
public class DealListActTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a minimal DealSummary with an id, a title and a fixed store name, and other fields
     * keep their defaults.
     */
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
        // Called directly on the test thread, and the adapter count is asserted right after, so
        // the rows must be bound within this call.
        activity.onDealsLoaded(response);

        RecyclerView list = activity.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // One onDealsLoaded call must leave the page counter at 2.
        assertEquals(2, activity.page);
        OnScreen.waitFor(activity.getWindow().getDecorView(), "TV 40% off");
        OnScreen.click(activity.getWindow().getDecorView(), "Headphones $20");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("12", opened.getStringExtra("dealId"));
        // rip_value must carry the list's category id, taken from the launching intent's "id"
        // extra, through to the deal screen.
        assertEquals("electronics", opened.getStringExtra("rip_value"));
    }

    /** A category link (DeepLinkRouter.handleDealsUri) names no title: the list's answer gives the category, whose name the title shows. */
    @Test
    public void aCategoryLinkShowsTheCategorysNameAndItsDeals() throws Exception {
        backend.data().load("{\"category\": [{\"category_id\": \"digital\", \"name_ch\": \"数码\", \"name_en\": \"Digital\"},"
                + " {\"category_id\": \"home\", \"name_ch\": \"家居\", \"name_en\": \"Home\"}],"
                + " \"deal\": [{\"title\": \"4K monitor $329\", \"category\": [\"digital\"], \"time\": 2},"
                + " {\"title\": \"Bed sheets $59\", \"category\": [\"home\"], \"time\": 1}]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The router starts its activity from a plain host. That intent is then replayed into a
        // real DealListAct, so the test covers exactly the extras the router builds.
        DeepLinkRouter.handleDealsUri(from, Uri.parse("belvonor://deals/category?id=digital"));
        DealListAct activity = Robolectric.buildActivity(DealListAct.class, shadowOf(from).getNextStartedActivity()).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "数码", "4K monitor $329");
        // The bed-sheets deal belongs to the home category, so its absence shows the list is
        // filtered by the link's id.
        assertFalse(OnScreen.shows(root, "Bed sheets $59"));

        // The next page fails (server down) as the list is drawn on: the app's first toast (a new process: no toast style set yet) says so on a ground of its own.
        ToastUtil.setStyle(null);
        backend.server().stop();
        // Scrolls up to 100 times, 50 ms apart and idling the main looper each time, until any
        // toast appears; scrolling is what leads to the next-page request against the stopped
        // server. If no toast comes, getLatestToast is still null and the next line fails with a
        // NullPointerException.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            OnScreen.scroll(root, 0, 300);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView said = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("网络不给力啊", said.getText().toString());
        // A toast's window is clear: the list's pictures and words lie under it, dark, light or grey.
        for (int below : new int[] {Color.BLACK, Color.WHITE, Color.GRAY}) {
            FrameLayout page = new FrameLayout(activity);
            page.setBackgroundColor(below);
            page.addView(said);
            assertTrue("the toast reads on " + Integer.toHexString(below), OnScreen.contrast(said) >= 3);
            page.removeView(said);
        }
    }
}
