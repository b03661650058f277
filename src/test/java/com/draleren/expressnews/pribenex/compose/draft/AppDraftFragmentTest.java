/*
 * Opens PribeNexDraftListActivity with drafts that belong to user "42" and checks the RecyclerView
 * in AppDraftFragment. The first test waits for two rows, saves a third draft, sends the local
 * "save_edit_article" broadcast and waits for three rows. The second test clicks a draft's title
 * and checks that the started intent carries that draft under "pribenex". Each wait runs up to 150
 * rounds of 100 ms, sleeping and then idling the main looper.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.user.UserSessionHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.history.model.UgcDraft;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The drafts list of the drafts screen shows the user's saved drafts as rows. */
@RunWith(RobolectricTestRunner.class)
public class AppDraftFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheUsersDrafts() throws Exception {
        // The cached id "42" matches the authorId that saveDraft writes; commit() stores it
        // synchronously, before the activity starts.
        UserSessionHelper.getPreferences().edit().putString("BELVONOR_CACHE_USER_ID_KEY", "42").commit();
        for (String id : new String[]{"d1", "d2"}) {
            saveDraft(id);
        }
        PribeNexDraftListActivity activity = Robolectric.buildActivity(PribeNexDraftListActivity.class).setup().get();
        // The fragment is looked up by its tag "draft_fragment".
        AppDraftFragment fragment = (AppDraftFragment) activity.getSupportFragmentManager().findFragmentByTag("draft_fragment");
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Rows load later than setup, so the loop polls until at least 2 rows exist or about 15 s
        // pass.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());

        // DraftEditReceiver: a draft saved in the editor ("save_edit_article") reloads the list
        saveDraft("d3");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("save_edit_article").putExtra("show_toast", false));
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // 3 = the two earlier drafts plus d3.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** A tap on a draft's title opens it in the editor. */
    @Test
    public void aTapOnADraftsTitleOpensIt() throws Exception {
        UserSessionHelper.getPreferences().edit().putString("BELVONOR_CACHE_USER_ID_KEY", "42").commit();
        saveDraft("d1", "Rain jacket");
        saveDraft("d2", "Camp stove");
        PribeNexDraftListActivity activity = Robolectric.buildActivity(PribeNexDraftListActivity.class).setup().get();
        // Clicks the first view that shows this title.
        OnScreen.click(activity.getWindow().getDecorView(), "Rain jacket");
        // The draft sent under "pribenex" must be the clicked one, d1, not d2.
        assertEquals("d1", ((UgcDraft) org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getExtras().get("pribenex")).getDataId());
    }

    private static void saveDraft(String id) {
        // With a null title, the concatenation in the overload below writes the JSON text
        // {"title": "null"}.
        saveDraft(id, null);
    }

    private static void saveDraft(String id, String title) {
        UgcDraft draft = new UgcDraft();
        draft.setDataId(id);
        draft.setTitle(title);
        // The post's JSON is built by splicing the title in as text.
        draft.setData("{\"title\": \"" + title + "\"}"); // the post it keeps
        draft.setDataType("post");
        draft.setAuthorId("42");
        // State 0, unlike the state 1 that the send tests queue drafts with.
        draft.setState(0);
        // Stamped with the current time as its update time.
        draft.setUpdateTime(System.currentTimeMillis());
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getDraftDao().insert(draft);
    }
}
