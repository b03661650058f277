/*
 * Robolectric tests of the deal detail screen, DealDetailActivity with its DealDetailFragment
 * header and its comments page. Most tests store deals, users, comments, products, posts or votes
 * through BackendRule, record by record or as one JSON document. They then open the screen from an
 * intent built directly or started by DeepLinkRouter, and wait on the main looper until the loaded
 * deal shows. From there they act through taps, scrolls and raw touches and check what shows,
 * which intents the screen starts and what the backend recorded. The private helpers open the
 * screen, poll, tap a fully visible view, drive the share menu, search the view tree and read the
 * latest toast.
 */
package com.draleren.expressnews.dealdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.user.UserSessionHelper;

import app.auth.UserProfile;
import app.router.DeepLinkRouter;
import com.mb.library.ui.widget.CheckableImageButton;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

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
public class DealDetailActivityTest {
    /**
     * A new rule per test, as JUnit makes a new instance of the class for each; its data() is
     * where records are seeded, loaded as JSON, answered as commands and read back.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * setup() takes the activity through create, start, resume and being made visible, so its
     * views are attached and laid out before a test looks at them.
     */
    private static DealDetailActivity start(Intent intent) {
        return Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDealNamedByTheExtraAndOnceLoadedItsCommentsBeside() throws Exception {
        Map<String, Object> seeded = new HashMap<>();
        seeded.put("id", "42");
        seeded.put("dealId", "42");
        seeded.put("title", "Laptop sale");
        backend.data().seed("deal", seeded);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealDetailActivity.class);
        // The screen reads the deal's id from this dealId extra, as getDealId shows below, and
        // hands it to DealDetailFragment under extra_res_id.
        intent.putExtra("dealId", "42");
        DealDetailActivity activity = start(intent);

        assertEquals("42", activity.getDealId());
        DealDetailFragment detail = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DealDetailFragment) {
                detail = (DealDetailFragment) f;
            }
        }
        assertEquals("42", detail.getArguments().getString("extra_res_id"));

        // The screen loads the deal and its comments (DealDetailLoader): the header shows the deal
        // and the comments page is added beside it.
        boolean comments = false;
        // Polls for up to 8 s of real time. Each round sleeps 50 ms, idles the main looper and ORs
        // in whether any fragment is now a DealCommentsFragment, so a single sighting is enough to
        // end the loop.
        long end = System.currentTimeMillis() + 8000;
        while (!comments && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                comments |= f instanceof DealCommentsFragment;
            }
        }
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Laptop sale");
        // The title is read from the presenter's own root view, so it is the header's item_name
        // that must hold the deal's title.
        TextView title = detail.presenter.getRootView().findViewById(R.id.item_name);
        assertEquals("Laptop sale", title.getText().toString());
        assertTrue(comments);
    }

    /** Polls the main looper until the condition holds (or 8 s pass). */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
        // Gives up after 8 s of real time without failing, so callers assert afterwards. idle runs
        // only the main-looper tasks already due and does not move the clock, so posts delayed
        // into the future wait for something else to advance it.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the view as a finger does: the whole of it shows on the 320x470 screen. */
    private static void tap(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        // The visible rect must equal the view's full width and height, so a view cut by the
        // screen edge or by scrolling fails; the message shows the rect.
        assertTrue("on screen: " + r, v.getGlobalVisibleRect(r) && r.height() == v.getHeight() && r.width() == v.getWidth());
        // performClick calls the listener directly without a touch, so what lies over the view is
        // not checked here; idle then runs whatever the click posted.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view shows a picture of more than 0 px on the screen, with nothing drawn over it. */
    public static void assertShowsPicture(android.widget.ImageView v) {
        android.graphics.Rect r = new android.graphics.Rect();
        // A drawable with no size of its own, such as a plain colour, reports -1 for both
        // intrinsic sides and fails this first check.
        assertTrue("a picture", v.getDrawable() != null && v.getDrawable().getIntrinsicWidth() > 0 && v.getDrawable().getIntrinsicHeight() > 0);
        // The second check needs a visible rect larger than zero on both sides and nothing drawn
        // over the view.
        assertTrue("shown", v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0 && OnScreen.cover(v) == null);
    }

    @Test
    public void theBottomBarFavouritesBuysAndSharesTheDeal() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        // Logs in by answering a user/login command in the backend directly, without the app's
        // screens, and takes the token from responseData; the token and a blank UserProfile are
        // then stored before the screen opens.
        String token = backend.data().answer(JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":"
                + "{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"), new HashMap<>(), "").getJSONObject("responseData").getString("token");
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), token);
        UserSessionHelper.saveUser(new UserProfile(), RuntimeEnvironment.getApplication());
        // Two deals with their own titles and buy links; the other deal's title must stay out of
        // the favourites list below, which shows that only the tapped deal was added.
        for (String[] d : new String[][]{{"8", "Kettle $10", "https://shop.example.com/kettle"}, {"9", "TV 40% off", "https://shop.example.com/tv"}}) {
            Map<String, Object> deal = new HashMap<>();
            deal.put("id", d[0]);
            deal.put("title", d[1]);
            deal.put("buyUrl", d[2]);
            deal.put("desc", "<p>" + d[1] + " this week only</p>");
            backend.data().seed("deal", deal);
        }
        DealDetailActivity activity = openFromARow("9");
        assertEquals(activity.getStatusBarHeight(), activity.getTopInset()); // setImmersive: it draws under the status bar
        DealDetailFragment detail = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            detail = f instanceof DealDetailFragment ? (DealDetailFragment) f : detail;
        }
        DealDetailFragment page = detail;
        // Waits until the header's item_name exists and reads the deal's title.
        waitUntil(() -> page.presenter.getRootView().findViewById(R.id.item_name) != null
                && "TV 40% off".equals(((TextView) page.presenter.getRootView().findViewById(R.id.item_name)).getText().toString()));
        assertEquals("TV 40% off", ((TextView) page.presenter.getRootView().findViewById(R.id.item_name)).getText().toString());
        // The header lays out with its description's web view.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "TV 40% off");

        CheckableImageButton star = activity.findViewById(R.id.img_favorite);
        assertShowsPicture(star);
        // getCurrent gives the drawable the button draws in its present state; after the tap it
        // must be a different object, the checked one.
        android.graphics.drawable.Drawable notYet = star.getDrawable().getCurrent();
        tap(activity.findViewById(R.id.layout_favorite));
        // The button is found again by id on each poll.
        waitUntil(() -> ((CheckableImageButton) activity.findViewById(R.id.img_favorite)).isChecked());
        assertTrue(((CheckableImageButton) activity.findViewById(R.id.img_favorite)).isChecked());
        assertTrue("the favourite's picture turns to its checked one", star.getDrawable().getCurrent() != notYet);
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_favorite)).getText().toString());
        // Asks the backend for the user's favourites with the same token, as JSON text, which must
        // hold this deal and not the other one.
        String favorites = backend.data().answer(JSON.parseObject("{\"command\":\"user/favoritelist\",\"token\":\"" + token
                + "\"}"), new HashMap<>(), "").toJSONString();
        assertTrue(favorites, favorites.contains("TV 40% off") && !favorites.contains("Kettle"));

        // The buy button starts an intent whose data is this deal's buyUrl, not the other deal's.
        tap(activity.findViewById(R.id.layout_right_btn));
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://shop.example.com/tv", buy.getDataString());

        tap(activity.findViewById(R.id.layout_share));
        // 分享 shows a popup; the newest popup the application saw is taken.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // The MORE platform's view is found by its tag; it starts a chooser whose wrapped intent
        // carries share text holding the deal's title.
        panel.getContentView().findViewWithTag(com.mb.library.ui.widget.ShareMenuPopup.SharePlatform.MORE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertTrue(((Intent) shared.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("TV 40% off"));
        share(activity, "复制链接"); // a second platform: each share is recorded (post/share), and 分享 reads the stand-in's sharers, one user
        // Counts stored events whose command is post/share for deal 9; the MORE share and the 复制链接
        // share make two.
        java.util.function.LongSupplier shares = () -> backend.data().records("event").stream()
                .filter(e -> "post/share".equals(e.getString("command")) && "9".equals(e.getString("dealId"))).count();
        waitUntil(() -> shares.getAsLong() == 2);
        assertEquals(2, shares.getAsLong());
        OnScreen.waitFor(activity.findViewById(R.id.tv_share), "1");
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_share)).getText().toString());
        OnScreen.waitFor(openFromARow("9").findViewById(R.id.tv_share), "1"); // reopened, the page reads it
    }

    /** The deal page as a deal row opens it (DeepLinkRouter.openDealById). */
    private static DealDetailActivity openFromARow(String dealId) {
        // A blank activity plays the row's screen: openDealById starts an intent from it, and the
        // detail activity is built from that captured intent.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openDealById(list, dealId, null, null, null);
        return start(shadowOf(list).getNextStartedActivity());
    }

    /** A home row's deal the server no longer holds (999): the page's loading ends, the server's tip shows, its store row reads words and no empty category row shows. */
    @Test
    public void anUnknownDealEndsItsLoadingWithTheServersTip() throws Exception {
        // Only deals 9 and 8 exist, so the row's id 999 names no stored deal.
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"TV 40% off\"}, {\"id\": \"8\", \"title\": \"Monitor $99\"}]}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary row = new com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary();
        row.dealId = "999";
        DeepLinkRouter.openDealDetailDefault(home, row, new android.os.Bundle()); // as DealListAdapter's row click opens it
        View root = start(shadowOf(home).getNextStartedActivity()).getWindow().getDecorView();
        // The tip arrives as a toast once the load fails, so it is polled for.
        waitUntil(() -> "折扣不存在".equals(toast()));
        assertEquals("折扣不存在", toast());
        OnScreen.waitGone(root, "加载中");
        // the store's row, which takes taps, reads its plain words; with no deal there is no category, so no category row (a tap on it would open nothing)
        OnScreen.scrollTo(root, 0, 60, "来自该商家的全部折扣");
        // The category row is in the view tree but must not be shown.
        org.junit.Assert.assertFalse(find(root, v -> v.getId() == R.id.all_type_deal_layout).isShown());
        // The scan of the screen must come back as an empty list.
        assertEquals("[]", com.draleren.expressnews.Scan.report("DealDetailActivity", root).toString());
    }

    /** The text of the latest toast (its own view's, as ToastUtils shows it). */
    private static String toast() {
        // Prefers the text of the toast's own view, through OnScreen.said; when that yields null,
        // it falls back to the text Robolectric recorded for the latest toast.
        String said = OnScreen.said(org.robolectric.shadows.ShadowToast.getLatestToast());
        return said == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : said;
    }

    /** A deal whose product vote has its results: a tap on an award group's title opens the vote page at that group,
     *  which shows the groups with no 加载中… left over them. */
    @Test
    public void anAwardGroupOpensItsVotePage() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"Best gadgets of the year\", \"voteType\": \"sp\", \"spVote\": {\"status\": 3, \"rankingNum\": 2},"
                + " \"spGroups\": [{\"id\": \"g1\", \"name\": \"Laptops\", \"sps\": [{\"id\": \"p1\", \"titleCn\": \"MacBook Air\", \"discountPrice\": \"$999\", \"voteNum\": 30},"
                + " {\"id\": \"p2\", \"titleCn\": \"ThinkPad X1\", \"discountPrice\": \"$1299\", \"voteNum\": 12, \"firePercent\": 0.4, \"convertedProductUrl\": \"https://shop.example.com/x1\","
                + " \"googleAnalyticsInfo\": {\"categoryPath\": \"Electronics/Laptops\"}}]},"
                + " {\"id\": \"g2\", \"name\": \"Phones\", \"sps\": [{\"id\": \"p3\", \"titleCn\": \"Pixel 9\"}, {\"id\": \"p4\", \"titleCn\": \"iPhone 16\"}]}]},"
                + " {\"id\": \"8\", \"title\": \"Kettle $10\"}]}");
        DealDetailActivity activity = openFromARow("9");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Best gadgets of the year");
        // Each group's title reads its name followed by Top榜.
        OnScreen.scrollTo(root, 0, 100, "PhonesTop榜");
        OnScreen.click(root, "PhonesTop榜");
        Intent vote = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPVoteDialogActivity.class.getName(), vote.getComponent().getClassName());
        // The tapped group is the second of two, so the vote page opens at index 1, counting from
        // 0.
        assertEquals(1, vote.getIntExtra("currListViewsIndex", -1));
        SPVoteDialogActivity page = Robolectric.buildActivity(SPVoteDialogActivity.class, vote).setup().get();
        OnScreen.waitFor(page.getWindow().getDecorView(), "PhonesTop榜");
        OnScreen.waitGone(page.getWindow().getDecorView(), "加载中");
        // another group's tab turns to its page, under a finger's touch (the pager must not take it)
        java.util.ArrayList<View> tabs = new java.util.ArrayList<>();
        // findViewsWithText collects the indicator's views whose text holds Laptops; the first of
        // them is touched at its centre.
        page.findViewById(R.id.magic_indicator).findViewsWithText(tabs, "Laptops", View.FIND_VIEWS_WITH_TEXT);
        android.graphics.Rect r = new android.graphics.Rect();
        tabs.get(0).getGlobalVisibleRect(r);
        // DOWN and UP go through the vote page's decor view, so the tab gets them only if the
        // ViewPager does not intercept the touch.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            page.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, r.centerX(), r.centerY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // each ranked product reads its price, stars and votes, and its 去购买, uncovered
        OnScreen.waitFor(page.getWindow().getDecorView(), "LaptopsTop榜", "ThinkPad X1", "$999", "共30票", "$1299", "共12票");
        androidx.recyclerview.widget.RecyclerView list = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // The list is taken from the fragment whose name_text reads LaptopsTop榜; if more than
            // one matched, the last would win.
            if (f.getView() != null && "LaptopsTop榜".contentEquals(((TextView) f.getView().findViewById(R.id.name_text)).getText())) {
                list = f.getView().findViewById(R.id.recycler_view);
            }
        }
        // Both rows of the group, four views each: every one must be shown, fully on screen and
        // uncovered, and the message names the row, the view and its width.
        for (int i = 0; i < 2; i++) {
            for (int id : new int[] {R.id.txtSpPrice2, R.id.rating_bar, R.id.txtPercent, R.id.llToBuy}) {
                View v = list.getChildAt(i).findViewById(id);
                assertTrue(i + " " + v + " " + v.getWidth(), v.isShown() && v.getGlobalVisibleRect(r) && v.getWidth() > 0
                        && r.width() == v.getWidth() && r.height() == v.getHeight() && OnScreen.cover(v) == null);
            }
        }
        // a ranked product's 去购买 takes a finger and opens the product's link
        OnScreen.tap(list.getChildAt(1).findViewById(R.id.llToBuy));
        // The second row is the product with its own convertedProductUrl; only the start of the
        // link is checked, so anything appended to it still passes.
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertTrue(buy.getDataString(), buy.getDataString().startsWith("https://shop.example.com/x1"));
    }

    /** A product vote's group page: a chosen product's 投票 sends the vote (已投票), 取消 closes the page; the deal then reads 1人参与. */
    @Test
    public void aVoteGroupsPageSendsTheVoteAndCancelCloses() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"Best gadgets of the year\", \"voteType\": \"sp\", \"spVote\": {\"status\": 1, \"selectNum\": 1},"
                + " \"spGroups\": [{\"id\": \"g1\", \"voteId\": \"v1\", \"name\": \"Laptops\", \"sps\": [{\"id\": \"p1\", \"titleCn\": \"MacBook Air\"}, {\"id\": \"p2\", \"titleCn\": \"ThinkPad X1\"}]},"
                + " {\"id\": \"g2\", \"voteId\": \"v2\", \"name\": \"Phones\", \"sps\": [{\"id\": \"p3\", \"titleCn\": \"Pixel 9\"}, {\"id\": \"p4\", \"titleCn\": \"iPhone 16\"}]}]},"
                + " {\"id\": \"8\", \"title\": \"Kettle $10\"}]}");
        DealDetailActivity activity = openFromARow("9");
        View root = activity.getWindow().getDecorView();
        // Scrolls to the first group's name; a tap on it starts the vote page for that group,
        // built below from the captured intent.
        OnScreen.scrollTo(root, 0, 100, "Laptops");
        OnScreen.click(root, "Laptops");
        SPVoteDialogActivity page = Robolectric.buildActivity(SPVoteDialogActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        OnScreen.waitFor(pageRoot, "MacBook Air");
        androidx.recyclerview.widget.RecyclerView list = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Takes the list from the fragment showing the Laptops group.
            if (f.getView() != null && "Laptops".contentEquals(((TextView) f.getView().findViewById(R.id.name_text)).getText())) {
                list = f.getView().findViewById(R.id.recycler_view);
            }
        }
        // A tap on the first product's picture chooses it before 投票 is pressed.
        OnScreen.tap(list.getChildAt(0).findViewById(R.id.imgSp));
        OnScreen.click(pageRoot, "投票");
        // 已投票 shows once the vote has gone through.
        OnScreen.waitFor(pageRoot, "已投票");
        assertTrue("已投票 reads on its grey button", OnScreen.contrast(pageRoot, "已投票") >= 3);
        OnScreen.click(pageRoot, "取消");
        // 取消 closes the page by finishing the activity.
        assertTrue(page.isFinishing());
        OnScreen.scrollTo(openFromARow("9").getWindow().getDecorView(), 0, 100, "1人参与"); // opened again, the deal counts her among its voters
    }

    /** A deal's product vote with groups of 1 to 4 products: scrolled down, back and down again, 投票 shows only under each group's last product. */
    @Test
    public void aVotesGroupsShowTheirButtonUnderTheLastProductAfterScrolling() throws Exception {
        // Builds the spGroups JSON: seven groups of 2, 4, 3, 1, 4, 2 and 3 products, 19 in all. p
        // runs on across groups, so product ids never repeat: group 0 holds p0 and p1, and group 1
        // holds p2 to p5.
        StringBuilder groups = new StringBuilder();
        int[] sizes = {2, 4, 3, 1, 4, 2, 3};
        for (int k = 0, p = 0; k < sizes.length; k++) {
            groups.append(k > 0 ? "," : "").append("{\"id\": \"g").append(k).append("\", \"voteId\": \"v").append(k).append("\", \"name\": \"Group ").append(k).append("\", \"sps\": [");
            for (int i = 0; i < sizes[k]; i++, p++) {
                groups.append(i > 0 ? "," : "").append("{\"id\": \"p").append(p).append("\", \"titleCn\": \"Product ").append(p).append("\"}");
            }
            groups.append("]}");
        }
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"Best gadgets of the year\", \"voteType\": \"sp\", \"spVote\": {\"status\": 1, \"selectNum\": 1},"
                + " \"spGroups\": [" + groups + "]}, {\"id\": \"8\", \"title\": \"Kettle $10\"}]}");
        View root = openFromARow("9").getWindow().getDecorView();
        OnScreen.scrollTo(root, 0, 100, "Group 0");
        // Forty steps of 100 px down, then forty back up, make the grid recycle its cells across
        // groups of different sizes, so cells bound for one position and reused for another are on
        // screen in the next loop.
        for (int i = 0; i < 80; i++) {
            OnScreen.scroll(root, 0, i < 40 ? 100 : -100);
        }
        for (int i = 0; i < 40; i++) {
            OnScreen.scroll(root, 0, 100);
            // After each step, no shown 投票 with text may sit in a cell other than its grid's last;
            // a group of 1 has its only cell as its last.
            assertTrue("投票 under a group's last product only", find(root, v -> v.getId() == R.id.txtVote && v.isShown() && ((TextView) v).length() > 0 && !lastCell(v)) == null);
        }
    }

    /** Whether the view is in its grid's last cell. */
    private static boolean lastCell(View v) {
        // Climbs to the ancestor that is a direct child of a RecyclerView; the view is assumed to
        // sit inside one.
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) v.getParent();
        // The cell is last when its adapter position equals the item count less one, for example
        // position 3 of 4 items.
        return grid.getChildAdapterPosition(v) == grid.getAdapter().getItemCount() - 1;
    }

    /** The share menu's platforms do their own jobs, as on the other detail pages: 邮件 a mail under the deal's title, 短信 an SMS with its link,
     *  Facebook the SDK's own page. */
    @Test
    public void theShareMenusPlatformsDoTheirOwnJobs() throws Exception {
        // referUrl is the deal's link, which the platforms below must carry.
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"TV 40% off\", \"referUrl\": \"https://deals.example/9\"}, {\"id\": \"8\", \"title\": \"Kettle $10\"}]}");
        DealDetailActivity activity = openFromARow("9");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "TV 40% off");
        // 邮件 starts a chooser; its wrapped intent's subject is the deal's title.
        Intent mail = share(activity, "邮件");
        assertEquals("TV 40% off", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        // 短信 starts an ACTION_SENDTO intent itself, not a chooser, with the link in sms_body.
        Intent sms = share(activity, "短信");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("https://deals.example/9"));
        // no "null" where an author would stand: 邮件's body, 微博's text and WeChat's message carry the title and link
        assertTrue(((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("https://deals.example/9"));
        // Registers both packages with the shadow package manager, so share paths that ask whether
        // these apps are installed find them.
        for (String app : new String[]{"com.tencent.mm", "com.sina.weibo"}) {
            android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
            installed.packageName = app;
            shadowOf(activity.getPackageManager()).installPackage(installed);
        }
        // 微博's text also goes out through a chooser, holding the link and never the word null.
        String weibo = ((Intent) share(activity, "微博").getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(weibo, weibo.contains("https://deals.example/9") && !weibo.contains("null"));
        for (String item : new String[]{"微信好友", "朋友圈"}) {
            Intent[] weChat = {share(activity, item)}; // the message is made off the main thread, then sent to WeChat: by now, or later
            // If share returned nothing yet, this polls until the next started activity appears
            // and stores it in the array slot, which the lambda is able to assign.
            waitUntil(() -> weChat[0] != null || (weChat[0] = shadowOf(activity).getNextStartedActivity()) != null);
            // Rebuilds the SDK's request from the intent's extras to read the message's title and
            // web page link.
            WXMediaMessage sent = new SendMessageToWX.Req(weChat[0].getExtras()).message;
            assertEquals("TV 40% off", sent.title);
            assertTrue(((WXWebpageObject) sent.mediaObject).webpageUrl.startsWith("https://deals.example/9"));
        }
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) { // nothing is shared yet as the apps open: no 分享成功
            assertFalse("分享成功".equals(OnScreen.said(t)));
        }
        // Facebook, with no Facebook app and no token: the SDK's own log-in page comes first. Android creates
        // the manifest's providers at the app's start (facebook-core's FacebookInitProvider initializes the
        // SDK); Robolectric creates none, so the test creates the one the manifest declares.
        android.content.pm.ProviderInfo init = activity.getPackageManager().getProviderInfo(
                new android.content.ComponentName(activity, "com.facebook.internal.FacebookInitProvider"), 0);
        Robolectric.buildContentProvider(com.facebook.internal.FacebookInitProvider.class).create(init);
        assertEquals("com.facebook.FacebookActivity", share(activity, "Facebook").getComponent().getClassName());
    }

    /** 微博 on a deal with a picture: the picture is fetched first under a loading dialog; backing out of that dialog stops the
     *  share, so Weibo does not open once the fetch ends. */
    @Test
    public void backingOutOfWeibosLoadingStopsTheShare() throws Exception {
        // answers each picture request three seconds late, with 404
        com.sun.net.httpserver.HttpServer pictures = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 let the system pick a free port, read back below for the picture's address; a
        // cached pool gives each slow answer its own thread.
        pictures.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        pictures.createContext("/", exchange -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            // -1 as the length means no response body follows.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        pictures.start();
        try {
            backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"TV 40% off\", \"referUrl\": \"https://deals.example/9\", \"imgUrl\": \"http://127.0.0.1:"
                    + pictures.getAddress().getPort() + "/tv.jpg\"}, {\"id\": \"8\", \"title\": \"Kettle $10\"}]}");
            DealDetailActivity activity = openFromARow("9");
            OnScreen.waitFor(activity.getWindow().getDecorView(), "TV 40% off");
            android.content.pm.PackageInfo weibo = new android.content.pm.PackageInfo();
            weibo.packageName = "com.sina.weibo";
            shadowOf(activity.getPackageManager()).installPackage(weibo);

            assertEquals(null, share(activity, "微博")); // the picture is being fetched
            // The loading dialog is the newest one shown.
            android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            loading.onBackPressed();
            // For 6 s, twice the server's 3 s delay, the looper keeps running and no activity may
            // start; by then the fetch has ended, so a share that was not stopped would have
            // opened.
            for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(null, shadowOf(activity).getNextStartedActivity());
            }
            assertFalse(loading.isShowing());
        } finally {
            // stop(0) closes the server without waiting for open exchanges; the finally runs it
            // even when an assertion fails.
            pictures.stop(0);
        }
    }

    /** Taps the bar's 分享, then the menu's item: what the app started then. */
    private static Intent share(DealDetailActivity activity, String item) throws InterruptedException {
        // tap also asserts that the 分享 button is fully on screen.
        tap(activity.findViewById(R.id.layout_share));
        // The item is clicked by its words in the newest popup's content, searched from that
        // content's root view.
        OnScreen.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), item);
        // The result is null when the item has started nothing yet, as with a share that waits for
        // a fetch.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A product of the deal's award list: its 去购买 takes a finger and opens the product's link. */
    @Test
    public void anAwardProductsBuyOpensItsLink() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"Best gadgets of the year\", \"voteType\": \"sp\", \"spVote\": {\"status\": 3, \"rankingNum\": 2},"
                + " \"spGroups\": [{\"id\": \"g1\", \"name\": \"Laptops\", \"sps\": [{\"id\": \"p1\", \"displayTitle\": \"MacBook Air\", \"convertedProductUrl\": \"https://shop.example.com/mba\"},"
                + " {\"id\": \"p2\", \"displayTitle\": \"ThinkPad X1\", \"convertedProductUrl\": \"https://shop.example.com/x1\"}]}]},"
                + " {\"id\": \"8\", \"title\": \"Kettle $10\"}]}");
        DealDetailActivity activity = openFromARow("9");
        View root = activity.getWindow().getDecorView();
        // Scrolls until the second product's title shows; the loop below climbs from it to the
        // nearest ancestor holding an llToBuy, its row.
        OnScreen.scrollTo(root, 0, 100, "ThinkPad X1");
        View row = find(root, v -> v instanceof TextView && v.isShown() && "ThinkPad X1".equals(((TextView) v).getText().toString()));
        while (row.findViewById(R.id.llToBuy) == null) {
            row = (View) row.getParent();
        }
        View buy = row.findViewById(R.id.llToBuy);
        android.graphics.Rect r = new android.graphics.Rect();
        // Up to 20 steps of 30 px, stopping once the button is visible at its full height with
        // nothing over it.
        for (int i = 0; i < 20 && !(buy.getGlobalVisibleRect(r) && r.height() == buy.getHeight() && OnScreen.cover(buy) == null); i++) {
            OnScreen.scroll(root, 0, 30);
        }
        OnScreen.tap(buy);
        // The button opens the second product's own convertedProductUrl, not the first's.
        assertEquals("https://shop.example.com/x1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** 来自 X 的全部折扣 under the deal opens the search of the deal's store: its deals, not another store's;
     *  查看 X 的历史价格 searches the deal's product tag. */
    @Test
    public void theStoreLinkOpensTheStoresDeals() throws Exception {
        // Two deals share storeId s1; the third belongs to another store and must not be found by
        // this search.
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"TV 40% off\", \"store\": \"Costco\", \"storeId\": \"s1\", \"productTags\": [\"Sony TV\"]},"
                + "{\"id\": \"8\", \"title\": \"Costco monitor $99\", \"store\": \"Costco\", \"storeId\": \"s1\"},"
                + "{\"id\": \"7\", \"title\": \"Bed sheets\", \"store\": \"Target\", \"storeId\": \"s2\"}]}");
        DealDetailActivity activity = openFromARow("9");
        View root = activity.getWindow().getDecorView();
        OnScreen.scrollTo(root, 0, 100, "来自 Costco 的全部折扣");
        OnScreen.click(root, "来自 Costco 的全部折扣");
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The search is started for the store's id, and the search screen built from that intent
        // lists the other deal of the same store but not the other store's deal.
        assertEquals("s1", search.getStringExtra("store_id"));
        assertEquals(com.draleren.expressnews.search.SearchMultiActivity.class.getName(), search.getComponent().getClassName());
        View results = Robolectric.buildActivity(com.draleren.expressnews.search.SearchMultiActivity.class, search).setup().get().getWindow().getDecorView();
        OnScreen.waitFor(results, "Costco monitor $99");
        org.junit.Assert.assertFalse(OnScreen.shows(results, "Bed sheets"));

        // The second link names the deal's product tag and starts the same search screen with the
        // tag as its key extra.
        OnScreen.scrollTo(root, 0, 100, "查看 Sony TV 的历史价格");
        OnScreen.click(root, "查看 Sony TV 的历史价格");
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.search.SearchMultiActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("Sony TV", history.getStringExtra("key"));
    }

    /** Scrolled to its end, the deal page lists the deals sharing its category (guess-you-like) under it. */
    @Test
    public void scrolledToItsEndTheDealShowsTheRelatedDeals() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"TV 40% off\", \"category\": [\"digital\"], \"store\": \"Costco\","
                + "\"desc\": \"<p>40-inch smart TV, 40% off this week.</p><p>Free delivery in the metro area.</p><p>Two-year warranty.</p>\"},"
                + "{\"id\": \"8\", \"title\": \"Monitor $99\", \"category\": [\"digital\"]},"
                + "{\"id\": \"7\", \"title\": \"Bed sheets\", \"category\": [\"home\"]}]}");
        for (String text : new String[]{"Bought one, great picture", "Cheaper than last month"}) {
            // Each commenter is a fresh user named by the first five characters of the comment,
            // Bough and Cheap, with a mail address built from the same.
            backend.data().seed("comment", Map.of("dealId", "9", "msg", text, "userId", backend.data().addUser(text.substring(0, 5), text.substring(0, 5) + "@example.com", "pw")));
        }
        View root = openFromARow("9").getWindow().getDecorView();
        OnScreen.waitFor(root, "TV 40% off");
        // Scrolls down in 200 px steps until the other digital deal shows; the home-category deal
        // must not show.
        OnScreen.scrollTo(root, 0, 200, "Monitor $99");
        org.junit.Assert.assertFalse(OnScreen.shows(root, "Bed sheets"));
    }

    /** A disclosure's deal page (as 我的发布's rows open it) also lists the deals of its category under it. */
    @Test
    public void aDisclosuresDealShowsTheRelatedDeals() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"8\", \"title\": \"Monitor $99\", \"category\": [\"digital\"]}, {\"id\": \"7\", \"title\": \"Bed sheets\", \"category\": [\"home\"]}],"
                + " \"disclosure\": [{\"id\": \"21\", \"title\": \"TV at Costco $399\", \"categoryId\": \"digital\", \"storeName\": \"Costco\"}]}");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // openDisclosureDetail starts an intent that start builds into DealDetailActivity, the
        // same screen a deal opens in.
        DeepLinkRouter.openDisclosureDetail(list, "21");
        View root = start(shadowOf(list).getNextStartedActivity()).getWindow().getDecorView();
        OnScreen.waitFor(root, "TV at Costco $399");
        OnScreen.scrollTo(root, 0, 100, "Monitor $99");
        // The disclosure's categoryId digital picks the digital deal and leaves the home one out.
        org.junit.Assert.assertFalse(OnScreen.shows(root, "Bed sheets"));
    }

    /** The related deals' rows hold no empty lines: the first of them under the title bar, the next two show with it. */
    @Test
    public void theRelatedDealsShowTogether() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"TV 40% off\", \"category\": [\"digital\"]},"
                + "{\"id\": \"8\", \"title\": \"Monitor $99\", \"category\": [\"digital\"]},"
                + "{\"id\": \"7\", \"title\": \"Laptop $499\", \"category\": [\"digital\"]},"
                + "{\"id\": \"6\", \"title\": \"Camera $199\", \"category\": [\"digital\"]}]}");
        View root = openFromARow("9").getWindow().getDecorView();
        OnScreen.waitFor(root, "TV 40% off");
        OnScreen.scrollTo(root, 0, 100, "Camera $199");
        // a finger moves the first related deal up to under the title bar: the two after it show with it
        int[] at = new int[2];
        find(root, v -> v instanceof TextView && v.isShown() && "Camera $199".equals(((TextView) v).getText().toString())).getLocationOnScreen(at);
        // Scrolls by the title's screen y less 100, which brings it to y 100, under the title bar;
        // from y 400 that is a 300 px scroll.
        OnScreen.scroll(root, 0, at[1] - 100);
        // All three related deals must then show together.
        OnScreen.waitFor(root, "Camera $199", "Laptop $499", "Monitor $99");
    }

    /** A related deal's price line: its badges (热门, 独家) stand apart from the price, each on its colour, not run into it (热门$99). */
    @Test
    public void theRelatedDealsBadgesStandApartFromTheirPrices() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"TV 40% off\", \"category\": [\"digital\"]},"
                + "{\"id\": \"8\", \"title\": \"Monitor\", \"category\": [\"digital\"], \"titleEx\": \"$99\", \"hot\": \"true\"},"
                + "{\"id\": \"7\", \"title\": \"Laptop\", \"category\": [\"digital\"], \"price\": \"$499\", \"listPrice\": \"$599\", \"isExclusive\": \"true\"}]}");
        View root = openFromARow("9").getWindow().getDecorView();
        OnScreen.waitFor(root, "TV 40% off");
        // For each badge and the price beside it, the badge must have a background and end
        // strictly left of where the price starts; a badge 40 px wide at x 10 needs the price to
        // start past x 50.
        for (String[] line : new String[][] {{"独家", "$499"}, {"热门", "$99"}}) {
            OnScreen.scrollTo(root, 0, 50, line[0]);
            OnScreen.waitFor(root, line[1]);
            View badge = find(root, v -> v instanceof TextView && v.isShown() && line[0].equals(((TextView) v).getText().toString()));
            View price = find(root, v -> v instanceof TextView && v.isShown() && line[1].equals(((TextView) v).getText().toString()));
            int[] at = new int[2];
            int[] priceAt = new int[2];
            badge.getLocationOnScreen(at);
            price.getLocationOnScreen(priceAt);
            assertTrue(line[0] + " apart from " + line[1], badge.getBackground() != null && at[0] + badge.getWidth() < priceAt[0]);
        }
    }

    /** A related deal's info line: its store, time, comment and like counts stand apart on one line (not Target2小时前35). */
    @Test
    public void theRelatedDealsInfoLineKeepsItsTextsApart() throws Exception {
        // Seconds since the epoch, less 7200, so the time shown reads 2小时前.
        String hoursAgo = String.valueOf(System.currentTimeMillis() / 1000 - 7200);
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"TV 40% off\", \"category\": [\"digital\"]},"
                + "{\"id\": \"8\", \"title\": \"Monitor $99\", \"category\": [\"digital\"], \"store\": \"BestBuy\", \"time\": \"" + hoursAgo + "\", \"nComment\": \"4\", \"favNums\": \"6\"},"
                + "{\"id\": \"7\", \"title\": \"Laptop $499\", \"category\": [\"digital\"], \"store\": \"Target\", \"time\": \"" + hoursAgo + "\", \"nComment\": \"3\", \"favNums\": \"5\"}]}");
        View root = openFromARow("9").getWindow().getDecorView();
        OnScreen.waitFor(root, "TV 40% off");
        OnScreen.scrollTo(root, 0, 50, "Target");
        OnScreen.waitFor(root, "2小时前");
        View row = find(root, v -> v instanceof TextView && v.isShown() && "Target".equals(((TextView) v).getText().toString()));
        // Climbs from the store's text to the row that holds item_good_num, so every id below is
        // looked up in that one row.
        while (row.findViewById(R.id.item_good_num) == null) {
            row = (View) row.getParent();
        }
        int[] before = null;
        // Walks the info line's texts in order, skipping any hidden or empty one, and keeps each
        // as its left, right, top and bottom on screen.
        for (int id : new int[] {R.id.item_source, R.id.item_time, R.id.item_command_num, R.id.item_comment_num, R.id.item_good_num}) {
            TextView text = row.findViewById(id);
            if (text.isShown() && text.getText().length() > 0) {
                int[] at = new int[2];
                text.getLocationOnScreen(at);
                // The left is the view's x plus its total left padding, and the right adds the
                // first line's drawn width rounded up, so padding and empty room around the words
                // do not count.
                int left = at[0] + text.getTotalPaddingLeft();
                int[] now = {left, left + (int) Math.ceil(text.getLayout().getLineWidth(0)), at[1], at[1] + text.getHeight()};
                // 320 is the screen's width, so the words' right edge must lie on it.
                assertTrue(text.getText() + " whole on the screen", now[1] <= 320);
                // Each text starts past the previous one's right edge and overlaps it vertically,
                // so both sit on one line without touching; a previous right of 80 needs a left of
                // at least 81.
                assertTrue(text.getText() + " apart from the text before it, on its line",
                        before == null || (before[1] < now[0] && now[2] < before[3] && before[2] < now[3]));
                before = now;
            }
        }
    }

    /** The related deals come under their title 猜你喜欢. */
    @Test
    public void theRelatedDealsComeUnderTheirTitle() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"TV 40% off\", \"category\": [\"digital\"]},"
                + "{\"id\": \"8\", \"title\": \"Monitor $99\", \"category\": [\"digital\"]},"
                + "{\"id\": \"7\", \"title\": \"Laptop $499\", \"category\": [\"digital\"]}]}");
        View root = openFromARow("9").getWindow().getDecorView();
        OnScreen.waitFor(root, "TV 40% off");
        OnScreen.scrollTo(root, 0, 50, "Laptop $499");
        OnScreen.waitFor(root, "猜你喜欢");
        int[] title = new int[2];
        int[] deal = new int[2];
        find(root, v -> v instanceof TextView && v.isShown() && "猜你喜欢".equals(((TextView) v).getText().toString())).getLocationOnScreen(title);
        find(root, v -> v instanceof TextView && v.isShown() && "Laptop $499".equals(((TextView) v).getText().toString())).getLocationOnScreen(deal);
        // A smaller y is higher on the screen, so the heading must start above the deal.
        assertTrue("猜你喜欢 above the deals", title[1] < deal[1]);
    }

    /** Scrolled to its end, the deal page shows 推荐好货 (the products of its category or naming it) and 相关晒货与攻略 (the posts and guides
     *  naming it); a product opens its page, the title row the whole list, a post its page. */
    @Test
    public void theDealsEndShowsItsRecommendedGoodsAndPosts() throws Exception {
        // Products match the deal by category or by its dealId, and posts and the guide match by
        // dealId; the home product and the post on deal 8 must not show.
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"TV 40% off\", \"category\": [\"digital\"]}, {\"id\": \"8\", \"title\": \"Bed sheets\", \"category\": [\"home\"]}],"
                + " \"sp\": [{\"id\": \"31\", \"displayTitle\": \"Sony soundbar\", \"category\": \"digital\"}, {\"id\": \"32\", \"displayTitle\": \"HDMI cable\", \"category\": \"cables\", \"dealId\": \"9\"},"
                + " {\"id\": \"33\", \"displayTitle\": \"Pillow\", \"category\": \"home\"}],"
                + " \"post\": [{\"id\": \"41\", \"title\": \"My new TV\", \"contentType\": \"post\", \"dealId\": \"9\", \"images\": [{\"url\": \"https://img.example/41.jpg\"}]},"
                + " {\"id\": \"42\", \"title\": \"Wall mount done\", \"contentType\": \"post\", \"dealId\": \"9\", \"images\": [{\"url\": \"https://img.example/42.jpg\"}]},"
                + " {\"id\": \"43\", \"title\": \"New sheets\", \"contentType\": \"post\", \"dealId\": \"8\", \"images\": [{\"url\": \"https://img.example/43.jpg\"}]}],"
                + " \"guide\": [{\"id\": \"51\", \"title\": \"Choosing a TV\", \"dealId\": \"9\"}]}");
        DealDetailActivity activity = openFromARow("9");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "TV 40% off");
        OnScreen.scrollTo(root, 0, 100, "推荐好货");
        OnScreen.scrollTo(root, 0, 50, "HDMI cable");
        OnScreen.waitFor(root, "Sony soundbar");
        org.junit.Assert.assertFalse(OnScreen.shows(root, "Pillow"));
        // The first cell of the goods list opens the first matching product, 31, the digital one.
        OnScreen.tap(((android.view.ViewGroup) find(root, v -> v.getId() == R.id.mRecyclerViewMooShow)).getChildAt(0));
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.singleproduct.SPDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("31", product.getStringExtra("spId"));
        // Scrolls back up, with a negative step, to the heading whose title row opens the whole
        // list.
        OnScreen.scrollTo(root, 0, -50, "推荐好货");
        OnScreen.tap(find(root, v -> v.getId() == R.id.relate_post_title));
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.singleproduct.SPTagActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("推荐好货", all.getStringExtra("name"));
        // The list screen built from that intent shows both matching products and not the other
        // category's.
        View goods = Robolectric.buildActivity(com.draleren.expressnews.singleproduct.SPTagActivity.class, all).setup().get().getWindow().getDecorView();
        OnScreen.waitFor(goods, "Sony soundbar", "HDMI cable");
        org.junit.Assert.assertTrue("the goods page's sort reads on its page", OnScreen.contrast(goods, "热门排序") >= 3);
        org.junit.Assert.assertFalse(OnScreen.shows(goods, "Pillow"));

        OnScreen.scrollTo(root, 0, 100, "相关晒货与攻略");
        OnScreen.scrollTo(root, 0, 50, "Choosing a TV");
        OnScreen.waitFor(root, "Wall mount done");
        OnScreen.scrollTo(root, 0, 50, "My new TV");
        org.junit.Assert.assertFalse(OnScreen.shows(root, "New sheets"));
        View post = find(root, v -> v instanceof TextView && v.isShown() && "My new TV".equals(((TextView) v).getText().toString()));
        // Climbs from the post's title to the nearest ancestor with a click listener, the view
        // through which a tap opens the post.
        while (!post.hasOnClickListeners()) {
            post = (View) post.getParent();
        }
        OnScreen.tap(post);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The post page is opened with the post's own id, 41.
        assertEquals("41", opened.getStringExtra("pribenexId"));
    }

    /** A deal with no related products nor posts ends with neither heading. */
    @Test
    public void aDealWithNothingRelatedEndsWithNoEmptyHeading() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"TV 40% off\", \"category\": [\"digital\"]}, {\"id\": \"8\", \"title\": \"Bed sheets\", \"category\": [\"home\"]}],"
                + " \"sp\": [{\"id\": \"33\", \"displayTitle\": \"Pillow\", \"category\": \"home\"}, {\"id\": \"34\", \"displayTitle\": \"Duvet\", \"category\": \"home\"}]}");
        View root = openFromARow("9").getWindow().getDecorView();
        OnScreen.waitFor(root, "TV 40% off");
        // Scrolls to 写评论, then 30 more steps of 100 px, 3000 px in all, towards the end where the
        // headings would sit.
        OnScreen.scrollTo(root, 0, 100, "写评论");
        for (int i = 0; i < 30; i++) {
            OnScreen.scroll(root, 0, 100);
        }
        org.junit.Assert.assertFalse(OnScreen.shows(root, "推荐好货"));
        org.junit.Assert.assertFalse(OnScreen.shows(root, "相关晒货与攻略"));
    }

    /** A deal with no comments yet: 评论 and 写评论 sit in one row, and a tap on 写评论 opens the comment box. */
    @Test
    public void aDealWithoutCommentsOffersToWriteOne() throws Exception {
        backend.data().load("{\"deal\": [{\"id\": \"9\", \"title\": \"TV 40% off\"}, {\"id\": \"8\", \"title\": \"Monitor $99\"}]}");
        DealDetailActivity activity = openFromARow("9");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "TV 40% off");
        OnScreen.scrollTo(root, 0, 100, "写评论");
        View write = find(root, v -> v instanceof TextView && v.isShown() && "写评论".equals(((TextView) v).getText().toString()));
        // The 评论 title is looked up beside 写评论, in the same parent.
        TextView title = ((View) write.getParent()).findViewById(R.id.belvonor_command_text);
        int[] at = new int[2];
        int[] writeAt = new int[2];
        title.getLocationOnScreen(at);
        write.getLocationOnScreen(writeAt);
        assertEquals("评论", title.getText().toString());
        // Same row: 评论 ends at or left of where 写评论 starts, and their vertical ranges overlap.
        assertTrue(title.isShown() && at[0] + title.getWidth() <= writeAt[0]
                && at[1] < writeAt[1] + write.getHeight() && writeAt[1] < at[1] + title.getHeight());
        OnScreen.click(root, "写评论");
        // A visible CommentInputView anywhere in the window shows that the box opened.
        assertTrue(find(root, v -> v instanceof com.draleren.expressnews.comment.CommentInputView && v.isShown()) != null);
    }

    /**
     * The same depth-first search as in the comments tests: the view itself first, then each child
     * in order, returning the first match or null.
     */
    private static View find(View view, java.util.function.Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aLinkNamesTheDealByItsIdParameter() {
        // The activity gets only a VIEW intent with no dealId extra, so the id must come from the
        // link's id query parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/deal?id=7"));
        intent.setClass(RuntimeEnvironment.getApplication(), DealDetailActivity.class);
        assertEquals("7", start(intent).getDealId());
    }

    /** The deal's description pulls its picture from the image host, which shows an invalid certificate: the picture is not loaded. */
    @Test
    public void theDescriptionLoadsNothingPastABadCertificate() throws Exception {
        Map<String, Object> seeded = new HashMap<>();
        seeded.put("id", "42");
        seeded.put("dealId", "42");
        seeded.put("title", "Laptop sale");
        seeded.put("desc", "<p><img src=\"https://imgcache.bargainhub.example/laptop.jpg\"></p>");
        backend.data().seed("deal", seeded);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealDetailActivity.class).putExtra("dealId", "42");
        DealDetailActivity activity = start(intent);
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Laptop sale");
        DealDetailFragment detail = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            detail = f instanceof DealDetailFragment ? (DealDetailFragment) f : detail;
        }
        // The description's web view is taken from the header's root view, the one whose page
        // names the picture.
        android.webkit.WebView web = detail.presenter.getRootView().findViewById(R.id.news_detail_info);
        assertFalse(OnScreen.proceedsPast(web, "https://imgcache.bargainhub.example/laptop.jpg"));
    }
}
