/*
 * Launches PushMessageListActivity with no extras and checks that its TopTitleView shows the
 * push-messages title in either Chinese or English, so the test passes under either language's
 * resources, and that the pull-to-refresh list is in its layout.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertTrue;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PushMessageListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsThePushedDealsTitle() {
        PushMessageListActivity activity = Robolectric.buildActivity(PushMessageListActivity.class).setup().get();

        String title = ((TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView().getText().toString();
        assertTrue(title, "推送消息".equals(title) || "Push messages".equals(title));
        assertTrue(activity.findViewById(R.id.pull_refresh_list) != null);
    }
}
