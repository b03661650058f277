/*
 * Checks each page of SearchIndexActivity's pager against data loaded into the backend rule. Every
 * test goes through shows, which starts the activity with the typed word in the extra
 * "suggestion_keyword", turns the pager to the page of the given fragment class, and waits for an
 * expected text. The guide tests clear FeatureFlags.showWishlist. After each test the flag is put
 * back and the activity is finished.
 */
package com.draleren.expressnews.search.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.search.SearchIndexActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.glide.FeatureFlags;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The pages of SearchIndexActivity (the search input): each one suggests, from the server, words for what is typed. */
@RunWith(RobolectricTestRunner.class)
public class SearchIndexPagesTest {

    @Rule
    public BackendRule backend = new BackendRule();
    private SearchIndexActivity activity;
    /**
     * Read when JUnit builds the test instance, before any test changes the static flag, so close
     * can restore it and later tests start from the same value.
     */
    private final boolean wishlist = FeatureFlags.showWishlist;

    @After
    public void close() {
        FeatureFlags.showWishlist = wishlist;
        // The field is still null when a test fails before shows has built an activity.
        if (activity != null) activity.finish();
    }

    @Test
    public void dealPageSuggests() throws Exception {
        // Kept under the deal suggestion path; the test waits for "sony tv deal", the entry that
        // starts with the typed word.
        backend.data().load("{\"search/mobile/suggestion/deal\": [{\"keyword\": \"sony tv deal\"}, {\"keyword\": \"coffee\"}]}");
        shows(SearchIndexDealFragment.class, "sony", "sony tv deal");
    }

    @Test
    public void productPageSuggests() throws Exception {
        backend.data().load("{\"search/mobile/suggestion/sp\": [{\"keyword\": \"sony headphones\"}, {\"keyword\": \"coffee\"}]}");
        shows(SearchIndexSkuFragment.class, "sony", "sony headphones");
    }

    /** Before anything is typed the posts page shows the posts' chart, where a post the user liked reads apart; typed, it suggests. */
    @Test
    public void postPageSuggests() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"search/mobile/suggestion/article\": [{\"keyword\": \"sony review\"}, {\"keyword\": \"coffee\"}],"
                + " \"post\": [{\"id\": \"p1\", \"title\": \"Rice cooker review\"}, {\"id\": \"p2\", \"title\": \"Kettle review\"}]}");
        // Ann likes p1 only, so on the chart the Rice cooker row's like should be checked and the
        // Kettle row's should not.
        backend.data().rest("POST", "/api/post/v1/p1/like", new java.util.HashMap<>(), null, OnScreen.token(backend.data(), "ann"));
        // With nothing typed the page shows the chart, so the wait is for a post title rather than
        // a suggestion.
        shows(SearchIndexUgcFragment.class, "", "Kettle review");
        android.widget.CheckedTextView liked = likeOf("Rice cooker review"), other = likeOf("Kettle review");
        org.junit.Assert.assertTrue(liked.isChecked() && !other.isChecked());
        org.junit.Assert.assertNotEquals("a liked post's like reads apart from an unliked one", other.getCurrentTextColor(), liked.getCurrentTextColor());
        // Finished here because shows replaces the field, and close would finish only the second
        // activity.
        activity.finish();
        shows(SearchIndexUgcFragment.class, "sony", "sony review");
    }

    @Test
    public void guidePageSuggests() throws Exception {
        FeatureFlags.showWishlist = false; // the variant that has the guides tab
        backend.data().load("{\"search/mobile/suggestion/article\": [{\"keyword\": \"sony guide\"}, {\"keyword\": \"coffee\"}]}");
        shows(SearchIndexGuideFragment.class, "sony", "sony guide");
    }

    @Test
    public void guidePageShowsTheHotWordsBeforeAnythingIsTyped() throws Exception {
        FeatureFlags.showWishlist = false;
        // The hot words live in the "keyword" collection, each with a name and a hot value; with
        // nothing typed, the wait is for one of them.
        backend.data().load("{\"keyword\": [{\"name\": \"air fryer\", \"hot\": 1}, {\"name\": \"standing desk\", \"hot\": 2}]}");
        shows(SearchIndexGuideFragment.class, "", "standing desk");
    }

    @Test
    public void userPageFindsUsers() throws Exception {
        backend.data().load("{\"user\": [{\"name\": \"Anna Berg\", \"email\": \"a@x.io\", \"password\": \"pw\"},"
                + " {\"name\": \"Leo Marsh\", \"email\": \"l@x.io\", \"password\": \"pw\"}]}");
        // "anna" must find "Anna Berg", so the name match does not depend on case.
        shows(SearchIndexUserFragment.class, "anna", "Anna Berg");
    }

    /** The like on the row that shows the text. */
    private android.widget.CheckedTextView likeOf(String text) {
        return com.draleren.expressnews.OnScreen.inRowOf(activity.getWindow().getDecorView(), text, R.id.pribenex_like);
    }

    /** Opens the search input with the typed word, turns to the page, and waits until the screen shows the text. */
    private void shows(Class<? extends Fragment> page, String typed, String text) throws Exception {
        // An empty string puts a blank keyword in the extra; the chart and hot-word tests pass it
        // to see a page as it is before anything is typed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchIndexActivity.class).putExtra("suggestion_keyword", typed);
        activity = Robolectric.buildActivity(SearchIndexActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        // getItem is used only to test each page's class against the one asked for; a later match
        // would overwrite an earlier one, and with no match the pager stays where setup left it.
        for (int i = 0; i < pages.getCount(); i++) {
            if (page.isInstance(pages.getItem(i))) {
                // false switches pages without the paging animation, so the page is current at
                // once.
                pager.setCurrentItem(i, false);
            }
        }
        OnScreen.waitFor(activity.getWindow().getDecorView(), text);
    }
}
