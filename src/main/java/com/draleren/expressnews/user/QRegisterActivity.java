/*
 * Runs the sign-up screen in one of two modes chosen by ChannelUtils.isDomesticChannel: a mobile
 * path that checks a phone number and SMS code and then hands off to an account-binding screen, or
 * an email path that sends an encrypted registration request. Each UserApi call passes a string
 * tag, and onSuccess and onResult send every response to the right step by that tag. The mobile
 * path runs in order: fetch a slider image, verify the slide position, start the resend countdown
 * when the dialog closes, then verify the SMS code. The terms checkbox, held in eulaAccepted,
 * gates both submit paths and the WeChat login helper. A WeChat authorization code arrives as an
 * in-app broadcast and is passed to the helper.
 */
package com.draleren.expressnews.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import analytics.AnalyticsManager;
import analytics.EventLogger;

import app.auth.UserInfo;
import app.auth.UserProfile;
import bus.EventBus;
import codec.Base64Util;
import app.crypto.CountFormatter;
import event.MessageEvent;
import app.message3.MessageCountModel;
import app.router.DeepLinkRouter;
import app.toast.ToastUtils;
import app.util2.ChannelUtils;
import app.util2.RsaEncryptor;
import app.util2.ScreenUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.ImageCaptchaResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.SmsResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.EmailAutoCompleteEditText;
import com.draleren.expressnews.more.set.SharedSettings;

/**
 * Acts as the click listener for several views and as the receiver of UserApi callbacks through
 * onSuccess and onResult.
 */
public class QRegisterActivity extends SlideBackAppCompatActivity implements ThirdPartyLogin.UserInfoListener {
    private View layoutEmailLogin, layoutMobileLogin;
    private EditTextWithDeleteButton mobileEdit, smsCodeEdit;
    private Button getCodeButton;
    private EmailAutoCompleteEditText emailEdit;
    private EditTextWithDeleteButton passwordEdit;
    private EditTextWithDeleteButton usernameEdit;
    private ImageView closeIcon;
    private RelativeLayout termsLayout;
    private Button registerButton;
    private TextView pushMsgText;
    private ImageView checkTermsIcon;
    private TextView termsText;

    private String eulaUrl;
    private ImageView emailIcon, passwordIcon, userIcon;
    private Button showPasswordButton;
    private CheckBox eulaCheckBox;
    //当前EULA是否勾选
    private boolean eulaAccepted = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the helper can get WeChat
     * authorization codes only while this activity exists.
     */
    private WechatResultReceiver smsReceiver = null;
    /**
     * Stays -1 unless the launching intent carries intent_request_code as a number or a parseable
     * string; it is passed on to wechatLoginHelper in setupView.
     */
    private int requestCode = -1;
    /**
     * Holds the latest LoginResponse from onSuccess so that onLoginSuccess can read it.
     */
    private LoginResponse loginResponse;
    /**
     * Means "the next toggle shows the password", not "the password is shown now":
     * togglePasswordVisible reads it before flipping it.
     */
    private boolean passwordVisible = true;

    /**
     * One request object is reused for every submit, so each attempt overwrites the fields it sets
     * and keeps any field it leaves alone.
     */
    private final UserApi.UserRequest registerRequest = new UserApi.UserRequest();
    private String registerScene;
    //微信快捷登录辅助类
    private ThirdPartyLogin wechatLoginHelper;
    /**
     * Built on the first good image response and then reused, so later refreshes load new images
     * into the same dialog and listener.
     */
    private CaptchaDialog verifyImageDialog;

