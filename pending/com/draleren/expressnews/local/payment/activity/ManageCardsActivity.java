package com.draleren.expressnews.local.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.payment.fragment.SelectCardsFragment;
import com.draleren.expressnews.local.payment.model.CardManager;
import com.draleren.expressnews.local.payment.model.PaymentSource;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.LoadingDialog;

import au.com.belvonor.android.R;

/**
 * The user's saved credit cards (SelectCardsFragment: add, edit, delete). Opened for selection
 * (canSelect), leaving it hands the chosen card back as JSON under "card".
 */
public class ManageCardsActivity extends SlideBackAppCompatActivity {

    static final String EXTRA_HAS_ADDRESS = "extra_has_Address";
    static final String EXTRA_CAN_SELECT = "extra_can_select";
    static final String EXTRA_SELECT_SOURCE = "select_source";

    private SelectCardsFragment cardsFragment;
    private LoadingDialog loadingDialog;
    private boolean canSelect;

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
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.knot_manage_cards);

        Intent intent = getIntent();
        canSelect = intent.getBooleanExtra(EXTRA_CAN_SELECT, intent.hasExtra(EXTRA_SELECT_SOURCE));
        cardsFragment = SelectCardsFragment.newInstance(CardManager.getInstance().getCards(),
                intent.getStringExtra(EXTRA_SELECT_SOURCE), intent.getBooleanExtra(EXTRA_HAS_ADDRESS, false), canSelect);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, cardsFragment).commit();
    }

    /** A blocking progress with the message (SelectCardsFragment while a card is deleted). */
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
    public void onBackPressed() {
        PaymentSource selected = canSelect && cardsFragment != null ? cardsFragment.getSelectedCard() : null;
        if (selected != null) {
            setResult(RESULT_OK, new Intent().putExtra("card", JSON.toJSONString(selected)));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
