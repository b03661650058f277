/*
 * Composite verification-code field with an underline that swaps on focus and a tips area. The
 * tips area switches between an obtain button and a countdown text. The obtain button only
 * notifies a listener. onCodeRequested hides the button, increments retryCount and starts a
 * countdown whose length grows with each request, and when the countdown finishes the button comes
 * back. reset cancels any running countdown, sets retryCount to zero and shows or hides the whole
 * tips area. Every edit toggles bold text and passes the raw text to the input listener.
 */
package com.draleren.expressnews.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

public class VerificationCodeEditText extends LinearLayout {

    private EditText codeEditText;
    private View tipsLayout;
    private TextView obtainCodeButton;
    private TextView retrieveTipsText;
    private View focusLine;
    private View normalLine;

    /**
     * At most one timer runs at a time, because startCountDown and reset both cancel the previous
     * one.
     */
    private CountDownTimer countDownTimer;

    private VerificationCodeEditText.OnObtainVerificationCodeClickListener obtainClickListener;

    private VerificationCodeEditText.OnVerificationCodeInputChangeListener inputChangeListener;

    /**
     * Number of code requests since the last reset; startCountDown uses it to pick the countdown
     * length.
     */
    private int retryCount= 0;

    public VerificationCodeEditText(Context context) {
        super(context);
        init(context);
    }

    private void updateUnderline(boolean hasFocus) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_verification_code, null);
        LayoutParams viewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, viewParam);

        codeEditText = view.findViewById(R.id.edit_verification_code);
        tipsLayout = view.findViewById(R.id.layout_tips);
        obtainCodeButton = view.findViewById(R.id.txt_obtain_verification_code);
        retrieveTipsText = view.findViewById(R.id.tips_retrieve_verification_code);
        focusLine = view.findViewById(R.id.bottom_line_focus);
        normalLine = view.findViewById(R.id.bottom_line);

        codeEditText.setFocusable(true);
        codeEditText.setFocusableInTouchMode(true);

        codeEditText.setOnFocusChangeListener(this::onCodeFocusChanged);
        codeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is reported as typed, with no trimming or filtering, and an empty
                // string is reported too.
                if (s.toString().length() > 0) {
                    codeEditText.getPaint().setFakeBoldText(true);
                } else {
                    codeEditText.getPaint().setFakeBoldText(false);
                }
                if (inputChangeListener != null) {
                    inputChangeListener.onCodeChanged(s.toString());
                }
            }
        });
        obtainCodeButton.setOnClickListener(this::onObtainClicked);
    }

    private void onObtainClicked(View view) {
        if (obtainClickListener != null) {
            obtainClickListener.onObtainCodeClick();
        }
    }

    private void onCodeFocusChanged(View view, boolean hasFocus) {
        updateUnderline(hasFocus);
    }

    private void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) codeEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(codeEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The only caller passes the count after incrementing it, so the first request gets 10 s, the
     * second 30 s, and the third and later ones 60 s.
     */
    private void startCountDown(int retryCount){
        long countDown = 60*1000;
        if(retryCount == 1) {
            countDown = 10*1000;
        } else if(retryCount == 2){
            countDown = 30*1000;
        }
        // Cancelling the old timer stops its onFinish from restoring the obtain button during the
        // new countdown.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(countDown,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a tick at 9,400 ms remaining shows 9s.
                String text = getContext().getString(
                        R.string.user_login_reget_sms_verification_code) + "("+ millisUntilFinished/1000 + "s)";
                retrieveTipsText.setText(text);
            }

            @Override
            public void onFinish() {
                // Restores the idle state: the label without a countdown, the button visible and
                // the countdown text hidden.
                retrieveTipsText.setText(getContext().getString(R.string.user_login_reget_sms_verification_code));
                obtainCodeButton.setVisibility(View.VISIBLE);
                retrieveTipsText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * The timer is cancelled first, so its onFinish cannot change visibility afterwards. true
     * shows the tips area in its idle state, and false hides the whole area.
     */
    public void reset(boolean visible){
        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
        retryCount = 0;
        if(visible) {
            tipsLayout.setVisibility(View.VISIBLE);
            retrieveTipsText.setText(getContext().getString(R.string.user_login_reget_sms_verification_code));
            obtainCodeButton.setVisibility(View.VISIBLE);
            retrieveTipsText.setVisibility(View.GONE);
        }else{
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Call this once for each code sent. retryCount goes up before it chooses the duration, so the
     * first call after a reset uses the 10-second countdown. Focus is requested at once and the
     * keyboard 500 ms later.
     */
    public void onCodeRequested(){
        obtainCodeButton.setVisibility(View.GONE);
        retrieveTipsText.setVisibility(View.VISIBLE);
        retryCount++;
        startCountDown(retryCount);
        focusCodeInput();
        codeEditText.postDelayed(this::showKeyboard,500);
    }

    public VerificationCodeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerificationCodeEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Raw text as typed, possibly empty.
     */
    public String getVerificationCode() {
        return codeEditText.getText().toString();
    }

    public void focusCodeInput() {
        codeEditText.requestFocus();
    }

    public void setOnObtainVerificationCodeClickListener(VerificationCodeEditText.OnObtainVerificationCodeClickListener listener) {
        obtainClickListener = listener;
    }

    public void setOnVerificationCodeInputChangeListener(VerificationCodeEditText.OnVerificationCodeInputChangeListener listener) {
        inputChangeListener = listener;
    }

    public interface OnObtainVerificationCodeClickListener {
        public void onObtainCodeClick();
    }

    public interface OnVerificationCodeInputChangeListener {
        public void onCodeChanged(String code);
    }
}
