package com.draleren.expressnews.pribenex.main.explore;

import static com.draleren.expressnews.OnScreen.waitFor;

import android.view.View;

import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The posts tab opens on its explore page: the feed of the posts. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexExploreFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void thePostsTabsExplorePageListsThePosts() throws Exception {
        backend.data().load("{\"post\": [{\"title\": \"Rain jacket\", \"contentType\": \"post\"},"
                + "{\"title\": \"Camp stove\", \"contentType\": \"post\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        waitFor(page, "Rain jacket", "Camp stove");
    }

    @Test
    public void theHeadersReportEntryOpensTheReportIndex() throws Exception {
        backend.data().load("{\"post\": [{\"title\": \"Rain jacket\", \"contentType\": \"post\"}],"
                + "\"ugc/app/discover/category/list\": [{\"id\": 1, \"name\": \"测评报告\", \"type\": \"HOT_REPORT\"},"
                + "{\"id\": 2, \"name\": \"24小时热门\", \"type\": \"HOUR_HOT\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.click(page, "测评报告");
        android.content.Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        org.junit.Assert.assertEquals(String.valueOf(started), com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationReportIndexActivity.class.getName(), started.getComponent().getClassName());
    }
}
