/*
 * Shows the invite record screen: a loading bar while the invite centre is requested, then a
 * single RecyclerView that stacks the record header, the member-count header and the invitee list
 * through one vlayout DelegateAdapter. onCreate builds the three sections once and starts load().
 * load() requests on the IO scheduler and hands the reply to onLoaded on the main thread, which
 * fills the sections. A failure or an empty reply leaves the loading bar in its failed state, with
 * a retry button that runs load() again. Requests go into one CompositeDisposable, which onDestroy
 * disposes.
 */
package com.draleren.expressnews.user.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.draleren.expressnews.dataengine.user.model.InviteCenter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;

import java.util.LinkedList;

import app.user.UserApi;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

/**
 * 邀请记录: the reward cards got and left to exchange (InviteRecordHeadView), how many invitees
 * are in each state (InviteMemberHeadView) and each invitee with the progress of their tasks
 * (InviteMemberAdapter), from the user's invite centre.
 */
public class InviteRecordActivity extends AppCompatActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private CustomLoadingBar loadingBar;
    private InviteRecordHeadView recordHead;
    private InviteMemberHeadView memberHead;
    private InviteMemberAdapter memberAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteRecordActivity.class);
        // Starting an activity from a context that isn't an Activity, such as an application
        // context, needs FLAG_ACTIVITY_NEW_TASK; from an Activity the new screen joins the
        // caller's task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_gift);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setRetryButtonListener(this::load);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter adapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        // The order of this list is the order of the sections on screen: record header first, then
        // member counts, then one row per invitee.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        recordHead = new InviteRecordHeadView(this);
        adapters.add(recordHead.getAdapter());
        memberHead = new InviteMemberHeadView(this);
        adapters.add(memberHead.getAdapter());
        memberAdapter = new InviteMemberAdapter(this);
        adapters.add(memberAdapter);
        adapter.setAdapters(adapters);
        recyclerView.setAdapter(adapter);
        load();
    }

    private void load() {
        loadingBar.showLoading();
        disposables.add(UserApi.getInstance().getTagList()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(this::onLoaded, error -> loadingBar.handleLoadResultDefault(0, false)));
    }

    /**
     * A null response and a response without data are both handled like a failed request, so the
     * retry button stays available.
     */
    private void onLoaded(ApiResponse2<InviteCenter> response) {
        InviteCenter center = response == null ? null : response.getData();
        if (center == null) {
            loadingBar.handleLoadResultDefault(0, false);
            return;
        }
        loadingBar.hide();
        recordHead.bind(center);
        recordHead.setVisible(true);
        memberHead.bindInviteCount(center.getInviteeCount());
        memberHead.setVisible(true);
        // With no task list the invitee adapter keeps whatever rows it already had.
        if (center.getInviteeTasks() != null) {
            memberAdapter.setItems(center.getInviteeTasks());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops a reply that arrives after the screen is gone from reaching the
        // views.
        disposables.dispose();
        super.onDestroy();
    }
}
