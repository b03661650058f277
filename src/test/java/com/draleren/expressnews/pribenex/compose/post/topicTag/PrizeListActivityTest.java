/*
 * Adds two users to the stub backend and loads topic 7 with both of them as prize winners. It
 * opens the winners list with 7 as an int "tagid" extra and waits for each user's name and prize
 * name. It then presses back and expects the activity to finish.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PrizeListActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    /** The topic's "more" of its winners (TopicTagActivityView): each winner with the prize won. */
    @Test
    public void startsWithTheListAndBackFinishes() throws Exception {
        // addUser returns the new user's id, which the topic's prizeUsers entries refer to.
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        String cal = backend.data().addUser("cal", "cal@example.com", "pw");
        backend.data().load("{\"topic\": [{\"id\": \"7\", \"name\": \"Summer eats\", \"prizeUserCount\": 2, \"prizeUsers\": ["
                + "{\"id\": \"" + bob + "\", \"prize\": {\"name\": \"Gift card\"}}, {\"id\": \"" + cal + "\", \"prize\": {\"name\": \"Coffee mug\"}}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeListActivity.class);
        // The id goes in as an int here, while the chat topic page is given its "tagid" as a
        // string.
        intent.putExtra("tagid", 7);
        PrizeListActivity activity = Robolectric.buildActivity(PrizeListActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter is already set right after setup, before the winners have loaded.
        assertNotNull(list.getAdapter());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "bob", "Gift card", "cal", "Coffee mug");
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
