/*
 * Covers three ways into the category deal page: an intent carrying a ChannelCategory, a category
 * hashtag's 相关折扣 on the newer tag page, and the same button on the older tag page reached from the
 * tag list. The two routed tests first start MainActivity and wait until the app helper holds both
 * loaded categories. That lets the dealKeyword shoes be matched to the category named 鞋靴. Each
 * later screen is built from the intent the one before it started, read back through the
 * Robolectric shadow.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import app.router.DeepLinkRouter;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;
import com.mb.library.app.App;
import com.mb.library.ui.widget.TopTitleView;

import app.category.ChannelCategory;

import com.draleren.expressnews.home.DealListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TagCategActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aCategoryOpensItsDealList() {
        // Only the Chinese name is set. This test checks only that a DealListFragment fills
        // content_frame, not the title.
        ChannelCategory category = new ChannelCategory();
        category.setName_ch("Shoes");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagCategActivity.class);
        intent.putExtra("category", category);
        TagCategActivity activity = Robolectric.buildActivity(TagCategActivity.class, intent).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DealListFragment);
    }

    /** A hashtag of a deal category (its dealKeyword the category's id): its page's 相关折扣 opens the category's deals under the category's name, with a back that closes them and no 只看有奖 box. */
    @Test
    public void aCategoryTagsRelatedDealsHaveTheCategorysTitleAndBack() throws Exception {
        backend.data().load("{\"category\": [{\"category_id\": \"shoes\", \"name_ch\": \"鞋靴\", \"name_en\": \"Shoes\", \"supported_category\": [\"ch\", \"en\"], \"time\": 2},"
                + " {\"category_id\": \"home\", \"name_ch\": \"家居\", \"name_en\": \"Home\", \"supported_category\": [\"ch\", \"en\"], \"time\": 1}],"
                + " \"tagconverge\": [{\"tag\": \"跑鞋\", \"type\": \"hashtag\", \"hashtag\": {\"id\": \"12\", \"title\": \"跑鞋\", \"dealKeyword\": \"shoes\", \"isCategory\": true}}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls for up to 10000 ms, idling the main looper between 50 ms sleeps, until the helper
        // holds the two categories loaded above. If time runs out, the loop simply stops.
        for (long end = System.currentTimeMillis() + 10000; App.getInstance().getHelper().getCategories().size() < 2
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle(); // the home keeps the deal categories the server sends
        }
        // Routes the way a deep link does, passing the tag's name, type and id. Nothing launches
        // the started intent by itself, so the next line builds the tag page from it.
        DeepLinkRouter.openTagDetail(main, "跑鞋", "hashtag", "12");
        TagDetailActV3 tag = Robolectric.buildActivity(TagDetailActV3.class, shadowOf(main).getNextStartedActivity()).setup().get();
        OnScreen.click(tag.getWindow().getDecorView(), "相关折扣");
        // getNextStartedActivity takes the next recorded started intent. Each screen is therefore
        // built from what the screen before it asked to start.
        TagCategActivity activity = Robolectric.buildActivity(TagCategActivity.class, shadowOf(tag).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "鞋靴");
        assertFalse(OnScreen.shows(activity.getWindow().getDecorView(), "只看有奖")); // TopicListActivity's box: nothing reads it here
        View back = ((TopTitleView) activity.findViewById(R.id.top_title)).getLeftView();
        // The back must be shown, laid out with a width, carry a drawable and be uncovered. A back
        // that exists only in the view tree does not pass.
        assertTrue(back.isShown() && back.getWidth() > 0 && ((ImageButton) back).getDrawable() != null && OnScreen.cover(back) == null);
        back.performClick();
        // The click must leave the activity finishing, so back closes the category's deals.
        assertTrue(activity.isFinishing());
    }

    /** The older tag page (TagDetailAct, a hot-tag row of TagListActivity) of a category's hashtag: its 相关折扣 opens the category's deals under its name. */
    @Test
    public void theOlderTagPagesRelatedDealsOpenTheCategorysDeals() throws Exception {
        // Here the dealKeyword and isCategory fields sit directly on the tag record. The data also
        // has a second, plain hashtag and two deals whose category is shoes.
        backend.data().load("{\"category\": [{\"category_id\": \"shoes\", \"name_ch\": \"鞋靴\", \"name_en\": \"Shoes\", \"supported_category\": [\"ch\", \"en\"], \"time\": 2},"
                + " {\"category_id\": \"home\", \"name_ch\": \"家居\", \"name_en\": \"Home\", \"supported_category\": [\"ch\", \"en\"], \"time\": 1}],"
                + " \"tag\": [{\"title\": \"跑鞋\", \"type\": \"hashtag\", \"dealKeyword\": \"shoes\", \"isCategory\": true}, {\"title\": \"沙发\", \"type\": \"hashtag\"}],"
                + " \"deal\": [{\"title\": \"Trail runners $59\", \"category\": [\"shoes\"]}, {\"title\": \"Court shoes $39\", \"category\": [\"shoes\"]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (long end = System.currentTimeMillis() + 10000; App.getInstance().getHelper().getCategories().size() < 2
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle(); // the home saves the deal categories the server sends
        }
        TagListActivity tags = Robolectric.buildActivity(TagListActivity.class, new Intent(main, TagListActivity.class)).setup().get();
        OnScreen.click(tags.getWindow().getDecorView(), "跑鞋");
        TagDetailAct tag = Robolectric.buildActivity(TagDetailAct.class, shadowOf(tags).getNextStartedActivity()).setup().get();
        OnScreen.click(tag.getWindow().getDecorView(), "相关折扣");
        TagCategActivity activity = Robolectric.buildActivity(TagCategActivity.class, shadowOf(tag).getNextStartedActivity()).setup().get();
        // Waits for the category's name together with both deals whose category is shoes.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "鞋靴", "Trail runners $59", "Court shoes $39");
    }
}
