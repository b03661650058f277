/*
 * Keeps one process-wide, in-memory list of the user's payment sources behind a lazily created
 * singleton. The list is filled from the pay-methods API (fetchPayments) or from a JSON array
 * string (setPaymentsFromJson), both parsed by PaymentCardHelper. It is read through lookups for
 * the default source or for a source by id. The alias methods below only delegate, so every name
 * works on the same list.
 */
package com.draleren.expressnews.local.payment.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.mall.PayMethodsResponse;
import app.mall.MallApi;
import app.payment.PaymentCardHelper;

import com.stripe.android.CustomerSession.CustomerRetrievalListener;

import callback.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CardManager {
    /**
     * The single cache. The getters return this object itself, so a caller that changes the
     * returned list changes the cache.
     */
    private final ArrayList<PaymentSource> payments;
    private static CardManager instance;
    private CardManager() {
        payments = new ArrayList<>();
    }
    
    /**
     * Created on the first call; after reset() the next call builds a new, empty manager.
     */
    public static CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    /**
     * Flags each cached card whose address id equals the given id, and a null id does nothing.
     * Comparing with intValue() makes equal Integers match even when they are distinct objects.
     */
    public synchronized void refreshPayment(final Integer occupancyId) {
        if (occupancyId == null) return;
        if (payments.size() > 0) {
            for (int i = 0; i < payments.size(); i++) {
                CardEntity card = payments.get(i).getCard();
                if (card != null && card.getAddressId() != null && card.getAddressId().intValue() == occupancyId.intValue()) {
                    card.markInvalid();
                }
            }
        }
    }

    /**
     * A lone source is returned even if it is not flagged default. Otherwise the first flagged one
     * wins, and with none flagged the result is null. Example: [A] gives A, and [A, B, C] with B
     * and C flagged gives B.
     */
    public PaymentSource getDefaultPayment() {
        if (payments.size() > 0) {
            if (payments.size() == 1) {
                return payments.get(0);
            } else {
                for (int i = 0; i < payments.size(); i++) {
                    if (payments.get(i).isDefault()) {
                        return payments.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks only the default flag, so unlike getDefaultPayment, a lone unflagged source gives
     * null here.
     */
    public String getDefaultPaymentId() {
        for (PaymentSource paymentSource : payments) {
            if (paymentSource.isDefault()) {
                return paymentSource.getId();
            }
        }
        return null;
    }

    public PaymentSource getPaymentById(String sourceId) {
        if (payments.size() > 0) {
            for (int i = 0; i < payments.size(); i++) {
                if (TextUtils.equals(payments.get(i).getId(), sourceId)) {
                    return payments.get(i);
                }
            }
        }
        return null;
    }

    /**
     * get payment list from network
     */
    public void fetchPayments(Context context, @NonNull final CustomerRetrievalListener callback) {
        // Bound to the main looper so that onFailure can deliver the listener's onError on the UI
        // thread.
        final Handler handler = new Handler(context.getMainLooper());
        MallApi api = new MallApi(context);
        api.getPayMethods(new ApiCallback(handler) {
            @Override
            public void onSuccess(Object result, Object cancellationSignal) {
                // Any other result type falls through without calling either listener method.
                if (result instanceof PayMethodsResponse){
                    PayMethodsResponse response = (PayMethodsResponse) result;
                    if (!response.isSuccess()){
                        callback.onError(0, null, null);
                        return;
                    } else {
                        PayMethodsResponse.ResponseData responseData = response.getResponseData();
                        // Cleared only after the outer check passes. So an outer failure keeps the
                        // old cache, but an inner failure leaves it empty.
                        payments.clear();
                        if (!responseData.isSuccess()) {
                            callback.onError(0, null, null);
                        } else {
                            try {
                                // A parse error is swallowed and the listener still gets
                                // onCustomerRetrieved, with null as its argument, so it must read
                                // the cards from this manager.
                                JSONArray array = new JSONArray(responseData.getData());
                                ArrayList<PaymentSource> sources = PaymentCardHelper.parseCardList(array);
                                if (sources != null){
                                    payments.addAll(sources);
                                }
                            } catch (JSONException e) {
                            }

                            callback.onCustomerRetrieved(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object error, Object extra) {
                handler.post(() -> showError(callback, error));
            }
        }, null);
    }

    private static void showError(CustomerRetrievalListener callback, Object error){
        final String errorStr = error.toString();
        callback.onError(0, errorStr, null);
    }

    /**
     * Blank input leaves the cache untouched. Parsing happens before clear(), so malformed JSON
     * keeps the previous list, while a null parse result empties it.
     */
    public void setPaymentsFromJson(String json) {
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<PaymentSource> sources = PaymentCardHelper.parseCardList(array);
            payments.clear();
            if (sources != null) {
                payments.addAll(sources);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Matching relies on PaymentSource.equals. A match is replaced at the same index so the list
     * order is kept; otherwise the source is appended at the end.
     */
    public void savePayment(PaymentSource paymentSource) {
        for (int i=0; i<payments.size(); i++) {
            if (payments.get(i).equals(paymentSource)) {
                payments.remove(i);
                payments.add(i, paymentSource);
                return;
            }
        }
        payments.add(paymentSource);
    }

    /**
     * Only drops the static reference. Code still holding the old manager or its list keeps using
     * that old list.
     */
    public static void reset() {
        instance = null;
    }

    public void removePayment(PaymentSource paymentSource) {
        payments.remove(paymentSource);
    }

    public ArrayList<PaymentSource> getPayments() {
        return payments;
    }

    // The names the payment screens use for the same list and lookups.

    /** The cached cards (the live list). */
    public ArrayList<PaymentSource> getCards() {
        return payments;
    }

    public ArrayList<PaymentSource> getSources() {
        return payments;
    }

    public ArrayList<PaymentSource> getCardList() {
        return payments;
    }

    /** The card to preselect: the one flagged default. */
    public String getSelectedCardId() {
        // Follows getDefaultPaymentId, so for a single unflagged card this is null while
        // getCustomerSource returns that card.
        return getDefaultPaymentId();
    }

    public String getDefaultCardId() {
        return getDefaultPaymentId();
    }

    /** The customer's source to pay with: the default one (or the only one). */
    public PaymentSource getCustomerSource() {
        return getDefaultPayment();
    }

    public PaymentSource findCard(String sourceId) {
        return getPaymentById(sourceId);
    }

    /** Loads the cards from the server into the cache, then tells the listener. */
    public void loadCards(Context context, @NonNull CustomerRetrievalListener callback) {
        fetchPayments(context, callback);
    }

    public void initCustomer(Context context, @NonNull CustomerRetrievalListener callback) {
        fetchPayments(context, callback);
    }

    /** Replaces the cache with the cards of a pay page (a JSON array). */
    public void setCards(String json) {
        setPaymentsFromJson(json);
    }

    public void removeCard(PaymentSource source) {
        removePayment(source);
    }

    /**
     * An address was edited or chosen: cards billing to it must be checked again before paying,
     * so they are marked invalid (see refreshPayment).
     */
    public void onAddressUpdated(Integer addressId) {
        refreshPayment(addressId);
    }

    public void saveAddressId(Integer addressId) {
        // onAddressUpdated, saveAddressId and setAddressId all do the same thing, and none of them
        // stores the id.
        refreshPayment(addressId);
    }

    public void setAddressId(Integer addressId) {
        refreshPayment(addressId);
    }
}
