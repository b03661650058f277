/*
 * Runs a checkout screen. It reads an order response and a checkout request as JSON from the
 * launching intent and hosts a fragment where the user picks a payment method and a contact
 * address. It then submits the order through the mall API, whose callbacks arrive in onSuccess or
 * onResult and are routed by a tag string ("order" or "getAddress"). A created order is paid by
 * building a Stripe Alipay source and opening its URL in a web view started for result, or by
 * jumping straight to the result screen with the app's deep link. The web page result, a new
 * intent with data and the direct deep link all end in navigateToResult, which starts the state
 * screen and then broadcasts "order_complete" and finishes. The confirm button's enabled flag and
 * the shared progress dialog are the state that the order flow toggles.
 */
package com.draleren.expressnews.local.payment.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.local.payment.fragment.PaymentFragment;
import com.draleren.expressnews.local.payment.model.CardEntity;
import com.draleren.expressnews.local.payment.model.CardManager;
import com.draleren.expressnews.local.payment.model.PaymentSource;
import com.stripe.android.CustomerSession;
import com.stripe.android.StripeError;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;

import app.download.NetworkUtils2;
import app.alvidor.AlviDorUtils;
import app.mall.AddressEntity;
import app.mall.AddressResponse;
import app.mall.MallApi;
import app.mall.OrderResponse;
import app.payment.AddressHolder;
import app.toast.ToastUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import bus.RxBus;
import app.dialog.ActionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import checkout.PaymentMethod;
import app.payment2.PaymentSelectionListener;

import mainthread.MainSchedulers;

import order.CheckoutRequest;
import order.ContactInfo;
import order.OrderDetail;

/**
 * Implements PaymentSelectionListener so the hosted fragment can report method changes and ask for
 * progress messages.
 */
public class PaymentActivity extends SlideBackAppCompatActivity implements PaymentSelectionListener {

    /**
     * Also serves as the fragment tag, so setupView can find a fragment that already exists
     * instead of adding a second one.
     */
    private static final String TAG = PaymentActivity.class.getSimpleName();

    private PaymentFragment paymentFragment;

    /**
     * Supplies the order passed to the fragment and the price shown on the confirm button.
     */
    private OrderResponse orderBean;
    /**
     * Request body for createOrder. requestOrder fills in the card id and contact just before
     * sending.
     */
    private CheckoutRequest orderCmd;

    /**
     * Its enabled flag blocks double submission: submitOrder disables it, and any order response
     * or request error enables it again.
     */
    private AppCompatTextView confirmPayButton;

    /**
     * RxBus subscription made in readIntentExtras and disposed in onDestroy.
     */
    private Disposable paymentDisposable;

    /**
     * Appended to every return URL and attached to analytics events. Analytics are sent only when
     * it is non-empty.
     */
    private String dealId;

    public static void initPayment(Context application) {
        CustomerSession.endCustomerSession();
        CardManager.reset();
    }


    /**
     * Copies the address fields one to one. A null address gives null, which submitOrder treats as
     * no address and blocks.
     */
    private ContactInfo convertAddress(AddressEntity adress) {
        ContactInfo contactInfo = null;
        if (null != adress) {
            contactInfo = new ContactInfo();
            contactInfo.setAddressZip(adress.getZipCode());
            contactInfo.setEmail(adress.getEmail());
            contactInfo.setAddressName(adress.getUserName());
            contactInfo.setPhone(adress.getPhone());
            contactInfo.setAddressLine1(adress.getAddress());
            contactInfo.setAddressLine2(adress.getAddress2());
            contactInfo.setAddressState(adress.getState());
            contactInfo.setAddressCity(adress.getCity());
            contactInfo.setAddressCountry(adress.getCountry());
            contactInfo.setAddressId(adress.getId());
        }
        return contactInfo;
    }

    /**
     * Runs only after the Stripe customer is retrieved successfully in loadCardInfo.
     */
    private void reloadPayment() {

        loadPaymentData();

    }

    private void launchAlipay(String dataString, String orderId, String wechat){
    }

