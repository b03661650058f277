package com.draleren.expressnews.officialmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SiteMessageActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> shownTexts(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.official_message_content, R.id.mine_message_content}) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null && text.getText().length() > 0) {
                    texts.add(text.getText().toString());
                }
            }
        }
        return texts;
    }

    private void seedMessage(String text, long time) {
        Map<String, Object> m = new HashMap<>();
        m.put("officialUserId", "900");
        m.put("senderId", "900");
        m.put("message", text);
        m.put("createTime", time);
        backend.data().seed("sitemessage", m);
    }

    @Test
    public void showsTheConversationAndSendsWhatIsTyped() throws Exception {
        seedMessage("Welcome aboard", 1_700_000_000_000L);
        seedMessage("Your coupon is ready", 1_700_000_600_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteMessageActivity.class);
        intent.putExtra("official_user_id", "900");
        intent.putExtra("official_user_name", "Belvonor Team");
        ActivityController<SiteMessageActivity> controller = Robolectric.buildActivity(SiteMessageActivity.class, intent).setup();
        SiteMessageActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.message_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("Belvonor Team", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(List.of("Your coupon is ready", "Welcome aboard"), shownTexts(list));

        ((EditText) activity.findViewById(R.id.input_box)).setText("Hello team");
        activity.findViewById(R.id.btn_send).performClick();
        waitFor(() -> backend.data().records("sitemessage").size() == 3 && shownTexts(list).contains("Hello team"));

        JSONObject sent = backend.data().records("sitemessage").get(2);
        assertEquals("Hello team", sent.getString("message"));
        assertEquals("900", sent.getString("officialUserId"));
        assertTrue(shownTexts(list).contains("Hello team"));
        controller.pause().stop().destroy();
    }
}
