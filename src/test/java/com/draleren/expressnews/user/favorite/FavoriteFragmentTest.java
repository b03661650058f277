/*
 * Checks that FavoriteFragment, added to a plain host, lists only the deals the signed-in user
 * favorited. The test logs ann in to get a token, seeds two deals and favorites one, stores the
 * token and a profile for the app, then attaches the fragment and waits for the favorited title.
 */
package com.draleren.expressnews.user.favorite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.user.UserSessionHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.auth.UserProfile;
import stub.backend.BackendRule;

/** "My favorites" (no screen of the build hosts it: hosted as newInstance() implies); its first page lists the favorite deals. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheFavoriteDeals() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        // Logs in through the backend's user/login command and takes the token from responseData;
        // the same token adds the favorite and is saved for the app's own requests.
        String token = backend.data().answer(JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":"
                + "{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"), new HashMap<>(), "").getJSONObject("responseData").getString("token");
        for (String title : new String[]{"Laptop sale", "Coffee beans"}) {
            Map<String, Object> deal = new HashMap<>();
            deal.put("title", title);
            deal.put("fullTitle", title);
            String id = backend.data().seed("deal", deal);
            // Only the laptop deal is favorited, so the coffee deal must stay off the list.
            if (title.startsWith("Laptop")) {
                backend.data().answer(JSON.parseObject("{\"command\":\"deal/addfavorite\",\"token\":\"" + token
                        + "\",\"commandInfo\":{\"dealId\":\"" + id + "\"}}"), new HashMap<>(), "");
            }
        }
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), token);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Stores an empty UserProfile as the current user, next to the token saved just above.
        UserSessionHelper.saveUser(new UserProfile(), host);
        FavoriteFragment fragment = FavoriteFragment.newInstance();
        // commitNow attaches the fragment and builds its view at once, so the wait below has a
        // view tree to search.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View screen = host.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Laptop sale");
        // The fragment's first child fragment holds the deal list.
        assertTrue(fragment.getChildFragmentManager().getFragments().get(0) instanceof FavoriteDealFragment);
        assertFalse(OnScreen.shows(screen, "Coffee beans"));
        host.finish();
    }
}