    /**
     * Hides the dialog shown by loadCardInfo, then pushes the cached sources into the fragment.
     * The earlier card id is restored only when one was saved.
     */
    private void loadPaymentData() {

        showLoading(false, null);

        final ArrayList<PaymentSource> cards =
                CardManager.getInstance().getSources();
        if (paymentFragment != null) {
            paymentFragment.setCustomerSources(cards);
            String selectedCardId = CardManager.getInstance().getSelectedCardId();
            if (!TextUtils.isEmpty(selectedCardId)) {
                paymentFragment.setSelectedCardId(selectedCardId);
            }
        }

    }

    private static void showNetworkError() {
        ToastUtils.showBottomCustomToast("网络不给力哦，稍后重试");
    }


    /**
     * Ignores anything that is not an AddressResponse. A failed or empty response clears the
     * fragment's contact, so the next submit asks for an address.
     */
    private void onAddressResponse(Object response) {
        if (response instanceof AddressResponse) {
            AddressResponse addressResponse = (AddressResponse) response;
            AddressResponse.AddressData addressData = addressResponse.getResponseData();
            if (addressResponse.isSuccess() && addressData != null) {
                if (paymentFragment != null) {
                    paymentFragment.setContactInfo(convertAddress(addressData.getContent()));
                }
            } else {
                if (paymentFragment != null)
                paymentFragment.setContactInfo(null);
            }
        }
    }
    private void onOrderResponse(Object response) {
        // Enabled again before the outcome is known, so the user can retry after a failure.
        confirmPayButton.setEnabled(true);

        if (response instanceof OrderResponse) {

            final OrderResponse orderResponse = (OrderResponse) response;
            final OrderResponse.OrderData orderData = orderResponse.getResponseData();
            if (orderResponse.isSuccess() && orderData != null) {

                PaymentMethod card = paymentFragment.getSelectedCard();
                // Only the "alipay" type creates a Stripe source. Any other type, or no selection,
                // opens the result deep link directly with the order id and wechat value.
                if (card != null && "alipay".equals(card.type)) {
                    startStripePayment(orderData.getOrder(), paymentFragment.getContactInfo());
                } else {
                    openAlipayOrderUrl(orderData.getOrder().getId(), orderData.getOrder().getGoodsGroup().getWechat());
                }

            } else {
                showLoading(false, null);
                final String tips = orderResponse.getTips();
                // The server's tips text wins. A generic failure message is used only when tips
                // are empty.
                ToastUtils.showBottomCustomToast(TextUtils.isEmpty(tips)?"下单失败，请重试":tips);
            }
        }
    }

    private void openAlipayOrderUrl(String orderId, String wechat) {
        String url = "exampleapp://alipay?orderId="+orderId+"&wechat="+wechat + "&dealId=" + dealId;
        navigateToResult(Uri.parse(url));
    }

    private void startStripePayment(final OrderDetail order, final ContactInfo contactInfo) {
        // The dialog stays up until the source callback fails or the web page result is handled.
        showLoading(true,"下单中...");
        // Stripe is configured with the app key before the client below is built.
        com.stripe.android.PaymentConfiguration.init(App.paymentKey);

        String wechat = order.getGoodsGroup().getWechat();
        // Builds a single-use Alipay source for the order total and currency. Owner name and email
        // become empty strings without a contact, and the return URL is the same deep link the app
        // handles in onNewIntent.
        SourceParams params = SourceParams.createAlipaySingleUseParams(
                order.getTotalAmount(),
                order.getCurrency(),
                contactInfo != null ? contactInfo.getAddressName() : "",
                contactInfo != null ? contactInfo.getEmail() : "",
                "exampleapp://alipay?orderId=" + order.getId() + "&wechat=" + wechat + "&dealId=" + dealId
        );

        HashMap<String, String> stripeMetadata = new HashMap<>();
        // The order token goes into the source metadata. A fixed constant is sent when the token
        // is null.
        stripeMetadata.put("orderId", order.getToken() == null? "T4+BaZvY4d9p4a4YTj7VEg==" : order.getToken());
        params.setMetaData(stripeMetadata);
        final String orderId = order.getId();
        // Source creation is asynchronous. Success passes the source on with the order id and
        // wechat value, and failure hides the dialog and shows the exception's message.
        new com.stripe.android.Stripe(this, App.paymentKey)
                .createSource(params, new com.stripe.android.SourceCallback() {

                    @Override
                    public void onSuccess(Source result) {
                        handlePaymentResult(result, orderId, wechat);
                    }

                    @Override
                    public void onError(Exception e) {
                        showLoading(false, null);
                        ToastUtils.showBottomCustomToast(e.getLocalizedMessage());
                    }
                });

    }

