package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.TopTitleView;

import com.draleren.expressnews.OnScreen;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalTabsListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theGuideSearchTabIsTitledAndListsIntoTheRecycler() {
        // As LocalGuideHeader's "see all guides" starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalTabsListActivity.class)
                .putExtra("cityId", "1").putExtra("keyword", "yoga").putExtra("mConViewType", 4);
        LocalTabsListActivity activity = Robolectric.buildActivity(LocalTabsListActivity.class, intent).setup().get();

        TopTitleView title = activity.findViewById(R.id.top_title);
        assertEquals("活动与攻略", title.getCentTextView().getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertNotNull(list.getAdapter());
    }

    @Test
    public void theGuidesTabListsTheCitysGuidesOnly() throws Exception {
        String[][] items = {{"1", "local_guide", "Best dumplings in town"}, {"1", "local_guide", "Brunch guide"},
                {"1", "local", "Half price spa"}, {"2", "local_guide", "Perth cafes"}};
        for (String[] i : items) {
            Map<String, Object> object = new HashMap<>();
            object.put("dealId", String.valueOf(100 + backend.data().records("local").size()));
            object.put("title", i[2]);
            Map<String, Object> item = new HashMap<>();
            item.put("cityId", i[0]);
            item.put("type", i[1]);
            item.put("object", object);
            backend.data().seed("local", item);
        }
        // As DeepLinkRouter.openLocalTabs starts it for the "guide" tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalTabsListActivity.class)
                .putExtra("mConViewType", 3).putExtra("cityId", "1");
        LocalTabsListActivity activity = Robolectric.buildActivity(LocalTabsListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Brunch guide"); // the newest first
        OnScreen.scrollTo(root, 0, 200, "Best dumplings in town");
        OnScreen.scroll(root, 0, 2000);
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Half price spa") && !OnScreen.shows(activity.getWindow().getDecorView(), "Perth cafes"));
    }
}
