/*
 * Robolectric tests for the goods pager activity, reached either from a hand-built intent or along
 * the user's path from the post detail. The path tests first seed the backend rule with JSON. They
 * open the detail through DeepLinkRouter from a blank activity, then build each next screen from
 * the intent Robolectric captured when the previous one started it, so every screen gets the
 * extras the app really sends. The extras "key_single_product_pribenex_id" and "key_select_page"
 * decide how many pages the pager holds and which one opens first. Screens are then checked
 * through OnScreen's wait, click and scroll helpers.
 */
package com.draleren.expressnews.pribenex.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A post's goods: the mentioned-in-post tab and the related-goods tab, on the page asked for. */
@RunWith(RobolectricTestRunner.class)
public class BuyGoodsPagerActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds and sets up the activity, then returns its pager at once without waiting for any
     * backend answer. It only suits checks on the adapter's page count and the current page, which
     * are fixed when the activity is created.
     */
    private static ViewPager start(Intent intent) {
        BuyGoodsPagerActivity activity = Robolectric.buildActivity(BuyGoodsPagerActivity.class, intent).setup().get();
        return activity.findViewById(R.id.pager);
    }

    /**
     * With a post id and the "page_sp_list" selector, the pager holds both pages and opens on the
     * second.
     */
    @Test
    public void showsBothTabsOnTheRelatedGoodsPageWhenAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsPagerActivity.class)
                .putExtra("key_single_product_pribenex_id", "42")
                .putExtra("key_select_page", "page_sp_list");
        ViewPager pager = start(intent);
        // Two pages because a post id is given; compare the last test, where no id leaves one
        // page.
        assertEquals(2, pager.getAdapter().getCount());
        // Index 1 is the related-goods page and index 0 the mentions page, so "page_sp_list" picks
        // the second.
        assertEquals(1, pager.getCurrentItem());
    }

    /** The post's 相关商品 (its bottom bar, more than three products): the chips 全部/折扣/商品 over the list filter it; back closes the page. */
    @Test
    public void theChipsFilterTheRelatedGoodsAndBackClosesThePage() throws Exception {
        // Four "sp" products on the post give its bottom bar the entry the test taps. Two related
        // rows of type "2" and "4" let the chips split them: only the type "2" row should survive
        // 折扣.
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"sp\": ["
                + "{\"type\": \"4\", \"title\": \"Trail shoes\", \"spId\": \"501\"}, {\"type\": \"4\", \"title\": \"Rain pants\", \"spId\": \"502\"},"
                + " {\"type\": \"4\", \"title\": \"Gaiters\", \"spId\": \"503\"}, {\"type\": \"4\", \"title\": \"Poles\", \"spId\": \"504\"}]}],"
                + " \"ugc/relation/list\": [{\"resourceType\": \"post\", \"type\": \"2\", \"title\": \"Kettle half price\"},"
                + " {\"resourceType\": \"post\", \"type\": \"4\", \"title\": \"Toaster\", \"spId\": \"9\"}]}");
        // A bare activity serves as the launcher so that shadowOf(from).getNextStartedActivity()
        // can hand back the intent the router starts.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.openPribeNexDetail(from, "42", null);
        PribeNexDetailsActivity detail = Robolectric.buildActivity(PribeNexDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The post loads asynchronously, so the title must show before the bottom bar holds
        // anything to click.
        OnScreen.waitFor(detail.getWindow().getDecorView(), "Rain jacket");
        OnScreen.click(detail.findViewById(R.id.bottom_toolbar), "相关商品");

        // Built from the intent the detail started on the tap, not a hand-made one, so the extras
        // under test are the detail's own.
        BuyGoodsPagerActivity activity = Robolectric.buildActivity(BuyGoodsPagerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        // Under the default chip both related rows are listed.
        OnScreen.waitFor(root, "全部", "折扣", "商品", "Kettle half price", "Toaster");
        OnScreen.click(root, "折扣");
        // 折扣 drops the type "4" row (Toaster) and keeps the type "2" deal row.
        OnScreen.waitGone(root, "Toaster");
        OnScreen.waitFor(root, "Kettle half price");
        OnScreen.click(root, "全部");
        // Going back to 全部 brings the dropped row back.
        OnScreen.waitFor(root, "Toaster");

        ImageView back = activity.findViewById(R.id.btn_back);
        // Back must have a picture, a non-zero laid-out size and nothing over it (cover returns
        // null), so that a real finger could reach it.
        assertTrue(back.getDrawable() != null && back.getWidth() > 0 && back.getHeight() > 0 && OnScreen.cover(back) == null);
        back.performClick();
        // isFinishing turns true once the click has called finish().
        assertTrue(activity.isFinishing());
    }

    /** A post's mentions (its detail's 晒货中提及): the chips 地点 and 品牌 list the places and the brands the post mentions; 折扣 its deals, each with its keepers and comments. */
    @Test
    public void theDetailsMentionEntryListsThePlacesAndBrands() throws Exception {
        // Setting postMention on the post makes the detail offer the 晒货中提及 entry. The mention
        // record for post 42 holds the two deals, two locations and two brands that the chips
        // should list.
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"postMention\": true}],"
                + " \"deal\": [{\"id\": \"d1\", \"title\": \"Kettle half price\"}, {\"id\": \"d2\", \"title\": \"Toaster deal\"}],"
                + " \"mention\": [{\"postId\": \"42\", \"deals\": [{\"dealId\": \"d1\", \"title\": \"Kettle half price\"}, {\"dealId\": \"d2\", \"title\": \"Toaster deal\"}], \"locations\": ["
                + "{\"relationId\": \"5\", \"relationType\": 3, \"relationName\": \"Chatswood Chase\", \"relationAddress\": \"345 Victoria Ave\"},"
                + " {\"relationId\": \"6\", \"relationType\": 3, \"relationName\": \"Bondi Beach\", \"relationAddress\": \"Campbell Parade\"}],"
                + " \"brands\": [{\"id\": \"3\", \"title\": \"Patagonia\", \"useNum\": 12}, {\"id\": \"4\", \"title\": \"Kathmandu\", \"useNum\": 7}]}]}");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.openPribeNexDetail(from, "42", null);
        PribeNexDetailsActivity detail = Robolectric.buildActivity(PribeNexDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Rain jacket");
        // Scrolls in 50-pixel steps until the entry is on screen; a click on an off-screen row
        // would miss.
        OnScreen.scrollTo(screen, 0, 50, "晒货中提及");
        OnScreen.click(screen, "晒货中提及");
        // Done before the pager is built, so the favourite and comment counts already stand when
        // its rows load.
        for (String user : new String[] {"Ann", "Bo"}) { // each keeps the kettle deal and comments on it, as its page does
            backend.data().addUser(user, user + "@example.com", "pw");
            String token = OnScreen.token(backend.data(), user);
            // Each command is the JSON request the app would send, with the user's own token, so
            // the backend records it under that user.
            backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"deal/addfavorite\",\"token\":\"" + token + "\",\"commandInfo\":{\"dealId\":\"d1\"}}"), new java.util.HashMap<>(), "");
            backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"comment/add\",\"token\":\"" + token
                    + "\",\"commandInfo\":{\"type\":\"deal\",\"resId\":\"d1\",\"msg\":\"Got one\"}}"), new java.util.HashMap<>(), "");
        }

        BuyGoodsPagerActivity activity = Robolectric.buildActivity(BuyGoodsPagerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "全部", "地点", "品牌");
        OnScreen.click(root, "折扣");
        OnScreen.waitFor(root, "Kettle half price", "Toaster deal");
        // Ann and Bo each favourited d1 and commented once on it, so both counts read 2 and the
        // joined text is "2 2".
        assertEquals("2 2", OnScreen.<android.widget.TextView>inRowOf(root, "Kettle half price", R.id.item_good_num).getText() + " "
                + OnScreen.<android.widget.TextView>inRowOf(root, "Kettle half price", R.id.item_comment_num).getText());
        OnScreen.click(root, "品牌");
        OnScreen.waitFor(root, "Patagonia", "Kathmandu");
        // The brand chip lists brands only, so no location row remains.
        OnScreen.waitGone(root, "Bondi Beach");
        OnScreen.click(root, "地点");
        OnScreen.waitFor(root, "Chatswood Chase", "345 Victoria Ave", "Bondi Beach");
        // And the location chip lists no brands.
        OnScreen.waitGone(root, "Patagonia");
        OnScreen.click(root, "Bondi Beach");
        // A tapped location starts a page carrying its LocationRelation as the "geoAddressInfo"
        // extra; its name must be the row tapped, not the first one.
        assertEquals("Bondi Beach", ((com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation) shadowOf(activity)
                .getNextStartedActivity().getSerializableExtra("geoAddressInfo")).getRelationName());
    }

    /** A post's 晒货中提及 › 品牌: a brand opens its own tag page (by the brand's id). */
    @Test
    public void aMentionedBrandOpensItsOwnTag() throws Exception {
        // Both brands exist as tag records under the same ids the mention uses (81 and 82), so the
        // tag page can load the one asked for.
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"postMention\": true}],"
                + " \"tagconverge\": [{\"id\": \"81\", \"tag\": \"Patagonia\", \"type\": \"brand\", \"brand\": {\"id\": \"81\", \"titleEn\": \"Patagonia\", \"type\": \"brand\"}},"
                + " {\"id\": \"82\", \"tag\": \"Kathmandu\", \"type\": \"brand\", \"brand\": {\"id\": \"82\", \"titleEn\": \"Kathmandu\", \"type\": \"brand\"}}],"
                + " \"mention\": [{\"postId\": \"42\", \"brands\": [{\"id\": \"81\", \"title\": \"Patagonia\"}, {\"id\": \"82\", \"title\": \"Kathmandu\"}]}]}");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.openPribeNexDetail(from, "42", null);
        PribeNexDetailsActivity detail = Robolectric.buildActivity(PribeNexDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Rain jacket");
        OnScreen.scrollTo(screen, 0, 50, "晒货中提及");
        OnScreen.click(screen, "晒货中提及");
        BuyGoodsPagerActivity activity = Robolectric.buildActivity(BuyGoodsPagerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        OnScreen.click(activity.getWindow().getDecorView(), "品牌");
        OnScreen.click(activity.getWindow().getDecorView(), "Patagonia");
        Intent tag = shadowOf(activity).getNextStartedActivity();
        // The brand's own id travels as "tagid": 81 for Patagonia.
        assertEquals("81", tag.getStringExtra("tagid"));
        // Building the tag page from that intent checks that the id really loads Patagonia's page.
        android.app.Activity page = Robolectric.buildActivity(com.draleren.expressnews.pribenex.tagdetail.TagDetailActV3.class, tag).setup().get();
        OnScreen.waitFor(page.getWindow().getDecorView(), "Patagonia");
        OnScreen.waitGone(page.getWindow().getDecorView(), "Kathmandu"); // its own tag, not the newest one
    }

    /**
     * With no extras at all, the pager holds only the related-goods page.
     */
    @Test
    public void withoutAPostOnlyTheRelatedGoodsShow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsPagerActivity.class);
        // One page, against two when a post id is given.
        assertEquals(1, start(intent).getAdapter().getCount());
    }
}
