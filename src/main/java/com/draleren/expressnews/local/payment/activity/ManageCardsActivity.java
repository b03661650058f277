package com.draleren.expressnews.local.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.payment.model.CardEntity;
import com.draleren.expressnews.local.payment.model.CardManager;
import com.draleren.expressnews.local.payment.model.PaymentSource;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import app.payment.PaymentCardHelper;
import au.com.belvonor.android.R;

/**
 * The user's saved credit cards (those of CardManager of type "card"), and a row to add one.
 * Opened to pick a card (canSelect, or a card given under "select_source"), a tap hands the card
 * back as JSON under "card"; otherwise a tap edits it.
 */
public class ManageCardsActivity extends SlideBackAppCompatActivity {

    static final String EXTRA_HAS_ADDRESS = "extra_has_Address";
    static final String EXTRA_CAN_SELECT = "extra_can_select";
    static final String EXTRA_SELECT_SOURCE = "select_source";
    static final int REQUEST_ADD = 101;
    static final int REQUEST_EDIT = 102;

    private final List<PaymentSource> cards = new ArrayList<>();
    private final CardsAdapter adapter = new CardsAdapter();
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
        setContentView(R.layout.knot_plain_screen);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.knot_manage_cards);

        Intent intent = getIntent();
        hasAddress = intent.getBooleanExtra(EXTRA_HAS_ADDRESS, false);
        canSelect = intent.getBooleanExtra(EXTRA_CAN_SELECT, intent.hasExtra(EXTRA_SELECT_SOURCE));

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.fragment_container)).addView(list);
        reloadCards();
    }

    private void reloadCards() {
        cards.clear();
        List<PaymentSource> saved = CardManager.getInstance().getCards();
        if (saved != null) {
            for (PaymentSource source : saved) {
                if ("card".equals(source.getType())) {
                    cards.add(source);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onCardClick(PaymentSource source) {
        if (canSelect) {
            setResult(RESULT_OK, new Intent().putExtra("card", JSON.toJSONString(source)));
            finish();
        } else {
            PaymentCardHelper.startEditCard(this, REQUEST_EDIT, hasAddress, source.getCard());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == REQUEST_ADD || requestCode == REQUEST_EDIT)) {
            // A card saved in the editor implies its billing address was entered there.
            hasAddress = true;
            String json = data == null ? null : data.getStringExtra("card");
            if (json != null) {
                CardEntity card = JSON.parseObject(json, CardEntity.class);
                PaymentSource source = new PaymentSource();
                source.setId(card.getId());
                source.setType("card");
                source.setCard(card);
                CardManager.getInstance().savePayment(source);
            }
            reloadCards();
        }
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

    /** One row per card ("VISA **** 4242  12/28"), then the add row. */
    private class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView row = (TextView) holder.itemView;
            if (position == cards.size()) {
                row.setText(R.string.knot_add_card);
                row.setOnClickListener(v -> PaymentCardHelper.startEditCard(ManageCardsActivity.this, REQUEST_ADD, hasAddress, null));
                return;
            }
            PaymentSource source = cards.get(position);
            CardEntity card = source.getCard();
            row.setText(card == null ? source.getId()
                    : card.getBrand() + " **** " + card.getLast4() + "  " + card.getExpMonth() + "/" + card.getExpYear());
            row.setOnClickListener(v -> onCardClick(source));
        }

        @Override
        public int getItemCount() {
            return cards.size() + 1;
        }
    }
}
