/*
 * Composite phone-number field made of a calling-code label, an edit text, a clear button and two
 * underlines that swap on focus. A TextWatcher strips whitespace from each edit and regroups the
 * digits with spaces for calling codes 1 and 86. It writes the grouped text back and reports the
 * calling code with the space-free number to the change listener. setCountryOrAreaCallingCode
 * stores the code that drives both the grouping and the length filter, and it notifies the
 * listener when the code changes. getMobileNumber removes all whitespace, so callers never see the
 * grouping spaces.
 */
package com.draleren.expressnews.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

public class MobileNumberEditText extends LinearLayout {

    private TextView callingCodeText;
    private EditText numberEditText;
    private View clearButton;
    private View focusLine;
    private View normalLine;

    /**
     * Null until setCountryOrAreaCallingCode gets a non-empty code. While it is null no grouping
     * applies and the listener receives null as the code.
     */
    private String callingCode;

    private OnCountryCallingCodeClickListener countryCodeClickListener;

    private OnMobileNumberChangeListener mobileNumberChangeListener;

    public MobileNumberEditText(Context context) {
        super(context);
        init(context);
    }

    /**
     * Exactly one of the two underline views is visible after each call.
     */
    private void updateUnderline(boolean hasFocus) {
        normalLine.getLayoutParams();
        if (hasFocus) {
            focusLine.setVisibility(View.VISIBLE);
            normalLine.setVisibility(View.GONE);
        } else {
            focusLine.setVisibility(View.GONE);
            normalLine.setVisibility(View.VISIBLE);
        }
        requestLayout();
    }

    private void init(Context context) {
        // The view is inflated without a parent and added with explicit params, so its width is
        // MATCH_PARENT and its height WRAP_CONTENT, whatever the layout root declares.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_mobile, null);
        LayoutParams viewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, viewParam);

        callingCodeText = view.findViewById(R.id.country_calling_code);
        numberEditText = view.findViewById(R.id.edit_mobile_number);
        clearButton = view.findViewById(R.id.btn_clear);
        focusLine = view.findViewById(R.id.bottom_line_focus);
        normalLine = view.findViewById(R.id.bottom_line);

        numberEditText.setFocusable(true);
        numberEditText.setFocusableInTouchMode(true);

        callingCodeText.setOnClickListener(this::onCallingCodeClicked);
        numberEditText.setOnFocusChangeListener(this::onNumberFocusChanged);
        numberEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only when there is text and the field has focus;
                // onNumberFocusChanged applies the same rule when focus changes.
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(numberEditText.hasFocus() ? View.VISIBLE : View.GONE);
                    numberEditText.getPaint().setFakeBoldText(true);
                } else {
                    clearButton.setVisibility(View.GONE);
                    numberEditText.getPaint().setFakeBoldText(false);
                }
                // \s* also matches empty runs, which are replaced with nothing, so the net effect
                // is to remove every whitespace character.
                StringBuilder formatNumber = new StringBuilder(s.toString().replaceAll("\\s*", ""));
                if (TextUtils.equals(callingCode, "1")) {
                    // Group as xxx xxx xxxx
                    if (formatNumber.length() > 7) {
                        // Spaces are inserted from the right. For 4155550123, inserting at 10 - 7
                        // gives 415 5550123, and then inserting at 11 - 4 gives 415 555 0123. Six
                        // digits get only the second space, giving 12 3456.
                        formatNumber.insert(formatNumber.length() - 7, " ");
                    }
                    if (formatNumber.length() > 4) {
                        formatNumber.insert(formatNumber.length() - 4, " ");
                    }
                } else if (TextUtils.equals(callingCode, "86")) {
                    // Group as xxx xxxx xxxx
                    if (formatNumber.length() > 8) {
                        // For 13812345678, inserting at 11 - 8 gives 138 12345678, and then
                        // inserting at 12 - 4 gives 138 1234 5678.
                        formatNumber.insert(formatNumber.length() - 8, " ");
                    }
                    if (formatNumber.length() > 4) {
                        formatNumber.insert(formatNumber.length() - 4, " ");
                    }
                }
                // setText re-enters afterTextChanged. The second pass produces the same string,
                // which stops the recursion. That nested pass notifies the listener, so this pass
                // returns without notifying again.
                if (!TextUtils.equals(s.toString(), formatNumber.toString())) {
                    numberEditText.setText(formatNumber);
                    // Puts the cursor back at the end after the text is replaced, so typing
                    // continues after the last digit.
                    numberEditText.setSelection(numberEditText.getText().length());
                    return;
                }
                // Reached once the text is already in grouped form, including when it has been
                // cleared to empty.
                if (mobileNumberChangeListener != null) {
                    mobileNumberChangeListener.onMobileNumberChanged(callingCode, getMobileNumber());
                }
            }
        });
        clearButton.setOnClickListener(this::onClearClicked);
    }

    private void onCallingCodeClicked(View view) {
        if (countryCodeClickListener != null) {
            countryCodeClickListener.onCallingCodeClick();
        }
    }

    private void onNumberFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (numberEditText.getText().toString().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        } else {
            clearButton.setVisibility(View.GONE);
        }
        updateUnderline(hasFocus);
    }

    private void onClearClicked(View view) {
        // Clearing runs the TextWatcher, which hides the clear button and reports an empty number.
        numberEditText.setText("");
    }


    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) numberEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(numberEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * A null or empty code is ignored completely. On a real change the listener receives the new
     * code with the current digits before callingCode is stored, and the keyboard is requested 500
     * ms later.
     */
    public void setCountryOrAreaCallingCode(String countryCallingCode) {
        if (!TextUtils.isEmpty(countryCallingCode)) {
            //Country changed
            if (!TextUtils.equals(this.callingCode, countryCallingCode)) {
                if (mobileNumberChangeListener != null) {
                    mobileNumberChangeListener.onMobileNumberChanged(countryCallingCode, getMobileNumber());
                }
                numberEditText.postDelayed(this::showKeyboard, 500);
            }
            this.callingCode = countryCallingCode;
            String callingCodeText = "+" + this.callingCode;
            this.callingCodeText.setText(callingCodeText);
            if (TextUtils.equals(this.callingCode, "1")) {
                // The limits include the grouping spaces: 12 is 10 digits plus 2 spaces for code
                // 1, and 13 is 11 digits plus 2 spaces for code 86.
                numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            } else if (TextUtils.equals(this.callingCode, "86")) {
                numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            } else {
                numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
        }
    }

    public void setMobileNumber(String mobileNumber) {
        // Null, empty or whitespace-only input keeps the current text. Otherwise the trimmed value
        // goes through the TextWatcher, which formats it and notifies the listener.
        if (mobileNumber != null && !TextUtils.isEmpty(mobileNumber.trim())) {
            numberEditText.setText(mobileNumber.trim());
        }
    }

    public MobileNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MobileNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public String getCountryOrAreaCallingCode() {
        return callingCode;
    }

    public String getMobileNumber() {
        return numberEditText.getText().toString().replaceAll("\\s*", "");
    }

    public void focusNumberInput() {
        numberEditText.requestFocus();
    }

    public void setOnCountryCallingCodeClickListener(OnCountryCallingCodeClickListener listener) {
        countryCodeClickListener = listener;
    }

    public void setOnMobileNumberChangeListener(OnMobileNumberChangeListener listener) {
        mobileNumberChangeListener = listener;
    }

    public interface OnCountryCallingCodeClickListener {
        public void onCallingCodeClick();
    }

    public interface OnMobileNumberChangeListener {
        public void onMobileNumberChanged(String callingCode, String number);
    }
}
