/*
 * Robolectric tests of TagListActivity in its two modes. Without a link it lists hot hashtags
 * through TagAdapter; opened with the hotactivities link it lists activity tags through
 * HashTagListAdapter. Tags and posts are seeded one at a time, with ids returned by seed() and
 * used in the posts' tags. Each mode waits for its text, lets any second answer arrive, checks the
 * row count and that the other kind of tag is absent, and then taps a picture to check which post
 * it opens.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import com.mb.library.ui.widget.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TagListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * setup() runs create, start and resume, so the list's first request has already gone out when
     * this returns.
     */
    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(TagListActivity.class, intent).setup().get();
    }

    /**
     * The ListView has header views, so its adapter is a HeaderViewListAdapter and the real
     * adapter sits inside it.
     */
    private static Object listAdapter(Activity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsHotTagsByDefaultAndHotActivitiesByTheirLink() throws Exception {
        String sushi = backend.data().seed("tag", JSON.parseObject("{\"title\":\"Sushi\",\"type\":\"hashtag\"}"));
        backend.data().seed("tag", JSON.parseObject("{\"title\":\"Ramen\",\"type\":\"hashtag\"}"));
        String fest = backend.data().seed("tag", JSON.parseObject("{\"title\":\"Summer fest\",\"type\":\"activity\"}"));
        // Both posts are tagged with Sushi and Summer fest, so each mode shows the same two
        // pictures. Salmon rolls is seeded first and Tuna rolls second.
        for (String post : new String[] {"Salmon rolls", "Tuna rolls"}) {
            backend.data().seed("post", JSON.parseObject("{\"title\":\"" + post + "\",\"contentType\":\"post\",\"images\":[{\"url\":\"" + post + ".png\"}],"
                    + "\"tags\":[{\"id\":\"" + sushi + "\",\"title\":\"Sushi\"},{\"id\":\"" + fest + "\",\"title\":\"Summer fest\"}]}"));
        }

        // As HotTagLayout's title opens it.
        Activity tags;
        synchronized (backend.data()) { // a slow first answer: the list is laid out (and scrolled to its end) before it comes
            tags = open(new Intent(RuntimeEnvironment.getApplication(), TagListActivity.class));
        }
        assertTrue(listAdapter(tags) instanceof TagAdapter);
        View root = tags.getWindow().getDecorView();
        // 2晒货 is Sushi's post count; both seeded posts carry it.
        OnScreen.waitFor(root, "Sushi", "2晒货", "Ramen");
        settle();
        // Only the two hashtags, Sushi and Ramen, should be rows; a repeated first-page answer
        // would make this 4.
        assertEquals("each tag once: the first page is asked for once", 2, ((TagAdapter) listAdapter(tags)).getCount());
        // Summer fest is an activity-type tag, so it must stay out of the hot-tag list.
        assertFalse(OnScreen.shows(root, "Summer fest"));
        // the topic's pictures stand three to a row, as PribeNexImgAdapter sizes them
        android.widget.GridView pictures = tags.findViewById(R.id.mnscroll_gridview_tag);
        // Equal tops mean the first two pictures sit in the same row.
        assertEquals(pictures.getChildAt(0).getTop(), pictures.getChildAt(1).getTop());
        opensThePostOfTheSecondPicture(tags, pictures.getChildAt(1).findViewById(R.id.pribenex_img));

        // The hotactivities link is the data of an ACTION_VIEW intent; setClass points it straight
        // at TagListActivity so Robolectric can build it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("belvonor://pribenex/hotactivities"));
        link.setClass(RuntimeEnvironment.getApplication(), TagListActivity.class);
        Activity activities = open(link);
        assertTrue(listAdapter(activities) instanceof HashTagListAdapter);
        View activityRoot = activities.getWindow().getDecorView();
        OnScreen.waitFor(activityRoot, "Summer fest");
        settle();
        // Only one seeded tag, Summer fest, has type activity.
        assertEquals(1, ((HashTagListAdapter) listAdapter(activities)).getCount());
        assertFalse(OnScreen.shows(activityRoot, "Ramen"));
        opensThePostOfTheSecondPicture(activities, activityRoot.findViewById(R.id.hot_activity_right1));
    }

    /** Lets a second answer, if one was asked for, come and be bound. */
    private static void settle() throws InterruptedException {
        // Always runs the full second, idling the main looper every 50 ms, even when nothing
        // arrives.
        for (long until = System.currentTimeMillis() + 1000; System.currentTimeMillis() < until; Thread.sleep(50)) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** A finger on the row's second picture opens that picture's post (newest first: Salmon rolls). */
    private static void opensThePostOfTheSecondPicture(Activity list, View picture) throws Exception {
        // Newest first means Tuna rolls (seeded last) is the first picture, so the second picture
        // is Salmon rolls.
        OnScreen.tap(picture);
        Intent opened = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        Activity post = Robolectric.buildActivity(com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity.class, opened).setup().get();
        OnScreen.waitFor(post.getWindow().getDecorView(), "Salmon rolls");
        // The post screen is finished so it does not stay alive while the next mode is tested.
        post.finish();
    }
}
