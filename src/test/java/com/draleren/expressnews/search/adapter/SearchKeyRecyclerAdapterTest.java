package com.draleren.expressnews.search.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.draleren.expressnews.search.SearchKeywordSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.ad.model.TaggedItem;

/**
 * The keyword list with its 最近搜索 history. Nothing in the build shows it, and its row layout lacks
 * the nearby-place views it binds, so the delete icon's listener is taken as its rows get it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchKeyRecyclerAdapterTest {

    /** A history row's delete icon takes its keyword out of the deal history (mode 1), and the others stay. */
    @Test
    public void aDeletedHistoryKeywordLeavesTheStoredHistory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchKeywordSaver.saveKeyword("anna", activity, 1);
        SearchKeywordSaver.saveKeyword("ben", activity, 1);
        ArrayList<TaggedItem> rows = new ArrayList<>();
        for (String text : new String[] {"最近搜索", "ben", "anna"}) {
            TaggedItem row = new TaggedItem();
            row.setStr(text);
            row.setHistorylist(true);
            rows.add(row);
        }
        SearchKeyRecyclerAdapter adapter = new SearchKeyRecyclerAdapter(activity, rows, 1);
        adapter.refresh();

        adapter.new HistoryDeleteClickListener(2).onClick(new View(activity));

        assertEquals(Arrays.asList("ben"), SearchKeywordSaver.loadKeywords(activity, 1));
    }
}
