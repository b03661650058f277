/*
 * Checks IntroEnterFragment twice: once with a drawable argument and a listener set, and once with
 * neither. show attaches the fragment to a fresh FragmentActivity with commitNow, so its view
 * exists when it returns.
 */
package com.draleren.expressnews.introguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class IntroEnterFragmentTest {

    private IntroEnterFragment show(IntroEnterFragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void showsTheIntroImageAndForwardsTheEnterTap() {
        IntroEnterFragment fragment = show(IntroEnterFragment.newInstance(R.drawable.deal_placeholder));
        ImageView image = fragment.requireView().findViewById(R.id.image_intro);
        // getCreatedFromResId is Robolectric's record of the resource a drawable was inflated
        // from, so it confirms that the argument reached the ImageView.
        assertEquals(R.drawable.deal_placeholder, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());

        int[] taps = {0};
        // A one-element array lets the lambda change the counter, because locals captured by a
        // lambda must be effectively final.
        fragment.clickListener = v -> taps[0]++;
        fragment.requireView().findViewById(R.id.btn_enter).performClick();
        assertEquals(1, taps[0]);
    }

    @Test
    public void withoutArgumentsOrListenerItShowsNoImageAndTheTapDoesNothing() {
        // The no-argument constructor leaves out the image argument; the test expects no drawable,
        // and expects the click with no listener set to complete without throwing.
        IntroEnterFragment fragment = show(new IntroEnterFragment());
        ImageView image = fragment.requireView().findViewById(R.id.image_intro);
        assertNull(image.getDrawable());
        assertNotNull(fragment.requireView().findViewById(R.id.btn_enter));
        fragment.requireView().findViewById(R.id.btn_enter).performClick();
    }
}
