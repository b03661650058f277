/*
 * Follows a scheme link into the BF home, then "查看全部商家" into the store list, with two seeded
 * stores. Typing "ma" must leave only Macy's, the clear button must empty the field and bring
 * Target back, and "取消" must finish the activity. The home's controller is kept so the home is
 * destroyed at the end.
 */
package com.draleren.expressnews.bf.store.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.bf.home.BfHomeActivity;
import com.draleren.expressnews.model.ForwardUtils;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BFStoreListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** BF home › 查看全部商家: the search field filters the stores by their names' start, its clear button brings them back, 取消 closes. */
    @Test
    public void theSearchFiltersTheStoresItsClearBringsThemBackAndCancelCloses() throws Exception {
        // The two names start differently, so the prefix "ma" keeps just one. Lowercase "ma"
        // keeping "Macy's" also means the match must ignore case.
        backend.data().seed("store", Map.of("id", "2", "storeName", "Macy's", "flyerCount", "2"));
        backend.data().seed("store", Map.of("id", "1", "storeName", "Target", "flyerCount", "1"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeUtil link = new SchemeUtil();
        link.scheme = "belvonor://blackfriday";
        ForwardUtils.forwardByScheme(from, link);
        ActivityController<BfHomeActivity> bf = Robolectric.buildActivity(BfHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        BfHomeActivity home = bf.get();
        // The link to the full list may sit below the fold of the home, so it is scrolled into
        // view before the click.
        OnScreen.scrollTo(home.getWindow().getDecorView(), 0, 50, "查看全部商家");
        OnScreen.click(home.getWindow().getDecorView(), "查看全部商家");
        BFStoreListActivity activity = Robolectric.buildActivity(BFStoreListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View page = activity.getWindow().getDecorView();
        OnScreen.waitFor(page, "Macy's", "Target");

        EditText search = activity.findViewById(R.id.search_edittext);
        // The field is tapped before text is set, as a user would do it.
        OnScreen.tap(search);
        search.setText("ma");
        OnScreen.waitGone(page, "Target");
        OnScreen.waitFor(page, "Macy's");
        OnScreen.tap(activity.findViewById(R.id.search_close));
        // The clear button must both empty the field and restore the full list.
        assertEquals("", search.getText().toString());
        OnScreen.waitFor(page, "Macy's", "Target");
        OnScreen.click(page, "取消");
        assertTrue(activity.isFinishing());
        // The BF home's countdown Timer ticks every minute until the page is destroyed (see BfHomeActivityTest).
        bf.pause().stop().destroy();
    }
}