    /**
     * Counts 60 seconds in 1-second ticks while the SMS button stays disabled;
     * onVerifyDialogDismiss starts it and the failure paths cancel it.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down: 59,400 ms left gives "59s".
            String tips = (millisUntilFinished / 1000) + "s";
            getCodeButton.setText(tips);

        }

        @Override
        public void onFinish() {
            // Turns the button back on with the re-send label, which differs from the first-time
            // label restored on failures.
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.user_login_reget_sms_verification_code));
        }
    };

    private UserApi userApi;

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void setCh() {
        // Sets the labels used for the Chinese channel; setEn uses the same mobile and SMS hint
        // resources as this method.
        mTopTitleView.setCenterText(R.string.user_register_title_str);
        usernameEdit.getEditText().setHint(R.string.user_login_username_str);
        emailEdit.setHint(R.string.user_login_email_str);
        passwordEdit.getEditText().setHint(R.string.user_login_password_str);
        mobileEdit.getEditText().setHint(R.string.user_login_mobile_number);
        smsCodeEdit.getEditText().setHint(R.string.user_login_sms_verification_code);
        registerButton.setText(R.string.user_register_btn_str);
        pushMsgText.setText(R.string.user_reg_push_msg_str);
        showPasswordButton.setText(R.string.user_show_password_str);
    }

    @Override
    protected void setEn() {
        mTopTitleView.setCenterText(R.string.en_user_register_title_str);
        usernameEdit.getEditText().setHint(R.string.en_user_login_username_str);
        emailEdit.setHint(R.string.en_user_login_email_str);
        passwordEdit.getEditText().setHint(R.string.en_user_login_password_str);
        mobileEdit.getEditText().setHint(R.string.user_login_mobile_number);
        smsCodeEdit.getEditText().setHint(R.string.user_login_sms_verification_code);
        registerButton.setText(R.string.en_user_register_btn_str);
        pushMsgText.setText(R.string.en_user_reg_push_msg_str);
        showPasswordButton.setText(R.string.en_user_show_password_str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_q_register_layout);
        if (ScreenUtil.isImmersiveSupported(this)) {
            View topContainer = findViewById(R.id.top_title_layout);
            // In immersive mode the title bar grows by the status bar height and is padded by it,
            // so its content sits below the status bar. For example, a 24 px status bar and a 48
            // px title bar give a 72 px container with 24 px of top padding.
            topContainer.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            topContainer.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        Intent intent = getIntent();
        registerScene = intent.getStringExtra("register_scene");
        // The extra may be stored as a number or a string, so both are accepted. A string that
        // fails to parse is logged and leaves requestCode at -1.
        if (intent.hasExtra("intent_request_code")) {
            Object code = intent.getExtras().get("intent_request_code");

            if (code instanceof Number) {
                this.requestCode = ((Number) code).intValue();
            } else if (code instanceof String) {
                try {
                    this.requestCode = Integer.parseInt((String) code);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        }
        // This URL is only used by the EULA link span built in setupView.
        if (SharedSettings.isChannelCh(this)) {
            eulaUrl = SharedSettings.getTermsChUrl(this);
        } else {
            eulaUrl = SharedSettings.getTermsEnUrl(this);
        }
        // The receiver is created before registration because registerWechatReceiver passes this
        // field to registerReceiver.
        smsReceiver = new WechatResultReceiver();
        registerWechatReceiver();
        userApi = new UserApi(this);
        init(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the unconditional registration in onCreate; the null check only guards against
        // onCreate failing before assignment.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    @Override
    protected void setupView() {
        layoutEmailLogin = findViewById(R.id.layout_email_login);
        layoutMobileLogin = findViewById(R.id.layout_mobile_login);
        mobileEdit = findViewById(R.id.edit_login_mobile);
        smsCodeEdit = findViewById(R.id.edit_login_sms_verify_code);
        getCodeButton = findViewById(R.id.btn_get_verification_code);
        // The domestic channel shows only the phone and SMS inputs. Phone input is numeric and
        // capped at 16 characters, and the SMS code is numeric too.
        if (ChannelUtils.isDomesticChannel(QRegisterActivity.this)) {
            layoutEmailLogin.setVisibility(View.GONE);
            layoutMobileLogin.setVisibility(View.VISIBLE);
            mobileEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            mobileEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            smsCodeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            layoutEmailLogin.setVisibility(View.VISIBLE);
            layoutMobileLogin.setVisibility(View.GONE);
        }
        // Tapping "get code" starts with the slider image challenge, not with sending an SMS
        // directly.
        getCodeButton.setOnClickListener(this::onGetCodeClicked);
        emailEdit = findViewById(R.id.login_email);
        passwordEdit = findViewById(R.id.login_password);
        usernameEdit = findViewById(R.id.login_user_name);
        registerButton = findViewById(R.id.register_btn);
        registerButton.setOnClickListener(this);
        emailIcon = findViewById(R.id.icon_email);
        passwordIcon = findViewById(R.id.icon_password);
        userIcon = findViewById(R.id.icon_user);
        usernameEdit.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        emailEdit.setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        passwordEdit.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        mobileEdit.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        smsCodeEdit.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        mobileEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        smsCodeEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        closeIcon = findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(this);
        eulaCheckBox = findViewById(R.id.check_btn);
        termsLayout = findViewById(R.id.terms_layout);
        termsLayout.setVisibility(View.VISIBLE);
        termsLayout.setOnClickListener(this);

        checkTermsIcon = findViewById(R.id.check_terms);
        checkTermsIcon.setOnClickListener(this);

        termsText = findViewById(R.id.terms_text);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs after every layout pass of the terms text so the check icon can follow the text's
        // line count; adjustTermsIconPosition returns early once placed, which stops the loop.
        termsText.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustTermsIconPosition);
        //创建隐私条款文本
        String termsOfCompliance = this.getString(R.string.dm_view_eula);
        // Both URLs are picked by SharedSettings.isChannelEn(); an empty URL means that link text
        // is neither appended nor made clickable.
        String privacyStr = SharedSettings.isChannelEn() ? SharedSettings.getPrivacyPolicyCnUrl(this) : SharedSettings.getPrivacyPolicyEnUrl(this);
        String copyrightStr = SharedSettings.isChannelEn() ? SharedSettings.getCopyrightNoticeCnUrl(this) : SharedSettings.getCopyrightNoticeEnUrl(this);

        int privacyStartPosition = -1;
        int privacyEndPosition = -1;
        // Each optional link is added to the end of the text, so its span starts at the current
        // length. For example, a 20-character base and a 4-character privacy label give a span
        // from 20 to 24.
        if (!TextUtils.isEmpty(privacyStr)) {
            privacyStartPosition = termsOfCompliance.length();
            privacyEndPosition = privacyStartPosition + this.getString(R.string.dm_privacy_policy).length();
            termsOfCompliance = termsOfCompliance + this.getString(R.string.dm_privacy_policy);
        }

        int copyrightStartPosition = -1;
        int copyrightEndPosition = -1;
        if (!TextUtils.isEmpty(copyrightStr) && !ChannelUtils.isDomesticChannel(QRegisterActivity.this)) {
            copyrightStartPosition = termsOfCompliance.length();
            copyrightEndPosition = copyrightStartPosition + this.getString(R.string.dm_copyright_notices).length();
            termsOfCompliance = termsOfCompliance + this.getString(R.string.dm_copyright_notices);
        }

        // Keeps each span end within the final string. Positions left at -1 are never used because
        // their spans are skipped.
        if (privacyEndPosition > termsOfCompliance.length()) {
            privacyEndPosition = termsOfCompliance.length();
        }

        if (copyrightEndPosition > termsOfCompliance.length()) {
            copyrightEndPosition = termsOfCompliance.length();
        }


        // The EULA span uses fixed offsets 7 to 13 of the base resource string, so those offsets
        // must match the clickable words in every translation of dm_view_eula.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(termsOfCompliance);

        //EULA
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.link_color));
                ds.setUnderlineText(false);  // 去除超链接的下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                DeepLinkRouter.openWebView("", eulaUrl, null, null, QRegisterActivity.this, 0);
            }
        };
        // The EULA link opens eulaUrl in the web view with an empty title, unlike the other two
        // links, which pass a title.
        spannableString.setSpan(clickableSpan, 7, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //隐私链接
        if (!TextUtils.isEmpty(privacyStr)) {
            ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.link_color));
                    ds.setUnderlineText(false);  // 去除超链接的下划线
                }

                @Override
                public void onClick(@NonNull View widget) {
                    DeepLinkRouter.openWebView(SharedSettings.isChannelEn() ? "隐私条款" : "Privacy Policy", privacyStr, null, null, QRegisterActivity.this, 0);
                }
            };
            // The privacy span covers exactly the appended privacy label; the title passed to the
            // web view is chosen by SharedSettings.isChannelEn().
            spannableString.setSpan(clickableSpanPrivacy, privacyStartPosition, privacyEndPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        //版权
        if (!TextUtils.isEmpty(copyrightStr) && !ChannelUtils.isDomesticChannel(QRegisterActivity.this)) {
            ClickableSpan clickableSpanCopyright = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.link_color));
                    ds.setUnderlineText(false);  // 去除超链接的下划线
                }

                @Override
                public void onClick(@NonNull View widget) {
                    DeepLinkRouter.openWebView(SharedSettings.isChannelEn() ? "版权声明" : "Copyright Notices", copyrightStr, null, null, QRegisterActivity.this, 0);
                }
            };
            spannableString.setSpan(clickableSpanCopyright, copyrightStartPosition, copyrightEndPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        termsText.setText(spannableString);

        showPasswordButton = (Button) findViewById(R.id.show_password_btn);
        showPasswordButton.setOnClickListener(this);
        usernameEdit.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // The password starts masked, which pairs with passwordVisible starting true: the first
        // toggle unmasks it.
        passwordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        emailEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        usernameEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        passwordEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        emailEdit.setOnFocusChangeListener(this::onEmailFocusChanged);
        emailEdit.setOnItemClickListener(this::onEmailItemSelected);
        pushMsgText = (TextView) findViewById(R.id.push_mesg_text);
        // Each watcher below only switches its field's icon between the normal and pressed image
        // depending on whether the field has text.
        usernameEdit.setTextWatcher(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    userIcon.setImageResource(R.drawable.belvonor_user_icon_user_press);
                } else {
                    userIcon.setImageResource(R.drawable.belvonor_user_icon_user_normal);
                }
            }
        });

        // Also shows the clear icon while the email has text. onEmailFocusChanged hides it again
        // when focus leaves.
        emailEdit.addTextChangedListener(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    closeIcon.setVisibility(View.VISIBLE);
                    emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);
                } else {
                    closeIcon.setVisibility(View.GONE);
                    emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                }
            }
        });
        passwordEdit.setTextWatcher(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_press);
                } else {
                    passwordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_normal);
                }
            }
        });
        findViewById(R.id.push_msg_layout).setOnClickListener(this::onPushMsgClick);

        // The helper starts restricted, with the "check EULA" tip, until the terms box is ticked.
        // The check_terms case in onClick keeps this in step with eulaAccepted.
        wechatLoginHelper = new ThirdPartyLogin(this, this);
        wechatLoginHelper.setWechatState("wechat_sdk_regact");

        wechatLoginHelper.setRequestCode(requestCode);
        // eulaAccepted is false at this point on every launch, so the icon starts unchecked and
        // the helper restricted.
        if (this.eulaAccepted) {
            checkTermsIcon.setImageResource(R.drawable.checkbox_checked_red);
            wechatLoginHelper.setRestricted(false);
        } else {
            checkTermsIcon.setImageResource(R.drawable.checkbox_unchecked);
            wechatLoginHelper.setRestrictedTipWithText(true, getString(R.string.user_login_check_eula));
        }
    }

    /**
     * Handles any LoginResponse, whatever its tag. On success it saves the user, turns on
     * analytics, broadcasts loginstatechange, saves the token, logs the registration and finishes
     * with RESULT_OK. On failure it only shows a toast and keeps the screen open.
     */
    private void onLoginSuccess() {
        dismissProgressDialog();
        if (loginResponse != null) {
            // Counts as success only when the flag is set and the response data and the user info
            // inside it are both present; otherwise the else branch shows the server tips or a
            // generic network-error toast.
            if (loginResponse.isSuccess() && loginResponse.getResponseData() != null && loginResponse.getResponseData().getUserInfo() != null) {
                SharedSettings.setLoginFirst(this, true);
                AnalyticsManager.setTrackingEnabled(true);
                AnalyticsManager.dispatchInitialize(App.getInstance());
                UserSessionHelper.saveUser(loginResponse.getResponseData().getUserInfo());
                // The local broadcast tells other in-app screens that the login state changed.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginstatechange"));
                loginResponse.saveTokenIfValid(this);
                EventLogger.logRegistration(this);
                setResult(RESULT_OK);
                // When the name, the avatar or both are under review, a toast says which one, and
                // a message event with a count of 1 is posted on EventBus before the activity
                // finishes.
                if (loginResponse.getResponseData().getUserInfo().isNameReviewing() || loginResponse.getResponseData().getUserInfo().isAvatarReviewing()) {
                    if (loginResponse.getResponseData().getUserInfo().isNameReviewing() && loginResponse.getResponseData().getUserInfo().isAvatarReviewing()) {
                        ToastUtils.show("用户名和头像正在审核中");
                    } else if (loginResponse.getResponseData().getUserInfo().isNameReviewing()) {
                        ToastUtils.show("用户名正在审核中");
                    } else if (loginResponse.getResponseData().getUserInfo().isAvatarReviewing()) {
                        ToastUtils.show("用户头像正在审核中");
                    }
                    MessageCountModel messageCountModel = new MessageCountModel();
                    messageCountModel.setNewMessageCount(1);
                    EventBus.getInstance().post(new MessageEvent(messageCountModel));
                }
                finish();
            } else {
                if (!TextUtils.isEmpty(loginResponse.getTips())) {
                    ToastUtils.show(loginResponse.getTips());
                } else {
                    ToastUtils.show("网络错误");
                }
            }
        }
    }

