package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.auth.UserProfile;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The account tab (MainActivity's last tab). */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** LoginStateReceiver: after a sign-in the "loginstatechange" broadcast makes the tab load and show the user. */
    @Test
    public void showsTheUserAfterTheLoginStateChanges() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFragment tab = new UserFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView name = tab.requireView().findViewById(R.id.user_name);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", name.getText().toString());

        backend.data().addUser("ann", "ann@example.com", "pw");
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        UserSessionHelper.saveUser(new UserProfile(), host);
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("loginstatechange"));

        long end = System.currentTimeMillis() + 15000;
        while (!"ann".contentEquals(name.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ann", name.getText().toString());
        host.finish();
    }

    /** The tab's ranking board (personal-page/click-rank, a DealBundle): the most liked deals, from MainActivity's tab. */
    @Test
    public void theTabsRankingBoardShowsTheTopDeal() throws Exception {
        backend.data().seed("deal", Map.of("title", "Bed sheets", "titleEx", "$59"));
        backend.data().seed("deal", Map.of("title", "4K monitor", "titleEx", "$329"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout5).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        long end = System.currentTimeMillis() + 15000;
        TextView title = null;
        while ((title == null || title.length() == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            title = main.findViewById(R.id.ranking_deal_title);
        }
        assertEquals("4K monitor", String.valueOf(title.getText()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ranking_list_board).getVisibility());
    }
}
