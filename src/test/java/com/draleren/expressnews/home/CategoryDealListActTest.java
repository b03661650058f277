/*
 * Checks that CategoryDealListAct's show_exp switch reflects the stored show-expired setting when
 * the activity opens, and writes a change back to SharedSettings.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import com.draleren.expressnews.more.set.SharedSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class CategoryDealListActTest {

    @Test
    public void theExpiredSwitchShowsAndStoresTheSetting() {
        // Stores false first so the unchecked start is known, whatever an earlier test or a
        // default left behind.
        SharedSettings.setShowEp(RuntimeEnvironment.getApplication(), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDealListAct.class);
        intent.putExtra("id", "fashion");
        intent.putExtra("title", "Fashion");
        CategoryDealListAct activity = Robolectric.buildActivity(CategoryDealListAct.class, intent).setup().get();

        Switch expired = activity.findViewById(R.id.show_exp);
        assertFalse(expired.isChecked());
        // The setting must be written during setChecked itself: nothing idles the looper before it
        // is read back.
        expired.setChecked(true);
        assertTrue(SharedSettings.isShowEp(activity));
    }
}
