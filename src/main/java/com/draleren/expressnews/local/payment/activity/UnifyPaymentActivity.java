/*
 * Runs the checkout screen for one transaction id: it loads the pay-page data, shows address,
 * order detail and card-payment sections in one list, and submits the payment. onCreate reads the
 * extras, then init finds the views and requests the page data; the page-data response fills
 * payData and builds the list through the three add...Delegate methods. Address and card choices
 * come back through onActivityResult and an event-bus subscription, and both update the shared
 * addressAdapter, payMethodAdapter and CardManager singleton. Every exit path sets RESULT_OK with
 * a JSON string under "unify_pay_return_str", so callers tell outcomes apart by its "code" field.
 */
package com.draleren.expressnews.local.payment.activity;

import app.toast.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.local.payment.adapter.CartPaymentAddressAdapter;
import com.draleren.expressnews.local.payment.adapter.UnifyPaymentDetailAdapter;
import com.draleren.expressnews.local.payment.adapter.UnifyPaymentMethodAdapter;
import com.draleren.expressnews.local.payment.model.CardEntity;
import com.draleren.expressnews.local.payment.model.CardManager;
import com.draleren.expressnews.more.set.SharedSettings;

import io.reactivex.rxjava3.disposables.Disposable;

import app.dialog.ActionCallback;

import app.download.NetworkUtils2;
import app.mall.AddressEntity;
import app.mall.AddressResponse;
import app.mall.MallApi;
import app.mall.PayMethod;
import app.mall.PayPageInfo;
import app.mall.PayPageResponse;
import app.mall.PayResponse;
import app.mall.PayResult;
import app.payment.AddressHolder;
import app.payment.PaymentCardHelper;

import callback.ApiCallback;

import bus.EventBus;

import java.util.LinkedList;

import app.payment2.PayMethodListener;
import checkout.PaymentMethod;

import mainthread.MainSchedulers;

import order.ContactInfo;

import org.json.JSONException;

/**
 * Registered as the click listener in findViews and passed as the ApiCallback to MallApi, so
 * onClick, onSuccess and onResult receive those events.
 */
public class UnifyPaymentActivity extends SlideBackAppCompatActivity {

    /**
     * Intent keys written by start and read back in readIntentExtras.
     */
    private static final String EXTRA_TRANSACTION_ID = "transactionId";
    private static final String EXTRA_BACK_TEXT = "backText";

    /**
     * Tags passed with each MallApi request and compared in onSuccess and onResult to route the
     * response to the right handling.
     */
    private static final String API_PAGE_DATA = "api_get_pay_page";
    private static final String API_PAY = "api_pay";

    /**
     * Set to this in onCreate and used inside listeners and lambdas where a plain this would refer
     * to the anonymous class.
     */
    private Activity activity;

    private RecyclerView recyclerView;

    private CartPaymentAddressAdapter addressAdapter;
    private UnifyPaymentMethodAdapter payMethodAdapter;

    private View tipsLayout;
    private AppCompatTextView tipsText;
    private View bottomView;
    private AppCompatTextView confirmPayButton;
    private TextView totalPriceText;
    private TextView freeTransportText;

    private String transactionId;
    private String backText;

    private Disposable subscription;

    /**
     * Stays null until a successful page-data response; buildPageDelegates and submitPayment both
     * check it before use.
     */
    private PayPageInfo payData;

    /**
     * Always adds the address section, even when the server sent no address, so getSelectedAddress
     * works once the page is built and can later be filled by fetchDefaultAddress or the address
     * screen.
     */
    private void addAddressDelegate(LinkedList<DelegateAdapter.Adapter> adapters) {
        ContactInfo address = null;
        if (payData.address != null) {
            address = toAddressModel(payData.address);
        }
        addressAdapter = new CartPaymentAddressAdapter(activity, address, this);
        adapters.add(addressAdapter);
    }