    /**
     * Request code that routes the web page result back to handleReturnResult.
     */
    private static final int PAYMENT_REQUEST = 1001;

    /**
     * Source type data values are converted with toString, so a stored JSON null can arrive as the
     * text "null".
     */
    private void handlePaymentResult(final Source result, String orderId, String wechat) {
        Map<String, Object> metadata = result.getSourceTypeData();
        Object dataString = metadata.get("data_string");
        Object nativeUrl = metadata.get("native_url");

        String dataStr = null;
        String nativeUrlStr = null;

        if (dataString != null) {
            dataStr = dataString.toString();
        }
        if (nativeUrl != null) {
            nativeUrlStr = nativeUrl.toString();
        }

        String redirectUrl = result.getRedirect().getUrl();

        // Empty or literal "null" data strings count as absent. An absent string, or no app able
        // to open Alipay, falls back to the web page.
        if (!TextUtils.isEmpty(dataStr) && !dataStr.equals("null") && isAlipayInstalled()) {
            launchAlipay(dataStr, orderId, wechat);
        } else {
            String returnUrl = "exampleapp://alipay?orderId="+orderId+"&wechat="+wechat + "&dealId=" + dealId;
            // The redirect URL is preferred. For example, an empty redirect URL with native_url
            // "x" loads "x".
            openPaymentWebPage(!TextUtils.isEmpty(redirectUrl)?redirectUrl:nativeUrlStr, returnUrl);
        }
    }

    /**
     * Started for result so that onActivityResult can match PAYMENT_REQUEST.
     */
    private void openPaymentWebPage(String payUrl, String returnUrl) {
        Intent intent = new Intent();
        intent.setClass(this, PaymentWebViewActivity.class);
        intent.putExtra("returnUrl", returnUrl);
        intent.putExtra("url", payUrl);
        startActivityForResult(intent, PAYMENT_REQUEST);
    }


