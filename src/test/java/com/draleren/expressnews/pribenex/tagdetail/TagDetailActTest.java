package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TagDetailActTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aTagOpensItsPostGridUnderTheTagHeader() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailAct.class);
        intent.putExtra("flagtagname", "Shoes");
        intent.putExtra("type", "brand");
        TagDetailAct activity = Robolectric.buildActivity(TagDetailAct.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertSame(activity.mAdapter, list.getAdapter());
        assertEquals(1, activity.mAdapter.layoutType);
        // the tag's header row comes first, over the two-column grid of its posts
        assertEquals(0, list.getAdapter().getItemViewType(0));
    }

    /** As a followed brand opens it: the brand's header and posts show, the tabs over the posts switch 全部 (grid) and 精选 (list), where a finger likes a post and its like reads apart, 综合排序 offers the orders, 相关折扣 searches the brand's deals. */
    @Test
    public void theTabsOverTheBrandsPostsSwitchTheListAndTheOrder() throws Exception {
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"tag\": [{\"id\": \"t1\", \"title\": \"Shoes\", \"titleEn\": \"Shoes\", \"type\": \"brand\"}],"
                + " \"post\": [{\"title\": \"Trail runners\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t1\"}]},"
                + " {\"title\": \"Court shoes\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t1\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailAct.class);
        intent.putExtra("type", "brand");
        intent.putExtra("flagtagname", "Shoes");
        TagDetailAct activity = Robolectric.buildActivity(TagDetailAct.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "相关折扣", "2个晒货");
        com.draleren.expressnews.OnScreen.click(root, "精选");
        assertEquals(2, activity.mAdapter.layoutType);
        com.draleren.expressnews.OnScreen.scrollTo(root, 0, 100, "Court shoes");
        android.view.View row = shown(root, "Court shoes");
        while (row.findViewById(R.id.pribenex_like) == null) {
            row = (android.view.View) row.getParent();
        }
        android.widget.CheckedTextView like = row.findViewById(R.id.pribenex_like);
        int unliked = like.getCurrentTextColor();
        com.draleren.expressnews.OnScreen.scrollTo(root, 0, 100, like.getText().toString());
        com.draleren.expressnews.OnScreen.finger(root, like);
        for (long end = System.currentTimeMillis() + 5000; !like.isChecked() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        org.junit.Assert.assertTrue(like.isChecked());
        org.junit.Assert.assertNotEquals("a liked post's like reads apart from an unliked one", unliked, like.getCurrentTextColor());
        com.draleren.expressnews.OnScreen.click(root, "全部");
        assertEquals(1, activity.mAdapter.layoutType);
        com.draleren.expressnews.OnScreen.click(root, "综合排序");
        android.view.View orders = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        com.draleren.expressnews.OnScreen.waitFor(orders, "最新排序", "热门排序");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        com.draleren.expressnews.OnScreen.click(root, "相关折扣");
        assertEquals("Shoes", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
    }

    /** As a post's tag opens it (by name): a store's tag answers with the store's header, its name, counts and 相关折扣. */
    @Test
    public void aPostsStoreTagShowsTheStoresHeader() throws Exception {
        backend.data().load("{\"tag\": [{\"id\": \"t2\", \"title\": \"Target\", \"name\": \"Target\", \"type\": \"store\"}],"
                + " \"post\": [{\"title\": \"Patio chairs\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t2\"}]},"
                + " {\"title\": \"Desk lamp\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t2\"}]}]}");
        TagDetailAct activity = open("Target");
        android.view.View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "2个晒货", "相关折扣");
        com.draleren.expressnews.OnScreen.click(root, "相关折扣");
        assertEquals("Target", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
    }

    /** As a post's tag opens it: a plain tag answers with the tag's header, its title, description and counts. */
    @Test
    public void aPostsTagShowsTheTagsHeader() throws Exception {
        backend.data().load("{\"tag\": [{\"id\": \"t3\", \"title\": \"Picnic\", \"description\": \"Meals outdoors\"}],"
                + " \"post\": [{\"title\": \"Park lunch\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t3\"}]},"
                + " {\"title\": \"Beach basket\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t3\"}]}]}");
        android.view.View root = open("Picnic").getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "Meals outdoors", "2个晒货", "相关折扣");
    }

    /** As a post's tag opens it (by name): an affiliate's tag, which has no header of its own, shows its posts. */
    @Test
    public void anAffiliatesTagShowsItsPosts() throws Exception {
        backend.data().load("{\"tag\": [{\"id\": \"t4\", \"title\": \"Amazon\", \"type\": \"affiliate\"}],"
                + " \"post\": [{\"title\": \"Park lunch\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t4\"}]},"
                + " {\"title\": \"Beach basket\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t4\"}]}]}");
        android.view.View root = open("Amazon").getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "Park lunch", "Beach basket");
    }

    /** As a comment's avatar opens it (type_user, userid): the user's header shows the name, the counts and the follow button; back shows its picture once the page loads, and closes. */
    @Test
    public void aUsersPageShowsTheUsersHeader() throws Exception {
        String mia = backend.data().addUser("Mia", "mia@example.com", "pw");
        backend.data().load("{\"post\": [{\"title\": \"Park lunch\", \"contentType\": \"post\", \"userId\": \"" + mia + "\"},"
                + " {\"title\": \"Beach basket\", \"contentType\": \"post\", \"userId\": \"" + mia + "\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailAct.class);
        intent.putExtra("type", "type_user");
        intent.putExtra("userid", mia);
        TagDetailAct activity = Robolectric.buildActivity(TagDetailAct.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "晒货", "粉丝", "关注");
        android.view.View back = activity.findViewById(R.id.header_view).findViewById(R.id.back);
        org.junit.Assert.assertTrue(((android.widget.ImageView) back).getDrawable() != null && back.getWidth() > 0 && com.draleren.expressnews.OnScreen.cover(back) == null);
        back.performClick();
        org.junit.Assert.assertTrue(activity.isFinishing());
    }

    /** As a post's brand tag opens it (by name): a brand tag named by its title alone shows that name in the brand's header (which reads titleEn, else titleCn). */
    @Test
    public void aBrandTagsHeaderNamesTheBrand() throws Exception {
        backend.data().load("{\"tag\": [{\"id\": \"t1\", \"title\": \"Nike\", \"type\": \"brand\"}, {\"id\": \"t2\", \"title\": \"Target\", \"type\": \"store\"}],"
                + " \"post\": [{\"title\": \"Trail runners\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t1\"}]},"
                + " {\"title\": \"Court classics\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t1\"}]}]}");
        TagDetailAct activity = open("Nike");
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "2个晒货");
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "Nike");
    }

    /** A brand's page (the header's share, right_img, beside its name): the share shows its picture, uncovered, and opens the share menu. */
    @Test
    public void theBrandHeadersShareOpensTheShareMenu() throws Exception {
        backend.data().load("{\"tag\": [{\"id\": \"t1\", \"title\": \"Shoes\", \"type\": \"brand\", \"url\": \"https://tags.example/shoes\"}],"
                + " \"post\": [{\"title\": \"Trail runners\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t1\"}], \"images\": [{\"url\": \"https://img.example/p1.jpg\"}]},"
                + " {\"title\": \"Court shoes\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t1\"}], \"images\": [{\"url\": \"https://img.example/p2.jpg\"}]}]}");
        TagDetailAct activity = open("Shoes");
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "2个晒货");
        android.widget.ImageView share = activity.tagDetailHeader.mImgShare;
        org.junit.Assert.assertTrue(share.getDrawable() != null && share.getWidth() > 0 && share.isShown() && com.draleren.expressnews.OnScreen.cover(share) == null);
        com.draleren.expressnews.OnScreen.tap(share);
        com.draleren.expressnews.OnScreen.waitFor(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "复制链接");
    }

    /** A brand's page (its post's brand tag): a finger on 关注 follows the brand, and the page opened again reads 已关注 (it read 关注). */
    @Test
    public void aFollowedBrandReadsFollowedWhenItsPageOpensAgain() throws Exception {
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"tag\": [{\"id\": \"t1\", \"title\": \"Shoes\", \"type\": \"brand\"}, {\"id\": \"t2\", \"title\": \"Bags\", \"type\": \"brand\"}],"
                + " \"post\": [{\"title\": \"Trail runners\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t1\"}]},"
                + " {\"title\": \"Court shoes\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t1\"}]}]}");
        TagDetailAct activity = open("Shoes");
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "2个晒货");
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.add_lin)); // the header's 关注
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "已关注");
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            Thread.sleep(50); // the follow's request
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        TagDetailAct again = open("Shoes");
        com.draleren.expressnews.OnScreen.waitFor(again.getWindow().getDecorView(), "2个晒货", "已关注");
    }

    /** Signed out, a finger on a brand's 关注 opens the sign-in page, as + › 发晒货 does; once signed in there, the page reloads as the user sees it (a brand they follow reads 已关注) and the photo wall of the post opens. */
    @Test
    public void aSignedOutFollowSignsInAndShowsTheUsersFollow() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        String token = com.draleren.expressnews.OnScreen.token(backend.data(), "ann");
        backend.data().load("{\"tag\": [{\"id\": \"t1\", \"title\": \"Shoes\", \"type\": \"brand\"}, {\"id\": \"t2\", \"title\": \"Bags\", \"type\": \"brand\"}],"
                + " \"post\": [{\"title\": \"Trail runners\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t1\"}]},"
                + " {\"title\": \"Court shoes\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t1\"}]}]}");
        backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"brand/addlike\",\"token\":\"" + token + "\",\"commandInfo\":{\"id\":\"t1\"}}"),
                new java.util.HashMap<>(), ""); // on another phone
        TagDetailAct activity = open("Shoes");
        android.view.View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "2个晒货");
        org.junit.Assert.assertFalse(com.draleren.expressnews.OnScreen.shows(root, "已关注"));
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.add_lin));
        Intent login = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.user.LoginActivity.class.getName(), login.getComponent().getClassName());
        // so does + › 发晒货, whose photo wall opens once signed in
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.canjia_shaitu));
        com.draleren.expressnews.OnScreen.tap(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pribenex_view));
        login = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.user.LoginActivity.class.getName(), login.getComponent().getClassName());
        com.draleren.expressnews.OnScreen.signInThere(Robolectric.buildActivity(com.draleren.expressnews.user.LoginActivity.class, login).setup().get(), "ann@example.com", "pw");
        com.draleren.expressnews.OnScreen.waitFor(root, "已关注");
        assertEquals(com.draleren.expressnews.album.PhotoWallActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** As a post's tag opens it: an activity's header reads, top down, its subtitle, end date, description, counts, 推荐折扣与攻略 over the first related deal, then 展开更多, which a finger opens to both; at the list's end the last card's like is clear of 我要参加 and likes the post, its heart then looking apart from an unliked one. */
    @Test
    public void anActivityTagsHeaderReadsTopDown() throws Exception {
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"tag\": [{\"id\": \"t5\", \"title\": \"Picnic week\", \"type\": \"activity\", \"activity\": {\"id\": \"t5\", \"title\": \"Picnic week\","
                + " \"subTitle\": \"Show your picnic\", \"description\": \"Post a photo of your picnic\", \"state\": \"进行中\", \"stateType\": \"blue\", \"endTime\": 1767139200,"
                + " \"viewNum\": 12, \"postNum\": 2, \"shareNum\": 3, \"guideNum\": 4, \"relations\": [{\"type\": \"deal\", \"object\": {\"dealId\": \"1\", \"title\": \"Picnic basket\"}},"
                + " {\"type\": \"deal\", \"object\": {\"dealId\": \"2\", \"title\": \"Cooler bag\"}}]}}],"
                + " \"post\": [{\"title\": \"Park lunch\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t5\"}]},"
                + " {\"title\": \"Beach basket\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t5\"}]}]}");
        TagDetailAct activity = open("Picnic week");
        android.view.View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "Show your picnic", "进行中", "12看过");
        String[] order = {"Show your picnic", "截止日期", "Post a photo of your picnic", "4 篇文章", "推荐折扣与攻略", "Picnic basket", "展开更多"};
        for (int i = 1; i < order.length; i++) {
            com.draleren.expressnews.OnScreen.scrollTo(root, 0, 40, order[i]);
            org.junit.Assert.assertTrue(order[i - 1] + " over " + order[i], top(root, order[i - 1]) < top(root, order[i]));
        }
        assertEquals(top(root, "12看过"), top(root, "3分享"));
        org.junit.Assert.assertFalse(com.draleren.expressnews.OnScreen.shows(root, "Cooler bag"));
        com.draleren.expressnews.OnScreen.finger(root, shown(root, "展开更多"));
        com.draleren.expressnews.OnScreen.scrollTo(root, 0, 40, "Cooler bag");
        android.view.View row = ((android.widget.ListView) activity.findViewById(R.id.lv_RelatedDiscount)).getChildAt(1); // Cooler bag's: its picture beside its title
        android.view.View logo = row.findViewById(R.id.deal_logo), title = row.findViewById(R.id.deal_dec);
        int[] a = new int[2], b = new int[2];
        logo.getLocationOnScreen(a);
        title.getLocationOnScreen(b);
        org.junit.Assert.assertTrue("picture beside title", a[1] <= b[1] && b[1] < a[1] + logo.getHeight() && a[0] + logo.getWidth() <= b[0]);
        com.draleren.expressnews.OnScreen.finger(root, row);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("2", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("dealId"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        com.draleren.expressnews.OnScreen.scrollTo(root, 0, 200, "Beach basket");
        for (int i = 0; i < 20; i++) {
            com.draleren.expressnews.OnScreen.scroll(root, 0, 200);
        }
        android.view.View card = null; // the right-hand one of the last row
        for (int i = list.getChildCount() - 1; card == null || card.findViewById(R.id.pribenex_like_layout) == null; i--) {
            card = list.getChildAt(i);
        }
        android.widget.CheckedTextView like = card.findViewById(R.id.pribenex_like);
        int unliked = heart(like);
        com.draleren.expressnews.OnScreen.tap(card.findViewById(R.id.pribenex_like_layout));
        for (long end = System.currentTimeMillis() + 5000; !like.isChecked() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        org.junit.Assert.assertTrue(like.isChecked());
        org.junit.Assert.assertNotEquals("the liked heart looks apart from the unliked one", unliked, heart(like));
    }

    /** The colour at the middle of the like's picture as it is drawn now. */
    private static int heart(android.widget.TextView like) {
        android.graphics.drawable.Drawable d = like.getCompoundDrawablesRelative()[0].getCurrent();
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static android.view.View shown(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static int top(android.view.View root, String text) {
        int[] at = new int[2];
        shown(root, text).getLocationOnScreen(at);
        return at[1];
    }

    /** On a tag's page, 综合排序 › 最新排序 orders the posts newest first and the tab reads 最新排序. */
    @Test
    public void theNewestOrderShowsTheNewestPostFirst() throws Exception {
        backend.data().load("{\"tag\": [{\"id\": \"t3\", \"title\": \"Picnic\"}],"
                + " \"post\": [{\"title\": \"Park lunch\", \"contentType\": \"post\", \"time\": 1700000000, \"tags\": [{\"id\": \"t3\"}]},"
                + " {\"title\": \"Beach basket\", \"contentType\": \"post\", \"time\": 1700090000, \"tags\": [{\"id\": \"t3\"}]}]}");
        android.view.View root = open("Picnic").getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "2个晒货");
        com.draleren.expressnews.OnScreen.click(root, "综合排序");
        com.draleren.expressnews.OnScreen.click(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "最新排序");
        com.draleren.expressnews.OnScreen.waitFor(root, "最新排序");
        com.draleren.expressnews.OnScreen.scrollTo(root, 0, 60, "Park lunch");
        com.draleren.expressnews.OnScreen.waitFor(root, "Beach basket");
        org.junit.Assert.assertTrue(place(root, "Beach basket") < place(root, "Park lunch"));
    }

    /** A tag's share (the title's right_img): from 邮件 on, each item of its menu does its own job (邮件 an email, 复制链接 the tag's link on the clipboard). */
    @Test
    public void theShareMenusItemsDoTheirOwnJobs() throws Exception {
        backend.data().load("{\"tag\": [{\"id\": \"t3\", \"title\": \"Picnic\", \"url\": \"https://tags.example/picnic\"}],"
                + " \"post\": [{\"title\": \"Park lunch\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t3\"}], \"images\": [{\"url\": \"https://img.example/p1.jpg\"}]},"
                + " {\"title\": \"Beach basket\", \"contentType\": \"post\", \"tags\": [{\"id\": \"t3\"}], \"images\": [{\"url\": \"https://img.example/p2.jpg\"}]}]}");
        TagDetailAct activity = open("Picnic");
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "2个晒货");
        assertEquals(Intent.ACTION_SEND, ((Intent) share(activity, "邮件").getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        share(activity, "复制链接");
        assertEquals("https://tags.example/picnic", String.valueOf(((android.content.ClipboardManager)
                activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText()));
        Thread.sleep(500); // the items' share counts (post/share) are answered before the test stops the backend
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the title's share where it is drawn, then the menu's item: what the app started then. */
    private static Intent share(TagDetailAct activity, String item) throws InterruptedException {
        android.view.View button = null;
        for (android.view.View v : activity.getWindow().getDecorView().getTouchables()) {
            button = v.getId() == R.id.right_img && v.getGlobalVisibleRect(new android.graphics.Rect())
                    && com.draleren.expressnews.OnScreen.cover(v) == null ? v : button;
        }
        button.performClick();
        android.view.View menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        com.draleren.expressnews.OnScreen.waitFor(menu, item);
        android.widget.GridView grid = menu.findViewById(R.id.pop_menu);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (com.draleren.expressnews.OnScreen.shows(grid.getChildAt(i), item)) {
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
            }
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Where a text is drawn, in reading order (its top, then its start). */
    private static long place(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            return at[1] * 10000L + at[0];
        }
        long y = Long.MAX_VALUE;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            y = Math.min(y, place(((android.view.ViewGroup) v).getChildAt(i), text));
        }
        return y;
    }

    /** As a post's tag (SubjectDetailActivity's tag cloud) opens the page: by the tag's name alone. */
    private static TagDetailAct open(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailAct.class);
        intent.putExtra("flagtagname", tag);
        return Robolectric.buildActivity(TagDetailAct.class, intent).setup().get();
    }
}
