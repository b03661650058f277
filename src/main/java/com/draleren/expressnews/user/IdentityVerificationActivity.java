/*
 * Runs a chain of four requests through one UserApi. Each request is tagged so that its answer can
 * be told apart when it returns through onSuccess. requestCaptcha fetches a slide image for the
 * typed number, and the slide offset is then checked. verifyCode checks the SMS code, and its
 * token drives the bind request, whose returned user ends the screen. Answers are handled on the
 * UI thread, and each step reads the number from the field again, so editing it midway sends the
 * new number to later steps.
 */
package com.draleren.expressnews.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.ImageCaptchaResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.SmsResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import app.auth.UserInfo;

/**
 * Identity verification after a login (LoginActivity, request 101): an account with no mobile,
 * Sina or WeChat login linked binds a mobile number first. The number gets a code by SMS once the
 * slide captcha is solved; the checked code's token binds the number to the account, and the bound
 * user goes back as "key_user_info".
 */
public class IdentityVerificationActivity extends SlideBackAppCompatActivity {
    /**
     * onAnswer acts only when the returned tag equals one of these and the data has the expected
     * type; any other answer is ignored.
     */
    private static final String TAG_IMAGE = "request_get_verification_image";
    private static final String TAG_VERIFY_IMAGE = "request_verify_image";
    private static final String TAG_VERIFY_CODE = "request_send_verify_auth_code";
    private static final String TAG_BIND = "request_bind_mobile";

    private EditText mobileEdit;
    private EditText codeEdit;
    private UserApi userApi;
    /**
     * Made with the first captcha image and reused for refreshed images.
     */
    private CaptchaDialog captchaDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verification);
        userApi = new UserApi(this);
        mobileEdit = findViewById(R.id.verify_mobile);
        codeEdit = findViewById(R.id.verify_code);
        Button getCode = findViewById(R.id.verify_get_code);
        getCode.setOnClickListener(v -> requestCaptcha());
        findViewById(R.id.verify_confirm).setOnClickListener(v -> verifyCode());
    }

    private String mobile() {
        return mobileEdit.getText().toString().trim();
    }

    private void requestCaptcha() {
        if (TextUtils.isEmpty(mobile())) {
            Toast.makeText(this, R.string.user_login_mobile_number, Toast.LENGTH_SHORT).show();
            return;
        }
        // The same "bind" scene and null first argument are sent again when the slide offset is
        // checked.
        userApi.generateSmsAuthImage(null, mobile(), "bind", this, TAG_IMAGE);
    }

    private void verifyCode() {
        String code = codeEdit.getText().toString().trim();
        // The number is checked before the code, so with both fields empty only the number prompt
        // shows.
        if (TextUtils.isEmpty(mobile()) || TextUtils.isEmpty(code)) {
            Toast.makeText(this, TextUtils.isEmpty(mobile()) ? R.string.user_login_mobile_number
                    : R.string.user_login_sms_verification_code, Toast.LENGTH_SHORT).show();
            return;
        }
        userApi.verifySmsAuthCode(mobile(), code, this, TAG_VERIFY_CODE);
    }

    @Override
    public void onSuccess(Object data, Object tag) {
        // onAnswer updates views and may show a dialog, so it is posted to the UI thread.
        runOnUiThread(() -> onAnswer(data, tag));
    }

    private void onAnswer(Object data, Object tag) {
        if (TAG_IMAGE.equals(tag) && data instanceof ImageCaptchaResponse) {
            ImageCaptchaResponse response = (ImageCaptchaResponse) data;
            if (response.isSuccess() && response.getResponseData() != null) {
                // A refresh calls requestCaptcha again, so a dialog already on screen gets new
                // images instead of a second dialog opening.
                if (captchaDialog == null) {
                    captchaDialog = new CaptchaDialog(this, new CaptchaListener() {
                        @Override
                        public void onSlideFinished(int x) {
                            userApi.verifySmsAuthImage(null, mobile(), "bind", x, IdentityVerificationActivity.this, TAG_VERIFY_IMAGE);
                        }

                        @Override
                        public void onRefresh() {
                            requestCaptcha();
                        }
                    });
                }
                // The server supplies the Y position; the offset reported by onSlideFinished is
                // the X value sent for checking.
                captchaDialog.loadImages(response.getResponseData().getBigImage(),
                        response.getResponseData().getSmallImage(), response.getResponseData().getPositionY());
                if (!captchaDialog.isShowing()) {
                    captchaDialog.show();
                }
            } else {
                showTips(response.getResult() != null ? response.getResult().getTips() : null);
            }
        } else if (TAG_VERIFY_IMAGE.equals(tag) && data instanceof ApiResponse && captchaDialog != null) {
            // A solved captcha sends the SMS code.
            captchaDialog.finishVerify(((ApiResponse) data).isSuccess());
        } else if (TAG_VERIFY_CODE.equals(tag) && data instanceof SmsResponse) {
            SmsResponse response = (SmsResponse) data;
            // Only a result with a non-zero code fails here. A missing result, or missing data
            // that leaves the token null, still goes on to bind.
            if (response.getResult() != null && response.getResult().getCode() != 0) {
                showTips(response.getResult().getTips());
            } else {
                String token = response.getResponseData() != null ? response.getResponseData().getSmsAccessToken() : null;
                // Binds as a mobile login: only the number and the SMS token are passed, and the
                // other credentials are null.
                userApi.bindAccountWithTokens(mobile(), UserInfo.LoginType.TYPE_MOBILE, null, null, null, token, this, TAG_BIND);
            }
        } else if (TAG_BIND.equals(tag) && data instanceof UserInfoResponse) {
            UserInfoResponse response = (UserInfoResponse) data;
            // Success also needs the user itself; a successful answer without one is shown as a
            // failure.
            if (response.isSuccess() && response.getResponseData() != null && response.getResponseData().getUserInfo() != null) {
                Intent result = new Intent();
                result.putExtra("key_user_info", response.getResponseData().getUserInfo());
                setResult(RESULT_OK, result);
                finish();
            } else {
                showTips(response.getResult() != null ? response.getResult().getTips() : null);
            }
        }
    }

    private void showTips(String tips) {
        // Empty or null tips fall back to a fixed message.
        Toast.makeText(this, TextUtils.isEmpty(tips) ? "验证失败，请稍后再试" : tips, Toast.LENGTH_SHORT).show();
    }
}
