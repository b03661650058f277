package com.draleren.expressnews.photo;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareDishActivityTest {

    @Test
    public void withoutADishTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDishActivity.class);
        ShareDishActivity activity = Robolectric.buildActivity(ShareDishActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
