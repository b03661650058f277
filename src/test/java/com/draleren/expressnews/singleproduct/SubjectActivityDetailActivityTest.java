package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
        String id = backend.data().seed("subject", subject);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivityDetailActivity.class);
        intent.putExtra("single_product_subject_id", Integer.parseInt(id));
        intent.putExtra("single_product_subject_name", "Sale");
        SubjectActivityDetailActivity activity = Robolectric.buildActivity(SubjectActivityDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.txtTitle);
        long end = System.currentTimeMillis() + 5000;
        while (!"Winter sale".contentEquals(title.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Winter sale", title.getText().toString());
        RecyclerView rows = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getItemCount()); // the subtitle, the group "Coats"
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
        DeepLinkRouter.openSubjectDetail(RuntimeEnvironment.getApplication(), -1, "Winter sale");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SubjectActivityDetailActivity activity = Robolectric.buildActivity(SubjectActivityDetailActivity.class, intent).setup().get();

        OnScreen.waitFor(activity.getWindow().getDecorView(), "Winter sale for you");
    }
}