    /**
     * Returns before touching the totals if there is no record or parsed body. The detail section
     * is added only when it has items, but the total, shipping and caution texts are still set. An
     * empty shipping or caution value leaves the existing text in place.
     */
    private void addDetailDelegate(LinkedList<DelegateAdapter.Adapter> adapters) {
        if (payData.payRecordEntity == null) {
            return;
        }
        if (payData.payRecordEntity.parsedBody == null) {
            return;
        }
        if (payData.payRecordEntity.parsedBody.detail != null && payData.payRecordEntity.parsedBody.detail.size() > 0) {
            UnifyPaymentDetailAdapter detailAdapter = new UnifyPaymentDetailAdapter(activity);
            detailAdapter.setItems(payData.payRecordEntity.parsedBody.detail);
            adapters.add(detailAdapter);
        }
        totalPriceText.setText(payData.payRecordEntity.parsedBody.grossAmountDesc);
        if (!TextUtils.isEmpty(payData.payRecordEntity.parsedBody.shippingDesc)) {
            freeTransportText.setText(payData.payRecordEntity.parsedBody.shippingDesc);
        }
        if (!TextUtils.isEmpty(payData.payRecordEntity.parsedBody.caution)) {
            tipsText.setText(payData.payRecordEntity.parsedBody.caution);
        }
    }

    /**
     * Only the first method named "card" is used and the rest are ignored; for names ["x", "card",
     * "card"] index 1 is chosen. With no card method payMethodAdapter stays null, so submitPayment
     * sees no selection and the button shows the add-card label.
     */
    private void addPayMethodDelegate(LinkedList<DelegateAdapter.Adapter> adapters) {
        if (payData.payMethod == null || payData.payMethod.size() <= 0) {
            return;
        }

        PayMethod cardPayData = null;

        for (int i = 0; i < payData.payMethod.size(); i++) {
            if (TextUtils.equals("card", payData.payMethod.get(i).name)) {
                cardPayData = payData.payMethod.get(i);
                break;
            }
        }

        if (cardPayData == null) {
            return;
        }

        // Seeds the CardManager singleton with the server's cards before the adapter is created,
        // then takes the current customer source from the manager for this method.
        CardManager.getInstance().setCards(cardPayData.cardList);
        cardPayData.dmCustomerSource = CardManager.getInstance().getCustomerSource();

        payMethodAdapter = new UnifyPaymentMethodAdapter(activity);
        payMethodAdapter.setPaymentData(cardPayData);
        payMethodAdapter.setListener(new PayMethodListener() {
            @Override
            public void openCardSelection() {
                // Request code 102 returns through onActivityResult to onCardResult.
                PaymentCardHelper.startManageCards(activity, 102, hasAddress(), payMethodAdapter.getCustomerSource());
            }

            @Override
            public void openAddCard() {
                // Request code 101 returns through onActivityResult to refreshCardList.
                PaymentCardHelper.startEditCard(activity, 101, hasAddress(), null);
            }
        });
        adapters.add(payMethodAdapter);
    }

    /**
     * Copies the server address field by field into the ContactInfo the adapters use; a null input
     * gives null.
     */
    private ContactInfo toAddressModel(final AddressEntity address) {

        ContactInfo contactInfo = null;
        if (address != null) {
            contactInfo = new ContactInfo();
            contactInfo.setAddressZip(address.getZipCode());
            contactInfo.setEmail(address.getEmail());
            contactInfo.setAddressName(address.getUserName());
            contactInfo.setPhone(address.getPhone());
            contactInfo.setAddressLine1(address.getAddress());
            contactInfo.setAddressLine2(address.getAddress2());
            contactInfo.setAddressState(address.getState());
            contactInfo.setAddressCity(address.getCity());
            contactInfo.setAddressCountry(address.getCountry());
            contactInfo.setAddressId(address.getId());
        }
        return contactInfo;
    }

    /**
     * The intent is ignored; the selection is re-read from CardManager's current customer source.
     */
    private void refreshCardList(Intent data) {
        payMethodAdapter.setCustomerSource(CardManager.getInstance().getCustomerSource());
        updatePayButtonText();
    }

