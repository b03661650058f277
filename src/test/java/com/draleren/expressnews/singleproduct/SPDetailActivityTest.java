/*
 * Drives the single product detail screen under Robolectric against a stub backend. Each test
 * loads products, deals, comments, albums or users into the backend. It then opens the screen by
 * an explicit intent, a deep link, DeepLinkRouter, or a tap on the main screen's 抢好货 tab, and
 * checks what the hosted SingleProductDetailFragment shows or starts. Helpers find that fragment,
 * count WeChat share records and success toasts, tap a view only when the whole of it shows, and
 * poll a condition while idling the main looper. Loading and callbacks run on the main looper, so
 * each check comes after a wait on text or on a condition.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.user.UserSessionHelper;

import app.auth.UserProfile;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SPDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Returns the first SingleProductDetailFragment among the activity's fragments, or null when
     * none is attached. The tests read that fragment's arguments and view.
     */
    private static SingleProductDetailFragment detailOf(SPDetailActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SingleProductDetailFragment) {
                return (SingleProductDetailFragment) f;
            }
        }
        return null;
    }

    @Test
    public void showsTheProductOfTheSpIdExtraBeforeTheLinksId() {
        // The link carries id 7 and the spId extra carries 42. The fragment's extra_sp_id argument
        // must be 42, so the extra takes precedence over the link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPDetailActivity.class);
        intent.setData(Uri.parse("belvonor://sp/detail?id=7"));
        intent.putExtra("spId", "42");
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();

        SingleProductDetailFragment detail = detailOf(activity);
        assertNotNull(detail);
        assertEquals("42", detail.getArguments().getString("extra_sp_id"));
    }

    @Test
    public void aLinkGivesItsId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPDetailActivity.class);
        // With no spId extra, the link's id query parameter, 7, becomes the fragment's product id.
        intent.setData(Uri.parse("belvonor://sp/detail?id=7"));
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();

        assertEquals("7", detailOf(activity).getArguments().getString("extra_sp_id"));
    }

    /** ShareReceiver2: the "loginok" broadcast LoginActivity sends makes the page load the product again. */
    @Test
    public void afterALoginItLoadsTheProductAgain() throws Exception {
        backend.data().load("{\"sp\": [{\"id\": \"42\", \"displayTitle\": \"Running shoes\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPDetailActivity.class).putExtra("spId", "42");
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();
        TextView title = detailOf(activity).requireView().findViewById(R.id.title_hint_text);
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Running shoes");
        // Changes the stored record's title after the first load, so only a fresh request can show
        // the new title.
        backend.data().records("sp").get(0).put("displayTitle", "Trail running shoes");

        // Only the broadcast's action is sent, through LocalBroadcastManager; no login takes place
        // in the backend.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("loginok"));
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Trail running shoes");
        assertEquals("Trail running shoes", title.getText().toString());
        activity.finish();
    }

    /**
     * A product tapped on the 抢好货 tab opens with its pictures, title and store on the first screen
     * (the header's lines that only some products fill no longer stand empty above them), and its
     * description under its label further down.
     */
    @Test
    public void aProductFromTheTabShowsItsTitleAndStoreFirst() throws Exception {
        // The second product fills the optional fields the first lacks: an original price with its
        // currency, and a description.
        backend.data().load("{\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\", \"discountPrice\": \"89\", \"discountCurrencyType\": \"$\", \"storeName\": \"Rebel\"},"
                + "{\"id\": \"2\", \"displayTitle\": \"Coffee grinder\", \"discountPrice\": \"45\", \"originalPrice\": \"60\", \"discountCurrencyType\": \"$\","
                + " \"originalCurrencyType\": \"$\", \"storeName\": \"Myer\", \"description\": \"Burr grinder, 15 settings\"}]}");
        // Opens the main screen, switches to the 抢好货 tab, and runs the pending fragment
        // transactions before scrolling to the product.
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        OnScreen.click(main.getWindow().getDecorView(), "抢好货");
        main.getSupportFragmentManager().executePendingTransactions();
        OnScreen.scrollTo(main.getWindow().getDecorView(), 0, 100, "Coffee grinder");
        OnScreen.click(main.getWindow().getDecorView(), "Coffee grinder");
        // Builds the detail screen from the intent the main screen started, so it receives the
        // same extras a real tap sends.
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View list = detailOf(activity).requireView().findViewById(R.id.recycler_view);
        // Title and store are looked for only inside the fragment's recycler view.
        OnScreen.waitFor(list, "Coffee grinder", "Myer");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "商品描述");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Burr grinder, 15 settings");
        activity.finish();
    }

    /** details-sps: the products like this one (and the most liked) list below it, as rows of the page, each card's price under its title;
     *  猜你喜欢's grid (five, an odd count) shows each of its products in a cell, scrolled down, back up and down again. */
    @Test
    public void listsOtherProductsBelowIt() throws Exception {
        // Products 42 and 43 share tag 7, and the five others share tag 9. Those five are the
        // titles the grid check expects, and 43 carries the discount price 129 used by the card
        // check.
        backend.data().load("{\"sp\": [{\"id\": \"42\", \"displayTitle\": \"Running shoes\", \"spTagIds\": [\"7\"]},"
                + "{\"id\": \"43\", \"displayTitle\": \"Trail shoes\", \"spTagIds\": [\"7\"], \"discountPrice\": \"129\"},"
                + "{\"id\": \"44\", \"displayTitle\": \"Water bottle\", \"spTagIds\": [\"9\"]}, {\"id\": \"45\", \"displayTitle\": \"Yoga mat\", \"spTagIds\": [\"9\"]},"
                + "{\"id\": \"46\", \"displayTitle\": \"Tent\", \"spTagIds\": [\"9\"]}, {\"id\": \"47\", \"displayTitle\": \"Kettle\", \"spTagIds\": [\"9\"]},"
                + "{\"id\": \"48\", \"displayTitle\": \"Camp stove\", \"spTagIds\": [\"9\"]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPDetailActivity.class).putExtra("spId", "42");
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Running shoes");
        OnScreen.scrollTo(root, 0, 150, "Trail shoes");
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        root.findViewsWithText(titles, "Trail shoes", View.FIND_VIEWS_WITH_TEXT);
        View card = titles.get(0);
        // Walks up from the title text to the nearest ancestor that holds a price view, which is
        // the card.
        while (card.findViewById(R.id.product_price) == null) {
            card = (View) card.getParent();
        }
        TextView price = card.findViewById(R.id.product_price);
        assertEquals("129", price.getText().toString());
        // The price must read the product's 129, and the check expects no cover over it from
        // OnScreen.cover.
        assertEquals(null, OnScreen.cover(price));
        // Scrolls far back up and then down to the first grid product, so the passes start at the
        // grid's top.
        OnScreen.scroll(root, 0, -10000);
        OnScreen.scrollTo(root, 0, 150, "Water bottle");
        androidx.recyclerview.widget.RecyclerView list = detailOf(activity).requireView().findViewById(R.id.recycler_view);
        java.util.Set<String> shown = new java.util.TreeSet<>();
        // Two passes of 60 steps each: 30 scrolls down by 100 pixels, then 30 back up. The second
        // pass clears the set and refills it, so only what shows after the grid has been scrolled
        // and its cells reused once is counted.
        for (int pass = 0; pass < 2; pass++) {
            shown.clear();
            for (int step = 0; step < 60; step++) {
                OnScreen.scroll(root, 0, step < 30 ? 100 : -100);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView t = list.getChildAt(i).findViewById(R.id.singleproduct_description);
                    // A description counts only if it is shown and part of it lies on screen, so
                    // cells that are detached or off screen are skipped.
                    if (t != null && t.isShown() && t.getGlobalVisibleRect(new android.graphics.Rect())) {
                        shown.add(t.getText().toString());
                    }
                }
            }
        }
        // The TreeSet sorts the titles, so the expected string lists the five tag 9 products in
        // alphabetical order.
        assertEquals("[Camp stove, Kettle, Tent, Water bottle, Yoga mat]", shown.toString());
        activity.finish();
    }

    /** 大家都在抢 under a product (from the 抢好货 tab): its title row reads 查看全部 and opens the hot list. */
    @Test
    public void theHotRowsViewAllOpensTheHotList() throws Exception {
        backend.data().load("{\"sp\": [{\"id\": \"42\", \"displayTitle\": \"Running shoes\", \"spTagIds\": [\"7\"]},"
                + "{\"id\": \"43\", \"displayTitle\": \"Trail shoes\", \"spTagIds\": [\"7\"]},"
                + "{\"id\": \"44\", \"displayTitle\": \"Water bottle\", \"spTagIds\": [\"9\"]}]}");
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        OnScreen.click(main.getWindow().getDecorView(), "抢好货");
        main.getSupportFragmentManager().executePendingTransactions();
        OnScreen.scrollTo(main.getWindow().getDecorView(), 0, 100, "Running shoes");
        OnScreen.click(main.getWindow().getDecorView(), "Running shoes");
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Running shoes");
        OnScreen.scrollTo(root, 0, 100, "大家都在抢");
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        root.findViewsWithText(titles, "大家都在抢", View.FIND_VIEWS_WITH_TEXT);
        // The title row is the direct parent of the 大家都在抢 text, and both its view-all label and
        // the tap are checked on that row.
        View row = (View) titles.get(0).getParent();
        assertEquals("查看全部", ((TextView) row.findViewById(R.id.view_all_relate_post)).getText().toString());
        OnScreen.tap(row);
        // Tapping the row starts SPHotListActivityKt.
        assertEquals(SPHotListActivityKt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.finish();
    }

    /** A product whose answer carries its latest deal's summary opens (as DeepLinkRouter.openSpDetail opens it) and shows the deal
     *  under 折扣详情; a tap there opens the deal. */
    @Test
    public void aProductWithADealSummaryShowsItsLatestDeal() throws Exception {
        // Product 42 carries deal id 7 and an HTML summary. Deal 7 is also loaded, so a tap on the
        // section has a deal to open.
        backend.data().load("{\"sp\": [{\"id\": \"42\", \"displayTitle\": \"Running shoes\", \"dealId\": \"7\", \"dealSummary\": \"<p>Half price at Rebel</p>\"},"
                + "{\"id\": \"43\", \"displayTitle\": \"Trail shoes\"}],"
                + "\"deal\": [{\"id\": \"7\", \"title\": \"Running shoes half price\", \"store\": \"Rebel\"}]}");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Opens the product by its id with null as the last argument, and builds the detail screen
        // from the intent the router started.
        app.router.DeepLinkRouter.openSpDetail(from, "42", null);
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Running shoes");
        OnScreen.scrollTo(root, 0, 100, "折扣详情");
        android.webkit.WebView deal = detailOf(activity).requireView().findViewById(R.id.news_detail_info);
        // The summary is loaded into a WebView together with a base URL, so the check reads the
        // data last passed to the WebView.
        assertTrue(deal.isShown() && shadowOf(deal).getLastLoadDataWithBaseURL().data.contains("Half price at Rebel"));
        OnScreen.click(root, "折扣详情");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.dealdetail.DealDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The deal screen receives the product's dealId, 7.
        assertEquals("7", opened.getStringExtra("dealId"));
        activity.finish();
    }

    /** The product's comments, beside it as the app opens it (DeepLinkRouter.openSpDetail): a comment's picture and the write bar show uncovered. */
    @Test
    public void itsCommentPageShowsAPictureAndTakesATap() throws Exception {
        backend.data().load("{\"sp\": [{\"id\": \"42\", \"displayTitle\": \"Running shoes\"}],"
                + "\"comment\": [{\"resType\": \"sp\", \"resId\": \"42\", \"msg\": \"Comfy on long runs\", \"imageurls\": [\"" + backend.url() + "/files/1-shoes.jpg\"]},"
                + "{\"resType\": \"sp\", \"resId\": \"42\", \"msg\": \"Runs small\"}]}");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.openSpDetail(from, "42", null);
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Running shoes");
        // The comment-page checks are shared with the deal comments test, which is given this
        // activity and the comment text to look for.
        com.draleren.expressnews.dealdetail.DealCommentsFragmentTest.theCommentPageShowsAPictureAndTakesATap(activity, "Comfy on long runs");
        activity.finish();
    }

    /**
     * A signed-in user's favourite: the bookmark favourites the product, the toast offers the user's
     * albums, and a second tap takes the favourite back (the page opened again shows it unmarked).
     */
    @Test
    public void theBookmarkFavouritesAndTakesItBack() throws Exception {
        String uid = backend.data().addUser("ann", "ann@example.com", "pw");
        // Logs in through the backend's own user/login command to obtain a token and saves it. The
        // matching profile saved next completes the signed-in session the page reads.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new java.util.HashMap<>(), "").getJSONObject("responseData").getString("token"));
        UserProfile user = new UserProfile();
        user.setId(uid);
        user.setName("ann");
        UserSessionHelper.saveUser(user);
        backend.data().load("{\"sp\": [{\"id\": \"42\", \"displayTitle\": \"Running shoes\"}],"
                + "\"album\": [{\"title\": \"Gift ideas\", \"userId\": \"" + uid + "\"}, {\"title\": \"Bo's album\", \"userId\": \"99\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPDetailActivity.class).putExtra("spId", "42");
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();
        View page = detailOf(activity).requireView();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Running shoes");
        View bookmark = page.findViewById(R.id.layout_favorite);
        android.widget.Checkable marked = page.findViewById(R.id.img_favorite);
        // Waiting for 立即购买 confirms that the bottom bar holding the bookmark has laid out before
        // the tap.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "立即购买");

        tap(bookmark);
        waitUntil(marked::isChecked);
        assertTrue(marked.isChecked());
        // The favourite confirmation is a PopupWindow, and tapping its content opens the album
        // dialog.
        android.widget.PopupWindow toast = shadowOf(activity.getApplication()).getLatestPopupWindow();
        toast.getContentView().performClick();
        View[] albums = new View[1];
        // Polls for a shown dialog that lists the user's album, keeping its decor view in a
        // one-element array the lambda can write to.
        waitUntil(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && OnScreen.shows(d.getWindow().getDecorView(), "Gift ideas")) {
                    albums[0] = d.getWindow().getDecorView();
                }
            }
            return albums[0] != null;
        });
        OnScreen.waitFor(albums[0], "Gift ideas");
        assertFalse(OnScreen.shows(albums[0], "Bo's album"));
        // Dismisses every shown dialog, so the second tap reaches the bookmark.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }

        tap(bookmark);
        waitUntil(() -> !marked.isChecked());
        activity.finish();
        // Opens the same intent in a new activity, so the bookmark state it shows comes back from
        // the backend.
        SPDetailActivity again = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();
        View page2 = detailOf(again).requireView();
        OnScreen.waitFor(again.getWindow().getDecorView(), "Running shoes");
        // Idles once more after the title shows, so the favourite state is applied before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((android.widget.Checkable) page2.findViewById(R.id.img_favorite)).isChecked());
        again.finish();
    }

    /** A product kept with 收藏 (opened from the 抢好货 tab, signed in) reads kept and counted (1) when opened again from the tab;
     *  shared through its panel's 微博 (bob shared it before), its 分享 reads the stand-in's sharers (2), also opened again.
     *  Its 分享 › 微信好友, once WeChat reports it shared, is recorded once with one 分享成功; a post opened over it and shared
     *  through 微信好友 then counts WeChat's next success as its own only (the product's stays at one). */
    @Test
    public void aKeptProductReadsKeptAndCountedWhenOpenedAgain() throws Exception {
        // Signs a user in through the OnScreen helper and keeps the returned id, which owns post
        // 42.
        String ann = OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\"}, {\"id\": \"2\", \"displayTitle\": \"Coffee grinder\", \"referUrl\": \"https://products.example/2\"}],"
                + " \"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"canShare\": true, \"url\": \"https://posts.example/42\", \"userId\": \"" + ann + "\"},"
                + " {\"id\": \"43\", \"title\": \"Wool socks\", \"contentType\": \"post\"}]}");
        backend.data().addUser("bob", "bob@example.com", "pw"); // bob shared it, as its share panel reports a share (PostApi.sharePost)
        // A second user's weibo share of product 2 is sent straight to the backend with increased
        // set to true, giving the product a share before this test makes its own.
        backend.data().answer(JSON.parseObject("{\"command\":\"post/share\",\"token\":\"" + OnScreen.token(backend.data(), "bob")
                + "\",\"commandInfo\":{\"type\":\"sp\",\"spId\":\"2\",\"platform\":\"weibo\",\"increased\":true}}"), new java.util.HashMap<>(), "");
        // Registering Weibo's package and WeChat makes both available to the share panel.
        android.content.pm.PackageInfo weibo = new android.content.pm.PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        OnScreen.installWeChat();
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        OnScreen.click(main.getWindow().getDecorView(), "抢好货");
        main.getSupportFragmentManager().executePendingTransactions();
        OnScreen.scrollTo(main.getWindow().getDecorView(), 0, 100, "Coffee grinder");
        // Both rounds open the same product from the tab. Round 0 favourites and shares it, and
        // round 1 only checks that the favourite state and the counts come back.
        for (int round = 0; round < 2; round++) {
            OnScreen.click(main.getWindow().getDecorView(), "Coffee grinder");
            SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            View root = activity.getWindow().getDecorView();
            OnScreen.waitFor(root, "立即购买");
            android.widget.Checkable marked = activity.findViewById(R.id.img_favorite);
            TextView count = activity.findViewById(R.id.tv_favorite);
            if (round == 0) {
                assertEquals("收藏", count.getText().toString());
                OnScreen.finger(root, activity.findViewById(R.id.layout_favorite));
                waitUntil(marked::isChecked);
                OnScreen.finger(root, activity.findViewById(R.id.layout_share)); // 分享 › 微博; Weibo answers that the share went out
                OnScreen.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "微博");
                // Answers the activity that the Weibo choice started for a result with RESULT_OK,
                // after which the share count reads 2.
                shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent());
                OnScreen.waitFor(activity.findViewById(R.id.tv_share), "2"); // Weibo's share counted
                // Counts the success toasts before the WeChat share, so the check can expect
                // exactly one more.
                int toasts = shareSuccesses();
                OnScreen.sharedOnWeChat(activity, activity.findViewById(R.id.layout_share));
                assertEquals(1, weChatShares("spId", "2"));
                assertEquals(toasts + 1, shareSuccesses());
                // Opens post 42 through DeepLinkRouter while the product page is still open, then
                // shares the post on WeChat.
                android.app.Activity post = Robolectric.buildActivity(com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity.class,
                        OnScreen.openedBy(activity, () -> app.router.DeepLinkRouter.openPribeNexDetail(activity, "42", null))).setup().get();
                OnScreen.waitFor(post.getWindow().getDecorView(), "Rain jacket");
                OnScreen.sharedOnWeChat(post, post.findViewById(R.id.layout_share));
                assertEquals(1, weChatShares("postId", "42"));
                // The post's WeChat success adds a record for post 42 only, so product 2 still has
                // a single WeChat record.
                assertEquals("the product's, as before", 1, weChatShares("spId", "2"));
                assertEquals(toasts + 2, shareSuccesses());
                post.finish();
            }
            assertTrue(marked.isChecked());
            // In both rounds the favourite count reads 1, and the share count then reads 2.
            assertEquals("round " + round, "1", count.getText().toString());
            OnScreen.waitFor(activity.findViewById(R.id.tv_share), "2");
            activity.finish();
        }
    }

    /** The records (post/share) of a WeChat friend share of the record of the id. */
    private long weChatShares(String idName, String id) {
        // idName chooses which field of the event is matched, spId or postId, and only events
        // whose platform is wechatfriend are counted.
        return backend.data().records("event").stream().filter(e -> "post/share".equals(e.getString("command"))
                && id.equals(e.getString(idName)) && "wechatfriend".equals(e.getString("platform"))).count();
    }

    /** The 分享成功 toasts shown so far. */
    private static int shareSuccesses() {
        int n = 0;
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // A toast counts only when OnScreen.said returns exactly 分享成功.
            n += "分享成功".equals(OnScreen.said(t)) ? 1 : 0;
        }
        return n;
    }

    /** Taps the view as a finger does: the whole of it shows on the 320x470 screen. */
    private static void tap(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        // The visible rectangle must match the view's full width and height, so a view cut off by
        // the screen edge fails the assertion.
        assertTrue("on screen: " + r, v.getGlobalVisibleRect(r) && r.height() == v.getHeight() && r.width() == v.getWidth());
        v.performClick();
        // Idles the main looper so the work the click posted runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to ten seconds in 50 ms steps, idling the main looper each time. It returns on
     * timeout without failing, so callers assert the condition afterwards where it matters.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The product's description pulls its picture from the image host, which shows an invalid certificate: the picture is not loaded. */
    @Test
    public void theDescriptionLoadsNothingPastABadCertificate() throws Exception {
        // The deal summary holds a single image on the image host, and the description's web view
        // is asked about that URL.
        backend.data().load("{\"sp\": [{\"id\": \"42\", \"displayTitle\": \"Running shoes\", \"dealId\": \"7\","
                + " \"dealSummary\": \"<p><img src='https://imgcache.shopdeals.example/shoes.jpg'></p>\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPDetailActivity.class).putExtra("spId", "42");
        SPDetailActivity activity = Robolectric.buildActivity(SPDetailActivity.class, intent).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Running shoes");
        android.webkit.WebView web = detailOf(activity).requireView().findViewById(R.id.news_detail_info);
        // The check expects proceedsPast to report false for that image URL.
        assertFalse(OnScreen.proceedsPast(web, "https://imgcache.shopdeals.example/shoes.jpg"));
        activity.finish();
    }
}
