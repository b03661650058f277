package com.draleren.expressnews.local.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;

import java.util.HashMap;
import java.util.Map;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LawyerEstateChannelActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static String searchHint(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerEstateChannelActivity.class)
                .putExtra("mType", type).putExtra("cityId", "1");
        LawyerEstateChannelActivity activity = Robolectric.buildActivity(LawyerEstateChannelActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.text_search)).getText().toString();
    }

    @Test
    public void theSearchHintFollowsTheChannel() {
        assertEquals("律师/服务", searchHint("legal"));
        assertEquals("房产/服务", searchHint("realestate"));
    }

    @Test
    public void theChannelPageShowsTheCitysLawyersOfTheChannel() throws Exception {
        String[][] members = {{"Jane Lee", "legal", "1"}, {"Sam Park", "legal", "1"}, {"Perth Counsel", "legal", "2"},
                {"Dr Wu", "medical", "1"}};
        for (String[] m : members) {
            Map<String, Object> member = new HashMap<>();
            member.put("name", m[0]);
            member.put("channelType", m[1]);
            member.put("cityId", m[2]);
            backend.data().seed("member", member);
        }
        // ACCESS_NETWORK_STATE is granted at install on a device; the requests check it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // As a channel link (belvonor://local/channel/main?type=&cityId=) opens it.
        LawyerEstateChannelActivity activity = BusinessDetailActivityTest.open(LawyerEstateChannelActivity.class,
                "belvonor://local/channel/main?type=legal&cityId=1");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Jane Lee");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Sam Park");
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Perth Counsel") && !OnScreen.shows(activity.getWindow().getDecorView(), "Dr Wu"));

        // the title bar: the search box opens the channel's search, 返回 closes the page
        OnScreen.click(activity.getWindow().getDecorView(), "律师/服务");
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("legal", search.getStringExtra("channelType"));
        OnScreen.click(activity.getWindow().getDecorView(), "返回");
        assertTrue(activity.isFinishing());
    }
}
