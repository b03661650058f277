package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class DisclosureMainActivityTest {

    @Test
    public void myAsksASignedOutUserToLogInAndSearchOpensTheSearch() {
        DisclosureMainActivity activity = Robolectric.buildActivity(DisclosureMainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.img_done).performClick();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1000, login.requestCode);

        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(SearchDisclosureActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
