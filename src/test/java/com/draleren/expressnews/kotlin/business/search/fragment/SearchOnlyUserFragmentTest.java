/*
 * Runs the user-only search screen against the stubbed backend. It checks the users the keyword
 * finds, the top-users pages under the category tabs, and the follow button on a found user. The
 * first test seeds plain and flagged users, opens the screen with "anna" and polls until both
 * lists fill. The second goes through the deep-link router from a signed-in main screen, follows
 * and unfollows a found user, and reads the follow list back from the backend stub to check what
 * the server kept.
 */
package com.draleren.expressnews.kotlin.business.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.kotlin.business.search.SearchOnlyUserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** SearchOnlyUserFragment and its SearchUserTalentOrOfficialListFragment pages, as SearchOnlyUserActivity hosts them. */
@RunWith(RobolectricTestRunner.class)
public class SearchOnlyUserFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheTopUsersAndTheUsersTheKeywordFinds() throws Exception {
        // users; the top KOLs and the official account are told apart by the flag the list asks by (isOfficial)
        backend.data().load("{\"user\": [{\"name\": \"Anna Berg\", \"email\": \"anna@example.com\", \"password\": \"pw\"},"
                + " {\"name\": \"Leo Marsh\", \"email\": \"leo@example.com\", \"password\": \"pw\"}]}");
        backend.data().seed("user", java.util.Map.of("name", "Kol One", "isOfficial", false));
        backend.data().seed("user", java.util.Map.of("name", "Kol Two", "isOfficial", false));
        backend.data().seed("user", java.util.Map.of("name", "Official Deals", "isOfficial", true));
        // The network-state permission is granted before the screen starts, so code that checks it
        // sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchOnlyUserActivity.class);
        intent.putExtra("key", "anna");
        SearchOnlyUserActivity activity = Robolectric.buildActivity(SearchOnlyUserActivity.class, intent).setup().get();
        SearchOnlyUserFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchOnlyUserFragment) {
                fragment = (SearchOnlyUserFragment) f;
            }
        }
        RecyclerView found = fragment.requireView().findViewById(R.id.rv_user);
        // The first child fragment is the top-users page shown by default.
        SearchUserTalentOrOfficialListFragment talents = (SearchUserTalentOrOfficialListFragment) fragment.getChildFragmentManager().getFragments().get(0);
        RecyclerView top = talents.requireView().findViewById(R.id.rvList);

        long end = System.currentTimeMillis() + 15000;
        // Polls for up to 15 seconds, running the main looper's work on each pass, until one found
        // user and four top users are listed; count returns 0 while an adapter is missing.
        while ((count(found) < 1 || count(top) < 4) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the search finds one user by name; the first page of top users lists every user but the official one
        assertEquals(1, count(found));
        // The top users are Anna Berg, Leo Marsh, Kol One and Kol Two; only Official Deals,
        // flagged isOfficial, is left out, giving 4.
        assertEquals(4, count(top));
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Anna Berg");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Kol One");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Kol Two");
        // the tabs read their names; a finger on 官方号 lists the official account
        OnScreen.tap(activity.findViewById(R.id.so_chat_radio_button));
        OnScreen.waitFor(activity.findViewById(R.id.viewpager), "Official Deals");
        OnScreen.waitFor(activity.findViewById(R.id.rg_category), "TOP达人榜", "官方号");
    }

    /** SearchOnlyUserActivity as DeepLinkRouter.openUserProfileSearch opens it: a finger on a found user's 关注 follows them (the server keeps it) and it reads 已关注; a second finger, once confirmed, unfollows and it reads 关注 again. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void aFingerOnFollowFollowsTheUserAndASecondUnfollows() throws Exception {
        // Both users named Anna match "anna", so the found list should reach two rows; the button
        // on the first row is the one used.
        backend.data().addUser("Anna Berg", "anna@example.com", "pw");
        backend.data().addUser("Anna Lind", "lind@example.com", "pw");
        // Signs in as leo and keeps that token, so the follow list queried below is the one that
        // leo's follows change.
        OnScreen.signIn(backend.data(), "leo");
        String token = OnScreen.token(backend.data(), "leo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        // Drains the intents MainActivity started while setting up, so the next one read is the
        // search screen the router opens.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        android.os.Bundle key = new android.os.Bundle();
        key.putString("key", "anna");
        app.router.DeepLinkRouter.openUserProfileSearch(main, key);
        // The screen is built from the intent the router started, so it gets the bundle's keyword
        // as a real deep link would.
        SearchOnlyUserActivity activity = Robolectric.buildActivity(SearchOnlyUserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        RecyclerView found = activity.findViewById(R.id.rv_user);
        for (long end = System.currentTimeMillis() + 15000; found.getChildCount() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.view.View follow = found.getChildAt(0).findViewById(R.id.search_user_follow);
        OnScreen.waitFor(follow, "关注");
        com.alibaba.fastjson.JSONObject follows = com.alibaba.fastjson.JSON.parseObject("{\"command\":\"user/followlist\",\"token\":\"" + token + "\",\"commandInfo\":{}}");
        // Asks the backend stub directly for leo's follow list through the user/followlist command
        // and counts its users, bypassing the app to see what the server kept.
        java.util.function.IntSupplier followed = () -> backend.data().answer(follows, new java.util.HashMap<>(), "").getJSONObject("responseData").getJSONArray("users").size();

        OnScreen.finger(root, follow);
        OnScreen.waitFor(follow, "已关注");
        assertEquals(1, followed.getAsInt());

        // The second finger opens a confirmation dialog; the unfollow is expected only after 确定 is
        // clicked in the latest dialog.
        OnScreen.finger(root, follow);
        OnScreen.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        OnScreen.waitGone(follow, "已关注");
        OnScreen.waitFor(follow, "关注");
        assertEquals(0, followed.getAsInt());
    }

    /**
     * Returning 0 while no adapter is set lets the polling loops run before the lists are bound.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