    /**
     * If parsing fails, addressInfo stays null and is still set on the adapter, which clears the
     * selection. onActivityResult then finds no address and calls fetchDefaultAddress.
     */
    private void onAddressResult(Intent data) {
        String addressInfoStr = data.getStringExtra("selected_address");

        ContactInfo addressInfo = null;
        try {
            addressInfo = JSON.parseObject(addressInfoStr, ContactInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (addressAdapter != null) {
            addressAdapter.setAddress(addressInfo);
        }
    }

    /**
     * When a "card" extra is present, the card is looked up in CardManager by its id and that
     * entry is selected. Without the extra, this falls back to refreshCardList.
     */
    private void onCardResult(Intent data) {
        String cardStr = data.getStringExtra("card");
        if (cardStr != null) {
            CardEntity card = CardEntity.fromJson(cardStr);
            if (card != null) {
                payMethodAdapter.setCustomerSource(CardManager.getInstance().findCard(card.getId()));
            }
            updatePayButtonText();
        } else {
            refreshCardList(null);
        }
    }

    private boolean hasAddress() {
        ContactInfo address = getSelectedAddress();
        return address != null && !TextUtils.isEmpty(address.getAddressLine1());
    }

    /**
     * finish() here does not stop the method, so the event subscription is still created and init
     * still runs. The subscription is disposed in onDestroy.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        transactionId = intent.getStringExtra(EXTRA_TRANSACTION_ID);
        backText = intent.getStringExtra(EXTRA_BACK_TEXT);

        if (TextUtils.isEmpty(transactionId)) {
            finish();
        }

        // observeOn the main thread lets the handler touch the adapters directly. Only
        // AddressHolder events that carry an address with an id are acted on.
        subscription = EventBus.getInstance().toObservable().observeOn(MainSchedulers.mainThread()).subscribe(event -> {
            if (event instanceof AddressHolder) {
                AddressHolder addressHolder = (AddressHolder) event;
                if (addressHolder.getAddress() == null) {
                    return;
                }

                ContactInfo address = addressHolder.getAddress();
                if (address.getAddressId() == null) {
                    return;
                }

                // Replaces the shown address only when it is the one being edited. intValue()
                // compares the boxed ids by value; == on the boxed objects would compare
                // references.
                if (getSelectedAddress() != null && getSelectedAddress().getAddressId() != null
                        && getSelectedAddress().getAddressId().intValue() == address.getAddressId().intValue()) {
                    if (addressAdapter != null) {
                        addressAdapter.setAddress(address);
                    }
                }
                // The card manager and the method adapter are told about every updated address id,
                // whether or not that address is the selected one.
                CardManager.getInstance().onAddressUpdated(address.getAddressId());

                if (payMethodAdapter != null) {
                    payMethodAdapter.clearIfSelected(address.getAddressId());
                }
            }
        }, Throwable::printStackTrace);
    }

    @Override
    public void onReLoadData() {
        // Passing 0 makes requestData show the loading dialog.
        requestData(0);
    }

    /**
     * tipsLayout starts hidden and is shown only after page data loads.
     */
    protected void findViews() {
        recyclerView = findViewById(R.id.recycler_view);

        confirmPayButton = findViewById(R.id.conform_pay);
        confirmPayButton.setOnClickListener(this);

        totalPriceText = findViewById(R.id.text_total_price);
        freeTransportText = findViewById(R.id.text_free_transport);

        tipsLayout = findViewById(R.id.layout_tips);
        tipsLayout.setVisibility(View.GONE);

        tipsText = findViewById(R.id.text_tips);

        bottomView = findViewById(R.id.view_bottom);

        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the address check below, including cancelled ones, so leaving any
        // sub-screen without an address triggers a default-address fetch.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                onAddressResult(data);
            } else if (requestCode == 101) {
                refreshCardList(data);
            } else if (requestCode == 102) {
                onCardResult(data);
            }
        }

        if (!hasAddress()) {
            fetchDefaultAddress();
        }
    }

    /**
     * Applies the default address only when the response succeeds and has content. Before the page
     * is built addressAdapter is null and the result is dropped.
     */
    private void fetchDefaultAddress() {
        new MallApi(this).getDefaultAddress(new ApiCallback(this) {
            @Override
            public void onSuccess(Object result, Object tag) {
                if (result instanceof AddressResponse) {
                    final AddressResponse addressResponse = (AddressResponse) result;
                    if (addressResponse.isSuccess() && addressResponse.getResponseData() != null
                            && addressResponse.getResponseData().getContent() != null) {
                        if (addressAdapter != null) {
                            addressAdapter.setAddress(PaymentCardHelper.toAddressInfo(addressResponse.getResponseData().getContent()));
                        }
                    }
                }
            }
        }, null);
    }

