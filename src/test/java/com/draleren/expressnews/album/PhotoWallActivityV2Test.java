package com.draleren.expressnews.album;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallActivityV2Test {

    @Test
    public void opensThePickerForAPostsPhotos() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As PribeNexPostActivity opens the picker for up to 9 photos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivityV2.class).putExtra("pickNum", 9);
        PhotoWallActivityV2 activity = Robolectric.buildActivity(PhotoWallActivityV2.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.getSupportActionBar());
        assertFalse(activity.findViewById(R.id.right_btn).isEnabled());
    }
}
