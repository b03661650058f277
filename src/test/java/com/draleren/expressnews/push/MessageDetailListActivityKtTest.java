/*
 * Robolectric test that signs ann in through the stub backend, seeds one message in each of two
 * groups, opens MessageDetailListActivityKt for the like_fav group, and checks that only that
 * group's message is listed.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailListActivityKtTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheMessagesOfItsGroup() throws Exception {
        String uid = backend.data().addUser("ann", "ann@example.com", "pw");
        // Sends a user/login command straight to the stub backend and saves the returned token, so
        // the activity's requests are made as ann.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        // One message per group, both owned by ann, so the count below can only be 1 if the list
        // filters by group.
        for (String group : new String[] {"like_fav", "fans"}) {
            Map<String, Object> message = new HashMap<>();
            message.put("group", group);
            message.put("type", 5);
            message.put("title", "A like");
            message.put("userId", uid);
            backend.data().seed("message", message);
        }

        // type selects the group; like_fav is the first of the two seeded groups.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailListActivityKt.class)
                .putExtra("type", "like_fav").putExtra("eventId", 3);
        MessageDetailListActivityKt activity = Robolectric.buildActivity(MessageDetailListActivityKt.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls for up to 5 s. Each round sleeps 50 ms and advances the main looper 100 ms, so
        // delayed posts also run. It stops once a row appears.
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // The fans message must not be listed.
        assertEquals(1, list.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "A like");
    }
}
