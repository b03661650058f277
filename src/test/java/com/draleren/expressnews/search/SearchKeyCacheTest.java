/*
 * Checks the keyword histories kept by SearchKeyCache and SearchKeywordSaver, using the
 * Robolectric application context. The assertions show that each history is separate per cache
 * key, most recent first, capped at ten entries and free of duplicates, and that removal ignores
 * letter case.
 */
package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchKeyCacheTest {

    /**
     * Robolectric's application context, used for every call to both history classes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theLastSearchComesFirstOnceAndTheHistoryKeepsTen() {
        // After k1 through k11, the cap of ten leaves k11 down to k2, with k1 dropped.
        for (int i = 1; i <= 11; i++) {
            SearchKeyCache.cacheKey("k" + i, context, SearchKeyCache.SEARCH_KEY_DEAL_CACHE);
        }
        // Re-adding k5 moves it to the front instead of adding a second copy, so the list still
        // holds ten entries: k5, k11…k6, k4, k3, k2.
        SearchKeyCache.cacheKey("k5", context, SearchKeyCache.SEARCH_KEY_DEAL_CACHE);
        List<String> keys = SearchKeyCache.getCacheKey(context, SearchKeyCache.SEARCH_KEY_DEAL_CACHE);
        assertEquals(Arrays.asList("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), keys);
    }

    @Test
    public void aRemovedKeyGoesFromItsOwnHistoryOnly() {
        SearchKeyCache.cacheKey("shoes", context, SearchKeyCache.SEARCH_KEY_GUIDE_CACHE);
        SearchKeyCache.cacheKey("bags", context, SearchKeyCache.SEARCH_KEY_GUIDE_CACHE);
        SearchKeyCache.cacheKey("shoes", context, SearchKeyCache.SEARCH_KEY_POST_CACHE);
        // "SHOES" in upper case still removes "shoes" from the guide history, while the post
        // history keeps its own copy.
        SearchKeyCache.removeKey("SHOES", context, SearchKeyCache.SEARCH_KEY_GUIDE_CACHE);
        assertEquals(Arrays.asList("bags"), SearchKeyCache.getCacheKey(context, SearchKeyCache.SEARCH_KEY_GUIDE_CACHE));
        assertEquals(Arrays.asList("shoes"), SearchKeyCache.getCacheKey(context, SearchKeyCache.SEARCH_KEY_POST_CACHE));
    }

    /** A tapped suggestion of the guides' search goes into the guides' history. */
    @Test
    public void aKeywordAddedToTheGuidesHistoryIsKeptThere() {
        // Adding and loading with the same index, 4, must return the saved keyword.
        SearchKeywordSaver.addKeyword("shoes", context, 4);
        assertEquals(Arrays.asList("shoes"), SearchKeywordSaver.loadKeywords(context, 4));
    }
}
