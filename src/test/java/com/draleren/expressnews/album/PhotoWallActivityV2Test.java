/*
 * Robolectric tests of the photo picker screen PhotoWallActivityV2. One test builds it directly
 * with a pickNum extra of 9 and checks its first state. The other reaches it through
 * DeepLinkRouter.openNewPostCompose, picks two grid cells by simulated taps and follows 完成(2) to
 * the editor. Both mark external storage as mounted before the screen is built. The second test
 * also registers DmMatisseActivityTest.Photos under MediaStore.AUTHORITY and creates two files
 * before opening the picker, then expects at least two grid children. It borrows the tap helper
 * from PhotoWallPreviewTest.
 */
package com.draleren.expressnews.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import app.router.DeepLinkRouter;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallActivityV2Test {

    @Test
    public void opensThePickerForAPostsPhotos() {
        // The storage state must be set before setup() runs the activity's lifecycle, or the
        // screen is built under Robolectric's default storage state instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As PribeNexPostActivity opens the picker for up to 9 photos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivityV2.class).putExtra("pickNum", 9);
        // setup() drives create, start, resume and visible, so the assertions below see the screen
        // as it stands right after launch.
        PhotoWallActivityV2 activity = Robolectric.buildActivity(PhotoWallActivityV2.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.getSupportActionBar());
        // With nothing picked yet, the right-hand done button starts disabled.
        assertFalse(activity.findViewById(R.id.right_btn).isEnabled());
    }

    /** 发晒货's picker (as DeepLinkRouter.openNewPostCompose opens it) with two photos picked: its one control for them, 完成(2), takes both to the editor. */
    @Test
    public void thePickedPhotosGoToTheEditor() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(DmMatisseActivityTest.Photos.class, MediaStore.AUTHORITY);
        // Creates empty a.jpg and b.png in the cache directory; createNewFile just returns false
        // if a file is already there, so a rerun in the same sandbox does not fail here.
        for (String name : new String[] {"a.jpg", "b.png"}) new File(RuntimeEnvironment.getApplication().getCacheDir(), name).createNewFile();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker is not built from a hand-made intent: the router starts it from a plain host,
        // and the queued intent is replayed into PhotoWallActivityWrapper, so the extras the
        // router sets are covered.
        DeepLinkRouter.openNewPostCompose(host);
        Activity picker = Robolectric.buildActivity(PhotoWallActivityWrapper.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View screen = picker.getWindow().getDecorView();
        // The grid is reached by position, as the second child of the first child of
        // R.id.container; a layout that reorders these children breaks the cast or makes the taps
        // land elsewhere.
        ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0)).getChildAt(1);
        android.widget.TextView done = picker.findViewById(R.id.right_btn); // off till a photo is picked, yet it reads
        // Before any pick, 完成 must be disabled, yet both 预览 and 完成 must still reach a contrast of
        // at least 3 as OnScreen.contrast measures it.
        org.junit.Assert.assertTrue("预览 and 完成 off read", !done.isEnabled() && OnScreen.contrast(screen, "预览") >= 3 && OnScreen.contrast(screen, "完成") >= 3);
        // The disabled colour is kept so that the check below can require enabling to change the
        // colour, not only the enabled flag.
        int off = done.getCurrentTextColor();
        PhotoWallPreviewTest.tap(screen, grid.getChildAt(0));
        PhotoWallPreviewTest.tap(screen, grid.getChildAt(1));
        OnScreen.waitFor(screen, "完成(2)");
        org.junit.Assert.assertTrue("完成(2) on reads apart", done.isEnabled() && done.getCurrentTextColor() != off);
        assertFalse(OnScreen.shows(screen, "使用")); // no other control that closes with the photos

        // Clicking the label by its text must start ActivityPribeNexAddTip with both picked paths
        // in the imagepath string list.
        OnScreen.click(screen, "完成(2)");
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(ActivityPribeNexAddTip.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getStringArrayListExtra("imagepath").size());
    }
}
