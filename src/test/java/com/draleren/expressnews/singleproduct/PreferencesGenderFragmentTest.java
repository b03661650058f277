/*
 * Checks that the gender preferences fragment marks the genders it is given, and that tapping a
 * gender's card toggles that gender in and out of the selected list. The fragment is attached with
 * commitNow before setGenders, so its views exist when the genders arrive.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import app.model4.Gender;

import au.com.belvonor.android.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesGenderFragmentTest {

    @Test
    public void tapsToggleTheGendersThatAreSaved() {
        PreferencesGenderFragment fragment = new PreferencesGenderFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Only gender id 2 is sent, and it is already selected, so its image reads selected and
        // the selection holds one item.
        Gender female = new Gender();
        female.setId(2);
        female.setSelected(true);
        ArrayList<Gender> genders = new ArrayList<>();
        genders.add(female);
        fragment.setGenders(genders);
        assertTrue(fragment.requireView().findViewById(R.id.image_gender_female).isSelected());
        assertEquals(1, fragment.getSelectedItems().size());

        // The male option was not sent: a default one (id 1) is offered and a tap selects it.
        fragment.requireView().findViewById(R.id.card_gender_male).performClick();
        // After the male tap, the selection holds both the sent female gender and the default male
        // one.
        assertEquals(2, fragment.getSelectedItems().size());
        // Tapping the selected female card deselects it. One item is left, and it is the default
        // id 1 added by the male tap.
        fragment.requireView().findViewById(R.id.card_gender_female).performClick();
        assertFalse(fragment.requireView().findViewById(R.id.image_gender_female).isSelected());
        assertEquals(1, fragment.getSelectedItems().size());
        assertEquals(1, ((Gender) fragment.getSelectedItems().get(0)).getId());
    }
}
