/*
 * Robolectric tests of the card management screen. Cards are put in place in one of two ways:
 * straight into CardManager, or as a stub backend pay page that UnifyPaymentActivity loads. Each
 * activity is built from an Intent and run through setup(). The tests then tap rows and check
 * which activity is queued next or what result is set. The second test chains three screens by
 * building each one from the Intent that the screen before it started. CardManager is reset after
 * every test.
 */
package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.local.payment.model.CardEntity;
import com.draleren.expressnews.local.payment.model.CardManager;
import com.draleren.expressnews.local.payment.model.PaymentSource;

import com.draleren.expressnews.local.payment.fragment.SelectCardsFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/**
 * The Robolectric runner lets activities, views and shadows run on the JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageCardsActivityTest {

    /**
     * A JUnit rule wraps each test method, and each test seeds the stub backend through data().
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void forgetCards() {
        // saveCard stores its sources through the static CardManager.getInstance(), which outlives
        // any one test's activity, so it is reset after every test.
        CardManager.reset();
    }

    /**
     * Builds a CardEntity and wraps it in a PaymentSource with the same id and the given type,
     * then stores it. The first test uses the type to save one "card" source and one "apple_pay"
     * source.
     */
    private static void saveCard(String id, String type, String last4) {
        CardEntity card = new CardEntity();
        card.setAddressLine1("1 George St");
        card.setExpMonth(12);
        card.setExpYear(2028);
        card.setId(id);
        card.setBrand("Visa");
        card.setLast4(last4);
        PaymentSource source = new PaymentSource();
        source.setId(id);
        source.setType(type);
        source.setCard(card);
        CardManager.getInstance().savePayment(source);
    }

    /**
     * A RecyclerView creates its child rows only during layout, so this helper measures the list
     * and lays it out at 480x800 before returning it; without that, getChildAt would find nothing.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.fragment_container).findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void listsOnlyTheCardsAndHandsThePickedOneBack() throws Exception {
        saveCard("src_1", "card", "4242");
        // This source has the same card fields but type "apple_pay", and the test expects it to
        // get no row.
        saveCard("src_2", "apple_pay", "0000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageCardsActivity.class);
        // The select_source extra names src_1, the id the picked card's result is checked against
        // at the end.
        intent.putExtra("select_source", "src_1");
        ManageCardsActivity activity = Robolectric.buildActivity(ManageCardsActivity.class, intent).setup().get();

        // The activity hosts its list inside SelectCardsFragment in fragment_container, which is
        // why every view lookup goes through that container.
        assertTrue(((ManageCardsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SelectCardsFragment);
        // on the 320x470 screen: the card, its expiry and edit button, then the "add a card" row, each tapped as a finger does
        OnScreen.waitFor(activity.getWindow().getDecorView(), "****4242", "有效期：12/28", "编辑", "添加信用卡");
        RecyclerView list = activity.findViewById(R.id.fragment_container).findViewById(R.id.recycler_view);
        // Two items means src_1's card row plus the add-a-card row. A row for the apple_pay source
        // would make the count 3.
        assertEquals(2, list.getAdapter().getItemCount());
        ShadowActivity shadow = shadowOf(activity);
        // Each getNextStartedActivity call takes one Intent off the shadow's queue, so every tap
        // is checked against the activity that tap started.
        OnScreen.tap(list.getChildAt(0).findViewById(R.id.edit_card));
        assertEquals(EditCardActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Row 1 is the add row, and tapping it also opens EditCardActivity.
        OnScreen.tap(list.getChildAt(1));
        assertEquals(EditCardActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The select button sets RESULT_OK with a "card" extra whose text includes the picked
        // source's id.
        OnScreen.tap(list.getChildAt(0).findViewById(R.id.select_card));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getStringExtra("card").contains("src_1"));
    }

    /** The payment page (as WapStoreAct opens it) with two cards: its card row opens 信用卡管理, whose 编辑 on ****5523 opens that card in the editor. */
    @Test
    public void aCardsEditFromThePaymentPageOpensThatCard() throws Exception {
        // Two card sources, with src_2 marked isDefault and carrying a cardholder name. The editor
        // later shows that name, the 2029 expiry and the 8 expiry month.
        String cards = "[{\"id\": \"src_1\", \"type\": \"card\", \"card\": {\"id\": \"src_1\", \"brand\": \"Visa\", \"last4\": \"4242\", \"expMonth\": 1, \"expYear\": 2027}},"
                + " {\"id\": \"src_2\", \"type\": \"card\", \"isDefault\": true, \"card\": {\"id\": \"src_2\", \"brand\": \"Visa\", \"last4\": \"5523\", \"expMonth\": 8, \"expYear\": 2029, \"name\": \"Ann Lee\"}}]";
        // fastjson's toJSONString on a String yields a quoted, escaped JSON string. cardList
        // therefore holds the array as text, not as a nested array.
        backend.data().load("{\"paypageinfo\": [{\"transactionId\": \"t1\", \"payMethod\": [{\"name\": \"card\", \"cardList\": "
                + com.alibaba.fastjson.JSON.toJSONString(cards) + "}]}]}");
        // Without this permission the page's requests do not run under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), UnifyPaymentActivity.class).putExtra("transactionId", "t1");
        Activity page = Robolectric.buildActivity(UnifyPaymentActivity.class, pay).setup().get();
        OnScreen.waitFor(page.getWindow().getDecorView(), "****5523");
        OnScreen.finger(page.getWindow().getDecorView(), page.findViewById(R.id.select_indicator)); // the card row's check, as a finger taps it
        // The tap on the check starts ManageCardsActivity; this assertion takes that Intent off
        // the queue.
        assertEquals(ManageCardsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        OnScreen.click(page.getWindow().getDecorView(), "****5523");
        // The Intent queued by the card-text click becomes the manage screen's starting Intent, so
        // the extras arrive exactly as the payment page built them.
        Activity manage = Robolectric.buildActivity(ManageCardsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(manage.getWindow().getDecorView(), "信用卡管理", "****4242", "****5523");
        RecyclerView list = manage.findViewById(R.id.fragment_container).findViewById(R.id.recycler_view);
        // Rows keep the order of cardList, so row 1 is src_2 with last4 5523.
        assertEquals("****5523", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.payment_info)).getText().toString());
        OnScreen.tap(list.getChildAt(1).findViewById(R.id.edit_card));

        // The editor is built from the Intent that the edit tap on row 1 started.
        Activity editor = Robolectric.buildActivity(EditCardActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(editor.getWindow().getDecorView(), "编辑信用卡", "Ann Lee", "2029");
        // The editor shows the card number as a masked hint, not as editable text, and fills the
        // expiry month as plain "8".
        assertEquals("**** 5523", String.valueOf(((android.widget.EditText) editor.findViewById(R.id.card_number)).getHint()));
        assertEquals("8", ((android.widget.EditText) editor.findViewById(R.id.card_exp_month)).getText().toString());
    }

    @Test
    public void withoutCardsTheEmptyButtonOpensTheCardEditor() {
        // No extras are passed and no cards are saved, so the list starts empty.
        ManageCardsActivity activity = Robolectric.buildActivity(ManageCardsActivity.class).setup().get();
        // An adapter that was never set counts as zero items, the same as an empty one.
        assertEquals(0, list(activity).getAdapter() == null ? 0 : list(activity).getAdapter().getItemCount());
        // The empty-state button sits inside custom_loading_bar, not in the list.
        activity.findViewById(R.id.custom_loading_bar).findViewById(R.id.ld_loading_empty_btn).performClick();
        assertEquals(EditCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
