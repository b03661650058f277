/*
 * Robolectric tests for the post detail activity. They cover which post id it opens, from the
 * extra or from a link, and the flows on a loaded post: edits, rewards, the comment page, pictures
 * and their tips, topics, products, deals, likes, shares, favourite folders and replies. Most
 * tests seed the backend rule with JSON, open the page by intent or through DeepLinkRouter, then
 * alternate short sleeps with draining the main looper until a view or a backend record changes,
 * since answers come back off the main thread. Two tests take backend.data()'s monitor around
 * their taps to fix the order in which things happen. detailOf and folderSheet are helpers shared
 * by the tests.
 */
package com.draleren.expressnews.pribenex.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;

import stub.backend.BackendRule;

/** The post detail: it shows the post its extra names, or else the one of its link. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexDetailsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Returns the first PribeNexDetailsFragment in the fragment manager, or null when there is
     * none, so callers that chain on it fail fast if the activity never added it.
     */
    private static PribeNexDetailsFragment detailOf(PribeNexDetailsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PribeNexDetailsFragment) {
                return (PribeNexDetailsFragment) f;
            }
        }
        return null;
    }

    @Test
    public void showsThePostOfTheExtraBeforeTheLinksId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class);
        // The link names post 7 while the extra names 42, so the result shows which source wins.
        intent.setData(Uri.parse("belvonor://post/detail?id=7"));
        intent.putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();

        PribeNexDetailsFragment detail = detailOf(activity);
        assertNotNull(detail);
        // The fragment's "extra_res_id" argument is 42: the extra wins over the link's id.
        assertEquals("42", detail.getArguments().getString("extra_res_id"));
    }

    /** EditPribeNexReceiver: the post shown, edited elsewhere ("api_editmoonshow"), shows its new title. */
    @Test
    public void anEditOfThePostShownShowsItsNewTitle() throws Exception {
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        TextView title = null;
        // Up to 150 rounds of 100 ms. Each round drains the looper, then measures and lays out the
        // list at 480 × 1600 by hand, so its rows are bound and findViewById can reach the title
        // view.
        for (int i = 0; i < 150 && (title == null || !"Rain jacket".contentEquals(title.getText())); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            RecyclerView list = detailOf(activity).requireView().findViewById(R.id.recycler_view);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            title = list.findViewById(R.id.title);
        }
        assertEquals("Rain jacket", title.getText().toString());

        // as ArticlePostSendService sends a re-edited post: an Article
        com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article edited = new com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article();
        // The same id as the post shown (42), so the receiver treats it as an edit of this post.
        edited.setId("42");
        edited.setTitle("Rain jacket, a year on");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("api_editmoonshow").putExtra("mPribeNex", edited));
        ShadowLooper.idleMainLooper();
        // The TextView found before the broadcast now reads the new title, so the row was updated
        // in place.
        assertEquals("Rain jacket, a year on", title.getText().toString());
    }

    @Test
    public void aLinkGivesItsId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class);
        intent.setData(Uri.parse("belvonor://post/detail?id=7"));
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();

        // With no extra, the link's "id" query value becomes the fragment's id.
        assertEquals("7", detailOf(activity).getArguments().getString("extra_res_id"));
    }

    /** A recommended post shows its rewards (/user-reward/statistics): how many gave and how much gold. */
    @Test
    public void aRecommendedPostShowsItsRewards() throws Exception {
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String carl = backend.data().addUser("carl", "carl@example.com", "pw");
        // Carl rewarded both posts, 5 and 9 gold, so the expected line shows whether only this
        // post's reward is counted.
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"isRecommend\": true, \"userId\": \"" + bob + "\"},"
                + " {\"id\": \"43\", \"title\": \"Boots\", \"contentType\": \"post\", \"isRecommend\": true, \"userId\": \"" + bob + "\"}],"
                + " \"reward\": [{\"resId\": \"42\", \"resType\": \"post\", \"gold\": 5, \"userId\": \"" + carl + "\"},"
                + " {\"resId\": \"43\", \"resType\": \"post\", \"gold\": 9, \"userId\": \"" + carl + "\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "Rain jacket");
        // One giver and +5 for post 42. Mixing in post 43's reward would read 2 people and 14
        // gold.
        com.draleren.expressnews.OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 300, "1人打赏了 +5金币");
    }

    /** A signed-in reader with gold taps 打赏 under another's post: the sheet offers the amounts and the gold left. */
    @Test
    public void aReaderWithGoldRewardsThePost() throws Exception {
        String ann = com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        // Sets the signed-in user's gold to 100 straight in the backend's user record, before the
        // page loads it.
        for (com.alibaba.fastjson.JSONObject u : backend.data().records("user")) {
            if (ann.equals(u.getString("id"))) u.put("gold", 100);
        }
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"isRecommend\": true, \"userId\": \"" + bob + "\"},"
                + " {\"id\": \"43\", \"title\": \"Boots\", \"contentType\": \"post\", \"isRecommend\": true, \"userId\": \"" + bob + "\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "Rain jacket");
        com.draleren.expressnews.OnScreen.scrollTo(root, 0, 200, "打赏");
        com.draleren.expressnews.OnScreen.finger(root, activity.findViewById(R.id.reward_btn));
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet shows the 100 gold seeded above.
        com.draleren.expressnews.OnScreen.waitFor(sheet, "剩余金币：100", "金币", "立即打赏");
        com.draleren.expressnews.OnScreen.readOnTheirOwnGround(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow(), "关闭", "剩余金币：100", "立即打赏"); // the sheet's own ground, not the page under it
        // 立即打赏 stands under the amounts and gives the chosen gold
        View give = sheet.findViewById(R.id.dialog_reward_btn);
        int[] g = new int[2], a = new int[2];
        give.getLocationOnScreen(g);
        sheet.findViewById(R.id.reward_select_gold).getLocationOnScreen(a);
        // The give button's top is at or below the bottom of the amounts group: g[1] ≥ a[1] + its
        // height.
        assertTrue(g[1] >= a[1] + sheet.findViewById(R.id.reward_select_gold).getHeight());
        // an amount typed above the gold disables it, saying why in words that read; one within it gives it
        android.widget.EditText amount = (android.widget.EditText) ((android.view.ViewGroup) sheet.findViewById(R.id.reward_select_gold))
                .getChildAt(((android.view.ViewGroup) sheet.findViewById(R.id.reward_select_gold)).getChildCount() - 1);
        // The amount field is taken as the last child of the amounts group.
        com.draleren.expressnews.OnScreen.finger(sheet, amount);
        // 120 is more than the 100 held, so the sheet must show 余额不足 and the button stays off.
        amount.setText("120");
        com.draleren.expressnews.OnScreen.readOnTheirOwnGround(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow(), "余额不足");
        // 25 is within the 100 held.
        amount.setText("25");
        com.draleren.expressnews.OnScreen.finger(sheet, give);
        // Polls up to five seconds for the first reward record.
        for (int i = 0; i < 100 && backend.data().records("reward").isEmpty(); i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        // The reward is recorded as given by ann, the signed-in reader.
        assertEquals(ann, backend.data().records("reward").get(0).getString("userId"));
        assertTrue("已打赏 reads", com.draleren.expressnews.OnScreen.contrast(root, "已打赏") >= 3); // the post's button, done
    }

    /** The post's comment page (the toolbar's comment button) goes back to the post with its "<". */
    @Test
    public void theCommentPagesBackShowsThePostAgain() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        // Two comments by bob on ann's post, so the comment page has rows to wait for.
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"userId\": \"" + ann + "\"}],"
                + " \"comment\": [{\"resType\": \"post\", \"resId\": \"42\", \"msg\": \"Warm enough?\", \"userId\": \"" + bob + "\"},"
                + " {\"resType\": \"post\", \"resId\": \"42\", \"msg\": \"Love the colour\", \"userId\": \"" + bob + "\"}]}");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.openPribeNexDetail(from, "42", null);
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "Rain jacket"); // the post's title, uncovered
        // The comment button is looked up inside the fragment's bottom toolbar, not across the
        // whole activity.
        detailOf(activity).requireView().findViewById(R.id.bottom_toolbar).findViewById(R.id.layout_comment).performClick();
        com.draleren.expressnews.OnScreen.waitFor(root, "Love the colour", "Warm enough?");
        // Reads the comment page's view through the pager adapter at position 1 to reach the back
        // button on that page.
        View commentPage = ((Fragment) ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager)).getAdapter()
                .instantiateItem(activity.findViewById(R.id.view_pager), 1)).requireView();
        commentPage.findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper();
        // Back moves the pager to position 0, the post page, rather than closing the activity.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        com.draleren.expressnews.OnScreen.waitFor(root, "Rain jacket");
    }

    /** A post's title and text show under its pictures, not on them. */
    @Test
    public void thePostsTextShowsUnderItsPictures() throws Exception {
        // Post 42 has two 400 × 300 pictures and a description; post 43 is a second post in the
        // seeded data.
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"description\": \"Light and warm on the hills\", \"contentType\": \"post\","
                + " \"images\": [{\"url\": \"http://localhost/a.jpg\", \"width\": 400, \"height\": 300}, {\"url\": \"http://localhost/b.jpg\", \"width\": 400, \"height\": 300}]},"
                + " {\"id\": \"43\", \"title\": \"Boots\", \"contentType\": \"post\"}]}");
        // opened from the posts tab, as a tap on a post there opens it
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        // Opens the posts tab, then taps the post's title, the way a user opens a post there.
        main.findViewById(R.id.item_layout3).performClick();
        com.draleren.expressnews.OnScreen.click(main.getWindow().getDecorView(), "Rain jacket");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "Rain jacket");
        com.draleren.expressnews.OnScreen.scrollTo(root, 0, 50, "Light and warm on the hills");
        View pager = root.findViewById(R.id.moon_show_image_pager);
        int[] pictures = new int[2], title = new int[2];
        pager.getLocationInWindow(pictures);
        ((View) pager.getParent()).findViewById(R.id.title).getLocationInWindow(title);
        assertTrue(pager.getHeight() > 0);
        // Both positions are in window coordinates; the title's top is at or below the pictures'
        // bottom edge.
        assertTrue(title[1] >= pictures[1] + pager.getHeight()); // the title under the pictures, not on them
    }

    /** 立即加入 (join_btn, in layout_join) shows only under an admin's post where stores are on (FeatureFlags.showStores): not under a post here. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void aPostOffersNoJoinButton() throws Exception {
        // The small-screen qualifier on this test makes the page tall enough that the join row's
        // place is reached only by scrolling.
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\"},"
                + " {\"id\": \"43\", \"title\": \"Trail shoes\", \"contentType\": \"post\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "Rain jacket");
        com.draleren.expressnews.OnScreen.scrollTo(screen, 0, 50, "猜你喜欢"); // just below where the join row stands
        assertFalse(com.draleren.expressnews.OnScreen.shows(screen, "立即加入"));
    }

    /** A post link naming a post the server doesn't hold (DeepLinkRouter's pribenex/post/show): the page says so, and its title bar
     *  holds no blank control where the author would be. */
    @Test
    public void anUnknownPostSaysSoWithNoBlankControl() throws Exception {
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\"},"
                + " {\"id\": \"43\", \"title\": \"Trail shoes\", \"contentType\": \"post\"}]}");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Post 999 is not among the seeded posts (42 and 43), so the page gets no post back.
        app.router.DeepLinkRouter.routeSchemeString(from, "belvonor://pribenex/post/show?id=999", null);
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "内容已删除或不可查看");
        // "[]" means Scan reported nothing for this activity.
        assertEquals("[]", com.draleren.expressnews.Scan.report(activity).toString());
    }

    /** A post link whose path is just the post's id (pribenex/42) opens that post. */
    @Test
    public void aLinkOfThePostsIdOpensThatPost() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Only the router runs; no activity is built, since the started intent alone carries the
        // id.
        app.router.DeepLinkRouter.routeSchemeString(from, "belvonor://pribenex/42", null);
        // The path segment after pribenex becomes the "pribenexId" extra.
        assertEquals("42", org.robolectric.Shadows.shadowOf(from).getNextStartedActivity().getStringExtra("pribenexId"));
    }

    /** A post's topics show as chips under it; a tap on one opens the topic. */
    @Test
    public void aTopicChipOfThePostOpensTheTopic() throws Exception {
        // Two topics, 8 (Camping) and 9 (Hiking); the test taps the second so a first-chip default
        // would fail.
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\","
                + " \"topicTags\": [{\"id\": \"8\", \"title\": \"Camping\", \"type\": \"topic\"}, {\"id\": \"9\", \"title\": \"Hiking\", \"type\": \"topic\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "Rain jacket");
        com.draleren.expressnews.OnScreen.scrollTo(screen, 0, 50, "Hiking"); // a short drag at a time: a long one passes the chips by
        com.draleren.expressnews.OnScreen.click(screen, "Hiking");
        Intent topic = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The tapped topic's id (9) and its type go to the topic page.
        assertEquals("9", topic.getStringExtra("tagid"));
        assertEquals("topic", topic.getStringExtra("type"));
    }

    /** A picture's tips (a brand, a tag) lie over the picture where the post puts them; a finger on the brand's opens the brand's page. */
    @Test
    public void aBrandTipOnThePictureOpensTheBrandsPage() throws Exception {
        // Post 42's picture carries a brand tip at (0.3, 0.3) and a hashtag tip at (0.5, 0.7), as
        // fractions of the picture. Only the brand has a tag record (81).
        backend.data().load("{\"tagconverge\": [{\"id\": \"81\", \"tag\": \"Patagonia\", \"type\": \"brand\", \"brand\": {\"id\": \"81\", \"titleEn\": \"Patagonia\", \"type\": \"brand\"}}],"
                + " \"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"tags\": [{\"id\": \"81\"}, {\"id\": \"82\"}],"
                + " \"images\": [{\"url\": \"http://localhost/a.jpg\", \"width\": 400, \"height\": 300, \"tips\": ["
                + "{\"x\": 0.3, \"y\": 0.3, \"arrowDirection\": \"0\", \"labelLinkView\": {\"type\": \"brand\", \"linkId\": \"81\", \"name\": \"Patagonia\", \"sourceData\": {\"id\": \"81\", \"title\": \"Patagonia\"}}},"
                + " {\"x\": 0.5, \"y\": 0.7, \"arrowDirection\": \"0\", \"labelLinkView\": {\"type\": \"hashtag\", \"linkId\": \"82\", \"name\": \"Camping\", \"sourceData\": {\"id\": \"82\", \"title\": \"Camping\"}}}]}]},"
                + " {\"id\": \"43\", \"title\": \"Trail boots\", \"contentType\": \"post\", \"tags\": [{\"id\": \"81\"}]}]}");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.openPribeNexDetail(from, "42", null);
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "Rain jacket", "Patagonia", "Camping"); // each tip uncovered
        java.util.ArrayList<View> brand = new java.util.ArrayList<>(), tag = new java.util.ArrayList<>();
        screen.findViewsWithText(brand, "Patagonia", View.FIND_VIEWS_WITH_TEXT);
        screen.findViewsWithText(tag, "Camping", View.FIND_VIEWS_WITH_TEXT);
        android.graphics.Rect picture = new android.graphics.Rect(), b = new android.graphics.Rect(), t = new android.graphics.Rect();
        screen.findViewById(R.id.moon_show_image_pager).getGlobalVisibleRect(picture);
        brand.get(0).getGlobalVisibleRect(b);
        tag.get(0).getGlobalVisibleRect(t);
        // The brand's top is below the picture's top, the tag's top is at or below the brand's
        // bottom, and the tag's bottom stays inside the picture. The message prints all three
        // rectangles if it fails.
        assertTrue(picture + " " + b + " " + t, b.top > picture.top && t.top >= b.bottom && t.bottom <= picture.bottom); // at 0.3 and 0.7 of its height
        // A finger touch rather than performClick, so the touch must reach the tip's view where it
        // lies.
        com.draleren.expressnews.OnScreen.finger(screen, brand.get(0));
        Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("81", page.getStringExtra("tagid"));
        // The brand's id 81 goes out as "tagid", typed "brand".
        assertEquals("brand", page.getStringExtra("type"));
    }

    /** The post's products (相关商品) show side by side; a tap on one's name opens that product's page. */
    @Test
    public void aProductOfThePostOpensItsPage() throws Exception {
        // Two products, Trail shoes ($89, spId 501) and Rain pants ($40, spId 502).
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"sp\": ["
                + "{\"type\": \"4\", \"title\": \"Trail shoes\", \"price\": \"$89\", \"spId\": \"501\", \"subType\": 0},"
                + " {\"type\": \"4\", \"title\": \"Rain pants\", \"price\": \"$40\", \"spId\": \"502\", \"subType\": 0}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "Rain jacket");
        com.draleren.expressnews.OnScreen.scrollTo(screen, 0, 50, "相关商品");
        // The heading first, then the second product's price; searching straight for the price
        // could pass the row by.
        com.draleren.expressnews.OnScreen.scrollTo(screen, 0, 50, "$40");
        com.draleren.expressnews.OnScreen.waitFor(screen, "Trail shoes", "$89", "Rain pants");
        com.draleren.expressnews.OnScreen.click(screen, "Rain pants");
        Intent product = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The second product, not the first, is opened.
        assertEquals("502", product.getStringExtra("spId"));
    }

    /** A tested post's goods (publicTestInfo) list each product's picture, name, discount and prices apart; a tap opens the product. */
    @Test
    public void aTestedPostsGoodsShowTheirNamesAndPricesApart() throws Exception {
        // Each good carries its currency and price as separate fields; the screen should join them
        // as "$89" and "$120".
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"publicTestInfo\": {\"goods\": ["
                + "{\"spId\": \"501\", \"dealId\": \"d1\", \"titleCn\": \"Trail shoes\", \"discountDescCn\": \"Save 20%\", \"discountCurrencyType\": \"$\","
                + " \"discountPrice\": \"89\", \"originalCurrencyType\": \"$\", \"originalPrice\": \"120\"},"
                + " {\"spId\": \"502\", \"dealId\": \"d2\", \"titleCn\": \"Rain pants\", \"discountDescCn\": \"Half off\", \"discountCurrencyType\": \"$\","
                + " \"discountPrice\": \"40\", \"originalCurrencyType\": \"$\", \"originalPrice\": \"80\"}]}}]}");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.openPribeNexDetail(from, "42", null);
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "Rain jacket");
        com.draleren.expressnews.OnScreen.scrollTo(screen, 0, 50, "$80");
        // Name, discount text, discount price and original price each show as their own text.
        com.draleren.expressnews.OnScreen.waitFor(screen, "Trail shoes", "Save 20%", "$89", "$120", "Rain pants", "Half off", "$40");
        com.draleren.expressnews.OnScreen.click(screen, "Rain pants");
        assertEquals("502", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("spId"));
    }

    /** The post's bottom bar shows the pictures of 喜欢 and 收藏 uncovered; a finger on 喜欢 likes the post and its picture turns to the liked one;
     *  分享 › 微信好友, once WeChat reports it shared, is recorded and 分享 reads the total. */
    @Test
    public void theBottomBarsLikeAndFavouriteShowTheirPictures() throws Exception {
        // ann is signed in and bob owns the post, so ann's like and share are made on another
        // user's post.
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"canShare\": true, \"url\": \"https://posts.example/42\", \"userId\": \"" + bob + "\"},"
                + " {\"id\": \"43\", \"title\": \"Wool socks\", \"contentType\": \"post\"}]}");
        // bob has shared it, as its share menu reports a share (PostApi.sharePost)
        backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"post/share\",\"token\":\"" + com.draleren.expressnews.OnScreen.token(backend.data(), "bob")
                + "\",\"commandInfo\":{\"type\":\"post\",\"postId\":\"42\",\"platform\":\"wechat\",\"increased\":true}}"), new java.util.HashMap<>(), "");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.openPribeNexDetail(from, "42", null);
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "Rain jacket", "喜欢");
        com.mb.library.ui.widget.CheckableImageButton like = activity.findViewById(R.id.img_like);
        com.draleren.expressnews.dealdetail.DealDetailActivityTest.assertShowsPicture(like);
        com.draleren.expressnews.dealdetail.DealDetailActivityTest.assertShowsPicture(activity.findViewById(R.id.img_favorite));
        // The picture currently drawn is kept so it can be compared once the button is checked.
        android.graphics.drawable.Drawable notYet = like.getDrawable().getCurrent();
        com.draleren.expressnews.OnScreen.finger(screen, activity.findViewById(R.id.layout_like));
        // Polls for up to eight seconds until the like button turns checked.
        for (long end = System.currentTimeMillis() + 8000; !like.isChecked() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("liked", like.isChecked());
        assertTrue("the like's picture turns to the liked one", like.getDrawable().getCurrent() != notYet);
        // Installs WeChat before sharing, as the 微信好友 target needs it.
        com.draleren.expressnews.OnScreen.installWeChat();
        com.draleren.expressnews.OnScreen.sharedOnWeChat(activity, activity.findViewById(R.id.layout_share));
        com.draleren.expressnews.OnScreen.waitFor(activity.findViewById(R.id.tv_share), "2"); // the stand-in's total: bob and ann (post/share)
    }

    /** A post that mentions deals opens with them under 相关折扣 (each its picture and title with price); a tap opens the deal. */
    @Test
    public void aPostThatMentionsDealsShowsThem() throws Exception {
        // Two deals on the post, Down vest $59 and Wool socks $12, with ids 301 and 302.
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"deals\": ["
                + "{\"dealId\": \"301\", \"title\": \"Down vest\", \"price\": \"$59\", \"imgUrl\": \"http://localhost/v.jpg\"},"
                + " {\"dealId\": \"302\", \"title\": \"Wool socks\", \"price\": \"$12\", \"imgUrl\": \"http://localhost/s.jpg\"}]}]}");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.openPribeNexDetail(from, "42", null);
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "Rain jacket");
        com.draleren.expressnews.OnScreen.scrollTo(screen, 0, 50, "相关折扣");
        // The deal's title and price are looked for as one text, "Wool socks $12".
        com.draleren.expressnews.OnScreen.scrollTo(screen, 0, 50, "Wool socks $12");
        com.draleren.expressnews.OnScreen.waitFor(screen, "Down vest $59");
        com.draleren.expressnews.OnScreen.click(screen, "Wool socks");
        // The deal tapped (302) is opened, not the first one listed.
        assertEquals("302", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("dealId"));
    }

    /** A signed-in user with no folder yet: 收藏, then the toast's 加入收藏夹 opens 新建收藏夹, whose 确定 (公开 turned off) makes the private
     *  folder with the post in it; 选择收藏夹 then shows it checked and uncovered with its private mark, and a tap takes the post out of it. */
    @Test
    public void aFirstFolderIsMadeWithThePostInIt() throws Exception {
        // ann has no folders, so the favourite flow must offer to make one.
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\"},"
                + " {\"id\": \"43\", \"title\": \"Trail shoes\", \"contentType\": \"post\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "Rain jacket");
        com.draleren.expressnews.OnScreen.click(screen, "收藏");
        // Waits up to 15 s for the toast's popup window; the loop's update step does the sleeping.
        for (long end = System.currentTimeMillis() + 15000; org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow() == null
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(); // the favourite's toast, offering 加入收藏夹
        }
        View toast = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        com.draleren.expressnews.OnScreen.waitFor(toast.getRootView(), "收藏成功", "加入收藏夹"); // both read, neither over the other
        // Tapping the toast opens the folder flow.
        com.draleren.expressnews.OnScreen.tap(toast);
        android.app.Dialog create = null;
        // Each round checks every shown dialog and keeps the one that is showing and reads 新建收藏夹.
        for (long end = System.currentTimeMillis() + 15000; create == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(); // the user's folders load (under a loading dialog): none, so 新建收藏夹 opens
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                create = d.isShowing() && com.draleren.expressnews.OnScreen.shows(d.getWindow().getDecorView(), "新建收藏夹") ? d : create;
            }
        }
        com.draleren.expressnews.OnScreen.waitFor(create.getWindow().getDecorView(), "取消");
        TextView ok = create.findViewById(R.id.tv_confirm); // off till a name is typed, yet it reads
        assertTrue("确定 off reads", !ok.isEnabled() && com.draleren.expressnews.OnScreen.contrast(create.getWindow().getDecorView(), "确定") >= 3);
        // The disabled colour is kept to compare once a name is typed.
        int off = ok.getCurrentTextColor();
        ((TextView) create.findViewById(R.id.edit_view)).setText("Rainy days");
        assertTrue("确定 on reads apart", ok.isEnabled() && ok.getCurrentTextColor() != off);
        // Turns the public switch off, so the folder is made private.
        com.draleren.expressnews.OnScreen.tap(create.findViewById(R.id.show_switch)); // 公开 off
        com.draleren.expressnews.OnScreen.tap(create.findViewById(R.id.tv_confirm));
        // The dialog closes once the backend has answered.
        for (long end = System.currentTimeMillis() + 15000; create.isShowing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Rainy days", backend.data().records("album").get(0).getString("title"));
        // The folder's content record points at post 42.
        assertEquals("42", backend.data().records("albumcontent").get(0).getString("collectionId"));
        android.app.Dialog sheet = null;
        // The folder-picking sheet is told apart from other dialogs by having a recycler_view.
        for (long end = System.currentTimeMillis() + 15000; sheet == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(); // 选择收藏夹 opens by itself, the new folder on top
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                sheet = d.isShowing() && d.findViewById(R.id.recycler_view) != null ? d : sheet;
            }
        }
        // The new folder already holds the post, so one folder counts as chosen.
        com.draleren.expressnews.OnScreen.waitFor(sheet.getWindow().getDecorView(), "已选择1个收藏夹", "Rainy days");
        RecyclerView list = sheet.findViewById(R.id.recycler_view);
        View row = list.getChildAt(0);
        android.graphics.Rect r = new android.graphics.Rect();
        // The row is whole on screen, since its visible height equals its height, and nothing lies
        // over it.
        assertTrue(r.toString(), row.getGlobalVisibleRect(r) && r.height() == row.getHeight() && com.draleren.expressnews.OnScreen.cover(row) == null);
        assertTrue(row.findViewById(R.id.select_icon).isSelected()); // it holds the post
        android.widget.ImageView mark = row.findViewById(R.id.private_icon);
        assertTrue(r.toString(), mark.isShown() && mark.getGlobalVisibleRect(r) && r.width() > 0 && mark.getDrawable() != null
                && com.draleren.expressnews.OnScreen.cover(mark) == null);
        // The checked picture's constant state is kept so the unchecked one can be told apart
        // after the tap.
        android.graphics.drawable.Drawable.ConstantState checked = ((android.widget.ImageView) row.findViewById(R.id.select_icon)).getDrawable().getCurrent().getConstantState();
        com.draleren.expressnews.OnScreen.click(sheet.getWindow().getDecorView(), "Rainy days");
        // Waits until the content record is deleted, which means the post is out of the folder.
        for (long end = System.currentTimeMillis() + 15000; !backend.data().records("albumcontent").isEmpty() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(backend.data().records("albumcontent").isEmpty());
        // With no folder chosen, the heading reads 选择收藏夹 again.
        com.draleren.expressnews.OnScreen.waitFor(sheet.getWindow().getDecorView(), "选择收藏夹", "Rainy days");
        android.widget.ImageView icon = list.getChildAt(0).findViewById(R.id.select_icon);
        assertFalse(icon.isSelected());
        assertTrue(icon.getDrawable().getCurrent().getConstantState() != checked); // a finger sees it unchecked
    }

    /** A signed-in user with two folders: 收藏, then the toast's 加入收藏夹 opens 选择收藏夹 with each folder whole, on the sheet's own
     *  ground; a tap on one puts the post in it, and 新建收藏夹 stays in sight under the list. */
    @Test
    public void thePickedFolderTakesThePostAndTheSheetKeepsItsRows() throws Exception {
        String ann = com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\"},"
                + " {\"id\": \"43\", \"title\": \"Trail shoes\", \"contentType\": \"post\"}]}");
        // Kitchen's id is kept to check where the post lands; Outdoors is a second folder, so a
        // wrong pick would show.
        String kitchen = backend.data().seed("album", java.util.Map.of("title", "Kitchen", "userId", ann));
        backend.data().seed("album", java.util.Map.of("title", "Outdoors", "userId", ann));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        // Runs the 收藏 tap and the toast tap, returning the sheet once it lists Kitchen.
        android.app.Dialog sheet = folderSheet(activity);
        com.draleren.expressnews.OnScreen.readOnTheirOwnGround(sheet.getWindow(), "Kitchen", "完成", "新建收藏夹"); // the sheet's window is see-through
        RecyclerView list = sheet.findViewById(R.id.recycler_view);
        android.graphics.Rect r = new android.graphics.Rect();
        for (int i = 0; i < 2; i++) { // Outdoors, then Kitchen
            View row = list.getChildAt(i);
            // Both rows are whole on screen and uncovered before either is tapped.
            assertTrue(i + " " + r, row.getGlobalVisibleRect(r) && r.height() == row.getHeight() && com.draleren.expressnews.OnScreen.cover(row) == null);
        }
        com.draleren.expressnews.OnScreen.click(sheet.getWindow().getDecorView(), "Kitchen"); // the row, whole and uncovered
        for (long end = System.currentTimeMillis() + 15000; backend.data().records("albumcontent").isEmpty() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        // The post was filed under Kitchen's id, the folder tapped.
        assertEquals(kitchen, backend.data().records("albumcontent").get(0).getString("albumId"));
        com.draleren.expressnews.OnScreen.waitFor(sheet.getWindow().getDecorView(), "已选择1个收藏夹");
        // The 新建收藏夹 row is whole and uncovered beneath the list.
        View create = sheet.findViewById(R.id.txt_creat);
        assertTrue(r.toString(), create.getGlobalVisibleRect(r) && r.height() == create.getHeight() && com.draleren.expressnews.OnScreen.cover(create) == null);
    }

    /** A folder made (as CreateFavoritesDialog posts it) while the tap on Kitchen waits for its answer goes on top: Kitchen is
     *  still the row checked, not the one that now sits where Kitchen was. */
    @Test
    public void aFolderMadeWhileATapWaitsLeavesTheTappedFolderChecked() throws Exception {
        String ann = com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\"}]}");
        backend.data().seed("album", java.util.Map.of("title", "Kitchen", "userId", ann));
        backend.data().seed("album", java.util.Map.of("title", "Outdoors", "userId", ann));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        android.app.Dialog sheet = folderSheet(activity);
        View root = sheet.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "Outdoors");
        // Starts from Kitchen's select icon and climbs to the nearest view with a click listener,
        // which is what a tap on the row hits.
        View kitchen = com.draleren.expressnews.OnScreen.inRowOf(root, "Kitchen", R.id.select_icon);
        while (!kitchen.hasOnClickListeners()) {
            kitchen = (View) kitchen.getParent();
        }
        synchronized (backend.data()) { // the stand-in's answer to the tap waits until the folder is made
            kitchen.performClick();
            // The folder is made by hand and posted as a GuideEvent while the monitor is held, so
            // it arrives before the tap's answer.
            com.draleren.expressnews.dataengine.user.model.Album2 made = new com.draleren.expressnews.dataengine.user.model.Album2();
            made.setId("rainy");
            made.setTitle("Rainy days");
            bus.EventDispatcher.getInstance().post(new event.GuideEvent(made));
        }
        for (long end = System.currentTimeMillis() + 15000; backend.data().records("albumcontent").isEmpty() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        // Two folders chosen: Kitchen from the tap and the new one, Rainy days.
        com.draleren.expressnews.OnScreen.waitFor(root, "Rainy days", "已选择2个收藏夹");
        // Lets 100 ms of main-looper time pass so any late redraw of the rows is done before their
        // states are read.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(com.draleren.expressnews.OnScreen.inRowOf(root, "Kitchen", R.id.select_icon).isSelected());
        // Outdoors, which the new folder's arrival shifted in the list, must not inherit the
        // check.
        assertFalse(com.draleren.expressnews.OnScreen.inRowOf(root, "Outdoors", R.id.select_icon).isSelected());
        sheet.dismiss();
    }

    /** 收藏 on the open post "Rain jacket", then the toast's 加入收藏夹: the 选择收藏夹 sheet, once it lists Kitchen. */
    private static android.app.Dialog folderSheet(PribeNexDetailsActivity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "Rain jacket");
        com.draleren.expressnews.OnScreen.click(screen, "收藏");
        // Waits up to 15 s for the favourite toast's popup, then taps its content to open the
        // sheet.
        for (long end = System.currentTimeMillis() + 15000; org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow() == null
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        com.draleren.expressnews.OnScreen.tap(org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
        android.app.Dialog sheet = null;
        // Keeps the showing dialog that lists Kitchen; if none does within 15 s it returns null
        // and callers fail on it.
        for (long end = System.currentTimeMillis() + 15000; sheet == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                sheet = d.isShowing() && com.draleren.expressnews.OnScreen.shows(d.getWindow().getDecorView(), "Kitchen") ? d : sheet;
            }
        }
        return sheet;
    }

    /** A post with more than three products: 全部商品 opens all of them. */
    @Test
    public void allOfAPostsProductsOpenFromTheirEntry() throws Exception {
        StringBuilder sp = new StringBuilder();
        // Builds four products, Gear 1 to Gear 4, with prices $10 to $40 and spIds 501 to 504. For
        // i = 2 it appends "Gear 2", "$20" and "502", with a comma before every entry but the
        // first.
        for (int i = 1; i <= 4; i++) {
            sp.append(i > 1 ? "," : "").append("{\"type\": \"4\", \"title\": \"Gear ").append(i).append("\", \"price\": \"$").append(i)
                    .append("0\", \"spId\": \"50").append(i).append("\", \"subType\": 0}");
        }
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"sp\": [" + sp + "]},"
                + " {\"id\": \"43\", \"title\": \"Trail shoes\", \"contentType\": \"post\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "Rain jacket");
        com.draleren.expressnews.OnScreen.scrollTo(screen, 0, 50, "相关商品");
        com.draleren.expressnews.OnScreen.scrollTo(screen, 0, 50, "全部商品");
        // all_relative_sku is the 全部商品 entry, which only shows past three products.
        com.draleren.expressnews.OnScreen.tap(screen.findViewById(R.id.all_relative_sku));
        Intent all = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyGoodsPagerActivity.class.getName(), all.getComponent().getClassName());
        // The pager is opened for this post's id, with no page selector.
        assertEquals("42", all.getStringExtra("key_single_product_pribenex_id"));
    }

    /** On the post's comment page a finger's tap on a comment's words opens the reply to it; the reply is sent under that comment. */
    @Test
    public void aTapOnACommentsWordsRepliesToIt() throws Exception {
        // carl is signed in and replies to a comment by bob.
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "carl");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\"}],"
                + " \"comment\": [{\"resType\": \"post\", \"resId\": \"42\", \"msg\": \"Warm enough?\", \"userId\": \"" + bob + "\"},"
                + " {\"resType\": \"post\", \"resId\": \"42\", \"msg\": \"Love the colour\", \"userId\": \"" + bob + "\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "Rain jacket");
        detailOf(activity).requireView().findViewById(R.id.bottom_toolbar).findViewById(R.id.layout_comment).performClick();
        com.draleren.expressnews.OnScreen.waitFor(root, "Love the colour");
        View page = activity.findViewById(R.id.deal_comment_root);
        android.graphics.Rect at = new android.graphics.Rect();
        // Up to 100 rounds, each idling 50 ms, until the comment page's visible left edge is 0,
        // meaning the pager has stopped moving.
        for (int i = 0; i < 100 && !(page.getGlobalVisibleRect(at) && at.left == 0); i++) { // the pager done turning
            com.draleren.expressnews.OnScreen.shows(root, "Love the colour");
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        java.util.ArrayList<View> words = new java.util.ArrayList<>();
        page.findViewsWithText(words, "Love the colour", View.FIND_VIEWS_WITH_TEXT);
        com.draleren.expressnews.OnScreen.finger(root, words.get(0));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The reply box is the first child of the send button's parent.
        android.widget.EditText input = (android.widget.EditText) ((android.view.ViewGroup) page.findViewById(R.id.send_btn).getParent()).getChildAt(0);
        assertTrue(input.isShown());
        // The hint names the comment's author and its words, showing which comment the reply
        // targets.
        assertEquals("回复@bob： Love the colour", input.getHint().toString());
        input.setText("Warm and dry");
        com.draleren.expressnews.OnScreen.tap(page.findViewById(R.id.send_btn));
        com.draleren.expressnews.OnScreen.waitFor(root, "Warm and dry");
        String loved = null;
        // Finds the id of the "Love the colour" comment; if several matched, the last one would be
        // kept.
        for (com.alibaba.fastjson.JSONObject c : backend.data().records("comment")) {
            loved = "Love the colour".equals(c.getString("msg")) ? c.getString("id") : loved;
        }
        for (com.alibaba.fastjson.JSONObject c : backend.data().records("comment")) {
            if ("Warm and dry".equals(c.getString("msg"))) {
                // The reply's replyId must point at that comment, not at the post or the other
                // comment.
                assertEquals(loved, c.getString("replyId"));
            }
        }
    }

    /** 收藏 tapped twice before the answer comes: the post is saved once, and 收藏 reads 1. */
    @Test
    public void aSecondTapOnFavouriteBeforeTheAnswerSavesThePostOnce() throws Exception {
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        // Post 43 sits beside 42, so the favourite count could only read higher if post 42 were
        // saved twice.
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\"},"
                + " {\"id\": \"43\", \"title\": \"Trail shoes\", \"contentType\": \"post\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "Rain jacket", "收藏");
        View favourite = activity.findViewById(R.id.img_favorite);
        View item = activity.findViewById(R.id.layout_favorite);
        synchronized (backend.data()) { // the backend answers nothing until both taps are in
            item.performClick();
            item.performClick();
        }
        com.mb.library.ui.widget.CheckableImageButton saved = (com.mb.library.ui.widget.CheckableImageButton) favourite;
        // Waits up to eight seconds for the first answer to check the button.
        for (long end = System.currentTimeMillis() + 8000; !saved.isChecked() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < 20; i++) { // a second answer, if any, comes too
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("saved", saved.isChecked());
        // One save, so 收藏's count reads "1", not "2".
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_favorite)).getText().toString());
    }
}