    /**
     * Only resolves whether an installed activity handles the alipays URI, without launching
     * anything.
     */
    private boolean isAlipayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getApplicationContext().getPackageManager());
        return componentName != null;
    }

    private void requestOrder() {
        // Only a "card" method writes a card id. For other types the request keeps whatever card
        // id came from the intent JSON.
        PaymentMethod card = paymentFragment.getSelectedCard();
        if (card != null) {
            if (card.type.equals("card")) {
                orderCmd.setCardId(card.source.getId());
            }
        }
        orderCmd.setContactInfo(paymentFragment.getContactInfo());
        MallApi mallApi = new MallApi(this);
        // The "order" tag routes the reply through onSuccess to onOrderResponse.
        mallApi.createOrder(orderCmd, this, "order");
    }

    /**
     * Error callback for every request tag, so a failed address fetch also re-enables the button
     * and shows the network toast. UI updates are posted to the UI thread.
     */
    @Override
    public void onResult(Object error, Object tag){
        super.onResult(error, tag);
        showLoading(false, null);
        runOnUiThread(() -> confirmPayButton.setEnabled(true));
        runOnUiThread(PaymentActivity::showNetworkError);
    }

    @Override
    public void onSuccess(Object response, Object tag) {
        super.onSuccess(response, tag);
        if (response != null) {
            // These tags must match the strings passed in requestOrder and requestData.
            if("order".equals(tag.toString())){
                onOrderResponse(response);
            } else if ("getAddress".equals(tag.toString())) {
                onAddressResponse(response);
            }
        }

    }

    @Override
    protected void initTopView() {

    }

    /**
     * Each call refetches the default address, whose reply goes to onAddressResponse.
     */
    @Override
    protected void requestData(int index) {
        super.requestData(index);
        new MallApi(this).getDefaultAddress(this,  "getAddress");
    }

    protected void initData() {

    }

    protected void initListeners() {

    }

    @Override
    protected void setupView() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        // A fragment found by tag, for example after recreation, is shown again. Otherwise a new
        // one gets the hint text and the order from orderBean.
        if (fragment == null) {
            fragment = PaymentFragment.newInstance(
                    "票量紧张，请尽快完成支付哦",
                    null, orderBean == null ? null : orderBean.getResponseData().getOrder(),
                    null, this);
            trans.replace(R.id.content_frame, fragment, TAG);
        } else {
            trans.show(fragment);
        }

        // Set before refreshPayText, which reads the fragment's selection.
        paymentFragment = (PaymentFragment) fragment;
        // commitAllowingStateLoss avoids a crash when committing after the state has been saved.
        trans.commitAllowingStateLoss();

        findViewById(R.id.back).setOnClickListener(this);
        confirmPayButton = (AppCompatTextView) findViewById(R.id.conform_pay);
        confirmPayButton.setOnClickListener(this);

        refreshPayText();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAYMENT_REQUEST) {
            // The web page result is handled 200 ms later on the activity's handler rather than
            // inside this callback.
            mHandler.postDelayed(() -> handleReturnResult(resultCode, data), 200);
        } else {
            // For any other request code, the default address is refetched only while the fragment
            // still has no contact.
            ContactInfo contactInfo = paymentFragment.getContactInfo();
            if (contactInfo == null) {
                requestData(0);
            }
        }
    }

    /**
     * Only RESULT_OK with a data URI moves on to the result screen. Every other case just hides
     * the dialog and keeps the user here.
     */
    private void handleReturnResult(int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                navigateToResult(data.getData());
            } else {
                showLoading(false, null);
            }
        } else {
            showLoading(false, null);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_btn_back:
            case R.id.back:
                finish();
                break;
            case R.id.conform_pay:
                // Clicks are ignored while an order request is in flight and the button is
                // disabled.
                if (confirmPayButton.isEnabled()) {
                    submitOrder();
                }
                break;
        }
    }

    /**
     * Checks run in order: a card method without a source, then a missing contact, then an invalid
     * selection, then no network, then a card without a billing address. Each one stops the
     * submit.
     */
    private void submitOrder() {

        PaymentMethod card = paymentFragment.getSelectedCard();

        if(paymentFragment.isSelectionValid() && card != null) {
            // A valid selection of a card with no source yet opens the fragment's selection screen
            // instead of submitting.
            if (card.type.equals("card") && card.source == null) {
                paymentFragment.openAddressSelection();
                return;
            }
        }

        if(paymentFragment.getContactInfo() == null){
            ToastUtils.showBottomCustomToast("请添加收货地址");
            return;
        }

        if(!paymentFragment.isSelectionValid()) {
            ToastUtils.showBottomCustomToast("请选择支付方式");
            return;
        }

        if(!NetworkUtils2.isNetworkAvailable(getApplicationContext())){
            ToastUtils.showBottomCustomToast("网络不给力哦，稍后重试");
            return;
        }

        // Here a "card" method always has a source, because a card with a null source returned
        // above or at the selection check.
        if (card != null) {
            if ("card".equals(card.type)) {
                CardEntity cardE = card.source.getCard();
                if (cardE != null && TextUtils.isEmpty(cardE.getBillingAddress())) {
                    showCardAddressDialog();
                    return;
                }
                if (!TextUtils.isEmpty(dealId)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.dealId = dealId;
                    AnalyticsTracker.Companion.trackActionWithDimensions("local-event",getResources().getString(R.string.trackEvent_action_LocalPayPayment_Visa), null, event);
                }
            } else if ("alipay".equals(card.type)) {
                if (!TextUtils.isEmpty(dealId)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.dealId = dealId;
                    AnalyticsTracker.Companion.trackActionWithDimensions("local-event",getResources().getString(R.string.trackEvent_action_LocalPayPayment_Alipay), null, event);
                }
            }
        }

        // Disabled before the request so a second tap cannot create a second order.
        confirmPayButton.setEnabled(false);
        showLoading(true,"下单中...");
        requestOrder();
    }

    /**
     * Both branches post to the UI thread, so network and Stripe callbacks can call this from any
     * thread.
     */
    private void showLoading(boolean show, String loadingText) {
        if (show) {
            runOnUiThread(() -> showLoadingWithText(loadingText));
        } else {
            runOnUiThread(this::hideLoading);
        }
    }

    private void showLoadingWithText(String loadingText) {
        // A null text falls back to a default loading message.
        showProgressMessage(loadingText == null ? "加载中..." : loadingText);
    }

    private void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Clearing the field makes the next showProgressMessage build a new dialog.
     */
    public void dismissLoadingDialog(){
        super.dismissProgress();
        progressDialog = null;
    }

    /**
     * The deep link returning from Alipay reaches this activity here. Intents without data are
     * ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data != null) {
            navigateToResult(data);
        }
    }

    /**
     * The state screen starts first. This activity broadcasts and finishes 500 ms later.
     */
    private void navigateToResult(Uri data) {
        Intent intent = PaymentStateActivity.createIntent(this, data);
        startActivity(intent);
        mHandler.postDelayed(this::finishAfterComplete, 500);
    }

    private void finishAfterComplete() {
        sendOrderCompleteBroadcast();
        finish();
    }

    private void sendOrderCompleteBroadcast() {
        // Local broadcast, so only receivers in this app registered for "order_complete" get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("order_complete"));
    }


    /**
     * Every method change rebuilds the confirm button's label.
     */
    @Override
    public void onPaymentMethodChanged(String selection) {
        refreshPayText();
    }

    @Override
    public void showMessage(String msg) {
        showProgressMessage(msg);
    }

    /**
     * Confirm dismisses the dialog and opens card selection. Cancel only dismisses it.
     */
    private void showCardAddressDialog() {
        final ActionCallback actionCallback = new ActionCallback(this);
        actionCallback.initLayout();
        actionCallback.setStyle();
        actionCallback.setCancelListener(v -> actionCallback.dismiss())
                .setConfirmListener(v -> dismissDialogAndRefresh(actionCallback, v))
                .setMessage("请先完善信用卡账单地址哟")
                .setConfirmText("确认").setCancelText("取消").show();
    }

    private void dismissDialogAndRefresh(ActionCallback dialog, View v) {
        dialog.dismiss();
        paymentFragment.openCardSelection();
    }

    /**
     * The label is the method text plus the price, and only the method text is resized. For
     * example, the six-character Alipay text gets the span over characters 0 to 6.
     */
    private void refreshPayText() {
        String tipsText = "";

        PaymentMethod card = paymentFragment.getSelectedCard();
        // An empty price is used when no order bean was parsed.
        String priceText = orderBean == null ? "" : orderBean.getResponseData().getOrder().getTotalAmountDesc();
        if (card != null && !"unknown".equals(card.type)) {
            if ("card".equals(card.type)) {
                // A card method without a source shows only the add-card prompt, with the price
                // cleared.
                if (card.source == null) {
                    tipsText = "添加信用卡支付";
                    priceText = "";
                }else {
                    tipsText = "信用卡支付 " ;
                }
            } else if ("alipay".equals(card.type)){
                tipsText = "支付宝支付 ";
            }

            String showText = tipsText + priceText;
            SpannableStringBuilder style=new SpannableStringBuilder(showText);
            style.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.payment_conform_type_size)), 0, tipsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            confirmPayButton.setText(style);
        } else {
            confirmPayButton.setText(priceText);
        }
    }

    @Override
    protected void onPause() {
        // Sends a simple analytics event on every pause.
        AlviDorUtils.sendAnalyticsSimple(this, "local-payment-event","","");
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init(0), and intent extras are read before it, so the order
        // fields are ready for the base setup.
        setContentView(R.layout.activity_payment);

        readIntentExtras();
        init(0);
        loadCardInfo(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Disposing stops bus events from reaching a destroyed activity.
        if (paymentDisposable != null) {
            paymentDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * A parse exception is swallowed and leaves the field null. A missing bean or request then
     * finishes the activity.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        dealId = intent.getStringExtra("dealId");

        String orderJsonBean = intent.getStringExtra("beanOrder");
        String orderJsonCmd = intent.getStringExtra("orderCmd");
        try {
            if (orderJsonBean != null) {
                orderBean = JSON.parseObject(orderJsonBean, OrderResponse.class);
            }
            if (orderJsonCmd != null) {
                orderCmd = JSON.parseObject(orderJsonCmd, CheckoutRequest.class);
            }
        } catch (Exception e) {
        }

        if (orderBean == null || orderCmd == null) finish();

        // Receives every bus event on the main thread, and onAddressSelected filters them by type.
        // Stream errors are only printed.
        paymentDisposable = RxBus.getDefault().asObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onAddressSelected, Throwable::printStackTrace);
    }

    /**
     * When the event's address id matches the current contact's, that contact is replaced in
     * place; otherwise the default address is refetched. For example, current id 5 with event id 5
     * replaces the contact, while event id 6 calls requestData(0).
     */
    private void onAddressSelected(Object event) throws Throwable {
        if (event instanceof AddressHolder) {
            AddressHolder holder = (AddressHolder) event;
            if (holder.getAddress() != null) {
                ContactInfo contactInfo = holder.getAddress();
                if (contactInfo.getAddressId() != null) {

                    if (paymentFragment != null && paymentFragment.getContactInfo() != null && paymentFragment.getContactInfo().getAddressId() != null &&
                            paymentFragment.getContactInfo().getAddressId().intValue() == contactInfo.getAddressId().intValue()) {
                          paymentFragment.setContactInfo(contactInfo);
                    } else {
                         requestData(0);
                    }

                    // The id is saved and passed to the fragment in both branches. Events without
                    // an address id change nothing.
                    CardManager.getInstance().saveAddressId(contactInfo.getAddressId());
                    if (paymentFragment != null) {
                       paymentFragment.setSelectedMethod(contactInfo.getAddressId());
                    }
                }
            }
        }
    }

    private void loadCardInfo(Context context) {
        // The loading dialog shown here is hidden by loadPaymentData after cards load; on failure
        // it is hidden and a toast is shown.
        showLoading(true, null);
        // Success goes through reloadPayment to loadPaymentData. Failure only hides the dialog and
        // shows a toast, leaving the fragment without sources.
        CardManager.getInstance().loadCards(context,
                new CustomerSession.CustomerRetrievalListener() {
                    @Override
                    public void onError(int code, @Nullable String errorMessage, @Nullable StripeError stripeError) {
                        showLoading(false, null);
                        ToastUtils.showBottomCustomToast("加载信用卡信息失败");
                    }

                    @Override
                    public void onCustomerRetrieved(@NonNull com.stripe.android.model.Customer customer) {
                        reloadPayment();

                    }
                });
    }

    /**
     * The first call builds the dialog and later calls only change its text. showProgress runs in
     * both cases.
     */
    public void showProgressMessage(String message) {
        if (progressDialog == null) {
            showLoadingDialog(message);
        } else {
            // 已经初始化，直接修改文字
            setProgressMessage(message);
        }
        super.showProgress();
    }

    protected void showLoadingDialog(String message) {
        // The parent activity is used as the dialog's context when this activity is embedded in
        // one.
        if (this.getParent() != null) {
            progressDialog = LoadingDialog.create(this.getParent());
        } else {
            progressDialog = LoadingDialog.create(this);
        }
        progressDialog.setMessage(message);
        // Not cancelable and not dismissed by outside touches, so the user cannot close it while a
        // request is running.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }
}
