/*
 * Shows one address card in a vlayout DelegateAdapter, handing the text to an AddressWidget and
 * only switching visibility and background here. onBindViewHolder passes the current ContactInfo
 * to the widget, then picks either the add state or the selected-address state. setAddress
 * replaces the contact and calls notifyDataSetChanged so the card rebinds.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.local.payment.view.AddressWidget;
import com.draleren.expressnews.local.payment.view.MainViewHolder;

import order.ContactInfo;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

public class PaymentAddressAdapter extends DelegateAdapter.Adapter<MainViewHolder> {

    private final Context context;
    private ContactInfo address;
    private View.OnClickListener clickListener;

    public PaymentAddressAdapter(Context context, ContactInfo address, View.OnClickListener listener) {
        this.context = context;
        this.address = address;
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        if (clickListener != null) {
            holder.itemView.setOnClickListener(clickListener);
        }
        // The cast holds because onCreateViewHolder only creates AddressCardViewHolder instances.
        AddressCardViewHolder addressViewHolder = (AddressCardViewHolder) holder;
        AddressWidget addressWidget = addressViewHolder.addressWidget;
        addressWidget.setContactInfo(address);
        // No contact or an empty first address line shows the add state with the add background;
        // otherwise the details show with the selected background. The two visibility arguments
        // are always passed as an opposite pair.
        if (address == null || TextUtils.isEmpty(address.getAddressLine1())) {
            addressWidget.setViewVisibility(View.GONE, View.VISIBLE);
            holder.itemView.setBackgroundResource(R.drawable.payment_addr_bg_add);
        } else {
            addressWidget.setViewVisibility(View.VISIBLE, View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.payment_addr_bg_select);
        }
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.payment_layout_address, parent, false);
        return new AddressCardViewHolder(view);
    }

    public void setAddress(ContactInfo address) {
        this.address = address;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new DefaultLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Always a single card, present even when there is no contact.
        return 1;
    }

    private class AddressCardViewHolder extends MainViewHolder {

        public final AddressWidget addressWidget;

        public AddressCardViewHolder(View itemView) {
            super(itemView);
            addressWidget = itemView.findViewById(R.id.address_layout);
        }
    }

    public ContactInfo getAddress() {
        return address;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Only stores the listener; it is attached to the card at the next bind, and a null value
        // leaves the earlier listener in place.
        this.clickListener = listener;
    }
}
