package com.draleren.expressnews.NewsDetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void loadsTheDealItWasOpenedForAndShowsItsStoreAndComments() throws Exception {
        Map<String, Object> deal = new HashMap<>();
        deal.put("id", "d1");
        deal.put("dealId", "d1");
        deal.put("title", "Dyson V8 $199");
        deal.put("store", "Costco");
        deal.put("titleEx", "$199 shipped");
        deal.put("nComment", "0");
        backend.data().seed("deal", deal);
        String author = backend.data().addUser("ann", "ann@example.com", "pw");
        for (String text : new String[]{"Great price", "Sold out already"}) {
            Map<String, Object> comment = new HashMap<>(); // as deal/comment/add keeps it
            comment.put("type", "deal");
            comment.put("dealId", "d1");
            comment.put("msg", text);
            comment.put("userId", author);
            backend.data().seed("comment", comment);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // As ForwardUtils.forward2DealDetail opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("dealId", "d1");

        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Costco", "详情", "立即购买"); // the app's language setting (Chinese by default)
        OnScreen.waitFor(activity.findViewById(R.id.price_layout), "$199 shipped"); // its price row, which takes taps to buy
        org.junit.Assert.assertFalse(OnScreen.shows(root, "Buy") || OnScreen.shows(root, "Details"));
        // the header offers no 预订 or 赞: the page has no job for them
        org.junit.Assert.assertFalse(activity.findViewById(R.id.book_btn).isShown() || activity.findViewById(R.id.good_btn).isShown());
        showsNothingThrough(root, activity.findViewById(R.id.title_hint_layout)); // the title bar, see-through at the top
        assertEquals("Costco", ((TextView) activity.findViewById(R.id.text_buy_now_store)).getText().toString());
        // the deal's comments list under its header
        OnScreen.scrollTo(root, 0, 150, "Great price");
        OnScreen.scroll(root, 0, -10000);
        OnScreen.scrollTo(root, 0, 150, "Sold out already");

        // A tap on a comment answers it: the editor names its author, over the list's foot, with no other button.
        OnScreen.scrollTo(root, 0, 150, "Great price");
        OnScreen.click(root, "Great price");
        OnScreen.waitFor(root, "发送");
        assertEquals("回复 ann...", String.valueOf(((TextView) activity.findViewById(R.id.edt_input)).getHint()));
        TextView input = activity.findViewById(R.id.edt_input), send = activity.findViewById(R.id.send_btn);
        input.setText("Good");
        int on = send.getCurrentTextColor();
        input.setText(""); // emptied, 发送 is off, yet it reads, apart from on
        org.junit.Assert.assertTrue("发送 off reads", !send.isEnabled() && OnScreen.contrast(root, "发送") >= 3 && send.getCurrentTextColor() != on);
        org.junit.Assert.assertFalse(OnScreen.shows(root, "写评论"));
        showsNothingThrough(root, activity.findViewById(R.id.input_content_layout));
    }

    /** A deal with a vote (VoteLayoutView; its sign-in reload: VoteLayoutViewTest): under its description the vote page shows across the screen, and its login link opens the login. */
    @Test
    public void theDealsVoteShowsAndItsLoginLinkSignsIn() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"d1\", \"title\": \"Dyson V8 $199\", \"store\": \"Costco\", \"vote\": {\"url\": \"https://vote.example/d1\"}},"
                + "{\"id\": \"d2\", \"title\": \"Bed sheets\", \"store\": \"Target\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("dealId", "d1");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Costco");
        // the vote block (VoteLayoutView) across the screen (its page's height is the page's own, which no page here has)
        android.view.View block = ((android.view.ViewGroup) activity.findViewById(R.id.vote_content_layout)).getChildAt(1);
        android.webkit.WebView vote = block.findViewById(R.id.webview_content);
        android.graphics.Rect seen = new android.graphics.Rect();
        for (int i = 0; i < 40 && !(block.getGlobalVisibleRect(seen) && seen.height() == block.getHeight()); i++) {
            OnScreen.scroll(root, 0, 50);
        }
        org.junit.Assert.assertTrue(seen + " of " + block.getWidth() + "x" + block.getHeight(), vote.isShown() && block.getGlobalVisibleRect(seen)
                && seen.width() == root.getWidth() && seen.height() > 0 && OnScreen.cover(block) == null);
        assertEquals("https://vote.example/d1", shadowOf(vote).getLastLoadedUrl());
        // the page's login link, as the page follows it
        shadowOf(vote).getWebViewClient().shouldOverrideUrlLoading(vote, "belvonor://login");
        assertEquals(com.draleren.expressnews.user.LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The bottom bar: each item a fair share of the 320 px, its label uncovered beside or under its icon; each tap does its job
     *  (更多 has no action in the code). */
    @Test
    public void theBottomBarShowsEachLabelAndEachTapDoesItsJob() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"d1\", \"title\": \"Dyson V8 $199\", \"store\": \"Costco\", \"buyUrl\": \"https://shop.example/d1\"},"
                + "{\"id\": \"d2\", \"title\": \"Bed sheets\", \"store\": \"Target\"}]}");
        OnScreen.signIn(backend.data(), "ann");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("dealId", "d1");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Costco", "评论", "分享", "收藏", "赞", "更多", "立即购买");
        int[][] items = {{R.id.layout_input, R.id.tv_input}, {R.id.layout_share, R.id.tv_share}, {R.id.layout_favorite, R.id.tv_favorite, R.id.pribenex_favorite},
                {R.id.layout_like, R.id.tv_like, R.id.pribenex_like}, {R.id.layout_more, R.id.tv_more}, {R.id.layout_buy_now, R.id.text_buy_now_btn}};
        for (int[] item : items) {
            android.graphics.Rect box = seen(activity.findViewById(item[0])), label = seen(activity.findViewById(item[1]));
            org.junit.Assert.assertTrue(label + " in " + box, box.width() >= 320 / 7 && box.contains(label));
            org.junit.Assert.assertFalse(item.length > 2 && android.graphics.Rect.intersects(label, seen(activity.findViewById(item[2]))));
        }

        tap(activity.findViewById(R.id.layout_input));
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.comment.DealCommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("d1", comments.getStringExtra("dealId"));
        tap(activity.findViewById(R.id.layout_share));
        android.widget.PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        org.junit.Assert.assertTrue(share != null && share.isShowing());
        share.dismiss();
        tap(activity.findViewById(R.id.layout_favorite));
        OnScreen.waitFor(root, "收藏 1");
        tap(activity.findViewById(R.id.layout_like));
        OnScreen.waitFor(root, "赞 1");
        tap(activity.findViewById(R.id.layout_buy_now));
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.web.WebViewActivity1.class.getName(), buy.getComponent().getClassName());
        assertEquals("https://shop.example/d1", buy.getStringExtra("url"));
        // the buy's click log (sendLog) reaches the backend and is answered before the test stops it
        long end = System.currentTimeMillis() + 15000;
        while (backend.data().records("log").stream().noneMatch(l -> "buy_button".equals(l.getString("from"))) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.junit.Assert.assertTrue(backend.data().records("log").stream().anyMatch(l -> "buy_button".equals(l.getString("from"))));
    }

    /** Where the view shows on the screen; fails if it shows nowhere or something is drawn over its middle. */
    private static android.graphics.Rect seen(android.view.View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        org.junit.Assert.assertTrue(v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0);
        org.junit.Assert.assertNull(OnScreen.cover(v));
        return r;
    }

    /** A finger's tap at the view's middle, which shows uncovered. */
    private static void tap(android.view.View v) {
        seen(v);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Fails if a text of the window (outside the given bar) shows uncovered inside the bar's area: the bar lets it show through. */
    private static void showsNothingThrough(android.view.View v, android.view.View bar) {
        android.graphics.Rect area = new android.graphics.Rect();
        android.graphics.Rect at = new android.graphics.Rect();
        bar.getGlobalVisibleRect(area);
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(at) && area.contains(at.centerX(), at.centerY())) {
            org.junit.Assert.assertNotNull(((TextView) v).getText() + " shows through at " + at, OnScreen.cover(v));
        }
        for (int i = 0; v != bar && v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            showsNothingThrough(((android.view.ViewGroup) v).getChildAt(i), bar);
        }
    }

    /** 来自 X 的全部折扣 under the deal opens the list of the deal's store: its deals, not another store's;
     *  查看 X 的历史价格 searches the deal's product tag. */
    @Test
    public void theStoreLinkOpensTheStoresDeals() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"d1\", \"title\": \"Dyson V8 $199\", \"store\": \"Costco\", \"storeId\": \"s1\", \"productTags\": [\"Dyson V8\"]},"
                + "{\"id\": \"d2\", \"title\": \"Costco TV 40% off\", \"store\": \"Costco\", \"storeId\": \"s1\"},"
                + "{\"id\": \"d3\", \"title\": \"Bed sheets\", \"store\": \"Target\", \"storeId\": \"s2\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("dealId", "d1");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.scrollTo(root, 0, 100, "来自 Costco 的全部折扣");
        OnScreen.click(root, "来自 Costco 的全部折扣");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.home.StoreDealList.class.getName(), store.getComponent().getClassName());
        android.view.View list = Robolectric.buildActivity(com.draleren.expressnews.home.StoreDealList.class, store).setup().get().getWindow().getDecorView();
        OnScreen.waitFor(list, "Costco TV 40% off");
        org.junit.Assert.assertFalse(OnScreen.shows(list, "Bed sheets"));

        OnScreen.scrollTo(root, 0, 100, "查看 Dyson V8 的历史价格");
        OnScreen.click(root, "查看 Dyson V8 的历史价格");
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.search.SearchMultiActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("Dyson V8", history.getStringExtra("key"));
    }

    /** The category's ranking line under the deal (数码 2小时排行榜) opens that category's ranking. */
    @Test
    public void theHotDealLineOpensTheCategorysRanking() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"d1\", \"title\": \"TV 40% off\", \"store\": \"Costco\","
                + " \"categories\": [{\"id\": \"digital\", \"name_chn\": \"数码\", \"name_ch\": \"数码\"}]}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        NewsDetailActivity activity = open("d1");
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Costco");
        OnScreen.scrollTo(root, 0, 100, "数码 2小时排行榜");
        OnScreen.click(root, "数码 2小时排行榜");
        Intent rank = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.rank.RankAct.class.getName(), rank.getComponent().getClassName());
        assertEquals("digital", ((java.util.ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem>) rank.getSerializableExtra("data")).get(0).categoryPath);
    }

    /** 猜你喜欢 under the deal lists the deals of its category, not another's; a finger on one opens its page. */
    @Test
    public void theRelatedDealsShowAndATapOpensOne() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"d1\", \"title\": \"TV 40% off\", \"store\": \"Costco\", \"category\": [\"digital\"]},"
                + "{\"id\": \"d2\", \"title\": \"Monitor $99\", \"category\": [\"digital\"]},"
                + "{\"id\": \"d3\", \"title\": \"Laptop $499\", \"category\": [\"digital\"]},"
                + "{\"id\": \"d4\", \"title\": \"Bed sheets\", \"category\": [\"home\"]}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        NewsDetailActivity activity = open("d1");
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Costco");
        OnScreen.scrollTo(root, 0, 100, "猜你喜欢");
        OnScreen.scrollTo(root, 0, 100, "Laptop $499");
        OnScreen.scrollTo(root, 0, 100, "Monitor $99");
        org.junit.Assert.assertFalse(OnScreen.shows(root, "Bed sheets"));
        OnScreen.finger(root, ((android.widget.ListView) activity.findViewById(R.id.sbuject_hotlist)).getChildAt(0)); // the first row
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("d3", opened.getStringExtra("dealId"));
        Thread.sleep(500); // the tap's log request is answered before the stand-in stops
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The header's picture and title, no blank control; its products: a deal without any has no 展开更多; one with three shows two, 展开更多 under them shows the third;
     *  a tap on the price row opens the deal's buy link. */
    @Test
    public void theProductsExpandAndThePriceRowBuys() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"d1\", \"title\": \"Dyson sale\", \"store\": \"Costco\", \"price\": \"$199\", \"listPrice\": \"$249\","
                + " \"buyUrl\": \"https://shop.example.com/v8\", \"sp\": [{\"title\": \"Dyson V8\", \"currentPrice\": \"$199\"},"
                + " {\"title\": \"Dyson V10\", \"currentPrice\": \"$299\"}, {\"title\": \"Dyson V12\", \"currentPrice\": \"$399\"}]},"
                + " {\"id\": \"d2\", \"title\": \"Bed sheets\", \"store\": \"Target\", \"price\": \"$30\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        android.view.View plain = open("d2").getWindow().getDecorView();
        OnScreen.waitFor(plain, "Target");
        assertEquals(java.util.Collections.emptyList(), com.draleren.expressnews.Scan.report("d2", plain)); // the header's picture and title, no blank strip
        org.junit.Assert.assertFalse(OnScreen.shows(plain, "展开更多"));

        NewsDetailActivity activity = open("d1");
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Costco");
        OnScreen.scrollTo(root, 0, 50, "展开更多");
        org.junit.Assert.assertFalse(OnScreen.shows(root, "Dyson V12"));
        OnScreen.click(root, "展开更多");
        OnScreen.scrollTo(root, 0, 50, "Dyson V12");
        OnScreen.scrollTo(root, 0, 50, "$249");
        OnScreen.click(root, "$249");
        assertEquals("https://shop.example.com/v8", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // the click's log request (NewsDetailHeader.sendLog) is answered before the stand-in stops, so that its answer
        // is not an error whose toast shows in the next test's start
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The title bar's more button shows its picture, uncovered inside its box, and a tap at its middle opens its menu, whose 搜索 opens the search. */
    @Test
    public void theTitleBarsMoreButtonShowsItsPictureAndOpensItsMenu() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"d1\", \"title\": \"Dyson V8 $199\", \"store\": \"Costco\"},"
                + "{\"id\": \"d2\", \"title\": \"Bed sheets\", \"store\": \"Target\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        NewsDetailActivity activity = open("d1");
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Costco");
        android.widget.ImageButton more = activity.findViewById(R.id.imagebtn_more);
        android.graphics.drawable.Drawable picture = more.getDrawable();
        org.junit.Assert.assertNotNull("no picture", picture);
        android.graphics.Rect box = seen(more);
        org.junit.Assert.assertTrue(box + " " + picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight(), picture.getIntrinsicWidth() > 0
                && picture.getIntrinsicHeight() > 0 && more.getWidth() - more.getPaddingLeft() - more.getPaddingRight() >= picture.getIntrinsicWidth()
                && more.getHeight() - more.getPaddingTop() - more.getPaddingBottom() >= picture.getIntrinsicHeight() && box.width() == more.getWidth()
                && box.height() == more.getHeight());
        OnScreen.tap(more);
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        org.junit.Assert.assertTrue(menu != null && menu.isShowing());
        OnScreen.click(menu.getContentView().getRootView(), "搜索");
        assertEquals(com.draleren.expressnews.search.SearchMultiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The news page as a deal link opens it (ForwardUtils.forward2DealDetail). */
    private static NewsDetailActivity open(String dealId) {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.draleren.expressnews.model.ForwardUtils.forward2DealDetail(from, dealId);
        return Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** 分享 under the deal: from 邮件 on, each item of the menu does its own job (邮件 an email, 复制链接 the link
     *  on the clipboard, 短信 an SMS), and 取消 closes it; the menu has its own ground. First 微信好友: it starts WeChat and is
     *  recorded (post/share) on the tap and again once WeChat reports it shared; 分享 reads the sharers. */
    @Test
    public void theShareMenusItemsDoTheirOwnJobs() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"deal\": [{\"id\": \"d1\", \"title\": \"Dyson V8 $199\", \"fullTitle\": \"Dyson V8 $199 at Costco\","
                + " \"store\": \"Costco\", \"referUrl\": \"https://deals.example/d1\"},"
                + " {\"id\": \"d2\", \"title\": \"Bed sheets\", \"store\": \"Target\", \"referUrl\": \"https://deals.example/d2\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("dealId", "d1");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Costco");

        OnScreen.installWeChat();
        Intent weChatStarted = share(activity, "微信好友");
        for (long end = System.currentTimeMillis() + 8000; weChatStarted == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50); // the message is made off the main thread, then sent to WeChat
            shadowOf(android.os.Looper.getMainLooper()).idle();
            weChatStarted = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("com.tencent.mm", weChatStarted.getComponent().getPackageName());
        OnScreen.weChatAnswers(new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp()); // WeChat's answer: shared
        java.util.function.LongSupplier shares = () -> backend.data().records("event").stream()
                .filter(e -> "post/share".equals(e.getString("command")) && "d1".equals(e.getString("dealId")) && "wechatfriend".equals(e.getString("platform"))).count();
        for (long end = System.currentTimeMillis() + 8000; shares.getAsLong() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(2, shares.getAsLong()); // the menu's tap, then WeChat's success
        OnScreen.waitFor(activity.findViewById(R.id.tv_share), "分享 1"); // the stand-in's sharers: ann
        assertEquals(Intent.ACTION_SEND, ((Intent) share(activity, "邮件").getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        share(activity, "复制链接");
        assertEquals("https://deals.example/d1\nDyson V8 $199 at Costco", String.valueOf(((android.content.ClipboardManager)
                activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText()));
        assertEquals(Intent.ACTION_SENDTO, share(activity, "短信").getAction());

        OnScreen.click(activity.findViewById(R.id.layout_share), "分享");
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.graphics.drawable.Drawable ground = menu.getContentView().getBackground(); // the deal doesn't show through the menu
        org.junit.Assert.assertTrue(ground instanceof android.graphics.drawable.ColorDrawable && ground.getAlpha() == 255);
        android.view.View title = menu.getContentView().findViewById(R.id.share_title), items = menu.getContentView().findViewById(R.id.pop_menu),
                cancel = menu.getContentView().findViewById(R.id.close_btn);
        int above = Integer.MIN_VALUE;
        for (android.view.View part : new android.view.View[] {title, items, cancel}) { // the whole menu is on the screen, title on top, 取消 at the bottom
            int[] at = new int[2];
            part.getLocationOnScreen(at);
            org.junit.Assert.assertTrue(OnScreen.whole(part) && at[1] >= above);
            above = at[1] + part.getHeight();
        }
        OnScreen.click(menu.getContentView().getRootView(), "取消");
        org.junit.Assert.assertFalse(menu.isShowing());
    }

    /** Opens the share menu by 分享 and taps the item: what the app started then. */
    private static Intent share(NewsDetailActivity activity, String item) throws InterruptedException {
        OnScreen.click(activity.findViewById(R.id.layout_share), "分享");
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        OnScreen.waitFor(menu, item);
        android.widget.GridView grid = menu.findViewById(R.id.pop_menu);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (OnScreen.shows(grid.getChildAt(i), item)) {
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
            }
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
