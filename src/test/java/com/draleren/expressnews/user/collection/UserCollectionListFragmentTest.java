/*
 * Checks the folder screen: that it puts a UserCollectionListFragment with a view into its
 * container, and that a refresh the backend refuses leaves the rows already shown. The second test
 * seeds a user, a deal, an album and the entry tying them together, then waits for the deal's
 * title. It then deletes the album as its owner, triggers a refresh and polls for the failure
 * toast before looking for the row again.
 */
package com.draleren.expressnews.user.collection;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** CollectionDetailActivity shows the folder's items in a UserCollectionListFragment. */
@RunWith(RobolectricTestRunner.class)
public class UserCollectionListFragmentTest {
    /**
     * Each test seeds its users and records through backend.data(), which the screens then load.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheFoldersList() {
        // The activity reads which folder to show from the "id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionDetailActivity.class).putExtra("id", "1");
        CollectionDetailActivity activity = Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof UserCollectionListFragment);
        assertNotNull(fragment.getView());
    }

    /** A folder that its owner deletes meanwhile: a pull to refresh is refused, and the list keeps the rows it shows (no error page over them). */
    @Test
    public void aRefusedRefreshKeepsTheRows() throws Exception {
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        String deal = backend.data().seed("deal", java.util.Map.of("title", "Kettle half price", "time", 1000));
        String id = backend.data().seed("album", java.util.Map.of("title", "Kitchen", "userId", ann));
        // Ties the deal to the album: albumId picks the folder, and dataType with collectionId
        // name the deal, so the folder opens with one row titled after the deal.
        backend.data().seed("albumcontent", java.util.Map.of("albumId", id, "dataType", "deal", "collectionId", deal, "userId", ann));
        CollectionDetailActivity activity = Robolectric.buildActivity(CollectionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionDetailActivity.class).putExtra("id", id)).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(root, "Kettle half price");
        // Deletes the album with ann's token before the refresh, so the refresh asks for a folder
        // that no longer exists.
        backend.data().rest("POST", "/album/delete", new java.util.HashMap<>(), com.alibaba.fastjson.JSON.parseObject("{\"id\":\"" + id + "\"}"),
                com.draleren.expressnews.OnScreen.token(backend.data(), "ann"));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) root.findViewById(R.id.smart_refresh_layout)).autoRefresh();
        // Polls for up to 15 seconds until the latest toast reads the failure text; each pass
        // sleeps 50 ms of real time, then runs main-looper work due within the next 50 ms, so
        // results posted back to the main thread get handled.
        for (long end = System.currentTimeMillis() + 15000; !"加载失败".equals(com.draleren.expressnews.OnScreen.said(org.robolectric.shadows.ShadowToast.getLatestToast()))
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        org.junit.Assert.assertEquals("加载失败", com.draleren.expressnews.OnScreen.said(org.robolectric.shadows.ShadowToast.getLatestToast()));
        // The row must still be shown after the refused refresh.
        com.draleren.expressnews.OnScreen.waitFor(root, "Kettle half price");
    }
}
