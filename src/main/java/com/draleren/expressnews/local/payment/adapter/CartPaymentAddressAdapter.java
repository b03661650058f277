/*
 * Shows a single contact-address row inside a vlayout DelegateAdapter. The row shows either the
 * saved contact's name, phone, email and joined address or, when there is no first address line,
 * an add-address prompt. onCreateViewHolder builds the row from one layout, and onBindViewHolder
 * picks between the two states from the current ContactInfo. setAddress swaps the contact and
 * calls notifyDataSetChanged so the row rebinds. setOnClickListener only stores the listener,
 * which reaches the row on its next bind.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import order.ContactInfo;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

public class CartPaymentAddressAdapter extends DelegateAdapter.Adapter<CartPaymentAddressAdapter.AddressViewHolder> {

    private final Context context;
    /**
     * May be null; a null contact and a blank first address line both count as no address.
     */
    private ContactInfo address;
    private View.OnClickListener clickListener;

    public CartPaymentAddressAdapter(Context context, ContactInfo address, View.OnClickListener listener) {
        this.context = context;
        this.address = address;
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        // The listener is set only when non-null, so a null listener leaves whatever listener the
        // view already had.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(clickListener);
        }
        if (address == null || TextUtils.isEmpty(address.getAddressLine1())) {
            holder.name.setVisibility(View.GONE);
            holder.addressText.setVisibility(View.GONE);
            holder.email.setVisibility(View.GONE);

            holder.addAddress.setVisibility(View.VISIBLE);
        } else {

            holder.addressText.setVisibility(View.VISIBLE);
            holder.addAddress.setVisibility(View.GONE);
            holder.name.setVisibility(View.VISIBLE);
            String name = null;
            if (!TextUtils.isEmpty(address.getPhone())) {
                // Name and phone share one line separated by four spaces, e.g. name N and phone P
                // give "N    P"; with no phone only the name shows.
                name = String.format("%s    %s", address.getAddressName(), address.getPhone());
            }else {
                name = address.getAddressName();
            }
            holder.name.setText(name);
            if (!TextUtils.isEmpty(address.getEmail())) {
                holder.email.setVisibility(View.VISIBLE);
                holder.email.setText(address.getEmail());
            } else {
                holder.email.setVisibility(View.GONE);
            }

            StringBuilder sb = new StringBuilder();
            sb.append(address.getAddressLine1());
            if (!TextUtils.isEmpty(address.getAddressLine2())) {
                sb.append(" ").append(address.getAddressLine2());
            }
            if (!TextUtils.isEmpty(address.getAddressCity())) {
                sb.append(" ").append(address.getAddressCity());
            }

            if (!TextUtils.isEmpty(address.getAddressState())) {
                sb.append(" ").append(address.getAddressState());
            }
            if (!TextUtils.isEmpty(address.getAddressZip())) {
                sb.append(" ").append(address.getAddressZip());
            }
            holder.addressText.setText(sb.toString());
        }
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_payment_layout_address, parent, false);
        return new AddressViewHolder(view);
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
        // There is always exactly one row, so the address or the add prompt is shown even when
        // address is null.
        return 1;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView name;
        AppCompatTextView email;
        AppCompatTextView addAddress;
        AppCompatTextView addressText;

        AddressViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            email = itemView.findViewById(R.id.num_email);
            addAddress = itemView.findViewById(R.id.add_address);
            addressText = itemView.findViewById(R.id.address);
        }
    }

    public ContactInfo getAddress() {
        return address;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
