/*
 * Checks the text InviteDialog shows when made from a banner that carries only a link and a reward
 * card number, shown over InviteGiftActivity.
 */
package com.draleren.expressnews.user.invite;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.draleren.expressnews.dataengine.user.model.RewardCardBanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The invite sheet InviteGiftActivity shows once its invite link is made. */
@RunWith(RobolectricTestRunner.class)
public class InviteDialogTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheRewardTextWhenTheBannerHasNone() {
        InviteGiftActivity host = Robolectric.buildActivity(InviteGiftActivity.class).setup().get();
        RewardCardBanner banner = new RewardCardBanner();
        banner.setUrl("https://example.com/invite/1");
        banner.setRewardCardNum(5);
        InviteDialog dialog = InviteDialog.newInstance(banner);
        dialog.show(host.getSupportFragmentManager(), "dialog_user_invite");
        // show() only queues the fragment transaction; running it here creates the dialog's view,
        // and idling the main looper then runs whatever the dialog posts.
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        TextView tips = dialog.requireView().findViewById(R.id.share_tips);
        // The reward card number 5 appears as "$5" in the expected text, so this text depends on
        // setRewardCardNum.
        assertEquals("送您 $5亚马逊礼卡，邀请您一起来Bargainly抢全球bug价，刷全美生活攻略！", tips.getText().toString());
    }
}
