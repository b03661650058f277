package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.auth.UserProfile;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The pages of the 我 tab: started from MainActivity's last tab and its clicks. */
@RunWith(RobolectricTestRunner.class)
public class UserTabPagesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** MainActivity on its 我 tab (the last one), as a tap on the tab opens it. */
    private MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout5).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Signs the stored user in as the login screen does: the token and the profile kept. */
    private String signIn(String email) {
        JSONObject data = backend.data().answer(JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":{\"email\":\""
                + email + "\",\"password\":\"x\"}}"), new HashMap<>(), "").getJSONObject("responseData");
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), data.getString("token"));
        UserSessionHelper.saveUser(data.getObject("userInfo", UserProfile.class), RuntimeEnvironment.getApplication());
        return data.getString("token");
    }

    private void command(String token, String command, String info) {
        backend.data().answer(JSON.parseObject("{\"command\":\"" + command + "\",\"token\":\"" + token
                + "\",\"commandInfo\":" + info + "}"), new HashMap<>(), "");
    }

    /** The screen that the activity started last, built as the system would start it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(android.content.Context from) {
        Intent intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger drags the page slowly dx px right from its left edge and lets go; the page settles where it goes. */
    private static void edgeDragLetGo(Activity page, int dx) {
        ViewGroup root = (ViewGroup) page.getWindow().getDecorView();
        long down = android.os.SystemClock.uptimeMillis();
        int y = root.getHeight() / 2;
        for (int x = 2; x <= 2 + dx; x += 2) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), x == 2 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2 + dx, y, 0));
        for (int i = 0; i < 40; i++) { // frames: the slide layer settles
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            root.getChildAt(0).computeScroll();
        }
    }

    /** Waits until the screen shows the text, scrolling its lists a little further down meanwhile (a row out of sight comes into view). */
    private static void waitShown(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        waitFor(() -> {
            boolean shown = OnScreen.shows(root, text);
            if (!shown) {
                OnScreen.scroll(root, 0, root.getHeight() / 4);
            }
            return shown;
        });
        OnScreen.waitFor(root, text);
    }

    /** Signing in with email and password from the tab's button: the tab then shows the user. */
    @Test
    public void signsInFromTheTab() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        MainActivity main = meTab();
        main.findViewById(R.id.btn_login).performClick();
        LoginActivity login = next(main);
        // the screen's title says what it is, and an unknown account is refused with the answer's tips, both in Chinese
        OnScreen.waitFor(login.findViewById(R.id.top_title), "登录");
        ((TextView) login.findViewById(R.id.login_email)).setText("nobody@example.com");
        ((com.mb.library.ui.widget.EditTextWithDeleteButton) login.findViewById(R.id.login_password)).getEditText().setText("pw");
        login.findViewById(R.id.terms_checkbox_layout).performClick();
        login.findViewById(R.id.login_btn).performClick();
        java.util.function.Supplier<String> toast = () -> OnScreen.said(org.robolectric.shadows.ShadowToast.getLatestToast());
        waitFor(() -> toast.get() != null);
        assertEquals("用户不存在", toast.get());
        ((TextView) login.findViewById(R.id.login_email)).setText("ann@example.com");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(UserSessionHelper.isLoggedIn());
        waitShown(main, "ann");
    }

    /** The follows row of the tab lists the users one follows. */
    @Test
    public void listsTheFollowedUsers() throws Exception {
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String cy = backend.data().addUser("cy", "cy@example.com", "pw");
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        command(signIn("cy@example.com"), "user/follow", "{\"id\":\"" + ann + "\"}"); // cy follows ann back
        String token = signIn("ann@example.com");
        command(token, "user/follow", "{\"id\":\"" + bob + "\"}");
        command(token, "user/follow", "{\"id\":\"" + cy + "\"}");
        MainActivity main = meTab();
        main.findViewById(R.id.layout_my_follow).performClick();
        Activity follows = next(main);
        waitShown(follows, "bob");
        waitShown(follows, "cy");
        // each row holds the name beside the avatar, not under it
        ViewGroup list = follows.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.graphics.Rect name = new android.graphics.Rect(), avatar = new android.graphics.Rect();
            list.getChildAt(i).findViewById(R.id.user_name).getGlobalVisibleRect(name);
            list.getChildAt(i).findViewById(R.id.user_icon).getGlobalVisibleRect(avatar);
            assertTrue(name + " beside " + avatar, name.left >= avatar.right && name.top < avatar.bottom && name.bottom > avatar.top);
        }
        assertEquals(2, list.getChildCount());
        // bob shows as followed, cy (who follows ann too) as mutual; a tap on bob's 已关注 unfollows him, once confirmed, and his row offers 关注 again
        View screen = follows.getWindow().getDecorView();
        View bobsRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            boolean isBob = "bob".equals(((TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
            bobsRow = isBob ? list.getChildAt(i) : bobsRow;
            assertEquals(isBob ? "已关注" : "相互关注", ((com.mb.library.ui.widget.user.view.UserFollowWidget) list.getChildAt(i).findViewById(R.id.follow)).getFollowText().getText().toString());
        }
        OnScreen.click(screen, "已关注");
        OnScreen.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        JSONObject followList = JSON.parseObject("{\"command\":\"user/followlist\",\"token\":\"" + token + "\",\"commandInfo\":{}}");
        waitFor(() -> backend.data().answer(followList, new HashMap<>(), "").getJSONObject("responseData").getJSONArray("users").size() == 1);
        assertEquals(1, backend.data().answer(followList, new HashMap<>(), "").getJSONObject("responseData").getJSONArray("users").size());
        waitShown(follows, "相互关注");
        View unfollowed = bobsRow.findViewById(R.id.follow);
        waitFor(() -> !OnScreen.shows(unfollowed, "已关注"));
        OnScreen.waitFor(unfollowed, "关注");
        assertFalse(OnScreen.shows(unfollowed, "已关注"));
    }

    private java.util.Map<String, Object> record(Object... fields) {
        java.util.Map<String, Object> r = new java.util.LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            r.put((String) fields[i], fields[i + 1]);
        }
        return r;
    }

    /** 我的收藏 lists the deals one keeps, 我的点赞 the posts and articles one likes. */
    @Test
    public void listsTheFavouritesAndLikes() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        String deal = backend.data().seed("deal", record("title", "Cheap kettle", "price", "$9"));
        String other = backend.data().seed("deal", record("title", "Desk lamp", "price", "$15"));
        String post = backend.data().seed("post", record("title", "My new desk", "description", "desk"));
        String guide = backend.data().seed("guide", record("title", "How to pick a desk"));
        backend.data().seed("post", record("title", "Not liked"));
        String token = signIn("ann@example.com");
        command(token, "deal/deal/addFavDeal", "{\"dealId\":\"" + deal + "\"}");
        command(token, "deal/deal/addFavDeal", "{\"dealId\":\"" + other + "\"}");

        MainActivity main = meTab();
        OnScreen.click(main.getWindow().getDecorView(), "我的收藏");
        Activity favourites = next(main);
        waitShown(favourites, "Cheap kettle"); // 全部: the saved deals and products (this package's flags hide the posts' filter)
        waitShown(favourites, "Desk lamp");
        OnScreen.waitFor(favourites.getWindow().getDecorView(), "编辑", "全部"); // the edit button and the filter, above the list
        android.graphics.Rect bar = new android.graphics.Rect(), list = new android.graphics.Rect();
        favourites.findViewById(R.id.app_bar).getGlobalVisibleRect(bar);
        favourites.findViewById(R.id.fragment_container).getGlobalVisibleRect(list);
        assertTrue(bar + " over " + list, list.top >= bar.bottom);

        // a search lists only the favourites that hold its keyword; 取消 lists them all again
        search(favourites, "lamp");
        OnScreen.waitGone(favourites.getWindow().getDecorView(), "Cheap kettle");
        waitShown(favourites, "Desk lamp");
        assertEquals(1, rowsAtTheEnd(favourites)); // once, and the list ends
        finger(favourites, favourites.findViewById(R.id.btn_search_cancel));
        waitShown(favourites, "Cheap kettle");
        waitShown(favourites, "Desk lamp");
        // a moment later searched again, 编辑 leaves the search for all the favourites in edit mode; 完成 leaves that
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        search(favourites, "lamp");
        waitShown(favourites, "Desk lamp");
        OnScreen.waitGone(favourites.getWindow().getDecorView(), "Cheap kettle");
        finger(favourites, favourites.findViewById(R.id.btn_edit));
        waitShown(favourites, "Cheap kettle");
        OnScreen.waitFor(favourites.getWindow().getDecorView(), "Desk lamp", "取消收藏");
        finger(favourites, shownText(favourites.getWindow().getDecorView(), "完成"));
        OnScreen.waitFor(favourites.getWindow().getDecorView(), "编辑");

        // before ann likes anything, 我的点赞 says she has liked nothing yet
        main.findViewById(R.id.layout_my_likes).performClick();
        OnScreen.waitFor(next(main).getWindow().getDecorView(), "还没有点赞的晒单和文章", "去看看晒单和文章");
        backend.data().rest("POST", "/api/post/v1/" + post + "/like", new HashMap<>(), null, token);
        backend.data().rest("POST", "/api/article/v1/" + guide + "/like", new HashMap<>(), null, token);
        main.findViewById(R.id.layout_my_likes).performClick();
        Activity likes = next(main);
        waitShown(likes, "My new desk");
        waitShown(likes, "How to pick a desk");
        assertFalse(OnScreen.shows(likes.getWindow().getDecorView(), "Not liked"));
        // its title names the list as its menu's first choice does (全部喜欢, 晒货, 文章), not 我的收藏's saved posts
        assertEquals("全部喜欢", ((TextView) likes.findViewById(R.id.tv_title)).getText().toString());
        // the title's menu offers just those three, each named; 文章 keeps the guide alone
        finger(likes, likes.findViewById(R.id.tv_title));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        OnScreen.waitFor(menu, "全部喜欢", "晒货", "文章");
        ViewGroup choices = menu.findViewById(R.id.rg_pop);
        assertTrue("the menu has no background: the card under it shows through", choices.getBackground() != null);
        for (int i = 0; i < choices.getChildCount(); i++) {
            assertTrue("a choice with no word", !choices.getChildAt(i).isShown() || ((TextView) choices.getChildAt(i)).length() > 0);
        }
        OnScreen.finger(menu, shownText(menu, "文章"));
        OnScreen.waitGone(likes.getWindow().getDecorView(), "My new desk");
        waitShown(likes, "How to pick a desk");

        // 我的收藏 of two of each kind: a finger on a product's, a post's, a guide's and a business's row opens its page with its content
        String[][] kept = {{"sp", "displayTitle", "Desk fan"}, {"sp", "displayTitle", "Desk chair"}, {"post", "title", "My tidy shelf"},
                {"post", "title", "My new rug"}, {"guide", "title", "Choosing a rug"}, {"guide", "title", "Choosing a fan"},
                {"business", "name", "Golden Wok"}, {"business", "name", "Corner Cafe"}};
        for (String[] k : kept) {
            command(token, k[0] + "/addFavorite", "{\"id\":\"" + backend.data().seed(k[0], record(k[1], k[2], "description", k[2] + " body")) + "\"}");
        }
        OnScreen.click(main.getWindow().getDecorView(), "我的收藏");
        favourites = next(main);
        for (String title : new String[] {"Corner Cafe", "Choosing a fan", "My new rug", "Desk chair"}) {
            OnScreen.scrollTo(favourites.getWindow().getDecorView(), 0, 40, title);
            finger(favourites, shownText(favourites.getWindow().getDecorView(), title));
            OnScreen.waitFor(next(favourites).getWindow().getDecorView(), title);
        }
    }

    /** A search of more favourites than a page lists each once, in the order they were kept, under the day they were kept (one, today's: no header). */
    @Test
    public void aLongFavouritesSearchListsEachMatchOnce() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        String token = signIn("ann@example.com");
        for (int i = 1; i <= 22; i++) { // deals of today and yesterday by turns, all kept today
            String deal = backend.data().seed("deal", record("title", "Lamp " + i, "time", System.currentTimeMillis() / 1000 - 86400L * (i % 2)));
            command(token, "deal/deal/addFavDeal", "{\"dealId\":\"" + deal + "\"}");
        }
        MainActivity main = meTab();
        OnScreen.click(main.getWindow().getDecorView(), "我的收藏");
        Activity favourites = next(main);
        OnScreen.waitFor(favourites.getWindow().getDecorView(), "Lamp 22"); // the top row, as in the releases' search
        search(favourites, "lamp");
        OnScreen.waitFor(favourites.getWindow().getDecorView(), "Lamp 22");
        assertEquals(22, rowsAtTheEnd(favourites));
    }

    /** A user's name (an @name link) opens that user's profile; the signed-in user's own name stays (one path serves both). */
    @Test
    public void aNameOpensThatUsersProfile() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().addUser("bob", "bob@example.com", "pw");
        signIn("ann@example.com");
        MainActivity main = meTab();
        app.router.DeepLinkRouter.openUserProfileByName(main, "bob", null);
        waitShown(next(main), "bob");
        assertTrue(backend.data().records("user").stream().anyMatch(u -> ann.equals(u.getString("id")) && "ann".equals(u.getString("name"))));
    }

    /** One's own page (我的主页) shows the fans count; its avatar opens the profile editor, whose new nickname the 我 tab then shows. */
    @Test
    public void ownPageCountsTheFansAndEditsTheProfile() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().addUser("bob", "bob@example.com", "pw");
        backend.data().addUser("cy", "cy@example.com", "pw");
        command(signIn("bob@example.com"), "user/follow", "{\"id\":\"" + ann + "\"}");
        command(signIn("cy@example.com"), "user/follow", "{\"id\":\"" + ann + "\"}");
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.btn_my_home_page).performClick();
        Activity page = next(main);
        waitShown(page, "2 粉丝");
        assertFalse(page.findViewById(R.id.follow_button).isShown()); // one's own page offers no 关注 of oneself

        page.findViewById(R.id.header_avatar).performClick();
        Activity editor = next(page);
        assertEquals(EditUserInfoActivity.class, editor.getClass());
        editor.findViewById(R.id.nickname_info_layout).performClick();
        EditNicknameActivity nickname = next(editor);
        ((TextView) nickname.findViewById(R.id.nickname_edit)).setText("annie");
        nickname.findViewById(R.id.nickname_save).performClick();
        waitFor(nickname::isFinishing);
        assertTrue(nickname.isFinishing());
        waitShown(main, "annie"); // the 我 tab shows the new name

        // a new avatar from the photo wall: the app then shows it from the address the answer gives, which serves that picture
        java.io.File png = java.io.File.createTempFile("avatar", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        finger(editor, editor.findViewById(R.id.icon_info_layout));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("imagepath", png.getPath()));
        waitFor(() -> String.valueOf(UserHelp.getUserAvatar(editor)).startsWith("http"));
        java.net.HttpURLConnection shown = (java.net.HttpURLConnection) new java.net.URL(UserHelp.getUserAvatar(editor)).openConnection();
        assertEquals(200, shown.getResponseCode());
        assertNotNull(android.graphics.BitmapFactory.decodeStream(shown.getInputStream()));
    }

    /** One's own page (我的主页) of a user with two folders has a 收藏夹 tab that lists them; a tap on one opens it. */
    @Test
    public void ownPageListsTheFoldersUnderItsTab() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        String deal = backend.data().seed("deal", record("title", "Kettle half price", "imgUrl", "http://img.example.com/kettle.png", "time", 1000));
        String kitchen = backend.data().seed("album", record("title", "Kitchen", "userId", ann, "time", 2000));
        backend.data().seed("album", record("title", "Outdoors", "userId", ann, "time", 3000));
        backend.data().seed("albumcontent", record("albumId", kitchen, "dataType", "deal", "collectionId", deal, "userId", ann));
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.btn_my_home_page).performClick();
        Activity page = next(main);
        OnScreen.click(page.getWindow().getDecorView(), "收藏夹");
        waitShown(page, "Outdoors");
        waitShown(page, "Kitchen");
        View title = shownText(page.getWindow().getDecorView(), "Kitchen"); // a finger on the folder's title
        android.graphics.Rect at = new android.graphics.Rect();
        title.getGlobalVisibleRect(at);
        assertEquals(null, OnScreen.cover(title));
        android.graphics.Rect count = new android.graphics.Rect(); // the folder's name heads its row, over its count
        ((View) title.getParent()).findViewById(R.id.txt_num).getGlobalVisibleRect(count);
        assertTrue(at.bottom <= count.top);
        View cover = ((View) title.getParent()).findViewById(R.id.cover); // its cover, the picture of the deal it holds
        android.graphics.Rect pic = new android.graphics.Rect();
        assertTrue(cover.isShown() && cover.getGlobalVisibleRect(pic) && pic.width() > 0 && pic.height() > 0);
        assertEquals(null, OnScreen.cover(cover));
        finger(page, title);
        waitShown(next(page), "Kettle half price");
    }

    /** One's own page (我的主页) of a user with two disclosures lists them under its 爆料 tab, each with its price; a row opens its disclosure. */
    @Test
    public void ownPageListsTheDisclosuresUnderItsTab() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().seed("disclosure", record("title", "Kettle at Kmart", "price", "$12", "userId", ann, "time", 1000));
        backend.data().seed("disclosure", record("title", "Lamp at Ikea", "price", "$30", "userId", ann, "time", 2000));
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.btn_my_home_page).performClick();
        Activity page = next(main);
        OnScreen.click(page.getWindow().getDecorView(), "爆料");
        for (String shown : new String[] {"Lamp at Ikea", "$30", "Kettle at Kmart", "$12"}) {
            waitShown(page, shown);
            assertEquals(null, OnScreen.cover(shownText(page.getWindow().getDecorView(), shown)));
        }
        OnScreen.click(page.getWindow().getDecorView(), "Lamp at Ikea"); // the row opens the disclosure, with its title and price
        Activity detail = next(page);
        waitShown(detail, "Lamp at Ikea");
        OnScreen.waitFor(detail.getWindow().getDecorView(), "$30");
        // kept with the page's 收藏, the disclosure is listed in 我的收藏
        OnScreen.tap(detail.findViewById(R.id.layout_favorite));
        waitFor(() -> ((com.mb.library.ui.widget.CheckableImageButton) detail.findViewById(R.id.img_favorite)).isChecked());
        OnScreen.click(main.getWindow().getDecorView(), "我的收藏");
        waitShown(next(main), "Lamp at Ikea");
    }

    /** One's own page (我的主页) counts on its tabs what they list; it lists one's comments under 评论转发, each with the deal or post it is on in a card (a finger on the card opens it) and its replies' count. */
    @Test
    public void ownPageCommentsOpenTheirDeals() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        String kettle = backend.data().seed("deal", record("title", "Cheap kettle", "price", "$9"));
        String lamp = backend.data().seed("deal", record("title", "Desk lamp", "price", "$15"));
        String desk = backend.data().seed("post", record("title", "My desk setup", "userId", ann, "time", 500));
        backend.data().seed("comment", record("resType", "deal", "resId", kettle, "msg", "Works well", "userId", ann, "time", 1000));
        String dim = backend.data().seed("comment", record("resType", "deal", "resId", lamp, "msg", "Too dim", "userId", ann, "time", 2000));
        backend.data().seed("comment", record("resType", "deal", "resId", lamp, "msg", "Agreed", "replyId", dim, "userId", backend.data().addUser("bob", "bob@example.com", "pw"), "time", 2500));
        backend.data().seed("disclosure", record("title", "Kettle at Kmart", "price", "$12", "userId", ann, "time", 500));
        backend.data().seed("dish", record("name", "Roast duck", "businessId", "9", "userId", ann, "time", 600));
        backend.data().seed("dish", record("name", "Mapo tofu", "businessId", "9", "userId", ann, "time", 700));
        String neat = backend.data().seed("comment", record("resType", "post", "resId", desk, "msg", "Neat cables", "userId", ann, "time", 3000));
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.btn_my_home_page).performClick();
        Activity page = next(main);
        OnScreen.waitFor(page.getWindow().getDecorView(), "推荐菜 2", "爆料 1", "评论转发 3"); // bob's comment is not ann's
        OnScreen.click(page.getWindow().getDecorView(), "评论转发");
        waitShown(page, "My desk setup");
        View card = shownText(page.getWindow().getDecorView(), "My desk setup");
        assertEquals(null, OnScreen.cover(card));
        while (card != null && card.getId() != R.id.moon_show_info) {
            card = card.getParent() instanceof View ? (View) card.getParent() : null;
        }
        assertNotNull("the title sits in the post's card", card);
        View postRow = (View) card.getParent();
        assertFalse(postRow.findViewById(R.id.replied_comment).isShown() || postRow.findViewById(R.id.replied_comment_image_grid).isShown());
        OnScreen.tap(card); // a finger on the post's card
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(desk, shadowOf(page).getNextStartedActivity().getStringExtra("pribenexId"));
        waitShown(page, "Neat cables");
        finger(page, postRow.findViewById(R.id.comment_content)); // a finger on the comment's words opens its replies
        assertEquals(neat, shadowOf(page).getNextStartedActivity().getStringExtra("commentId"));
        waitShown(page, "Too dim");
        waitShown(page, "1 条相关评论"); // bob's reply to it
        waitShown(page, "Desk lamp");
        View row = shownText(page.getWindow().getDecorView(), "Desk lamp");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        assertFalse(row.findViewById(R.id.replied_comment).isShown() || row.findViewById(R.id.replied_comment_image_grid).isShown()); // no empty reply nor picture slots under the comment
        OnScreen.tap(row.findViewById(R.id.deal_info)); // a finger on the deal's card
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(lamp, shadowOf(page).getNextStartedActivity().getStringExtra("dealId"));
    }

    /** 我 › 我的主页 › 评论转发: a comment on a local business shows that business in a card, and a finger on it opens the business. */
    @Test
    public void ownPageCommentsOpenTheirBusinesses() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        String wok = backend.data().seed("business", record("name", "Golden Wok", "cityName", "Sydney"));
        String cafe = backend.data().seed("business", record("name", "Corner Cafe", "cityName", "Perth"));
        backend.data().seed("comment", record("resType", "business", "resId", wok, "msg", "Tasty noodles", "userId", ann, "time", 1000));
        backend.data().seed("comment", record("resType", "business", "resId", cafe, "msg", "Good coffee", "userId", ann, "time", 2000));
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.btn_my_home_page).performClick();
        Activity page = next(main);
        OnScreen.click(page.getWindow().getDecorView(), "评论转发");
        waitShown(page, "Good coffee");
        waitShown(page, "Corner Cafe");
        View name = shownText(page.getWindow().getDecorView(), "Corner Cafe");
        assertEquals(null, OnScreen.cover(name));
        View card = name;
        while (card != null && card.getId() != R.id.business_info) {
            card = card.getParent() instanceof View ? (View) card.getParent() : null;
        }
        assertNotNull("the name sits in the business's card", card);
        OnScreen.tap(card); // a finger on the business's card
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.local.venue.BusinessDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(cafe, opened.getStringExtra("businessId"));
    }

    /** 我 › 我的主页 › 动态: a dish one recommended shows its name on its row, and a finger on the row opens the dish; a dish's row shows its pictures (a finger opens them) and its business (a finger opens it); a finger on a reply's words opens its page, with the comment it answers and its replies. */
    @Test
    public void ownPageEventsShowTheRecommendedDishes() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        String wok = backend.data().seed("business", record("name", "Golden Wok", "cityName", "Sydney"));
        String cafe = backend.data().seed("business", record("name", "Corner Cafe", "cityName", "Perth"));
        String duck = backend.data().seed("dish", record("name", "Roast duck", "businessId", wok, "userId", ann, "time", 1000));
        backend.data().seed("image", record("businessDishId", duck, "imageUrl", "http://img.example.com/duck.png", "userId", ann));
        String tofu = backend.data().seed("dish", record("name", "Mapo tofu", "businessId", cafe, "userId", ann, "time", 2000));
        String kettle = backend.data().seed("deal", record("title", "Cheap kettle", "price", "$9"));
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String asked = backend.data().seed("comment", record("resType", "deal", "resId", kettle, "msg", "Is it quiet?", "userId", bob, "time", 400));
        String said = backend.data().seed("comment", record("resType", "deal", "resId", kettle, "msg", "Works well", "replyId", asked, "userId", ann, "time", 500));
        backend.data().seed("comment", record("resType", "deal", "resId", kettle, "msg", "Thanks ann", "replyId", said, "userId", bob, "time", 600));
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.btn_my_home_page).performClick();
        Activity page = next(main);
        waitShown(page, "Mapo tofu");
        View name = shownText(page.getWindow().getDecorView(), "Mapo tofu");
        assertEquals(null, OnScreen.cover(name));
        finger(page, name);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tofu, opened.getStringExtra("id"));
        // Roast duck's row shows its one picture, and no empty picture cells that listen to taps
        waitShown(page, "Roast duck");
        View row = shownText(page.getWindow().getDecorView(), "Roast duck");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        int cells = 0;
        for (int id : new int[] {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6, R.id.image7, R.id.image8, R.id.image9}) {
            cells += row.findViewById(id).isShown() ? 1 : 0;
        }
        assertEquals(1, cells);
        finger(page, shownText(row, "Roast duck"));
        assertEquals(com.draleren.expressnews.photo.BelvonorImagePreviewAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        View business = shownText(row, "Golden Wok");
        assertNotNull("the dish's business shows", business);
        assertEquals(null, OnScreen.cover(business));
        finger(page, business);
        opened = shadowOf(page).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.local.venue.BusinessDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(wok, opened.getStringExtra("businessId"));
        waitShown(page, "Works well");
        java.util.ArrayList<View> words = new java.util.ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(words, "Works well", View.FIND_VIEWS_WITH_TEXT);
        finger(page, words.get(0)); // a finger on the reply's words ("回复@bob： Works well")
        opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(said, opened.getStringExtra("commentId"));
        Activity replies = Robolectric.buildActivity(com.draleren.expressnews.comment.CommentsActivity.class, opened).setup().get();
        OnScreen.waitFor(replies.getWindow().getDecorView(), "Works well", "Is it quiet?", "Thanks ann"); // the reply, the comment it answers, and its reply
    }

    /** A finger's tap (down and up) at the middle of the view as it shows on the window. */
    private static void finger(Activity page, View v) {
        OnScreen.finger(page.getWindow().getDecorView(), v);
    }

    /** The text view on the screen that reads the text. */
    private static View shownText(View v, String text) {
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()) && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the toast shown last (app.toast.ToastUtils puts it in the toast's view). */
    private static String toastText() {
        String said = OnScreen.said(org.robolectric.shadows.ShadowToast.getLatestToast());
        return said == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : said;
    }

    /** The sign-in screen offers the third-party and mobile sign-ins; they wait for the terms (a finger on the box ticks and unticks them
     *  as on its row), then answer as the stand-in SDKs do. */
    @Test
    public void offersTheOtherSignIns() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().addUser("bob", "bob@example.com", "pw");
        MainActivity main = meTab();
        main.findViewById(R.id.btn_login).performClick();
        LoginActivity login = next(main);
        for (String name : new String[] {"手机号", "微信", "微博"}) {
            waitShown(login, name);
        }
        login.findViewById(R.id.wechat_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.user_login_check_eula), toastText());

        android.widget.CheckBox terms = login.findViewById(R.id.check_terms);
        OnScreen.finger(login.getWindow().getDecorView(), terms);
        assertTrue(terms.isChecked());
        login.findViewById(R.id.wechat_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信客户端未安装", toastText());
        login.findViewById(R.id.mobile_layout).performClick();
        assertEquals(LoginOrBindByMobileActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        OnScreen.finger(login.getWindow().getDecorView(), terms); // unticked again, WeChat waits for the terms again
        assertFalse(terms.isChecked());
        login.findViewById(R.id.wechat_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.user_login_check_eula), toastText());
    }

    /** 微信公众号 opens a sheet: 前往微信 copies the account and opens WeChat (not installed here), 取消 closes the sheet. */
    @Test
    public void theWechatAccountSheetCopiesTheAccount() throws Exception {
        backend.data().seed("deal", record("title", "Bed sheets", "titleEx", "$59"));
        backend.data().seed("deal", record("title", "4K monitor", "titleEx", "$329"));
        MainActivity main = meTab();
        waitShown(main, "4K monitor"); // the tab's ranking board has loaded
        waitShown(main, "微信公众号");
        OnScreen.click(main.getWindow().getDecorView(), "微信公众号");
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        OnScreen.click(sheet.getWindow().getDecorView(), "前往微信");
        android.content.ClipboardManager clip = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager.class);
        assertEquals("belvonor", String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()));
        assertEquals("微信客户端未安装", toastText());
        assertFalse(sheet.isShowing());
        OnScreen.click(main.getWindow().getDecorView(), "微信公众号");
        sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        OnScreen.click(sheet.getWindow().getDecorView(), "取消");
        assertFalse(sheet.isShowing());
    }

    /** 我的发布 lists one's own posts and articles, not another user's. */
    @Test
    public void listsTheReleases() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        backend.data().seed("post", record("title", "My desk setup", "description", "desk", "userId", ann));
        backend.data().seed("guide", record("title", "Picking a kettle", "userId", ann));
        backend.data().seed("post", record("title", "Bob's bike", "userId", bob));
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.layout_my_releases).performClick();
        Activity releases = next(main);
        waitShown(releases, "My desk setup");
        waitShown(releases, "Picking a kettle");
        assertFalse(OnScreen.shows(releases.getWindow().getDecorView(), "Bob's bike"));
        // each row's label (what it is) shows beside its cover, not under its time; a tap on the row opens the post
        OnScreen.waitFor(releases.getWindow().getDecorView(), "发布了晒单", "发布了文章");
        ViewGroup rows = releases.findViewById(R.id.recycler_view);
        OnScreen.tap(rows.getChildAt(0));
        assertNotNull(shadowOf(releases).getNextStartedActivity());
        // a search lists only the releases that hold its keyword; 取消 lists them all again
        search(releases, "kettle");
        OnScreen.waitGone(releases.getWindow().getDecorView(), "My desk setup");
        waitShown(releases, "Picking a kettle");
        assertEquals(1, rowsAtTheEnd(releases)); // once, and the list ends
        finger(releases, releases.findViewById(R.id.btn_search_cancel));
        waitShown(releases, "My desk setup");
        waitShown(releases, "Picking a kettle");
    }

    /** A search of more releases than a page, all of one second, lists each match once. */
    @Test
    public void aLongReleasesSearchListsEachMatchOnce() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        for (int i = 1; i <= 12; i++) {
            backend.data().seed("post", record("title", "Tin cup " + i, "userId", ann, "time", 1765000000L));
        }
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.layout_my_releases).performClick();
        Activity releases = next(main);
        // the newest is the top row, so waiting scrolls nothing: a drag while the search loads leaves its rows scrolled as far
        OnScreen.waitFor(releases.getWindow().getDecorView(), "Tin cup 12");
        search(releases, "tin");
        OnScreen.waitFor(releases.getWindow().getDecorView(), "Tin cup 12");
        assertEquals(12, rowsAtTheEnd(releases));
    }

    /** How many rows the shown list holds once scrolled to its end again and again (each end asks for more), until the count holds for 40 scrolls. */
    private static int rowsAtTheEnd(Activity screen) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        int count = -1;
        for (int still = 0, i = 0; still < 40 && i < 400; i++) {
            OnScreen.scroll(root, 0, root.getHeight());
            Thread.sleep(50);
            int now = ((androidx.recyclerview.widget.RecyclerView) shown(root, R.id.recycler_view)).getAdapter().getItemCount();
            still = now == count ? still + 1 : 0;
            count = now;
        }
        return count;
    }

    /** The view of that id that shows on the screen (of a tab's page, not another tab's). */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger on the screen's search box, the keyword typed and Enter pressed. */
    private static void search(Activity screen, String keyword) {
        TextView box = (TextView) shown(screen.getWindow().getDecorView(), R.id.edit_search_key_word);
        finger(screen, box);
        box.setText(keyword);
        for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            screen.dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_ENTER));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 我的发布's 文章: a rejected article with a notice reads 未通过 under its title. */
    @Test
    public void aRejectedArticleReadsItsWord() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().seed("guide", record("title", "Picking a kettle", "userId", ann));
        backend.data().seed("guide", record("title", "Lamp guide", "userId", ann, "stateCode", 4,
                "reject", record("rejectReason", "off topic", "needSendRejectNotice", true)));
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.layout_my_releases).performClick();
        Activity releases = next(main);
        OnScreen.tap(((ViewGroup) releases.findViewById(R.id.release_tabs)).getChildAt(2));
        waitShown(releases, "Lamp guide");
        waitShown(releases, "未通过");
    }

    /** 我的发布's 全部: a disclosure's row shows its cover with its title beside it. */
    @Test
    public void aDisclosureShowsItsCoverBesideItsTitle() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().seed("post", record("title", "My desk setup", "userId", ann));
        backend.data().seed("disclosure", record("title", "Cheap kettle", "imgUrl", "http://img.example.com/k.png", "userId", ann));
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.layout_my_releases).performClick();
        Activity releases = next(main);
        waitShown(releases, "My desk setup");
        waitShown(releases, "Cheap kettle");
        View cover = releases.findViewById(R.id.disclosure_image);
        View title = releases.findViewById(R.id.disclosure_title);
        android.graphics.Rect c = new android.graphics.Rect();
        android.graphics.Rect t = new android.graphics.Rect();
        assertTrue(cover.getGlobalVisibleRect(c) && c.width() > 0 && c.height() > 0 && OnScreen.cover(cover) == null);
        title.getGlobalVisibleRect(t);
        assertTrue(c + " " + t, t.left >= c.right);
    }

    /** 我的发布's 全部 and 推荐菜: a recommended dish's row shows its picture with its name and word beside it, and a finger on it opens the dish; a passed dish's row reads its likes and shares it, also through Facebook, which records the share: its page, opened again from the row, reads one more 分享. */
    @Test
    public void aRecommendedDishShowsItsRow() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().addUser("bob", "bob@example.com", "pw");
        backend.data().addUser("cal", "cal@example.com", "pw");
        backend.data().seed("post", record("title", "My desk setup", "userId", ann, "time", 1000));
        String tofu = backend.data().seed("dish", record("name", "Mapo tofu", "businessId", "9", "userId", ann, "time", 2000,
                "status", "pass", "shareUrl", "https://www.example.com/dish/tofu"));
        backend.data().seed("image", record("businessDishId", tofu, "imageUrl", "http://img.example.com/tofu.png", "userId", ann));
        for (String liker : new String[] {"bob@example.com", "cal@example.com"}) { // liked twice, as its page's like does
            command(signIn(liker), "businessdish/like", "{\"businessDishId\":\"" + tofu + "\"}");
            command(signIn(liker), "post/share", "{\"businessDishId\":\"" + tofu + "\",\"type\":\"local_business_dish\",\"platform\":\"wechat\"}"); // and shared twice
        }
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.layout_my_releases).performClick();
        Activity releases = next(main);
        waitShown(releases, "My desk setup");
        waitShown(releases, "推荐菜品");
        TextView count = releases.findViewById(R.id.recommended_dish_image_count);
        assertTrue(count.isShown() && "1".equals(count.getText().toString())); // its one picture
        View title = shownText(releases.getWindow().getDecorView(), "Mapo tofu");
        assertTrue(title != null && OnScreen.cover(title) == null);
        android.graphics.Rect c = new android.graphics.Rect();
        android.graphics.Rect t = new android.graphics.Rect();
        assertTrue(releases.findViewById(R.id.recommended_dish_image).getGlobalVisibleRect(c) && c.height() > 0);
        title.getGlobalVisibleRect(t);
        assertTrue(c + " " + t, t.left >= c.right);
        OnScreen.click(releases.getWindow().getDecorView(), "Mapo tofu"); // a finger on the dish's row
        Intent opened = shadowOf(releases).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tofu, opened.getStringExtra("id"));
        // its 推荐菜 tab lists the dish in a row of its own: its name shows at once, uncovered, and a finger on it opens the dish
        OnScreen.tap(((ViewGroup) releases.findViewById(R.id.release_tabs)).getChildAt(4));
        OnScreen.waitFor(releases.getWindow().getDecorView(), "Mapo tofu");
        title = shownText(releases.getWindow().getDecorView(), "Mapo tofu");
        assertTrue(title != null && OnScreen.cover(title) == null);
        OnScreen.click(releases.getWindow().getDecorView(), "Mapo tofu");
        Activity page = next(releases); // the dish's page, as the row opens it: 分享 reads its two sharers
        assertEquals(tofu, page.getIntent().getStringExtra("id"));
        OnScreen.waitFor(page.findViewById(R.id.bottom_toolbar).findViewById(R.id.tv_share), "2");
        // above it, its state filter reads its words
        OnScreen.waitFor(releases.getWindow().getDecorView(), "审核中", "已发布", "未过审");
        // the passed dish's row reads its two likes, and its share button opens the share menu with its name and link
        View row = title;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("2", ((TextView) row.findViewById(R.id.recommended_dish_like_num)).getText().toString());
        finger(releases, row.findViewById(R.id.btn_share));
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        menu.getContentView().findViewWithTag(com.mb.library.ui.widget.ShareMenuPopup.SharePlatform.MORE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String text = ((Intent) shadowOf(releases).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Mapo tofu") && text.contains("https://www.example.com/dish/tofu"));
        // signed into Facebook, its share menu's Facebook, once Facebook's dialog answers a post, records the dish's share
        OnScreen.signInToFacebook(releases, "ann");
        finger(releases, row.findViewById(R.id.btn_share));
        OnScreen.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "Facebook");
        OnScreen.facebookAnswersAPost(releases);
        BooleanSupplier recorded = () -> backend.data().records("event").stream().anyMatch(e -> "post/share".equals(e.getString("command"))
                && tofu.equals(e.getString("businessDishId")) && "facebook".equals(e.getString("platform")));
        waitFor(recorded);
        assertTrue(recorded.getAsBoolean());
        OnScreen.click(releases.getWindow().getDecorView(), "Mapo tofu"); // the dish's page, opened again from its row, reads one more 分享: ann's
        OnScreen.waitFor(next(releases).findViewById(R.id.bottom_toolbar).findViewById(R.id.tv_share), "3");
    }

    /** 我的发布's state filter on 爆料 and 推荐菜: 审核中, 已发布 and 未过审 each list only the releases whose rows read that word. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void theStateFilterListsItsReleases() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().seed("disclosure", record("title", "Cheap kettle", "userId", ann, "disclosureState", "nonreviewed"));
        backend.data().seed("disclosure", record("title", "Desk fan", "userId", ann, "disclosureState", "user"));
        backend.data().seed("disclosure", record("title", "Lamp at Ikea", "userId", ann, "disclosureState", "block"));
        backend.data().seed("dish", record("name", "Fish soup", "businessId", "9", "userId", ann, "status", "approving"));
        backend.data().seed("dish", record("name", "Mapo tofu", "businessId", "9", "userId", ann, "status", "pass"));
        backend.data().seed("dish", record("name", "Kung pao", "businessId", "9", "userId", ann, "status", "not_pass"));
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.layout_my_releases).performClick();
        Activity releases = next(main);
        View root = releases.getWindow().getDecorView();
        String[] words = {"审核中", "已发布", "未过审"};
        String[][] tabs = {{"3", "Cheap kettle", "Desk fan", "Lamp at Ikea"}, {"4", "Fish soup", "Mapo tofu", "Kung pao"}};
        for (String[] tab : tabs) {
            OnScreen.tap(((ViewGroup) releases.findViewById(R.id.release_tabs)).getChildAt(Integer.parseInt(tab[0])));
            for (int i = tab.length - 1; i > 0; i--) {
                waitShown(releases, tab[i]); // 全部 lists all three, newest first
            }
            java.util.ArrayList<View> all = new java.util.ArrayList<>(); // and the filter reads 全部
            root.findViewsWithText(all, "全部", View.FIND_VIEWS_WITH_TEXT);
            all.removeIf(v -> v.getId() != R.id.state_all || !v.isShown());
            assertTrue(((android.widget.RadioButton) all.get(0)).isChecked());
            java.util.ArrayList<View> tags = new java.util.ArrayList<>(); // the approving dish's 审核中 reads on its tag
            root.findViewsWithText(tags, "审核中", View.FIND_VIEWS_WITH_TEXT);
            tags.removeIf(v -> v.getId() != R.id.recommended_dish_tag || !v.isShown());
            assertEquals(tab[1], "4".equals(tab[0]) ? 1 : 0, tags.size());
            assertTrue(tags.isEmpty() || OnScreen.contrast((TextView) tags.get(0)) >= 3);
            for (int i = 0; i < words.length; i++) {
                finger(releases, shownText(root, words[i])); // the filter's button, above the rows
                java.util.function.Supplier<String> listed = () -> (OnScreen.shows(root, tab[1]) ? tab[1] : "")
                        + (OnScreen.shows(root, tab[2]) ? tab[2] : "") + (OnScreen.shows(root, tab[3]) ? tab[3] : "");
                String want = tab[i + 1];
                waitFor(() -> want.equals(listed.get()));
                assertEquals(words[i], want, listed.get());
            }
        }
        search(releases, "o"); // under 未过审, of the three dishes
        waitShown(releases, "Kung pao");
        assertEquals(1, rowsAtTheEnd(releases));
    }

    /** 草稿箱 lists one's article drafts kept on the server, each with when it was saved (a moment ago), not another user's. */
    @Test
    public void theDraftsListTheSavedArticles() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        backend.data().seed("guide", record("title", "Kettle guide", "userId", ann, "status", "draft"));
        backend.data().seed("guide", record("title", "Lamp guide", "userId", ann, "status", "draft"));
        backend.data().seed("guide", record("title", "Bob's draft", "userId", bob, "status", "draft"));
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.layout_my_drafts).performClick();
        Activity drafts = next(main);
        waitShown(drafts, "Kettle guide");
        waitShown(drafts, "Lamp guide");
        assertFalse(OnScreen.shows(drafts.getWindow().getDecorView(), "Bob's draft"));
        ViewGroup list = drafts.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView time = list.getChildAt(i).findViewById(R.id.draft_time);
            assertTrue(String.valueOf(time.getText()), time.getText().toString().matches("刚刚|\\d+秒以前"));
        }
        // the title bar's back shows (its icon) and closes the screen
        android.widget.ImageView back = drafts.findViewById(R.id.menu_btn);
        assertNotNull(back.getDrawable());
        back.performClick();
        assertTrue(drafts.isFinishing());
    }

    /** The More page (更多) shows its rows, and the report information dialog its text. */
    @Test
    public void theMorePageShowsItsRows() throws Exception {
        MainActivity main = meTab();
        main.findViewById(R.id.layout_more).performClick();
        Activity more = next(main);
        for (String row : new String[] {"用户协议", "隐私设置", "版权声明"}) {
            waitShown(more, row);
        }
        edgeDragLetGo(more, 50); // a short slide back from the left edge springs back: the page keeps its ground
        assertFalse(more.isFinishing());
        OnScreen.readOnTheirOwnGround(more, "用户协议", "隐私设置", "版权声明");
        OnScreen.click(more.getWindow().getDecorView(), "用户协议");
        Activity terms = next(more);
        View page = terms.getWindow().getDecorView();
        OnScreen.waitFor(page, "用户协议"); // the title, over the page
        View web = terms.findViewById(R.id.web_view); // (Robolectric's WebView lays itself out 0x0: its measure tells its share)
        assertTrue(web.isShown() && web.getMeasuredHeight() > page.getHeight() / 2);
        assertFalse(terms.findViewById(R.id.custom_loading_bar).isShown() || terms.findViewById(R.id.btn_bind) != null);
        OnScreen.click(more.getWindow().getDecorView(), "隐私设置");
        Activity privacy = next(more);
        assertEquals(com.draleren.expressnews.more.PrivacySetActivity.class, privacy.getClass());
        OnScreen.waitFor(privacy.getWindow().getDecorView(), "隐私设置", "个性化内容推荐");
        OnScreen.click(privacy.getWindow().getDecorView(), "隐私权政策");
        assertEquals(com.draleren.expressnews.push.WapStoreAct.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.tv_tip_off_info).performClick();
        android.app.Dialog report = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        assertNotNull(report.findViewById(R.id.btn_confirm));
        report.findViewById(R.id.btn_confirm).performClick();
        assertTrue(!report.isShowing());
    }

    /** 更多 › 按编号查找折扣: the number box spans the row and says what it takes; a deal's number + Enter opens that deal. */
    @Test
    public void theDealNumberSearchOpensTheDeal() throws Exception {
        backend.data().seed("deal", record("id", "41", "dealId", "41", "title", "Laptop sale"));
        String kettle = backend.data().seed("deal", record("id", "42", "dealId", "42", "title", "Kettle deal"));
        MainActivity main = meTab();
        main.findViewById(R.id.layout_more).performClick();
        Activity more = next(main);
        OnScreen.click(more.getWindow().getDecorView(), "按编号查找折扣");
        Activity search = next(more);
        TextView box = search.findViewById(R.id.edit_search_key_word);
        waitFor(() -> box.getWidth() > 0);
        assertTrue(box.getWidth() > search.getWindow().getDecorView().getWidth() / 2);
        assertEquals("按编号查找折扣", String.valueOf(box.getHint()));
        search(search, kettle);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE"); // the deal page loads once it sees the network
        OnScreen.waitFor(next(search).getWindow().getDecorView(), "Kettle deal");
    }

    /** The invite screens show the invite center: the reward per friend, the invited friends and the counts; 活动规则 opens the rules page;
     *  邀请好友 makes a link and its sheet copies, shares and closes. */
    @Test
    public void theInviteScreensShowTheInviteCenter() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        signIn("ann@example.com");
        backend.data().load("{\"invitecenter\": [{\"inviteSetting\": {\"inviteUserReward\": 3}, \"activityRulePage\": \"https://www.example.com/invite/rules\", \"rewardCenterNewCardPage\": \"https://www.example.com/rewards/card\", \"rewardCardCount\": {\"all\": 5, \"balance\": 2},"
                + " \"inviteeTasks\": [{\"inviteeUserInfo\": {\"name\": \"bob\"}, \"status\": \"ongoing\", \"inviteTime\": 1700000000},"
                + " {\"inviteeUserInfo\": {\"name\": \"cy\"}, \"status\": \"expired\", \"inviteTime\": 1700000100}]}],"
                + " \"rewardcenter\": [{\"inviteeTask\": {\"status\": \"ongoing\", \"needViewNum\": 4, \"viewNum\": 1}}],"
                + " \"invitelink\": [{\"url\": \"https://www.example.com/invite\", \"rewardCardNum\": 3, \"desc\": \"Join me\"}]}");

        com.draleren.expressnews.user.invite.InviteGiftActivity.start(RuntimeEnvironment.getApplication());
        Activity gift = next(RuntimeEnvironment.getApplication());
        waitFor(() -> gift.findViewById(R.id.text_gift_num) != null && "3".contentEquals(((TextView) gift.findViewById(R.id.text_gift_num)).getText()));
        TextView reward = gift.findViewById(R.id.text_gift_num); // the list's header: there once the list is laid out
        assertEquals("3", reward.getText().toString());
        OnScreen.click(gift.getWindow().getDecorView(), "活动规则");
        assertTrue(String.valueOf(shadowOf(gift).getNextStartedActivity().getExtras()).contains("https://www.example.com/invite/rules"));
        OnScreen.click(gift.getWindow().getDecorView(), "邀请好友");
        waitFor(() -> ((androidx.fragment.app.FragmentActivity) gift).getSupportFragmentManager().findFragmentByTag("dialog_user_invite") != null);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) gift).getSupportFragmentManager().findFragmentByTag("dialog_user_invite");
        assertNotNull(dialog);
        assertTrue(dialog.requireArguments().getString("invite_url").startsWith("https://www.example.com/invite?inviter="));
        // the sheet's buttons: 复制链接 copies the invite text, 更多 shares it through the system, 取消 closes
        View sheet = dialog.requireDialog().getWindow().getDecorView();
        OnScreen.click(sheet, "复制链接");
        assertEquals("Join me", ((android.content.ClipboardManager) gift.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        OnScreen.click(sheet, "更多");
        assertEquals("Join me", shadowOf(gift).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        OnScreen.click(sheet, "取消");
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
        OnScreen.click(gift.getWindow().getDecorView(), "返回");
        assertTrue(gift.isFinishing());

        com.draleren.expressnews.user.invite.InviteRecordActivity.start(RuntimeEnvironment.getApplication());
        Activity record = next(RuntimeEnvironment.getApplication());
        waitShown(record, "bob");
        waitShown(record, "cy");
        // the record's head: 活动规则 opens the rules, 去兑换 the reward cards' page, 返回 closes
        OnScreen.scrollTo(record.getWindow().getDecorView(), 0, -50, "活动规则");
        OnScreen.click(record.getWindow().getDecorView(), "活动规则");
        assertTrue(String.valueOf(shadowOf(record).getNextStartedActivity().getExtras()).contains("https://www.example.com/invite/rules"));
        OnScreen.click(record.getWindow().getDecorView(), "去兑换");
        assertTrue(String.valueOf(shadowOf(record).getNextStartedActivity().getExtras()).contains("https://www.example.com/rewards/card"));
        OnScreen.click(record.getWindow().getDecorView(), "返回");
        assertTrue(record.isFinishing());

        com.draleren.expressnews.user.invite.NewUserRewardActivity.start(RuntimeEnvironment.getApplication());
        Activity newUser = next(RuntimeEnvironment.getApplication());
        waitShown(newUser, "阅读折扣4篇");
        waitShown(newUser, "返回");
    }

    /** A viewed deal enters 我的浏览 (the history), newest first. */
    @Test
    public void theHistoryListsTheViewedDeals() throws Exception {
        // the history is the app's one store, which this JVM's earlier cases also filled, at times with later (fake-clock) times
        app.user.BrowseRecordRepository.getInstance(RuntimeEnvironment.getApplication()).deleteRecords(null);
        String[] ids = {backend.data().seed("deal", record("title", "Laptop sale")), backend.data().seed("deal", record("title", "Kettle deal"))};
        MainActivity main = meTab();
        for (String id : ids) {
            long before = app.user.BrowseRecordRepository.getInstance(main).countRecords(null);
            app.router.DeepLinkRouter.openDealByIdDefault(main, id, null);
            Intent intent = shadowOf(main).getNextStartedActivity();
            org.robolectric.android.controller.ActivityController<com.draleren.expressnews.dealdetail.DealDetailActivity> deal =
                    Robolectric.buildActivity(com.draleren.expressnews.dealdetail.DealDetailActivity.class, intent).setup();
            waitFor(() -> app.user.BrowseRecordRepository.getInstance(main).countRecords(null) > before);
            assertEquals(before + 1, app.user.BrowseRecordRepository.getInstance(main).countRecords(null));
            deal.pause().stop().destroy();
        }
        OnScreen.click(main.getWindow().getDecorView(), "浏览历史");
        Activity history = next(main);
        waitShown(history, "Kettle deal");
        waitShown(history, "Laptop sale");
        assertFalse(history.findViewById(R.id.custom_loading_bar).isShown()); // the loading panel lies over the rows while shown
        // the filter names each kind it offers; 好货 (no product viewed) leaves no deal, 折扣 brings them back
        finger(history, history.findViewById(R.id.btn_filter));
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        OnScreen.waitFor(choices, "全部", "折扣", "好货", "晒晒圈");
        OnScreen.finger(choices, shownText(choices, "好货"));
        OnScreen.waitGone(history.getWindow().getDecorView(), "Kettle deal");
        finger(history, history.findViewById(R.id.btn_filter));
        choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        OnScreen.finger(choices, shownText(choices, "折扣"));
        waitShown(history, "Kettle deal");
        TextView search = history.findViewById(R.id.edit_search_key_word);
        assertEquals("搜索", String.valueOf(search.getHint())); // the search box says what it is for
        search(history, "Kettle");
        waitShown(history, "Kettle deal");
        assertFalse(OnScreen.shows(history.getWindow().getDecorView(), "Laptop sale"));
    }

    /** Signed out while away, the 我 tab shows 登录 / 注册 again and not the user's name (user_name is in layout_info, which the tab hides). */
    @Test
    public void theSignedOutTabShowsNoName() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        signIn("ann@example.com");
        org.robolectric.android.controller.ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        tab.get().findViewById(R.id.item_layout5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitShown(tab.get(), "ann");
        UserSessionHelper.logout(tab.get());
        tab.pause().resume();
        waitShown(tab.get(), "登录 / 注册");
        assertFalse(OnScreen.shows(tab.get().getWindow().getDecorView(), "ann"));
    }

    /** 设置 > 推送设置 shows its labelled rows; a tap on the mention row flips its switch and saves the setting. */
    @Test
    public void thePushSettingsSaveTheMentionSwitch() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        signIn("ann@example.com");
        MainActivity main = meTab();
        main.findViewById(R.id.layout_common_setting).performClick();
        Activity settings = next(main);
        OnScreen.click(settings.getWindow().getDecorView(), ((TextView) settings.findViewById(R.id.more_push_manage)).getText().toString()); // in the app's language
        Activity push = next(settings);
        View root = push.getWindow().getDecorView();
        OnScreen.waitFor(root, "推送设置", "接收推送", "推送规则", "删除所有推送");
        long read = System.currentTimeMillis() + 2000; // the screen's own fetch of the setting answers first (it redraws the switch)
        waitFor(() -> System.currentTimeMillis() > read);
        OnScreen.click(root, "有人@我时推送");
        waitFor(() -> !com.draleren.expressnews.more.set.SharedSettings.isAtPushEnabled(push));
        assertFalse(((android.widget.Switch) push.findViewById(R.id.switch_at_mine)).isChecked());
        assertFalse(com.draleren.expressnews.more.set.SharedSettings.isAtPushEnabled(push));
    }

    /** 通用设置's image cache row offers to clear the cache with its size (it said 图片缓存已清除 before anything was cleared), and a finger on it asks to clear it. */
    @Test
    public void theSettingsOfferToClearTheImageCache() throws Exception {
        java.io.File cache = new java.io.File(app.storage.FileCache.imageCacheDir);
        cache.mkdirs();
        java.nio.file.Files.write(new java.io.File(cache, "a.jpg").toPath(), new byte[1536]);
        java.nio.file.Files.write(new java.io.File(cache, "b.jpg").toPath(), new byte[1536]);
        MainActivity main = meTab();
        main.findViewById(R.id.layout_common_setting).performClick();
        Activity settings = next(main);
        waitShown(settings, "清除图片缓存(3.00 KB)");
        assertFalse(OnScreen.shows(settings.getWindow().getDecorView(), "已清除"));
        finger(settings, settings.findViewById(R.id.imgloadercache_clear_manage));
        OnScreen.waitFor(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清理后可增加可使用存储空间");
    }

    /** The settings page's black list (FansListActivity type 3) lists the blocked users, with their count on the row. */
    @Test
    public void listsTheBlockedUsers() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String cy = backend.data().addUser("cy", "cy@example.com", "pw");
        String token = signIn("ann@example.com");
        for (String id : new String[] {bob, cy}) {
            backend.data().rest("POST", "/api/ucenter/v1/black/user", new HashMap<>(), JSON.parseObject("{\"blackUserId\":\"" + id + "\"}"), token);
        }
        MainActivity main = meTab();
        main.findViewById(R.id.layout_common_setting).performClick();
        Activity settings = next(main);
        waitShown(settings, "2 个");
        settings.findViewById(R.id.black_list).performClick();
        Activity blocked = next(settings);
        waitShown(blocked, "黑名单");
        waitShown(blocked, "cy");
        waitShown(blocked, "bob");
    }

    /** The mobile screen's field with the hint, or its button with the text. */
    private static TextView field(View v, String text) {
        if (v instanceof TextView && (text.equals(String.valueOf(((TextView) v).getHint())) || text.equals(((TextView) v).getText().toString()))) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = field(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The stand-in's SMS record of the number: its picture's gap (positionX) and the code it sent. */
    private JSONObject sms(String number) {
        return backend.data().records("sms").stream().filter(s -> number.equals(s.getString("phoneNumber"))).findFirst().orElse(new JSONObject());
    }

    /** Drags the captcha's slider as a finger does, until its piece stands at x of the picture (in the picture's pixels). */
    private static void slide(android.app.Dialog captcha, int x) {
        android.widget.SeekBar bar = captcha.findViewById(R.id.seek_bar);
        int picture = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) captcha.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth();
        int piece = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) captcha.findViewById(R.id.jigsaw)).getDrawable()).getBitmap().getWidth();
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float[] xs = {bar.getPaddingLeft(), bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * x / (float) (picture - piece)};
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 100, actions[i], at[0] + xs[Math.min(i, 1)], at[1] + bar.getHeight() / 2f, 0);
            captcha.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 获取验证码 for the number: the slider picture shows; a slide off its gap is refused and sends nothing, one onto it sends the code. */
    private String codeBySlider(Activity screen, String number) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        field(root, "手机号").setText(number);
        OnScreen.click(root, "获取验证码");
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof CaptchaDialog);
        assertTrue("the captcha shows", org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof CaptchaDialog);
        CaptchaDialog captcha = (CaptchaDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View card = captcha.getWindow().getDecorView();
        OnScreen.waitFor(card, "请完成安全验证", "拖动滑块，把拼图移到缺口处");
        int gap = sms(number).getIntValue("positionX");
        slide(captcha, gap < 140 ? gap + 50 : gap - 50);
        OnScreen.waitFor(card, "验证失败");
        assertEquals(null, sms(number).get("code"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the dialog asks for a new picture
        waitFor(() -> sms(number).get("positionX") != null && captcha.findViewById(R.id.btn_refresh).getAnimation() == null);
        slide(captcha, sms(number).getIntValue("positionX"));
        waitFor(() -> !captcha.isShowing());
        assertFalse(captcha.isShowing());
        assertEquals("验证码已发送", toastText());
        return sms(number).getString("code");
    }

    /** 登录's 手机号: the code sent to a number signs in the user with that number (a wrong one is refused), and the tab shows them. */
    @Test
    public void signsInByMobileWithTheSentCode() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().seed("user", java.util.Map.of("name", "bo", "email", "bo@example.com", "password", "pw", "phoneNumber", "0412000111"));
        MainActivity main = meTab();
        main.findViewById(R.id.btn_login).performClick();
        LoginActivity login = next(main);
        login.findViewById(R.id.terms_checkbox_layout).performClick();
        OnScreen.click(login.getWindow().getDecorView(), "手机号");
        LoginOrBindByMobileActivity mobile = next(login);
        View root = mobile.getWindow().getDecorView();
        String code = codeBySlider(mobile, "0412000111");
        field(root, "验证码").setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        field(root, "登录").performClick();
        waitFor(() -> "验证码错误".equals(toastText()));
        assertEquals("验证码错误", toastText());
        field(root, "验证码").setText(code);
        field(root, "登录").performClick();
        waitFor(mobile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mobile).getResultCode());
        shadowOf(login).receiveResult(mobile.getIntent(), Activity.RESULT_OK, shadowOf(mobile).getResultIntent());
        assertTrue(login.isFinishing());
        waitShown(main, "bo");
    }

    /** 账号设置's 手机号码 绑定: the code sent to the number binds it to the signed-in user, whose row then shows it. */
    @Test
    public void bindsAMobileWithTheSentCode() throws Exception {
        backend.data().addUser("bo", "bo@example.com", "pw");
        backend.data().addUser("ann", "ann@example.com", "pw");
        signIn("ann@example.com");
        MainActivity main = meTab();
        waitShown(main, "账号设置");
        OnScreen.click(main.getWindow().getDecorView(), "账号设置");
        org.robolectric.android.controller.ActivityController<UserCenterActivity> opened =
                Robolectric.buildActivity(UserCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        UserCenterActivity center = opened.get();
        waitShown(center, "手机号码");
        com.draleren.expressnews.dealdetail.DealDetailActivityTest.assertShowsPicture(center.findViewById(R.id.icon_mobile)); // the row's picture, as its neighbours'
        assertTrue("绑定 reads on its button", OnScreen.contrast((TextView) center.findViewById(R.id.bind_mobile)) >= 3);
        center.findViewById(R.id.bind_mobile).performClick();
        LoginOrBindByMobileActivity mobile = next(center);
        opened.pause();
        View root = mobile.getWindow().getDecorView();
        field(root, "验证码").setText(codeBySlider(mobile, "0412000222"));
        field(root, "绑定").performClick();
        waitFor(mobile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mobile).getResultCode());
        shadowOf(center).receiveResult(mobile.getIntent(), Activity.RESULT_OK, shadowOf(mobile).getResultIntent());
        opened.resume();
        waitShown(center, "0412000222");
        assertEquals("已绑定", ((TextView) center.findViewById(R.id.bind_mobile)).getText().toString());
    }
}
