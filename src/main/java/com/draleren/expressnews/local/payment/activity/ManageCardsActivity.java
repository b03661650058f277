package com.draleren.expressnews.local.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.payment.fragment.SelectCardsFragment;
import com.draleren.expressnews.local.payment.model.CardEntity;
import com.draleren.expressnews.local.payment.model.CardManager;
import com.draleren.expressnews.local.payment.model.PaymentSource;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.LoadingDialog;

import app.payment2.CardActionListener;
import au.com.belvonor.android.R;

/**
 * The user's saved credit cards (those of CardManager of type "card", in SelectCardsFragment), and a
 * row to add one. Opened to pick a card (canSelect, or a card given under "select_source"), a tap
 * hands the card back as JSON under "card"; otherwise the rows' buttons edit or delete it.
 */
public class ManageCardsActivity extends SlideBackAppCompatActivity {

    static final String EXTRA_HAS_ADDRESS = "extra_has_Address";
    static final String EXTRA_CAN_SELECT = "extra_can_select";
    static final String EXTRA_SELECT_SOURCE = "select_source";

    private static final String CARDS_TAG = "cards";
    private SelectCardsFragment cardsFragment;
    private LoadingDialog loadingDialog;
    private boolean canSelect;
    private boolean hasAddress;

    /** The card list, to manage only. */
    public static void start(Activity activity, boolean hasAddress) {
        activity.startActivity(buildIntent(activity, hasAddress, false, null));
    }

    /** The card list to pick one from (selectedId pre-selected); the pick comes back to requestCode. */
    public static void start(Activity activity, boolean hasAddress, boolean canSelect, String selectedId, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, hasAddress, canSelect, selectedId), requestCode);
    }

    private static Intent buildIntent(Activity activity, boolean hasAddress, boolean canSelect, String selectedId) {
        Intent intent = new Intent(activity, ManageCardsActivity.class);
        intent.putExtra(EXTRA_HAS_ADDRESS, hasAddress);
        intent.putExtra(EXTRA_CAN_SELECT, canSelect);
        if (selectedId != null) {
            intent.putExtra(EXTRA_SELECT_SOURCE, selectedId);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_titled_screen);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.manage_cards);

        Intent intent = getIntent();
        hasAddress = intent.getBooleanExtra(EXTRA_HAS_ADDRESS, false);
        canSelect = intent.getBooleanExtra(EXTRA_CAN_SELECT, intent.hasExtra(EXTRA_SELECT_SOURCE));

        // The list is SelectCardsFragment's: it adds, edits and deletes the saved cards.
        cardsFragment = (SelectCardsFragment) getSupportFragmentManager().findFragmentByTag(CARDS_TAG);
        if (cardsFragment == null) {
            cardsFragment = SelectCardsFragment.newInstance(CardManager.getInstance().getCards(),
                    intent.getStringExtra(EXTRA_SELECT_SOURCE), hasAddress, canSelect);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, cardsFragment, CARDS_TAG).commitNow();
        }
        cardsFragment.setCardSelectionListener(new CardActionListener() {
            @Override
            public void onCardSelected(@NonNull PaymentSource source) {
                onCardClick(source);
            }

            @Override
            public void onRetry() {
                cardsFragment.setCards(CardManager.getInstance().getCards());
            }
        });
    }

    /** A picked card goes back as JSON under "card" when the list was opened to pick one. */
    private void onCardClick(PaymentSource source) {
        if (canSelect) {
            setResult(RESULT_OK, new Intent().putExtra("card", JSON.toJSONString(source)));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The card the editor saved is kept before the list (the fragment that opened the editor) reloads.
        String json = data == null ? null : data.getStringExtra("card");
        if (resultCode == RESULT_OK && json != null) {
            CardEntity card = JSON.parseObject(json, CardEntity.class);
            PaymentSource source = new PaymentSource();
            source.setId(card.getId());
            source.setType("card");
            source.setCard(card);
            CardManager.getInstance().savePayment(source);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** A blocking progress with the message (while a card is deleted). */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
            loadingDialog.setBackCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
