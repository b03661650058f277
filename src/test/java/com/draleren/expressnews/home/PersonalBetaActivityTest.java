/*
 * Seeds two deals, one tagged PersonalBetaActivity.CATEGORY_PERSONALIZED and one tagged
 * electronics. It then checks that the activity keeps only the first and titles itself 推荐 in the
 * default language.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PersonalBetaActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsThePersonalizedChannelUnderItsTitleInTheChineseDefault() throws Exception {
        Map<String, Object> deal = new HashMap<>();
        deal.put("dealId", "7");
        deal.put("title", "Picked for you");
        deal.put("category", Arrays.asList(PersonalBetaActivity.CATEGORY_PERSONALIZED));
        backend.data().seed("deal", deal);
        // The map is changed in place and seeded again, so the second deal keeps the first one's
        // title and differs only in id and category.
        deal.put("dealId", "8");
        deal.put("category", Arrays.asList("electronics"));
        backend.data().seed("deal", deal);

        PersonalBetaActivity activity = Robolectric.buildActivity(PersonalBetaActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Polls with real 50 ms sleeps and 100 ms main-looper steps until deals is non-empty or
        // ten seconds pass. The size check after it also catches the electronics deal if it slips
        // into the list.
        while (activity.deals.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, activity.deals.size());
        assertEquals("7", activity.deals.get(0).dealId);
        assertEquals("推荐", ((TopTitleView) activity.findViewById(au.com.belvonor.android.R.id.top_title)).getCentTextView().getText().toString());
    }
}
