/*
 * Screen that sends an activation or binding email to an address the user enters. onCreate reads
 * the optional "type" extra before init(0), and setViewTextLangRes uses it to switch between the
 * default activation wording and the "band" (binding) wording. Tapping the button validates the
 * email, strips its spaces, shows a progress dialog and calls UserApi.sendActiveMail with this
 * activity as callback. onResponse stores the ApiResponse in a field and posts a message on
 * handler. parserMessage reads that field, so it has to be set before the message is handled. It
 * then either shows a confirmation dialog that closes the screen or toasts the server's tips.
 */
package com.draleren.expressnews.user;

import app.crypto.CountFormatter;
import app.toast.ToastUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.EmailAutoCompleteEditText;
import com.draleren.expressnews.more.set.SharedSettings;

import app.util2.ScreenUtil;

public class ActivateEmailActivity extends SlideBackAppCompatActivity  {
    private Button activeButton;
    private TextView subDescriptionText;
    private TextView descriptionText;
    private EmailAutoCompleteEditText emailInput;
    private ImageView emailIcon;
    private ImageView closeIcon;
    /**
     * Written by onResponse and read by parserMessage. It stays null until the first reply, and in
     * that case parserMessage only dismisses the progress dialog.
     */
    private ApiResponse response;
    /**
     * "active" unless the launching intent passes a "type" extra; only the value "band" selects
     * the binding texts.
     */
    private String activateType = "active";

    @Override
    protected void setupView() {
        emailIcon = (ImageView)findViewById(R.id.icon_email);
        activeButton = findViewById(R.id.active_btn);
        activeButton.setOnClickListener(this);
        subDescriptionText = findViewById(R.id.des_sub_text);
        descriptionText = findViewById(R.id.des_text);
        emailInput = (EmailAutoCompleteEditText) findViewById(R.id.login_email);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        // The cached email is set before the watcher is added, so this first fill does not run
        // afterTextChanged. The icons keep the states set here and in the layout.
        emailInput.setText(UserSessionHelper.getCachedEmail(this));
        closeIcon = (ImageView)findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(this);

        // Starts on the pressed email icon whatever the prefilled text is; the watcher switches it
        // once the text changes.
        emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);

        this.emailInput.addTextChangedListener(new EditTextWithDeleteButton.ClearableTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear icon and shows the normal email icon; any text
                // shows both in their active state.
                if (s.length() > 0) {
                    closeIcon.setVisibility(View.VISIBLE);
                    emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);
                } else {
                    closeIcon.setVisibility(View.GONE);
                    emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                }
            }
        });

    }

    @Override
    protected void parserMessage(Message msg) {
        // Runs for any message, clearing the dialog opened in sendActivationEmail before the
        // stored response is checked.
        dismissProgressDialog();
        if (response != null) {
            if (response.isSuccess()) {
                // The dialog texts are chosen per call from the app language setting instead of
                // string resources. Its OK button runs onPromptConfirmed, which closes the screen.
                AlertDialog.Builder alert = new AlertDialog.Builder(this).
                        setTitle(SharedSettings.isChinese(this) ? "提示" : "Prompt").
                        setMessage(SharedSettings.isChinese(this) ? "已发送激活验证邮件到指定邮箱" : "An activation email has been sent.").
                        setPositiveButton(SharedSettings.isChinese(ActivateEmailActivity.this) ? "确认" : "OK", this::onPromptConfirmed);
                alert.show();
            } else {
                // On failure the screen stays open so the user can correct the address and resend.
                ToastUtils.showBottomCustomToast(response.getTips());
            }
        }
    }

    private void onPromptConfirmed(DialogInterface dialog, int which) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.active_btn) {
            sendActivationEmail();
        } else if (id == R.id.close_icon) {
            // Clearing the text runs afterTextChanged, which hides this icon again and resets the
            // email icon.
            emailInput.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_active_email_layout);
        if (ScreenUtil.isImmersive(this)) {
            // Extend the title bar below the status bar
            View layout = findViewById(R.id.top_title_layout);
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            lp.height = getStatusBarHeight() + this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            layout.setPadding(0,getStatusBarHeight(),0,0);
            setImmersiveStatusBar(true);
        }

        // Read before init(0) so the chosen type is already in place when the text setup runs.
        if (this.getIntent().hasExtra("type")) {
            this.activateType = this.getIntent().getStringExtra("type");
        }
        init(0);
    }

    @Override
    protected void setViewTextLangRes() {
        // The binding mode uses fixed Chinese text and clears the main description, while the
        // default mode takes all texts from string resources.
        if (TextUtils.equals(activateType, "band")) {
            activeButton.setText("发送邮件");
            subDescriptionText.setText("您尚未绑定邮箱，无法进行密码修改，请先填写真实邮箱以完成账号绑定。");
            descriptionText.setText("");
            emailInput.setHint(R.string.user_login_email_str);
            mTopTitleView.setCenterText("绑定邮箱");
        } else {
            activeButton.setText(R.string.resend_active_email_btn_str);
            subDescriptionText.setText(R.string.active_email_edit_str);
            descriptionText.setText(R.string.active_email_str);
            emailInput.setHint(R.string.active_email_hint_str);
            mTopTitleView.setCenterText(R.string.active_title_str);
        }
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    private void sendActivationEmail() {
        String email = emailInput.getText().toString();
        // validateEmail decides acceptance and any user feedback; on false, nothing is sent and no
        // progress dialog appears.
        if (!UserSessionHelper.validateEmail(email,this)) {
            return;
        }
        // Spaces are stripped after validation, so the address sent can differ from what was
        // checked.
        email = CountFormatter.stripSpaces(email);
        showProgressDialog();
        UserApi cUserApi = new UserApi(this);
        cUserApi.sendActiveMail(email, this, null);
    }

    @Override
    public void onResponse(Object apiHeaderObj, Object o1) {
        // Replies whose header is not an ApiResponse are ignored. In that case no message is
        // posted and the progress dialog is not dismissed here.
        if (apiHeaderObj instanceof ApiResponse) {
            response = (ApiResponse)apiHeaderObj;
            handler.sendEmptyMessage(2);
        }
    }
}
