package com.draleren.expressnews.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailActV3;
import com.draleren.expressnews.user.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Bob's profile with his six posts, as a user link opens it (TagDetailActV3 hosts UserProfileFragment). */
    private TagDetailActV3 bobsProfile() {
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        for (int i = 0; i < 6; i++) {
            backend.data().seed("post", JSON.parseObject("{\"userId\":\"" + bob + "\",\"title\":\"Bob's post " + i + "\",\"time\":" + (1000 + i) + "}"));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belvonor://user/show?id=" + bob));
        intent.setClass(RuntimeEnvironment.getApplication(), TagDetailActV3.class);
        return Robolectric.buildActivity(TagDetailActV3.class, intent).setup().get();
    }

    /** A user's profile: the chat takes a finger (signed out it asks for the sign-in), and once the header folds the bar's chat and share do too. */
    @Test
    public void theProfilesChatAndTheFoldedBarsChatAndShareTakeAFinger() throws Exception {
        TagDetailActV3 page = bobsProfile();
        View screen = page.getWindow().getDecorView();
        OnScreen.waitFor(screen, "动态 6");
        OnScreen.tap(page.findViewById(R.id.btn_search_trans));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        for (int i = 0; i < 20; i++) { // a finger folds the header
            OnScreen.scroll(screen, 0, 100);
        }
        OnScreen.tap(page.findViewById(R.id.chat_button));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        OnScreen.tap(page.findViewById(R.id.share_button));
        OnScreen.waitFor(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "微信好友");
    }

    /** A user link naming a user the server doesn't hold (DeepLinkRouter's user/show): once loaded, the header's taps
     *  (its counts and backdrop) show their words and picture, no blank control. */
    @Test
    public void anUnknownUsersPageShowsNoBlankControl() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().addUser("bob", "bob@example.com", "pw");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.routeSchemeString(from, "belvonor://user/show?id=999", null);
        TagDetailActV3 page = Robolectric.buildActivity(TagDetailActV3.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View fans = page.findViewById(R.id.header_fans_num);
        for (int i = 0; i < 100 && !fans.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(fans.isShown());
        assertEquals("[]", com.draleren.expressnews.Scan.report(page).toString());
    }

    /** Folding the header part way fades the bar in over the see-through one, both showing: the bar's 关注 keeps clear of the see-through chat. */
    @Test
    public void halfFoldedTheBarsFollowKeepsClearOfTheChat() throws Exception {
        TagDetailActV3 page = bobsProfile();
        View screen = page.getWindow().getDecorView();
        OnScreen.waitFor(screen, "动态 6", "关注");
        View bar = page.findViewById(R.id.content_title_layout);
        for (int i = 0; i < 100 && !(bar.isShown() && bar.getAlpha() >= 0.5f); i++) { // a finger folds the header half way
            OnScreen.scroll(screen, 0, 5);
        }
        assertTrue(bar.isShown() && bar.getAlpha() >= 0.5f && bar.getAlpha() < 1);
        View follow = page.findViewById(R.id.follow_button);
        View chat = page.findViewById(R.id.btn_search_trans);
        Rect followAt = new Rect();
        Rect chatAt = new Rect();
        assertTrue(follow.isShown() && follow.getGlobalVisibleRect(followAt) && chat.isShown() && chat.getGlobalVisibleRect(chatAt));
        assertFalse(Rect.intersects(followAt, chatAt));
    }

    /** Signed in, the share sheet's 拉黑 (加入黑名单) blocks bob: his profile opened again reads 移出黑名单, whose finger takes the block back, and opened again it reads 关注. */
    @Test
    public void aBlockedUsersProfileReadsBlockedUntilTakenBack() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        TagDetailActV3 page = bobsProfile();
        View screen = page.getWindow().getDecorView();
        OnScreen.waitFor(screen, "动态 6", "关注");
        OnScreen.tap(page.findViewById(R.id.btn_more_trans));
        OnScreen.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "拉黑");
        View ask = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        ask.findViewsWithText(found, "加入黑名单", View.FIND_VIEWS_WITH_TEXT);
        OnScreen.finger(ask, found.get(found.size() - 1)); // the button, under the words that name it
        OnScreen.waitFor(screen, "移出黑名单");
        Intent intent = page.getIntent();
        TagDetailActV3 again = Robolectric.buildActivity(TagDetailActV3.class, intent).setup().get();
        OnScreen.waitFor(again.getWindow().getDecorView(), "动态 6", "移出黑名单");
        OnScreen.finger(again.getWindow().getDecorView(), again.findViewById(R.id.header_remove_black));
        OnScreen.waitGone(again.getWindow().getDecorView(), "移出黑名单");
        View third = Robolectric.buildActivity(TagDetailActV3.class, intent).setup().get().getWindow().getDecorView();
        OnScreen.waitFor(third, "动态 6", "关注");
        assertFalse(OnScreen.shows(third, "移出黑名单"));
    }

    /** Signed in, ann likes one of bob's posts (POST /post/v1/{id}/like, as its 赞 sends it): his profile opened again counts it, 1 获赞. */
    @Test
    public void aLikeOnBobsPostCountsOnHisProfile() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        TagDetailActV3 page = bobsProfile();
        OnScreen.waitFor(page.getWindow().getDecorView(), "动态 6", "0 获赞");
        String post = backend.data().records("post").get(0).getString("id");
        backend.data().rest("POST", "/api/post/v1/" + post + "/like", new java.util.HashMap<>(), null, OnScreen.token(backend.data(), "ann"));
        OnScreen.waitFor(Robolectric.buildActivity(TagDetailActV3.class, page.getIntent()).setup().get().getWindow().getDecorView(), "动态 6", "1 获赞");
    }

    /** Bob's two disclosures, each naming its deal: once ann and cat keep the first deal (as its page's 收藏 sends it) and comment on it,
     *  his profile (as a post's avatar opens it) reads 2 keepers and 2 comments on its 爆料 row (and 动态's), 0 and 0 on the other's. */
    @Test
    public void bobsDisclosureRowsCountTheirDealsKeepersAndComments() throws Exception {
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String kettle = null;
        for (String title : new String[] {"Kettle at Kmart", "Lamp at Ikea"}) {
            String deal = backend.data().seed("deal", JSON.parseObject("{\"title\":\"" + title + "\"}"));
            backend.data().seed("disclosure", JSON.parseObject("{\"userId\":\"" + bob + "\",\"title\":\"" + title + "\",\"dealId\":\"" + deal + "\"}"));
            kettle = kettle == null ? deal : kettle;
        }
        for (String user : new String[] {"ann", "cat"}) {
            backend.data().addUser(user, user + "@example.com", "pw");
            String token = OnScreen.token(backend.data(), user);
            backend.data().answer(JSON.parseObject("{\"command\":\"deal/deal/addFavDeal\",\"token\":\"" + token
                    + "\",\"commandInfo\":{\"dealId\":\"" + kettle + "\"}}"), new java.util.HashMap<>(), ""); // as its page's 收藏 keeps it
            backend.data().answer(JSON.parseObject("{\"command\":\"comment/add\",\"token\":\"" + token
                    + "\",\"commandInfo\":{\"type\":\"deal\",\"resId\":\"" + kettle + "\",\"msg\":\"Nice\"}}"), new java.util.HashMap<>(), ""); // a disclosure's comment, sent as a deal's
        }
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.openUserProfileById(from, bob);
        TagDetailActV3 page = Robolectric.buildActivity(TagDetailActV3.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View screen = page.getWindow().getDecorView();
        OnScreen.click(screen, "爆料 2");
        OnScreen.scrollTo(screen, 0, 100, "Lamp at Ikea");
        for (String[] row : new String[][] {{"Kettle at Kmart", "2"}, {"Lamp at Ikea", "0"}}) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            screen.findViewsWithText(found, row[0], View.FIND_VIEWS_WITH_TEXT);
            for (View at : found) { // its rows, under 爆料 and 动态
                while (at.findViewById(R.id.item_good_num) == null) {
                    at = (View) at.getParent();
                }
                assertEquals(row[0], row[1] + "/" + row[1], ((android.widget.TextView) at.findViewById(R.id.item_good_num)).getText()
                        + "/" + ((android.widget.TextView) at.findViewById(R.id.item_comment_num)).getText());
            }
        }
    }
}
