/*
 * Lets the user change their password using two fields, old and new. setupView binds the views and
 * masks both fields, and each field's lock icon switches between pressed and normal artwork as
 * text appears or is cleared. setCh or setEn then fill the title, hints and button labels in
 * Chinese or English. A tap on the edit button runs submitPasswordChange, which validates the
 * input, shows a progress dialog, RSA-encrypts and Base64-encodes both passwords, and sends them
 * through UserApi.updateUser with this activity as the callback. onSuccess keeps the response in
 * updateResult and posts message 2, and parserMessage closes the dialog and then either finishes
 * the screen or shows the server's tips.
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

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.draleren.expressnews.more.set.SharedSettings;

import codec.Base64Util;
import app.crypto.CountFormatter;
import app.toast.ToastUtils;
import app.util2.RsaEncryptor;
import app.util2.ScreenUtil;

public class EditPasswordActivity extends SlideBackAppCompatActivity {

    private ImageView iconPasswordOld;
    private ImageView iconPassword;

    private EditTextWithDeleteButton oldPasswordInput;
    private EditTextWithDeleteButton newPasswordInput;
    private Button editButton;
    private Button showPasswordButton;

    /**
     * Starts false, which matches the masked input type set in setupView. togglePasswordVisibility
     * flips it, and both the button label and the new-password input type are derived from it.
     */
    boolean passwordVisible;

    /**
     * Set by onSuccess only when the response is a UserInfoResponse, and read by parserMessage. If
     * it is still null, parserMessage only closes the progress dialog.
     */
    UserInfoResponse updateResult;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_edit_password_layout);
        // When immersive mode is supported, the title bar is drawn under the status bar, so its
        // height grows by the status bar height and the same amount is added as top padding to
        // keep its content below the bar. Example: a 24 px status bar and a 48 px title bar give a
        // 72 px layout with 24 px top padding.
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
    protected void setupView() {
        editButton = (Button)findViewById(R.id.edit_btn);
        editButton.setOnClickListener(this);

        iconPassword = findViewById(R.id.icon_password);
        iconPasswordOld = findViewById(R.id.icon_password_old);
        oldPasswordInput = findViewById(R.id.login_password_old);
        newPasswordInput = findViewById(R.id.login_password);
        oldPasswordInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        newPasswordInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        // Both fields start masked, but only the new-password field can later be unmasked by the
        // toggle button.
        oldPasswordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        iconPassword.setVisibility(View.GONE);
        iconPasswordOld.setVisibility(View.GONE);

        showPasswordButton = findViewById(R.id.show_password_btn);
        showPasswordButton.setOnClickListener(this);
        oldPasswordInput.setTextWatcher(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lock icon shows its pressed artwork while the field holds any text,
                // including spaces, and reverts when the field is emptied.
                if (s.length() > 0) {
                    iconPasswordOld.setImageResource(R.drawable.belvonor_user_icon_lock_press);
                } else {
                    iconPasswordOld.setImageResource(R.drawable.belvonor_user_icon_lock_normal);
                }
            }
        });
        newPasswordInput.setTextWatcher(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iconPassword.setImageResource(R.drawable.belvonor_user_icon_lock_press);
                } else {
                    iconPassword.setImageResource(R.drawable.belvonor_user_icon_lock_normal);
                }
            }
        });
    }


    @Override
    protected void initTopView()  {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }
    
    /**
     * Sets the Chinese strings. The show-password label set here assumes passwordVisible is still
     * false; setEn sets the English counterparts on the same views.
     */
    @Override
    protected void setCh() {
        mTopTitleView.setCenterText(R.string.user_edit_password_title_str);
        oldPasswordInput.getEditText().setHint(R.string.user_login_password_old_str);
        newPasswordInput.getEditText().setHint(R.string.user_edit_password_new_str);
        editButton.setText(R.string.user_edit_password_title_str);
        showPasswordButton.setText(R.string.user_show_password_str);
    }
    
    @Override
    protected void setEn() {
        mTopTitleView.setCenterText(R.string.en_user_edit_password_title_str);
        oldPasswordInput.getEditText().setHint(R.string.en_user_login_password_old_str);
        newPasswordInput.getEditText().setHint(R.string.en_user_edit_password_new_str);
        editButton.setText(R.string.en_user_edit_password_title_str);
        showPasswordButton.setText(R.string.en_user_show_password_str);
    }


    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_btn) {
            submitPasswordChange();
        } else if (id == R.id.show_password_btn) {
            togglePasswordVisibility();
        }
    }

    /**
     * 发起修改密码请求（校验 → loading → RSA 加密）
     */
    private void submitPasswordChange() {
        try {
            // validateInputs shows its own toast and returns early, so empty input never opens the
            // progress dialog.
            if (!validateInputs()) return;

            showProgressDialog();

            String oldPassword = oldPasswordInput.getEditText().getText().toString();
            String newPassword = newPasswordInput.getEditText().getText().toString();
            // Validation and encryption both use the text after CountFormatter.stripSpaces, so the
            // string that was checked is the same one that is sent.
            String strippedOldPassword = CountFormatter.stripSpaces(oldPassword);
            String strippedNewPassword = CountFormatter.stripSpaces(newPassword);

            RsaEncryptor encryptor = new RsaEncryptor();
            // The public key is loaded from the embedded string literal on every submission, and
            // each password is encrypted with a cipher freshly obtained from createCipher.
            encryptor.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/ucgTqTXbHwGQHl5k+jImN48L\rq/meEm9GIZ/BRWeE7OgavWTVVc/EAe4bJ8DGHdSeIazG8LmsUohuedHx6Q2eYdwa\rMEQWS/G0GKL5U+85GMv4QHK20e6bDy+BdqmNGNNBQUNBnFTca/GqOYMPEhKGuRdj\rYK18MuZzDsk1XU9PhQIDAQAB\r");
            byte[] encryptedOld = encryptor.encrypt(encryptor.createCipher(), strippedOldPassword.getBytes());
            byte[] encryptedNew = encryptor.encrypt(encryptor.createCipher(), strippedNewPassword.getBytes());

            // The ciphertext bytes are Base64-encoded so they can be passed to the request as
            // strings.
            String encryptedOldStr = new String(Base64Util.encode(encryptedOld));
            String encryptedNewStr = new String(Base64Util.encode(encryptedNew));

            UserApi api = new UserApi(this);
            // Only the old and new password arguments are filled in; the other positional
            // arguments are null. Passing this activity as the callback routes the response into
            // onSuccess.
            api.updateUser(null, null, encryptedOldStr, encryptedNewStr, this, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 校验原密码 / 新密码是否已输入
     */
    private boolean validateInputs() {
        // The old field is checked first, so when both fields are empty only the old-password
        // message appears. A field counts as empty if stripSpaces leaves nothing. The message
        // language is chosen by SharedSettings.isChannelCh.
        String oldPassword = oldPasswordInput.getEditText().getText().toString();
        String strippedOld = CountFormatter.stripSpaces(oldPassword);
        if (TextUtils.isEmpty(strippedOld)) {
            ToastUtils.show(SharedSettings.isChannelCh(this) ? "原始密码不能为空" : "Old password is required");
            return false;
        }

        String newPassword = newPasswordInput.getEditText().getText().toString();
        String strippedNew = CountFormatter.stripSpaces(newPassword);
        if (TextUtils.isEmpty(strippedNew)) {
            ToastUtils.show(SharedSettings.isChannelCh(this) ? "新密码不能为空" : "New password is required");
            return false;
        }

        return true;
    }

    /**
     * 切换新密码的显示 / 隐藏状态
     */
    private void togglePasswordVisibility() {
        // The flag is flipped first because both the label and the input type are read from it.
        passwordVisible = !passwordVisible;
        showPasswordButton.setText(getToggleLabelRes());
        applyPasswordInputType();
        // Changing the input type can move the caret, so it is placed back at the end of the
        // current text.
        newPasswordInput.getEditText().setSelection(newPasswordInput.getEditText().getText().length());
    }

    /**
     * 返回当前适合点击的状态（显示/隐藏）文案
     */
    private int getToggleLabelRes() {
        // The label names the action the next tap will perform: "hide" while the password is
        // visible and "show" while it is masked, in the language chosen by
        // SharedSettings.isChannelCh.
        if (SharedSettings.isChannelCh(this)) {
            return passwordVisible ? R.string.user_hide_password_str : R.string.user_show_password_str;
        }

        return passwordVisible ? R.string.en_user_hide_password_str : R.string.en_user_show_password_str;
    }

    /**
     * 更新新密码输入框的输入类型
     */
    private void applyPasswordInputType() {
        // Only the new-password field is affected, and the old one stays masked. Visible mode uses
        // plain TYPE_CLASS_TEXT without the password variation.
        if (!passwordVisible) {
            newPasswordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            newPasswordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        }
        
    }

    @Override
    public void onSuccess(Object apiResponse, Object sender) {
        // Other response types are ignored, so neither updateResult nor the screen changes.
        if (apiResponse instanceof UserInfoResponse) {
            updateResult = (UserInfoResponse) apiResponse;
            // Views are not updated here; message 2 is posted instead, and parserMessage does the
            // UI work without looking at the message itself.
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        // The dialog is dismissed before the result is checked, so it closes even when
        // updateResult is null.
        dismissProgressDialog();
        if (null != updateResult) {
            if (updateResult.isSuccess()) {
                String message = SharedSettings.isChannelCh(this) ? "密码修改成功" : "Update Success";
                ToastUtils.show(message);
                // Success closes the screen. A failure keeps both fields filled, so the user can
                // retry after reading the server's tips in the toast.
                finish();
            } else {
                ToastUtils.show(updateResult.getTips());
            }
        }
    }
}
