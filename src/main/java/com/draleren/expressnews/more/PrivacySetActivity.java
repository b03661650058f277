/*
 * Shows privacy settings: a personalized-content switch whose value lives on the server, plus
 * links to the privacy policy and a "do not sell" page. onCreate inflates the view binding and
 * creates the disposable container before calling init(0). request loads the current value through
 * UserApi on an IO thread and applies it to the switch on the main thread. Tapping the switch row
 * sends the flipped value with setPrivacy, and the switch moves only after the server reports
 * success. Every subscription is added to one CompositeDisposable that onDestroy disposes.
 */
package com.draleren.expressnews.more;

import app.toast.ToastUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.belvonor.android.databinding.ActivityPrivacySetBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import mainthread.MainSchedulers;

import schedulers.IoSchedulers;

import app.user.UserApi;

import app.router.DeepLinkRouter;

import display.DensityUtil;

public class PrivacySetActivity extends SlideBackAppCompatActivity {

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private Switch privacySwitch;
    /**
     * Created in onCreate before init(0), so requests started during init have a container to
     * join. It is set to null after disposal in onDestroy.
     */
    private CompositeDisposable disposables;
    TextView privacyPolicyView;
    TextView doNotSellView;

    /**
     * setupView reads its views from this binding, so it must be inflated before setupView runs;
     * onCreate assigns it before calling init(0).
     */
    private ActivityPrivacySetBinding binding;

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        mTopTitleView.setCenterText(R.string.belvonor_set_privacy_set);
    }

    @Override
    protected void setupView() {
        privacyPolicyView = binding.txtPrivacyPolicy;
        privacyPolicyView.setOnClickListener(this);
        doNotSellView = binding.txtDonotSellMyInformation;
        doNotSellView.setOnClickListener(this);
        privacySwitch = binding.switchPersonalizedContent;
        // The switch shows on until the server's stored value arrives; if loading fails, it stays
        // on.
        privacySwitch.setChecked(true);
        // Clicks go to the surrounding row rather than the switch itself, so the switch's checked
        // state changes only from code.
        binding.llSwitchPersonalizedContent.setOnClickListener(this::onSwitchClick);
        // The "do not sell" link is hidden when no URL is configured, and onClick checks for an
        // empty URL again before opening it.
        if (TextUtils.isEmpty(SharedSettings.getDontSellInfoUrl(this))) {
            doNotSellView.setVisibility(View.GONE);
        } else {
            doNotSellView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_donot_sell_my_information: {
                String url = SharedSettings.getDontSellInfoUrl(this);
                if (!TextUtils.isEmpty(url)) {
                    DeepLinkRouter.openWapStoreDefault("Do Not Sell My Information", url, this);
                }
                break;
            }
            case R.id.txt_privacy_policy: {
                String url = SharedSettings.isChannelEn() ? SharedSettings.getPrivacyPolicyCnUrl(this)
                        : SharedSettings.getPrivacyPolicyEnUrl(this);
                DeepLinkRouter.openWapStoreTitled(SharedSettings.isChannelEn() ? "隐私权政策" : "Privacy Policy", true, url, this);
                break;
            }
            default:
        }
    }

    @Override
    public void onLeftTitleClick(View view) {
        PrivacySetActivity.this.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacySetBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());
        disposables = new CompositeDisposable();
        if (DensityUtil.isImmersiveStatusBar(this)) {
            View titleLayout = binding.topTitleLayout;
            titleLayout.getLayoutParams().height = getStatusBarHeight() +
                    this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            this.setImmersive(true);
        }
        init(0);
    }

    @Override
    protected void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        super.onDestroy();
    }

    private void onSwitchClick(View view) {
        // Computes the requested value without touching the switch. If it is checked, false is
        // sent; on success it becomes unchecked, and on failure it stays checked while the
        // server's error is shown.
        boolean newValue = !privacySwitch.isChecked();
        updatePrivacySetting(newValue);
    }

    private void updatePrivacySetting(boolean isOn) {
        Disposable disposable = UserApi.getInstance()
                .setPrivacy(
                        isOn
                )
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(
                        value -> {
                            onUpdateResult(isOn, value);
                        },
                        this::onRequestError
                );
        // Tracking the subscription lets onDestroy cancel a request still in flight.
        disposables.add(disposable);
    }

    @Override
    protected void request(int position) {
        loadPrivacySetting();
    }

    private void loadPrivacySetting() {
        Disposable disposable = UserApi.getInstance()
                .getUserLevels()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(
                        value -> {
                            onLoadResult(value);
                        },
                        throwable -> {
                            // Load failures are only printed, so the switch keeps its current
                            // state and no toast appears.
                            throwable.printStackTrace();
                        }
                );
        disposables.add(disposable);
    }

    private void onUpdateResult(boolean isOn, ApiResponse2<UserInfo> value) throws Throwable {
        // Skips UI updates once the activity is finishing, since the response can arrive after the
        // user has left.
        if (isFinishing()) {
            return;
        }
        if (value.isSuccess()) {
            privacySwitch.setChecked(isOn);
        } else {
            ToastUtils.showBottomCustomToast(value.getError());
        }
    }

    private void onLoadResult(ApiResponse2<UserInfo> value) throws Throwable {
        if (isFinishing()) {
            return;
        }
        if (value.isSuccess()) {
            // A successful response with no data leaves the switch unchanged.
            if (value.getData() != null) {
                privacySwitch.setChecked(value.getData().isOn());
            }
        }
    }

    private void onRequestError(Throwable throwable) throws Throwable {
        // Any request error shows the same generic toast, and the switch stays as it was because
        // onUpdateResult never runs.
        ToastUtils.showBottomCustomToast("系统错误，请稍后再试");
    }
}
