/*
 * Checks that SPVoteDialogActivity, opened as a deal's vote screen opens it, shows one pager page
 * per product group and starts on the group the intent names. The groups go through
 * WeakObjectCache under the key "spGroups" and not through the intent, so they must be put there
 * before the activity is built. The intent carries only numbers, ids and the vote status. Each
 * page is an SPVoteDialogFragment, and with status 3 each one is checked for a group-named title
 * and a hidden vote button.
 */
package com.draleren.expressnews.dealdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpGroup;
import com.draleren.expressnews.dealdetail.fragment.SPVoteDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.model4.ProductDetail2;
import app.util2.WeakObjectCache;
import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SPVoteDialogActivityTest {

    /**
     * Builds a group whose products get ids "<id>-<i>" and English titles "<name> <i>". For
     * example, group("g2", "Phones", 3) gives g2-0 to g2-2, titled Phones 0 to Phones 2. Only id,
     * name and sps are set, and other fields keep their defaults.
     */
    private static SpGroup group(String id, String name, int products) {
        SpGroup group = new SpGroup();
        group.id = id;
        group.name = name;
        group.sps = new ArrayList<>();
        for (int i = 0; i < products; i++) {
            ProductDetail2 p = new ProductDetail2();
            p.id = id + "-" + i;
            p.titleEn = name + " " + i;
            group.sps.add(p);
        }
        return group;
    }

    @Test
    public void showsOnePageForEachGroupOfTheAwardedDealAtTheTappedGroup() {
        ArrayList<SpGroup> groups = new ArrayList<>();
        groups.add(group("g1", "Laptops", 2));
        groups.add(group("g2", "Phones", 3));
        // As DealDetailBaseFragment opens it for a deal whose vote has its results (status 3).
        WeakObjectCache.getInstance().put("spGroups", groups);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPVoteDialogActivity.class);
        intent.putExtra("rankingNum", 2);
        intent.putExtra("mEventId", 7);
        // Index 1 picks the second group, Phones, as the starting page, which the current-item and
        // page-title asserts below depend on.
        intent.putExtra("currListViewsIndex", 1);
        intent.putExtra("voteStatus", 3);
        intent.putExtra("selectNum", 2);
        intent.putExtra("dealId", "d1");

        SPVoteDialogActivity activity = Robolectric.buildActivity(SPVoteDialogActivity.class, intent).setup().get();
        // Runs pending main-looper work so the pager's fragment transactions finish and the pages
        // have views before the loop reads them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Phones", pager.getAdapter().getPageTitle(1));
        // Results (status 3): each page names its group's top list and offers no vote.
        Set<String> names = new HashSet<>();
        // Only the vote pages are checked. The names go into a set because the order of fragments
        // in the manager isn't relied on.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof SPVoteDialogFragment)) {
                continue;
            }
            names.add(((TextView) page.getView().findViewById(R.id.name_text)).getText().toString());
            assertEquals(View.GONE, page.getView().findViewById(R.id.btnToVote).getVisibility());
        }
        // Both groups' titles must appear, so both pages were created, not just the current one.
        // Each title is the group name followed by "Top榜".
        assertEquals(new HashSet<>(Arrays.asList("LaptopsTop榜", "PhonesTop榜")), names);
    }
}
