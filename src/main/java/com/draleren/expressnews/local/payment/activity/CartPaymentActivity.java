/*
 * Shows a payment screen for the cart order passed in the launching intent, and feeds its fragment
 * the user's default address and saved cards. onCreate reads the extras and subscribes to the
 * event bus. It then builds the fragment and sends the address request, and then asks the card
 * manager for the customer. The address callback and the card callback each call finishRequest,
 * which closes the loading dialog once both are done. Address events from the bus either refetch
 * the default address or pass the new contact straight to the fragment. The fragment drives the
 * loading dialog and closes the activity through its progress callback.
 */
package com.draleren.expressnews.local.payment.activity;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderSummary;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.local.payment.fragment.CartPaymentFragment;
import com.draleren.expressnews.local.payment.model.CardManager;
import com.draleren.expressnews.local.payment.model.PaymentSource;
import com.draleren.expressnews.more.set.SharedSettings;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import app.mall.AddressEntity;
import app.mall.AddressResponse;
import app.mall.MallApi;
import app.payment.AddressHolder;
import app.alvidor.AlviDorUtils;
import order.ContactInfo;
import callback.ProgressCallback;
import mainthread.MainSchedulers;
import bus.EventBus;

public class CartPaymentActivity extends SlideBackAppCompatActivity {

    private CartPaymentFragment fragment;
    private OrderSummary cartOrder;
    private String orderType;
    private Disposable subscription;
    private int pendingRequests = 0;

    /**
     * Copies the mall address entity field by field into the ContactInfo the fragment uses; a null
     * entity gives null, which the fragment receives as having no address.
     */
    private ContactInfo convertAddress(AddressEntity addressData) {
        ContactInfo contactInfo;
        if (addressData != null) {
            contactInfo = new ContactInfo();
            contactInfo.setAddressZip(addressData.getZipCode());
            contactInfo.setEmail(addressData.getEmail());
            contactInfo.setAddressName(addressData.getUserName());
            contactInfo.setPhone(addressData.getPhone());
            contactInfo.setAddressLine1(addressData.getAddress());
            contactInfo.setAddressLine2(addressData.getAddress2());
            contactInfo.setAddressState(addressData.getState());
            contactInfo.setAddressCity(addressData.getCity());
            contactInfo.setAddressCountry(addressData.getCountry());
            contactInfo.setAddressId(addressData.getId());
        } else {
            contactInfo = null;
        }
        return contactInfo;
    }

    /**
     * The extra keys "cartOrder" and "orderType" must match the ones loadIntentData reads;
     * OrderSummary travels as a Serializable extra.
     */
    public static void start(Activity act, OrderSummary cartOrder, String orderType) {
        Intent intent = new Intent(act, CartPaymentActivity.class);
        intent.putExtra("cartOrder", cartOrder);
        intent.putExtra("orderType", orderType);
        act.startActivity(intent);
    }

    @Override
    protected void init(int actionType) {
        setupView();
        requestData(actionType);
    }

    @Override
    protected void requestData(int actionType) {
        // actionType 0 is the first load and shows the blocking dialog; refetches pass 1, from
        // onActivityResult or an address event, and run without it.
        if (0 == actionType) {
            updateLoading(true, null);
        }
        // The tag "api_get_address" is how onSuccess routes this response to
        // handleAddressResponse.
        new MallApi(this).getDefaultAddress(this, "api_get_address");
    }

    @Override
    public void onSuccess(Object data, Object tag) {
        // finishRequest runs before the tag check, so every success counts toward the two pending
        // requests, untagged ones included.
        finishRequest();
        if(tag == null) {
            return;
        }
        if ("api_get_address".equals(tag.toString())) {
            handleAddressResponse(data);
        }
    }

