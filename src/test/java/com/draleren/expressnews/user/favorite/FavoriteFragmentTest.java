package com.draleren.expressnews.user.favorite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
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
        String token = backend.data().answer(JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":"
                + "{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"), new HashMap<>(), "").getJSONObject("responseData").getString("token");
        for (String title : new String[]{"Laptop sale", "Coffee beans"}) {
            Map<String, Object> deal = new HashMap<>();
            deal.put("title", title);
            deal.put("fullTitle", title);
            String id = backend.data().seed("deal", deal);
            if (title.startsWith("Laptop")) {
                backend.data().answer(JSON.parseObject("{\"command\":\"deal/addfavorite\",\"token\":\"" + token
                        + "\",\"commandInfo\":{\"dealId\":\"" + id + "\"}}"), new HashMap<>(), "");
            }
        }
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), token);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserSessionHelper.saveUser(new UserProfile(), host);
        FavoriteFragment fragment = FavoriteFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        long end = System.currentTimeMillis() + 15000;
        while (!lists(fragment, "Laptop sale") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fragment.getChildFragmentManager().getFragments().get(0) instanceof FavoriteDealFragment);
        assertTrue(lists(fragment, "Laptop sale"));
        assertFalse(lists(fragment, "Coffee beans"));
        host.finish();
    }

    /** The rows the deals page's list shows. */
    private static boolean lists(FavoriteFragment fragment, String title) {
        View root = fragment.requireView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        if (fragment.getChildFragmentManager().getFragments().isEmpty()) return false;
        return holds(find(fragment.getChildFragmentManager().getFragments().get(0).getView()), title);
    }

    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
