package com.draleren.expressnews.push;

import com.draleren.expressnews.push.getui.PushUtils;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.message.MessageApi;
import app.message.MessageListResponse;
import app.message2.Message2;
import app.message2.MessageGroupPreview;
import app.message3.MessageCountModel;
import app.toast.ToastUtils;
import app.util2.ChannelUtils;
import app.util2.ErrorMessages;
import app.auth.UserProfile;

import au.com.belvonor.android.R;

import callback.RequestCallback;

import com.belvonor.android.databinding.NewsMsgListLayoutBinding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.draleren.expressnews.dataengine.common.CommonDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.push.adapter.DmMessageAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import bus.EventBus;

import java.util.ArrayList;

import mainthread.MainSchedulers;

import event.MessageEvent;
import event.MessageReadEvent;
import events.UnreadCountEvent;

public class MessageFragment extends BaseSimpleFragment {
    private NewsMsgListLayoutBinding binding;
    private MessageApi requestManager;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyHintText;
    TextView loginButton;
    RelativeLayout emptyLayout;

    private LoginStateReceiver loginStateReceiver;
    private final ArrayList<Message2> messages = new ArrayList<>();
    private DmMessageAdapter adapter;
    private int pageIndex = 1;
    private int savedPageIndex = 1;
    private int requestId = 0;
    private final String sourceType = "other";
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int itemCount = 0;

