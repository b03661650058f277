/*
 * Runs the email-or-mobile and password sign-in screen, and hands WeChat and other third-party
 * sign-in to a ThirdPartyLogin helper that is blocked until the terms box is ticked. onCreate
 * reads the caller's scene and request code, registers a receiver for WeChat authorization codes
 * and sets up the helper, while setupView binds the inputs and builds the terms line with
 * clickable links. attemptLogin validates the input and sends a request with an RSA-encrypted
 * password through UserApi. The reply arrives in onSuccess, which completes the login, asks for
 * identity verification first, or opens account binding. Sub-screens report back through
 * onActivityResult, and the direct login paths end in onLoginSuccess, which stores the user,
 * broadcasts the change and finishes with RESULT_OK.
 */
package com.draleren.expressnews.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import analytics.AnalyticsManager;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.PushApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.blankj.utilcode.util.SizeUtils;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.EmailAutoCompleteEditText;
import com.draleren.expressnews.dataengine.common.CommonDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.invite.NewUserRewardActivity;

import app.crypto.CountFormatter;
import app.router.DeepLinkRouter;
import app.toast.ToastUtils;
import app.util2.ChannelUtils;
import app.util2.RsaEncryptor;
import app.util2.ScreenUtil;

import bus.EventBus;

import callback.RequestCallback;

import appinfo.AppInfo;
import city.CityProvider;

import events.LoginEvent;

import app.auth.UserInfo;
import app.auth.UserProfile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录
 */
public class LoginActivity extends SlideBackAppCompatActivity implements ThirdPartyLogin.UserInfoListener {

    /**
     * One request object is reused for every attempt, so attemptLogin overwrites each field it
     * needs on every call, including explicitly nulling whichever of phone and email is unused.
     */
    private final UserApi.UserRequest loginRequest = new UserApi.UserRequest();

    private EmailAutoCompleteEditText emailInput;
    private EditTextWithDeleteButton passwordInput;
    private TextView registerText;
    private TextView findPasswordText;
    private Button loginButton;

    private ImageView passwordIcon;
    private ImageView emailIcon;
    private ImageView clearIcon;

    private CheckBox termsCheckBox;

    /**
     * Scene string passed by the caller as the login_scene extra; it is forwarded to the login
     * request and, as register_scene, to the registration screen when non-empty.
     */
    private String loginScene;

    private ThirdPartyLogin loginHelper;

    /**
     * Request code supplied by the caller; -1 means none was given. A value of 0 or more is passed
     * on to registration and to the third-party helper, and is matched in onActivityResult.
     */
    private int requestCode = -1;

    /**
     * Created and registered in onCreate, unregistered in onDestroy; the null check there covers
     * teardown before creation.
     */
    private WechatCodeReceiver wechatReceiver = null;

    private View termsLayout;

    private TextView termsText;
    /**
     * Kept from the last onSuccess so that the identity-verification result (code 101) can attach
     * the returned profile to it and then complete the login.
     */
    private LoginResponse loginResponse;

    /**
     * Builds a PushApi on the application instance and calls registerCurrentPush; it runs once per
     * successful login from onLoginSuccess.
     */
    private void unregisterPush() {
        PushApi api = new PushApi(App.getInstance());
        api.registerCurrentPush();
    }

