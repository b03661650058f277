/*
 * Runs the screen that links an external-platform account (given as the BindAccountInfo in the
 * intent's "bind_info" extra) to a site account, through one of two ViewPager pages: register a
 * new account, or log in to an existing one. Both pages fill the shared bindRequest and send it
 * through UserApi with this activity as the listener. onResponse routes each reply by type. For
 * login, a LoginResponse is saved and then triggers a separate bindAccount call, whose
 * UserInfoResponse decides the outcome. The progress dialog stays open across that chain and is
 * closed on login failure or once the bind reply arrives.
 */
package com.draleren.expressnews.user;

import app.toast.ToastUtils;
import app.crypto.CountFormatter;
import app.message3.MessageCountModel;
import app.util2.RsaEncryptor;
import app.util2.ScreenUtil;
import bus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.EmailAutoCompleteEditText;
import com.mb.library.ui.widget.TabPageIndicator;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;
import java.util.Arrays;

import codec.Base64Util;

import event.MessageEvent;

/**
 * Pages are listened to for slide-back control, and the tab indicator reselect callback is left
 * empty; language-specific labels are applied through the setCh/setEn hooks inherited from the
 * base activity.
 */
public class BindLibAccountTabAct extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener, TabPageIndicator.OnTabReselectedListener {
    private static final String TAG = BindLibAccountTabAct.class.getSimpleName();

    /**
     * Holds the two inflated pages in tab order, register first and login second, and is handed to
     * BindLibPageAdapter; it is final and created once in the constructor.
     */
    private final ArrayList<View> pageViews;

    private View registerView;
    private View loginView;
    private EmailAutoCompleteEditText registerEmailEdit;
    private EditTextWithDeleteButton registerPasswordEdit;
    private EditTextWithDeleteButton registerUserNameEdit;
    private Button registerButton;
    private ImageView registerUserIcon;
    private ImageView registerEmailIcon;
    private ImageView registerPasswordIcon;
    private TextView pushMessageText;
    private Button showPasswordButton;
    private CheckBox agreeCheckBox;
    private ImageView registerClearButton;


    private EmailAutoCompleteEditText loginEmailEdit;
    private EditTextWithDeleteButton loginPasswordEdit;
    private Button loginButton;
    private ImageView loginEmailIcon;
    private ImageView loginPasswordIcon;
    private ImageView loginClearButton;

    /**
     * Latest login reply, kept so onLoginResult can read it after onResponse stores it.
     */
    private LoginResponse loginResult;

    /**
     * Latest bind reply; its success flag decides whether the screen finishes with RESULT_OK or
     * logs the user out again.
     */
    private UserInfoResponse bindResult;

    /**
     * True while the register password is masked; togglePasswordVisibility reads it before
     * flipping it, so the label and input type describe the state being switched to.
     */
    private boolean passwordHidden = true;
    /**
     * Read from the intent in onCreate, and the screen finishes at once if it is null, so every
     * later use assumes it is non-null; it supplies the nickname prefill, the title text and the
     * bindAccount payload.
     */
    private BindAccountInfo bindInfo;

    /**
     * One request object shared by the register and login paths and reused on every attempt; each
     * path sets its own fields, and any field one path never touches keeps whatever an earlier
     * attempt put there.
     */
    private final UserApi.UserRequest bindRequest = new UserApi.UserRequest();

    public BindLibAccountTabAct() {
        pageViews = new ArrayList<View>();
    }

