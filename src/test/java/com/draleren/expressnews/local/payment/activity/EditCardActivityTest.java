/*
 * Drives EditCardActivity, started the way PaymentCardHelper.startEditCard starts it, and checks
 * that saving a card is refused with a toast in the app's language while the screen stays open.
 * refusedCard adds a user, gets a login token straight from backend.data().answer for the
 * user/login command, and saves it through ServiceInfoCfgEngine. It then fills card number and
 * expiry, clicks save, and polls for a toast, returning its text. The English test switches the
 * language through SetLanguageActivity before making the same call.
 */
package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import app.payment.PaymentCardHelper;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class EditCardActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Holds the screen built by refusedCard, so a test can still click on it after the helper
     * returns.
     */
    private EditCardActivity activity;

    /** The stand-in's tips come in the language the app asks in: Chinese, the app's default, as the screen's back button reads. */
    @Test
    public void addingACardIsRefusedWithTheAnswersTips() throws Exception {
        // Under the default language, the refusal arrives as this Chinese tip. The back click then
        // has to finish the screen.
        assertEquals("暂不支持保存银行卡", refusedCard());
        com.draleren.expressnews.OnScreen.click(activity.getWindow().getDecorView(), "返回");
        assertTrue(activity.isFinishing());
    }

    /** Under the English setting (SetLanguageActivity's English row), the protocol's clientInfo asks in English. */
    @Test
    public void underTheEnglishSettingTheTipsAreEnglish() throws Exception {
        com.draleren.expressnews.more.set.SetLanguageActivity settings =
                Robolectric.buildActivity(com.draleren.expressnews.more.set.SetLanguageActivity.class).setup().get();
        // Clicking the English row comes before refusedCard, so the save request is already made
        // under the English setting.
        settings.findViewById(R.id.more_en_layout).performClick();
        assertEquals("cards are not kept here", refusedCard());
    }

    private String refusedCard() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        // The login is answered directly by the backend data with an empty header map and an empty
        // string. The token under responseData is saved so the card screen's requests go out
        // signed in.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentCardHelper.startEditCard(from, 101, false, null); // as the payment page's "add a card" does
        // startEditCard starts the screen from the bare activity, so its intent is popped from
        // that activity's shadow and used to build EditCardActivity.
        Intent started = shadowOf(from).getNextStartedActivity();
        activity = Robolectric.buildActivity(EditCardActivity.class, started).setup().get();
        ((EditText) activity.findViewById(R.id.card_number)).setText("4242 4242 4242 4242");
        ((EditText) activity.findViewById(R.id.card_exp_month)).setText("12");
        ((EditText) activity.findViewById(R.id.card_exp_year)).setText("2030");
        activity.findViewById(R.id.btn_save).performClick();
        long end = System.currentTimeMillis() + 15000;
        // The refusal arrives asynchronously, so the loop sleeps and idles the main looper until a
        // toast exists, for up to 15 seconds.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String said = com.draleren.expressnews.OnScreen.said(ShadowToast.getLatestToast());
        // A refused save shows only a tip and leaves the screen open.
        assertFalse(activity.isFinishing());
        return said;
    }
}
