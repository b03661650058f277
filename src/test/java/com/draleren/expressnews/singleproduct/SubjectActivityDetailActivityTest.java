/*
 * Drives SubjectActivityDetailActivity against subjects seeded or loaded into the BackendRule
 * backend. It is opened four ways: directly by id, through DeepLinkRouter by title, through
 * DeepLinkRouter with an id that matches nothing, and from a home subject on MainActivity's 抢好货
 * tab. Where a screen starts the page, the test reads the started Intent from the Robolectric
 * shadow and builds the activity from it itself. The checks cover the title, the row count, each
 * group's products, the failed state, back finishing the page, and a product tap starting
 * SPDetailActivity.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SubjectActivityDetailActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void showsTheSubjectAndItsGroupsAndBackCloses() throws Exception {
        Map<String, Object> subject = new HashMap<>();
        subject.put("title", "Winter sale");
        subject.put("subTitle", "Coats and boots");
        subject.put("group", Collections.singletonList(Collections.singletonMap("title", "Coats")));
        // seed returns the new subject's id as a String, and the intent carries it as an int.
        String id = backend.data().seed("subject", subject);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivityDetailActivity.class);
        intent.putExtra("single_product_subject_id", Integer.parseInt(id));
        // The name extra differs from the seeded title, so a title of "Winter sale" below can only
        // come from the loaded subject.
        intent.putExtra("single_product_subject_name", "Sale");
        SubjectActivityDetailActivity activity = Robolectric.buildActivity(SubjectActivityDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.txtTitle);
        // This polls for up to five seconds. Each pass sleeps 50 ms to give the backend request
        // time to answer, then idles the main looper so posted UI updates run. The loop stops
        // early once the title matches, and on a timeout the assert below reports the failure.
        long end = System.currentTimeMillis() + 5000;
        while (!"Winter sale".contentEquals(title.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Winter sale", title.getText().toString());
        // The list is taken as the first child of fragment_container.
        RecyclerView rows = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getItemCount()); // the subject's title and subtitle, the group "Coats"
        // The back button is pressed directly, and the page should then be finishing.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A link that names the subject by its title (no id) opens that subject. */
    @Test
    public void aLinkByTitleOpensThatSubject() throws Exception {
        for (String name : new String[] {"Winter sale", "Summer picks"}) {
            Map<String, Object> subject = new HashMap<>();
            subject.put("title", name);
            subject.put("subTitle", name + " for you");
            backend.data().seed("subject", subject);
        }
        // The id -1 with a title makes the router look the subject up by name. The router only
        // starts an activity on the application, so the Intent is read back from its shadow.
        DeepLinkRouter.openSubjectDetail(RuntimeEnvironment.getApplication(), -1, "Winter sale");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SubjectActivityDetailActivity activity = Robolectric.buildActivity(SubjectActivityDetailActivity.class, intent).setup().get();

        // The subtitle tells the two seeded subjects apart, so this proves the titled one opened,
        // not just the first one seeded.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Winter sale for you");
    }

    /** A link to a subject that is not there (the answer: 内容不存在) shows the page's load-failed state. */
    @Test
    public void anUnknownSubjectShowsTheLoadFailedState() throws Exception {
        for (String name : new String[] {"Winter sale", "Summer picks"}) {
            backend.data().seed("subject", Collections.singletonMap("title", name));
        }
        // The id 999 matches no seeded subject, and the name "Sale" matches neither title.
        DeepLinkRouter.openSubjectDetail(RuntimeEnvironment.getApplication(), 999, "Sale");
        SubjectActivityDetailActivity activity = Robolectric.buildActivity(SubjectActivityDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        OnScreen.waitFor(activity.getWindow().getDecorView(), "暂无专题内容");
    }

    /** A home subject of the 抢好货 tab opens with each group's products; a product opens its page. */
    @Test
    public void aHomeSubjectShowsItsGroupsProductsAndAProductOpensItsPage() throws Exception {
        // Sun hat belongs to both the subject 31 and its group 311, Straw hat only to group 311,
        // and the two bags to group 312. The scrolls below walk through both groups.
        backend.data().load("{\"subject\": [{\"id\": \"31\", \"title\": \"Summer picks\", \"subTitle\": \"For the beach\", \"isHome\": true, \"updateTime\": \"1719792000000\","
                + " \"group\": [{\"id\": \"311\", \"title\": \"Hats\"}, {\"id\": \"312\", \"title\": \"Bags\"}]}],"
                + "\"sp\": [{\"id\": \"1\", \"spId\": \"1\", \"displayTitle\": \"Sun hat\", \"spSubjectIds\": [\"31\", \"311\"]},"
                + "{\"id\": \"2\", \"spId\": \"2\", \"displayTitle\": \"Straw hat\", \"spSubjectIds\": [\"311\"]},"
                + "{\"id\": \"3\", \"spId\": \"3\", \"displayTitle\": \"Tote bag\", \"spSubjectIds\": [\"312\"]},"
                + "{\"id\": \"4\", \"spId\": \"4\", \"displayTitle\": \"Beach bag\", \"spSubjectIds\": [\"312\"]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OnScreen.click(main.getWindow().getDecorView(), "抢好货");
        main.getSupportFragmentManager().executePendingTransactions();
        // A tap on the subject's board row starts the detail page, and its Intent is taken from
        // the MainActivity shadow.
        OnScreen.click(main.getWindow().getDecorView(), "Summer picks");
        SubjectActivityDetailActivity activity = Robolectric.buildActivity(SubjectActivityDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();

        OnScreen.waitFor(root, "For the beach", "Hats");
        // Rows further down are laid out only once they scroll near the view, so the test scrolls
        // until the product shows before waiting on it.
        OnScreen.scrollTo(root, 0, 100, "Sun hat");
        OnScreen.waitFor(root, "Straw hat");
        OnScreen.scrollTo(root, 0, 100, "Tote bag");
        OnScreen.waitFor(root, "Bags", "Beach bag");
        OnScreen.click(root, "Tote bag");
        Intent product = shadowOf(activity).getNextStartedActivity();
        // "3" is Tote bag's spId, so the product page gets the tapped product's id.
        assertEquals(SPDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("3", product.getStringExtra("spId"));
    }
}
