package com.draleren.expressnews.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.ImageCaptchaResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.SmsResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import app.auth.UserInfo;
import app.toast.ToastUtils;

/**
 * Signs in with a mobile number, or (extra "bind_mobile" true) binds a mobile number to the
 * signed-in account. "Get code" first asks for the slider picture (user/generatesmsauthimage); a
 * solved slider (user/verifysmsauthimage) has the server send the SMS. "OK" then signs in with the
 * number and its code (user/login, type mobile), or checks the code (user/verifysmsauthcode) and
 * binds the number with the SMS token it gives (user/bind). Either ends with RESULT_OK and the
 * user's profile as "user_info".
 */
public class LoginOrBindByMobileActivity extends SlideBackAppCompatActivity {

    static final String TAG_IMAGE = "request_get_verification_image";
    static final String TAG_VERIFY_IMAGE = "request_verify_image";
    static final String TAG_VERIFY_CODE = "request_send_verify_auth_code";
    static final String TAG_BIND = "request_bind_mobile";
    static final String TAG_LOGIN = "request_login_mobile";

    private boolean bindMobile;
    private EditText mobileEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private Button confirmButton;
    private CaptchaDialog captchaDialog;
    private UserApi userApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindMobile = getIntent().getBooleanExtra("bind_mobile", false);
        userApi = new UserApi(this);
        setupView();
    }

    @Override
    protected void setupView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(bindMobile ? "绑定手机号" : "手机号登录");
        root.addView(title);
        mobileEdit = new EditText(this);
        mobileEdit.setHint("手机号");
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(mobileEdit);
        codeEdit = new EditText(this);
        codeEdit.setHint("验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeEdit);
        getCodeButton = new Button(this);
        getCodeButton.setText("获取验证码");
        getCodeButton.setOnClickListener(v -> requestVerificationImage());
        root.addView(getCodeButton);
        confirmButton = new Button(this);
        confirmButton.setText(bindMobile ? "绑定" : "登录");
        confirmButton.setOnClickListener(v -> confirm());
        root.addView(confirmButton);
        setContentView(root);
    }

    private String mobileNumber() {
        return mobileEdit.getText().toString().trim();
    }

    private void requestVerificationImage() {
        if (TextUtils.isEmpty(mobileNumber())) {
            ToastUtils.show("请输入手机号");
            return;
        }
        getCodeButton.setEnabled(false);
        userApi.generateSmsAuthImage(null, mobileNumber(), bindMobile ? "bind" : "login", this, TAG_IMAGE);
    }

    private void requestVerifyImage(int x) {
        userApi.verifySmsAuthImage(null, mobileNumber(), bindMobile ? "bind" : "login", x, this, TAG_VERIFY_IMAGE);
    }

    private void confirm() {
        String mobile = mobileNumber();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入手机号和验证码");
            return;
        }
        confirmButton.setEnabled(false);
        if (bindMobile) {
            userApi.verifySmsAuthCodeWithCountry(null, mobile, code, this, TAG_VERIFY_CODE);
        } else {
            UserApi.UserRequest request = new UserApi.UserRequest();
            request.setLoginType(UserInfo.LoginType.TYPE_MOBILE);
            request.setPhoneNumber(mobile);
            request.setInputAuthCode(code);
            userApi.login(request, this, TAG_LOGIN);
        }
    }

    @Override
    public void onSuccess(Object data, Object tag) {
        if (TAG_IMAGE.equals(tag)) {
            ImageCaptchaResponse response = data instanceof ImageCaptchaResponse ? (ImageCaptchaResponse) data : null;
            if (response != null && response.isSuccess() && response.getResponseData() != null) {
                if (captchaDialog == null) {
                    captchaDialog = new CaptchaDialog(this, new CaptchaListener() {
                        @Override
                        public void onSlideFinished(int x) {
                            requestVerifyImage(x);
                        }

                        @Override
                        public void onRefresh() {
                            requestVerificationImage();
                        }
                    });
                    captchaDialog.setOnDismissListener(dialog -> getCodeButton.setEnabled(true));
                }
                captchaDialog.loadImages(response.getResponseData().getBigImage(),
                        response.getResponseData().getSmallImage(), response.getResponseData().getPositionY());
                if (!captchaDialog.isShowing()) {
                    captchaDialog.show();
                }
            } else {
                showFailure(data, "获取验证码失败");
                getCodeButton.setEnabled(true);
            }
        } else if (TAG_VERIFY_IMAGE.equals(tag)) {
            boolean success = data instanceof ApiResponse && ((ApiResponse) data).isSuccess();
            if (captchaDialog != null) {
                captchaDialog.finishVerify(success);
            }
            if (success) {
                ToastUtils.show("验证码已发送");
            }
        } else if (TAG_VERIFY_CODE.equals(tag)) {
            SmsResponse response = data instanceof SmsResponse ? (SmsResponse) data : null;
            if (response != null && response.isSuccess() && response.getResponseData() != null) {
                userApi.bindAccountWithTokens(mobileNumber(), UserInfo.LoginType.TYPE_MOBILE, mobileNumber(), "", "",
                        response.getResponseData().getSmsAccessToken(), this, TAG_BIND);
            } else {
                showFailure(data, "验证码错误");
                confirmButton.setEnabled(true);
            }
        } else if (TAG_BIND.equals(tag)) {
            UserInfoResponse response = data instanceof UserInfoResponse ? (UserInfoResponse) data : null;
            if (response != null && response.isSuccess()) {
                Intent result = new Intent();
                if (response.getResponseData() != null && response.getResponseData().getUserInfo() != null) {
                    UserSessionHelper.saveUser(response.getResponseData().getUserInfo());
                    result.putExtra("user_info", response.getResponseData().getUserInfo());
                }
                setResult(RESULT_OK, result);
                finish();
            } else {
                showFailure(data, "绑定失败");
                confirmButton.setEnabled(true);
            }
        } else if (TAG_LOGIN.equals(tag)) {
            LoginResponse response = data instanceof LoginResponse ? (LoginResponse) data : null;
            if (response != null && response.isSuccess() && response.getResponseData() != null
                    && response.getResponseData().getUserInfo() != null) {
                UserSessionHelper.saveUser(response.getResponseData().getUserInfo());
                response.saveTokenIfValid(this);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginstatechange"));
                setResult(RESULT_OK, new Intent().putExtra("user_info", response.getResponseData().getUserInfo()));
                finish();
            } else {
                showFailure(data, "登录失败");
                confirmButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onError(Object data, Object tag) {
        if (TAG_VERIFY_IMAGE.equals(tag)) {
            if (captchaDialog != null) {
                captchaDialog.finishVerify(false);
            }
            return;
        }
        getCodeButton.setEnabled(true);
        confirmButton.setEnabled(true);
        showFailure(data, "网络错误，请重试");
    }

    private static void showFailure(Object data, String fallback) {
        if (data instanceof ApiResponse && ((ApiResponse) data).getResult() != null
                && !TextUtils.isEmpty(((ApiResponse) data).getResult().getTips())) {
            ToastUtils.show(((ApiResponse) data).getResult().getTips());
        } else {
            ToastUtils.show(fallback);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
