/*
 * Robolectric tests that DealSpDetailShareActivity fills its card's name and price. It is started
 * with type deal and a Deal under key_share_photo_bean. When hot is the string true, the card also
 * shows the tag. The two tests differ in what WeakObjectCache holds under css_data when the
 * activity starts: a style string or null.
 */
package com.draleren.expressnews.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.WeakObjectCache;
import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class DealSpDetailShareActivityTest {

    @Test
    public void drawsTheDealCardWithItsTitlePriceAndTag() {
        // Fields are set directly on a new Deal, which the intent carries as a serialisable extra.
        Deal deal = new Deal();
        deal.dealId = "7";
        deal.title = "Dyson V8";
        deal.price = "$199";
        deal.hot = "true";
        deal.referUrl = "/deals/7";
        // The deal page leaves its stylesheet in the cache before it opens the share.
        WeakObjectCache.getInstance().put("css_data", "<style></style>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealSpDetailShareActivity.class);
        intent.putExtra("type", "deal");
        intent.putExtra("key_share_photo_bean", deal);
        DealSpDetailShareActivity activity = Robolectric.buildActivity(DealSpDetailShareActivity.class, intent).setup().get();
        // Idling the main looper runs the work the activity posted during setup before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Dyson V8", ((TextView) activity.findViewById(R.id.item_name)).getText().toString());
        assertEquals("$199", ((TextView) activity.findViewById(R.id.item_price)).getText().toString());
        TextView tag = activity.findViewById(R.id.item_activity_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        // With hot set to "true" the tag is visible and reads 热门.
        assertEquals("热门", tag.getText().toString());
    }

    @Test
    public void drawsTheDealCardWhenNoStylesheetWasLeftInTheCache() {
        // No hot value is set here, so only the name and price are checked.
        Deal deal = new Deal();
        deal.dealId = "8";
        deal.title = "Kindle";
        deal.price = "$99";
        deal.referUrl = "/deals/8";
        // The cache holds its entries weakly: the deal page's stylesheet may already be gone.
        WeakObjectCache.getInstance().put("css_data", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealSpDetailShareActivity.class);
        intent.putExtra("type", "deal");
        intent.putExtra("key_share_photo_bean", deal);
        DealSpDetailShareActivity activity = Robolectric.buildActivity(DealSpDetailShareActivity.class, intent).setup().get();
        // Idles the main looper as in the first test, so the null entry has been met before the
        // asserts run.
        shadowOf(Looper.getMainLooper()).idle();

        // The card still fills its name and price when the css_data entry is null.
        assertEquals("Kindle", ((TextView) activity.findViewById(R.id.item_name)).getText().toString());
        assertEquals("$99", ((TextView) activity.findViewById(R.id.item_price)).getText().toString());
    }
}
