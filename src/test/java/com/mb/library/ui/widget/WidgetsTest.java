/*
 * Robolectric tests that drive six widgets through their own listeners and layout: the share
 * popup, the confirm dialog, the data-state view, the tag cloud, the banner gallery and the grid
 * spacing decoration. Each test builds its widget on a fresh activity and triggers it with clicks,
 * flings or a layout pass. It then checks what the callbacks received or what sizes resulted.
 */
package com.mb.library.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ns.developer.tagview.widget.TagCloudLinkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tag.TagModel;

/** The share panel, confirm dialog, data-state view, tag cloud, banner gallery and grid spacing through their own code. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void shareMenuHandsTheTappedPlatformOverAndClosesOnceShared() {
        ShareMenuPopup popup = new ShareMenuPopup(activity, "post-1");
        List<Object> got = new ArrayList<>();
        // Both callbacks append to one list, so the single expected entry means the tap and the
        // share together delivered the platform once.
        popup.setOnItemListener(got::add);
        popup.setShareHandler(got::add);
        popup.showMenu(activity.getWindow().getDecorView());
        assertTrue(popup.isShowing());
        popup.findPlatformView(ShareMenuPopup.SharePlatform.QQZ).performClick();
        // executeShare follows the tap, and the test expects the popup to be closed after it.
        popup.executeShare();
        assertEquals(Arrays.asList(ShareMenuPopup.SharePlatform.QQZ), got); // no ShareInfo to record (post/share): no count
        assertFalse(popup.isShowing());
    }

    @Test
    public void confirmDialogRunsTheConfirmListenerAndItsHook() {
        List<String> got = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity) {
            @Override
            public void onConfirmClick() {
                got.add("hook");
            }
        };
        dialog.setMessage("删除？").setConfirmListener(v -> got.add("listener")).show();
        assertTrue(dialog.isShowing());
        ArrayList<android.view.View> buttons = new ArrayList<>();
        // The confirm button is found by its label text rather than by an id.
        dialog.getWindow().getDecorView().findViewsWithText(buttons, "确定", android.view.View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // The order is fixed: the onConfirmClick hook runs before the listener set on the dialog.
        assertEquals(Arrays.asList("hook", "listener"), got);
    }

    @Test
    public void businessFilterShowsTheErrorAndReloadsOnATap() {
        FrameLayout root = new FrameLayout(activity);
        BusinessFilter filter = new BusinessFilter(activity, root);
        int[] reloads = {0};
        // The cast gives the lambda its target type, app.callback.RefreshListener.
        filter.setListener((app.callback.RefreshListener) () -> reloads[0]++);
        filter.onDataError("网络错误");
        assertTrue(filter.isShowing());
        ArrayList<android.view.View> found = new ArrayList<>();
        root.findViewsWithText(found, "网络错误", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The first child of root is the view the filter placed there, and one tap must cause
        // exactly one reload.
        root.getChildAt(0).performClick();
        assertEquals(1, reloads[0]);
        filter.onDataLoaded();
        assertFalse(filter.isShowing());
    }

    @Test
    public void tagCloudGivesTheListenerTheTagModelThatWasSet() {
        TagCloudLinkView cloud = new TagCloudLinkView(activity);
        TagModel store = new TagModel("7", "Store", "https://www.example.com/shop");
        cloud.setTags(Arrays.asList(new TagModel("1", "Deals"), store));
        List<TagModel> got = new ArrayList<>();
        cloud.setOnTagSelectListener((TagCloudLinkView parent, TagModel tag, int position) -> got.add(tag));
        // drawTags builds the tag views after setTags, and child 1 is the second tag, store.
        cloud.drawTags();
        ((TextView) cloud.getChildAt(1)).performClick();
        assertSame(store, got.get(0));
        assertEquals("www.example.com", got.get(0).getDomain());
    }

    @Test
    public void adGalleryTellsOfARightScrollOnlyForAFlingToTheRight() {
        AdGallery gallery = new AdGallery(activity, null);
        List<Boolean> got = new ArrayList<>();
        gallery.mADScrollListener = new AdGallery.ADScrollListener() {
            public void doScrollToRight(boolean isFirst) { got.add(isFirst); }
            public void cancelScroll() { }
        };
        // obtain takes down time, event time, action, x, y and meta state, so these two points lie
        // 200 pixels apart on x.
        android.view.MotionEvent left = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0);
        android.view.MotionEvent right = android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 210, 10, 0);
        gallery.onFling(left, right, 2000, 0); // the finger to the right: back toward the first banner
        gallery.onFling(right, left, -20, 0); // too slow
        assertEquals(new ArrayList<Boolean>(), got);
        // Of the three flings only this one, from x 210 to x 10 at velocity -2000, reports a
        // scroll, with isFirst true.
        gallery.onFling(right, left, -2000, 0);
        assertEquals(Arrays.asList(true), got);
    }

    @Test
    public void gridGroupSpacingSplitsTheGapsBetweenTheColumns() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.addItemDecoration(new GridGroupSpacingItemDecoration(3, 12, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(activity)) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 4; }
        });
        activity.setContentView(list);
        // Idling the main looper runs the layout pass, so the four item views and their
        // decorations exist.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        // Two 12-pixel gaps shared by three columns leave each item 8 pixels of side decoration,
        // and the middle item, child 1, splits it 4 and 4.
        assertEquals(4, list.getLayoutManager().getLeftDecorationWidth(list.getChildAt(1))); // the middle column: 4 and 4
        assertEquals(4, list.getLayoutManager().getRightDecorationWidth(list.getChildAt(1)));
        // Child 3 is the first item of the second row, since four items fill three columns and
        // then one.
        assertEquals(12, list.getLayoutManager().getTopDecorationHeight(list.getChildAt(3))); // the second row
    }
}
