package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.push.rule.RuleListActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PushMainFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheSubscriptionGuideAndMessageTabs() {
        BaseSimpleAppCompatAct host = Robolectric.buildActivity(BaseSimpleAppCompatAct.class).setup().get();
        PushMainFragment fragment = PushMainFragment.create(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        ViewPager pager = fragment.requireView().findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    /** The 消息 page: a row for each group (icon, title, newest message), and a tap on one lists its messages, each with its sender's name, under the list's title and back. */
    @Test
    public void theMessagePageShowsTheGroupsAndATapListsAGroup() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String from = "\",\"userId\":\"" + me + "\",\"fromUserId\":\"" + bob + "\"}"; // each names its sender
        backend.data().seed("message", JSON.parseObject("{\"group\":\"like_fav\",\"type\":\"like\",\"title\":\" liked your post" + from));
        backend.data().seed("message", JSON.parseObject("{\"group\":\"fans\",\"type\":\"followed\",\"title\":\" followed you" + from));
        backend.data().seed("message", JSON.parseObject("{\"group\":\"comment_or_at\",\"type\":\"comment\",\"title\":\" commented on your post\",\"content\":\"Nice photo" + from));
        backend.data().seed("message", JSON.parseObject("{\"group\":\"other\",\"title\":\"Welcome aboard\",\"userId\":\"" + me + "\"}"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        OnScreen.click(root, "消息"); // the bottom bar's tab
        OnScreen.waitFor(root, "攻略"); // the page's tab strip, whose 消息 comes before the bottom bar's
        OnScreen.click(root, "消息");
        // Each group's row holds its icon, title and newest message, so both rows and the other messages show at once.
        for (int i = 0; i < 150 && !(root.findViewById(R.id.item_icon) instanceof ImageView
                && ((ImageView) root.findViewById(R.id.item_icon)).getDrawable() != null); i++) { // a group's icon, as Glide loads it
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        OnScreen.waitFor(root, "喜欢", "bob liked your post", "粉丝", "bob followed you", "Welcome aboard");

        String[][] groups = {{"喜欢", "全部", "liked your post"}, {"粉丝", "粉丝", "followed you"}, {"评论互动", "全部", "Nice photo"}};
        for (String[] group : groups) {
            OnScreen.click(root, group[0]);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            MessageDetailListActivityKt list = Robolectric.buildActivity(MessageDetailListActivityKt.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            View listRoot = list.getWindow().getDecorView();
            // The list's title and back on top, over its rows; a row's name and time apart.
            OnScreen.waitFor(listRoot, group[1], group[2], "bob"); // the row's sender by name
            Rect back = new Rect();
            assertTrue(list.findViewById(R.id.btn_back).getGlobalVisibleRect(back));
            TextView name = list.findViewById(R.id.item_name);
            TextView time = list.findViewById(R.id.msg_time);
            Rect nameAt = new Rect();
            Rect timeAt = new Rect();
            name.getGlobalVisibleRect(nameAt);
            time.getGlobalVisibleRect(timeAt);
            assertTrue(back.bottom <= nameAt.top);
            assertTrue(OnScreen.shows(listRoot, time.getText().toString()));
            assertFalse(time.getText().toString(), time.getText().toString().startsWith("1970")); // the message's own time, just now
            assertFalse(Rect.intersects(nameAt, timeAt));
            Rect iconAt = new Rect(); // the avatar beside the name, not under it
            list.findViewById(R.id.item_icon).getGlobalVisibleRect(iconAt);
            assertFalse(Rect.intersects(nameAt, iconAt));
            list.findViewById(R.id.btn_back).performClick();
            assertTrue(list.isFinishing());
        }
    }

    /** Signed out, the 订阅 page's prompt, the 消息 page's 立即登录 and the rules page's 去登录 open the sign-in; once signed in, the 消息 page shows only the messages.
     *  With notifications off, the prompt to turn them on opens their settings and its close button hides it. */
    @Test
    public void signedOutTheTabOffersSignInAndAfterItShowsOnlyTheMessages() throws Exception {
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        OnScreen.click(root, "消息");
        OnScreen.waitFor(root, "攻略");
        View prompt = root.findViewById(R.id.rl_open_msg_toast);
        assertNotNull(prompt.getBackground()); // the pages' rows don't show through it
        OnScreen.click(root, "开启通知");
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        OnScreen.tap(root.findViewById(R.id.img_cancle)); // it shows a picture, uncovered
        assertFalse(prompt.isShown());
        OnScreen.waitFor(root, "隐藏已过期"); // the 订阅 page's switch says what it does
        OnScreen.click(root, "去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        OnScreen.click(root, "消息");
        OnScreen.click(root, "立即登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        OnScreen.tap(root.findViewById(R.id.subscribe)); // the rules page asks for a sign-in in words, and its button opens it
        RuleListActivity rules = Robolectric.buildActivity(RuleListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(rules.getWindow().getDecorView(), "请登录后查看或添加推送规则");
        OnScreen.tap(rules.findViewById(R.id.notify_login_text));
        assertEquals(LoginActivity.class.getName(), shadowOf(rules).getNextStartedActivity().getComponent().getClassName());
        rules.finish();

        String me = OnScreen.signIn(backend.data(), "ann");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        backend.data().seed("message", JSON.parseObject("{\"group\":\"like_fav\",\"type\":\"like\",\"title\":\" liked your post\",\"userId\":\""
                + me + "\",\"fromUserId\":\"" + bob + "\"}"));
        backend.data().seed("message", JSON.parseObject("{\"group\":\"other\",\"title\":\"Welcome aboard\",\"userId\":\"" + me + "\"}"));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("loginstatechange")); // as the sign-in sends it
        OnScreen.waitFor(root, "Welcome aboard", "liked your post");
        assertFalse(OnScreen.shows(root, "请登录后查看消息"));
        assertFalse(OnScreen.shows(root, "立即登录"));
    }

    /** Signed in with a rule that two new deals match, the 消息 tab's 订阅 title carries their count (white on its badge), readable. */
    @Test
    public void theSubscriptionTabsCountCanBeRead() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"deal\": [{\"title\": \"Sony headphones half price\"}, {\"title\": \"Sony TV clearance\"}, {\"title\": \"Garden hose\"}],"
                + " \"subcond\": [{\"keyword\": \"sony\", \"userId\": \"" + me + "\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        OnScreen.click(root, "消息");
        OnScreen.waitFor(root, "攻略");
        TextView badge = null; // the count the stand-in answers (/message/count's alertCount) on the 订阅 title
        for (int i = 0; i < 300 && badge == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            OnScreen.shows(root, "攻略");
            badge = badge(root, "2");
        }
        assertNotNull(badge);
        assertTrue("contrast " + OnScreen.contrast(badge), OnScreen.contrast(badge) >= 3);
    }

    /** The shown badge (a tab title's text) under v whose text is the given one, or null. */
    private static TextView badge(View v, String s) {
        if (v instanceof TextView && v.isShown() && s.contentEquals(((TextView) v).getText()) && v.getParent() instanceof BadgePagerTitleView) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView t = badge(((android.view.ViewGroup) v).getChildAt(i), s);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
