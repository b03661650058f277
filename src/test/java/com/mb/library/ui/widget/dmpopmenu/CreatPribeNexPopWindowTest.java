/*
 * Shows the create menu popup over the activity's content view with a listener that records the
 * ids of tapped views. It then checks the two labels, the hidden draft count, and that taps on a
 * create item and on close both reach the listener in order.
 */
package com.mb.library.ui.widget.dmpopmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.draleren.expressnews.more.set.SetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class CreatPribeNexPopWindowTest {

    @Test
    public void showsTheCreateMenuAndForwardsItsTaps() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> tapped = new ArrayList<>();
        // As PribeNexMainFragment and TagDetailAct make it: the screen is the click listener.
        CreatPribeNexPopWindow menu = new CreatPribeNexPopWindow(host, v -> tapped.add(v.getId()));
        menu.showPopMenu(host.findViewById(android.R.id.content));

        assertTrue(menu.isShowing());
        View content = menu.getContentView();
        // The expected labels follow the language setting that SetUtils.isSetChLanguage reads, so
        // the test passes in either language.
        boolean chinese = SetUtils.isSetChLanguage(host);
        assertEquals(chinese ? "写文章" : "Create Article", ((TextView) content.findViewById(R.id.article_view)).getText().toString());
        assertEquals(chinese ? "发晒货" : "Create Post", ((TextView) content.findViewById(R.id.pribenex_view)).getText().toString());
        // Nobody is signed in: no draft count.
        assertEquals(View.GONE, content.findViewById(R.id.draft_num).getVisibility());

        content.findViewById(R.id.pribenex_view).performClick();
        content.findViewById(R.id.creat_close).performClick();
        // The close button reports to the same listener as the create items, after the create tap.
        assertEquals(List.of(R.id.pribenex_view, R.id.creat_close), tapped);
    }
}
