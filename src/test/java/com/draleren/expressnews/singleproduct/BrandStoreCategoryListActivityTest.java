/*
 * Checks BrandStoreCategoryListActivity in three situations: its header and back button built from
 * title extras, its brand rows with a product count per brand when it is opened by aggId, and its
 * empty message for an unknown group or one that fails to load. The last test reaches the activity
 * through DeepLinkRouter from MainActivity and builds it from the recorded intent, stopping the
 * backend between its two passes.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BrandStoreCategoryListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheGroupTitlesAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandStoreCategoryListActivity.class);
        intent.putExtra("title", "热门品牌");
        intent.putExtra("subTitle", "本周最受关注");
        BrandStoreCategoryListActivity activity = Robolectric.buildActivity(BrandStoreCategoryListActivity.class, intent).setup().get();

        assertEquals("热门品牌", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        TextView subTitle = activity.findViewById(R.id.txt_sub_title);
        assertEquals(View.VISIBLE, subTitle.getVisibility());
        assertEquals("本周最受关注", subTitle.getText().toString());

        // Back must finish the activity, and isFinishing turns true as soon as finish has been
        // called.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** As DeepLinkRouter opens it (the aggregation's aggId): each brand of the group with its count of single products. */
    @Test
    public void listsTheGroupsBrandsWithTheirSingleProducts() throws Exception {
        // Nike (resId 101) matches two sp entries by brandId and Adidas (102) matches one, which
        // gives the 2件单品 and 1件单品 awaited below.
        backend.data().load("{\"tagAggInfo\": [{\"aggId\": \"31\", \"title\": \"Brands\", \"tags\": ["
                + "{\"resId\": \"101\", \"resName\": \"Nike\", \"resType\": \"brand\"}, {\"resId\": \"102\", \"resName\": \"Adidas\", \"resType\": \"brand\"}]}],"
                + "\"sp\": [{\"titleEn\": \"Air Max\", \"brandId\": 101}, {\"titleEn\": \"Pegasus\", \"brandId\": 101}, {\"titleEn\": \"Ultraboost\", \"brandId\": 102}]}");
        // Only aggId is passed, with no title extra, so the rows come from the group stored under
        // 31.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandStoreCategoryListActivity.class).putExtra("aggId", "31");
        BrandStoreCategoryListActivity activity = Robolectric.buildActivity(BrandStoreCategoryListActivity.class, intent).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Nike", "2件单品", "Adidas", "1件单品");
    }

    /** A group link naming a group the server doesn't hold, routed from the app (DeepLinkRouter's product/aggregate), and one
     *  whose load fails: the page says it has nothing rather than standing empty. */
    @Test
    public void anUnknownOrFailedGroupSaysItHasNothing() throws Exception {
        backend.data().load("{\"tagAggInfo\": [{\"aggId\": \"31\", \"title\": \"Brands\", \"tags\": [{\"resId\": \"101\", \"resName\": \"Nike\", \"resType\": \"brand\"}]},"
                + " {\"aggId\": \"32\", \"title\": \"Stores\", \"tags\": [{\"resId\": \"102\", \"resName\": \"Adidas\", \"resType\": \"brand\"}]}]}");
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        // 999 has no tagAggInfo entry, and 31 exists but is asked for after the server has
        // stopped, so each pass reaches 暂无内容 a different way.
        for (String id : new String[] {"999", "31"}) {
            // The server is stopped only before the second pass and is not restarted, so the first
            // pass still has a running backend.
            if ("31".equals(id)) backend.server().stop();
            // The router records its start request on main, and getNextStartedActivity below takes
            // that request to build the activity.
            app.router.DeepLinkRouter.routeSchemeString(main, "belvonor://product/aggregate/" + id, null);
            BrandStoreCategoryListActivity activity = Robolectric.buildActivity(BrandStoreCategoryListActivity.class,
                    org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
            OnScreen.waitFor(activity.getWindow().getDecorView(), "暂无内容");
        }
    }
}
