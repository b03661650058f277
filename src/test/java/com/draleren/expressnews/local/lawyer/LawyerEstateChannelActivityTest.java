package com.draleren.expressnews.local.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.photo.WebToPhotoActivityTest;
import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;

import java.util.ArrayList;
import java.util.Collections;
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
        String sam = null;
        for (String[] m : members) {
            Map<String, Object> member = new HashMap<>();
            member.put("name", m[0]);
            member.put("channelType", m[1]);
            member.put("cityId", m[2]);
            String id = backend.data().seed("member", member);
            sam = m[0].equals("Sam Park") ? id : sam;
        }
        backend.data().seed("channel", Map.of("type", "legal", "name", "Legal services", "children",
                java.util.List.of(Map.of("id", 11, "name", "Visas"), Map.of("id", 12, "name", "Family law"))));
        // ACCESS_NETWORK_STATE is granted at install on a device; the requests check it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // As a channel link (belvonor://local/channel/main?type=&cityId=) opens it.
        LawyerEstateChannelActivity activity = BusinessDetailActivityTest.open(LawyerEstateChannelActivity.class,
                "belvonor://local/channel/main?type=legal&cityId=1");
        // the channel's name heads its tags
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Legal services", "Visas");
        ArrayList<View> heading = new ArrayList<>(), tag = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(heading, "Legal services", View.FIND_VIEWS_WITH_TEXT);
        activity.getWindow().getDecorView().findViewsWithText(tag, "Visas", View.FIND_VIEWS_WITH_TEXT);
        int[] h = new int[2], t = new int[2];
        heading.get(0).getLocationOnScreen(h);
        tag.get(0).getLocationOnScreen(t);
        assertTrue(h[1] + heading.get(0).getHeight() <= t[1]);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Jane Lee");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Sam Park");
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Perth Counsel") && !OnScreen.shows(activity.getWindow().getDecorView(), "Dr Wu"));

        // a finger on a 推荐律师 card opens that lawyer's page
        ArrayList<View> names = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(names, "Sam Park", View.FIND_VIEWS_WITH_TEXT);
        // the 推荐律师 heading sits above its cards
        heading.clear();
        activity.getWindow().getDecorView().findViewsWithText(heading, "推荐律师", View.FIND_VIEWS_WITH_TEXT);
        int[] head = new int[2], card = new int[2];
        heading.get(0).getLocationOnScreen(head);
        names.get(0).getLocationOnScreen(card);
        assertTrue(head[1] + " over " + card[1], head[1] + heading.get(0).getHeight() <= card[1]);
        OnScreen.finger(activity.getWindow().getDecorView(), names.get(0));
        Intent lawyer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LawyerIntroductionActivity.class.getName(), lawyer == null ? null : lawyer.getComponent().getClassName());
        assertEquals(sam, lawyer.getStringExtra("memberId"));

        // the title bar: the search box opens the channel's search, 返回 closes the page
        OnScreen.click(activity.getWindow().getDecorView(), "律师/服务");
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("legal", search.getStringExtra("channelType"));
        OnScreen.click(activity.getWindow().getDecorView(), "返回");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChannelsNewsAndSchedulesShowAndOpen() throws Exception {
        for (String[] n : new String[][] {{"31", "Visa rules for 2027", "Ann"}, {"32", "Buying a first flat", "Bob"}}) {
            Map<String, Object> news = new HashMap<>();
            news.put("id", n[0]);
            news.put("title", n[1]);
            news.put("author", Collections.singletonMap("name", n[2]));
            news.put("channelType", "legal");
            news.put("cityId", "1");
            backend.data().seed("news", news);
        }
        for (String[] s : new String[][] {{"41", "EB-2 dates move"}, {"42", "EB-3 dates hold"}}) { // 绿卡排期 rows
            backend.data().seed("schedule", Map.of("id", s[0], "title", s[1], "channelType", "legal", "cityId", "1",
                    "contentType", "guide", "content", "<p>Notes on " + s[1] + "</p>", "stateCode", 30));
        }
        for (String e : new String[] {"Visa law evening", "Tenancy Q&A"}) { // 线下活动 rows
            backend.data().seed("local", Map.of("cityId", "1", "channelType", "legal", "type", "local",
                    "object", Map.of("dealId", "d" + e.length(), "title", e, "fullTitle", e)));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        LawyerEstateChannelActivity activity = BusinessDetailActivityTest.open(LawyerEstateChannelActivity.class,
                "belvonor://local/channel/main?type=legal&cityId=1");
        // the 线下活动 heading stands over its events
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Visa law evening");
        ArrayList<View> heading = new ArrayList<>(), event = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(heading, "线下活动", View.FIND_VIEWS_WITH_TEXT);
        activity.getWindow().getDecorView().findViewsWithText(event, "Visa law evening", View.FIND_VIEWS_WITH_TEXT);
        int[] h = new int[2], r = new int[2];
        heading.get(0).getLocationOnScreen(h);
        event.get(0).getLocationOnScreen(r);
        assertTrue(h[1] + heading.get(0).getHeight() <= r[1]);
        // a finger on a 绿卡排期 row opens it as a guide, with its body
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "EB-3 dates hold");
        ArrayList<View> rows = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(rows, "EB-3 dates hold", View.FIND_VIEWS_WITH_TEXT);
        OnScreen.finger(activity.getWindow().getDecorView(), rows.get(0));
        com.draleren.expressnews.local.medical.MedicalReportListActivityTest.opensWithItsBody("Notes on EB-3 dates hold");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Visa rules for 2027");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Bob");

        OnScreen.click(activity.getWindow().getDecorView(), "Buying a first flat");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("32", opened.getStringExtra("guideid"));
    }

    /** A city with none of the channel's records (2502) goes to the local home with a tip. */
    @Test
    public void aCityWithNothingInTheChannelGoesToTheLocalHome() throws Exception {
        for (String name : new String[] {"Jane Lee", "Sam Park"}) {
            backend.data().seed("member", Map.of("name", name, "channelType", "legal", "cityId", "1"));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        LawyerEstateChannelActivity activity = BusinessDetailActivityTest.open(LawyerEstateChannelActivity.class,
                "belvonor://local/channel/main?type=legal&cityId=2");
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(LocalHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("该城市暂无内容", WebToPhotoActivityTest.toastText());
    }
}
