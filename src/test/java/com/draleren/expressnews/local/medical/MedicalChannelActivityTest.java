/*
 * Drives the medical channel screen under Robolectric against seeded backend records. Each test
 * seeds channel and business data, opens the screen through a channel link with
 * BusinessDetailActivityTest.open, and clicks labelled views through OnScreen. Screens started by
 * a click are never launched. Instead, their intents are read from the application shadow's queue
 * of started activities, and their class names and extras are compared. The last test builds the
 * screen from an intent that has a type but no city, and expects it to be finishing once setup
 * returns.
 */
package com.draleren.expressnews.local.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MedicalChannelActivityTest {

    /**
     * A new rule per test. In every test here, records are seeded through backend.data() before
     * the screen is created.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheChannelOfACityAndItsBarSearchesAndGoesBack() throws Exception {
        for (String name : new String[] {"Glow Clinic", "Smile Studio"}) { // a channel with nothing in the city closes (2502)
            backend.data().seed("business", Map.of("name", name, "channelType", "cosmetics", "cityId", "1", "headImages", Collections.emptyList()));
        }
        // As a channel link (belvonor://local/channel/main?type=&cityId=) opens it
        MedicalChannelActivity activity = BusinessDetailActivityTest.open(MedicalChannelActivity.class,
                "belvonor://local/channel/main?type=cosmetics&cityId=1");

        // With two cosmetics businesses seeded in city 1, the channel has content, so the screen
        // must still be running after it opens.
        assertFalse(activity.isFinishing());
        OnScreen.click(activity.getWindow().getDecorView(), "搜索");
        // getNextStartedActivity pops the oldest unread started intent, so this must be the one
        // the search click produced. No other start may come before it.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen receives the channel's type under channelType, taken from the type
        // parameter of the link.
        assertEquals("cosmetics", search.getStringExtra("channelType"));
        OnScreen.click(activity.getWindow().getDecorView(), "返回");
        // A click on 返回 leaves the screen finishing rather than starting another one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNeighbourChannelAllAndAVenueOpenWhatTheyName() throws Exception {
        Map<String, Object> neighbour = new HashMap<>();
        neighbour.put("type", "beauty-hair-and-spa");
        neighbour.put("name", "美发美容");
        // Each channel entry carries a scheme map holding the link it opens. The neighbour's link
        // names type beauty-hair-and-spa, which the click below must pass on.
        neighbour.put("scheme", Collections.singletonMap("scheme", "belvonor://local/channel/main?type=beauty-hair-and-spa&cityId=1"));
        Map<String, Object> channel = new HashMap<>();
        channel.put("type", "cosmetics");
        channel.put("name", "医美");
        channel.put("neighborChannel", neighbour);
        // The channel's own scheme points at a subcategory link with topCategoryId 5. The 全部
        // assertion only checks which activity starts, not this link.
        channel.put("scheme", Collections.singletonMap("scheme", "belvonor://local/channel/subcategory?type=cosmetics&cityId=1&topCategoryId=5"));
        backend.data().seed("channel", channel);
        for (String[] v : new String[][] {{"11", "Glow Clinic"}, {"12", "Smile Studio"}}) {
            Map<String, Object> venue = new HashMap<>();
            // Explicit ids 11 and 12 let the row click be checked by its businessId extra.
            venue.put("id", v[0]);
            venue.put("name", v[1]);
            venue.put("channelType", "cosmetics");
            venue.put("cityId", "1");
            venue.put("headImages", Collections.emptyList());
            backend.data().seed("business", venue);
        }
        // The permission is granted on the application shadow before the screen is created, so it
        // already holds while the screen loads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        MedicalChannelActivity activity = BusinessDetailActivityTest.open(MedicalChannelActivity.class,
                "belvonor://local/channel/main?type=cosmetics&cityId=1");
        View root = activity.getWindow().getDecorView();

        // the header's neighbour channel and 全部, then a venue's row
        OnScreen.click(root, "美发美容");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The ternary turns a missing start into a plain assertion failure instead of a
        // NullPointerException on the next line.
        assertEquals(MedicalChannelActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
        // A neighbour channel opens another instance of this same activity, with the neighbour's
        // type as the mType extra.
        assertEquals("beauty-hair-and-spa", started.getStringExtra("mType"));
        OnScreen.click(root, "全部");
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GeneralChannelActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
        // The row is scrolled into view first because a click through OnScreen needs the labelled
        // view on screen.
        OnScreen.scrollTo(root, 0, 100, "Smile Studio");
        OnScreen.click(root, "Smile Studio");
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
        // The businessId is 12, the id seeded for Smile Studio, so the tapped row and the started
        // intent match.
        assertEquals("12", started.getStringExtra("businessId"));
    }

    @Test
    public void theBarsShareOpensTheShareMenuOfTheChannel() throws Exception {
        Map<String, Object> share = new HashMap<>();
        share.put("title", "悉尼医美");
        share.put("wapUrl", "https://example.com/local/channel/cosmetics");
        Map<String, Object> channel = new HashMap<>();
        channel.put("type", "cosmetics");
        // The share details hang off the channel record under shareInfo, with a title and a
        // wapUrl.
        channel.put("shareInfo", share);
        backend.data().seed("channel", channel);
        for (String name : new String[] {"Glow Clinic", "Smile Studio"}) {
            backend.data().seed("business", Map.of("name", name, "channelType", "cosmetics", "cityId", "1", "headImages", Collections.emptyList()));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        MedicalChannelActivity activity = BusinessDetailActivityTest.open(MedicalChannelActivity.class,
                "belvonor://local/channel/main?type=cosmetics&cityId=1");
        View root = activity.getWindow().getDecorView();
        // Bringing a seeded venue row into view first gives the channel's content time to load
        // before share is clicked.
        OnScreen.scrollTo(root, 0, 100, "Glow Clinic");

        OnScreen.click(root, "分享");
        // The share click must show a popup window. Its content root is taken from the latest
        // popup the application shadow saw, and must come to show 微信好友.
        OnScreen.waitFor(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "微信好友");
    }

    @Test
    public void withoutACityTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalChannelActivity.class)
                .putExtra("mType", "cosmetics");
        // setup() runs create, start and resume, and the screen must already be finishing when it
        // returns.
        assertTrue(Robolectric.buildActivity(MedicalChannelActivity.class, intent).setup().get().isFinishing());
    }
}
