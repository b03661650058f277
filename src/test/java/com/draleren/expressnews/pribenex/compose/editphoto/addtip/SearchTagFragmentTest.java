/*
 * Checks the tag search started with a "search_key" extra. Its first fragment, SearchTagFragment,
 * must list the tags the key matches in the BackendRule data, and list them again after its view
 * is destroyed and rebuilt. Both tests poll the RecyclerView: they sleep, idle the main looper,
 * measure and lay it out by hand, then gather the text of every TextView beneath it.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The photo-tag search opened with a key (its "search_key" extra) lists the tags that the key finds. */
@RunWith(RobolectricTestRunner.class)
public class SearchTagFragmentTest {

    /**
     * Each test loads its tag data into this rule's store before building the activity.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheTagsTheKeyFinds() throws Exception {
        // Two tags are loaded, and the key sneak should match only Sneakers. Coffee's absence
        // shows that filtering took place.
        backend.data().load("{\"tag\": [{\"title\": \"Sneakers\", \"type\": \"hashtag\"},"
                + " {\"title\": \"Coffee\", \"type\": \"hashtag\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexSearchTag.class).putExtra("search_key", "sneak");
        ActivityPribeNexSearchTag activity = Robolectric.buildActivity(ActivityPribeNexSearchTag.class, intent).setup().get();
        // The fragment is taken as index 0 of the fragment manager; the cast requires
        // SearchTagFragment to be first.
        SearchTagFragment fragment = (SearchTagFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        List<String> texts = new ArrayList<>();
        // Up to 150 passes of 100 ms, about 15 s, stopping as soon as Sneakers is seen.
        for (int i = 0; i < 150 && !texts.contains("Sneakers"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // A zero MeasureSpec is UNSPECIFIED, and laying out at 480 by 1600 px gives the
            // RecyclerView room to bind and attach its rows, so their TextViews exist for collect.
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            // texts is rebuilt on each pass, so it holds only what the latest layout shows.
            texts.clear();
            collect(list, texts);
        }
        // Both asserts read the last pass; if the loop ran out of time without seeing Sneakers,
        // the first one fails.
        assertEquals(true, texts.contains("Sneakers"));
        assertEquals(false, texts.contains("Coffee"));
    }

    /** Its view made again (the fragment detached and attached, as a back stack does) lists the found tags again. */
    @Test
    public void listsTheTagsAgainWhenItsViewIsMadeAgain() throws Exception {
        backend.data().load("{\"tag\": [{\"title\": \"Sneakers\", \"type\": \"hashtag\"},"
                + " {\"title\": \"Coffee\", \"type\": \"hashtag\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPribeNexSearchTag.class).putExtra("search_key", "sneak");
        ActivityPribeNexSearchTag activity = Robolectric.buildActivity(ActivityPribeNexSearchTag.class, intent).setup().get();
        SearchTagFragment fragment = (SearchTagFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Checks the first load before the view is rebuilt.
        assertEquals(true, shown(fragment).contains("Sneakers"));

        // commitNow runs each transaction at once. detach destroys the fragment's view, and attach
        // creates a new one on the same fragment instance.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // shown looks up the fragment's current view, so this reads the rebuilt list rather than
        // the old one.
        List<String> texts = shown(fragment);
        assertEquals(true, texts.contains("Sneakers"));
        assertEquals(false, texts.contains("Coffee"));
    }

    /**
     * Uses the same polling as the first test, on the view the fragment has now. It returns
     * whatever the last pass saw, found or not, and leaves the verdict to the caller.
     */
    private static List<String> shown(SearchTagFragment fragment) throws Exception {
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 150 && !texts.contains("Sneakers"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            texts.clear();
            collect(list, texts);
        }
        return texts;
    }

    /**
     * A depth-first walk: a TextView's text is added and its search stops there, a ViewGroup's
     * children are visited in order, and any other view adds nothing.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
