package com.mb.library.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ns.developer.tagview.widget.TagCloudLinkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tag.TagModel;

/** The share panel, confirm dialog, data-state view and tag cloud through their own code. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void shareMenuHandsTheTappedPlatformOverAndClosesOnceShared() {
        ShareMenuPopup popup = new ShareMenuPopup(activity, "post-1");
        List<Object> got = new ArrayList<>();
        popup.setOnItemListener(got::add);
        popup.setShareHandler(got::add);
        popup.showMenu(activity.getWindow().getDecorView());
        assertTrue(popup.isShowing());
        popup.findPlatformView(ShareMenuPopup.SharePlatform.QQZ).performClick();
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
        dialog.getWindow().getDecorView().findViewsWithText(buttons, "确定", android.view.View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        assertEquals(Arrays.asList("hook", "listener"), got);
    }

    @Test
    public void businessFilterShowsTheErrorAndReloadsOnATap() {
        FrameLayout root = new FrameLayout(activity);
        BusinessFilter filter = new BusinessFilter(activity, root);
        int[] reloads = {0};
        filter.setListener((app.callback.RefreshListener) () -> reloads[0]++);
        filter.onDataError("网络错误");
        assertTrue(filter.isShowing());
        ArrayList<android.view.View> found = new ArrayList<>();
        root.findViewsWithText(found, "网络错误", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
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
        cloud.drawTags();
        ((TextView) cloud.getChildAt(1)).performClick();
        assertSame(store, got.get(0));
        assertEquals("www.example.com", got.get(0).getDomain());
    }
}
