/*
 * Compound vertical LinearLayout that inflates an address sub-layout and shows a contact's name,
 * phone and email, and a multi-line address, next to a separate add-address text. Data comes in as
 * a CardEntity through setDetails, which also copies it field by field into a new ContactInfo, or
 * as a ContactInfo through setContactInfo, which is kept as given. getContactInfo returns
 * whichever was set last. setViewVisibility switches the three detail views as a group against the
 * add-address view.
 */
package com.draleren.expressnews.local.payment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import au.com.belvonor.android.R;
import au.com.belvonor.android.R.id;

import com.draleren.expressnews.local.payment.model.CardEntity;

import order.ContactInfo;

public class AddressWidget extends LinearLayout {

    private AppCompatTextView nameView, numberEmailView, addAddressView, addressView;

    private ContactInfo contactInfo;

    public AddressWidget(Context context) {
        super(context);
        initViews();
    }

    public AddressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddressWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this. The four text views are looked up once here, so the setters
     * below depend on the inflated layout containing those ids.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.payment_layout_address_sub, this);
        nameView = (AppCompatTextView) findViewById(id.name);
        numberEmailView = (AppCompatTextView) findViewById(id.num_email);
        addAddressView = (AppCompatTextView) findViewById(id.add_address);
        addressView = (AppCompatTextView) findViewById(id.address);
    }

    /**
     * Blanks the visible text only; the stored ContactInfo is left as it was.
     */
    public void clear() {
        setName("");
        setAddressText("", null, null, null, null, null);
        setNumberEmailText("", "");
    }

    public void setDetails(CardEntity data) {
        if (data != null) {
            setName(data.getName());
            setAddressText(data.getAddressLine1(), data.getAddressLine2(), data.getAddressCity(),
                    data.getAddressState(), data.getAddressCountry(), data.getAddressZip());
            setNumberEmailText(data.getPhone(), data.getEmail());

            contactInfo = new ContactInfo();
            contactInfo.setAddressCity(data.getAddressCity());
            // ContactInfo's country is taken from getCountryCode, not from getAddressCountry.
            contactInfo.setAddressCountry(data.getCountryCode());
            contactInfo.setAddressId(data.getAddressId());
            contactInfo.setAddressLine1(data.getAddressLine1());
            contactInfo.setAddressLine2(data.getAddressLine2());
            contactInfo.setAddressState(data.getAddressState());
            contactInfo.setAddressZip(data.getAddressZip());
            contactInfo.setEmail(data.getEmail());
            contactInfo.setPhone(data.getPhone());
            contactInfo.setAddressName(data.getName());
        } else {
            // A null card clears the stored contact but leaves the previously shown text on
            // screen.
            contactInfo = null;
        }
    }

    public void setContactInfo(ContactInfo info) {
        // A null info leaves the texts as they are and only clears the stored contact.
        if (info != null) {

            setName(info.getAddressName());
            setAddressText(info.getAddressLine1(), info.getAddressLine2(), info.getAddressCity(), info.getAddressState(), info.getAddressCountry(), info.getAddressZip());
            setNumberEmailText(info.getPhone(), info.getEmail());
        }
        contactInfo = info;
    }

    /**
     * Takes View visibility constants. For example, (GONE, VISIBLE) hides the name, contact and
     * address views and shows only the add-address prompt.
     */
    public void setViewVisibility(int addrVis, int addAddressVis) {
        nameView.setVisibility(addrVis);
        numberEmailView.setVisibility(addrVis);
        addressView.setVisibility(addrVis);
        addAddressView.setVisibility(addAddressVis);
    }

    public void setAddressText(CharSequence addressLine1,
                               CharSequence addressLine2, CharSequence city, CharSequence state, CharSequence country,
                               CharSequence zip) {
        StringBuilder address = new StringBuilder();
        if (addressLine1 != null) {
            address.append(addressLine1);
        }
        if (!TextUtils.isEmpty(addressLine2)) {
            address.append("\n");
            address.append(addressLine2);
        }
        if (!TextUtils.isEmpty(city)) {
            address.append("\n");
            address.append(city);
        }
        if (!TextUtils.isEmpty(state)) {
            address.append(" ");
            address.append(state);
        }
        if (!TextUtils.isEmpty(zip)) {
            address.append(" ");
            address.append(zip);
        }
        addressView.setText(address.toString());
    }

    public void setNumberEmailText(CharSequence number, CharSequence email) {
        // Phone and email sit on separate lines: ("P", "E") gives "P\nE".
        StringBuilder numberEmail = new StringBuilder();
        if (!TextUtils.isEmpty(number)) {
            numberEmail.append(number);
        }
        if (!TextUtils.isEmpty(email)) {
            numberEmail.append("\n");
            numberEmail.append(email);
        }
        numberEmailView.setText(numberEmail.toString());
    }

    public AppCompatTextView getAddAddressView() {
        return addAddressView;
    }

    public AppCompatTextView getAddressView() {
        return addressView;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public AppCompatTextView getNameView() {
        return nameView;
    }

    public AppCompatTextView getNumberEmailView() {
        return numberEmailView;
    }

    public void setAddAddrView(CharSequence text) {
        addAddressView.setText(text);
    }

    public void setName(CharSequence text) {
        nameView.setText(text);
    }

}
