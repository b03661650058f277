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

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** 攻略文章 (as the posts tab's GUIDE_CHANNEL entry opens it): a tab for each guide channel, each page its guides and sub-category tags. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingGuidePagerActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsAPageOfGuidesForEachChannelAndBackCloses() throws Exception {
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"guidecategory\": [{\"id\": 1, \"name\": \"Beauty\", \"subCategories\": [{\"id\": 1, \"name\": \"全部\"},"
                + " {\"id\": 11, \"name\": \"Skin care\"}, {\"id\": 12, \"name\": \"Make-up\"}]}, {\"id\": 2, \"name\": \"Travel\"}],"
                + " \"guide\": [{\"id\": \"1\", \"title\": \"Serums that work\", \"categoryId\": 1},"
                + " {\"id\": \"3\", \"title\": \"Toners compared\", \"categoryId\": 1},"
                + " {\"id\": \"4\", \"title\": \"Night creams\", \"categoryId\": 11},"
                + " {\"id\": \"2\", \"title\": \"Bali in a week\", \"categoryId\": 2}],"
                + " \"post\": [{\"title\": \"Rain jacket\", \"contentType\": \"post\"}],"
                + " \"ugc/app/discover/category/list\": [{\"id\": 5, \"name\": \"攻略\", \"type\": \"GUIDE_CHANNEL\"},"
                + " {\"id\": 6, \"name\": \"24小时热门\", \"type\": \"HOUR_HOT\"}]}");
        backend.data().rest("POST", "/api/article/v1/1/like", new java.util.HashMap<>(), null, OnScreen.token(backend.data(), "ann"));
        // 晒晒圈 › 发现's 攻略 entry opens the pager
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout3).performClick();
        OnScreen.click(main.getWindow().getDecorView(), "攻略");
        ShoppingGuidePagerActivity activity = Robolectric.buildActivity(ShoppingGuidePagerActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();

        OnScreen.waitFor(screen, "Beauty", "Travel", "Serums that work", "Toners compared");
        // the guide ann liked reads apart from the one she did not
        android.widget.CheckedTextView liked = likeOf(screen, "Serums that work"), other = likeOf(screen, "Toners compared");
        assertTrue(liked.isChecked() && !other.isChecked());
        org.junit.Assert.assertNotEquals("a liked guide's like reads apart from an unliked one", other.getCurrentTextColor(), liked.getCurrentTextColor());
        assertFalse(OnScreen.shows(screen, "Bali in a week"));
        // Beauty's sub-categories stand side by side over its guides, 全部 picked; a finger on Skin care picks it and lists its guides
        OnScreen.waitFor(screen, "全部", "Skin care", "Make-up");
        android.widget.TextView all = tag(screen, "全部"), skin = tag(screen, "Skin care"), makeUp = tag(screen, "Make-up");
        assertTrue(OnScreen.whole(all) && OnScreen.whole(skin) && OnScreen.whole(makeUp) && all.getTop() == skin.getTop() && skin.getTop() == makeUp.getTop());
        assertTrue(onScreen(all).centerX() < onScreen(skin).left && onScreen(skin).centerX() < onScreen(makeUp).left);
        OnScreen.finger(screen, skin);
        OnScreen.waitFor(screen, "Night creams");
        assertTrue(skin.isSelected() && !all.isSelected());
        org.junit.Assert.assertNotEquals("the picked tag reads apart from the others", all.getCurrentTextColor(), skin.getCurrentTextColor());
        OnScreen.finger(screen, all);
        OnScreen.waitFor(screen, "Serums that work");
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

    /** Where the view shows on the screen. */
    private static android.graphics.Rect onScreen(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        v.getGlobalVisibleRect(r);
        return r;
    }

    /** The sub-category tag that reads the text. */
    private static android.widget.TextView tag(View screen, String text) {
        return com.draleren.expressnews.OnScreen.inRowOf(screen, text, R.id.item_tag);
    }

    /** The like on the row that shows the text. */
    private static android.widget.CheckedTextView likeOf(View screen, String text) {
        return com.draleren.expressnews.OnScreen.inRowOf(screen, text, R.id.pribenex_like);
    }
}
