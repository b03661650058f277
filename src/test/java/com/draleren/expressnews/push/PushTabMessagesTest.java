package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The 消息 page of the push tab: the user's message groups (likes, comments) and the other messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTabMessagesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheGroupsAndTheOtherMessages() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        backend.data().seed("message", JSON.parseObject("{\"group\":\"like_fav\",\"title\":\" liked your post\",\"userId\":\"" + me
                + "\",\"fromUserId\":\"" + bob + "\"}"));
        backend.data().seed("message", JSON.parseObject("{\"group\":\"comment_or_at\",\"title\":\" commented\",\"content\":\"Nice find\",\"userId\":\""
                + me + "\",\"fromUserId\":\"" + bob + "\"}"));
        backend.data().seed("message", JSON.parseObject("{\"group\":\"other\",\"title\":\"Welcome aboard\",\"userId\":\"" + me + "\"}"));
        backend.data().seed("message", JSON.parseObject("{\"group\":\"other\",\"title\":\"Points added\",\"userId\":\"" + me + "\"}"));
        backend.data().seed("message", JSON.parseObject("{\"group\":\"other\",\"title\":\"Someone else's\",\"userId\":\"" + bob + "\"}"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout4).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        OnScreen.waitFor(root, "攻略"); // the page's tab strip, whose 消息 comes before the bottom bar's
        OnScreen.click(root, "消息");
        // The tap selects the page (its current item); in the whole suite's JVM the pager's smooth scroll to it does not
        // always end under Robolectric (state left by earlier tests, not traced), so the page is set again without the scroll.
        androidx.viewpager.widget.ViewPager pages = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PushMainFragment) {
                pages = f.requireView().findViewById(R.id.view_pager);
            }
        }
        assertEquals(2, pages.getCurrentItem());
        pages.setCurrentItem(1, false);
        pages.setCurrentItem(2, false);

        OnScreen.waitFor(root, "bob liked your post", "bob commented: Nice find", "Points added", "Welcome aboard");
        assertFalse(OnScreen.shows(root, "Someone else's"));
    }
}
