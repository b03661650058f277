/*
 * Checks under Robolectric that the drafts screen's title counts only the signed-in user's drafts
 * in a counted state. The test stores the user id in session preferences and inserts four drafts
 * straight into the app database, then builds the activity and reads the title view.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.user.UserSessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.history.model.UgcDraft;
import au.com.belvonor.android.R;

/** The drafts screen counts the signed-in user's saved and failed drafts in its title. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexDraftListActivityTest {

    /**
     * Inserts one post draft through the shared database's draft DAO, so the activity finds it
     * when it loads.
     */
    private static void saveDraft(String dataId, String author, int state) {
        UgcDraft draft = new UgcDraft();
        draft.setDataId(dataId);
        draft.setDataType("post");
        draft.setAuthorId(author);
        draft.setState(state);
        draft.setUpdateTime(System.currentTimeMillis());
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getDraftDao().insert(draft);
    }

    @Test
    public void titleCountsOnlyTheUsersSavedAndFailedDrafts() {
        // commit, unlike apply, writes at once, so the id is in place before the activity reads
        // it.
        UserSessionHelper.getPreferences().edit().putString("BELVONOR_CACHE_USER_ID_KEY", "42").commit();
        saveDraft("d1", "42", 0);
        saveDraft("d2", "42", 5);
        saveDraft("d3", "42", 1);  // still sending: not counted
        saveDraft("d4", "7", 0);   // someone else's

        PribeNexDraftListActivity activity = Robolectric.buildActivity(PribeNexDraftListActivity.class).setup().get();

        // Only d1 and d2 belong to user 42 and are in a counted state, which gives the 2 in the
        // title.
        assertEquals("草稿箱（2）", ((TextView) activity.findViewById(R.id.center_view)).getText().toString());
    }
}
