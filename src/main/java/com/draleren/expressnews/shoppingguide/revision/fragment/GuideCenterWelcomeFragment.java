/*
 * Runs a one-time channel picker: on view creation it fetches sorted channels on the IO scheduler,
 * shuffles each channel's children, and lists them in a draggable ChannelSettingAdapter behind a
 * loading bar. Saving sends the adapter's chosen ids to the server. Skipping or a successful save
 * marks the guide as shown and navigates back to the guide center. Every subscription goes into
 * one CompositeDisposable that is disposed in onDestroy.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import app.toast.ToastUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.draleren.expressnews.dataengine.ugc.UgcApiClient;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.shoppingguide.revision.adapter.ChannelSettingAdapter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mainthread.MainSchedulers;

import app.util2.ListUtils;

import category.ChannelsResult;

import schedulers.IoSchedulers;

public class GuideCenterWelcomeFragment extends BaseSimpleFragment {

    private View rootView;

    protected RecyclerView recyclerView;

    protected ChannelSettingAdapter adapter;

    /**
     * Working list of loaded channels, handed to the adapter at construction and cleared and
     * refilled on each successful load.
     */
    private final ArrayList<CategoryNode> channels = new ArrayList<>();
    protected UgcApiClient ugcDataEngine;
    /**
     * Collects the load and save subscriptions so onDestroy can cancel any that are still running.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide_center_welcome, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before initData and loadChannels, because both the load request and the save
        // click handler call it.
        ugcDataEngine = new UgcApiClient(getContext());

        // initData must run before loadChannels, since it assigns loadingBar and the adapter that
        // the load callbacks use.
        initData();
        loadChannels();
    }

    @Override
    protected void onAfterInit() {
        // loadingBar is an inherited field, and the save, retry and error callbacks all depend on
        // its assignment here.
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setRetryButtonListener(() -> {
            onRetry();
        });
        loadingBar.setEmptyButtonVisibility(View.GONE);
        // The empty state shows only its text, with no button and no image resource.
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.setEmptyTextViewText("无结果");

        loadingBar.showLoadingIndicator();
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets up loadingBar first, so the loading indicator is already showing before the channel
        // request starts.
        onAfterInit();

        View btnSkip = rootView.findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(view -> onSkipClick(view));

        initRecyclerView();

        View btnSave = rootView.findViewById(R.id.complete);
        btnSave.setOnClickListener(view -> onSaveClick(view));
    }

    private void onSkipClick(View view) {
        navigateToGuideCenter();
    }

    private void onSaveClick(View view) {
        // The chosen ids are read when Save is pressed, and the loading indicator stays up until
        // onSaveResult or onSaveError hides it.
        List<Long> chosenIds = adapter.getChosenIds();
        loadingBar.showLoadingIndicator();
        Disposable disposable = ugcDataEngine.saveSelectedChannels(chosenIds)
                .subscribeOn(IoSchedulers.ioThread())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onSaveResult, this::onSaveError);
        disposables.add(disposable);
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // The order listener does nothing, so drag moves are not reported back to this fragment.
        adapter = new ChannelSettingAdapter(getContext(), channels, new ChannelSettingAdapter.OrderListener() {
            @Override
            public void onOrderChanged(int fromPosition, int toPosition) {
            }
        }, true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        final DraggableItemAnimator animator = new DraggableItemAnimator();
        recyclerView.setItemAnimator(animator);
    }

    private void loadChannels() {
        // The request runs on the IO scheduler and results arrive on the main thread, where the
        // views are updated.
        Disposable disposable = ugcDataEngine.getSortedChannels()
                .subscribeOn(IoSchedulers.ioThread())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onLoadChannelsSuccess(result), throwable -> onLoadError(throwable));

        disposables.add(disposable);
    }

    private void navigateToGuideCenter() {
        if (getContext() != null) {
            // The shown flag is set before navigating, whether the user got here through Skip or a
            // successful save.
            SharedSettings.markShoppingGuideShown(getContext());
        }
        Navigation.findNavController(rootView).navigate(R.id.action_welcome_to_guide_center);
    }

    private void onSaveError(Throwable throwable) throws Throwable {
        loadingBar.hide();
        ToastUtils.showBottomCustomToast("数据保存失败");
    }

    private void onSaveResult(ApiResponse apiResponse) throws Throwable {
        loadingBar.hide();
        // An unsuccessful response keeps the user on this screen with the same toast as a network
        // error.
        if (!apiResponse.isSuccess()) {
            ToastUtils.showBottomCustomToast("数据保存失败");
            return;
        }
        navigateToGuideCenter();
    }

    private void onLoadError(Throwable throwable) throws Throwable {
        // A failed request shows the state for zero items with false, and the loading bar's retry
        // button reloads through onRetry.
        showLoadingStateNoText(0, false);
    }

    private void onRetry() {
        loadingBar.showLoadingIndicator();
        loadChannels();
    }

    private void onLoadChannelsSuccess(ChannelsResult result) throws Throwable {
        // A reply that is not successful is handled like a load error.
        if (result.isSuccess()) {
            onChannelsLoaded(result.getData());
        } else {
            showLoadingStateNoText(0, false);
        }
    }

    private void onChannelsLoaded(List<CategoryNode> data) {
        channels.clear();
        if (data != null) {
            // Each channel's child list is then shuffled in place, so children appear in a random
            // order on every load while the channel order is kept.
            channels.addAll(ListUtils.deepCopyList(data));
            //随机化
            for (CategoryNode node : channels) {
                List<CategoryNode.CategoryChild> childs = node.getChildren();
                if (childs != null && !childs.isEmpty()) {
                    Collections.shuffle(childs);
                }
            }
        }
        // Passes the channel count, which is 0 when data is null, together with true; the adapter
        // is then told that the whole list changed.
        showLoadingStateNoText(channels.size(), true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
