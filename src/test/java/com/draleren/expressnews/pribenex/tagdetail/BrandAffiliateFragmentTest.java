/*
 * Opens BrandAffiliateTabActivity with tags and posts held in the BackendRule and checks the brand
 * list. With index 0, its BrandAffiliateFragment lists only the two brand tags out of four tags of
 * mixed types. With no index, its tiles show each brand's post count with the Chinese 篇晒货 suffix.
 * The first test polls for a BrandAffiliateFragment that is both resumed and has a view, and reads
 * its list.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BrandAffiliateFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The brands tab (discover type 1) of the brand and store screen shows the brand tags of its group. */
    @Test
    public void brandTabShowsTheBrandTags() throws Exception {
        // Four tags of types brand, brand, store and hashtag; a count of two means only the brand
        // tags are listed.
        backend.data().load("{\"tag\": [{\"title\": \"Sony\", \"type\": \"brand\"}, {\"title\": \"Bose\", \"type\": \"brand\"},"
                + "{\"title\": \"JB Hi-Fi\", \"type\": \"store\"}, {\"title\": \"Sushi\", \"type\": \"hashtag\"}]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandAffiliateTabActivity.class).putExtra("index", 0);
        BrandAffiliateTabActivity activity = Robolectric.buildActivity(BrandAffiliateTabActivity.class, intent).setup().get();

        RecyclerView list = null;
        long end = System.currentTimeMillis() + 15000;
        // Each pass idles the main looper through 50 ms of looper time, keeps the last matching
        // fragment's list, and stops at two or more items. After 15 seconds the loop ends, and a
        // null list throws below.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof BrandAffiliateFragment && f.isResumed() && f.getView() != null) {
                    list = f.requireView().findViewById(R.id.recycler_view);
                }
            }
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2) {
                break;
            }
            Thread.sleep(50);
        }

        // Exactly two: a store or hashtag row would raise the count.
        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Sony", "Bose");
    }

    /** As the posts tab's 品牌/商家 entry opens it: the 热门品牌 tiles count the posts that name each brand, in Chinese. */
    @Test
    public void theTilesCountTheirPostsInChinese() throws Exception {
        // Sony (id 31) is named by two posts through their tags' id, and Bose (id 32) by none,
        // which gives the expected 2篇晒货 and 0篇晒货.
        backend.data().load("{\"tag\": [{\"id\": \"31\", \"title\": \"Sony\", \"type\": \"brand\"}, {\"id\": \"32\", \"title\": \"Bose\", \"type\": \"brand\"}],"
                + " \"post\": [{\"title\": \"Sony headphones\", \"tags\": [{\"id\": \"31\", \"name\": \"Sony\"}]},"
                + " {\"title\": \"Sony TV\", \"tags\": [{\"id\": \"31\", \"name\": \"Sony\"}]}]}");
        // No index extra here, as the explore entrance opens it.
        BrandAffiliateTabActivity activity = Robolectric.buildActivity(BrandAffiliateTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrandAffiliateTabActivity.class)).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Sony", "2篇晒货", "Bose", "0篇晒货");
        // The English word posts must not show, so only the Chinese count label passes.
        assertEquals(false, OnScreen.shows(activity.getWindow().getDecorView(), "posts"));
    }
}
