/*
 * Shows a form for card holder name, number and expiry month and year, filled from a card passed
 * as JSON under "extra_card" when that JSON parses. The card id, taken from that card or else from
 * "extra_card_id", sets the mode: none means add, which requires a new number, while an id means
 * update, with the id sent as the card token. save validates the fields, builds a CardInfo and
 * calls MallApi. onSaved checks the response, showing its tips on failure or returning the saved
 * card as JSON under "card" with RESULT_OK.
 */
package com.draleren.expressnews.local.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.payment.model.CardEntity;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import app.mall.CardResponse;
import app.mall.MallApi;
import app.toast.ToastUtils;
import au.com.belvonor.android.R;
import callback.ApiCallback;
import order.CardInfo;

/**
 * Adds a credit card, or edits the one given ("extra_card" as JSON, or "extra_card_id"): the holder,
 * number and expiry go to mall/addcard or mall/updatecard. A saved card comes back as RESULT_OK
 * with the card as JSON under "card".
 */
public class EditCardActivity extends SlideBackAppCompatActivity {

    /**
     * Set only from parseable "extra_card" JSON; null when the extra is missing, empty or not
     * valid JSON.
     */
    private CardEntity card;
    /**
     * Null means adding a card; it also picks the title and whether a number is required.
     */
    private String cardId;
    private EditText nameInput;
    private EditText numberInput;
    private EditText monthInput;
    private EditText yearInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_card);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        nameInput = findViewById(R.id.card_name);
        numberInput = findViewById(R.id.card_number);
        monthInput = findViewById(R.id.card_exp_month);
        yearInput = findViewById(R.id.card_exp_year);

        String cardJson = getIntent().getStringExtra("extra_card");
        if (!TextUtils.isEmpty(cardJson)) {
            try {
                card = JSON.parseObject(cardJson, CardEntity.class);
            } catch (Exception e) {
                // Bad JSON is treated like no card, so the screen falls back to the id extra or to
                // adding.
                card = null;
            }
        }
        cardId = card != null ? card.getId() : getIntent().getStringExtra("extra_card_id");
        ((TextView) findViewById(R.id.txtTitle)).setText(cardId == null ? R.string.add_credit_card : R.string.edit_credit_card);
        if (card != null) {
            nameInput.setText(card.getName());
            // The full number isn't filled in: the last four digits go in the hint, so an
            // untouched field stays empty and save sends no number.
            numberInput.setHint("**** " + card.getLast4());
            // Zero or negative expiry values are left blank instead of shown as 0.
            monthInput.setText(card.getExpMonth() > 0 ? String.valueOf(card.getExpMonth()) : "");
            yearInput.setText(card.getExpYear() > 0 ? String.valueOf(card.getExpYear()) : "");
        }
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        // Spaces are removed, so a number typed as "4242 4242 4242 4242" counts as 16 digits.
        String number = numberInput.getText().toString().replace(" ", "");
        Integer month = parse(monthInput.getText().toString());
        Integer year = parse(yearInput.getText().toString());
        // Adding needs at least 12 digits, while an update may leave the number blank; the month
        // must parse to 1 through 12 and the year only has to parse. For example, month "13" or
        // year "" shows card_invalid and nothing is sent.
        if ((cardId == null && number.length() < 12) || month == null || month < 1 || month > 12 || year == null) {
            ToastUtils.showBottomCustomToast(getString(R.string.card_invalid));
            return;
        }
        CardInfo info = new CardInfo();
        info.setName(nameInput.getText().toString().trim());
        info.setExpMonth(month);
        info.setExpYear(year);
        if (!number.isEmpty()) {
            info.setNumber(number);
            // Math.max keeps substring in range for short numbers: an update with "123" keeps
            // "123", while "4242424242424242" keeps "4242".
            info.setLastFourNumber(number.substring(Math.max(0, number.length() - 4)));
        }
        if (cardId != null) {
            info.setCardToken(cardId);
        }
        ApiCallback callback = new ApiCallback(this) {
            @Override
            public void onSuccess(Object result, Object tag) {
                super.onSuccess(result, tag);
                // Any result that isn't a CardResponse is passed on as null and so handled as a
                // failure.
                onSaved(result instanceof CardResponse ? (CardResponse) result : null);
            }
        };
        MallApi api = new MallApi(this);
        if (cardId == null) {
            api.addCard(info, callback, null);
        } else {
            api.updateCard(info, callback, null);
        }
    }

    private void onSaved(CardResponse response) {
        // Success needs a response, its data and isSuccess all at once; anything else leaves the
        // form open for another try.
        if (response == null || response.getResponseData() == null || !response.getResponseData().isSuccess()) {
            // the answer's own tips where it has them (a refused card says why)
            ToastUtils.showBottomCustomToast(response != null && !TextUtils.isEmpty(response.getTips())
                    ? response.getTips() : getString(R.string.card_save_failed));
            return;
        }
        Intent data = new Intent();
        data.putExtra("addressExists", true);
        // A successful answer without a card still finishes with RESULT_OK, just without the
        // "card" extra.
        CardEntity saved = response.getResponseData().getCard();
        if (saved != null) {
            data.putExtra("card", JSON.toJSONString(saved));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static Integer parse(String text) {
        try {
            // Returns null for any text that isn't an integer, including empty or blank text, so a
            // blank field is rejected by save.
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
