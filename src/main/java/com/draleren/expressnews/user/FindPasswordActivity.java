/*
 * Asks for an email address and requests a password-reset email for it. setupView binds the views
 * and watches the email field, so the clear icon appears and the email icon shows its pressed
 * artwork while there is text. setCh or setEn set the texts and attach the send button's click
 * listener. A tap on the send button validates through UserSessionHelper.validateEmail, shows a
 * progress dialog and calls UserApi.forgetPassword with this activity as the callback. onSuccess
 * stores the UserInfoResponse and posts message 2, and parserMessage closes the dialog and shows
 * either a confirmation dialog or a toast.
 */
package com.draleren.expressnews.user;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ButtonDialog;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.EmailAutoCompleteEditText;

import app.crypto.CountFormatter;
import app.toast.ToastUtils;
import app.util2.ScreenUtil;

public class FindPasswordActivity extends SlideBackAppCompatActivity {
    private TextView descriptionText;
    private Button findButton;
    private ImageView emailIcon;

    private EmailAutoCompleteEditText emailInput;
    private ImageView clearEmailButton;

    /**
     * Written by onSuccess and read by parserMessage; null means no UserInfoResponse has arrived
     * yet.
     */
    private UserInfoResponse resetResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_find_password_layout);
        // The title bar height and its top padding both grow by the status bar height, so the
        // title content stays below the status bar in immersive mode.
        if (ScreenUtil.isImmersiveSupported(this)) {
            View titleLayout = findViewById(R.id.top_title_layout);
            ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
            lp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        init(0);
    }

    @Override
    protected void initTopView()  {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void setupView() {
        descriptionText = (TextView)findViewById(R.id.des_text);
        findButton = (Button)findViewById(R.id.find_btn);
        emailIcon = findViewById(R.id.icon_email);
        emailInput = findViewById(R.id.login_email);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        clearEmailButton = findViewById(R.id.close_icon);
        clearEmailButton.setOnClickListener(this);
        // Registered with addTextChangedListener on the field itself, and only afterTextChanged
        // does any work. The clear icon is visible exactly while the field holds text.
        emailInput.addTextChangedListener(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearEmailButton.setVisibility(View.VISIBLE);
                    emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);
                } else {
                    clearEmailButton.setVisibility(View.GONE);
                    emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                }
            }
        });
    }

    @Override
    protected void setCh() {
        mTopTitleView.setCenterText(R.string.user_find_password_str);
        descriptionText.setText(R.string.user_find_password_des_str);
        findButton.setText(R.string.user_active_email_btn_str);
        // The send button's listener is attached here and in setEn rather than in setupView, so
        // the button responds only after one of them has run.
        findButton.setOnClickListener(this);
        emailInput.setHint(R.string.user_login_email_str);
    }
    
    @Override
    protected void setEn() {
        mTopTitleView.setCenterText(R.string.en_user_find_password_str);
        descriptionText.setText(R.string.en_user_find_password_des_str);
        findButton.setText("Send");
        findButton.setOnClickListener(this);
        emailInput.setHint(R.string.en_user_login_email_str);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_icon) {
            // Clearing the text fires the watcher above, which hides this icon again and restores
            // the normal email icon.
            emailInput.setText("");
        } else if (id == R.id.find_btn) {
            // Invalid input stops here, before the progress dialog. validateEmail receives the raw
            // text and this activity.
            if (!validateEmailInput()) return;

            showProgressDialog();
            UserApi api = new UserApi(this);
            // The address sent is the text after CountFormatter.stripSpaces, while validation
            // checked the raw text.
            api.forgetPassword(CountFormatter.stripSpaces(emailInput.getText().toString()), this, null);
        }
    }

    /**
     * 校验邮箱输入
     */
    private boolean validateEmailInput() {
        String email = emailInput.getText().toString();
        return UserSessionHelper.validateEmail(email, this);
    }

    @Override
    public void onSuccess(Object apiResponse, Object sender) {
        if (apiResponse instanceof UserInfoResponse) {
            resetResult = (UserInfoResponse) apiResponse;
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        dismissProgressDialog();
        if (null != resetResult) {
            if (resetResult.isSuccess()) {
                // Success shows a one-button dialog whose actions do nothing, so the screen stays
                // open after the user confirms.
                ButtonDialog dialog = new ButtonDialog(this, "one") {
                    @Override
                    public void onPositiveAction() {
                    }

                    @Override
                    public void onNegativeAction() {

                    }
                };
                dialog.setTitle("修改密码");
                dialog.setMessage("已发送找回密码邮件到指定邮箱");
                dialog.setConfirmText("确定");
                dialog.showFullWidth();
            } else {
                String tips = resetResult.getTips();
                // The server's tips are shown when present; otherwise a fixed fallback message is
                // shown.
                ToastUtils.show(TextUtils.isEmpty(tips) ? "发送邮件失败，请稍后再试" : tips);
            }
        }
    }
}
