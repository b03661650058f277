/*
 * Robolectric tests of the guide channel page, opened in two ways. One passes a whole
 * ShoppingGuideCategory as an extra; the other goes through startByCategoryChild with only an id,
 * so the page fetches the channel and its guides from the stubbed backend. Each test first
 * dismisses the first-open guide with 我知道了. The tests cover the title and chips, the default sort,
 * the filter drawer, the title bar's buttons tapped through real touch events, and back closing a
 * sub-category panel before the page.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ShoppingGuideCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

import org.junit.Rule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The guide channel page (GeneralChannelFragment in GeneralChannelActivity) opened on a channel. */
@RunWith(RobolectricTestRunner.class)
public class GeneralChannelActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Builds a sub-category with just an id and a name, for filling a channel's children.
     */
    private static ShoppingGuideCategory.Child child(long id, String name) {
        ShoppingGuideCategory.Child child = new ShoppingGuideCategory.Child();
        child.setId(id);
        child.setName(name);
        return child;
    }

    @Test
    public void showsTheChannelItsCategoriesAndItsSortThenBackLeaves() throws Exception {
        // The channel's sort is "hot", and it has two sub-categories.
        ShoppingGuideCategory channel = new ShoppingGuideCategory();
        channel.setId(7);
        channel.setName("护肤攻略");
        channel.setSort("hot");
        List<ShoppingGuideCategory.Child> children = new ArrayList<>();
        children.add(child(71, "面霜"));
        children.add(child(72, "防晒"));
        channel.setChildren(children);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralChannelActivity.class);
        intent.putExtra("category", channel);

        GeneralChannelActivity activity = Robolectric.buildActivity(GeneralChannelActivity.class, intent).setup().get();

        assertEquals("护肤攻略", ((TextView) activity.findViewById(R.id.center_text)).getText().toString());
        assertEquals("护肤攻略", ((TextView) activity.findViewById(R.id.channel_name)).getText().toString());
        // The chips list sits inside category_layout; two children give two items.
        RecyclerView chips = activity.findViewById(R.id.category_layout).findViewById(R.id.channel_category_recycler_view);
        assertEquals(2, chips.getAdapter().getItemCount());
        OnScreen.click(activity.getWindow().getDecorView(), "我知道了"); // the first-open guide, closed as a user does
        OnScreen.waitFor(activity.getWindow().getDecorView(), "面霜", "防晒");
        // A channel sorted by anything but publish time opens on the "hot" sort.
        assertEquals(R.id.sort_hot, ((RadioGroup) activity.findViewById(R.id.sort_guide)).getCheckedRadioButtonId());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A channel entrance opens the page by the channel's id: the channel (GET channel/category/{id}) and its guides show, those of its sub-category too. */
    @Test
    public void aChannelEntranceShowsTheChannelAndItsGuides() throws Exception {
        // addUser returns the new user's id, which is used as the seeded guide's userId so its row
        // shows the writer's name.
        String ann = backend.data().addUser("Ann Lee", "ann@example.com", "secret1");
        backend.data().seed("guide", new com.alibaba.fastjson.JSONObject().fluentPut("title", "Toners compared").fluentPut("categoryId", 7).fluentPut("userId", ann));
        // Channel 7 has sub-category 71, which has its own child 711; channel 8 is separate.
        // Channel 7 gets 2 guides here plus the seeded one, and sub-category 71 gets 1, so the
        // page reports 共4篇攻略; channel 8's guide must not appear.
        backend.data().load("{\"guidecategory\": [{\"id\": 7, \"name\": \"Skincare\", \"children\": [{\"id\": 71, \"name\": \"Sun care\", \"children\": [{\"id\": 711, \"name\": \"SPF 50\"}]}]}, {\"id\": 8, \"name\": \"Travel\"}]," // no sort
                + " \"guide\": [{\"title\": \"Serums that work\", \"categoryId\": 7}, {\"title\": \"Night creams\", \"categoryId\": 7},"
                + " {\"title\": \"Sunscreen picks\", \"categoryId\": 71}, {\"title\": \"Bali in a week\", \"categoryId\": 8}]}");
        // A bare activity serves only as the one that starts the channel page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryNode node = new CategoryNode();
        node.setId(7);
        GeneralChannelActivity.startByCategoryChild(from, node, 0L);

        // The page is built from the intent that startByCategoryChild recorded on the starting
        // activity.
        GeneralChannelActivity activity = Robolectric.buildActivity(GeneralChannelActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        View screen = activity.getWindow().getDecorView();
        OnScreen.click(screen, "我知道了");
        OnScreen.waitFor(screen, "Skincare", "共4篇攻略", "Sunscreen picks");
        // Opens the filter drawer; with nothing picked, its 重置 must be disabled yet still drawn
        // with a contrast of at least 3.
        OnScreen.click(screen, "全部筛选"); // the drawer's 重置 is off while nothing is picked, yet it reads
        assertTrue("重置 off reads", !activity.findViewById(R.id.btn_reset_filter).isEnabled() && OnScreen.contrast(screen, "重置") >= 3);
        // 确定 closes the drawer, so 重置 must disappear.
        OnScreen.click(screen, "确定");
        OnScreen.waitGone(screen, "重置");
        // Scrolls to each guide of the channel and of its sub-category in turn, then to the
        // writer's name.
        OnScreen.scrollTo(screen, 0, 100, "Night creams");
        OnScreen.scrollTo(screen, 0, 100, "Serums that work");
        OnScreen.scrollTo(screen, 0, 100, "Toners compared");
        OnScreen.scrollTo(screen, 0, 100, "Ann Lee"); // the writer's name on its row
        assertFalse(OnScreen.shows(screen, "Bali in a week"));
        assertFalse(activity.isFinishing());
        // the title bar's search and back show their pictures, uncovered, and a finger's tap at their middle does their job
        for (int id : new int[] {R.id.btn_search, R.id.btn_back}) {
            View button = activity.findViewById(id);
            android.graphics.Rect at = new android.graphics.Rect();
            // Each button must have a drawable, a visible area on screen and no view covering it.
            assertTrue(((android.widget.ImageView) button).getDrawable() != null && button.getGlobalVisibleRect(at) && OnScreen.cover(button) == null);
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                // A down and an up event at the button's centre go through normal touch dispatch,
                // like a finger's tap.
                screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at.centerX(), at.centerY(), 0));
            }
            // Runs the work the tap posted to the main looper, so the button's action happens
            // before the next button.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        // Search started the search screen, and back then closed the page.
        assertEquals(com.draleren.expressnews.search.SearchIndexActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A sub-category with its own children drops its panel under the chip; back closes the panel, not the page. */
    @Test
    public void backClosesTheSubCategoryPanelAndKeepsThePage() throws Exception {
        // The single sub-category has a child of its own, which is what makes its chip open a
        // panel.
        backend.data().load("{\"guidecategory\": [{\"id\": 7, \"name\": \"Skincare\", \"children\": [{\"id\": 71, \"name\": \"Sun care\", \"children\": [{\"id\": 711, \"name\": \"SPF 50\"}]}]}],"
                + " \"guide\": [{\"title\": \"Serums that work\", \"categoryId\": 7}]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryNode node = new CategoryNode();
        node.setId(7);
        GeneralChannelActivity.startByCategoryChild(from, node, 0L);
        GeneralChannelActivity activity = Robolectric.buildActivity(GeneralChannelActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();
        OnScreen.click(screen, "我知道了");
        OnScreen.waitFor(screen, "Sun care");
        OnScreen.click(screen, "Sun care");
        // The panel is the most recent popup window the application shows.
        android.widget.PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // Back goes through the dispatcher, the same way a system back press reaches the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(panel.isShowing());
        assertFalse(activity.isFinishing());
    }
}
