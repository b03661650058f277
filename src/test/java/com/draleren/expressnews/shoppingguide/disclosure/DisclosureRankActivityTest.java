/*
 * Opens DisclosureRankActivity with no intent after seeding users and their disclosures through
 * the backend rule, then reads the ranking off the screen. One test checks each list row's name,
 * count and card text. The other waits for the separately loaded top-three names and then follows
 * the 爆料 and back controls.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DisclosureRankActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void ranksTheUsersByTheDisclosuresTheyPosted() throws Exception {
        String mia = backend.data().addUser("Mia", "mia@example.com", "pw");
        String leo = backend.data().addUser("Leo", "leo@example.com", "pw");
        // Mia gets two disclosures and Leo one, so Mia is expected to rank first.
        for (String[] d : new String[][] {{mia, "Cheap TV"}, {leo, "Cheap bread"}, {mia, "Cheap kettle"}}) {
            Map<String, Object> disclosure = new HashMap<>();
            disclosure.put("userId", d[0]);
            disclosure.put("title", d[1]);
            backend.data().seed("disclosure", disclosure);
        }
        // As the disclosure home's 排行 opens it (DisclosureMainView.onRankClick).
        DisclosureRankActivity activity = Robolectric.buildActivity(DisclosureRankActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Mia", "Leo");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        StringBuilder rows = new StringBuilder();
        // Reads only the rows currently laid out as children. A child without a user_name view
        // adds an empty string, so any non-user row is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.user_name);
            TextView count = list.getChildAt(i).findViewById(R.id.disclosure_count);
            TextView card = list.getChildAt(i).findViewById(R.id.disclosure_card);
            rows.append(name == null ? "" : name.getText() + " " + count.getText() + " " + card.getText() + ";");
        }
        assertEquals("Mia 2 $0;Leo 1 $0;", rows.toString()); // no gift card: $0, not a bare $
    }

    @Test
    public void showsTheRankingAndBackCloses() throws Exception {
        // The month's stars (monthStar, a bare list): the users with the most disclosures this month, the most first.
        String[] names = {"ann", "bob", "cat"};
        // User u gets 3 − u disclosures: ann 3, bob 2, cat 1, so the expected order is ann, bob,
        // cat.
        for (int u = 0; u < names.length; u++) {
            String id = backend.data().addUser(names[u], names[u] + "@example.com", "secret1");
            for (int n = 0; n < 3 - u; n++) {
                java.util.Map<String, Object> d = new java.util.HashMap<>();
                d.put("title", names[u] + " deal " + n);
                d.put("userId", id);
                backend.data().seed("disclosure", d);
            }
        }
        DisclosureRankActivity activity = Robolectric.buildActivity(DisclosureRankActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        // img_done is read as a TextView and must show the mine string.
        assertEquals(activity.getString(R.string.mine), ((TextView) activity.findViewById(R.id.img_done)).getText().toString());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "ann", "bob");
        TextView top1 = activity.findViewById(R.id.rank_top1_user_name);
        // Polls for up to 15000 ms of wall time until the first-place name is filled.
        for (long end = System.currentTimeMillis() + 15000; top1.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50); // the top three come in their own answer, which may follow the list's
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("ann", top1.getText().toString());
        // cat has the fewest disclosures, one, so cat takes third place.
        assertEquals("cat", ((TextView) activity.findViewById(R.id.rank_top3_user_name)).getText().toString());
        // 爆料 (signed out: the sign-in first), then back, each a picture or word a finger finds
        OnScreen.tap(activity.findViewById(R.id.edit_disclosure_view));
        // No sign-in is made in this test, so the 爆料 tap starts LoginActivity instead of the
        // editor.
        assertEquals(com.draleren.expressnews.user.LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        OnScreen.tap(activity.findViewById(R.id.img_back));
        assertTrue(activity.isFinishing());
    }
}
