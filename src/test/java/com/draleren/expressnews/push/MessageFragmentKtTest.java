/*
 * Robolectric test that hosts MessageFragmentKt in a plain activity, broadcasts a login-state
 * change with nobody signed in, and checks that the sign-in prompt shows with its texts.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mb.library.ui.activity.BaseSimpleAppCompatAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentKtTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void asksASignedOutUserToSignIn() {
        BaseSimpleAppCompatAct host = Robolectric.buildActivity(BaseSimpleAppCompatAct.class).setup().get();
        MessageFragmentKt fragment = new MessageFragmentKt();
        // commitNow attaches the fragment before it returns, so its view and receivers exist
        // before the broadcast.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        // sendBroadcastSync delivers to the receivers on this thread before it returns, so the
        // views can be checked right away.
        LocalBroadcastManager.getInstance(host).sendBroadcastSync(new Intent("loginstatechange"));
        View root = fragment.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.notify_login_layout).getVisibility());
        assertEquals("请登录后查看消息", ((TextView) root.findViewById(R.id.notify_text)).getText().toString());
        assertEquals("立即登录", ((TextView) root.findViewById(R.id.notify_login_text)).getText().toString());
    }
}
