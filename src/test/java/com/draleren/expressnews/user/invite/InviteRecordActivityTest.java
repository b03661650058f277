/*
 * Checks the invite record screen: that it opens with a list and closes from its back button, and
 * that each count matches the loaded invite-centre data beside its own label. The second test
 * signs ava in, loads the counts, starts the gift screen as the app does and taps its invited
 * summary to open the record.
 */
package com.draleren.expressnews.user.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class InviteRecordActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensWithTheRecordSectionsAndBackCloses() {
        InviteRecordActivity activity = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertFalse(list.getAdapter() == null);

        activity.findViewById(R.id.title_back).performClick();
        org.junit.Assert.assertTrue(activity.isFinishing());
    }

    /** The invite centre's summary (已邀请 N 人...) opens the record, whose counts each say what they count. */
    @Test
    public void theRecordsCountsSayWhatTheyCount() throws Exception {
        OnScreen.signIn(backend.data(), "ava");
        // The loaded counts are 4 reward cards in all with 2 left, and 2 invitees of whom 1 is
        // pending and 1 passed review.
        backend.data().load("{\"invitecenter\": [{\"rewardCardCount\": {\"all\": 4, \"balance\": 2},"
                + " \"inviteeCount\": {\"all\": 2, \"pending\": 1, \"auditPassed\": 1},"
                + " \"inviteeTasks\": [{\"inviteeUserInfo\": {\"name\": \"bob\"}, \"status\": \"ongoing\", \"inviteTime\": 1700000000},"
                + " {\"inviteeUserInfo\": {\"name\": \"cy\"}, \"status\": \"expired\", \"inviteTime\": 1700000100}]}]}");
        InviteGiftActivity.start(RuntimeEnvironment.getApplication()); // as the 我 tab's invite entry starts it
        // Under Robolectric start() launches nothing but records its intent, which is taken here
        // so the activity is built with whatever start() put in it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity gift = Robolectric.buildActivity(InviteGiftActivity.class, intent).setup().get();
        OnScreen.click(gift.getWindow().getDecorView(), "已邀请");
        // The tap on the summary records the record screen's intent on the gift activity; that
        // intent builds the record screen.
        Activity record = Robolectric.buildActivity(InviteRecordActivity.class, shadowOf(gift).getNextStartedActivity()).setup().get();
        View root = record.getWindow().getDecorView();
        OnScreen.waitFor(root, "已获得礼卡", "可兑换礼卡", "已邀请好友", "邀请成功", "审核中");
        // Each entry holds a number's view id, the label expected beside it and the number
        // expected from the loaded data.
        Object[][] counts = {{R.id.text_gift_num, "已获得礼卡", "4"}, {R.id.text_gift_num_exchange, "可兑换礼卡", "2"},
                {R.id.txt_invited_num, "已邀请好友", "2"}, {R.id.text_num_success, "邀请成功", "1"}, {R.id.text_num_ing, "审核中", "1"}};
        for (Object[] count : counts) { // each number on the row of its word
            TextView number = record.findViewById((Integer) count[0]);
            assertEquals(count[2], number.getText().toString());
            // getGlobalVisibleRect returns true only if part of the view lies within the visible
            // area; OnScreen.cover must also return null for it.
            org.junit.Assert.assertTrue(number.getGlobalVisibleRect(new android.graphics.Rect()) && OnScreen.cover(number) == null);
            // The label is the first child of the number's parent, so the word and its number
            // share one row.
            assertEquals(count[1], ((TextView) ((ViewGroup) number.getParent()).getChildAt(0)).getText().toString());
        }
    }
}