    /**
     * Receives WeChat authorization codes broadcast inside the app and passes each one to the
     * third-party helper, which carries on with the WeChat sign-in.
     */
    class WechatCodeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in registerWechatReceiver is handled; any other intent is
            // ignored.
            if ("belvonor.au.wechat.data.action.from.loginactivity".equals(intent.getAction())) {
                try {
                    String code = intent.getStringExtra("code");
                    // A missing "code" extra yields null here. Any exception from the helper is
                    // caught and printed, so a bad broadcast cannot crash the screen.
                    loginHelper.loginWithWechatCode(code);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
        // Horizontal padding of 8dp converted to pixels with the screen density, e.g. 8 × 3.0 =
        // 24px on a density-3.0 screen.
        mTopTitleView.mRightBtn.setPadding((int) (8f * App.density), 0, (int) (8f * App.density), 0);
    }


    /**
     * Chinese-language labels. The account hint depends on the channel: domestic channels accept
     * email or mobile, the others accept email only, matching the checks in attemptLogin.
     */
    @Override
    protected void setCh() {
        mTopTitleView.setCenterText(R.string.belvonor_user_set_login);
        mTopTitleView.setBtnText("快速注册");
        findPasswordText.setText(R.string.user_find_password_str);
        registerText.setText(R.string.user_register_str);
        if (ChannelUtils.isDomesticChannel(this)) {
            emailInput.setHint(R.string.user_login_email_or_mobile);
        } else {
            emailInput.setHint(R.string.user_login_email_str);
        }
        passwordInput.getEditText().setHint(R.string.user_login_password_str);
        loginButton.setText(R.string.user_login_btn_str);
    }

    /**
     * English-language labels; unlike setCh, the account hint is always the email variant.
     */
    @Override
    protected void setEn() {
        mTopTitleView.setCenterText(R.string.en_belvonor_user_set_login);
        mTopTitleView.setBtnText("Sign Up");
        findPasswordText.setText(R.string.en_user_find_password_str);
        registerText.setText(R.string.en_user_register_str);
        emailInput.setHint(R.string.en_user_login_email_str);
        passwordInput.getEditText().setHint(R.string.en_user_login_password_str);
        loginButton.setText(R.string.en_user_login_btn_str);
    }


    /**
     * Back arrow: tells local listeners via a "logincancel" broadcast that login was abandoned,
     * then closes without setting a result.
     */
    @Override
    public void onLeftTitleClick(View v) {
        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("logincancel"));

        finish();
    }