    /**
     * Final step of the login path: the progress dialog opened in attemptLoginBind is closed only
     * here or on login failure.
     */
    private void onBindResult() {
        dismissProgressDialog();
        if (bindResult != null) {
            if (bindResult.isSuccess()) {
                // RESULT_OK tells the launching activity the link was made; other exits call
                // finish without a result, which Android reports as RESULT_CANCELED.
                this.setResult(Activity.RESULT_OK);
                finish();
            } else {
                ToastUtils.showBottomCustomToast(bindResult.getTips());
                // The login already saved the user and token in onLoginResult, so a failed bind
                // logs out again and rebroadcasts the login-state change to undo that session.
                UserSessionHelper.logout();
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("loginstatechange"));
            }
        }
    }

    /**
     * Sends bindInfo once a login has succeeded; the reply comes back through onResponse as a
     * UserInfoResponse and is handled by onBindResult.
     */
    private void bindWithLogin() {
        UserApi userApi = new UserApi(this);
        userApi.bindAccount(bindInfo, this, null);
    }

    /**
     * Login path, step one: both fields must pass UserSessionHelper validation before the progress
     * dialog opens; any failure returns with no request sent.
     */
    private void attemptLoginBind() {
        try {
            final String emailStr = loginEmailEdit.getText().toString();

            if (!UserSessionHelper.validateEmail(emailStr, this)) {
                return;
            }
            final String passwordStr = loginPasswordEdit.getEditText().getText().toString();
            if (!UserSessionHelper.validatePassword(passwordStr, this)) {
                return;
            }

            showProgressDialog();

            // Marks this request as a login with the bind-user flag "0"; the register path uses
            // login type "1" instead.
            bindRequest.setBindUser("0");
            bindRequest.setEmail(CountFormatter.stripSpaces(loginEmailEdit.getText().toString()));
            final String pwdText = loginPasswordEdit.getEditText().getText().toString();
            // Unlike the register path, which loads a key and Base64-encodes the bytes itself,
            // this path uses the static RsaEncryptor.encrypt helper on the raw text.
            bindRequest.setPassword(RsaEncryptor.encrypt(pwdText));
            UserApi userApi = new UserApi(this);
            bindRequest.setLoginType("0");
            // The LoginResponse arrives later in onResponse, which stores it and calls
            // onLoginResult.
            userApi.login(bindRequest, this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login path, step two: on success it stores the session and chains into the bind call; on
     * failure it closes the dialog and shows the server's tips.
     */
    private void onLoginResult() {
        if (loginResult != null) {
            if (loginResult.isSuccess()) {
                // When the name, the avatar or both are still under review, a toast names which
                // one, and a message count of 1 is posted so badge listeners show a new message.
                if (loginResult.getResponseData().getUserInfo().isNameReviewing() || loginResult.getResponseData().getUserInfo().isAvatarReviewing()) {
                    if (loginResult.getResponseData().getUserInfo().isNameReviewing() && loginResult.getResponseData().getUserInfo().isAvatarReviewing()) {
                        ToastUtils.showBottomCustomToast("用户名和头像正在审核中");
                    } else if (loginResult.getResponseData().getUserInfo().isNameReviewing()) {
                        ToastUtils.showBottomCustomToast("用户名正在审核中");
                    } else if (loginResult.getResponseData().getUserInfo().isAvatarReviewing()) {
                        ToastUtils.showBottomCustomToast("用户头像正在审核中");
                    }

                    MessageCountModel countModel = new MessageCountModel();
                    countModel.setNewMessageCount(1);
                    EventBus.getInstance().post(new MessageEvent(countModel));
                }
                // The user and token are saved before the bind starts, so a bind failure must log
                // out (see onBindResult).
                UserSessionHelper.saveUser(loginResult.getResponseData().getUserInfo());
                loginResult.saveTokenIfValid(this);

                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("loginstatechange"));

                // The progress dialog is left open here because the bind request is still pending.
                bindWithLogin();
            } else {
                dismissProgressDialog();
                ToastUtils.showBottomCustomToast(loginResult.getTips());
            }
        }
    }

    /**
     * Register path: validation runs on the raw field text, and the values are passed through
     * CountFormatter.stripSpaces only afterwards, before they are sent.
     */
    private void attemptRegisterBind() {
        try {
            if (!validateRegisterInput()) {
                return;
            }
            showProgressDialog();
            String usernameStr = registerUserNameEdit.getEditText().getText().toString();
            String emailStr = registerEmailEdit.getText().toString();
            final String passwordStr = registerPasswordEdit.getEditText().getText().toString();

            String finalUsernameStr = CountFormatter.stripSpaces(usernameStr);
            String finalEmailStr = CountFormatter.stripSpaces(emailStr);
            String finalPasswordStr = CountFormatter.stripSpaces(passwordStr);

            // The password is sent RSA-encrypted with this public key and Base64-encoded
            RsaEncryptor rsaEncryptor = new RsaEncryptor();
            rsaEncryptor.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/ucgTqTXbHwGQHl5k+jImN48L\rq/meEm9GIZ/BRWeE7OgavWTVVc/EAe4bJ8DGHdSeIazG8LmsUohuedHx6Q2eYdwa\rMEQWS/G0GKL5U+85GMv4QHK20e6bDy+BdqmNGNNBQUNBnFTca/GqOYMPEhKGuRdj\rYK18MuZzDsk1XU9PhQIDAQAB\r");
            // loadPublicKey must come first, since getPublicKey supplies the key it parsed; the
            // password bytes use the platform default charset.
            byte[] encryptedByte = rsaEncryptor.encrypt(rsaEncryptor.getPublicKey(), finalPasswordStr.getBytes());

            // The encrypted bytes are Base64-encoded so the password can travel as a string field.
            String encodedPwd = new String(Base64Util.encode(encryptedByte));

            // The newsletter checkbox maps to "1" when ticked and "0" otherwise.
            final String allowNewsletter = agreeCheckBox.isChecked() ? "1" : "0";

            UserApi userApi = new UserApi(this);

            bindRequest.setName(finalUsernameStr);
            bindRequest.setEmail(finalEmailStr);
            bindRequest.setPassword(encodedPwd);
            bindRequest.setNewsletter(allowNewsletter);

            // Login type "1" marks a registration; the reply is delivered to onResponse like the
            // other requests.
            bindRequest.setLoginType("1");
            userApi.register(bindRequest, this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the label and input type are chosen from the current passwordHidden value,
     * and the flag is flipped last. Starting from true, the first tap shows the hide label, makes
     * the text plain and sets the flag to false; a second tap restores the password type.
     */
    private void togglePasswordVisibility() {
        showPasswordButton.setText(getShowPasswordTextRes());
        updatePasswordInputType();
        // Puts the cursor back at the end of the text after the input type change.
        registerPasswordEdit.getEditText().setSelection(registerPasswordEdit.getEditText().getText().length());
        passwordHidden = !passwordHidden;
    }

    /**
     * Picks the label for the state the toggle moves to: while the password is hidden, it returns
     * the hide label, in Chinese or English depending on the channel setting.
     */
    private int getShowPasswordTextRes() {
        if (SharedSettings.isChannelCh(this)) {
            return passwordHidden ? R.string.user_hide_password_str : R.string.user_show_password_str;
        }
        return passwordHidden ? R.string.en_user_hide_password_str : R.string.en_user_show_password_str;
    }

    /**
     * Tab titles come from a channel-specific string array and are copied into a mutable list for
     * the page adapter, whose order must match pageViews.
     */
    private ArrayList<String> getTabNames() {
        String[] tabArray;
        if (SharedSettings.isChannelCh(this)) {
            tabArray = this.getResources().getStringArray(R.array.list_bind_tab_name);
        } else {
            tabArray = this.getResources().getStringArray(R.array.en_list_bind_tab_name);
        }
        return new ArrayList<String>(Arrays.asList(tabArray));
    }

    /**
     * Binds the login page's widgets, applies a 17sp text size and hint colour, and wires watchers
     * so the clear button and icons follow the field contents.
     */
    private void initLoginView() {
        loginEmailEdit = loginView.findViewById(R.id.login_email);
        loginPasswordEdit = loginView.findViewById(R.id.login_password);

        loginButton = loginView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(v -> onLoginClick(v));

        loginEmailEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        loginEmailEdit.setHintTextColor(this.getResources().getColor(R.color.color_d5d5d5));
        loginEmailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        loginPasswordEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        loginPasswordEdit.getEditText().setHintTextColor(this.getResources().getColor(R.color.color_d5d5d5));
        loginPasswordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        loginEmailIcon = loginView.findViewById(R.id.icon_email);
        loginPasswordIcon = loginView.findViewById(R.id.icon_password);

        loginClearButton = loginView.findViewById(R.id.close_icon_login);
        loginClearButton.setOnClickListener(v -> onLoginClearClick(v));

        // The clear button shows only while the email field is focused and non-empty; see
        // onLoginEmailFocusChange.
        loginEmailEdit.setOnFocusChangeListener((v, hasFocus) -> onLoginEmailFocusChange(v, hasFocus));
        // Picking an autocomplete suggestion moves focus on to the password field.
        loginEmailEdit.setOnItemClickListener((parent, itemView, position, id) -> onLoginEmailItemClick(parent, itemView, position, id));

        loginEmailEdit.addTextChangedListener(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Non-empty text shows the clear button and the pressed email icon; empty text hides
            // the button and restores the normal icon.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    loginClearButton.setVisibility(View.VISIBLE);
                    loginEmailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);
                } else {
                    loginClearButton.setVisibility(View.GONE);
                    loginEmailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                }
            }
        });


        // Only the lock icon follows the password text; this field has no separate clear button
        // here.
        loginPasswordEdit.setTextWatcher(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    loginPasswordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_press);
                } else {
                    loginPasswordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_normal);
                }
            }
        });
    }

    /**
     * Binds the register page's widgets; the username is prefilled from bindInfo.mNickname, so
     * bindInfo must already be set when setupView runs.
     */
    private void initRegisterView() {
        registerEmailEdit = registerView.findViewById(R.id.login_email);
        registerPasswordEdit = registerView.findViewById(R.id.login_password);
        registerUserNameEdit = registerView.findViewById(R.id.login_user_name);
        registerButton = registerView.findViewById(R.id.register_btn);
        registerButton.setOnClickListener(v -> onRegisterClick(v));
        registerClearButton = registerView.findViewById(R.id.close_icon);
        registerClearButton.setOnClickListener(v -> onRegisterClearClick(v));
        registerUserNameEdit.getEditText().setText(bindInfo.mNickname);
        registerEmailIcon = registerView.findViewById(R.id.icon_email);
        registerPasswordIcon = registerView.findViewById(R.id.icon_password);
        registerUserIcon = registerView.findViewById(R.id.icon_user);
        agreeCheckBox = registerView.findViewById(R.id.check_btn);
        showPasswordButton = registerView.findViewById(R.id.show_password_btn);
        showPasswordButton.setOnClickListener(v -> onShowPasswordClick(v));

        registerUserNameEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        registerUserNameEdit.getEditText().setHintTextColor(this.getResources().getColor(R.color.color_d5d5d5));

        registerEmailEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        registerEmailEdit.setHintTextColor(this.getResources().getColor(R.color.color_d5d5d5));

        registerEmailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        registerPasswordEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        registerPasswordEdit.getEditText().setHintTextColor(this.getResources().getColor(R.color.color_d5d5d5));

        registerPasswordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        pushMessageText = registerView.findViewById(R.id.push_mesg_text);
        // Focus starts on the register email field; onCreate then tries to open the keyboard for
        // whichever view holds focus.
        registerEmailEdit.requestFocus();

        registerEmailEdit.setOnFocusChangeListener((v, hasFocus) -> onRegisterEmailFocusChange(v, hasFocus));
        registerEmailEdit.setOnItemClickListener((parent, itemView, position, id) -> onRegisterEmailItemClick(parent, itemView, position, id));

        // Each register field switches its icon between pressed and normal depending on whether it
        // has text; only the email field also drives a clear button.
        registerUserNameEdit.setTextWatcher(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    registerUserIcon.setImageResource(R.drawable.belvonor_user_icon_user_press);
                } else {
                    registerUserIcon.setImageResource(R.drawable.belvonor_user_icon_user_normal);
                }
            }
        });

        registerEmailEdit.addTextChangedListener(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    registerClearButton.setVisibility(View.VISIBLE);
                    registerEmailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);
                } else {
                    registerClearButton.setVisibility(View.GONE);
                    registerEmailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                }
            }
        });

        registerPasswordEdit.setTextWatcher(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    registerPasswordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_press);
                } else {
                    registerPasswordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_normal);
                }
            }
        });
    }

    /**
     * The checks short-circuit in order (email, username, password), so only the first invalid
     * field is reported and later validators are not called.
     */
    private boolean validateRegisterInput() {
        String usernameStr = registerUserNameEdit.getEditText().getText().toString();
        String emailStr = registerEmailEdit.getText().toString();
        String passwordStr = registerPasswordEdit.getEditText().getText().toString();

        return UserSessionHelper.validateEmail(emailStr, this)
                && UserSessionHelper.validateUsername(usernameStr, this) && UserSessionHelper.validatePassword(passwordStr, this);
    }

    /**
     * Losing focus always hides the clear button; gaining focus shows it only if the field already
     * has text.
     */
    private void onLoginEmailFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (loginEmailEdit.getText().length() > 0) {
                loginClearButton.setVisibility(View.VISIBLE);
            } else {
                loginClearButton.setVisibility(View.GONE);
            }
        } else {
            loginClearButton.setVisibility(View.GONE);
        }
    }

    /**
     * The keyboard is hidden before the register attempt so the progress dialog and any toast are
     * not covered.
     */
    private void onRegisterClick(View v) {
        app.util2.KeyboardUtils.hideKeyboardForActivity(BindLibAccountTabAct.this);
        attemptRegisterBind();
    }

    private void onRegisterEmailFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (registerEmailEdit.getText().length() > 0) {
                registerClearButton.setVisibility(View.VISIBLE);
            } else {
                registerClearButton.setVisibility(View.GONE);
            }
        } else {
            registerClearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called before passwordHidden flips: hidden (true) switches to plain text, shown (false)
     * switches back to the password variation.
     */
    private void updatePasswordInputType() {
        if (!passwordHidden) {
            registerPasswordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            registerPasswordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Applies the Chinese labels. The title uses the nickname, else the id, else no name; with an
     * empty nickname and an id of "42" it becomes the bind word followed by " 42". It needs
     * bindInfo and all views from setupView to be non-null.
     */
    @Override
    protected void setCh() {
        String topTitle = "";
        String platformName = "";

        if (!TextUtils.isEmpty(bindInfo.mNickname)) {
            platformName = bindInfo.mNickname;
        } else if (!TextUtils.isEmpty(bindInfo.mId)) {
            platformName = bindInfo.mId;
        }

        if (!TextUtils.isEmpty(platformName)) {
            topTitle = "绑定 " + platformName;
        } else {
            topTitle = "绑定";
        }

        mTopTitleView.setCenterText(topTitle);
        registerUserNameEdit.getEditText().setHint(R.string.user_login_username_str);
        registerEmailEdit.setHint(R.string.user_login_email_str);
        registerPasswordEdit.getEditText().setHint(R.string.user_login_password_str);
        registerButton.setText(R.string.user_register_bind_btn_str);

        pushMessageText.setText(R.string.user_reg_push_msg_str);

        // The label is reset to the show text whatever passwordHidden currently is.
        showPasswordButton.setText(R.string.user_show_password_str);

        loginEmailEdit.setHint(R.string.user_login_email_str);
        loginPasswordEdit.getEditText().setHint(R.string.user_login_password_str);
        loginButton.setText(R.string.user_login_bind_btn_str);
    }

    /**
     * English counterpart of setCh with the same title rule, prefixing "Connect".
     */
    @Override
    protected void setEn() {
        String topTitle = "";
        String platformName = "";

        if (!TextUtils.isEmpty(bindInfo.mNickname)) {
            platformName = bindInfo.mNickname;
        } else if (!TextUtils.isEmpty(bindInfo.mId)) {
            platformName = bindInfo.mId;
        }

        if (!TextUtils.isEmpty(platformName)) {
            topTitle = "Connect " + platformName;
        } else {
            topTitle = "Connect";
        }

        mTopTitleView.setCenterText(topTitle);
        registerUserNameEdit.getEditText().setHint(R.string.en_user_login_username_str);
        registerEmailEdit.setHint(R.string.en_user_login_email_str);
        registerPasswordEdit.getEditText().setHint(R.string.en_user_login_password_str);
        registerButton.setText(R.string.en_user_register_bind_btn_str);

        pushMessageText.setText(R.string.en_user_reg_push_msg_str);

        showPasswordButton.setText(R.string.en_user_show_password_str);

        loginEmailEdit.setHint(R.string.en_user_login_email_str);
        loginPasswordEdit.getEditText().setHint(R.string.en_user_login_password_str);
        loginButton.setText(R.string.en_user_login_bind_btn_str);
    }

    /**
     * Callback for every UserApi request started with this activity as listener; the reply's type,
     * not the mark, selects the handler, and any other result type is ignored.
     */
    @Override
    public void onResponse(Object result, Object mark) {
        if (result instanceof LoginResponse) {
            loginResult = (LoginResponse) result;
            onLoginResult();
        } else if (result instanceof UserInfoResponse) {
            bindResult = (UserInfoResponse) result;
            onBindResult();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onTabReselected(int index) {

    }

    /**
     * Inflates both pages without a parent, since the pager adapter attaches them, then
     * initialises them before adding them in register-then-login order.
     */
    @Override
    protected void setupView() {
        LayoutInflater lf = LayoutInflater.from(this);
        registerView = lf.inflate(R.layout.belvonor_user_register_bind_layout, null);
        loginView = lf.inflate(R.layout.belvonor_user_login_bind_layout, null);

        initRegisterView();
        initLoginView();


        ViewPager mViewPager = findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(this);

        // Clearing first keeps the list at exactly two pages if setupView runs more than once.
        pageViews.clear();
        pageViews.add(registerView);
        pageViews.add(loginView);

        PagerAdapter adapter = new BindLibPageAdapter(pageViews, getTabNames());

        mViewPager.setAdapter(adapter);

        TabPageIndicator mIndicator = findViewById(R.id.indicator);

        mIndicator.setIsNeedLast(false);

        // The indicator is given this as its page listener and attached to the pager, so
        // onPageSelected fires for tab taps and swipes alike; item 0 opens the register page.
        mIndicator.setOnPageChangeListener(this);
        mIndicator.setOnTabReselectedListener(this);
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }
    /**
     * Swipe-to-go-back is enabled only on the register page (index 0); on the login page (index 1)
     * it is turned off.
     */
    @Override
    public void onPageSelected(int position) {
        setSlideBackEnabled(position == 0);
    }


    /**
     * Sets up the window and layout, reads bindInfo, and only then calls init(0); a missing extra
     * finishes the screen before any view setup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for the keyboard to be shown on entry and for the window to pan rather than resize
        // when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.belvonor_user_bind_lib_layout);

        // With a translucent status bar, the title bar grows by the status bar height and is
        // padded by the same amount, so its content sits below the status bar.
        if (ScreenUtil.isTranslucentStatusBar(this)) {
            findViewById(R.id.top_title_layout).getLayoutParams().height = getStatusBarHeight()
                    + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            findViewById(R.id.top_title_layout).setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        // The caller must pass a serializable BindAccountInfo under "bind_info".
        bindInfo = (BindAccountInfo) getIntent().getSerializableExtra("bind_info");

        if (bindInfo == null) {
            finish();
        } else {
            init(0);

            // The keyboard is forced open only when a view already has focus, since the call needs
            // that view's window token.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm && getCurrentFocus() != null) {
                imm.showSoftInputFromInputMethod(getCurrentFocus().getWindowToken(), InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Unlike the register button, the login button starts its attempt without hiding the keyboard
     * first.
     */
    private void onLoginClick(View v) {
        attemptLoginBind();
    }

    /**
     * Clearing the text also fires the email watcher, which hides the clear button and resets the
     * icon.
     */
    private void onLoginClearClick(View v) {
        loginEmailEdit.setText("");
    }

    /**
     * After an autocomplete pick, focus moves to the login password field.
     */
    private void onLoginEmailItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        loginPasswordEdit.requestFocus();
    }

    /**
     * Clearing the text also fires the email watcher, which hides the clear button and resets the
     * icon.
     */
    private void onRegisterClearClick(View v) {
        registerEmailEdit.setText("");
    }

    private void onShowPasswordClick(View v) {
        togglePasswordVisibility();
    }

    /**
     * After an autocomplete pick, focus moves to the register password field.
     */
    private void onRegisterEmailItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        registerPasswordEdit.requestFocus();
    }
    /**
     * Sets the title bar's back icon; a tap on it goes to onLeftTitleClick.
     */
    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }
    /**
     * Closes without setting a result, so the caller sees RESULT_CANCELED.
     */
    @Override
    public void onLeftTitleClick(View clickView) {
        finish();
    }
}
