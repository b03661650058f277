/*
 * Runs the invite-gift screen: a RecyclerView on a VirtualLayoutManager with two stacked sections,
 * a header (InviteGiftHeadView) and a rules and tips block (InviteTaskTipsView). onCreate builds
 * the views, then calls request(0), which loads an InviteCenter on the io scheduler and binds it
 * to both sections on the main thread while CustomLoadingBar shows the loading, offline and error
 * states. The header's callback runs requestInviteLink, which fetches a RewardCardBanner behind a
 * progress dialog and opens InviteDialog with it. Every subscription goes into one
 * CompositeDisposable that onDestroy disposes, and the header's switching pauses and resumes with
 * the activity.
 */
package com.draleren.expressnews.user.invite;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.dataengine.user.model.InviteCenter;
import com.draleren.expressnews.dataengine.user.model.RewardCardBanner;

import java.util.LinkedList;

import app.util2.ScreenUtil;
import app.download.NetworkUtils2;
import app.user.UserApi;
import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class InviteGiftActivity extends SlideBackAppCompatActivity {

    private Context activityContext;
    private RecyclerView recyclerView;
    private View titleBackView;

    /**
     * Created in the constructor so it exists before any request; once disposed in onDestroy,
     * anything added later is disposed immediately.
     */
    private CompositeDisposable disposables;
    private InviteGiftHeadView inviteHeaderAdapter;
    private InviteTaskTipsView inviteRuleAdapter;

    public InviteGiftActivity() {
        disposables = new CompositeDisposable();
    }

    /**
     * Starting an activity from a non-Activity context, such as the application context, requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, InviteGiftActivity.class);
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_gift);
        activityContext = this;
        if (ScreenUtil.isImmersiveSupported(this)) {
            // Extend the title bar under the status bar
            View view = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The bar grows by the status bar height and pads its content down by the same amount;
            // e.g. a 24px status bar and a 48px title bar give a 72px bar with 24px top padding.
            layoutParams.height = getStatusBarHeight()+getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            view.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        // Must precede request, which uses loadingBar and both section adapters.
        setupView();
        request(0);
    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops the header's switching while the screen is hidden; onResume restarts it.
        if (inviteHeaderAdapter != null) {
            inviteHeaderAdapter.stopSwitch();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (inviteHeaderAdapter != null) {
            inviteHeaderAdapter.resumeSwitch();
        }
    }

    @Override
    protected void setupView() {
        recyclerView = findViewById(R.id.recycler_view);
        titleBackView = findViewById(R.id.title_back);
        titleBackView.setOnClickListener(this::onBackClick);
        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        // Setting any click listener, even null, makes the bar clickable, so while shown it
        // consumes taps instead of passing them to the list beneath.
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(this::onRetry);
        setupAdapters();
    }

    private void setupAdapters() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activityContext);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter adapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        inviteHeaderAdapter = new InviteGiftHeadView(activityContext, this::requestInviteLink);
        adapters.add(inviteHeaderAdapter.getAdapter());
        inviteRuleAdapter = new InviteTaskTipsView(activityContext);
        adapters.add(inviteRuleAdapter.getAdapter());
        adapter.setAdapters(adapters);
        recyclerView.setAdapter(adapter);

        inviteHeaderAdapter.setVisible(true);
        inviteRuleAdapter.setVisible(true);
    }

    @Override
    protected void request(int requestType) {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            if (requestType == 0) {
                loadingBar.setLoadingState(3);
            } else if (requestType == 1) {
                ToastUtils.showBottomCustomToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }

        if (requestType == 0) {
            loadingBar.showLoading();
        }

        // Subscribed on the io scheduler and observed on the main thread, so both callbacks may
        // touch views.
        Disposable disposable = UserApi.getInstance().getTagList()
                .subscribeOn(IoSchedulers.ioThread())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onInfoLoaded, this::onInfoLoadError);
        disposables.add(disposable);
    }

    /**
     * Any failure hides the spinner and sets loading state 4, leaving recovery to the loading
     * bar's retry button, which calls request(0) again.
     */
    private void onInfoLoadError(Throwable throwable) throws Throwable {
        showLoadError();
    }

    private void showLoadError() {
        loadingBar.hide();
        loadingBar.setLoadingState(4);
    }

    /**
     * Data is bound without checking isSuccess; when the data is null the bar is hidden and both
     * sections keep their current content.
     */
    private void onInfoLoaded(ApiResponse2<InviteCenter> response) throws Throwable {
        loadingBar.hide();
        InviteCenter data = response.getData();
        if (data != null) {
            inviteHeaderAdapter.bind(data);
            inviteRuleAdapter.showRulesAndTips(data.getInviteSettingDesc(), data.getInviteInactiveDesc());
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRetry() {
        request(0);
    }

    /**
     * Passed to the header as its callback. The progress dialog is created and shown before
     * subscribing, and both result callbacks dismiss it first.
     */
    private void requestInviteLink() {
        initProgressDialog();
        showProgressDialog();
        Disposable disposable = UserApi.getInstance().getUserRankList()
                .subscribeOn(IoSchedulers.ioThread())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onInviteLinkGenerated, this::onInviteLinkError);
        disposables.add(disposable);
    }

    private void onInviteLinkError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        dismissProgressDialog();
        ToastUtils.showBottomCustomToast("生成邀请链接失败！");
    }

    /**
     * Success with data opens InviteDialog under the tag dialog_user_invite, and success with null
     * data shows nothing. On failure the server's error text is toasted, or a generic failure
     * message when it is empty.
     */
    private void onInviteLinkGenerated(ApiResponse2<RewardCardBanner> response) throws Throwable {
        dismissProgressDialog();

        if (response.isSuccess()) {
            RewardCardBanner data = response.getData();
            if (data != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                InviteDialog dialog = InviteDialog.newInstance(data);
                dialog.show(fragmentManager, "dialog_user_invite");
            }
        } else {
            String errorMsg = response.getError();
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showBottomCustomToast(errorMsg);
            } else {
                ToastUtils.showBottomCustomToast("生成邀请链接失败！");
            }
        }
    }
}