    @Override
    protected void setupView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created from the intent data, so loadIntentData must run before this.
        if (null == fragment) {
            fragment = CartPaymentFragment.newInstance(cartOrder, orderType);
            fragment.setProgressView(new ProgressCallback() {
                @Override
                public void showMessage(String msg) {
                    updateLoading(true, msg);
                }

                @Override
                public void hideLoading() {
                    updateLoading(false, null);
                }

                @Override
                public void onFinish() {
                    CartPaymentActivity.this.finish();
                }
            });
            transaction.replace(R.id.content_frame, fragment);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved.
        transaction.commitAllowingStateLoss();
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches the default address only while the fragment still holds no contact.
        if (fragment.getContactInfo() == null) {
            requestData(1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cart_payment);

        loadIntentData();
        init(0);
        // The card request starts after the address request; its callbacks also call
        // finishRequest.
        initCardManager(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Disposes the bus subscription made in loadIntentData, so events stop reaching this
        // activity after it is destroyed.
        if (null != subscription) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AlviDorUtils.sendAnalyticsSimple(this, "local-payment-voucher", "", "");
        super.onPause();
    }

    @Override
    public void onResult(Object error, Object tag) {
        super.onResult(error, tag);
        // Errors also count as a finished request, so a failed call does not keep the dialog open
        // forever.
        finishRequest();
    }

    private void applyPaymentData() {
        ArrayList<PaymentSource> cardList = CardManager.getInstance().getCardList();
        if (null != fragment) {
            fragment.setCustomerSources(cardList);
            // When a default card id exists, that card is preselected in the fragment; otherwise
            // the fragment keeps its own selection.
            String cardId = CardManager.getInstance().getDefaultCardId();
            if (!TextUtils.isEmpty(cardId)) {
                fragment.setSelectedCardId(cardId);
            }
        }
    }

    // The address and card requests run in parallel; the loading dialog is hidden once both have finished.
    private void finishRequest () {
        // Trace: the first completion finds 0 and sets the counter to 1, and the second finds 1
        // and hides the dialog. The counter is not reset, so every later completion also hides it.
        if (pendingRequests == 1) {
            updateLoading(false, null);
        } else {
            pendingRequests = 1;
        }
    }

    private void handleAddressResponse (Object data) {
        if (data instanceof AddressResponse) {
            AddressResponse response = (AddressResponse) data;
            AddressResponse.AddressData responseData = response.getResponseData();
            // A failed response or missing data clears the fragment's contact; data of any other
            // type is ignored.
            if (response.isSuccess() && responseData != null) {
                if (null != fragment) {
                    fragment.setContactInfo(convertAddress(responseData.getContent()));
                }
            } else {
                if (null != fragment) {
                    fragment.setContactInfo(null);
                }
            }
        }
    }

    private void initCardManager(Context context) {
        // Either outcome of the customer lookup counts as one finished request; only success fills
        // in the cards.
        CardManager.getInstance().initCustomer(context, new com.stripe.android.CustomerSession.CustomerRetrievalListener() {
            @Override
            public void onError(int errorCode, @Nullable String errorMessage, @Nullable com.stripe.android.StripeError stripeError) {
                finishRequest();
                ToastUtils.showBottomCustomToast("加载信用卡信息失败");
            }

            @Override
            public void onCustomerRetrieved(@NonNull com.stripe.android.model.Customer customer) {
                finishRequest();
                applyPaymentData();
            }
        });
    }

    private void loadIntentData() {
        try {
            // Missing or wrongly typed extras are swallowed here; the null check below then closes
            // the activity.
            cartOrder = (OrderSummary) getIntent().getSerializableExtra("cartOrder");
            orderType = getIntent().getStringExtra("orderType");
        } catch (Exception e) {}
        if (null == cartOrder) {
            finish();
        }
        // Events are observed on the main thread, so onAddressUpdated can touch the fragment
        // directly; stream errors are only printed.
        subscription = EventBus.getInstance().toObservable().observeOn(MainSchedulers.mainThread()).subscribe(
                event -> onAddressUpdated(event),
                throwable -> throwable.printStackTrace());
    }

    private void onAddressUpdated(Object event) throws Throwable  {
        if (event instanceof AddressHolder) {
            AddressHolder holder = (AddressHolder) event;
            if (null != holder.getAddress()) {
                ContactInfo contactInfo = holder.getAddress();
                if (null != contactInfo.getAddressId()) {
                    // A new id, or a missing id on either side, refetches the default address;
                    // matching ids compare as ints and just swap in the new contact.
                    if (null == fragment || fragment.getContactInfo() == null
                            || fragment.getContactInfo().getAddressId() == null
                            || fragment.getContactInfo().getAddressId().intValue() != contactInfo.getAddressId().intValue()) {
                        requestData(1);
                    } else {
                        fragment.setContactInfo(contactInfo);
                    }
                    // Runs in both branches, so the card manager and the fragment always learn the
                    // new address id.
                    CardManager.getInstance().setAddressId(contactInfo.getAddressId());
                    if (null != fragment) {
                        fragment.onCardRemoved(contactInfo.getAddressId());
                    }
                }
            }
        }
    }

    private void updateLoading(boolean show, String msg) {
        if (show) {
            // Posting through runOnUiThread lets callers on any thread show or hide the dialog.
            runOnUiThread(() -> showLoadingMessage(msg));
        } else {
            runOnUiThread(() -> dismissProgressDialog());
        }
    }

    private void showLoadingMessage(String message) {
        showLoadingDialog(message);
    }

    private void showLoadingDialog(String messageStr) {
        if (progressDialog == null) {
            createProgressDialog();
        }
        // An empty message falls back to a default loading text, picked by the channel setting.
        if (TextUtils.isEmpty(messageStr)) {
            if (SharedSettings.isChannelEn()) {
                messageStr = "加载中...";
            } else {
                messageStr = "loading...";
            }
        }
        setProgressMessage(messageStr);
        // Back presses and outside touches can't dismiss the dialog, so it stays until
        // updateLoading(false) hides it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();
    }

}