    @Override
    public void onRightTitleClick(View v) {
        openRegister();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the keyboard on entry and pans the window rather than resizing it, so the layout
        // keeps its measured size while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        setContentView(R.layout.belvonor_user_login_layout);

        // With a translucent status bar the title bar is stretched under it. The height becomes
        // status bar plus title bar, e.g. 24px + 48px = 72px, and the top padding of 24px pushes
        // the content below the status bar.
        if (ScreenUtil.isTranslucentStatusSupported(this)) {

            View view = findViewById(R.id.top_title_layout);

            view.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            view.setPadding(0, getStatusBarHeight(), 0, 0);

            setImmersiveStatusBar(true);
        }

        Intent intent = getIntent();
        loginScene = intent.getStringExtra("login_scene");

        // The request code may arrive as any Number or as a String. For example "282" parses to
        // 282, while a non-numeric string leaves requestCode at -1 after the parse error is
        // printed.
        if (intent.getExtras() != null) {
            Object o = intent.getExtras().get("intent_request_code");
            if (o instanceof Number) {
                requestCode = ((Number) o).intValue();
            } else if (o instanceof String) {
                try {
                    requestCode = Integer.parseInt((String) o);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // The receiver is registered before the helper below is created. Broadcasts reach it on
        // the main thread only after onCreate returns, by which point loginHelper is set.
        this.wechatReceiver = new WechatCodeReceiver();
        this.registerWechatReceiver();

        // Views are used right after this call (emailInput below), so they must already be bound
        // once init(0) returns.
        init(0);

        loginHelper = new ThirdPartyLogin(this, this);
        loginHelper.setWechatState("wechat_sdk_loginact");
        loginHelper.setRequestCode(requestCode);
        // Third-party login starts out restricted, showing the terms reminder, because the terms
        // box is not ticked yet. onTermsToggle lifts the restriction when it is ticked.
        loginHelper.setRestrictedTipWithText(true, getString(R.string.user_login_check_eula));
        // A caller using request code 282 goes straight into WeChat login. When the helper
        // finishes, openNewUserReward shows the reward screen and closes this one.
        if (282 == requestCode) {
            loginHelper.setFinishListener(this::openNewUserReward);
            loginHelper.loginWithWechat();
        }


        emailInput.setFocusable(true);
        emailInput.setFocusableInTouchMode(true);

        String packageName = AppInfo.getPackageName(getApplicationContext());

        // The extra login tip is shown only when the running app's package name equals this one
        // value, and hidden otherwise.
        if ("ca.com.belvonor.android".equals(packageName)) {
            findViewById(R.id.login_tip).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.login_tip).setVisibility(View.GONE);
        }

        // Swiping back to dismiss is turned off for this screen, so it can be left only through
        // the back arrow, the back key or a finished login.
        setSlideBackEnabled(false);
    }

    private void registerWechatReceiver() {
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("belvonor.au.wechat.data.action.from.loginactivity");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which is where the
        // WeChat code is sent from.
        registerReceiver(wechatReceiver, intentFilter2, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (wechatReceiver != null) {
            this.unregisterReceiver(wechatReceiver);
        }

    }

    /**
     * Dispatch order matters. The fixed codes 100 to 103 and 4097 are tested before the caller's
     * own request code, so a caller code equal to one of them takes the fixed branch. Results
     * matching none of them are forwarded to the third-party helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is registration. Success closes this screen with RESULT_OK. Otherwise the terms box
        // is cleared and third-party login is restricted again, so the terms must be re-accepted.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                termsCheckBox.setChecked(false);
                loginHelper.setRestrictedTipWithText(true, getString(R.string.user_login_check_eula));
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == 103) {
            termsCheckBox.setChecked(false);
            loginHelper.setRestrictedTipWithText(true, getString(R.string.user_login_check_eula));
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null
                    && data.getSerializableExtra("key_user_info") instanceof UserProfile
            ) {

                loginResponse.getResponseData().setUserInfo((UserProfile) data.getSerializableExtra("key_user_info"));

                loginResponse.saveTokenIfValid(this);
                completeLoginFromResponse();
            }
        } else if (requestCode == 4097) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Object serializableExtra = data.getSerializableExtra("user_info");
                    if (serializableExtra instanceof UserProfile) {
                        onLoginSuccess((UserProfile) serializableExtra);
                    }
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (this.requestCode == 282 && requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(LoginActivity.this, NewUserRewardActivity.class));
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if ((this.requestCode >= 0) && (requestCode == this.requestCode)) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The hardware back key sends the same "logincancel" broadcast as the back arrow, then falls
     * through to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("logincancel"));
        }

        return super.onKeyDown(keyCode, event);
    }

    private void openFindPassword() {
        startActivityForResult(new Intent(this, FindPasswordActivity.class), 103);
    }

    /**
     * Forwards the scene and, only when non-negative, the caller's request code so that
     * registration can act on the same context; the result comes back under code 100.
     */
    private void openRegister() {
        Intent intent = new Intent(this, QRegisterActivity.class);
        if (!TextUtils.isEmpty(loginScene)) {
            intent.putExtra("register_scene", loginScene);
        }

        if (requestCode >= 0) {
            intent.putExtra("intent_request_code", requestCode);
        }
        startActivityForResult(intent, 100);
    }

    /**
     * Finish listener for the WeChat login started in onCreate. It ignores the success flag and
     * always shows the reward screen, then closes with RESULT_OK.
     */
    private void openNewUserReward(boolean success) {
        startActivity(new Intent(LoginActivity.this, NewUserRewardActivity.class));
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Binds the inputs and icons and wires every listener; the terms line is built last by
     * initTermsText.
     */
    @Override
    protected void setupView() {
        findPasswordText = findViewById(R.id.find_password_text);
        registerText = findViewById(R.id.register_text);
        emailInput = findViewById(R.id.login_email);
        passwordInput = findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login_btn);
        findPasswordText.setOnClickListener(this::onFindPasswordClick);
        registerText.setOnClickListener(this::onRegisterClick);
        loginButton.setOnClickListener(this::onLoginClick);
        emailInput.setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        // Email input type gives the keyboard an address layout even when a mobile number is
        // accepted on domestic channels.
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        passwordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        emailIcon = findViewById(R.id.icon_email);
        if (ChannelUtils.isDomesticChannel(this)) {
            emailIcon.setImageResource(R.drawable.belvonor_user_icon_user_normal);
        } else {
            emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
        }
        passwordIcon = findViewById(R.id.icon_password);
        clearIcon = findViewById(R.id.close_icon);
        clearIcon.setOnClickListener(this::onClearClick);

        emailInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        passwordInput.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

        emailInput.setOnFocusChangeListener(this::onEmailFocusChanged);
        emailInput.setOnItemClickListener(this::onEmailSuggestionClick);

        // swap the account icon and show the clear button depending on whether there is input
        emailInput.addTextChangedListener(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                    if (ChannelUtils.isDomesticChannel(LoginActivity.this)) {
                        emailIcon.setImageResource(R.drawable.belvonor_user_icon_user_press);
                    } else {
                        emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);
                    }
                } else {
                    clearIcon.setVisibility(View.GONE);
                    if (ChannelUtils.isDomesticChannel(LoginActivity.this)) {
                        emailIcon.setImageResource(R.drawable.belvonor_user_icon_user_normal);
                    } else {
                        emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The password field uses its own watcher hook; the lock icon switches to its pressed
        // image whenever the field holds text.
        passwordInput.setTextWatcher(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_press);
                } else {
                    passwordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_normal);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        initTermsText();
    }

    /**
     * Called on each global layout because the line count is known only after layout. With two or
     * more lines the checkbox aligns to the top with a 1dip margin, and with one line it is
     * centred vertically.
     */
    private void adjustTermsLayout() {
        if (termsCheckBox.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) termsCheckBox.getLayoutParams();
            if (termsText.getLineCount() > 1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.dip1);
            } else {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.topMargin = 0;
            }
            termsCheckBox.setLayoutParams(params);
        }
    }

    /**
     * Tapping anywhere in the terms row flips the box and keeps the third-party helper in step:
     * unticked restricts it with the reminder text, ticked lifts the restriction.
     */
    private void onTermsToggle(View v) {
        if (termsCheckBox.isChecked()) {
            termsCheckBox.setChecked(false);
            loginHelper.setRestrictedTipWithText(true, getString(R.string.user_login_check_eula));
        } else {
            termsCheckBox.setChecked(true);
            loginHelper.setRestricted(false);
        }
    }

    private void onFindPasswordClick(View v) {
        openFindPassword();
    }

    private void onRegisterClick(View v) {
        openRegister();
    }

    private void onLoginClick(View v) {
        attemptLogin();
    }

    /**
     * Empties the account field and sends the same "logincancel" broadcast as leaving the screen.
     */
    private void onClearClick(View v) {
        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("logincancel"));
        emailInput.setText("");
    }

