/*
 * Tests the account tab reached through MainActivity's item_layout5, against a seeded backend. One
 * test seeds two deals, waits for the ranking board to fill, checks that "4K monitor" is shown,
 * and checks that tapping it opens RankHomeAct. The other signs ann in, writes levelUpInfo onto
 * her stored record, and waits for a LevelUpDialog whose level and gold must read clearly and
 * which must close from its close icon.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.rank.RankHomeAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The account tab (MainActivity's last tab). */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The tab's ranking board (personal-page/click-rank, a DealBundle): the most liked deals, from MainActivity's tab; a tap opens the ranking page. */
    @Test
    public void theTabsRankingBoardShowsTheTopDealAndOpensTheRanking() throws Exception {
        // Two deals are seeded, and the board is expected to show the second one, "4K monitor".
        backend.data().seed("deal", Map.of("title", "Bed sheets", "titleEx", "$59"));
        backend.data().seed("deal", Map.of("title", "4K monitor", "titleEx", "$329"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout5).performClick();
        // Flushes the tab switch so the tab's fragment is attached before its views are searched.
        main.getSupportFragmentManager().executePendingTransactions();
        long end = System.currentTimeMillis() + 15000;
        TextView title = null;
        // ranking_deal_title is looked up again on each round, because it may not exist until the
        // fragment's layout is in place. The loop stops on non-empty text or after 15 seconds.
        while ((title == null || title.length() == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            title = main.findViewById(R.id.ranking_deal_title);
        }
        assertEquals("4K monitor", String.valueOf(title.getText()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ranking_list_board).getVisibility());
        OnScreen.click(main.getWindow().getDecorView(), "4K monitor");
        // The tap must start RankHomeAct, checked by the started intent's class name.
        assertEquals(RankHomeAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A user who has gone up a level (their info's levelUpInfo) is told so on the account tab: the level and its gold read, and a finger on the close icon closes it. */
    @Test
    public void aLevelUpIsToldAndClosed() throws Exception {
        backend.data().addUser("bob", "bob@example.com", "pw");
        String me = OnScreen.signIn(backend.data(), "ann");
        // The level-up data is put straight onto ann's stored record, found by the id that signIn
        // returned: currentLevel 3 and rewardGold 50.
        backend.data().records("user").stream().filter(u -> me.equals(u.getString("id"))).findFirst().get()
                .put("levelUpInfo", Map.of("currentLevel", 3, "rewardGold", 50));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout5).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Polls for up to 15 seconds until the latest dialog is a LevelUpDialog.
        for (long end = System.currentTimeMillis() + 15000; !(ShadowDialog.getLatestDialog() instanceof LevelUpDialog) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.app.Dialog levelUp = ShadowDialog.getLatestDialog();
        View told = levelUp.getWindow().getDecorView();
        // "3" comes from currentLevel and "+50金币" from rewardGold 50. Each must score at least 3
        // on OnScreen.contrast, and the level text's parent must have a background.
        assertTrue("the level and its gold read", OnScreen.contrast(told, "3") >= 3 && OnScreen.contrast(told, "+50金币") >= 3
                && ((View) told.findViewById(R.id.text_level).getParent()).getBackground() != null);
        OnScreen.tap(told.findViewById(R.id.image_close));
        // The dialog must be dismissed once its close icon is tapped.
        assertFalse(levelUp.isShowing());
    }
}
