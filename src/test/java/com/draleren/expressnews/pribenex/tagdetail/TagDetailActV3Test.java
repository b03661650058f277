/*
 * Robolectric tests that open TagDetailActV3 the way DeepLinkRouter opens it, against a stub
 * backend seeded with JSON, and then read what the page's views show. Each test loads its data
 * into backend.data() before opening the page, because the page reads that data while it is being
 * set up. The open() helper builds the activity from the intent the router started on the
 * application, so it only works after a router call made with the application context. The hashtag
 * test instead starts MainActivity first, waits for the deal categories to load, and then routes
 * from MainActivity itself.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static com.draleren.expressnews.OnScreen.shows;
import static com.draleren.expressnews.OnScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.router.DeepLinkRouter;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

/** A tag's page and a user's profile, as DeepLinkRouter opens them (both are TagDetailActV3). */
@RunWith(RobolectricTestRunner.class)
public class TagDetailActV3Test {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own rule and
     * fills it through data().
     */
    @Rule public BackendRule backend = new BackendRule();

    /**
     * getNextStartedActivity removes the intent it returns, so each open() needs its own router
     * call before it; a second call with no new router call would get no intent.
     */
    private static View open() {
        Application app = RuntimeEnvironment.getApplication();
        TagDetailActV3 activity = Robolectric.buildActivity(TagDetailActV3.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return activity.getWindow().getDecorView();
    }

    @Test
    public void aTagsPageListsThePostsThatNameIt() throws Exception {
        // Two posts carry tag id 12 and one carries id 40, so the page for 12 should list exactly
        // the first two.
        backend.data().load("{\"tagconverge\": [{\"tag\": \"Coffee\", \"name\": \"Coffee\", \"type\": \"tag\"}],"
                + "\"post\": [{\"title\": \"Pour over kit\", \"contentType\": \"post\", \"tags\": [{\"id\": \"12\", \"name\": \"Coffee\"}]},"
                + "{\"title\": \"Espresso at home\", \"contentType\": \"post\", \"tags\": [{\"id\": \"12\", \"name\": \"Coffee\"}]},"
                + "{\"title\": \"Camp stove\", \"contentType\": \"post\", \"tags\": [{\"id\": \"40\", \"name\": \"Camping\"}]}]}");
        // The application context is passed here, so the started intent lands on the application's
        // shadow, which is where open() reads it.
        DeepLinkRouter.openTagDetail(RuntimeEnvironment.getApplication(), "Coffee", "tag", "12");
        View page = open();
        waitFor(page, "Pour over kit", "Espresso at home");
        // This check runs only after both id-12 posts have shown, so it cannot pass just because
        // the list is still empty.
        assertFalse(shows(page, "Camp stove"));
    }

    /** A brand's page of an id no brand holds (a link, a deleted brand): once its read fails the loading goes, and no other brand shows. */
    @Test
    public void aBrandPageOfAnUnknownIdShowsNoOtherBrand() throws Exception {
        // Two real brands, 81 and 82, each with one post, so that a page which wrongly falls back
        // to some brand would show one of these four names.
        backend.data().load("{\"tagconverge\": [{\"id\": \"81\", \"tag\": \"Patagonia\", \"type\": \"brand\", \"brand\": {\"id\": \"81\", \"titleEn\": \"Patagonia\", \"type\": \"brand\"}},"
                + " {\"id\": \"82\", \"tag\": \"Kathmandu\", \"type\": \"brand\", \"brand\": {\"id\": \"82\", \"titleEn\": \"Kathmandu\", \"type\": \"brand\"}}],"
                + " \"post\": [{\"title\": \"Rain jacket\", \"contentType\": \"post\", \"tags\": [{\"id\": \"81\", \"name\": \"Patagonia\"}]},"
                + " {\"title\": \"Down vest\", \"contentType\": \"post\", \"tags\": [{\"id\": \"82\", \"name\": \"Kathmandu\"}]}]}");
        // No name is given and id 999 matches neither brand.
        DeepLinkRouter.openTagDetail(RuntimeEnvironment.getApplication(), null, "brand", "999");
        View page = open();
        View loading = page.findViewById(au.com.belvonor.android.R.id.custom_loading_bar);
        // Polls for up to 15 s. Each round sleeps 50 ms and drains the main looper, so results
        // posted there get handled. The loop ends as soon as the bar stops being VISIBLE.
        for (long end = System.currentTimeMillis() + 15000; loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // If the deadline ran out with the bar still up, this fails, which keeps a timeout apart
        // from a finished read.
        assertEquals(View.GONE, loading.getVisibility());
        for (String other : new String[] {"Patagonia", "Kathmandu", "Rain jacket", "Down vest"}) {
            assertFalse(other, shows(page, other));
        }
    }

    @Test
    public void aUsersProfileCountsTheirPosts() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        // Ann owns two posts and the third has no userId, so her count should read 2.
        backend.data().load("{\"post\": [{\"title\": \"Pour over kit\", \"contentType\": \"post\", \"userId\": \"" + ann + "\"},"
                + "{\"title\": \"Espresso at home\", \"contentType\": \"post\", \"userId\": \"" + ann + "\"},"
                + "{\"title\": \"Camp stove\", \"contentType\": \"post\"}]}");
        DeepLinkRouter.openUserProfile(RuntimeEnvironment.getApplication(), ann, null);
        waitFor(open(), "晒货 2");
    }

    /** A hashtag's page, opened after the app's start has loaded the deal categories: 关注 follows the tag, 相关折扣 opens the category the tag stands for. */
    @Test
    public void aHashtagsFollowAndRelatedDealsWork() throws Exception {
        // Hashtag 12 has dealKeyword "home" and isCategory true, and "home" is one of the two
        // seeded categories. That is the category 相关折扣 should open.
        backend.data().load("{\"category\": [{\"category_id\": \"digital\", \"name_ch\": \"数码\"}, {\"category_id\": \"home\", \"name_ch\": \"家居\"}],"
                + " \"tag\": [{\"id\": \"12\", \"title\": \"Coffee\", \"type\": \"hashtag\"}],"
                + " \"tagconverge\": [{\"tag\": \"Coffee\", \"type\": \"hashtag\", \"hashtag\": {\"id\": \"12\", \"title\": \"Coffee\","
                + " \"dealKeyword\": \"home\", \"isCategory\": true, \"postNum\": 2}}],"
                + " \"post\": [{\"title\": \"Pour over kit\", \"contentType\": \"post\", \"tags\": [{\"id\": \"12\", \"name\": \"Coffee\"}]},"
                + " {\"title\": \"Espresso at home\", \"contentType\": \"post\", \"tags\": [{\"id\": \"12\", \"name\": \"Coffee\"}]}]}");
        // Signing in comes before MainActivity starts, so the follow below is made as ann.
        OnScreen.signIn(backend.data(), "ann");
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        // Waits up to 100 rounds of 100 ms (10 s) for MainActivity's start to fill the category
        // list. If the list is still empty after that, the loop just ends.
        for (int i = 0; i < 100 && com.mb.library.app.App.getInstance().getHelper().getCategories().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Routing from main puts the intent on main's shadow, not the application's, so open() is
        // not used here.
        DeepLinkRouter.openTagDetail(main, "Coffee", "hashtag", "12");
        android.content.Intent opened = shadowOf(main).getNextStartedActivity();
        // opened is kept so the same page can be built twice more below, each time reading the
        // follow state again from the backend.
        TagDetailActV3 activity = Robolectric.buildActivity(TagDetailActV3.class, opened).setup().get();
        View page = activity.getWindow().getDecorView();
        waitFor(page, "关注", "相关折扣");
        OnScreen.click(page, "关注");
        // The button's label changes from 关注 to 已关注 once the follow succeeds.
        waitFor(page, "已关注");
        OnScreen.click(page, "相关折扣");
        android.content.Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagCategActivity.class.getName(), category.getComponent().getClassName());
        // The category extra must be the one whose category_id equals the tag's dealKeyword,
        // "home".
        assertEquals("home", ((app.category.ChannelCategory) category.getSerializableExtra("category")).getCategory_id());
        // opened again the tag reads 已关注 (1关注); a second finger, once 确定, takes the follow back, and opened again it reads 关注
        View again = Robolectric.buildActivity(TagDetailActV3.class, opened).setup().get().getWindow().getDecorView();
        waitFor(again, "已关注", "1关注");
        OnScreen.click(again, "已关注");
        // Unfollowing asks for confirmation first, so the click goes to the newest dialog's 确定.
        OnScreen.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        OnScreen.waitGone(again, "已关注");
        View third = Robolectric.buildActivity(TagDetailActV3.class, opened).setup().get().getWindow().getDecorView();
        // Waiting for a post first means the page has loaded before the follow label is checked.
        waitFor(third, "Pour over kit", "关注");
        org.junit.Assert.assertFalse(OnScreen.shows(third, "已关注"));
    }
}
