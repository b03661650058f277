/*
 * Checks the lawyer news list page under Robolectric with the stub backend. The first test opens
 * it with a city and the "lawyer" type, reads its fixed title and closes it with the back. The
 * second test seeds two lawyer news items for city 1 and taps one. It then checks through a shared
 * helper that the item opens with its body, and that the tap starts nothing further.
 */
package com.draleren.expressnews.local.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.local.medical.MedicalReportListActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LawyerMessageListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheNewsTitleAndBackCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerMessageListActivity.class);
        // The cityId and type extras select which channel's news the page lists. The second test
        // seeds items that match both values.
        intent.putExtra("cityId", "1");
        intent.putExtra("type", "lawyer");
        LawyerMessageListActivity activity = Robolectric.buildActivity(LawyerMessageListActivity.class, intent).setup().get();

        // The title is read straight after setup(), so it is set while the page is created and
        // does not wait for the backend.
        assertEquals("最新资讯", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "最新资讯");
        OnScreen.tap(activity.findViewById(R.id.title_back));
        assertTrue(activity.isFinishing());
    }

    /** The lawyer channel's news (as its 查看全部 opens them): a tap opens the item with its body, once. */
    @Test
    public void aNewsItemOpensWithItsBody() throws Exception {
        // Each pair is {news id, title}. Both items share channelType "lawyer" and cityId "1",
        // matching the extras below, so both should appear in the list.
        for (String[] n : new String[][] {{"60", "Visa rules change"}, {"61", "New tenancy law"}}) {
            backend.data().seed("news", java.util.Map.of("id", n[0], "channelType", "lawyer", "cityId", "1", "title", n[1],
                    "contentType", "guide", "content", "<p>What " + n[1] + " means</p>", "stateCode", 30));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerMessageListActivity.class)
                .putExtra("cityId", "1").putExtra("type", "lawyer");
        LawyerMessageListActivity activity = Robolectric.buildActivity(LawyerMessageListActivity.class, intent).setup().get();
        // The tap targets the second seeded item by its title, so the body check below must find
        // that item's content, "What New tenancy law means".
        OnScreen.click(activity.getWindow().getDecorView(), "New tenancy law");
        MedicalReportListActivityTest.opensWithItsBody("What New tenancy law means");
        // getNextStartedActivity pops queued starts one by one, so a null here means no further
        // activity start is left after the helper's check. A single tap therefore did not open the
        // item twice.
        assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
