/*
 * Builds a payment screen as one RecyclerView, where a DelegateAdapter on a VirtualLayoutManager
 * stacks the order detail, contact address and payment method sections. newInstance writes the
 * notice, contact, order and customer sources into the argument Bundle as JSON strings.
 * setupLayout runs from onActivityCreated, after onCreateView has assigned recyclerView, and reads
 * those arguments back to build each section adapter. Until the adapters exist, setContactInfo and
 * setCustomerSources write into the arguments instead, so values given early are picked up at
 * setup. Pickers launched with request codes 100, 101 and 102 report back through
 * onActivityResult, which updates the address and method adapters.
 */
package com.draleren.expressnews.local.payment.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.local.payment.adapter.PaymentAddressAdapter;
import com.draleren.expressnews.local.payment.adapter.PaymentDetailAdapter;
import com.draleren.expressnews.local.payment.adapter.PaymentMethodAdapter;
import com.draleren.expressnews.local.payment.adapter.PaymentNoticeAdapter;
import com.draleren.expressnews.local.payment.model.CardEntity;
import com.draleren.expressnews.local.payment.model.CardManager;
import com.draleren.expressnews.local.payment.model.PaymentSource;

import app.payment.PaymentCardHelper;

import order.ContactInfo;
import order.OrderDetail;

import java.util.LinkedList;
import java.util.List;

import app.payment2.PayMethodListener;
import checkout.PaymentMethod;
import app.payment2.PaymentSelectionListener;

public class PaymentFragment extends BaseRecycleViewFragment {

    /**
     * Stays null when the order is missing or its total is zero, so every caller checks it before
     * use.
     */
    private PaymentMethodAdapter methodAdapter;
    private VirtualLayoutManager layoutManager;
    /**
     * Kept here so a listener given by newInstance, before any adapter exists, can still reach the
     * method adapter built later.
     */
    private PaymentSelectionListener paymentCallback;
    private PaymentNoticeAdapter noticeAdapter;
    private PaymentAddressAdapter addressAdapter;

    private static final String TAG = PaymentFragment.class.getSimpleName();

    /**
     * Stores the listener and forwards it at once if the method adapter already exists; otherwise
     * addMethodAdapter applies the stored field when it builds the adapter.
     */
    private void setPaymentCallback(PaymentSelectionListener listener) {
        this.paymentCallback = listener;
        PaymentMethodAdapter adapter = this.methodAdapter;
        if (adapter != null) {
            adapter.setSelectionListener(listener);
        }

    }

    private void addAddressAdapter(Context context, Bundle arguments, LinkedList<DelegateAdapter.Adapter> adapters) {
        // Null when the "contactInfo" argument is absent, yet the address adapter is still
        // created, so getContactInfo works once setup has run.
        ContactInfo contactInfo = PaymentCardHelper.getObjectFromBundle("contactInfo", arguments, ContactInfo.class);
        this.addressAdapter = new PaymentAddressAdapter(context, contactInfo, this);
        adapters.add(this.addressAdapter);
    }

    private void addDetailAdapter(Context context, Bundle arguments, LinkedList<DelegateAdapter.Adapter> adapters) {
        OrderDetail order = PaymentCardHelper.getObjectFromBundle("order", arguments, OrderDetail.class);
        adapters.add(new PaymentDetailAdapter(context, order));
    }

    private void addMethodAdapter(Context context, Bundle arguments, LinkedList<DelegateAdapter.Adapter> adapters) {
        OrderDetail order = PaymentCardHelper.getObjectFromBundle("order", arguments, OrderDetail.class);
        // The method section is added only for an existing order with a non-zero total, so an
        // order with total 0 shows no payment choices and isSelectionValid reports true.
        if (order != null && order.getTotalAmount() != 0) {
            List sources = PaymentCardHelper.getListFromBundle("customerSourceList", arguments, PaymentSource.class);
            this.methodAdapter = new PaymentMethodAdapter(context, sources);
            // May pass null when newInstance received no listener.
            this.methodAdapter.setSelectionListener(this.paymentCallback);
            this.methodAdapter.setActionListener(new PayMethodListener() {
                @Override
                public void openCardSelection() {
                    PaymentFragment.this.openCardSelection();
                }

                @Override
                public void openAddressSelection() {
                    PaymentFragment.this.openAddressSelection();
                }
            });
            // The card type starts selected.
            this.methodAdapter.setSelectedType("card");
            adapters.add(this.methodAdapter);
        }

    }

