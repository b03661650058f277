package com.draleren.expressnews.photo;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareCommonPhotoActivityTest {

    @Test
    public void withoutAnImageUrlTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCommonPhotoActivity.class);
        ShareCommonPhotoActivity activity = Robolectric.buildActivity(ShareCommonPhotoActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
