/*
 * Tests the post detail's "more" sheet from both sides: as the post's author and as another user.
 * The open helper seeds the post with the author id it is given, waits for btn_more to appear and
 * taps it. The tests then read the sheet through ShadowDialog's latest dialog. The author's path
 * checks the post record is gone and the page closes. The other user's path checks that a
 * complaint record is written and the page stays open.
 */
package com.draleren.expressnews.pribenex.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A post's "more" sheet (btn_more): its author deletes the post, another user reports it. */
@RunWith(RobolectricTestRunner.class)
public class PostMoreSheetTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Post 43 is seeded alongside 42 so that, once 42 is deleted, exactly one record is left to
     * compare. Waits up to 15 s (150 × 100 ms) for btn_more to be shown before tapping it, then
     * drains the looper so the sheet's dialog is showing on return.
     */
    private PribeNexDetailsActivity open(String author) throws Exception {
        backend.data().load("{\"post\": [{\"id\": \"42\", \"title\": \"Rain jacket\", \"contentType\": \"post\", \"stateCode\": 18, \"userId\": \"" + author
                + "\", \"author\": {\"id\": \"" + author + "\", \"nickName\": \"ann\"}}, {\"id\": \"43\", \"title\": \"Old boots\", \"contentType\": \"post\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexDetailsActivity.class).putExtra("pribenexId", "42");
        PribeNexDetailsActivity activity = Robolectric.buildActivity(PribeNexDetailsActivity.class, intent).setup().get();
        View more = activity.findViewById(R.id.btn_more);
        for (int i = 0; i < 150 && !more.isShown(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        more.performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theAuthorDeletesThePost() throws Exception {
        // signIn returns the signed-in user's id, which becomes the post's author, so the sheet
        // sees the viewer as the author.
        String me = OnScreen.signIn(backend.data(), "ann");
        PribeNexDetailsActivity activity = open(me);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        OnScreen.click(sheet.getWindow().getDecorView(), "删除");
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // Only post 43 remains, so exactly post 42 was deleted.
        assertEquals("[43]", ids(backend.data().records("post")));
    }

    /**
     * Collects each record's "id" in list order; the list's toString gives the "[43]" form
     * compared above.
     */
    private static String ids(java.util.List<JSONObject> records) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JSONObject r : records) {
            ids.add(r.getString("id"));
        }
        return ids.toString();
    }

    @Test
    public void anotherUserReportsThePost() throws Exception {
        OnScreen.signIn(backend.data(), "bob");
        // Author "7" while bob is signed in, so the test expects bob to be treated as another
        // user.
        PribeNexDetailsActivity activity = open("7");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // 删除 is absent for someone other than the author.
        assertFalse(OnScreen.shows(sheet.getWindow().getDecorView(), "删除"));
        OnScreen.click(sheet.getWindow().getDecorView(), "举报");
        Dialog complaint = ShadowDialog.getLatestDialog();
        // 举报 opens a second dialog rather than changing the first.
        assertTrue(complaint != sheet && complaint.isShowing());
        View ask = complaint.getWindow().getDecorView();
        // Each text must reach a contrast of at least 3 against what is behind it, and the
        // container of the loading bar must paint its own background.
        assertTrue("the reasons and buttons read on the sheet's own ground", OnScreen.contrast(ask, "广告") >= 3 && OnScreen.contrast(ask, "取消") >= 3
                && OnScreen.contrast(ask, "提交") >= 3 && ((View) complaint.findViewById(R.id.custom_loading_bar).getParent()).getBackground() != null);
        // The 广告 reason, which the record later stores as reason 1.
        complaint.findViewById(R.id.reason_for_complaint_advertise).performClick();
        ((EditText) complaint.findViewById(R.id.input)).setText("A shop's advert");
        complaint.findViewById(R.id.btn_confirm).performClick();
        // Polls until the complaint dialog closes, which marks the backend's answer.
        for (int i = 0; i < 150 && complaint.isShowing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(complaint.isShowing());
        JSONObject report = backend.data().records("complaint").get(0);
        assertEquals("42", report.getString("objectId"));
        assertEquals(1, report.getIntValue("reason"));
        // Unlike deleting, reporting leaves the detail page open.
        assertFalse(activity.isFinishing());
    }
}
