package com.draleren.expressnews.search.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
    private final boolean wishlist = FeatureFlags.showWishlist;

    @After
    public void close() {
        FeatureFlags.showWishlist = wishlist;
        if (activity != null) activity.finish();
    }

    @Test
    public void dealPageSuggests() throws Exception {
        backend.data().load("{\"search/mobile/suggestion/deal\": [{\"keyword\": \"sony tv deal\"}, {\"keyword\": \"coffee\"}]}");
        assertTrue(shows(SearchIndexDealFragment.class, "sony", "sony tv deal"));
    }

    @Test
    public void productPageSuggests() throws Exception {
        backend.data().load("{\"search/mobile/suggestion/sp\": [{\"keyword\": \"sony headphones\"}, {\"keyword\": \"coffee\"}]}");
        assertTrue(shows(SearchIndexSkuFragment.class, "sony", "sony headphones"));
    }

    @Test
    public void postPageSuggests() throws Exception {
        backend.data().load("{\"search/mobile/suggestion/article\": [{\"keyword\": \"sony review\"}, {\"keyword\": \"coffee\"}]}");
        assertTrue(shows(SearchIndexUgcFragment.class, "sony", "sony review"));
    }

    @Test
    public void guidePageSuggests() throws Exception {
        FeatureFlags.showWishlist = false; // the variant that has the guides tab
        backend.data().load("{\"search/mobile/suggestion/article\": [{\"keyword\": \"sony guide\"}, {\"keyword\": \"coffee\"}]}");
        assertTrue(shows(SearchIndexGuideFragment.class, "sony", "sony guide"));
    }

    @Test
    public void guidePageShowsTheHotWordsBeforeAnythingIsTyped() throws Exception {
        FeatureFlags.showWishlist = false;
        backend.data().load("{\"keyword\": [{\"name\": \"air fryer\", \"hot\": 1}, {\"name\": \"standing desk\", \"hot\": 2}]}");
        assertTrue(shows(SearchIndexGuideFragment.class, "", "standing desk"));
    }

    @Test
    public void userPageFindsUsers() throws Exception {
        backend.data().load("{\"user\": [{\"name\": \"Anna Berg\", \"email\": \"a@x.io\", \"password\": \"pw\"},"
                + " {\"name\": \"Leo Marsh\", \"email\": \"l@x.io\", \"password\": \"pw\"}]}");
        assertTrue(shows(SearchIndexUserFragment.class, "anna", "Anna Berg"));
    }

    /** Opens the search input with the typed word, turns to the page, and waits until it shows the text. */
    private boolean shows(Class<? extends Fragment> page, String typed, String text) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchIndexActivity.class).putExtra("suggestion_keyword", typed);
        activity = Robolectric.buildActivity(SearchIndexActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        Fragment fragment = null;
        for (int i = 0; i < pages.getCount(); i++) {
            if (page.isInstance(pages.getItem(i))) {
                fragment = pages.getItem(i);
                pager.setCurrentItem(i, false);
            }
        }
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            View root = fragment.getView();
            if (root != null) {
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 480, 1600);
                if (holds(root, text)) return true;
            }
        }
        return false;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
