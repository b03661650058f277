/*
 * Tests the account-removal flow. RemoveAccountActivity shows each step as a fragment in
 * android.R.id.content and moves between steps when an UnregisterStepEvent is posted on the
 * EventBus. The first test steps forward and back until the activity finishes. The second signs
 * ann in against the backend and opens MainActivity's 我 tab. It then runs step 1's countdown and
 * step 2's reason, and checks that one user record is left, the session is cleared, and the tab
 * shows its signed-out text.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bus.EventBus;
import event.UnregisterStepEvent;

@RunWith(RobolectricTestRunner.class)
public class RemoveAccountActivityTest {

    @org.junit.Rule
    public stub.backend.BackendRule backend = new stub.backend.BackendRule();

    /**
     * Posts a forward (true) or back (false) event, drains the main looper so the handler runs,
     * and flushes pending fragment transactions. It then returns the fragment now in the content
     * container, which is null if none is left.
     */
    private static Object step(RemoveAccountActivity activity, boolean next) {
        EventBus.getInstance().post(new UnregisterStepEvent(next));
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void goesThroughTheStepsAndBacksOut() {
        RemoveAccountActivity activity = Robolectric.buildActivity(RemoveAccountActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof RemoveAccountFragment1);

        // Forward from step 1 gives step 2, back from step 2 gives step 1, and back again from
        // step 1 finishes the activity.
        assertTrue(step(activity, true) instanceof RemoveAccountFragment2);
        assertTrue(step(activity, false) instanceof RemoveAccountFragment1);
        step(activity, false);
        assertTrue(activity.isFinishing());
    }

    /** As the account page opens it: step 1 tells the account's age and lets one go on after the countdown; step 2's reason closes the account, and the 我 tab signs out. */
    @Test
    public void removesTheAccountWithAReason() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().addUser("bob", "bob@example.com", "pw");
        // Calls the backend's answer handler directly with a user/login command for ann and keeps
        // its responseData, which holds a token and a userInfo.
        com.alibaba.fastjson.JSONObject data = backend.data().answer(com.alibaba.fastjson.JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"x\"}}"),
                new java.util.HashMap<>(), "").getJSONObject("responseData");
        // Saving the token and the profile makes the app treat ann as signed in before any screen
        // is built.
        com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine.saveUserToken(org.robolectric.RuntimeEnvironment.getApplication(), data.getString("token"));
        UserSessionHelper.saveUser(data.getObject("userInfo", app.auth.UserProfile.class), org.robolectric.RuntimeEnvironment.getApplication());
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        main.findViewById(au.com.belvonor.android.R.id.item_layout5).performClick(); // the 我 tab
        com.draleren.expressnews.OnScreen.waitFor(main.getWindow().getDecorView(), "ann");
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), RemoveAccountActivity.class);
        // The account status extra is set to "active".
        intent.putExtra("key_account_status", "active");
        RemoveAccountActivity activity = Robolectric.buildActivity(RemoveAccountActivity.class, intent).setup().get();
        android.widget.TextView letter = activity.findViewById(au.com.belvonor.android.R.id.letter_content);
        // Polls for up to 15 seconds until step 1's letter names day 1 (第1天), which a freshly
        // created account should show.
        long end = System.currentTimeMillis() + 15000;
        while (!letter.getText().toString().contains("这是你注册的第1天") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        org.junit.Assert.assertTrue(letter.getText().toString(), letter.getText().toString().contains("这是你注册的第1天"));
        // idleFor advances Robolectric's clock by 11 seconds and runs every task due in that span,
        // so the countdown that enables btn_continue finishes without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        android.view.View next = activity.findViewById(au.com.belvonor.android.R.id.btn_continue);
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        // requireView throws if the fragment now in content has no view, so a missing step 2 fails
        // here.
        android.view.View step2 = activity.getSupportFragmentManager().findFragmentById(android.R.id.content).requireView();
        android.widget.RadioButton reason = step2.findViewById(au.com.belvonor.android.R.id.radio_2);
        org.junit.Assert.assertEquals("不再需要这个应用", reason.getText().toString());
        reason.performClick();
        // The continue button is looked up inside step 2's own view, because step 1 used the same
        // id.
        step2.findViewById(au.com.belvonor.android.R.id.btn_continue).performClick();
        end = System.currentTimeMillis() + 15000;
        // Polls for up to 15 seconds until the removal answer arrives and closes the activity.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // Two users were added, so a single remaining record means one account was deleted.
        org.junit.Assert.assertEquals(1, backend.data().records("user").size());
        org.junit.Assert.assertFalse(UserSessionHelper.isLoggedIn());
        // The 我 tab turns to its signed-out state.
        com.draleren.expressnews.OnScreen.waitFor(main.getWindow().getDecorView(), main.getString(au.com.belvonor.android.R.string.dm_login_or_register));
        // ann's name must be gone from the tab, as well as the signed-out label appearing.
        org.junit.Assert.assertFalse(com.draleren.expressnews.OnScreen.shows(main.getWindow().getDecorView(), "ann"));
    }
}
