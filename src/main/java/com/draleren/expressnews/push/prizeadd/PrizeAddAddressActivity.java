/*
 * Collects a prize winner's name, four address parts and phone number, then submits them. onCreate
 * reads the prize id and the optional activity and prize names from the intent, then calls
 * initPage(0). One shared text watcher on all six inputs re-reads them and enables submit only
 * when every field is filled. submitAddress joins the address parts and calls
 * CouponApi.registerDealPush. onRequestSuccess stores the ApiResponse and posts a handler message;
 * onHandleMessage then either opens PrizeAddSuccessActivity and finishes, or shows failText.
 * setChineseText and setEnglishText fill the labels and hints in one language and highlight the
 * two names in the info text.
 */
package com.draleren.expressnews.push.prizeadd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.CouponApi;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;

public class PrizeAddAddressActivity extends SlideBackAppCompatActivity {

    /**
     * Written by onRequestSuccess and read later by onHandleMessage through the handler. If it is
     * null, onHandleMessage takes the failure branch.
     */
    ApiResponse response;

    /**
     * The "1" default is always replaced in onCreate by getStringExtra, which returns null when
     * the "prizeId" extra is missing.
     */
    String prizeId = "1";
    String name = "";
    String address = "";
    String city = "";
    String continent = "";
    String street = "";
    String phone = "";
    String activityName = "";
    String prizeName = "";
    /**
     * Stays empty until setChineseText or setEnglishText sets it, and is used as the toast text
     * when a submit fails.
     */
    String failText = "";

    private TextView infoText;
    private TextView tipText;

    private TextView nameLabel;
    private TextView addressLabel;
    private TextView phoneLabel;

    private EditTextWithDeleteButton nameInput;
    private EditTextWithDeleteButton addressInput;
    private EditTextWithDeleteButton cityInput;
    private EditTextWithDeleteButton continentInput;
    private EditTextWithDeleteButton streetInput;
    private EditTextWithDeleteButton phoneInput;

    private Button submitButton;