    /**
     * Rebuilds the method list from the CardManager singleton, not from the Intent. The saved
     * selection is looked up only for a non-empty list: with zero cards the adapter gets the empty
     * list and no selection call is made.
     */
    private void updateCardList(Intent data) {
        List cards = CardManager.getInstance().getCards();
        String selectedId;
        if (cards != null && cards.size() > 0) {
            selectedId = CardManager.getInstance().getSelectedCardId();
        } else {
            selectedId = null;
        }

        this.methodAdapter.setPaymentMethods(cards);
        if (selectedId != null) {
            this.methodAdapter.selectPaymentById(selectedId);
        }

    }

    private void handleAddressResult(Intent data) {
        // A missing or unparsable extra leaves contactInfo null, and that null is still passed to
        // setContactInfo.
        String addressJson = data.getStringExtra("selected_address");
        ContactInfo contactInfo = null;

        try {
            contactInfo = JSON.parseObject(addressJson, ContactInfo.class);
        } catch (Exception e) {
        }

        this.setContactInfo(contactInfo);
    }

    private void handleCardResult(Intent data) {
        String cardJson = data.getStringExtra("card");
        CardEntity card;
        // A returned card is selected by id in the current list; when no card extra comes back,
        // the whole list is reloaded from CardManager instead.
        if (cardJson != null) {
            card = CardEntity.fromJson(cardJson);
            if (card != null) {
                this.methodAdapter.selectPaymentById(card.getId());
            }
        } else {
            this.updateCardList(null);
        }

    }

    /**
     * An address counts only when its first address line is non-empty, and this flag is passed to
     * the card screens.
     */
    private boolean hasValidAddress() {
        ContactInfo contactInfo = this.getContactInfo();
        return contactInfo != null && !TextUtils.isEmpty(contactInfo.getAddressLine1());
    }

