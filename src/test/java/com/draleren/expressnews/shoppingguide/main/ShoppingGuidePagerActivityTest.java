package com.draleren.expressnews.shoppingguide.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** 攻略文章 (as the posts tab's GUIDE_CHANNEL entry opens it): a tab for each guide channel, each page its guides. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingGuidePagerActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsAPageOfGuidesForEachChannelAndBackCloses() throws Exception {
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"guidecategory\": [{\"id\": 1, \"name\": \"Beauty\"}, {\"id\": 2, \"name\": \"Travel\"}],"
                + " \"guide\": [{\"id\": \"1\", \"title\": \"Serums that work\", \"categoryId\": 1},"
                + " {\"id\": \"3\", \"title\": \"Toners compared\", \"categoryId\": 1},"
                + " {\"id\": \"2\", \"title\": \"Bali in a week\", \"categoryId\": 2}]}");
        backend.data().rest("POST", "/api/article/v1/1/like", new java.util.HashMap<>(), null, OnScreen.token(backend.data(), "ann"));
        ShoppingGuidePagerActivity activity = Robolectric.buildActivity(ShoppingGuidePagerActivity.class,
                DeepLinkRouter.buildShoppingGuideIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        View screen = activity.getWindow().getDecorView();

        OnScreen.waitFor(screen, "Beauty", "Travel", "Serums that work", "Toners compared");
        // the guide ann liked reads apart from the one she did not
        android.widget.CheckedTextView liked = likeOf(screen, "Serums that work"), other = likeOf(screen, "Toners compared");
        assertTrue(liked.isChecked() && !other.isChecked());
        org.junit.Assert.assertNotEquals("a liked guide's like reads apart from an unliked one", other.getCurrentTextColor(), liked.getCurrentTextColor());
        assertFalse(OnScreen.shows(screen, "Bali in a week"));
        // the bar's channel button drops the channels' grid under the tabs, each channel a word; a tap on one turns to its page
        OnScreen.tap(activity.findViewById(R.id.btn_rank_category));
        android.widget.PopupWindow drop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OnScreen.waitFor(drop.getContentView().getRootView(), "Beauty", "Travel");
        android.widget.GridView grid = drop.getContentView().findViewById(R.id.grid_images);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (OnScreen.shows(grid.getChildAt(i), "Travel")) {
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
            }
        }
        assertFalse(drop.isShowing());
        OnScreen.waitFor(screen, "Bali in a week");
        OnScreen.click(screen, "Beauty");
        OnScreen.waitFor(screen, "Serums that work");
        OnScreen.click(screen, "Serums that work"); // a guide's row opens the guide
        assertEquals("1", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("guideid"));

        // the bar's search opens the guides' search
        OnScreen.tap(activity.findViewById(R.id.btn_search));
        assertEquals(com.draleren.expressnews.search.SearchMultiActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The like on the row that shows the text. */
    private static android.widget.CheckedTextView likeOf(View screen, String text) {
        return com.draleren.expressnews.OnScreen.inRowOf(screen, text, R.id.pribenex_like);
    }
}
