/*
 * Launches MatisseActivity through its full lifecycle and checks that its layout holds views with
 * the toolbar and container ids from the app's own R class.
 */
package com.zhihu.matisse.ui;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class MatisseActivityTest {

    @Test
    public void thePickerShowsTheAppsPickerLayout() {
        MatisseActivity activity = Robolectric.buildActivity(MatisseActivity.class).setup().get();

        assertNotNull(activity.findViewById(R.id.toolbar));
        assertNotNull(activity.findViewById(R.id.container));
    }
}
