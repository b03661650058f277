/*
 * Drives MainActivity under Robolectric to the tab reached by clicking R.id.item_layout3 and
 * checks its explore page against JSON loaded into the BackendRule. The three tests cover the
 * listed post titles, a category strip whose tapped entry starts PribeNexCategoryActivity, and a
 * HOT_REPORT header entry that starts EvaluationReportIndexActivity. Each test loads its data
 * before the activity is built and set up. It then searches the window's decor view, the root of
 * every view in the activity's window.
 */
package com.draleren.expressnews.pribenex.main.explore;

import static com.draleren.expressnews.OnScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.pribenex.main.PribeNexCategoryActivity;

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

    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own rule and
     * loads its data into that rule alone.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void thePostsTabsExplorePageListsThePosts() throws Exception {
        // Two records under the post key, both of contentType post; both titles must appear on the
        // page.
        backend.data().load("{\"post\": [{\"title\": \"Rain jacket\", \"contentType\": \"post\"},"
                + "{\"title\": \"Camp stove\", \"contentType\": \"post\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // performClick runs the view's click listener directly, so the tab switch happens without
        // any touch event.
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        waitFor(page, "Rain jacket", "Camp stove");
    }

    /** The explore page's category strip shows its categories side by side; a tap on one opens its page. */
    @Test
    public void theCategoryStripShowsItsCategoriesAndOneOpensItsPage() throws Exception {
        // Three categories of type UGC_CATEGORY under the discover category-list key, alongside a
        // single post.
        backend.data().load("{\"post\": [{\"title\": \"Rain jacket\", \"contentType\": \"post\"}],"
                + " \"ugc/app/discover/category/list\": [{\"name\": \"Beauty\", \"type\": \"UGC_CATEGORY\"},"
                + " {\"name\": \"Travel\", \"type\": \"UGC_CATEGORY\"}, {\"name\": \"Food\", \"type\": \"UGC_CATEGORY\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        waitFor(page, "Beauty", "Travel", "Food");
        OnScreen.click(page, "Travel");
        // Robolectric records started intents instead of launching them. If the tap started
        // nothing, getNextStartedActivity returns null and this line throws before comparing.
        assertEquals(PribeNexCategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHeadersReportEntryOpensTheReportIndex() throws Exception {
        // Two header entries of types HOT_REPORT and HOUR_HOT; only the HOT_REPORT one, named
        // 测评报告, is tapped.
        backend.data().load("{\"post\": [{\"title\": \"Rain jacket\", \"contentType\": \"post\"}],"
                + "\"ugc/app/discover/category/list\": [{\"id\": 1, \"name\": \"测评报告\", \"type\": \"HOT_REPORT\"},"
                + "{\"id\": 2, \"name\": \"24小时热门\", \"type\": \"HOUR_HOT\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        View page = main.getWindow().getDecorView();
        // No waitFor comes before this click, unlike the category test.
        OnScreen.click(page, "测评报告");
        android.content.Intent started = shadowOf(main).getNextStartedActivity();
        // The intent's own string is the failure message, so a wrong target names the component
        // that was started. A null intent prints "null" and then throws on getComponent.
        assertEquals(String.valueOf(started), com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationReportIndexActivity.class.getName(), started.getComponent().getClassName());
    }
}
