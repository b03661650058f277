/*
 * Exercises MainActivity, the launcher with its bottom tabs, against data loaded into the stub
 * backend. It covers tab switching, the start-up dialogs and popups, the home's category pager and
 * deal rows, the ad cards placed among the deals, and the signed-in badge counts. Each test loads
 * its categories, deals, posts and ads as JSON before building the activity. It then waits through
 * OnScreen helpers, or sleeps and idles the main looper itself where answers come from other
 * threads or a timer. Layout checks compare screen rectangles; page, r and texts find the content
 * fragment, the first view containing a text, and every TextView under a view.
 */
package com.draleren.expressnews.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.push.PushMainFragment;
import com.draleren.expressnews.pribenex.main.PribeNexMainV3Fragment;
import com.draleren.expressnews.shoppingguide.revision.fragment.GuideMainFragment;
import com.draleren.expressnews.singleproduct.SingleProductHomeFragment;
import com.draleren.expressnews.user.UserFragment;
import com.draleren.expressnews.user.UserSessionHelper;
import app.auth.UserProfile;
import app.glide.FeatureFlags;
import com.draleren.expressnews.more.set.SharedSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The launcher: it opens on the home tab and each tab shows its own page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new class instance per test, so each test gets its own rule object.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The fragment now attached to content_frame; findFragmentById gives null when there is none.
     */
    private static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void opensOnTheHomeTabAndTheTabsSwitchThePage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup, with no intent extras, the home page fills content_frame.
        assertTrue(page(activity) instanceof MainFragment);
        View root = activity.getWindow().getDecorView();
        TextView home = activity.findViewById(R.id.tab_deal1), message = activity.findViewById(R.id.tab_deal4);
        // The picked tab is told apart by its text color: the two tabs' colors must differ.
        org.junit.Assert.assertNotEquals("the picked tab 首页 reads apart from 消息", message.getCurrentTextColor(), home.getCurrentTextColor());

        OnScreen.click(root, "消息"); // the tabs as a finger taps them on the screen
        // Applies the fragment transaction the tab tap committed, so the page check sees it at
        // once.
        activity.getSupportFragmentManager().executePendingTransactions();
        org.junit.Assert.assertNotEquals("the picked tab 消息 reads apart from 首页", home.getCurrentTextColor(), message.getCurrentTextColor());
        // Checks visibility over all fragments rather than content_frame alone, since pages from
        // earlier tabs may still be in the manager.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PushMainFragment && f.isVisible()));
        // The third tab's page depends on FeatureFlags.showWishlist, so its label is read from the
        // tab rather than written here.
        String[] tabs = {"抢好货", ((TextView) activity.findViewById(R.id.tab_deal3)).getText().toString(), "我"};
        Class<?>[] pages = {SingleProductHomeFragment.class,
                FeatureFlags.showWishlist ? PribeNexMainV3Fragment.class : GuideMainFragment.class, UserFragment.class};
        // tabs[i] and pages[i] pair up by index.
        for (int i = 0; i < tabs.length; i++) {
            OnScreen.click(root, tabs[i]);
            activity.getSupportFragmentManager().executePendingTransactions();
            Class<?> page = pages[i];
            assertTrue(page.getSimpleName(), activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> page.isInstance(f) && f.isVisible()));
        }

    }

    /** A push tap that carries no link (the upload notification's) opens on the saved tab, here home. */
    @Test
    public void aPushWithoutALinkOpensOnTheHomeTab() {
        // A push intent with only the push action and no link extra.
        android.content.Intent push = new android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("com.belvonor.action.push.main");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page(activity) instanceof MainFragment);
    }

    /** The home's dialogs read Chinese: the new version's (as a version check leaves its settings) and the compose sheet of the search bar's pen. */
    @Test
    public void theUpdateDialogAndTheComposeSheetReadChinese() throws Exception {
        // Sets the update settings before the activity starts: the flag on, a release note and
        // version name 2.1.
        SharedSettings.setShowUpdateMsg(true);
        SharedSettings.setShowUpdateMsgInfo("Faster deal lists");
        SharedSettings.setShowUpdateVersionName("2.1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivers the window-focus callback before the update dialog is read.
        controller.windowFocusChanged(true);
        View update = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The heading joins its fixed text with the saved version name 2.1.
        OnScreen.waitFor(update, "发现新版本 2.1", "Faster deal lists", "立即更新", "以后再说");
        OnScreen.click(update, "以后再说");

        View root = controller.get().getWindow().getDecorView();
        View pen = controller.get().findViewById(R.id.edit_disclosure_entrance);
        // The pen must be at least partly on screen, not only present in the tree.
        assertTrue(pen.getGlobalVisibleRect(new android.graphics.Rect()));
        pen.performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet is its own dialog window, not part of the activity's decor view.
        assertTrue(sheet != root);
        OnScreen.waitFor(sheet, "取消");
        // Each entry must show exactly when its feature flag is on. The flags are turned into
        // strings so label and flag share one String array, and parseBoolean turns them back.
        for (String[] entry : new String[][] {{"爆料", String.valueOf(FeatureFlags.showStores)}, {"写文章", String.valueOf(FeatureFlags.showDeals)},
                {"发晒货", String.valueOf(FeatureFlags.showCoupons)}}) {
            assertEquals(entry[0], Boolean.parseBoolean(entry[1]), OnScreen.shows(sheet, entry[0]));
        }
    }

    /** The first start's box (权限申请) lies whole in its window: 允许 asks for the permissions and closes it, leaving the home's deals uncovered. */
    @Test
    public void theFirstStartsPermissionBoxAsksForThePermissions() throws Exception {
        // One category and two deals, so the home has rows to show once the box is gone.
        backend.data().load("{\"category\": [{\"category_id\": \"New\", \"name_ch\": \"最新\", \"supported_category\": [\"ch\", \"en\"]}],"
                + "\"deal\": [{\"title\": \"4K monitor\", \"time\": 2}, {\"title\": \"Bed sheets\", \"time\": 1}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.app.Dialog box = ShadowDialog.getLatestDialog();
        OnScreen.waitFor(box.getWindow().getDecorView(), "权限申请", "以后再说", "允许");
        // Both buttons, 以后再说 and 允许, must be whole: visible, and as wide on screen as their own
        // width.
        for (int id : new int[] {R.id.tv_cancle, R.id.tv_confirm}) {
            View button = box.findViewById(id);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(button.getGlobalVisibleRect(seen) && seen.width() == button.getWidth()); // whole, not cut at the box's edge
        }
        OnScreen.tap(box.findViewById(R.id.tv_confirm));
        assertEquals(21004, org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(box.isShowing());
        // With the box closed, the home's deals must show.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "4K monitor", "Bed sheets");
    }

    /** The start asks for the home's categories (category/list, isPersonalized: true) and the first tab's deals. */
    @Test
    public void theHomeShowsTheSeededCategoriesAsTabsAndTheFirstOnesDeals() throws Exception {
        // Two categories: digital with time 2 and home with time 1. There are two digital deals
        // and one home deal.
        backend.data().load("{\"category\": ["
                + "{\"category_id\": \"digital\", \"name_ch\": \"Digital\", \"supported_category\": [\"ch\", \"en\"], \"time\": 2},"
                + "{\"category_id\": \"home\", \"name_ch\": \"Home\", \"supported_category\": [\"ch\", \"en\"], \"time\": 1}],"
                + "\"deal\": [{\"title\": \"4K monitor\", \"category\": [\"digital\"]}, {\"title\": \"Headphones\", \"category\": [\"digital\"]},"
                + "{\"title\": \"Bed sheets\", \"category\": [\"home\"]}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // requireView throws if the home fragment has no view yet.
        View home = page(activity).requireView();
        ViewPager pager = home.findViewById(R.id.view_pager);
        View root = activity.getWindow().getDecorView();
        // Headphones is a digital deal, so its appearance shows the first tab has loaded.
        OnScreen.waitFor(root, "Headphones");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Digital", pager.getAdapter().getPageTitle(0));
        assertEquals("Home", pager.getAdapter().getPageTitle(1));
        // the first tab's deals, not the second's
        OnScreen.scrollTo(root, 0, 200, "4K monitor");
        // Bed sheets is filed only under home.
        assertFalse(OnScreen.shows(root, "Bed sheets"));
    }

    /** A deal row holds its picture, title, price line and info line, no blank lines: the first three deals' titles lie whole on the screen. */
    @Test
    public void theHomesFirstPageShowsThreeDealsAtOnce() throws Exception {
        // Three full deals, each with a price line in titleEx and a store.
        backend.data().load("{\"category\": [{\"category_id\": \"New\", \"name_ch\": \"最新\", \"supported_category\": [\"ch\", \"en\"]}],"
                + "\"deal\": [{\"title\": \"Noise-cancelling headphones\", \"titleEx\": \"$199\", \"store\": \"Sound Shop\", \"time\": 1765000300},"
                + "{\"title\": \"4K monitor\", \"titleEx\": \"$329\", \"store\": \"Screen Hub\", \"time\": 1765000200},"
                + "{\"title\": \"Linen bed sheets\", \"titleEx\": \"$59\", \"store\": \"Home Goods\", \"time\": 1765000100}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits for the first title, the second deal's price and the third title, so all three
        // rows are bound.
        OnScreen.waitFor(root, "Noise-cancelling headphones", "$329", "Linen bed sheets");
        androidx.recyclerview.widget.RecyclerView list = page(activity).requireView().findViewById(R.id.recycler_view);
        // Counts rows whose title is fully visible, meaning its on-screen rect is as tall as the
        // view. Rows without an item_name view are skipped.
        int whole = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_name);
            android.graphics.Rect shown = new android.graphics.Rect();
            if (title != null && title.getGlobalVisibleRect(shown) && shown.height() == title.getHeight()) {
                whole++;
            }
        }
        // Exactly three: three deals are seeded, so each title must fit whole on the first screen.
        assertEquals(3, whole);
    }

    /** A "latest" category's rows show when each deal was first published (DealListAdapter's branch), not the epoch. */
    @Test
    public void aLatestCategorysRowsShowWhenEachDealWasPublished() throws Exception {
        // A category with the id latest; both deals belong to it and carry a time value.
        backend.data().load("{\"category\": [{\"category_id\": \"latest\", \"name_ch\": \"最新\", \"supported_category\": [\"ch\", \"en\"]}],"
                + "\"deal\": [{\"title\": \"Noise-cancelling headphones\", \"titleEx\": \"$199\", \"time\": 1765000300, \"category\": [\"latest\"]},"
                + "{\"title\": \"4K monitor\", \"titleEx\": \"$329\", \"time\": 1765000200, \"category\": [\"latest\"]}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Noise-cancelling headphones", "4K monitor");
        // The time text of the 4K monitor's row.
        TextView time = OnScreen.inRowOf(root, "4K monitor", R.id.item_time);
        // The expected text comes from the same formatter, given the seeded time and the app's
        // channel setting, so the check does not fix how that formatter renders it.
        assertEquals(app.format.DateFormatter.formatSmart(1765000200L, SharedSettings.isChannelCh(activity)), String.valueOf(time.getText()));
    }

    /** A category's subcategories show as a row of chips above its deals; a tap on one lists its deals; scrolled, the row stays over the list and hides the rows under it. */
    @Test
    public void aCategorysSubcategoryChipsFilterItsDeals() throws Exception {
        // 最新 (time 2) has no subcategories, while 数码 (time 1) has two, 音响 and 显示器. Every deal is
        // filed under New and digital, plus one subcategory.
        backend.data().load("{\"category\": [{\"category_id\": \"New\", \"name_ch\": \"最新\", \"supported_category\": [\"ch\", \"en\"], \"time\": 2},"
                + "{\"category_id\": \"digital\", \"name_ch\": \"数码\", \"supported_category\": [\"ch\", \"en\"], \"time\": 1, \"subcategories\": ["
                + "{\"category_id\": \"audio\", \"name_ch\": \"音响\"}, {\"category_id\": \"screens\", \"name_ch\": \"显示器\"}]}],"
                + "\"deal\": [{\"title\": \"Noise-cancelling headphones\", \"titleEx\": \"$199\", \"store\": \"Sound Shop\", \"category\": [\"New\", \"digital\", \"audio\"]},"
                + "{\"title\": \"4K monitor\", \"titleEx\": \"$329\", \"store\": \"Screen Hub\", \"category\": [\"New\", \"digital\", \"screens\"]},"
                + "{\"title\": \"Soundbar\", \"titleEx\": \"$99\", \"store\": \"Sound Shop\", \"category\": [\"New\", \"digital\", \"audio\"]}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ViewPager pager = page(activity).requireView().findViewById(R.id.view_pager);
        // Soundbar shows on the first page, 最新, as every deal is filed under New.
        OnScreen.waitFor(root, "Soundbar");
        OnScreen.scroll(root, 0, 150); // 最新 has no subcategories: no row of chips over its list
        // instantiateItem reaches the fragment behind page 0 through the adapter, and that page's
        // chip header must be hidden.
        assertFalse(((Fragment) pager.getAdapter().instantiateItem(pager, 0)).requireView().findViewById(R.id.header_subcategories).isShown());
        OnScreen.click(root, "数码");
        // 全部 precedes the two subcategory chips, and 数码's deals have loaded.
        OnScreen.waitFor(root, "全部", "音响", "显示器", "4K monitor");
        // Scrolls 150 down so rows pass under the chip row.
        OnScreen.scroll(root, 0, 150);
        View shownPage = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).requireView(); // 数码's
        View list = shownPage.findViewById(R.id.recycler_view);
        View header = shownPage.findViewById(R.id.header_subcategories);
        android.graphics.Rect bar = new android.graphics.Rect();
        // The chip row must still be on screen after the scroll; bar holds its visible rect.
        assertTrue(header.isShown() && header.getGlobalVisibleRect(bar));
        int under = 0;
        for (TextView v : texts(list, new java.util.ArrayList<>())) { // the rows' texts under the chips lie hidden
            android.graphics.Rect r = new android.graphics.Rect();
            // A text counts as under the bar when its center falls inside the bar's rect, and
            // OnScreen.cover must then find something over it.
            if (v.length() > 0 && v.isShown() && v.getGlobalVisibleRect(r) && bar.contains(r.centerX(), r.centerY())) {
                under++;
                assertTrue(v.getText().toString(), OnScreen.cover(v) != null);
            }
        }
        // At least one row's text lay under the bar; otherwise the loop above checked nothing.
        assertTrue(under > 0);
        assertTrue("the chosen chip 全部 reads on its ground", OnScreen.contrast(header, "全部") >= 3);
        OnScreen.click(root, "音响");
        OnScreen.waitFor(root, "Noise-cancelling headphones", "Soundbar");
        for (int i = 0; i < 150 && OnScreen.shows(root, "4K monitor"); i++) { // both were on 数码's page already: wait for 音响's answer
            Thread.sleep(100);
            // Sleeps real time and advances the main looper by 100 ms each round, for up to 150
            // rounds.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(OnScreen.shows(root, "4K monitor"));
    }

    /**
     * Depth-first collection of every TextView under v, v included. They are appended to out,
     * which is returned so the call can head a for-each.
     */
    private static java.util.List<TextView> texts(View v, java.util.List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The home's ads (home/ads) place a bask_strategy card among the deals: a row of posts, each with its cover and its title, and a 更多 cell;
     *  a post the user liked reads apart from the other. */
    @Test
    public void theHomesPostsCardShowsEachPostsCoverAndTitle() throws Exception {
        // Signs the seeded user in through OnScreen; the like below is made with the same user's
        // token.
        OnScreen.signIn(backend.data(), "ann");
        // Two posts with one image each, and a bask_strategy ad at position 2 listing both posts.
        backend.data().load("{\"category\": [{\"category_id\": \"digital\", \"name_ch\": \"Digital\", \"supported_category\": [\"ch\", \"en\"]}],"
                + "\"deal\": [{\"title\": \"4K monitor\", \"category\": [\"digital\"]}, {\"title\": \"Headphones\", \"category\": [\"digital\"]}],"
                + "\"post\": [{\"id\": \"p1\", \"title\": \"My new desk\", \"images\": [{\"url\": \"https://img.example/p1.jpg\"}]},"
                + "{\"id\": \"p2\", \"title\": \"Coffee corner\", \"images\": [{\"url\": \"https://img.example/p2.jpg\"}]}],"
                + "\"advertisement\": [{\"type\": \"bask_strategy\", \"position\": 2, \"title\": \"晒单攻略\", \"objList\": [{\"post\": {\"id\": \"p1\"}}, {\"post\": {\"id\": \"p2\"}}]}]}");
        // Likes p1 as that user through the REST API, so p1 is the liked post and p2 is not.
        backend.data().rest("POST", "/api/post/v1/p1/like", new HashMap<>(), null, OnScreen.token(backend.data(), "ann"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Scrolls the home until the card's first post is on screen.
        OnScreen.scrollTo(root, 0, 50, "My new desk");
        OnScreen.waitFor(root, "Coffee corner");
        androidx.recyclerview.widget.RecyclerView row = activity.findViewById(R.id.ugc_recycler_view);
        for (int i = 0; i < 2; i++) { // each card's cover lies whole in the row, above its title
            View cover = row.getChildAt(i).findViewById(R.id.cover);
            android.graphics.Rect shown = new android.graphics.Rect();
            // Each cover must have height, lie fully visible, and end at or above its title's top.
            assertTrue(cover.getHeight() > 0 && cover.getGlobalVisibleRect(shown) && shown.height() == cover.getHeight()
                    && cover.getBottom() <= row.getChildAt(i).findViewById(R.id.title).getTop());
        }
        TextView liked = OnScreen.inRowOf(row, "My new desk", R.id.like_num), other = OnScreen.inRowOf(row, "Coffee corner", R.id.like_num);
        // The like count view is selected only for the liked post.
        assertTrue(liked.isSelected() && !other.isSelected());
        org.junit.Assert.assertNotEquals("a liked post's like reads apart", other.getCurrentTextColor(), liked.getCurrentTextColor());
        // the row ends in a 更多 cell (Chinese, the app's setting), which opens the posts and guides list
        OnScreen.scrollTo(row, 100, 0, "更多");
        OnScreen.click(row, "更多");
        assertEquals(com.draleren.expressnews.pribenex.main.GuidePostListTabActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A post ad (home/ads type post, naming a post) stands among the deals with its post's keepers: one ann kept (POST /post/v1/{id}/favorite) reads 1. */
    @Test
    public void theHomesPostCardCountsItsKeepers() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"category\": [{\"category_id\": \"digital\", \"name_ch\": \"Digital\", \"supported_category\": [\"ch\", \"en\"]}],"
                + "\"deal\": [{\"title\": \"4K monitor\", \"category\": [\"digital\"]}, {\"title\": \"Headphones\", \"category\": [\"digital\"]}],"
                + "\"post\": [{\"id\": \"p1\", \"title\": \"My new desk\"}, {\"id\": \"p2\", \"title\": \"Coffee corner\"}],"
                + "\"advertisement\": [{\"type\": \"post\", \"position\": 2, \"title\": \"My new desk\", \"post\": {\"id\": \"p1\"}}]}");
        // Favorites p1 as the signed-in user, so the card's keeper count reads 1.
        backend.data().rest("POST", "/api/post/v1/p1/favorite", new HashMap<>(), null, OnScreen.token(backend.data(), "ann"));
        View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        OnScreen.scrollTo(root, 0, 50, "My new desk");
        assertEquals("1", OnScreen.<TextView>inRowOf(root, "My new desk", R.id.item_fav_num).getText().toString());
    }

    /** A deal ad (home/ads type deal, naming a deal by its dealId) stands among the deals as its deal's card, its title and price; a finger on it opens that deal. */
    @Test
    public void theHomesDealCardShowsItsDealAndOpensIt() throws Exception {
        // Three deals in one category. The deal ad at position 2 names d3 by dealId and carries
        // its deep link.
        backend.data().load("{\"category\": [{\"category_id\": \"digital\", \"name_ch\": \"Digital\", \"supported_category\": [\"ch\", \"en\"]}],"
                + "\"deal\": [{\"id\": \"d1\", \"title\": \"4K monitor\", \"titleEx\": \"$329\", \"category\": [\"digital\"]}, {\"id\": \"d2\", \"title\": \"Headphones\", \"category\": [\"digital\"]},"
                + "{\"id\": \"d3\", \"title\": \"Desk lamp\", \"titleEx\": \"$25\", \"category\": [\"digital\"]}],"
                + "\"advertisement\": [{\"type\": \"deal\", \"position\": 2, \"deal\": {\"dealId\": \"d3\"}, \"scheme\": {\"scheme\": \"belvonor://deal/show?id=d3\"}}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.scrollTo(root, 0, 50, "Desk lamp");
        // The card takes its price from the named deal: d3's $25.
        assertEquals("$25", OnScreen.<TextView>inRowOf(root, "Desk lamp", R.id.item_price).getText().toString());
        OnScreen.finger(root, r(root, "Desk lamp"));
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // Class name and dealId are joined into one string, so a single failed assertion shows
        // both.
        assertEquals(com.draleren.expressnews.dealdetail.DealDetailActivity.class.getName() + " d3", opened.getComponent().getClassName() + " " + opened.getStringExtra("dealId"));
    }

    /** A click_rank ad heads its rank cards with its title, and a finger on the title opens the charts; each card shows its rank's title over its picture beside its entries (price, title), and a finger on a card opens its chart. */
    @Test
    public void theHomesRankCardIsHeadedByItsTitleThatOpensTheCharts() throws Exception {
        // A click_rank ad with its own title and scheme, holding two rank cards: 点击榜 with two
        // entries and a scheme, and 飙升榜 with one entry.
        backend.data().load("{\"category\": [{\"category_id\": \"digital\", \"name_ch\": \"Digital\", \"supported_category\": [\"ch\", \"en\"]}],"
                + "\"deal\": [{\"title\": \"4K monitor\", \"category\": [\"digital\"]}, {\"title\": \"Headphones\", \"category\": [\"digital\"]}],"
                + "\"advertisement\": [{\"type\": \"click_rank\", \"position\": 2, \"title\": \"热门排行榜\", \"scheme\": {\"scheme\": \"belvonor://charts/main\"}, \"clickRankAdVoList\": ["
                + "{\"clickRankType\": \"deal_click_rank\", \"title\": \"点击榜\", \"scheme\": {\"scheme\": \"belvonor://charts/product\"}, \"dataList\": [{\"id\": \"1\", \"title\": \"Desk lamp\", \"price\": \"$25\"}, {\"id\": \"2\", \"title\": \"Kettle\", \"price\": \"$19\"}]},"
                + "{\"clickRankType\": \"deal_trending\", \"title\": \"飙升榜\", \"dataList\": [{\"id\": \"3\", \"title\": \"Blender\"}]}]}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.scrollTo(root, 0, 50, "热门排行榜");
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, "热门排行榜", View.FIND_VIEWS_WITH_TEXT);
        View title = found.get(0);
        found.clear();
        root.findViewsWithText(found, "Desk lamp", View.FIND_VIEWS_WITH_TEXT);
        int[] t = new int[2], r = new int[2];
        title.getLocationOnScreen(t);
        found.get(0).getLocationOnScreen(r);
        // The ad's title must end at or above the top of the first entry.
        assertTrue(t[1] + title.getHeight() <= r[1]);
        OnScreen.finger(root, title);
        assertEquals(com.draleren.expressnews.rank.RankHomeAct.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Here r is the int[] declared above, yet r(...) still calls the helper, since Java keeps
        // method names apart from variable names.
        View lamp = r(root, "Desk lamp"), price = r(root, "$25"), rank = r(root, "点击榜");
        View card = lamp;
        while (!(card.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) card = (View) card.getParent();
        View cover = card.findViewById(R.id.item_cover);
        int[] c = new int[2], l = new int[2], p = new int[2], k = new int[2];
        cover.getLocationOnScreen(c);
        lamp.getLocationOnScreen(l);
        price.getLocationOnScreen(p);
        rank.getLocationOnScreen(k);
        // The rank title 点击榜 must end above the cover, and the cover must have width and a
        // drawable set.
        assertTrue(k[1] + rank.getHeight() <= c[1] && cover.getWidth() > 0 && ((android.widget.ImageView) cover).getDrawable() != null);
        // Left to right the order is cover, price, entry title. Price and title share one top, and
        // that top lies above the cover's bottom.
        assertTrue(c[0] + cover.getWidth() <= p[0] && p[0] + price.getWidth() <= l[0] && p[1] == l[1] && l[1] < c[1] + cover.getHeight());
        OnScreen.finger(root, lamp);
        // The chart must open on tab index 1; a missing extra reads as the default 0 and fails.
        assertEquals(1, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getIntExtra("key.tab.index", 0));
    }

    /**
     * First view whose text contains text, case-insensitively; get(0) throws when none is found.
     */
    private static View r(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** A signed-in start asks for the user's counts (/message/count): the new alerts of a push rule show on the message tab. */
    @Test
    public void aSignedInStartShowsTheNewAlertsOnTheMessageTab() throws Exception {
        String id = backend.data().addUser("ann", "ann@example.com", "pw");
        // One subscription for the keyword monitor. Of the two deals only 4K monitor matches, so
        // the expected count is 1.
        backend.data().seed("subscription", Map.of("keyword", "monitor", "userId", id));
        backend.data().seed("deal", Map.of("title", "4K monitor"));
        backend.data().seed("deal", Map.of("title", "Bed sheets"));
        // Logs in through the stub's user/login command and stores the returned token as the app's
        // session token.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        UserProfile user = new UserProfile();
        user.setId(id);
        // The saved profile carries the new user's id.
        UserSessionHelper.saveUser(user);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView alerts = activity.findViewById(R.id.subscrib_num);
        // Up to 150 rounds. SystemClock.sleep moves Robolectric's clock, the real sleep lets the
        // request thread run, and idling runs what is then due on the main looper.
        for (int i = 0; i < 150 && alerts.getVisibility() != View.VISIBLE; i++) {
            SystemClock.sleep(100);
            Thread.sleep(100); // the count's request runs on a worker thread in real time
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, alerts.getVisibility());
        assertEquals("1", alerts.getText().toString());
    }

    /** The periodic count (/message/count, no lastTime from the app) shows the deals new since the member's last count on the deals tab. */
    @Test
    public void aDealAddedSinceTheLastCountShowsOnTheDealsTab() throws Exception {
        String id = backend.data().addUser("ann", "ann@example.com", "pw");
        // A deal with time 1000, far older than the deal seeded later with a time in seconds since
        // the epoch.
        backend.data().seed("deal", Map.of("title", "Bed sheets", "time", 1000));
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        UserProfile user = new UserProfile();
        user.setId(id);
        UserSessionHelper.saveUser(user);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = activity.findViewById(R.id.deals_num);
        // Two seconds of rounds let the first count be answered; with only the old deal, the badge
        // stays GONE.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.GONE, badge.getVisibility());
        // A deal stamped 5 seconds past now, in seconds, so it is newer than any count made so
        // far.
        backend.data().seed("deal", Map.of("title", "4K monitor", "time", System.currentTimeMillis() / 1000 + 5));
        // Advances the main looper by 60 seconds so the periodic count comes due.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // Then polls as in the alerts test until the badge shows.
        for (int i = 0; i < 150 && badge.getVisibility() != View.VISIBLE; i++) {
            SystemClock.sleep(100);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    /** A first start's tip over the tabs (抢好货，换地儿啦！) reads on its own ground, not over the home; a finger on it closes it. */
    @Test
    public void theFirstStartsTipReadsOnItsOwnGround() throws Exception {
        // Two deals and no categories are loaded for this test.
        backend.data().load("{\"deal\": [{\"id\": \"d1\", \"title\": \"Dyson V8 $199\"}, {\"id\": \"d2\", \"title\": \"Kettle $20\"}]}");
        Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work so the tip's popup is up before it is read.
        ShadowLooper.idleMainLooper();
        android.widget.PopupWindow tip = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View words = tip.getContentView().findViewById(R.id.text_tips_postlists);
        OnScreen.waitFor(tip.getContentView().getRootView(), "抢好货，换地儿啦！");
        android.graphics.drawable.Drawable ground = words.getBackground();
        // The tip's ground must be a plain color with full alpha, 255, so nothing shows through
        // it.
        assertTrue(ground instanceof android.graphics.drawable.ColorDrawable && ground.getAlpha() == 255);
        OnScreen.tap(words);
        assertFalse(tip.isShowing());
    }

    /** A deal opened from the home: its 分享 menu lies on its own white ground, which the home's tab strip doesn't fade. */
    @Test
    public void aDealFromTheHomeSharesOnAnOpaqueMenu() throws Exception {
        // One category and two deals, each with a store and a refer link.
        backend.data().load("{\"category\": [{\"category_id\": \"New\", \"name_ch\": \"最新\", \"supported_category\": [\"ch\", \"en\"]}],"
                + "\"deal\": [{\"id\": \"d1\", \"title\": \"Dyson V8 $199\", \"store\": \"Costco\", \"referUrl\": \"https://deals.example/d1\", \"time\": 1765000300},"
                + " {\"id\": \"d2\", \"title\": \"Bed sheets\", \"store\": \"Target\", \"referUrl\": \"https://deals.example/d2\", \"time\": 1765000200}]}");
        // Grants network-state access before the deal page starts.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OnScreen.click(main.getWindow().getDecorView(), "Dyson V8 $199");
        // Under Robolectric the click only queues the intent, so the detail activity is built from
        // it by hand.
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        android.app.Activity deal = Robolectric.buildActivity(com.draleren.expressnews.NewsDetail.NewsDetailActivity.class, opened).setup().get();
        // The deal's store name appearing shows the detail page has loaded.
        OnScreen.waitFor(deal.getWindow().getDecorView(), "Costco");
        OnScreen.click(deal.findViewById(R.id.layout_share), "分享");
        // The share menu is the newest popup window, and its content view's background must be an
        // opaque ColorDrawable.
        android.graphics.drawable.Drawable ground = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getBackground();
        assertTrue(ground instanceof android.graphics.drawable.ColorDrawable && ground.getAlpha() == 255);
    }
}