    private void setupLayout(Context context) {
        VirtualLayoutManager manager = new VirtualLayoutManager(context);
        this.recyclerView.setLayoutManager(manager);
        this.layoutManager = manager;
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(manager, false, this.getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        Bundle arguments = this.getArguments();
        // The call order fixes the vertical order of the sections handed to the delegate adapter.
        this.addNoticeAdapter(context, arguments, adapters);
        this.addDetailAdapter(context, arguments, adapters);
        this.addAddressAdapter(context, arguments, adapters);
        this.addMethodAdapter(context, arguments, adapters);
        this.recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Null values are simply not stored, so the matching getObjectFromBundle calls find no key.
     * The listener does not go into the Bundle; it is held only on this fragment instance.
     */
    public static PaymentFragment newInstance(String notice, ContactInfo contactInfo, OrderDetail order, List<PaymentSource> customerSources, PaymentSelectionListener listener) {
        Bundle arguments = new Bundle();
        PaymentFragment fragment = new PaymentFragment();
        if (notice != null) {
            arguments.putString("notice", notice);
        }

        if (contactInfo != null) {
            arguments.putString("contactInfo", JSON.toJSONString(contactInfo));
        }

        if (order != null) {
            arguments.putString("order", JSON.toJSONString(order));
        }

        if (customerSources != null) {
            arguments.putString("customerSourceList", JSON.toJSONString(customerSources));
        }

        fragment.setArguments(arguments);
        fragment.setPaymentCallback(listener);
        return fragment;
    }

    private void openAddressPicker() {
        ContactInfo contactInfo = this.getContactInfo();
        // Request 100: the flag is true when there is no usable address line, and the address id
        // is sent only when contact info exists.
        PaymentCardHelper.startWapStore(this, 100, contactInfo == null || TextUtils.isEmpty(contactInfo.getAddressLine1()), contactInfo == null ? null : contactInfo.getAddressId());
    }

    /**
     * After setup this updates the adapter directly; before it, the JSON replaces the
     * "customerSourceList" argument so addMethodAdapter reads the new list.
     */
    public void setCustomerSources(List<PaymentSource> sources) {
        PaymentMethodAdapter adapter = this.methodAdapter;
        if (adapter != null) {
            adapter.setPaymentMethods(sources);
        } else {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                arguments.putString("customerSourceList", JSON.toJSONString(sources));
            }
        }

    }

    /**
     * Does nothing before setup, because the id is not saved in the arguments.
     */
    public void setSelectedCardId(@NonNull String cardId) {
        PaymentMethodAdapter adapter = this.methodAdapter;
        if (adapter != null) {
            adapter.selectPaymentById(cardId);
        }

    }

    /**
     * Same pattern as setCustomerSources: update the live adapter, or else overwrite the
     * "contactInfo" argument for setup to read.
     */
    public void setContactInfo(ContactInfo contactInfo) {
        PaymentAddressAdapter adapter = this.addressAdapter;
        if (adapter != null) {
            adapter.setAddress(contactInfo);
        } else {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                arguments.putString("contactInfo", JSON.toJSONString(contactInfo));
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable final Bundle bundle) {
        super.onActivityCreated(bundle);
        this.setupLayout(this.getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled pickers change nothing. Code 100 comes from
        // openAddressPicker, 101 from openAddressSelection and 102 from openCardSelection.
        if (resultCode == -1) {
            if (requestCode == 100) {
                this.handleAddressResult(data);
            } else if (requestCode == 101) {
                this.updateCardList(data);
            } else if (requestCode == 102) {
                this.handleCardResult(data);
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the address row opens the picker. Closing the tips hides the notice, and
        // runAdjustLayout makes the virtual layout remeasure the remaining sections.
        if (id != R.id.address_layout) {
            if (id == R.id.close_tips) {
                this.noticeAdapter.setNoticeVisible(false, true);
                this.layoutManager.runAdjustLayout();
            }
        } else {
            this.openAddressPicker();
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // recyclerView must be assigned here, because setupLayout, which runs later in
        // onActivityCreated, sets its layout manager and adapter.
        View view = inflater.inflate(R.layout.recyclerview_list, container, false);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.recyclerView.setBackgroundColor(this.getResources().getColor(R.color.color_gray_F5));
        return view;
    }

    /**
     * Forwards the value to the method adapter's onCardRemoved, and does nothing before setup.
     */
    public void setSelectedMethod(Integer value) {
        PaymentMethodAdapter adapter = this.methodAdapter;
        if (adapter != null) {
            adapter.onCardRemoved(value);
        }
    }

    /**
     * Reads the live adapter only, so this returns null before setup even when the "contactInfo"
     * argument is set.
     */
    public ContactInfo getContactInfo() {
        PaymentAddressAdapter adapter = this.addressAdapter;
        return adapter != null ? adapter.getAddress() : null;
    }

    private void addNoticeAdapter(Context context, Bundle arguments, LinkedList<DelegateAdapter.Adapter> adapters) {
        this.noticeAdapter = new PaymentNoticeAdapter(context, arguments.getString("notice"), this);
    }

    public void openCardSelection() {
        // The result under code 102 is handled by handleCardResult, which selects the returned
        // card.
        PaymentCardHelper.startManageCards(this, 102, hasValidAddress(), methodAdapter.getSelectedCard());
    }

    public PaymentMethod getSelectedCard() {
        PaymentMethodAdapter adapter = this.methodAdapter;
        return adapter != null ? adapter.getSelectedPaymentInfo() : null;
    }

    /**
     * True when no payment section exists, or when a payment method is currently selected.
     */
    public boolean isSelectionValid() {
        return methodAdapter == null || getSelectedCard() != null;
    }

    public void openAddressSelection() {
        // The result under code 101 makes updateCardList reload the cards from CardManager.
        PaymentCardHelper.startEditCard(this, 101, hasValidAddress(), null);
    }
}