    @Override
    public void onClick(View view) {
        // R.id.address_layout is not looked up in findViews; that click only arrives here through
        // a view that has this activity set as its listener.
        int id = view.getId();
        if (id == R.id.address_layout) {
            openAddressPage();
        } else if (id == R.id.back) {
            showAbandonDialog();
        } else if (id == R.id.conform_pay) {
            submitPayment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run before init so transactionId is set when requestData sends the
        // page request.
        super.onCreate(savedInstanceState);
        activity = this;

        setContentView(R.layout.activity_unify_payment);

        readIntentExtras();

        init(0);
    }

    @Override
    protected void onDestroy() {
        // Disposing the subscription stops event-bus callbacks from touching adapters after the
        // activity is gone.
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the screen only closes through the abandon dialog's
        // negative action or a finished payment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAbandonDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        // The progress dialog is dismissed first for every response, including ones with a null
        // tag.
        hidePageLoading();

        // A null tag returns before the pay button is re-enabled at the end.
        if (tag == null) {
            return;
        }

        if (API_PAGE_DATA.equals(tag.toString())) {
            if (result instanceof PayPageResponse) {
                PayPageResponse pageResponse = (PayPageResponse) result;

                // If the response is unsuccessful or empty, the empty state is shown on
                // mLoadingView and payData keeps its old value.
                if (pageResponse.isSuccess()
                        && pageResponse.getResponseData() != null
                        && pageResponse.getResponseData().getData() != null) {

                    payData = pageResponse.getResponseData().getData();

                    // Each successful load rebuilds the whole list with a new layout manager and
                    // adapter.
                    buildPageDelegates();

                    tipsLayout.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);

                    updatePayButtonText();
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.showEmpty(0, null);
                    }
                }
            }
        } else if (API_PAY.equals(tag.toString())) {
            if (result instanceof PayResponse) {
                PayResponse payResponse = (PayResponse) result;
                if (payResponse.isSuccess()
                        && payResponse.getResponseData() != null
                        && payResponse.getResponseData().getData() != null) {

                    PayResult payResult = payResponse.getResponseData().getData();

                    int code = payResult.code;
                    // Only 6000 is handled as completion. The result JSON nests the PayResult
                    // serialized by fastjson and re-parsed as an org.json object, e.g.
                    // {"code":6000,"tips":msg,"data":{...}}, and is returned to the caller.
                    if (code == 6000) {
                        ToastUtils.showBottomCustomToast("支付成功！");
                        JSONObject resultJson = new JSONObject();
                        try {
                            resultJson.put("code", payResult.code);
                            resultJson.put("tips", payResult.msg);
                            org.json.JSONObject jsonObject = new org.json.JSONObject(JSON.toJSONString(payResult));
                            resultJson.put("data", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent();
                        intent.putExtra("unify_pay_return_str", resultJson.toString());

                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else if (code == 6002 || code == 6003 || code == 6006) {
                        showPayResultDialog(payResult.msg);
                    } else {
                        showPayErrorDialog(payResult.msg);
                    }

                } else {
                    // An empty message makes showPayErrorDialog use its default text.
                    showPayErrorDialog("");
                }
            }
        }

        // Re-enables the button that submitPayment disabled; this is reached for both tags.
        confirmPayButton.setEnabled(true);
        confirmPayButton.setClickable(true);
    }

    @Override
    public void onResult(Object result, Object tag) {
        // resumeNet pairs with the waitNet in requestData. Page-data results go to the base class;
        // a pay result shows the error dialog and re-enables the button.
        resumeNet();
        hidePageLoading();

        if (API_PAGE_DATA.equals(tag.toString())) {
            super.onResult(result, tag);
        } else if (API_PAY.equals(tag.toString())) {
            showPayErrorDialog("");

            confirmPayButton.setEnabled(true);
            confirmPayButton.setClickable(true);
        }
    }

    private void hidePageLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void init(int transitionAmount) {
        findViews();
        initLoadingView();
        mLoadingView.loadOver();
        requestData(transitionAmount);
    }

    @Override
    protected void requestData(int tipsType) {
        // While isNet() is true no second page request is sent; waitNet sets the state, and
        // onResult's resumeNet clears it.
        if (isNet()) {
            return;
        }
        waitNet();
        if (tipsType == 0) {
            showLoading("");
        }
        MallApi api = new MallApi(this);
        api.getPayPageInfo(transactionId, this, API_PAGE_DATA);
    }

    /**
     * The order of the add calls fixes the on-screen order: address, then detail, then payment
     * method.
     */
    private void buildPageDelegates() {
        if (payData == null) {
            return;
        }

        VirtualLayoutManager vlm = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(vlm);

        DelegateAdapter adapter = new DmDelegateAdapter(vlm, false, getClass().getSimpleName());

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        addAddressDelegate(adapters);

        addDetailDelegate(adapters);

        addPayMethodDelegate(adapters);

        adapter.setAdapters(adapters);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Request code 100 returns to onAddressResult. The current address id, or null, is passed
     * along with whether no address exists yet.
     */
    private void openAddressPage() {
        ContactInfo address = getSelectedAddress();
        PaymentCardHelper.startWapStore(this, 100, !hasAddress(), address == null ? null : address.getAddressId());
    }

    /**
     * The checks run in a fixed order. A card method with no source opens the add-card screen
     * before the address check, so with no address and no card the user sees the card screen
     * rather than the address toast. After this first check, a "card" selection always has a
     * source.
     */
    private void submitPayment() {
        PaymentMethod paymentMethod = payMethodAdapter == null ? null : payMethodAdapter.getPaymentSelection();

        if (paymentMethod != null && paymentMethod.type.equals("card") && paymentMethod.source == null) {
            // add card.
            PaymentCardHelper.startEditCard(activity, 101, hasAddress(), null);
            return;
        }

        if (!hasAddress()) {
            ToastUtils.showBottomCustomToast("请添加收货地址");
            return;
        }

        if (paymentMethod == null) {
            ToastUtils.showBottomCustomToast("请选择支付方式");
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            ToastUtils.showBottomCustomToast("网络不给力哦，稍后重试");
            return;
        }

        // A card whose billing address is empty shows a dialog that leads to card management
        // instead of paying.
        if ("card".equals(paymentMethod.type)) {
            CardEntity card = paymentMethod.source.getCard();
            // a card without a billing address has to be completed first
            if (card != null && TextUtils.isEmpty(card.getBillingAddress())) {
                showAddCardDialog();
                return;
            }
        }

        if (payData == null || payData.payRecordEntity == null) {
            ToastUtils.showBottomCustomToast("数据错误！");
            return;
        }

        // The button stays disabled until onSuccess or onResult re-enables it, which blocks repeat
        // submissions while the request is pending.
        confirmPayButton.setEnabled(false);
        confirmPayButton.setClickable(false);

        showLoading("支付中..");

        MallApi api = new MallApi(this);
        api.pay(transactionId, getSelectedAddress(), paymentMethod.type, paymentMethod.source.getId(), this, API_PAY);
    }

    /**
     * Creates the progress dialog lazily. An empty text uses a default message chosen by
     * SharedSettings.isChannelEn(). The dialog cannot be cancelled by the user.
     */
    private void showLoading(String text) {
        if (progressDialog == null) {
            createProgressDialog();
        }
        if (TextUtils.isEmpty(text)) {
            setProgressMessage(SharedSettings.isChannelEn() ? "加载中..." : "loading...");
        } else {
            setProgressMessage(text);
        }
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();
    }

    /**
     * The caller gets the outcome in onActivityResult under requestCode, as the
     * "unify_pay_return_str" extra.
     */
    public static void start(Activity activity, final String transactionId, final String backText, int requestCode) {
        Intent intent = new Intent(activity, UnifyPaymentActivity.class);
        intent.putExtra(EXTRA_TRANSACTION_ID, transactionId);
        intent.putExtra(EXTRA_BACK_TEXT, backText);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only a "card" selection with a source gets the pay-by-card label; no selection, another type
     * or a missing source gets the add-card label.
     */
    private void updatePayButtonText() {
        PaymentMethod paymentMethod = payMethodAdapter == null ? null : payMethodAdapter.getPaymentSelection();
        String text = null;
        if (paymentMethod == null || !"card".equals(paymentMethod.type) || paymentMethod.source == null) {
            text = "添加信用卡支付";
        } else {
            text = "信用卡支付 ";
        }
        confirmPayButton.setText(text);
    }

    /**
     * Opens card management (request 102) with the current customer source so the billing address
     * can be completed.
     */
    private void onAddressDialogConfirm(Dialog dialog, View v) {
        PaymentCardHelper.startManageCards(activity, 102, hasAddress(), payMethodAdapter.getCustomerSource());
        dialog.dismiss();
    }

    /**
     * The transparent window background lets the inflated layout draw its own shape. Outside
     * touches do not close the dialog; only its two buttons do.
     */
    private void showAddCardDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_ask, null);

        final Dialog dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView contentText = view.findViewById(R.id.item_content);
        TextView cancelItem = view.findViewById(R.id.btn_cancle);
        TextView okItem = view.findViewById(R.id.btn_ok);

        contentText.setText("请先完善信用卡账单地址哟");
        cancelItem.setText("取消");
        okItem.setText("确认");

        cancelItem.setOnClickListener(v -> dismissDialog(dialog, v));
        okItem.setOnClickListener(v -> onAddressDialogConfirm(dialog, v));

        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * A non-empty backText from the intent replaces the default message. cancelPayment is the
     * negative action and closes the screen.
     */
    private void showAbandonDialog() {
        String cancelText = "放弃付款，订单将会取消";
        if (!TextUtils.isEmpty(backText)) {
            cancelText = backText;
        }

        ActionCallback actionDialog = new ActionCallback(this);
        actionDialog.create();
        actionDialog
                .setNegativeListener(view -> actionDialog.dismiss())
                .setPositiveListener(view -> actionDialog.dismiss())
                .setNegativeListener(this::cancelPayment)
                .setTitle("确认要放弃付款吗？")
                .setMessage(cancelText)
                .setPositiveText("继续\u2f40付")
                .setNegativeText("暂时放弃")
                .show();
    }

    /**
     * Finishes with RESULT_OK but code -1, e.g. {"code":-1}, so the caller must read the code to
     * tell abandonment from success.
     */
    private void cancelPayment(View v) {
        JSONObject resultJson = new JSONObject();
        resultJson.put("code", -1);

        Intent intent = new Intent();
        intent.putExtra("unify_pay_return_str", resultJson.toString());

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * The retry action calls submitPayment, which runs every check again before sending a new
     * request.
     */
    private void showPayErrorDialog(String msg) {
        String text = TextUtils.isEmpty(msg) ? "\u2f79络异常\u2f40付失败，请重试" : msg;

        ActionCallback actionDialog = new ActionCallback(this);
        actionDialog.create();
        actionDialog.hideTitle();
        actionDialog
                .setNegativeListener(view -> actionDialog.dismiss())
                .setNegativeListener(view -> actionDialog.dismiss())
                .setPositiveListener(this::retryPay)
                .setMessage(text)
                .setPositiveText("重试")
                .setNegativeText("取消")
                .show();
    }

    private void retryPay(View v) {
        submitPayment();
    }

    /**
     * The positive button is hidden, so this dialog only informs and offers no retry.
     */
    private void showPayResultDialog(String msg) {
        ActionCallback actionDialog = new ActionCallback(this);
        actionDialog.create();
        actionDialog.hidePositiveButton();
        actionDialog.hideTitle();
        actionDialog
                .setNegativeListener(view -> actionDialog.dismiss())
                .setNegativeListener(view -> actionDialog.dismiss())
                .setMessage(msg)
                .setNegativeText("知道了")
                .show();
    }

    /**
     * Returns null until buildPageDelegates has created the address adapter.
     */
    public ContactInfo getSelectedAddress() {
        return addressAdapter != null ? addressAdapter.getAddress() : null;
    }
}
