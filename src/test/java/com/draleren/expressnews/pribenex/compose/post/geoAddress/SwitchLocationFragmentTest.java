/*
 * Shows a SwitchLocationFragment over a bare base activity, with a result callback that does
 * nothing, then checks its dialog, its child place search and its search field. One test dismisses
 * it with a tap on the gap above the search; the other re-creates the activity and looks the sheet
 * up again by its tag. Each show, click or re-creation is followed by idling the main looper,
 * since fragment transactions and dialog changes are posted there.
 */
package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The nearby page's "change location" sheet holds the place search; a tap above it closes it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchLocationFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsThePlaceSearchAndTheGapClosesIt() {
        com.mb.library.ui.activity.BaseSimpleAppCompatAct host = Robolectric.buildActivity(com.mb.library.ui.activity.BaseSimpleAppCompatAct.class).setup().get();
        SwitchLocationFragment sheet = new SwitchLocationFragment("nearby", null, (status, intent) -> { });
        sheet.show(host.getSupportFragmentManager(), "switch");
        // Runs the posted show transaction; until it runs, the dialog and the child fragment do
        // not exist yet.
        ShadowLooper.idleMainLooper();

        assertTrue(sheet.getDialog().isShowing());
        assertTrue(sheet.getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchAddressFragment);
        assertNotNull(sheet.requireView().findViewById(R.id.search_input));

        sheet.requireView().findViewById(R.id.search_top_gap).performClick();
        ShadowLooper.idleMainLooper();
        // isAdded turns false only once the dismissal's transaction has run, which the idle above
        // brings about.
        assertFalse(sheet.isAdded());
    }

    /** A sheet that is open when the screen is re-created (a rotation) comes back with its place search. */
    @Test
    public void theOpenSheetComesBackWhenTheScreenIsRecreated() {
        org.robolectric.android.controller.ActivityController<com.mb.library.ui.activity.BaseSimpleAppCompatAct> controller = Robolectric.buildActivity(com.mb.library.ui.activity.BaseSimpleAppCompatAct.class).setup();
        new SwitchLocationFragment("nearby", null, (status, intent) -> { }).show(controller.get().getSupportFragmentManager(), "switch");
        ShadowLooper.idleMainLooper();

        // The fragment manager saves the sheet and restores it into the new activity that
        // controller.get() now returns.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // This is the restored instance, not the one shown above, so its dialog and its place
        // search must come back from saved state.
        SwitchLocationFragment sheet = (SwitchLocationFragment) controller.get().getSupportFragmentManager().findFragmentByTag("switch");
        assertTrue(sheet.getDialog().isShowing());
        assertTrue(sheet.getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchAddressFragment);
    }
}
