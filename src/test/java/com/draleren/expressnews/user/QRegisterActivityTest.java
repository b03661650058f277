package com.draleren.expressnews.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class QRegisterActivityTest {

    @Test
    public void showsOneOfEmailOrMobileSignUp() {
        Intent intent = new Intent().putExtra("intent_request_code", "7");
        QRegisterActivity activity = Robolectric.buildActivity(QRegisterActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.register_btn));
        assertNotEquals(activity.findViewById(R.id.layout_email_login).getVisibility(),
                activity.findViewById(R.id.layout_mobile_login).getVisibility());
        assertNotEquals(View.GONE, activity.findViewById(R.id.register_btn).getVisibility());
    }
}
