/*
 * Robolectric test of SetSinaActivity's account row. TokenCache is seeded as logged in with a name
 * before the activity starts. The first click on the row must unbind the account and show the
 * login text. The second click must leave the row unchanged.
 */
package com.draleren.expressnews.more.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.TextView;


import au.com.belvonor.android.R;

import com.draleren.expressnews.model.sina.TokenCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetSinaActivityTest {

    @Test
    public void linkedAccountIsShownAndUnlinkedByATap() {
        Context context = RuntimeEnvironment.getApplication();
        // These writes must come before buildActivity, because the row's text is already set when
        // setup returns; seeding afterwards would not show in the first assert.
        TokenCache.setLoginState(context, true);
        TokenCache.setWeiboName(context, "alice");

        SetSinaActivity activity = Robolectric.buildActivity(SetSinaActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.more_sina_text);
        // Two spaces separate the label from the name in the expected text.
        assertEquals("解除绑定  alice", text.getText().toString());

        activity.findViewById(R.id.more_sina_layout).performClick();
        assertFalse(TokenCache.isLoginSina(activity));
        // The unbind is checked both in TokenCache and on the same TextView, so the row must
        // refresh during the click.
        assertEquals("登录", text.getText().toString());

        // Signing in again needs Weibo, which is not there: the row stays as it is.
        activity.findViewById(R.id.more_sina_layout).performClick();
        assertEquals("登录", text.getText().toString());
    }
}
