/*
 * Tests the report list screen, and opening reports from it and from the channel screen. reports()
 * seeds two medical reports in city 1, each with a body and a business, and builds the list from
 * the same extras the channel's 查看全部 uses. opensWithItsBody is a public static helper that pops
 * the next started intent, builds GuideDetailActivity from it, and polls the web view's last
 * loadDataWithBaseURL data until the wanted body appears. The tests cover filtering by channel,
 * the like count, a report's business card, and the path from the channel's report card to the
 * full list.
 */
package com.draleren.expressnews.local.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MedicalReportListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheReportsTitleAndBackCloses() throws Exception {
        // Two medical reports and one legal report, all in city 1. The list must count 2 and leave
        // out the legal one.
        for (String[] r : new String[][] {{"medical", "1", "Clinic visit"}, {"medical", "1", "Dental check"}, {"legal", "1", "Law firm tour"}}) {
            java.util.Map<String, Object> report = new java.util.HashMap<>();
            report.put("channelType", r[0]);
            report.put("cityId", r[1]);
            report.put("title", r[2]);
            backend.data().seed("report", report);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalReportListActivity.class)
                .putExtra("cityId", "1").putExtra("mType", "medical");
        MedicalReportListActivity activity = Robolectric.buildActivity(MedicalReportListActivity.class, intent).setup().get();

        // 探店报告 2 shows the count of medical reports only. The newer seeded title is expected to be
        // visible without scrolling.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "探店报告 2", "Dental check");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Clinic visit");
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Law firm tour"));
        // tap goes straight at the back view by id, and the screen must be finishing afterwards.
        OnScreen.tap(activity.findViewById(R.id.title_back));
        assertTrue(activity.isFinishing());
    }

    /** Two reports of the medical channel in city 1, each with its body and its business. */
    private MedicalReportListActivity reports() {
        for (String[] r : new String[][] {{"50", "Clinic visit", "Glow Clinic"}, {"51", "Dental check", "Smile Studio"}}) {
            java.util.Map<String, Object> report = new java.util.HashMap<>();
            report.put("id", r[0]);
            report.put("channelType", "medical");
            report.put("cityId", "1");
            report.put("title", r[1]);
            report.put("contentType", "guide");
            report.put("content", "<p>Notes on " + r[1] + "</p>");
            report.put("stateCode", 30);
            // The business id is built as "1" + report id, giving 150 and 151, so the
            // business-card test can tell which card was clicked.
            report.put("bizInfo", java.util.Map.of("id", "1" + r[0], "name", r[2]));
            backend.data().seed("report", report);
        }
        // the intent of the channel's 查看全部 (MedicalReportListActivity.start)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalReportListActivity.class)
                .putExtra("cityId", "1").putExtra("mType", "medical");
        return Robolectric.buildActivity(MedicalReportListActivity.class, intent).setup().get();
    }

    /** The guide page that a list's tap started, once it shows the article's body in its web view. */
    public static GuideDetailActivity opensWithItsBody(String body) throws InterruptedException {
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null intent becomes a failed comparison rather than a NullPointerException in
        // buildActivity.
        assertEquals(GuideDetailActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        GuideDetailActivity detail = Robolectric.buildActivity(GuideDetailActivity.class, opened).setup().get();
        android.webkit.WebView web = detail.findViewById(R.id.web_article);
        String shown = "";
        // The article body reaches the web view only after asynchronous loading. Each pass sleeps,
        // then advances the looper clock by 50 ms so delayed posts run too, for up to 15 seconds.
        for (long end = System.currentTimeMillis() + 15000; !shown.contains(body) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // The shadow returns null before the first loadDataWithBaseURL call, and that is read
            // as an empty string so contains() stays safe to call.
            shown = shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
        }
        // The loaded text is the assertion's message, so a failure prints what the page actually
        // showed.
        assertTrue(shown, shown.contains(body));
        return detail;
    }

    @Test
    public void aReportOpensWithItsBodyAndALikeCounts() throws Exception {
        // Signing in comes before the list is built, so the detail page opened from it is viewed
        // as user ann.
        OnScreen.signIn(backend.data(), "ann");
        MedicalReportListActivity list = reports();
        OnScreen.click(list.getWindow().getDecorView(), "Dental check");
        GuideDetailActivity detail = opensWithItsBody("Notes on Dental check");
        OnScreen.tap(detail.findViewById(R.id.layout_like));
        // After one tap on layout_like, the count shown inside it must reach 1.
        OnScreen.waitFor(detail.findViewById(R.id.layout_like), "1");
    }

    @Test
    public void aReportsBusinessCardOpensTheBusiness() throws Exception {
        View root = reports().getWindow().getDecorView();
        OnScreen.scrollTo(root, 0, 100, "Smile Studio");
        OnScreen.click(root, "Smile Studio");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        // 151 is "1" + "51", the bizInfo id seeded for Smile Studio under report 51.
        assertEquals("151", opened.getStringExtra("businessId"));
    }

    @Test
    public void aReportOpensFromTheChannelsCardAndFromTheFullList() throws Exception {
        backend.data().seed("city", java.util.Map.of("id", "1", "name", "Sydney"));
        String[] titles = {"Clinic visit", "Dental check", "Skin lab tour", "Spa morning"};
        for (int i = 0; i < titles.length; i++) {
            java.util.Map<String, Object> report = new java.util.HashMap<>();
            // Ids run 50 to 53 in title order, so Dental check is 51 and Skin lab tour is 52.
            report.put("id", String.valueOf(50 + i));
            report.put("channelType", "cosmetics");
            report.put("cityId", "1");
            report.put("title", titles[i]);
            report.put("contentType", "guide");
            report.put("publishedTime", 1735041600L);
            report.put("author", java.util.Collections.singletonMap("name", "Mia"));
            backend.data().seed("report", report);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // the medical channel's report card, as a channel link opens the channel
        MedicalChannelActivity channel = BusinessDetailActivityTest.open(MedicalChannelActivity.class,
                "belvonor://local/channel/main?type=cosmetics&cityId=1");
        View root = channel.getWindow().getDecorView();
        // The card's label ends with the number of seeded cosmetics reports, 4.
        OnScreen.scrollTo(root, 0, 100, "查看全部探店报告 4");
        OnScreen.click(root, "查看全部探店报告 4");
        // The intent is read from the channel's own shadow and kept, so the list screen can be
        // built from exactly what the channel started.
        Intent all = shadowOf(channel).getNextStartedActivity();
        // The published time appears as a day label, which must be shown on the channel's report
        // card.
        OnScreen.scrollTo(root, 0, 100, "2024-12-24");
        OnScreen.scrollTo(root, 0, 100, "Dental check");
        OnScreen.click(root, "Dental check");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideDetailActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        // The guide page receives the report id under guideid; Dental check is index 1, so 50 + 1
        // = 51.
        assertEquals("51", opened.getStringExtra("guideid"));

        // its 查看全部 opens the full list, where a report opens too
        MedicalReportListActivity list = Robolectric.buildActivity(MedicalReportListActivity.class, all).setup().get();
        View listRoot = list.getWindow().getDecorView();
        OnScreen.scrollTo(listRoot, 0, 100, "Skin lab tour");
        OnScreen.click(listRoot, "Skin lab tour");
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideDetailActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        // Skin lab tour is index 2, so its guideid is 52.
        assertEquals("52", opened.getStringExtra("guideid"));
    }
}