    /**
     * One watcher serves all six fields, so it can't tell which field changed.
     */
    EditTextWithDeleteButton.ClearableTextWatcher textWatcher = new EditTextWithDeleteButton.ClearableTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-reads every field on each change. For example, with five fields filled and the
            // phone empty, the button stays disabled until the phone gets a character.
            readInputs();
            if (name.length() > 0 && address.length() > 0 && city.length() > 0 &&
                continent.length() > 0 && street.length() > 0 && phone.length() > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    /**
     * Overwrites all six fields. The watcher calls it, and so does submitAddress, so the request
     * always carries the current text.
     */
    private void readInputs() {
        name = nameInput.getEditText().getText().toString();
        address = addressInput.getEditText().getText().toString();
        city = cityInput.getEditText().getText().toString();
        continent = continentInput.getEditText().getText().toString();
        street = streetInput.getEditText().getText().toString();
        phone = phoneInput.getEditText().getText().toString();
    }

    @Override
    protected void initTitleBar() {
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
        titleBar.setCenterTextColor(R.color.black);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // The progress dialog from submitAddress is closed in both outcomes.
        dismissProgressDialog();
        if (response != null && response.isSuccess()) {
            Intent intent = new Intent(PrizeAddAddressActivity.this, PrizeAddSuccessActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_bottom, 0);
            this.finish();
        } else {
            Toast.makeText(this, failText, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setChineseText() {
        // "您在" is 2 characters, so activityName is highlighted from index 2. index marks where
        // prizeName starts. For example, with activityName "ABC" the prefix is 2 + 3 + 16 = 21
        // characters, so prizeName is colored from 21 to 21 plus its length.
        String txt = "您在"+activityName+"有奖活动中获得最佳晒货奖！将获得";
        int index = txt.length();
        txt = txt+prizeName+"晒货君还会推出更多好活动，敬请期待！";
        SpannableString st = new SpannableString(txt);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        // An empty name gives a zero-length span, so nothing is colored.
        st.setSpan(colorSpan, 2, 2+(TextUtils.isEmpty(activityName)?0:activityName.length()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        st.setSpan(colorSpan2,index,index+(TextUtils.isEmpty(prizeName)?0:prizeName.length()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoText.setText(st);
        titleBar.setCenterText("恭喜您，中奖啦！");
        tipText.setText("请输入以下信息来领取奖励:");
        failText = "提交失败，请重试";
        nameLabel.setText("姓名:");
        addressLabel.setText("地址:");
        phoneLabel.setText("手机号:");

        nameInput.getEditText().setHint("请输入您的真实姓名");
        addressInput.getEditText().setHint("街道及详情");
        cityInput.getEditText().setHint("城市：");
        continentInput.getEditText().setHint("洲：");
        streetInput.getEditText().setHint("街道：");
        phoneInput.getEditText().setHint("方便跟您取得确认和联系");

    }

    @Override
    protected void setEnglishText() {
        // "You in " is 7 characters, so activityName starts at 7. index again marks where
        // prizeName starts.
        String txt = "You in "+activityName+" award for the best prize in the event of a prize! Would get ";
        int index = txt.length();
        txt = txt+prizeName+" examplemart Will also launch more good activities, please look forward to!";
        SpannableString st = new SpannableString(txt);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_post_title_red));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_post_title_red));
        st.setSpan(colorSpan, 7, 7+(TextUtils.isEmpty(activityName)?0:activityName.length()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        st.setSpan(colorSpan2,index,index+(TextUtils.isEmpty(prizeName)?0:prizeName.length()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoText.setText(st);
        titleBar.setCenterText("Congratulations, Prizeadd!");
        tipText.setText("Please enter the following information to receive the reward:");
        failText = "Submission failed, please try again";
        nameLabel.setText("Name:");
        addressLabel.setText("Address:");
        phoneLabel.setText("Phone:");

        nameInput.getEditText().setHint("Please enter your real name");
        addressInput.getEditText().setHint("Streets and details");
        cityInput.getEditText().setHint("City:");
        continentInput.getEditText().setHint("Continent:");
        streetInput.getEditText().setHint("Street");
        phoneInput.getEditText().setHint("Easy to confirm and contact with you");
    }

    /**
     * Only ApiResponse data is kept. Message 1 hands the result to onHandleMessage, which does the
     * UI work.
     */
    @Override
    public void onRequestSuccess(Object data, Object extra) {
        if (data instanceof ApiResponse) {
            response = (ApiResponse)data;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void initView() {
        infoText = findViewById(R.id.prizeadd_info);
        tipText = findViewById(R.id.prizeadd_tip);
        nameLabel = findViewById(R.id.user_name);
        addressLabel = findViewById(R.id.user_address);
        phoneLabel = findViewById(R.id.user_phone);
        nameInput = findViewById(R.id.edit_userName);
        addressInput = findViewById(R.id.edit_user_address);
        cityInput = findViewById(R.id.edit_user_city);
        continentInput = findViewById(R.id.edit_user_continent);
        streetInput = findViewById(R.id.edit_user_street);
        phoneInput = findViewById(R.id.edit_user_phone);

        nameInput.setTextWatcher(textWatcher);
        addressInput.setTextWatcher(textWatcher);
        cityInput.setTextWatcher(textWatcher);
        continentInput.setTextWatcher(textWatcher);
        streetInput.setTextWatcher(textWatcher);
        phoneInput.setTextWatcher(textWatcher);

        submitButton = findViewById(R.id.prizeadd_submit_btn);
        // Clicks come through onClick, which submits only for this button.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.prizeadd_submit_btn) {
            submitAddress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prizeadd_address_layout);

        Intent intent = getIntent();
        prizeId = intent.getStringExtra("prizeId");
        // These defaults are shown when the "activityName" or "prizeaddName" extras are missing.
        activityName = "#xxxxx#";
        prizeName = "aaaaa!";
        if (intent.hasExtra("activityName")) {
            activityName = intent.getStringExtra("activityName");
        }
        if (intent.hasExtra("prizeaddName")) {
            prizeName = intent.getStringExtra("prizeaddName");
        }
        initPage(0);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }


    /**
     * The progress dialog is shown before the request and closed in onHandleMessage. The request
     * passes this activity as the callback and null as its extra.
     */
    private void submitAddress() {
        readInputs();
        showProgressDialog();
        CouponApi couponApi = new CouponApi(this);
        // The four address parts are joined with ", ", e.g. "Unit 2, Sydney, Oceania, 1 Main St".
        couponApi.registerDealPush(prizeId,name,address+", "+city+", "+continent+", "+street,phone,this,null);
    }
}