    private void onGetCodeClicked(View view) {
        // Every tap, including retries after the countdown, starts a fresh image challenge.
        requestVerificationImage();
    }

    private void onEmailItemSelected(AdapterView parent, View view, int pos, long id) {
        // Picking an email suggestion moves focus straight to the password field.
        passwordEdit.requestFocus();
    }

    private void onEmailFocusChanged(View v, boolean hasFocus) {
        // The clear icon is shown only while the email field has focus and is not empty.
        if (hasFocus) {
            if (emailEdit.getText().length() > 0) {
                closeIcon.setVisibility(View.VISIBLE);
            } else {
                closeIcon.setVisibility(View.GONE);
            }
        } else {
            closeIcon.setVisibility(View.GONE);
        }
    }

    private void onPushMsgClick(View v) {
        // This toggles the newsletter checkbox read in submitRegister, not eulaAccepted.
        if (eulaCheckBox != null) {
            if (eulaCheckBox.isChecked()) {
                eulaCheckBox.setChecked(false);
            } else {
                eulaCheckBox.setChecked(true);
            }
        }
    }

    @Override
    public void onUserInfoLogin(UserProfile profile) {

    }

    @Override
    public void onUserInfoUpdated(UserProfile profile) {

    }

    /**
     * Registers for the same action that WechatResultReceiver checks.
     */
    private void registerWechatReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("belvonor.au.wechat.data.action.from.regactivity");
        // RECEIVER_NOT_EXPORTED keeps other apps from sending this action to the receiver.
        registerReceiver(smsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 finishes this screen with RESULT_OK when it succeeds, and any other request
        // code goes to the WeChat helper.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            wechatLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Picks the Chinese or English label from the current flag. While passwordVisible is true the
     * label offered is "hide", because the toggle is about to reveal the password.
     */
    private int getPasswordToggleText() {
        if (SharedSettings.isChannelCh(this)) {
            return this.passwordVisible ? R.string.user_hide_password_str : R.string.user_show_password_str;
        }
        return this.passwordVisible ? R.string.en_user_hide_password_str : R.string.en_user_show_password_str;
    }

    /**
     * Sets the label and input type from the flag before flipping it. Starting from true, the
     * first press shows plain text with a "hide" label and leaves the flag false for the next
     * press.
     */
    private void togglePasswordVisible() {
        showPasswordButton.setText(getPasswordToggleText());
        updatePasswordInputType();
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        passwordEdit.getEditText().setSelection(passwordEdit.getEditText().getText().length());
        this.passwordVisible = !passwordVisible;
    }

    /**
     * A false flag masks the field and a true flag shows plain text, matching the order in
     * togglePasswordVisible.
     */
    private void updatePasswordInputType() {
        if (!this.passwordVisible) {
            passwordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passwordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Checks the active form and sends one request. The mobile path verifies the SMS code with tag
     * request_send_verify_auth_code, and the email path calls register. Any exception is only
     * logged.
     */
    private void submitRegister() {
        try {
            // On devices whose manufacturer string matches, the keyboard is hidden first when the
            // password field has focus.
            if (android.os.Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                if (passwordEdit.hasFocus()) {
                    app.util2.KeyboardUtils.hideKeyboardForActivity(QRegisterActivity.this);
                }
            }
            // The checks run in order and stop at the first failure, each showing a toast near the
            // top of the screen: empty number, non-numeric number, empty code, terms not accepted.
            if (ChannelUtils.isDomesticChannel(QRegisterActivity.this)) {
                String mobileNumber = mobileEdit.getEditText().getText().toString();
                String smsVerificationCode = smsCodeEdit.getEditText().getText().toString();
                if (TextUtils.isEmpty(mobileNumber)) {
                    ToastUtils.showWithGravity(getString(R.string.user_login_mobile_number), Gravity.TOP, 0, com.blankj.utilcode.util.SizeUtils.dp2px(160.0F));
                    return;
                }
                // isNumericCode is applied to the phone number itself, so letters or symbols are
                // rejected here even though the input type is numeric.
                if (!UserSessionHelper.isNumericCode(mobileNumber)) {
                    ToastUtils.showWithGravity(getString(R.string.user_login_invalid_mobile_number), Gravity.TOP, 0, com.blankj.utilcode.util.SizeUtils.dp2px(160.0F));
                    return;
                }
                if (TextUtils.isEmpty(smsVerificationCode)) {
                    ToastUtils.showWithGravity(getString(R.string.user_login_sms_verification_code), Gravity.TOP, 0, com.blankj.utilcode.util.SizeUtils.dp2px(160.0F));
                    return;
                }

                // The terms check comes after the field checks, so an invalid number is reported
                // before a missing EULA tick.
                if (!this.eulaAccepted) {
                    ToastUtils.showWithGravity(getString(R.string.user_login_check_eula), Gravity.TOP, 0, com.blankj.utilcode.util.SizeUtils.dp2px(160.0F));
                    return;
                }
                showProgressDialog();
                userApi.verifySmsAuthCode(mobileNumber, smsVerificationCode, QRegisterActivity.this, "request_send_verify_auth_code");
            } else {
                // When validateEmailForm returns false, this method shows nothing more itself.
                if (validateEmailForm()) {
                    if (!this.eulaAccepted) {
                        ToastUtils.showWithGravity(getString(R.string.user_login_check_eula), Gravity.TOP, 0, com.blankj.utilcode.util.SizeUtils.dp2px(160.0F));
                        return;
                    }
                    showProgressDialog();
                    String displayname = usernameEdit.getEditText().getText().toString();
                    String email = emailEdit.getText().toString();
                    String password = passwordEdit.getEditText().getText().toString();
                    // Name, email and password are each passed through CountFormatter.stripSpaces
                    // before they go into the request.
                    String secureName = CountFormatter.stripSpaces(displayname);
                    String secureEmail = CountFormatter.stripSpaces(email);
                    String securePassword = CountFormatter.stripSpaces(password);
                    String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/ucgTqTXbHwGQHl5k+jImN48L\rq/meEm9GIZ/BRWeE7OgavWTVVc/EAe4bJ8DGHdSeIazG8LmsUohuedHx6Q2eYdwa\rMEQWS/G0GKL5U+85GMv4QHK20e6bDy+BdqmNGNNBQUNBnFTca/GqOYMPEhKGuRdj\rYK18MuZzDsk1XU9PhQIDAQAB\r";

                    // The password is encrypted with the embedded public key through RsaEncryptor
                    // and then Base64-encoded, so it is never set on the request as entered.
                    RsaEncryptor rc = new RsaEncryptor();
                    rc.loadPublicKey(key);
                    byte[] result = rc.encrypt(rc.getPublicKey(), securePassword.getBytes());
                    String encodedResult = new String(Base64Util.encode(result));
                    // The newsletter flag comes from eulaCheckBox, which onPushMsgClick toggles,
                    // and is sent as "1" or "0".
                    String needNewsletter = this.eulaCheckBox.isChecked() ? "1" : "0";
                    registerRequest.setName(secureName);
                    registerRequest.setEmail(secureEmail);
                    registerRequest.setPassword(encodedResult);
                    registerRequest.setNewsletter(needNewsletter);
                    // The scene from the intent is added only when it is non-empty.
                    if (!TextUtils.isEmpty(this.registerScene)) {
                        registerRequest.setScene(this.registerScene);
                    }

                    // The reply comes back as a LoginResponse and goes through onSuccess to
                    // onLoginSuccess.
                    userApi.register(registerRequest, QRegisterActivity.this, null);
                    registerRequest.setLoginType("1");
                }
            }


        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the three fields as typed, without stripping spaces, which is not what submitRegister
     * sends.
     */
    private boolean validateEmailForm() {
        //获取输入框输入的账号
        String displayname = usernameEdit.getEditText().getText().toString();
        String email = emailEdit.getText().toString();
        String password = passwordEdit.getEditText().getText().toString();
        // All three must pass. The && stops at the first failure, so the email is checked first,
        // then the password, then the username.
        return UserSessionHelper.validateEmail(email) && UserSessionHelper.validatePassword(password) && UserSessionHelper.validateUsername(displayname);
    }

    /**
     * Handles failed requests by tag. All three captcha-related tags reset the SMS button and show
     * any server tips, and a failed SMS-code check only closes the progress dialog and shows tips.
     */
    @Override
    public void onResult(Object data, Object tag) {
        //验证码相关接口请求失败
        if ("request_get_verification_image".equals(tag)
                || "request_verify_image".equals(tag)
                || "request_send_verification_code".equals(tag)) {
            dismissProgressDialog();
            // Cancelling the countdown and setting the first-time label lets the user start the
            // challenge again at once.
            countDownTimer.cancel();
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
            if (data instanceof ApiResponse) {
                ApiResponse apiResponse = (ApiResponse) data;
                if (apiResponse.getResult() != null) {
                    if (!TextUtils.isEmpty(apiResponse.getResult().getTips())) {
                        ToastUtils.show(apiResponse.getResult().getTips());
                    }
                }
            }
            // When the image fetch fails, an open dialog shows its load-failed state; before the
            // first dialog exists, a toast is shown instead.
            if ("request_get_verification_image".equals(tag)) {
                dismissProgressDialog();
                if (this.verifyImageDialog != null) {
                    this.verifyImageDialog.showLoadFailed();
                } else {
                    ToastUtils.show("获取验证码失败");
                }
            } else if ("request_verify_image".equals(tag)) {
                if (this.verifyImageDialog != null) {
                    this.verifyImageDialog.finishVerify(false);
                }
            }
        } else if ("request_send_verify_auth_code".equals(tag)) {
            // The SMS-code failure leaves the countdown and button alone, so the user can fix the
            // code and submit again.
            dismissProgressDialog();
            if (data instanceof ApiResponse) {
                ApiResponse response = (ApiResponse) data;
                if (response.getResult() != null && !TextUtils.isEmpty(response.getResult().getTips())) {
                    ToastUtils.show(response.getResult().getTips());
                }
            }
        }
    }

    /**
     * An empty number stops here with a toast and leaves the button enabled; otherwise the button
     * stays disabled until a reply or the dialog closing changes it.
     */
    private void requestVerificationImage() {
        String mobileNumber = mobileEdit.getEditText().getText().toString();
        if (TextUtils.isEmpty(mobileNumber)) {
            ToastUtils.show(getString(R.string.user_login_mobile_number));
            return;
        }
        // Disabling the button before the request blocks a second tap while the image loads.
        getCodeButton.setEnabled(false);
        showProgressDialog();
        userApi.generateSmsAuthImage(null, mobileNumber, "register", this, "request_get_verification_image");
    }

    /**
     * x is the slide position from CaptchaDialog, sent to the server with the phone number and the
     * "register" purpose.
     */
    private void requestVerifyImageCode(int x) {
        String mobileNumber = mobileEdit.getEditText().getText().toString();
        if (TextUtils.isEmpty(mobileNumber)) {
            ToastUtils.show(getString(R.string.user_login_mobile_number));
            return;
        }
        showProgressDialog();
        // The reply is tagged request_verify_image, and onSuccess or onResult uses it to call
        // finishVerify.
        userApi.verifySmsAuthImage(null, mobileNumber, "register", x, this, "request_verify_image");
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, which AndroidX
     * requires of registerForActivityResult.
     */
    public ActivityResultLauncher<Intent> bindLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onBindResult(result));

    /**
     * Only RESULT_OK from the binding screen finishes this one with RESULT_OK; cancelling returns
     * the user to the form.
     */
    private void onBindResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Handles successful replies by tag. A LoginResponse with any other tag is treated as the
     * result of the email registration.
     */
    @Override
    public void onSuccess(Object data, Object tag) {
        if ("request_send_verification_code".equals(tag)) {
            if (data instanceof ApiResponse) {
                ApiResponse response = (ApiResponse) data;
                // The request can succeed at the transport level while the result code is
                // non-zero; that case is handled like a failure, with the countdown reset and the
                // tip shown.
                if (response.getResult() != null && response.getResult().getCode() != 0) {
                    countDownTimer.cancel();
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
                    if (!TextUtils.isEmpty(response.getResult().getTips())) {
                        ToastUtils.show(response.getResult().getTips());
                    }
                }
            }
        } else if ("request_get_verification_image".equals(tag)) {
            dismissProgressDialog();
            if (data instanceof ImageCaptchaResponse) {
                ImageCaptchaResponse response = (ImageCaptchaResponse) data;
                if (response.isSuccess() && response.getResponseData() != null) {
                    // The slide callback sends the position for checking, and refresh fetches a
                    // new image through the same path as the button.
                    if (this.verifyImageDialog == null) {
                        this.verifyImageDialog = new CaptchaDialog(QRegisterActivity.this, new CaptchaListener() {
                            @Override
                            public void onSlideFinished(int x) {
                                requestVerifyImageCode(x);
                            }

                            @Override
                            public void onRefresh() {
                                requestVerificationImage();
                            }
                        });
                    }

                    // Loads the large image, the small piece and its vertical position from the
                    // response into the dialog.
                    this.verifyImageDialog.loadImages(response.getResponseData().getBigImage(),
                            response.getResponseData().getSmallImage(), response.getResponseData().getPositionY());
                    // The dismiss listener is set again on every load; closing the dialog starts
                    // the SMS countdown.
                    this.verifyImageDialog.setOnDismissListener(
                            this::onVerifyDialogDismiss);
                    // A refresh while the dialog is open only swaps its images instead of showing
                    // it again.
                    if (!this.verifyImageDialog.isShowing()) {
                        this.verifyImageDialog.show();
                    }
                }
            }
        } else if ("request_verify_image".equals(tag)) {
            dismissProgressDialog();
            if (data instanceof ApiResponse) {
                ApiResponse response = (ApiResponse) data;
                // On success the dialog gets a positive result. The closing that follows is what
                // starts the countdown through onVerifyDialogDismiss.
                if (response.isSuccess()) {
                    if (this.verifyImageDialog != null) {
                        this.verifyImageDialog.finishVerify(true);
                    }
                } else {
                    // Result code 47 lets the dialog show a failed slide and stay open for another
                    // try. Any other failure code cancels the dialog and shows the server tip.
                    if (response.getResult().getCode() == 47) {
                        if (this.verifyImageDialog != null) {
                            this.verifyImageDialog.finishVerify(false);
                        }
                    } else {
                        if (this.verifyImageDialog != null) {
                            this.verifyImageDialog.cancel();
                        }
                        ToastUtils.show(response.getResult().getTips());
                    }
                }
            } else {
                // A reply that is not an ApiResponse is treated as a passed check.
                if (this.verifyImageDialog != null) {
                    this.verifyImageDialog.finishVerify(true);
                }
            }
        } else if ("request_send_verify_auth_code".equals(tag)) {
            dismissProgressDialog();
            // A zero result code counts as success. It opens the binding screen with the mobile
            // number and, when the server gave one, the SMS access token.
            if (data instanceof SmsResponse) {
                SmsResponse response = (SmsResponse) data;
                if (response.getResult() != null && response.getResult().getCode() != 0) {
                    countDownTimer.cancel();
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
                    if (!TextUtils.isEmpty(response.getResult().getTips())) {
                        ToastUtils.show(response.getResult().getTips());
                    }
                } else {
                    // The account info carries the mobile login type and the number as typed. The
                    // token is left unset when the response has none.
                    BindAccountInfo info = new BindAccountInfo();
                    if (mobileEdit != null) {
                        info.mType = UserInfo.LoginType.TYPE_MOBILE;
                        info.mId = mobileEdit.getEditText().getText().toString();
                        if (response.getResponseData() != null && !TextUtils.isEmpty(response.getResponseData().getSmsAccessToken())) {
                            info.mSmsAccessToken = response.getResponseData().getSmsAccessToken();
                        }
                    }
                    // Launched through bindLauncher so that onBindResult can close this screen
                    // when binding succeeds.
                    Intent intent = new Intent(this, BindLibAccountTabAct.class);
                    intent.putExtra("bind_info", info);
                    bindLauncher.launch(intent);
                }
            }
        } else if (data instanceof LoginResponse) {
            // Stored first because onLoginSuccess reads the field, not a parameter.
            loginResponse = (LoginResponse) data;
            onLoginSuccess();
        }
    }

    /**
     * Runs on every dismissal, whether it came from a passed check or a cancel. It starts the
     * 60-second countdown and keeps the SMS button disabled until onFinish.
     */
    private void onVerifyDialogDismiss(DialogInterface dialogInterface) {
        countDownTimer.start();
        getCodeButton.setEnabled(false);
    }

    /**
     * 让 check_terms 在垂直居中和靠顶部之间切换
     */
    private void adjustTermsIconPosition() {
        // The check icon is top-aligned with the dip1 margin when the terms text wraps past one
        // line, and vertically centred otherwise.
        if (checkTermsIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) checkTermsIcon.getLayoutParams();
            // Placed already: setting the same params again lays out again, which calls this again without end.
            if (layoutParams.getRule(termsText.getLineCount() > 1 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.CENTER_VERTICAL) != 0) {
                return;
            }
            // Each branch removes the rule the other branch adds, so the two rules are never set
            // together.
            if (termsText.getLineCount() > 1) {
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dip1);
            } else {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.topMargin = 0;
            }
            // Setting the params again triggers a new layout, which is why the early return above
            // is needed.
            checkTermsIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Handles register, clear email, password toggle and the terms tick; the terms layout click
     * also arrives here and falls through to the default case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn:
                submitRegister();
                break;

            case R.id.close_icon:
                emailEdit.setText("");
                break;
            case R.id.show_password_btn:
                togglePasswordVisible();
                break;

            // Flips eulaAccepted and keeps the icon and the WeChat helper's restriction in step
            // with it.
            case R.id.check_terms:
                if (this.eulaAccepted) {
                    eulaAccepted = false;
                    checkTermsIcon.setImageResource(R.drawable.checkbox_unchecked);
                    wechatLoginHelper.setRestrictedTipWithText(true, getString(R.string.user_login_check_eula));
                } else {
                    eulaAccepted = true;
                    checkTermsIcon.setImageResource(R.drawable.checkbox_checked_red);
                    wechatLoginHelper.setRestricted(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * An inner class, so it can reach wechatLoginHelper. It receives the WeChat authorization
     * result sent inside the app.
     */
    class WechatResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check matches the filter in registerWechatReceiver.
            if ("belvonor.au.wechat.data.action.from.regactivity".equals(intent.getAction())) {
                //收到微信授权结果的广播，用返回的code登录
                try {
                    // The code extra goes straight to the helper, and any exception it throws is
                    // logged.
                    String code = intent.getStringExtra("code");
                    wechatLoginHelper.loginWithWechatCode(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Leaves without setting a result, so the caller gets the default cancelled result unless a
     * success path set RESULT_OK earlier.
     */
    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }
}