    /**
     * The clear button shows only while the account field has focus and holds text; losing focus
     * always hides it.
     */
    private void onEmailFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (emailInput.getText().length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
        } else {
            clearIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Choosing an address from the autocomplete list moves focus on to the password field.
     */
    private void onEmailSuggestionClick(AdapterView<?> parent, View view, int position, long id) {
        passwordInput.getEditText().requestFocus();
    }

    /**
     * Builds the terms line from a base string with optional links appended. LinkMovementMethod is
     * needed for the ClickableSpans to receive taps.
     */
    private void initTermsText() {
        termsLayout = findViewById(R.id.terms_checkbox_layout);
        termsCheckBox = findViewById(R.id.check_terms);
        termsText = findViewById(R.id.terms_text);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustTermsLayout();
            }
        });

        final String termsUrl = SharedSettings.isChannelEn() ? SharedSettings.getTermsChUrl(this) : SharedSettings.getTermsEnUrl(this);
        String text = getString(R.string.dm_view_eula);
        final String privacyPolicyUrl = SharedSettings.isChannelEn() ? SharedSettings.getPrivacyPolicyCnUrl(this) : SharedSettings.getPrivacyPolicyEnUrl(this);

        final String copyrightNoticesUrl = SharedSettings.isChannelEn() ? SharedSettings.getCopyrightNoticeCnUrl(this) : SharedSettings.getCopyrightNoticeEnUrl(this);


        int privacyPolicyStart = -1;
        int privacyPolicyEnd = -1;
        if (!TextUtils.isEmpty(privacyPolicyUrl)) {
            privacyPolicyStart = text.length();
            privacyPolicyEnd = privacyPolicyStart + getString(R.string.dm_privacy_policy).length();

            text += getString(R.string.dm_privacy_policy);
        }


        int copyrightStart = -1;
        int copyrightEnd = -1;
        if (!TextUtils.isEmpty(copyrightNoticesUrl) && !ChannelUtils.isDomesticChannel(this)) {
            copyrightStart = text.length();
            copyrightEnd = copyrightStart + getString(R.string.dm_copyright_notices).length();
            text += getString(R.string.dm_copyright_notices);
        }

        // Clamps each span end to the final text length before setSpan, which rejects ends beyond
        // the text.
        if (privacyPolicyEnd > text.length()) {
            privacyPolicyEnd = text.length();
        }

        if (copyrightEnd > text.length()) {
            copyrightEnd = text.length();
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        // The terms link uses fixed offsets 7 to 13 inside the base string rather than measured
        // ones, so it relies on that string's layout. It opens the terms URL in a web view with an
        // empty title.
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.link_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                app.router.DeepLinkRouter.openWebView("", termsUrl, null, null, LoginActivity.this, 0);
            }
        }, 7, 7 + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        if (!TextUtils.isEmpty(privacyPolicyUrl)) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The page title language follows the same isChannelEn() switch as the URL.
                    String title = SharedSettings.isChannelEn() ? "隐私条款" : "Privacy Policy";
                    app.router.DeepLinkRouter.openWebView(title, privacyPolicyUrl, null, null, LoginActivity.this, 0);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.link_color));
                    ds.setUnderlineText(false);
                }
            }, privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (!TextUtils.isEmpty(copyrightNoticesUrl) && !ChannelUtils.isDomesticChannel(this)) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String title = SharedSettings.isChannelEn() ? "版权声明" : "Copyright Notices";
                    app.router.DeepLinkRouter.openWebView(title, copyrightNoticesUrl, null, null, LoginActivity.this, 0);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.link_color));
                    ds.setUnderlineText(false);
                }
            }, copyrightStart, copyrightEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        termsText.setText(ssb);


        termsLayout.setOnClickListener(this::onTermsToggle);
    }

    /**
     * Validates the input in order (empty account, empty password, account format, terms box),
     * shows a toast for the first failure and stops. Only input that passes every check triggers
     * the progress dialog and the request.
     */
    private void attemptLogin() {
        // A fixed account and password pair, compared case-insensitively, turns on the
        // debug-support setting, clears both fields and returns without sending any request.
        if ("dealmoondebugmode".equalsIgnoreCase(emailInput.getText().toString()) && "belvonor".equalsIgnoreCase(passwordInput.getEditText().getText().toString())) {
            try {
                SharedSettings.setSupportDebug(this, true);
                ToastUtils.showBottomCustomToast("Test Mode ON");
                emailInput.getText().clear();
                passwordInput.getEditText().getText().clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        String emailOrMobile = emailInput.getText().toString();
        String passwordStr = passwordInput.getEditText().getText().toString();

        // On devices whose manufacturer is HUAWEI, the keyboard is hidden when the password field
        // is focused before any toast or dialog appears.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && passwordInput.hasFocus()) {
            app.util2.KeyboardUtils.hideKeyboardForActivity(LoginActivity.this);
        }


        if (ChannelUtils.isDomesticChannel(this)) {
            if (TextUtils.isEmpty(emailOrMobile)) {
                ToastUtils.showCustomToast(getString(R.string.user_login_email_or_mobile), Gravity.TOP, 0, SizeUtils.dp2px(136.0F));
                return;
            }

            if (TextUtils.isEmpty(passwordStr)) {
                ToastUtils.showCustomToast(getString(R.string.user_login_password_str), Gravity.TOP, 0, SizeUtils.dp2px(136.0F));
                return;
            }

            // Domestic channels accept either an email address or a numeric code. Other channels,
            // below, accept email only.
            if (!UserSessionHelper.isEmailFormat(emailOrMobile) && !UserSessionHelper.isNumericCode(emailOrMobile)) {
                ToastUtils.showCustomToast(getString(R.string.user_login_invalid_email_or_mobile_number), Gravity.TOP, 0, SizeUtils.dp2px(136.0F));
                return;
            }
        } else {
            if (TextUtils.isEmpty(emailOrMobile)) {
                ToastUtils.showCustomToast(getString(R.string.user_login_email_str), Gravity.TOP, 0, SizeUtils.dp2px(136.0F));
                return;
            }

            if (TextUtils.isEmpty(passwordStr)) {
                ToastUtils.showCustomToast(getString(R.string.user_login_password_str), Gravity.TOP, 0, SizeUtils.dp2px(136.0F));
                return;
            }

            // Check for a valid email address.
            if (!UserSessionHelper.isEmailFormat(emailOrMobile)) {
                ToastUtils.showCustomToast(getString(R.string.user_login_invalid_email_address), Gravity.TOP, 0, SizeUtils.dp2px(136.0F));
                return;
            }
        }

        if (!termsCheckBox.isChecked()) {
            ToastUtils.showCustomToast(getString(R.string.user_login_check_eula), Gravity.TOP, 0, SizeUtils.dp2px(136.0F));
            return;
        }
        showProgressDialog();

        try {
            String password = passwordInput.getEditText().getText().toString();

            loginRequest.setBindUser("0");
            String emailOrPhone = CountFormatter.stripSpaces(emailInput.getText().toString());
            // After the account is passed through CountFormatter.stripSpaces, an all-digit value
            // such as 13800000000 is sent as a phone number and anything else, e.g. one containing
            // @ or letters, as an email. The empty case cannot reach here because it was rejected
            // above.
            Pattern pattern = Pattern.compile("[0-9]*");

            Matcher isNum = pattern.matcher(emailOrPhone);
            if (isNum.matches()) {
                loginRequest.setPhoneNumber(emailOrPhone);
                loginRequest.setEmail(null);
            } else {
                loginRequest.setPhoneNumber(null);
                loginRequest.setEmail(emailOrPhone);
            }
            // The password is sent encrypted by RsaEncryptor, never as typed. It is read again
            // here rather than reusing passwordStr, with the same text.
            loginRequest.setPassword(RsaEncryptor.encrypt(password));

            if (!TextUtils.isEmpty(loginScene)) {
                loginRequest.setScene(loginScene);
            }

            loginRequest.setLoginType("0");
            UserApi api = new UserApi(this);
            // Passes this activity as the callback, so the reply arrives in onSuccess. The
            // stripped account is passed again as the third argument; its use is inside UserApi.
            // Exceptions while building or sending are caught and printed.
            api.login(loginRequest, this, CountFormatter.stripSpaces(emailInput.getText().toString()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only LoginResponse replies. There are three outcomes: success with a user profile,
     * result code 1007 (account binding), or failure, which sends "logincancel" and shows the
     * server's tips when present.
     */
    @Override
    public void onSuccess(Object api, Object responseData) {
        if (api instanceof LoginResponse) {
            dismissProgressDialog();
            loginResponse = (LoginResponse) api;
            if (loginResponse.isSuccess() && loginResponse.getResponseData() != null && loginResponse.getResponseData().getUserInfo() != null) {
                // Saving the token, accepting the privacy policy and starting analytics happen
                // before the routing below, so they run even if identity verification is required
                // next.
                loginResponse.saveTokenIfValid(this);

                SharedSettings.setPrivacyPolicyAccepted(this, true);
                AnalyticsManager.setTrackingEnabled(true);
                AnalyticsManager.dispatchInitialize(App.getInstance());

                // On domestic channels the login completes at once only if the profile lists a
                // linked mobile, Sina or WeChat account. Otherwise IdentityVerificationActivity
                // opens under code 101 and the login completes in onActivityResult.
                if (ChannelUtils.isDomesticChannel(this)) {
                    boolean hasFinishSetting = false;
                    if (loginResponse.getResponseData().getUserInfo().getThirdPartyAccounts() != null && !loginResponse.getResponseData().getUserInfo().getThirdPartyAccounts().isEmpty()) {

                        for (UserInfo account : loginResponse.getResponseData().getUserInfo().getThirdPartyAccounts()) {
                            if (account != null && (
                                    TextUtils.equals(account.getType(), UserInfo.LoginType.TYPE_MOBILE)
                                            || TextUtils.equals(account.getType(), UserInfo.LoginType.TYPE_SINA)
                                            || TextUtils.equals(account.getType(), UserInfo.LoginType.TYPE_WECHAT)
                            )
                            ) {
                                hasFinishSetting = true;
                                break;

                            }
                        }

                    }
                    if (hasFinishSetting) {
                        completeLoginFromResponse();
                    } else {
                        Intent intent = new Intent(this, IdentityVerificationActivity.class);
                        startActivityForResult(intent, 101);
                    }
                } else {
                    completeLoginFromResponse();
                }
            } else if (loginResponse.getResult() != null && loginResponse.getResult().getCode() == 1007) {


                // Code 1007 opens account binding with a mobile-type BindAccountInfo whose id is
                // the responseData argument cast to String. The caller's request code is reused
                // when set, otherwise 102, so the result lands in the matching branch of
                // onActivityResult.
                Intent intent = new Intent(this, BindLibAccountTabAct.class);

                BindAccountInfo userInfo = new BindAccountInfo();
                userInfo.mType = UserInfo.LoginType.TYPE_MOBILE;
                userInfo.mId = (String) responseData;

                intent.putExtra("bind_info", userInfo);

                startActivityForResult(intent, this.requestCode < 0 ? 102 : this.requestCode);

            } else {
                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("logincancel"));
                if (!TextUtils.isEmpty(loginResponse.getTips())) {
                    ToastUtils.showCustomToast(loginResponse.getTips(), Gravity.TOP, 0, SizeUtils.dp2px(136.0F));
                }
            }
        }
    }


    /**
     * Completes the login from the stored response. It does nothing when no response or no
     * response data has been kept.
     */
    private void completeLoginFromResponse() {
        if (loginResponse != null && loginResponse.getResponseData() != null) {
            onLoginSuccess(loginResponse.getResponseData().getUserInfo());
        }
    }

    /**
     * Common end of a completed login. It persists the user, posts a LoginEvent on the app bus,
     * sends "loginstatechange" and "loginok" locally, refreshes push and device registration, and
     * returns RESULT_OK to the caller.
     */
    private void onLoginSuccess(UserProfile user) {
        UserSessionHelper.saveUser(user, this);
        EventBus.getInstance().post(new LoginEvent(user));

        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("loginstatechange"));
        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("loginok"));

        unregisterPush();

        loadUserData();

        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Registers the device through CommonDataManager with "1000" followed by the city id, e.g.
     * city id 5 gives "10005". The result is observed with this activity as owner and the success
     * callback is empty.
     */
    private void loadUserData() {
        CommonDataManager dataManager = new CommonDataManager();
        dataManager.registerDevice("1000" + CityProvider.getCityId())
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object loadResult) {

                    }
                }));

    }


    /**
     * Listener callbacks from ThirdPartyLogin that this screen leaves empty. Third-party outcomes
     * reach it through forwarded activity results and the finish listener instead.
     */
    @Override
    public void onUserInfoLogin(UserProfile userInfo) {

    }

    @Override
    public void onUserInfoUpdated(UserProfile userInfo) {

    }
}
