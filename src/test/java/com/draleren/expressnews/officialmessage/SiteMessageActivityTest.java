/*
 * Robolectric tests of SiteMessageActivity against the stub backend. The first test loads two
 * official messages and opens the conversation with the official user's id and name as extras. It
 * checks the title and the shown order, then types and sends a message and checks the new
 * sitemessage record. The second test answers the photo picker through the activity-result path
 * and checks the uploaded file URL in the sent record. Both poll with waitFor and drive the
 * controller to destroy at the end.
 */
package com.draleren.expressnews.officialmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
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
import java.util.List;
import java.util.function.BooleanSupplier;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SiteMessageActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Polls the condition every 50 ms, draining the main looper between checks so posted callbacks
     * run. After 15 seconds it returns without failing and leaves the next assertion to report
     * what is missing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Collects the text of each child row currently attached to the RecyclerView, looking in both
     * the official and the own message view. Rows not laid out as children are not read.
     */
    private static List<String> shownTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.official_message_content, R.id.mine_message_content}) {
                TextView text = list.getChildAt(i).findViewById(id);
                // Missing or empty views are skipped, so a row that fills only one of the two
                // views adds one text.
                if (text != null && text.getText().length() > 0) {
                    texts.add(text.getText().toString().replace("\u200B", "")); // a read-only UgcEditText ends its words with a zero-width space
                }
            }
        }
        return texts;
    }

    @Test
    public void showsTheConversationAndSendsWhatIsTyped() throws Exception {
        // Two official messages from sender 900, ten minutes apart: createTime 1700000600000 is
        // 600000 ms after 1700000000000.
        backend.data().load("{\"sitemessage\": [{\"officialUserId\": \"900\", \"senderId\": \"900\", \"message\": \"Welcome aboard\","
                + " \"createTime\": 1700000000000}, {\"officialUserId\": \"900\", \"senderId\": \"900\","
                + " \"message\": \"Your coupon is ready\", \"createTime\": 1700000600000}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteMessageActivity.class);
        intent.putExtra("official_user_id", "900");
        intent.putExtra("official_user_name", "Belvonor Team");
        ActivityController<SiteMessageActivity> controller = Robolectric.buildActivity(SiteMessageActivity.class, intent).setup();
        SiteMessageActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.message_recycler_view);
        // Waits on the adapter's item count, because the messages arrive asynchronously after
        // setup.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("Belvonor Team", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Your coupon is ready", "Welcome aboard");
        // The later message (createTime 1700000600000) must come before the earlier one in child
        // order.
        assertEquals(List.of("Your coupon is ready", "Welcome aboard"), shownTexts(list));

        ((EditText) activity.findViewById(R.id.input_box)).setText("Hello team");
        activity.findViewById(R.id.btn_send).performClick();
        // Both conditions are waited for: a third record shows the send reached the backend, and
        // the text in the list shows the screen added it.
        waitFor(() -> backend.data().records("sitemessage").size() == 3 && shownTexts(list).contains("Hello team"));

        // Index 2 is the sent record, after the two loaded ones; its officialUserId must match the
        // intent's official_user_id.
        JSONObject sent = backend.data().records("sitemessage").get(2);
        assertEquals("Hello team", sent.getString("message"));
        assertEquals("900", sent.getString("officialUserId"));
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Hello team");
        // The activity is taken through pause, stop and destroy before the test returns.
        controller.pause().stop().destroy();
    }

    @Test
    public void aPickedPhotoIsUploadedAndSent() throws Exception {
        // The photo is a three-byte file in the app's cache directory; the asserts look only at
        // its name in the uploaded URL.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteMessageActivity.class).putExtra("official_user_id", "900");
        ActivityController<SiteMessageActivity> controller = Robolectric.buildActivity(SiteMessageActivity.class, intent).setup();

        controller.get().findViewById(R.id.btn_pick_photo).performClick();
        // The click must start the picker for a result. Its intent is answered with RESULT_OK and
        // an imagepath list holding the one file path.
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imagepath", new ArrayList<>(List.of(photo.getPath()))));
        // One record: nothing was loaded for this conversation, so the photo message is the first.
        waitFor(() -> backend.data().records("sitemessage").size() == 1);

        String url = backend.data().records("sitemessage").get(0).getJSONArray("images").getJSONObject(0).getString("url");
        // The URL must sit under the stub's /files/ path and keep the file name. The URL is also
        // the assertion message, so a failure shows it.
        assertTrue(url, url.startsWith(backend.url() + "/files/") && url.endsWith("pick.jpg"));
        controller.pause().stop().destroy();
    }
}
