/*
 * Seeds users and follow links by sending login and follow commands straight to the stub backend's
 * data, then opens the @-user activity in three ways. It checks the fragment it hosts, the names
 * its list shows, and the text its search box starts with.
 */
package com.draleren.expressnews.pribenex.compose.post.atuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import java.util.HashMap;

import android.content.Intent;
import android.view.View;
import au.com.belvonor.android.R;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import com.mb.library.ui.widget.EditTextWithDeleteButtonExt;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendRule;

/** The @-user search of the composer: the user search page. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchAtUserTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Typing a name lists the followed users who hold it (follow/index/user/search). */
    @Test
    public void showsItsPage() throws Exception {
        // signIn is followed by a separate login to obtain a token, because the follow command
        // needs one.
        OnScreen.signIn(backend.data(), "ann");
        // The token is read from responseData of the login answer that the stub data gives
        // directly, without going through the app.
        String token = backend.data().answer(JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":"
                + "{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"), new HashMap<>(), "").getJSONObject("responseData").getString("token");
        // The signed-in user follows all three users, so the missing "cal" shows the list is
        // filtered by the typed text, not by who is followed.
        for (String name : new String[] {"bob", "bobby", "cal"}) {
            String id = backend.data().addUser(name, name + "@example.com", "pw");
            backend.data().answer(JSON.parseObject("{\"command\":\"user/follow\",\"token\":\"" + token + "\",\"commandInfo\":{\"id\":\"" + id + "\"}}"), new HashMap<>(), "");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchAtUser.class);
        ActivitySearchAtUser activity = Robolectric.buildActivity(ActivitySearchAtUser.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SearchAtUserFragment));
        ((EditTextWithDeleteButtonExt) activity.findViewById(R.id.search_input)).getEditText().setText("bob");
        View page = activity.getWindow().getDecorView();
        // The query "bob" must show both "bob" and "bobby".
        OnScreen.waitFor(page, "bob", "bobby");
        assertFalse(OnScreen.shows(page, "cal"));
    }

    /** Opened as the composer's '@' opens it, the page suggests the users one follows who follow back (/ucenter/at/user/list). */
    @Test
    public void suggestsTheUsersWhoFollowBack() throws Exception {
        // The two users are created before signing in, and signIn's return value is used as the
        // signed-in user's id.
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String carl = backend.data().addUser("carl", "carl@example.com", "pw");
        String ann = OnScreen.signIn(backend.data(), "ann");
        // Each pair is a follower name and a followee id: ann follows bob and carl, and only bob
        // follows back.
        for (String[] follow : new String[][] {{"ann", bob}, {"ann", carl}, {"bob", ann}}) {
            // Each round logs in as the follower, with an email built from the name, to get that
            // follower's token.
            String token = backend.data().answer(JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"" + follow[0]
                    + "@example.com\",\"password\":\"pw\"}}"), new HashMap<>(), "").getJSONObject("responseData").getString("token");
            backend.data().answer(JSON.parseObject("{\"command\":\"user/follow\",\"token\":\"" + token + "\",\"commandInfo\":{\"id\":\"" + follow[1] + "\"}}"),
                    new HashMap<>(), "");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchAtUser.class).putExtra("key_can_at_any_user", true);
        ActivitySearchAtUser activity = Robolectric.buildActivity(ActivitySearchAtUser.class, intent).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "bob");
        // carl is followed but does not follow back, so his absence shows the mutual-follow rule.
        assertFalse(OnScreen.shows(activity.getWindow().getDecorView(), "carl"));
    }

    /** Opened with a "search_key", the page starts with that text in its search box. */
    @Test
    public void aSearchKeyStartsInTheBox() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchAtUser.class).putExtra("search_key", "bob");
        ActivitySearchAtUser activity = Robolectric.buildActivity(ActivitySearchAtUser.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The box is read through its inner EditText, which shows the extra's text right after
        // setup.
        assertEquals("bob", ((EditTextWithDeleteButtonExt) activity.findViewById(R.id.search_input)).getEditText().getText().toString());
    }
}