    @SuppressLint("NotifyDataSetChanged")
    private void updateMessageList(ArrayList<MessageGroupPreview> groups, ArrayList<Message2> messageList) {
        if (refreshLayout == null) {
            return;
        }
        if (pageIndex == 1) {
            loadUnreadCounts();
            itemCount = 0;
            messages.clear();
            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);
            if (messageList == null || messageList.size() == 0) {
                refreshLayout.finishLoadMore(100, true, true);

            } else {
                refreshLayout.setNoMoreData(false);
                pageIndex += 1;
            }
            addMessageGroups(groups);
        } else if (messageList != null && messageList.size() != 0) {
            refreshLayout.finishLoadMore(100, true, false);
            pageIndex += 1;
        } else {
            refreshLayout.finishLoadMore(100, true, true);
        }
        savedPageIndex = pageIndex;
        if (messageList != null) {
            messages.addAll(messageList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (getContext() == null) {
            return;
        }

        if (messages.size() > 0 && pageIndex == 1 && (messageList == null || messageList.size() == 0)) {
            loadingBar.hide();
            refreshLayout.setEnableLoadMore(false);
        } else {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_message);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_message));
            showLoadingStateNoText(messages.size(), true);
        }
    }

    private void setLayoutVisibility(int visibility) {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(visibility);
        }
    }

    private void showLoginPrompt() {
        clearMessages();
        if (emptyLayout != null) {
            refreshLayout.setVisibility(View.GONE);
            setLayoutVisibility(View.VISIBLE);
            if (SharedSettings.isChannelCh(getContext())) {
                loginButton.setText("立即登录");
                emptyHintText.setText("请登录后查看消息");
            } else {
                loginButton.setText("Sign In");
                emptyHintText.setText("Please sign in to view");
            }
        }
    }

    // Posts an unread-count event once every group preview at the top of the list has been read
    private void updateUnreadState() {
        if (!App.unreadSyncEnabled) {
            return;
        }
        int temp = 0;
        for (int i = 0; i < itemCount; i++) {
            Message2 message = messages.get(i);
            if (TextUtils.equals(message.getType(), "like_fav") || TextUtils.equals(message.getType(), "fans")) {
                if (!message.isHasNewMessage()) {
                    temp += 1;
                }
            }
            if (TextUtils.equals(message.getType(), "comment_or_at")) {
                if (message.getNewMessageCount() == 0) {
                    temp += 1;
                }
            }
            if (temp >= itemCount) {
                EventBus.getInstance().post(new UnreadCountEvent());
            }
        }

    }

    private void addMessageGroups(ArrayList<MessageGroupPreview> groups) {
        for (MessageGroupPreview group : groups) {
            if ((getContext() == null || ChannelUtils.isCaChannel(getContext())) && TextUtils.equals(group.getGroup(), "fans")) {
                continue;
            }
            Message2 message = buildMessageItem(group);
            if (message != null) {
                itemCount++;
                messages.add(message);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void clearMessages() {
        messages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("loginstatechange".equals(intent.getAction())) {
                if (UserSessionHelper.isLoggedIn()) {
                    setLayoutVisibility(View.GONE);
                    retryLoad();
                } else {
                    showLoginPrompt();
                }
            }
        }
    }

    private Message2 buildMessageItem(MessageGroupPreview messageGroup) {
        if (messageGroup == null) {
            return null;
        }
        Message2 message = new Message2();
        String content = "";

        ArrayList<UserProfile> users = messageGroup.getUsers();
        String userNickname = "";
        if (!TextUtils.isEmpty(messageGroup.getTitle())) {
            if (users != null && users.size() > 0 && users.get(0) != null) {
                userNickname = users.get(0).getName();
            }
            if (TextUtils.isEmpty(userNickname)) {
                userNickname = "匿名用户 ";
            }
        }

        switch (messageGroup.getGroup()) {
            case "comment_or_at":
                message.setTitle("评论互动");
                message.setIcon("comments");
                content = messageGroup.getTitle().replace("!", "").replace("！", "");
                if (!content.startsWith(userNickname)) {
                    content = userNickname + content;
                }
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(messageGroup.getContent())) {
                    content += ": " + messageGroup.getContent();
                }
                break;
            case "fans":
                message.setTitle("粉丝");
                message.setIcon("fans");
                content = userNickname + messageGroup.getTitle();
                break;
            case "like_fav":
                message.setTitle("喜欢");
                message.setIcon("like");
                content = userNickname + messageGroup.getTitle();
                break;
        }

        message.setType(messageGroup.getGroup());
        message.setContent(content);
        message.setHasNewMessage(messageGroup.isHasNewMessage());
        message.setNewMessageCount(messageGroup.getNewMessageCount());

        return message;
    }

    private void onMessageEvent(Object obj) throws Throwable {
        if (obj instanceof MessageReadEvent) {
            MessageReadEvent event = (MessageReadEvent) obj;
            if (event.getRequestId() == requestId) {
                for (int i = 0; i < messages.size(); i++) {
                    Message2 messageItem = messages.get(i);
                    if (TextUtils.equals(messageItem.getType(), event.getType())) {
                        messageItem.setNewMessageCount(0);
                        messageItem.setHasNewMessage(false);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
                updateUnreadState();
            }
        }
    }


    @Override
    public void onRefresh() {
        pageIndex = 1;
        doInBackground(0);
    }

    @Override
    protected void onAfterInit() {
        loadingBar = binding.ptrToRefreshRecycler5.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_message);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_message));
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoadingIndicator();
    }

    @Override
    protected void doInBackground(int requestTabIndex) {
        if (isRefreshing()) {
            return;
        }
        markRefreshing();
        requestManager.listMessages(sourceType, "", pageIndex, this,"BELVONOR.NEW.MESSAGE.LIST");
    }

    @Override
    protected void initData() {
        final SmartRefreshLayoutBinding refreshLayoutBinding = binding.ptrToRefreshRecycler5.refreshLayout;

        refreshLayout = refreshLayoutBinding.smartRefreshLayout;
        recyclerView = refreshLayoutBinding.recyclerView;
        emptyHintText = binding.notifyText;
        emptyLayout = binding.notifyLoginLayout;
        loginButton = binding.notifyLoginText;

        loginButton.setOnClickListener(this::openLogin);

        setLayoutVisibility(View.GONE);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        if (getContext() != null) {

            adapter = new DmMessageAdapter(getContext(), messages);
            adapter.setSelectedIndex(requestId);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            DmDividerItemDecoration dividerItemDecoration = new DmDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL, R.drawable.bg_item_line);
            dividerItemDecoration.setShowLastDivider(false);
            dividerItemDecoration.setInsets((int) (71 * App.density), 0, 0, 0);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    private void onLoadMore(@NonNull RefreshLayout it) {
        doInBackground(0);
    }

    private void openLogin(View v) {
        Intent mIntent = new Intent(getContext(), LoginActivity.class);
        startActivity(mIntent);
    }

    private void onRefresh(@NonNull RefreshLayout it) {
        onRefresh();
    }

    @Override
    public void dispatchToUi(Object data, Object callbackTags) {
        clearRefreshing();
        if ("BELVONOR.NEW.MESSAGE.LIST".equals(callbackTags)) {
            if (loadingBar != null) {
                loadingBar.hide();
            }
            MessageListResponse response = (MessageListResponse) data;
            if (1004 == response.getResultCode()) {
                showLoginPrompt();
                refreshLayout.finishRefresh(100);
                refreshLayout.finishLoadMore(100, true, true);

            } else if (response.isSuccess()) {
                refreshLayout.setVisibility(View.VISIBLE);
                setLayoutVisibility(View.GONE);
                if (response.getResponseData() != null) {
                    MessageListResponse.ResponseData responseData = response.getResponseData();
                    if (responseData.getMessages() != null && responseData.getMessageGroupPreviews() != null) {
                        updateMessageList(responseData.getMessageGroupPreviews(), responseData.getMessages());

                    } else if (1 == pageIndex) {
                        refreshLayout.finishRefresh(100);
                        showLoadingStateNoText(0, true);

                    } else {
                        refreshLayout.finishLoadMore(100, true, true);
                    }
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(100);
                    refreshLayout.finishLoadMore(100, false, false);
                }
                ToastUtils.showBottomCustomToast(response.getTips());
            }
        }
    }

    @Override
    public void dispatchFailure(Object data, Object callbackTags) {
        clearRefreshing();
        if (isDetached() || getContext() == null) return;
        if ("BELVONOR.NEW.MESSAGE.LIST".equals(callbackTags)) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(100);
                refreshLayout.finishLoadMore(100, false, false);
            }
            if (pageIndex == 1 && messages.isEmpty()) {
                showLoadingStateNoText(messages.size(), false);
            } else {
                ToastUtils.showBottomCustomToast(ErrorMessages.getErrorMessage(2));
            }
            pageIndex = savedPageIndex;
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        loginStateReceiver = new LoginStateReceiver();
        requestManager = new MessageApi(context);
        requestId = hashCode();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = NewsMsgListLayoutBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginStateReceiver);
        }
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerLoginReceiver();
        initAndStartTask(0);
        final Disposable unRead = EventBus.getInstance()
                .toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onMessageEvent, Throwable::printStackTrace);
        this.disposables.add(unRead);
    }

    private void registerLoginReceiver() {
        if (getContext() == null) {
            return;
        }
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginstatechange");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginStateReceiver, intentFilter);
    }

    public void retryLoad() {
        if (loadingBar != null && emptyLayout != null && refreshLayout != null) {
            emptyLayout.setVerticalGravity(View.GONE);
            if (messages.isEmpty()) {
                loadingBar.showLoadingIndicator();
                loadingBar.postDelayed(this::onRefresh, 500);
            } else {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                refreshLayout.autoRefresh();
            }
        }
    }

    public void loadUnreadCounts() {
        if (getContext() == null) {
            return;
        }
        final String channel = App.getInstance().getChannel();
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        if (!PushUtils.isAppInForeground(getContext())) {
            return;
        }
        new CommonDataManager().getUnreadMessageInfo(channel, "").observe(
                this,
                new RequestCallbackWrapperForJava<>(null,
                        null,
                        new RequestCallback<MessageCountModel>() {
                            @Override
                            public void onSuccess(@Nullable MessageCountModel data) {
                                if (data != null) {
                                    EventBus.getInstance().post(new MessageEvent(data));
                                }
                            }
                        }));
    }

    public void refreshIfNeeded(int index, boolean loginSuccess) {
        if (index == 3 || loginSuccess) {
            retryLoad();
        }
    }
}
