/*
 * Checks, under Robolectric, that the categories preferences fragment shows its tip text once
 * attached, turns each option it is given into one tag in its tag cloud, and adds an option to its
 * selection when that option's tag is tapped. The fragment is attached to a bare FragmentActivity
 * with commitNow, so its view exists before setItems is called.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.model4.PreferenceOption;

import au.com.belvonor.android.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesCategoriesFragmentTest {

    /**
     * Builds one option with the id, name and selected flag the fragment reads. The test makes one
     * selected option and one unselected option, so the selection starts with one item.
     */
    private static PreferenceOption option(int id, String name, boolean selected) {
        PreferenceOption option = new PreferenceOption();
        option.setId(id);
        option.setName(name);
        option.setSelected(selected);
        return option;
    }

    @Test
    public void showsTheOptionsAsTagsAndATapPicksOne() {
        PreferencesCategoriesFragment fragment = PreferencesCategoriesFragment.newInstance("category");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(host.getString(R.string.single_product_preferences_tips_categories),
                ((TextView) fragment.requireView().findViewById(R.id.tips_categories)).getText().toString());

        ArrayList<PreferenceOption> items = new ArrayList<>();
        items.add(option(7, "Shoes", false));
        items.add(option(9, "Bags", true));
        // setItems is called after the fragment's view exists, and the tag cloud then holds one
        // child per option, in list order.
        fragment.setItems(items);
        ViewGroup cloud = fragment.requireView().findViewById(R.id.tag_cloud);
        assertEquals(2, cloud.getChildCount());
        assertEquals("Shoes", ((TextView) cloud.getChildAt(0)).getText().toString());
        // Before any tap, only the option built with selected set to true (id 9) counts as
        // selected.
        assertEquals(1, fragment.getSelectedItems().size());

        // Tapping the first tag, which was unselected, adds that option: the selection grows from
        // one item to two, and the tag's own view reads selected.
        cloud.getChildAt(0).performClick();
        assertEquals(2, fragment.getSelectedItems().size());
        assertTrue(cloud.getChildAt(0).isSelected());
    }
}
