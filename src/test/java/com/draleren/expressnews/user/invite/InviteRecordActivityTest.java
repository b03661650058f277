package com.draleren.expressnews.user.invite;

import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class InviteRecordActivityTest {

    @Test
    public void opensWithTheRecordSectionsAndBackCloses() {
        InviteRecordActivity activity = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertFalse(list.getAdapter() == null);

        activity.findViewById(R.id.title_back).performClick();
        org.junit.Assert.assertTrue(activity.isFinishing());
    }
}
