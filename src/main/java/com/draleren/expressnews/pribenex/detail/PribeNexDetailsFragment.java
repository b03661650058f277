/*
 * Shows one post's detail screen and lets the reader like, favorite, share, comment on, report,
 * edit, delete or buy from it. On start, bindViews calls refreshIfIdle, which runs loadPribeNex;
 * the loaded post goes to onPribeNexLoaded, which starts the follow-up requests and sends handler
 * message 1, and onMessage then binds every section. The sections are delegate adapters stacked by
 * a VirtualLayoutManager in the order built in setupViews, with a paged list of further posts at
 * the bottom. The field pribeNex is the shared state: null means no usable post, and most handlers
 * return early on it. Event-bus events and a local broadcast keep the post in step with other
 * screens.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalListResponse;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ButtonDialog;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumListResponse;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.local.ShareHeaderView;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.tipview.TipImageView;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.user.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import app.callback.TextListener;

import events.LabelEvent;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import alvidor.RelatedShopHeader;

import favorites.CollectionToast;
import favorites.ManagerCollectionDialog;
import favorites.CreateFavoritesDialog;

import app.util2.RecyclerUtils;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import app.util2.PribeNexUtils;
import app.util2.RewardDialog;
import app.util2.ChannelUtils;
import app.util2.WeakObjectCache;

import schedulers.IoSchedulers;
import mainthread.MainSchedulers;

import app.user.BrowseRecordRepository;
import app.user.UserApi;
import bus.EventBus;
import city.CityProvider;
import follow.CallbackClickListener;
import app.comment2.CommentList;
import app.search.PostComposeParams;
import app.glide.FeatureFlags;
import app.glide.VariantDetector;
import app.dialog.AlertDialogBuilder;
import app.buy.ImmediateBuyInfoWithContext;
import events.LikeEvent;
import events.RemoveEvent;
import follow.FollowEvent;
import guide.ProductGuideAdapter;
import app.image2.ImageUrlUtils;
import app.message2.LevelUpInfo;
import loading.CompositeLoading;
import loading.SmartRefreshLoading;
import app.auth.ShareInfo;
import app.auth.UserProfile;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import callback.RequestCallback;
import app.norvalix.RewardResponse;
import reward.RewardStatsResponse;
import app.router.DeepLinkRouter;
import app.share2.ShareClickHandler;
import model.TagInfo;
import tip.TipController;
import app.toast.ToastUtils;
import apilog.EventTracker;
import app.norvalix.RewardInfo;
import app.net.UrlParamUtils;

public class PribeNexDetailsFragment extends DetailCommentFragment<PribeNex> implements ShareHeaderView.OnIndexSelectedListener, BottomToolbar.ItemClickListener, PribeNexRecyclerAdapter.ItemClickListener {

    private static final String logTag = PribeNexDetailsFragment.class.getSimpleName();

    /**
     * Source and position values for analytics. onCreate fills them from the "extra_bundle"
     * arguments, and onResumeExtra and trackPageExit send them.
     */
    private String fromPage;
    private String fromObj;
    /**
     * Defaults used when no "extra_bundle" was passed. If the bundle is present, onCreate
     * overwrites them with Bundle.getString, so a key the bundle lacks sets the field to null.
     */
    private String rip = "post_detail";
    private String rip_position;
    private String rip_value = "post_detail";
    private String adType;

    private AvatarWidget titleAvatar;
    private TextView titleUserName;
    private View moreButton, rewardDivider;
    private UserFollowWidget titleFollowButton;
    /**
     * Adapter for the paged list at the bottom of the screen. It is built over shoppingGuideList,
     * so it shows whatever that list holds after each notify call in appendShoppingGuideList.
     */
    private PribeNexRecyclerAdapter detailsAdapter = null;

    /**
     * Backing list for detailsAdapter, and also the list PribeNexUtils.subscribeLikeEvents
     * watches. appendShoppingGuideList is the only place that changes it: it clears the list on
     * page 1 and appends on later pages.
     */
    private final ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article> shoppingGuideList = new ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article>();
    private SmartRefreshLayout refreshLayout;
    private LinearLayout joinLayout;

    private CollectionToast shareToast;

    private String categoryValue;

    /**
     * Next page of the bottom list to request, starting at 1. appendShoppingGuideList adds one
     * only when a page came back non-empty, and onRefresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Guard for refreshIfIdle. It stays true after a load finishes; only onRefresh and retryLoad
     * set it back to false, so other calls to refreshIfIdle do nothing.
     */
    private boolean isDataLoading = false;
    private boolean fromPush = false;
    /**
     * The post on screen, or null when none loaded or the loaded one had an empty id. It is
     * replaced by applyPribeNex, onPribeNexLoaded and EditPribeNexReceiver.
     */
    private PribeNex pribeNex;
    private ShareMenuPopup shareMenu;
    private String contentType = "";
    private EditPribeNexReceiver editReceiver;
    private boolean openCommentOnStart;
    /**
     * Shared by the like and favorite actions: set while a request runs and cleared in both
     * callbacks of setLike and setFavorite, so a tap on either button is ignored until the reply
     * comes back.
     */
    private boolean actionInProgress = false;
    /**
     * Single-flight flag for the bottom-list request. ensureCommentsLoaded sets it; the success
     * path and both failure paths clear it.
     */
    private boolean commentsLoading = false;

    /**
     * Comment count passed in by the caller. onCommentsRequested opens the reply panel only when
     * it is zero or below.
     */
    private int commentNum = 0;

    private ProductGuideAdapter productGuideAdapter;
    private PribeNexDetailHeaderHolder headerHolder;
    private PribeNexDetailMentionAdapter mentionAdapter;
    private PribeNexTagsPresenter dealListAdapter;
    private PribeNexLocationPresenter tagAdapter;
    private PribeNexTimePresenter saleTagAdapter;
    private PribeNexProductsPresenter relatedAdapter;

    private RewardLayout rewardLayout;
    private RelatedShopHeader relatedStoreAdapter;

    private RelativeLayout likeBodyLayout = null;

    private com.draleren.expressnews.dataengine.local.LocalApiClient geoDataManager;
    private TipController tipController;
    private TipController.Callback tipCallback;

    private PribeNexDataManager dataManager;

    /**
     * Receives the share action name chosen in the share panel and hands it to
     * onShareTargetSelected for click tracking.
     */
    private final TextListener shareCallback = this::onShareTargetSelected;
    private ActivityResultLauncher<Intent> loginLauncher;

    /**
     * Engagement flags for the exit event. onResume resets them, the scroll listener and
     * onItemClick(int, Object) set them, and trackPageExit reports them.
     */
    private boolean hasScrolled;
    private boolean hasClicked;
    private long viewStartTime;
    private long viewEndTime;
    /**
     * Elapsed-realtime timestamp taken in onAfterInit. onPribeNexLoaded uses it to keep the
     * loading indicator up for at least one second.
     */
    private long loadStartTime;

    protected boolean detailLoaded = false;
    private UserApi pribeNexRepository;

    /**
     * Opens the report dialog with the post's title, or its description when the title is empty.
     * It calls showReportDialog with resource type 202 and resId.
     */
    private void sharePostTitle() {
        PribeNex pribeNex1 = this.pribeNex;
        if (pribeNex1 == null) {
            return;
        }
        String title = pribeNex1.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = this.pribeNex.getDescription();
        }
        // The value 202 is passed to showReportDialog as given. The type stored in the arguments
        // by newInstance is 303.
        showReportDialog(202, resId, title);
    }

    /**
     * Builds the intent for the product and mention list screen. It returns null when no post is
     * loaded, and both callers check for that.
     */
    private Intent buildBuyGoodsIntent(boolean fromMentionList) {
        if (pribeNex == null) {
            return null;
        }
        Intent intent = new Intent(getContext(), BuyGoodsPagerActivity.class);
        intent.putExtra("key_single_product_pribenex_id", pribeNex.getId());
        // Only id, author and analytics info travel in the extra, through copyBasicInfo, not the
        // whole post.
        PribeNex basicShow = copyBasicInfo(pribeNex);
        if (basicShow != null) {
            intent.putExtra("key.pribenex.item", basicShow);
        }
        // Counts the tabs the target screen would have. Example: the time presenter's mention part
        // is visible and the post has two products, so tabCount is 2 and "key_show_all_tab" is
        // true; with no products it is 1 and false.
        int tabCount = 0;
        if (saleTagAdapter.isMentionVisible()) tabCount++;
        if (pribeNex.getSp() != null && !pribeNex.getSp().isEmpty()) tabCount++;
        intent.putExtra("key_show_all_tab", tabCount > 1);
        // Chooses which tab the target opens on: the mention list for the sale-tag paths, and the
        // product list for the bottom-bar buy path when there is no immediate-buy link.
        String page = fromMentionList ? "page_mention_list" : "page_sp_list";
        intent.putExtra("key_select_page", page);
        return intent;
    }

    private void trackClick(String actionLab, String subActionLab) {
        // Sends a UGC action for this post on the detail page. Callers pass an empty sub-action,
        // except share, which passes the platform name.
        userApi.trackUgcEvent(actionLab, "post", resId, "detail", subActionLab, this, null);
    }

    private void refreshEditedPribeNex() {
    }

    /**
     * Smooth-scrolls the shared RecyclerView. The position counts rows across every delegate
     * sub-adapter, not only the comments.
     */
    public void scrollToPosition(int position) {
        RecyclerUtils.smoothScrollToPosition(this.getContext(), recyclerView, position);
    }

    /**
     * Sends add-like or delete-like for resId and updates the local post only on success, so the
     * toolbar never shows a state the server refused.
     */
    private void setLike(boolean isLike) {
        (isLike ? dataManager.addLike(resId) : dataManager.deleteLike(resId)).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public boolean onFailed(int code, @NonNull String message) {
                // Both callbacks clear actionInProgress and dismiss the dialog that onLikeClick
                // opened. Without this, the like and favorite buttons would stay blocked.
                actionInProgress = false;
                dismissDialog();
                ToastUtils.showBottomCustomToast(message);
                return true;
            }

            @Override
            public void onSuccess(Object data) {
                actionInProgress = false;
                dismissDialog();
                pribeNex.setIsLike(isLike);
                // Clamps the count at zero. Example: likeNum 0 with an unlike gives max(-1, 0) =
                // 0.
                pribeNex.setLikeNum(Math.max(pribeNex.getLikeNum() + (isLike ? 1 : -1), 0));
                updateBottomToolbar();
                // The event carries this fragment's hashCode so that onEventReceived here skips
                // its own like, while other screens showing the same post pick up the new state
                // and count.
                EventBus.getInstance().post(new LikeEvent(PribeNexDetailsFragment.this.hashCode(),
                        pribeNex.getId(), isLike, pribeNex.getLikeNum()));
            }
        }));
    }

    /**
     * Returns a bare post with only id, author and analytics info, or null for a null source. It
     * keeps the intent extra small.
     */
    private PribeNex copyBasicInfo(PribeNex source) {
        if (source != null) {
            PribeNex copy = new PribeNex();
            copy.setId(source.getId());
            copy.setAuthor(source.getAuthor());
            copy.setGoogleAnalyticsInfo(source.getGoogleAnalyticsInfo());
            return copy;
        }
        return null;
    }

    /**
     * Factory that puts the post id and fixed type values into the arguments. Caller analytics
     * values go in nested under "extra_bundle", which onCreate reads.
     */
    public static PribeNexDetailsFragment newInstance(String resId, int eventId, boolean isFromPush, Bundle extras) {
        PribeNexDetailsFragment fragment = new PribeNexDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_res_id", resId);
        arguments.putString("extra_type", "post");
        arguments.putString("extra_res_type", "post");
        arguments.putInt("extra_complaint_res_type", 303);
        arguments.putInt("extra_event_id", eventId);
        if (extras != null) {
            arguments.putBundle("extra_bundle", extras);
        }
        arguments.putBoolean("is_from_push", isFromPush);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Delayed end of loading for onPribeNexLoaded. Result 1 is passed when a post exists and 0
     * otherwise, and the list is hidden when there is none.
     */
    private void updateLoadingBar() {
        boolean dataAvailable = pribeNex != null;
        loadingBar.handleLoadResultDefault(dataAvailable? 1 : 0, true);
        recyclerView.setVisibility(dataAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the reward divider and statistics only on a successful response. The loading bar is
     * told the load succeeded either way.
     */
    private void onStatisticsLoaded(RewardStatsResponse response) {
        if (response != null && response.isSuccess()) {
            rewardDivider.setVisibility(View.VISIBLE);
            rewardLayout.setStatistics(response.getData());
        }
        loadingBar.handleLoadResultDefault(1, true);
    }

    /**
     * Loads the first 20 albums for this post, with a progress dialog, and hands them with the tab
     * to onMentionsLoaded. The request is added to disposables so onDestroy cancels it.
     */
    private void loadMentions(String tab) {
        showDialog();
        Disposable disposable = pribeNexRepository.getAlbumPage(resId, "post", tab, 1, 20)
            .subscribeOn(IoSchedulers.io())
            .observeOn(MainSchedulers.mainThread())
            .subscribe(response -> PribeNexDetailsFragment.this.onMentionsLoaded(tab, response),
                error -> PribeNexDetailsFragment.this.onDeleteError(error));
        disposables.add(disposable);
    }

    /**
     * Opens the buy-goods screen on its mention tab, tagged with the sale-tag rip value. It does
     * nothing when no post is loaded.
     */
    private void openSaleTagList() {
        Intent intent = buildBuyGoodsIntent(true);
        if (intent != null) {
            intent.putExtra("rip", "post_sale_tag");
            startActivity(intent);
        }
    }

    /**
     * Links clicks in the mention list and the time presenter's mention row to their handlers.
     * setupViews calls it after both presenters exist.
     */
    private void bindClickListeners() {
        mentionAdapter.setOnItemClickListener(this::onSaleItemClick);
        saleTagAdapter.setMentionClickListener(v -> onRelatedClick(v));
    }

    /**
     * Opens the author's profile only when the search feature flag is on and the author has a
     * non-empty id.
     */
    private void openAuthorProfile() {
        if (!FeatureFlags.showSearch) {
            return;
        }
        if (pribeNex != null && pribeNex.getAuthor() != null && !TextUtils.isEmpty(pribeNex.getAuthor().getId())) {
            DeepLinkRouter.openUserProfileById(this.getContext(), this.pribeNex.getAuthor().getId());
        }
    }

    /**
     * Listens locally for "api_editmoonshow" broadcasts, which EditPribeNexReceiver handles.
     * onDestroy unregisters the same receiver.
     */
    private void registerShareReceiver() {
        if (getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("api_editmoonshow");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(editReceiver, filter);
        }
    }

    /**
     * Pushes the current post into the title bar and every section presenter. The title avatar and
     * name stay as they were when the post has no author.
     */
    private void bindPribeNexToViews() {
        if (pribeNex != null) {
            UserProfile author = pribeNex.getAuthor();
            if (author != null) {
                titleAvatar.setVisibility(View.VISIBLE);
                titleUserName.setVisibility(View.VISIBLE);
                titleAvatar.setUser(author);
                titleUserName.setText(author.getName());
            }
            headerHolder.bind(pribeNex);
            tagAdapter.bindLocation(pribeNex);
            saleTagAdapter.bindShow(pribeNex);
            dealListAdapter.bindShow(pribeNex);
            // The join row shows only for admin posts, and only when the stores flag is on.
            // Non-admin posts always hide it.
            if (pribeNex.getIsAdmin()) {
                joinLayout.setVisibility(FeatureFlags.showStores ? View.VISIBLE : View.GONE);
            } else {
                joinLayout.setVisibility(View.GONE);
            }
            relatedAdapter.bindShow(pribeNex);
            mentionAdapter.setData(pribeNex.getDeals());
        }
        // The more button is enabled exactly when a post exists, because showMoreMenu needs one.
        moreButton.setVisibility(this.pribeNex != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Reopens the album dialog for the tab given by the favorite toast: "add" after a favorite,
     * "remove" after an unfavorite.
     */
    private void retryMentions(String tab) {
        loadMentions(tab);
    }

    /**
     * Starts a bottom-list request only if none is running. Used by onPribeNexLoaded and by
     * pull-up load-more.
     */
    private void ensureCommentsLoaded() {
        if (!commentsLoading) {
            commentsLoading = true;
            loadComments();
        }
    }

    /**
     * Requests page pageIndex of 20 items of the post-related list for resId. Results go to
     * onCommentsResponse and failures to onCommentsError.
     */
    private void loadComments() {
        Disposable disposable = UgcApi2.getInstance()
            .listShoppingGuides(resId, "post", pageIndex, 20)
            .subscribeOn(IoSchedulers.io())
            .observeOn(MainSchedulers.mainThread())
            .subscribe(response -> PribeNexDetailsFragment.this.onCommentsResponse(response),
                error -> PribeNexDetailsFragment.this.onCommentsError(error));
        disposables.add(disposable);
    }

    /**
     * Called after a follow or unfollow on the title button. It rebinds the button, posts a
     * FollowEvent so other screens update, and shows a toast only for a follow while the activity
     * is alive.
     */
    private void onFollowResult(UserProfile user) {
        titleFollowButton.bindUser(user, true);
        EventBus.getInstance().post(new FollowEvent(user.getId(), user.getIsFollowed(), false, user));
        Context context = this.getContext();
        if (!user.getIsFollowed() || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        ToastUtils.showBottomCustomToast(getString(R.string.toast_user_followed));
    }

    /**
     * Reloads the post and the base class's comments once, then stays idle until onRefresh or
     * retryLoad clears isDataLoading.
     */
    private void refreshIfIdle() {
        if (!isDataLoading) {
            isDataLoading = true;
            // Passing false routes the reply to onPribeNexLoaded, which also starts the follow-up
            // requests.
            loadPribeNex(false);
            loadNormalComments();
        }
    }

    /**
     * Adds or removes this post from favorites, with the same flow as setLike. On removal it
     * checks whether the post still sits in an album, so the manage-albums toast shows only then.
     */
    private void setFavorite(boolean isFav) {
        (isFav ? dataManager.addFavorite(resId) : dataManager.deleteFavorite(resId)).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public boolean onFailed(int code, @NonNull String response) {
                actionInProgress = false;
                dismissDialog();
                ToastUtils.showBottomCustomToast(response);
                return true;
            }

            @Override
            public void onSuccess(Object data) {
                actionInProgress = false;
                dismissDialog();
                pribeNex.setIsFavorite(isFav);
                pribeNex.setFavoriteNum(Math.max(pribeNex.getFavoriteNum() + (isFav ? 1 : -1), 0));
                bottomToolbar.setItemChecked(4096, isFav);
                // Falls back to the fixed label when the count is zero, which matches
                // updateBottomToolbar.
                String num = pribeNex.getFavoriteNum() > 0 ? String.valueOf(pribeNex.getFavoriteNum()) : "收藏";
                bottomToolbar.setItemText(4096, num);
                if (isFav) {
                    showFavoriteToast("add", "收藏成功", "加入收藏夹");
                } else {
                    checkFavoriteAlbum();
                }
            }
        }));
    }

    /**
     * Asks for the album state of this post after an unfavorite. Errors are ignored on purpose, as
     * only the toast depends on it.
     */
    private void checkFavoriteAlbum() {
        Disposable disposable = pribeNexRepository.getTopicList(resId, "post")
            .subscribeOn(IoSchedulers.io())
            .observeOn(MainSchedulers.mainThread())
            .subscribe(this::onFavoriteAlbumChecked, PribeNexDetailsFragment::ignoreAlbumError);
        disposables.add(disposable);
    }

    private void appendShoppingGuideList(List<com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article> newList) {
        // Clears the single-flight flag set by ensureCommentsLoaded. The error paths clear it as
        // well, so later load-more calls still run after a failure.
        commentsLoading = false;
        // Item count taken before the list changes, so the notify calls for later pages know where
        // the new rows start.
        int oldCount = detailsAdapter.getItemCount();
        if (pageIndex == 1) {
            shoppingGuideList.clear();
        }
        if (newList != null) {
            shoppingGuideList.addAll(newList);
        }
        if (pageIndex == 1) {
            detailsAdapter.notifyDataSetChanged();
        } else {
            // Later pages refresh the old last row and insert the rest. Example: 20 rows before
            // and 20 new ones gives notifyItemChanged(19) and notifyItemRangeInserted(20, 20).
            detailsAdapter.notifyItemChanged(oldCount - 1);
            detailsAdapter.notifyItemRangeInserted(oldCount, detailsAdapter.getItemCount() - oldCount);
        }
        // An empty or null page marks the end of the list, and pageIndex stays put, so a later
        // load asks for the same page again.
        if (newList != null && !newList.isEmpty()) {
            ++pageIndex;
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Load-more starts disabled in setupViews and is turned on only once the first page has
        // come in.
        refreshLayout.setEnableLoadMore(true);
        // The divider row above the list is shown only when the list has items.
        int likeVisibility = shoppingGuideList.isEmpty() ? View.GONE : View.VISIBLE;
        likeBodyLayout.setVisibility(likeVisibility);
        dismissDialog();
    }

    /**
     * Analytics extras for opening a deal from the mention list, with the clicked position as
     * rip_position.
     */
    private Bundle buildStickerBundle(int position) {
        Bundle extras = new Bundle();
        extras.putString("fromPage", "post_detail");
        extras.putString("rip", "post_detail");
        extras.putString("rip_position", String.valueOf(position));
        extras.putString("rip_value", "post_content_sticker");
        extras.putString("res_id", resId);
        extras.putString("click_page", "post_detail");
        return extras;
    }

    /**
     * Pull-to-refresh goes back to page 1. It clears the loading guard first so refreshIfIdle runs
     * again.
     */
    @Override
    public void onRefresh() {
        isDataLoading = false;
        pageIndex = 1;
        refreshIfIdle();
    }

    /**
     * Dispatches event-bus events that arrive on the main thread. Follow and like events update
     * the matching post, a remove event for this post closes the screen, a label event reloads the
     * post through applyPribeNex, and an immediate-buy event opens the buy flow only if its
     * context hash equals eventId.
     */
    private void onEventReceived(Object event) throws Throwable {
        if (event instanceof FollowEvent) {
            FollowEvent followEvent = (FollowEvent) event;
            if (pribeNex != null && pribeNex.getAuthor() != null && TextUtils.equals(followEvent.getUserId(), pribeNex.getAuthor().getId())) {
                pribeNex.getAuthor().setIsFollowed(followEvent.isFollowed());
                updateFollowWidget();
            }
        } else if (event instanceof LikeEvent) {
            LikeEvent likeEvent = (LikeEvent) event;
            // The hash check drops the event this fragment posted itself in setLike, because the
            // local state is already set.
            if (likeEvent.getSourceHash() != hashCode() && pribeNex != null && TextUtils.equals(likeEvent.getPostId(), pribeNex.getId())) {
                pribeNex.setIsLike(likeEvent.isLike());
                pribeNex.setLikeNum(likeEvent.getLikeNum());
                updateBottomToolbar();
            }
        } else if (event instanceof RemoveEvent) {
            RemoveEvent removeEvent = (RemoveEvent) event;
            if (pribeNex != null && TextUtils.equals(removeEvent.getPostId(), pribeNex.getId())) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else if (event instanceof LabelEvent) {
            loadPribeNex(true);
        } else if (event instanceof ImmediateBuyInfoWithContext) {
            ImmediateBuyInfoWithContext buyEvent = (ImmediateBuyInfoWithContext) event;
            if (eventId == buyEvent.getContextHash()) {
                openImmediateBuy(buyEvent);
            }
        }
    }

    /**
     * Shows a positive share count on toolbar item 1 and stores it in the post. Zero or a negative
     * value changes nothing.
     */
    private void updateShareCount(int count) {
        if (count > 0) {
            String text = String.valueOf(count);
            bottomToolbar.setItemText(1, text);
            if (pribeNex != null) {
                pribeNex.setShareUserCount(count);
            }
        }
    }

    /**
     * Sets up the loading bar's empty and retry states. It also starts the one-second minimum
     * loading timer through loadStartTime.
     */
    @Override
    protected void onAfterInit() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_ugc_detail_unavailable);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
        loadingBar.setRetryButtonVisibility(View.VISIBLE);
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoadingIndicator();
        loadStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Shows the loading indicator again and forces a reload past the isDataLoading guard.
     */
    private void retryLoad() {
        isDataLoading = false;
        loadingBar.showLoadingIndicator();
        refreshIfIdle();
    }

    /**
     * Attaches the controller to the current view if there is one. When the view does not exist
     * yet, setupViews attaches it later.
     */
    public void setTipController(TipController controller) {
        tipController = controller;
        View view = this.getView();
        if (view != null && tipController != null) {
            tipController.attachTo(view);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.pribenex_activity_detail;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.id.status_bar_place_holder;
    }

    /**
     * Sends the page-view event with the source fields, but only once a post exists.
     * onPribeNexLoaded and applyPribeNex call it as well as the base class.
     */
    @Override
    protected void onResumeExtra() {
        if (pribeNex == null) {
            return;
        }

        HashMap<String, Object> exposureParams = new HashMap<>();
        exposureParams.put("ad_type", adType);
        exposureParams.put("category_value", categoryValue);

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", resId);
        params.put("type", "post");
        params.put("fromPage", fromPage);
        params.put("fromObj", fromObj);
        params.put("rip", rip);
        params.put("rip_position", rip_position);
        params.put("rip_value", rip_value);
        userApi.trackUgcPageView(params, exposureParams, null);
    }

    /**
     * Finishes a pending share through the share menu, if the menu has been created.
     */
    @Override
    public void onResultOk() {
        if (shareMenu != null) {
            shareMenu.executeShare();
        }
    }

    /**
     * Message 1 is sent by applyPribeNex and onPribeNexLoaded once pribeNex is set. Binding
     * happens here so that it always runs on the handler's thread, after the data is in place.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        dismissDialog();
        if (msg.what == 1) {
            bindPribeNexToViews();
            setDealData(pribeNex);
            updateEventIfLoaded();
            updateBottomToolbar();
            // When opened with the "comment" flag, it waits 100 ms before jumping to comments, so
            // the adapters can lay out the new data first. Otherwise it returns to the top.
            if (openCommentOnStart) {
                handler.postDelayed(() -> PribeNexDetailsFragment.this.onCommentsRequested(), 100L);
            } else {
                scrollToPosition(0);
            }
            if (productGuideAdapter != null && pribeNex != null) {
                productGuideAdapter.setProducts(pribeNex.getSp());
            }
        }
    }

    /**
     * Bottom toolbar dispatch. The ids are the same as those used in updateBottomToolbar: 1 is
     * share, 16 is comments, 256 is like, 4096 is favorite and 65536 is buy. Every action needs a
     * loaded post.
     */
    @Override
    public void onItemClick(int itemId) {
        if (pribeNex == null) return;
        switch (itemId) {
            case 1:
                onDataReady();
                break;
            case 16:
                loadMoreComments();
                break;
            case 256:
                onLikeClick();
                break;
            case 4096:
                onFavoriteClick();
                break;
            case 65536:
                onBuyClick();
                break;
        }
    }

    @Override
    protected void onCommentAdded(CommentList comments, Object payload) {
        super.onCommentAdded(comments, payload);
        recyclerView.postDelayed(() -> refreshImpressionCount(), 150L);
    }

    /**
     * Counts the rows that sit above the product-guide section, in the adapter order built in
     * setupViews. Example: 2 mentions gives 3; visible tags and time rows give 5; 3 comment items
     * plus 1 gives 9; a visible header adapter gives 10; the unconditional step gives 11; and a
     * visible join row gives an offset of 12.
     */
    private void refreshImpressionCount() {
        int count = mentionAdapter.getItemCount() + 1;
        if (!this.dealListAdapter.getSubAdapter(1).isHidden()) count++;
        if (!this.tagAdapter.getSubAdapter(1).isHidden()) count++;
        if (!this.saleTagAdapter.getSubAdapter(1).isHidden()) count++;
        count += this.commentAdapter.getItemCount() + 1;
        if (!this.headerAdapter.isHidden()) count++;
        count++;
        if (rewardLayout.getVisibility() == View.VISIBLE) count++;
        if (joinLayout.getVisibility() == View.VISIBLE) count++;
        // Clearing the history lets the guide adapter count items again from the new offset.
        if (this.productGuideAdapter != null) {
            this.productGuideAdapter.clearHistory();
            this.productGuideAdapter.setPositionOffset(count);
        }
    }

    /**
     * A deal item opens its deal page with click analytics and a sticker bundle. Position -1 opens
     * the full mention list. Other positions, or items that are not deals, are ignored.
     */
    private void onSaleItemClick(int position, Object item) {
        if (position >= 0 && item instanceof DealSummary) {
            com.draleren.expressnews.analytics.AnalyticsEvent analyticsEvent = new com.draleren.expressnews.analytics.AnalyticsEvent();
            analyticsEvent.site = "dm";
            analyticsEvent.category = "ugc";
            analyticsEvent.contentId = pribeNex.getId();
            AnalyticsTracker.Companion.trackActionWithDimensions("dm-ugcpic-click", "click-dm-ugcpicdetail-content-deal", "ugcpicdetail", analyticsEvent);
            Bundle bundle = buildStickerBundle(position);
            DeepLinkRouter.openDealByIdDefault(this.getContext(), ((DealSummary) item).dealId, bundle);
        } else if (position == -1) {
            openSaleTagList();
        }
    }

    /**
     * Records a related-content click and opens the mention list.
     */
    private void onRelatedClick(View v) {
        com.draleren.expressnews.analytics.AnalyticsEvent analyticsEvent = new com.draleren.expressnews.analytics.AnalyticsEvent();
        analyticsEvent.site = "dm";
        analyticsEvent.category = "ugc";
        analyticsEvent.contentId = pribeNex.getId();
        AnalyticsTracker.Companion.trackActionWithDimensions("dm-ugcpic-click", "click-dm-ugcpicdetail-content-related", "ugcpicdetail", analyticsEvent);
        openSaleTagList();
    }

    /**
     * Hides the follow button when there is no context or on the channel that
     * ChannelUtils.isDeChannel reports. Otherwise it binds the author, and the click listener is
     * set only when an author exists.
     */
    private void updateFollowWidget() {
        if (getContext() == null || ChannelUtils.isDeChannel(getContext())) {
            this.titleFollowButton.setVisibility(View.GONE);
            return;
        }
        UserProfile author = this.pribeNex == null ? null : this.pribeNex.getAuthor();
        this.titleFollowButton.setVisibility(View.VISIBLE);
        this.titleFollowButton.bindUser(author, true);
        if (author != null) {
            this.titleFollowButton.setOnClickListener(new CallbackClickListener(this.getContext(), author, () -> onFollowResult(author)));
        }
    }

    /**
     * Reads the caller's extras, then sets up the edit receiver, the event-bus subscription, the
     * data manager and the login launcher. The launcher must be registered here, during creation,
     * as the Activity Result API requires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBundle("extra_bundle") != null) {
            Bundle extras = arguments.getBundle("extra_bundle");
            rip = extras.getString("rip");
            rip_position = extras.getString("rip_position");
            rip_value = extras.getString("rip_value");
            fromPage = extras.getString("fromPage");
            fromObj = extras.getString("fromObj");
            adType = extras.getString("ad_type");
            categoryValue = extras.getString("category_value");
            contentType = extras.getString("type");
            fromPush = extras.getBoolean("is_from_push");
            openCommentOnStart = extras.getBoolean("comment");
            commentNum = extras.getInt("comment_num");
        }
        pribeNexRepository = UserApi.getInstance();
        editReceiver = new EditPribeNexReceiver();
        registerShareReceiver();
        updateBottomToolbar();
        // The event subscription goes into disposables, so onDestroy ends it. Errors are only
        // printed, which ends that subscription.
        Disposable disposable = EventBus.getInstance().toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onEventReceived, Throwable::printStackTrace);
        disposables.add(disposable);
        dataManager = new PribeNexDataManager();
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLoginResult);
    }

    /**
     * Reattaches the tip callback and starts a new view period for the exit event.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (tipController != null) {
            tipController.addCallback(tipCallback);
        }
        viewStartTime = System.currentTimeMillis();
        hasClicked = false;
        hasScrolled = false;
    }

    /**
     * Sends a screen event with category, affiliate, author and geo dimensions when
     * VariantDetector is configured, then records the end time and sends the exit event.
     */
    @Override
    public void onPause() {
        if (tipController != null) {
            tipController.removeCallback(tipCallback);
        }

        if (VariantDetector.isConfigured()) {
            com.draleren.expressnews.analytics.AnalyticsEvent analyticsEvent = new com.draleren.expressnews.analytics.AnalyticsEvent();
            analyticsEvent.site = "dm";
            analyticsEvent.contentId = resId;
            if (getContext() != null)
                analyticsEvent.location = CityProvider.getCurrentCity(getContext());
            // Every geo value starts as the "not set" string and is replaced only when the post
            // holds a non-empty value.
            String cityName = getResources().getString(R.string.not_set);
            String geoDistance = getResources().getString(R.string.not_set);
            String geoPoiId = getResources().getString(R.string.not_set);
            String geoItems = getResources().getString(R.string.not_set);
            StringBuilder sb = new StringBuilder();
            sb.append("ugc");
            sb.append(",");
            sb.append("post");
            if (pribeNex != null) {
                if(pribeNex.getGoogleAnalyticsInfo() != null && !TextUtils.isEmpty(pribeNex.getGoogleAnalyticsInfo().getCategoryPath())) {
                    analyticsEvent.categoryPath = pribeNex.getGoogleAnalyticsInfo().getCategoryPath();
                }
                if (pribeNex.getUgcCategories() != null && pribeNex.getUgcCategories().size() > 0) {
                    analyticsEvent.ugcCategory = pribeNex.getUgcCategories().get(0).getName();
                }
                // Joins the titles of "affiliate" tags with "|" and removes the trailing bar.
                // Example: titles A and B give "A|B|", which becomes "A|B".
                if (pribeNex.getOperateTags() != null && pribeNex.getOperateTags().size() > 0) {
                    StringBuilder operateTags = new StringBuilder();
                    for (TagInfo tag : pribeNex.getOperateTags()) {
                        if (TextUtils.equals(tag.getType(),"affiliate")) {
                            operateTags.append(tag.getTitle());
                            operateTags.append("|");
                        }
                    }
                    if (operateTags.length() > 0) {
                        operateTags.deleteCharAt(operateTags.lastIndexOf("|"));
                        analyticsEvent.affiliate = operateTags.toString();
                    }
                }
                if (pribeNex.getAuthor() != null) {
                    analyticsEvent.author = pribeNex.getAuthor().getId() + "-" + pribeNex.getAuthor().getName();
                }
                if (TextUtils.equals(pribeNex.getReportKey(), "birthday_2021")) {
                    analyticsEvent.activity = "birthdayactivity";
                }
                if (pribeNex.getGeoAddressInfo() != null) {
                    cityName = TextUtils.isEmpty(pribeNex.getGeoAddressInfo().getCityName())? cityName:pribeNex.getGeoAddressInfo().getCityName();
                    geoDistance = TextUtils.isEmpty(pribeNex.getGeoAddressInfo().getDistance())? geoDistance : pribeNex.getGeoAddressInfo().getDistance();
                    // The POI id is used only when the relation type is 2 and the relation id is
                    // non-empty.
                    geoPoiId = pribeNex.getGeoAddressInfo().getRealRelationType()== 2 && !TextUtils.isEmpty(pribeNex.getGeoAddressInfo().getRelationId())? pribeNex.getGeoAddressInfo().getRelationId() :geoPoiId;
                }
                // Joins the item ids of relations of type 5 with "|", adding the bar only before
                // the second and later ids. Example: ids 8 and 9 give "8|9".
                if (pribeNex.getItemRels() != null && pribeNex.getItemRels().size() > 0) {
                    StringBuilder geoStores = new StringBuilder();
                    int number = 0;
                    for (int i = 0; i < pribeNex.getItemRels().size(); ++i) {
                        if (pribeNex.getItemRels().get(i).getType() == 5) {
                            if(number !=0) {
                                geoStores.append("|");
                            }
                            geoStores.append(pribeNex.getItemRels().get(i).getItemId());
                            ++number;
                        }
                    }
                    geoItems = TextUtils.isEmpty(geoStores.toString())? geoItems : geoStores.toString();
                }
                // The category starts as "ugc,post" and becomes "ugc,post,guide" for guide posts.
                if(pribeNex.isGuide()) {
                    sb.append(",");
                    sb.append("guide");
                }
            }
            analyticsEvent.category = sb.toString();
            analyticsEvent.geoCity = cityName;
            analyticsEvent.geoDistance = geoDistance;
            analyticsEvent.geoRelationId = geoPoiId;
            analyticsEvent.geoItems = geoItems;
            AnalyticsTracker.Companion.trackScreenWithDimensions("dm-ugc-ugcpicdetail",analyticsEvent);
        }
        super.onPause();
        viewEndTime = System.currentTimeMillis();
        trackPageExit();
    }

    /**
     * Sends the read event with start and end in whole seconds (milliseconds / 1000) and the click
     * and scroll flags for this view period.
     */
    private void trackPageExit() {
        Map<String, Object> eventParams = new ArrayMap<>();
        eventParams.put("start", viewStartTime / 1000);
        eventParams.put("end", viewEndTime / 1000);
        eventParams.put("isClicked", hasClicked);
        eventParams.put("isSlidden", hasScrolled);

        Map<String, Object> extraParams = new ArrayMap<>();
        extraParams.put("id", resId);
        extraParams.put("type", "post");
        extraParams.put("fromPage", fromPage);
        extraParams.put("fromObj", fromObj);
        extraParams.put("rip", rip);
        extraParams.put("rip_position", rip_position);
        extraParams.put("rip_value", rip_value);
        userApi.sendEvent("au.ugc", "read", extraParams, eventParams, null, null, null);
    }

    /**
     * Cancels every Rx subscription, detaches the adapters and share listener, and unregisters the
     * edit receiver before the base class tears down.
     */
    @Override
    public void onDestroy() {
        disposables.dispose();
        releaseViews();
        shareMenu = null;
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(editReceiver);
        }
        super.onDestroy();
    }

    /**
     * Clearing the RecyclerView adapter and the share listener drops their links to this fragment.
     */
    private void releaseViews() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if(headerHolder != null) {
            headerHolder.release();
        }
        if (shareMenu != null) {
            shareMenu.setOnItemListener(null);
        }
    }

    @Override
    public void onLeftTitleClick(View v) {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onRightTitleClick(View v) {
    }

    /**
     * Comment features count as available only for a post whose comments are not disabled. With
     * the ads flag on, every loaded post has them disabled.
     */
    @Override
    protected boolean isDataValid(PribeNex data) {
        return data != null && !data.commentDisabled;
    }

    /**
     * Values the base class asks for when it builds the comment list: sort value -1, the largest
     * int as the shown-comment limit, and the hot-comment flag passed through unchanged.
     */
    @Override
    protected Integer getSortValue() {
        return -1;
    }

    @Override
    protected int getMaxShownComments(PribeNex data) {
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean isHotCommentShown(PribeNex data, boolean isShown) {
        return isShown;
    }

    /**
     * Wraps one inflated view as a single-item sub-adapter and appends it, so fixed sections take
     * their place in the adapter order.
     */
    private SingleViewSubAdapter addSingleViewAdapter(LinkedList<DelegateAdapter.Adapter> adapters, View view) {
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(getContext(), new DefaultLayoutHelper(), 1);
        adapter.setSingleView(view);
        adapters.add(adapter);
        return adapter;
    }

    /**
     * Builds the screen, and the order of adapters.add calls here fixes the row order: header,
     * mentions, tags, location, time, comments, comment header, reward, join, products, related
     * stores, ad, divider, bottom list. refreshImpressionCount and scrollToPosition depend on this
     * order.
     */
    @Override
    protected void setupViews() {
        Context context = this.requireContext();
        View root = rootView;

        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only real vertical movement counts as a scroll for the exit event.
                if (dy != 0) {
                    hasScrolled = true;
                }
            }
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
            }
        });
        // The list stays hidden until a load result decides whether there is a post to show.
        recyclerView.setVisibility(View.GONE);
        recyclerView.setItemAnimator(null);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        productGuideAdapter = new ProductGuideAdapter();
        productGuideAdapter.attachRecyclerView(recyclerView);

        ImageButton backBtn = root.findViewById(R.id.btn_back);
        moreButton = root.findViewById(R.id.btn_more);
        titleFollowButton = root.findViewById(R.id.title_btn_follow);

        backBtn.setOnClickListener(this::onBackClick);
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(this::showMoreMenu);

        updateFollowWidget();
        titleAvatar = root.findViewById(R.id.avatar_on_title_bar);
        titleUserName = root.findViewById(R.id.user_name_on_title_bar);
        titleAvatar.setOnClickListener(this::onAuthorClick);
        titleUserName.setOnClickListener(this::onTitleUserClick);

        bottomToolbar = root.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        // The toolbar starts with no items and hidden. updateBottomToolbar chooses the items once
        // a post is present.
        bottomToolbar.setVisibleItems(0);
        bottomToolbar.setVisibility(View.GONE);

        View joinView = LayoutInflater.from(context).inflate(R.layout.belvonor_join_in, recyclerView, false);
        joinLayout = joinView.findViewById(R.id.layout_join);
        Button joinBtn = joinView.findViewById(R.id.join_btn);
        joinBtn.setOnClickListener(this::onJoinClick);

        // Shows or hides the tips of a TipImageView as it attaches to or detaches from the window.
        this.tipCallback = new TipController.Callback() {
            @Override
            public void onTipAttached(View view) {
                if (view instanceof TipImageView) {
                    ((TipImageView) view).updateTipsVisibility();
                }
            }

            @Override
            public void onTipDetached(View view) {
                if (view instanceof TipImageView) {
                    ((TipImageView) view).setTipsVisible(false);
                }
            }
        };

        headerHolder = new PribeNexDetailHeaderHolder(context, tipController, null);
        headerHolder.setRipParams(rip, rip_value);

        relatedAdapter = new PribeNexProductsPresenter(this.getActivity(), rip, rip_value);
        relatedAdapter.setCallback(productGuideAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());

        addSingleViewAdapter(adapters, headerHolder.createView(recyclerView));

        mentionAdapter = new PribeNexDetailMentionAdapter(context, null);
        adapters.add(mentionAdapter);

        dealListAdapter = new PribeNexTagsPresenter(context, recyclerView);
        adapters.add(dealListAdapter.getSubAdapter(1));

        tagAdapter = new PribeNexLocationPresenter(context, recyclerView);
        adapters.add(tagAdapter.getSubAdapter(1));

        saleTagAdapter = new PribeNexTimePresenter(context, recyclerView);
        adapters.add(saleTagAdapter.getSubAdapter(1));

        View rewardRoot = LayoutInflater.from(context).inflate(R.layout.ugc_reward_with_top_divider, recyclerView, false);
        rewardDivider = rewardRoot.findViewById(R.id.divider_reward);
        rewardDivider.setVisibility(View.GONE);
        rewardLayout = rewardRoot.findViewById(R.id.reward_layout);
        // A reward amount starts a request on the io scheduler, and its result is handled on the
        // main thread. When the view is gone (no activity), the reply is dropped.
        rewardLayout.setOnRewardClickListener(new RewardLayout.RewardClickListener() {
            @Override
            public void onRewardSelected(int amount) {
                loadingBar.showLoadingIndicator();
                if (getContext() != null) {
                    Disposable disposable = UserApi.getInstance().rewardGold(pribeNex.getId(), pribeNex.contentType, amount)
                            .subscribeOn(IoSchedulers.io())
                            .observeOn(MainSchedulers.mainThread())
                            .subscribe(response -> onRewardSuccess(response), error -> onRewardError(error));
                    disposables.add(disposable);
                }
            }

            private void onRewardSuccess(RewardResponse response) throws Throwable {
                if (getActivity() == null) {
                    return;
                }
                dismissDialog();
                loadingBar.hide();
                onRewardResult(response);
            }

            private void onRewardError(Throwable error) throws Throwable {
                error.printStackTrace();
                if (getActivity() == null) {
                    return;
                }
                dismissDialog();
                loadingBar.hide();
                ToastUtils.showBottomCustomToast("打赏失败");
            }

            @Override
            public void onLoginRequired() {
                // Request code 21005 is handled in onActivityResult, which reloads the reward
                // statistics and comments after login.
                startActivityForResult(new Intent(context, LoginActivity.class), 21005);
            }
        });
        rewardLayout.setVisibility(View.GONE);

        // The comment adapter starts hidden. The base class controls it afterwards.
        commentAdapter.hide();
        adapters.add(commentAdapter);
        adapters.add(headerAdapter);

        addSingleViewAdapter(adapters, rewardRoot);

        addSingleViewAdapter(adapters, joinView);

        addSingleViewAdapter(adapters, relatedAdapter.createView());

        relatedStoreAdapter = new RelatedShopHeader(context);
        relatedStoreAdapter.setTitle("相关商家");
        relatedStoreAdapter.setHeaderVisibility(View.VISIBLE, View.GONE);
        relatedStoreAdapter.setMaxCount(3);
        adapters.add(relatedStoreAdapter.getAdapter());

        adapters.add(getAdAdapter(1));

        View likeView = LayoutInflater.from(context).inflate(R.layout.customer_divide_viewgroup, null);
        TextView likeText = likeView.findViewById(R.id.text_info);
        likeText.setText(SharedSettings.isChannelCh(context) ? "猜你喜欢" : "Posts May You Like ");
        likeBodyLayout = likeView.findViewById(R.id.likebody_layout);
        addSingleViewAdapter(adapters, likeView);

        // The bottom list's adapter, with layout type 1. The like-event subscription keeps the
        // list's like state in step with the rest of the app.
        detailsAdapter = new PribeNexRecyclerAdapter(this.getActivity(), resultLauncher, shoppingGuideList, "detail");
        detailsAdapter.setOnItemClickListener((PribeNexRecyclerAdapter.ItemClickListener) this);
        detailsAdapter.layoutType = 1;
        disposables.add(PribeNexUtils.subscribeLikeEvents(hashCode(), shoppingGuideList, detailsAdapter, "detail"));
        adapters.add(detailsAdapter);

        // The delegate adapter is set on the RecyclerView before its sub-adapters are given to it.
        recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.setAdapters(adapters);

        this.refreshLayout = root.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setBackgroundResource(R.drawable.background_for_all);
        View footer = root.findViewById(R.id.smart_footer);
        footer.setBackgroundResource(R.drawable.background_for_all);
        // Load-more is driven only by pulling up, and it stays off until appendShoppingGuideList
        // turns it on.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(this::onRefreshLoadMore);

        if (tipController != null) {
            tipController.attachTo(root);
        }

        bindClickListeners();

        // A post placed in the weak cache by an earlier screen is shown at once, before the
        // network load finishes.
        Object prefetched = WeakObjectCache.getInstance().get("pribenex_detail");
        if (prefetched instanceof PribeNex) {
            applyPribeNex((PribeNex) prefetched, true);
            // Cleared only after applyPribeNex, because that call reads the cached object.
            WeakObjectCache.getInstance().put("pribenex_detail", null);
        }
    }

    /**
     * Starts the first load once the views exist, and tags the ad slot unless post-detail ads are
     * switched off in settings.
     */
    @Override
    protected void bindViews() {
        refreshIfIdle();
        if (!SharedSettings.isPostDetailGoogleAdDisabled()) {
            this.tagAd("ca-app-pub-0000000000000000/0000000000");
        }
    }

    /**
     * Takes a post from the cache or from a reload, without starting the follow-up requests that
     * onPribeNexLoaded runs. Only the non-cache path sends the page view. The cache path sets the
     * list and loading bar right away.
     */
    private void applyPribeNex(PribeNex data, boolean fromCache) {
        pribeNex = data;
        // Content that fails PribeNexUtils.isValid is treated exactly like a missing post, so
        // every later null check covers both cases.
        if (data == null || TextUtils.isEmpty(data.getId())) {
            pribeNex = null;
        }
        // With ads on, comments are switched off for the post, which hides the comment item in
        // updateBottomToolbar and makes isDataValid false.
        if (FeatureFlags.enableAds && pribeNex != null) {
            pribeNex.commentDisabled = true;
        }
        if (!fromCache) {
            onResumeExtra();
        } else {
            recyclerView.setVisibility(pribeNex != null ? View.VISIBLE : View.GONE);
            loadingBar.handleLoadResultDefault(pribeNex != null ? 1 : 0, true);
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Handles the first load and pull-to-refresh. For a usable post it updates adapter tags,
     * reward statistics, the bottom list, the reward author, browse history, geo stores and the
     * page view, then always binds through message 1.
     */
    private void onPribeNexLoaded(PribeNex data) {
        pribeNex = data;
        if (data == null || TextUtils.isEmpty(data.getId())) {
            pribeNex = null;
        }
        if (pribeNex != null) {
            if (FeatureFlags.enableAds) {
                pribeNex.commentDisabled = true;
            }
            String authorId = null;
            if (pribeNex.getAuthor() != null) {
                authorId = pribeNex.getAuthor().id;
            }
            updateAdapterTag(authorId);
            loadRecommendations();
            ensureCommentsLoaded();
            rewardLayout.setResInfo(pribeNex.getAuthor());
            if (getContext() != null) {
                BrowseRecordRepository.getInstance(getContext()).savePostAsync(pribeNex);
            }
            loadGeoCategories();
            onResumeExtra();
        }
        // Keeps the spinner up for at least one second. Example: a reply after 300 ms schedules
        // updateLoadingBar in 700 ms, and a reply after 1200 ms updates at once.
        long elapsed = SystemClock.elapsedRealtime() - loadStartTime;
        if (elapsed >= 1000L) {
            recyclerView.setVisibility(pribeNex != null ? View.VISIBLE : View.GONE);
            loadingBar.handleLoadResultDefault(pribeNex != null ? 1 : 0, true);
        } else {
            handler.postDelayed(() -> PribeNexDetailsFragment.this.updateLoadingBar(), 1000L - elapsed);
        }
        updateFollowWidget();
        handler.sendEmptyMessage(1);
    }

    /**
     * Loads the post with pull-to-refresh loading feedback. isCached true, used after login and
     * label events, routes the reply to applyPribeNex; false routes it to onPribeNexLoaded.
     */
    private void loadPribeNex(boolean isCached) {
        this.dataManager.getPribeNexDetail(resId).observe(this, new RequestCallbackWrapperForJava<>(
                new CompositeLoading(new SmartRefreshLoading(refreshLayout)),
                null,
                new RequestCallback<PribeNex>() {
                    @Override
                    public void onSuccess(PribeNex data) {
                        if (isCached) {
                            applyPribeNex(data, false);
                        } else {
                            onPribeNexLoaded(data);
                        }
                    }

                    @Override
                    public boolean onFailed(int code, String response) {
                        // On failure, content already shown stays, with result 1; with no post,
                        // the loading bar shows the failure state.
                        loadingBar.handleLoadResultDefault(pribeNex != null ? 1 : 0, false);
                        return false;
                    }
                }
        ));
    }

    /**
     * Only recommended posts fetch reward statistics. The reply goes to onRecommendLoaded, which
     * shows them.
     */
    private void loadRecommendations() {
        if (pribeNex != null && pribeNex.isRecommend() && this.getContext() != null) {
            Disposable singleDisposable = UserApi.getInstance().getFollowState(pribeNex.getId(), pribeNex.contentType)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> onRecommendLoaded(response), error -> onRecommendError(error));
            disposables.add(singleDisposable);
        }
    }

    /**
     * Reuses one toast. Tapping it opens the album dialog for the given type through
     * retryMentions.
     */
    private void showFavoriteToast(String type, String title, String subtitle) {
        if (shareToast == null) {
            shareToast = new CollectionToast(this.getActivity());
        }
        shareToast.setTitle(title);
        shareToast.setSubtitle(subtitle);
        shareToast.setToastClickListener(() -> retryMentions(type));
        shareToast.showBelow(bottomToolbar);
    }

    /**
     * Handles the two login request codes. 21005 comes from the reward view and reloads statistics
     * and comments; 21006 comes from report and opens the report dialog after a successful login,
     * unless the user is the post's author.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21005) {
            if (UserSessionHelper.isLoggedIn()) {
                // after login
                loadingBar.showLoadingIndicator();
                loadRecommendations();
                loadNormalComments();
            }
        } else if (requestCode == 21006) {
            if (resultCode == Activity.RESULT_OK && UserSessionHelper.isLoggedIn() && (pribeNex.getAuthor() == null || !TextUtils.equals(pribeNex.getAuthor().getId(), UserSessionHelper.getCachedId()))) {
                sharePostTitle();
            }
        }
    }

    /**
     * On an edit broadcast for the same post id, it swaps in the edited post and rebinds the
     * header. Broadcasts for other posts, or arriving before a post is loaded, are ignored.
     */
    class EditPribeNexReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("api_editmoonshow".equals(intent.getAction())) {
                PribeNex data = (PribeNex) intent.getSerializableExtra("mPribeNex");
                if (data != null && pribeNex != null && TextUtils.equals(pribeNex.getId(), data.getId())) {
                    headerHolder.bind(data);
                    // Replacing pribeNex means later toolbar and share actions read the edited
                    // object.
                    pribeNex = data;
                    if (FeatureFlags.enableAds) {
                        pribeNex.commentDisabled = true;
                    }
                    refreshEditedPribeNex();
                }
            }
        }
    }


    private void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Builds the overflow menu. The logged-in author gets edit (for editable posts) and delete;
     * everyone else gets report.
     */
    private void showMoreMenu(View anchor) {
        if (pribeNex == null) {
            return;
        }
        Context context = getContext();
        // Authorship is decided by comparing the author id with the cached logged-in user id.
        boolean isAuthor = pribeNex.getAuthor() != null && UserSessionHelper.isLoggedIn() && TextUtils.equals(pribeNex.getAuthor().getId(), UserSessionHelper.getCachedId());
        AlertDialogBuilder dialog = new AlertDialogBuilder(context);
        if (isAuthor) {
            if (pribeNex.isEditable()) {
                dialog.addItem("编辑", v -> editPribeNex(context, v));
            }
            // Deletion is offered only below state code 24. The server can still refuse with code
            // 1051, which is handled in deletePribeNex.
            if (pribeNex.getStateCode() < 24) {
                dialog.addItem("删除", v -> onDeleteClick(v));
            }
        } else {
            dialog.addItem("举报", v -> onReportClick(context, v));
        }
        dialog.show();
    }

    private void editPribeNex(Context context, View v) {
        DeepLinkRouter.openPostEdit(context, pribeNex.getId(), null);
    }

    /**
     * Shows the progress dialog before the delete request. Both callbacks of deletePribeNex
     * dismiss it.
     */
    private void onDeleteClick(View v) {
        showDialog();
        deletePribeNex();
    }

    /**
     * Logged-out users log in first, with request code 21006, and onActivityResult continues the
     * report.
     */
    private void onReportClick(Context context, View v) {
        if (UserSessionHelper.isLoggedIn()) {
            sharePostTitle();
        } else {
            startActivityForResult(new Intent(context, LoginActivity.class), 21006);
        }
    }

    /**
     * Jumps to list position 4. When the post has no comments and the user is logged in, it also
     * opens the reply panel with no reply target.
     */
    private void onCommentsRequested() {
        scrollToPosition(4);
        if (commentNum <= 0 && UserSessionHelper.isLoggedIn()) {
            replyTarget = null;
            needsReplyPanel = true;
            openReplyPanel();
        }
    }

    @Override
    public int getInputViewId() {
        return R.id.main_layout;
    }

    @Override
    public int getCommentTotal() {
        return R.id.pribenex_detail_root;
    }

    private void onAuthorClick(View v) {
        openAuthorProfile();
    }

    private void onTitleUserClick(View v) {
        openAuthorProfile();
    }

    private static void ignoreAlbumError(Throwable throwable) throws Throwable {
    }

    /**
     * Shows the manage-albums toast only when the post is still in some album after an unfavorite.
     */
    private void onFavoriteAlbumChecked(ApiResponse2 response) throws Throwable {
        if (response.isSuccess()) {
            Album2 album = (Album2) response.getData();
            if (album != null && album.isInAlbum()) {
                showFavoriteToast("remove", "取消收藏成功", "管理收藏夹");
            }
        }
    }

    private void onJoinClick(View v) {
        openTagSheet();
    }

    /**
     * Opens the post composer, prefilled with the post's first tag when it has tags, or sends
     * logged-out users to login. A successful login reloads the post through onLoginResult.
     */
    private void openTagSheet() {
        if (pribeNex == null) return;
        if (UserSessionHelper.isLoggedIn()) {
            PostComposeParams openParams = new PostComposeParams();
            if (pribeNex.getTags() != null && pribeNex.getTags().size() > 0) {
                openParams.iPribeNexTag = pribeNex.getTags().get(0);
            }
            DeepLinkRouter.openPostCompose(getContext(), openParams, null, null);
        } else {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            loginLauncher.launch(intent);
        }
    }

    /**
     * Reward statistics replies are ignored once the fragment has no activity. Otherwise they
     * clear the busy indicators first.
     */
    private void onRecommendLoaded(RewardStatsResponse response) {
        if (this.getActivity() == null) {
            return;
        }
        dismissDialog();
        loadingBar.hide();
        onStatisticsLoaded(response);
    }

    private void onRecommendError(Throwable throwable) {
        throwable.printStackTrace();
        if (this.getActivity() == null) {
            return;
        }
        dismissDialog();
        loadingBar.hide();
    }

    /**
     * Reloads the post after a successful login from the launcher, so per-user state such as like
     * and favorite is fetched again.
     */
    private void onLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadPribeNex(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onItemClick(int position, Object item) {
        // A post of the recommended list was opened (the adapter opens it): the exit event reports it.
        hasClicked = true;
    }

    /**
     * Asks for recommended businesses in the post's geo categories, with the ids joined by commas.
     * Example: categories 3 and 7 give "3,7". Posts without categories skip the request.
     */
    private void loadGeoCategories() {
        if (pribeNex == null || pribeNex.getGeoAddressInfo() == null) {
            return;
        }
        if (pribeNex.getGeoAddressInfo().getGeoCategoryInfoViews() == null ||
                pribeNex.getGeoAddressInfo().getGeoCategoryInfoViews().size() <= 0
        ) {
            return;
        }
        // The local API client is created on first use and reused for later loads.
        if (geoDataManager == null) {
            geoDataManager = new com.draleren.expressnews.dataengine.local.LocalApiClient(this.getContext());
        }
        StringBuilder categoryIds = new StringBuilder();
        for (int i = 0 ; i < pribeNex.getGeoAddressInfo().getGeoCategoryInfoViews().size(); ++i) {
            if (i != 0) {
                categoryIds.append(",");
            }
            categoryIds.append(pribeNex.getGeoAddressInfo().getGeoCategoryInfoViews().get(i).getId());
        }
        Disposable disposable = geoDataManager.getRecommendBusinesses("geo", categoryIds.toString())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onGeoCategoriesLoaded, PribeNexDetailsFragment::ignoreGeoError);
        disposables.add(disposable);
    }

    /**
     * Fills the related-stores section, which was limited to 3 items in setupViews, only when the
     * reply has data.
     */
    private void onGeoCategoriesLoaded(LocalListResponse response) throws Throwable {
        if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
            ArrayList list = (ArrayList) response.getData();
            relatedStoreAdapter.setData(list);
        }
    }

    /**
     * Shows the toolbar unless the post's state code is 13 or 4, and fills in counts and checked
     * states. Each count falls back to a fixed label when it is zero.
     */
    private void updateBottomToolbar() {
        if (pribeNex == null) {
            return;
        }
        boolean showToolbar = pribeNex.getStateCode() != 13 && pribeNex.getStateCode() != 4;
        if (showToolbar) {
            bottomToolbar.setVisibility(View.VISIBLE);
            boolean hasImmediateBuy = pribeNex.getImmediateBuy() == 1 && pribeNex.getImmediateBuyInfo() != null;
            boolean hasMoreProducts = pribeNex.getSp() != null && pribeNex.getSp().size() > 3;
            if (hasImmediateBuy || hasMoreProducts) {
                // 69905 is 65536 + 4096 + 256 + 16 + 1, the sum of all five item ids, so the buy
                // item is included. 4369 below is the same sum without 65536.
                bottomToolbar.setVisibleItems(69905);
                String buyText = hasImmediateBuy ? "立即购买" : "相关商品";
                bottomToolbar.setItemText(65536, buyText);
            } else {
                bottomToolbar.setVisibleItems(4369);
            }
            bottomToolbar.setItemChecked(256, pribeNex.getIsLike());
            bottomToolbar.setItemChecked(4096, pribeNex.getIsFavorite());
            String shareText = pribeNex.getShareUserCount() > 0 ? String.valueOf(pribeNex.getShareUserCount()) : "分享";
            bottomToolbar.setItemText(1, shareText);
            String likeText = pribeNex.getLikeNum() > 0 ? String.valueOf(pribeNex.getLikeNum()) : "喜欢";
            bottomToolbar.setItemText(256, likeText);
            String favoriteText = pribeNex.getFavoriteNum() > 0 ? String.valueOf(pribeNex.getFavoriteNum()) : "收藏";
            bottomToolbar.setItemText(4096, favoriteText);
            // Only hides the comment item. Nothing here shows it again, so it stays hidden for
            // this screen once hidden.
            if (pribeNex.commentDisabled) {
                bottomToolbar.setItemVisibility(16, View.GONE);
            }
        } else {
            bottomToolbar.setVisibility(View.GONE);
        }
    }



    private static void ignoreGeoError(Throwable throwable) throws Throwable {
    }

    /**
     * Deletes the post. On success it shows the reward change or a toast, posts a RemoveEvent so
     * other screens drop the post, and closes the activity. Failure code 1051 gets a dialog, using
     * a default message when the server sent none; other failures get a toast.
     */
    private void deletePribeNex() {
        this.dataManager.deletePost(resId).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<RewardInfo>() {
            @Override
            public void onSuccess(RewardInfo data) {
                dismissDialog();
                String message = "删除成功";
                if (data != null && data.getReward() != null) {
                    LevelUpInfo levelUpInfo = data.getReward();
                    if (levelUpInfo != null) {
                        int score = levelUpInfo.getScore();
                        int gold = levelUpInfo.getGold();
                        // Any negative score or gold switches the dialog text to the deduction
                        // message. The dialog is shown with the value 1500.
                        if (score < 0 || gold < 0) {
                            message = "积分扣除";
                        }
                        RewardDialog rewardDialog = new RewardDialog(getContext(), levelUpInfo.getScore(), levelUpInfo.getGold(), message);
                        rewardDialog.show(1500);
                    } else {
                        ToastUtils.showBottomCustomToast("删除成功");
                    }
                } else {
                    ToastUtils.showBottomCustomToast("删除成功");
                }
                if (pribeNex != null) {
                    EventBus.getInstance().post(new RemoveEvent(pribeNex.getId()));
                }
                PribeNexDetailsFragment.this.getActivity().finish();
            }


            @Override
            public boolean onFailed(int code, String msg) {
                dismissDialog();
                if (code == 1051) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "该帖已被评选为精华帖，不允许删除哦~";
                    }
                    ButtonDialog dialog = new ButtonDialog(PribeNexDetailsFragment.this.getContext(), "one") {
                        @Override
                        public void onNegativeAction() {
                        }

                        @Override
                        public void onPositiveAction() {
                        }
                    };
                    dialog.setTitle("删除失败");
                    dialog.setMessage(msg);
                    dialog.setConfirmText("确认");
                    dialog.showFullWidth();
                } else {
                    ToastUtils.showBottomCustomToast(msg);
                }
                return true;
            }
        }));
    }

    /**
     * Logged-in users toggle the like when no like or favorite request is running; others go to
     * login. The flag flips to true only after the request has started.
     */
    private void onLikeClick() {
        if (UserSessionHelper.isLoggedIn()) {
            if (pribeNex != null && !actionInProgress) {
                showDialog();
                if (pribeNex.getIsLike()) {
                    setLike(false);
                } else {
                    setLike(true);
                    trackClick("ugc_like", "");
                }
                actionInProgress = !actionInProgress;
            }
        } else {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            loginLauncher.launch(intent);
        }
    }

    private void onFavoriteClick() {
        if (UserSessionHelper.isLoggedIn()) {
            if (pribeNex == null || actionInProgress) return;
            actionInProgress = true;
            if (pribeNex.getIsFavorite()) {
                setFavorite(false);
            } else {
                setFavorite(true);
                trackClick("ugc_fav", "");
            }
            // The progress dialog is shown after setFavorite is called, unlike onLikeClick.
            // actionInProgress is set before the request, so a second tap before the reply arrives
            // is ignored.
            showDialog();
        } else {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            loginLauncher.launch(intent);
        }
    }

    /**
     * Posts the share count onto the handler, which updates the toolbar on the handler's thread.
     */
    @Override
    public void onIndexSelected(int index) {
        handler.post(() -> updateShareCount(index));
    }

    /**
     * Uses the immediate-buy link when the post has one. Otherwise it opens the product list tab
     * of the buy-goods screen.
     */
    private void onBuyClick() {

        boolean hasImmediateBuy = pribeNex.getImmediateBuy() == 1 && pribeNex.getImmediateBuyInfo() != null;
        if (hasImmediateBuy) {
            openImmediateBuy(pribeNex.getImmediateBuyInfo());
        } else {
            AnalyticsTracker.Companion.trackAction("UIAction", "PribeNex-PostDetails-ProductList");
            Intent intent = buildBuyGoodsIntent(false);
            if (intent != null) {
                intent.putExtra("rip", "post_sale_tag");
                startActivity(intent);
            }
        }
    }

    /**
     * A pull-up load-more asks for the next page unless a page is already loading.
     */
    private void onRefreshLoadMore(RefreshLayout refreshEvent) {
        ensureCommentsLoaded();
    }


    /**
     * A successful reply appends the page. A failed one ends load-more in the failed state and
     * keeps the divider's visibility in line with the list.
     */
    private void onCommentsResponse(ApiResponse2 response) throws Throwable {
        if (response.isSuccess()) {
            appendShoppingGuideList((List) response.getData());
        } else {
            commentsLoading = false;
            refreshLayout.finishLoadMore(false);
            likeBodyLayout.setVisibility(shoppingGuideList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private void onCommentsError(Throwable throwable) throws Throwable {
        commentsLoading = false;
        refreshLayout.finishLoadMore(false);
        likeBodyLayout.setVisibility(shoppingGuideList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the shared draft with the post's image, title, description, author, link and platform
     * data, then opens the share menu. Posts that cannot be shared get a toast instead.
     */
    protected void onDataReady() {
        // onBottomItemClick has already returned when pribeNex was null, so it is non-null on this
        // path.
        if (!pribeNex.getCanShare()) {
            ToastUtils.showBottomCustomToast("这条帖子暂不支持分享");
            return;
        }
        if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
            String imageUrl = ImageUrlUtils.convertImageUrl(pribeNex.getImages().get(0).getUrl(), 1920, 1920, 3, true, 100);
            commentDraft.setImgUrl(imageUrl);
        }
        String shareTitle = pribeNex.getShare() != null && !TextUtils.isEmpty(pribeNex.getShare().getTitle()) ? pribeNex.getShare().getTitle() : null;
        commentDraft.setTitle(shareTitle);
        commentDraft.setTabTitle(pribeNex.getDescription());
        // The author name is set only when an author is present, as in other author reads in this
        // class.
        if (pribeNex.getAuthor() != null) {
            commentDraft.setUsername(pribeNex.getAuthor().getName());
        }
        // The share link falls back to the post URL when there is no share data or its link is
        // empty.
        String link = pribeNex.share != null && !TextUtils.isEmpty(pribeNex.share.link) ? pribeNex.share.link : pribeNex.getUrl();
        commentDraft.setWapUrl(link);
        ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
        sharePlatform.setType("post");
        sharePlatform.setPostId(resId);
        commentDraft.setSharePlatform(sharePlatform);
        ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
        utmParams.type = "ugcpic";
        utmParams.typeId = pribeNex.getId();
        commentDraft.setUtmParams(utmParams);
        if (pribeNex.share != null && pribeNex.share.miniprogram != null) {
            commentDraft.setMiniProgramInfo(pribeNex.share.miniprogram);
        }
        // Each share gets a new id, "WX" plus the current milliseconds, stored both in the
        // app-wide field and on this screen.
        App.wechatSharedGlobalState = this.shareTarget = "WX" + System.currentTimeMillis();
        try {
            // The menu and its click handler are created once and reused. onDestroy releases them.
            if (shareMenu == null) {
                sharePanel = shareMenu = new ShareMenuPopup(getContext(), pribeNex); // the base's share callbacks record through it
                ShareClickHandler clickHandler = new ShareClickHandler(commentDraft, getActivity(), this.shareMenu, getContext(), this.shareCallback, resultLauncher);
                clickHandler.setShareView(recyclerView);
                shareMenu.setOnItemListener(clickHandler);
            }
            shareMenu.setShareHandler(this);
            shareMenu.showMenu(recyclerView.getRootView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks a share click only for the listed platform names. Empty or unknown actions are not
     * recorded.
     */
    private void onShareTargetSelected(String action) {
        if (!TextUtils.isEmpty(action)) {
            if ("wechatfriend".equals(action) ||
                    "wechat".equals(action) ||
                    "weibo".equals(action) ||
                    "qq".equals(action) ||
                    "qqzone".equals(action) ||
                    "facebook".equals(action) ||
                    "email".equals(action) ||
                    "copylink".equals(action) ||
                    "message".equals(action) ||
                    "more".equals(action)) {
                trackClick("ugc_share", action);
            }
        }
    }

    /**
     * The base's share panel: each platform goes through the handler of this screen's own share
     * menu, with the share data that onDataReady fills (before that, onDataReady opens the menu).
     */
    private void shareTo(ShareMenuPopup.SharePlatform platform) {
        if (shareMenu == null) {
            onDataReady();
            return;
        }
        // Once the menu exists, each call builds a new handler over the same draft and sends the
        // chosen platform to it.
        new ShareClickHandler(commentDraft, getActivity(), shareMenu, getContext(), shareCallback, resultLauncher).onItemClick(platform);
    }

    @Override
    protected void copyLink() { shareTo(ShareMenuPopup.SharePlatform.COPY); }

    @Override
    protected void shareBySms() { shareTo(ShareMenuPopup.SharePlatform.SMS); }

    @Override
    protected void shareByEmail() { shareTo(ShareMenuPopup.SharePlatform.EMAIL); }

    @Override
    protected void shareMore() { shareTo(ShareMenuPopup.SharePlatform.MORE); }

    @Override
    protected void shareToFacebook() { shareTo(ShareMenuPopup.SharePlatform.FACEBOOK); }

    @Override
    protected void shareToQq() { shareTo(ShareMenuPopup.SharePlatform.QQ); }

    @Override
    protected void shareToQzone() { shareTo(ShareMenuPopup.SharePlatform.QQZ); }

    @Override
    protected void shareToWeChat(boolean timeline) { shareTo(timeline ? ShareMenuPopup.SharePlatform.WECHAT_TIMELINE : ShareMenuPopup.SharePlatform.WECHAT); }

    @Override
    protected void shareToWeibo() { shareTo(ShareMenuPopup.SharePlatform.WEIBO); }

    @Override
    protected void shareVia(String type) { onShareTargetSelected(type); }

    /**
     * Adds rip, click-page and, unless disabled in settings, a URL-encoded JSON of res_id and
     * res_type to the buy URL. It then opens the URL through the external app scheme, or in the
     * default coupon page.
     */
    private void openImmediateBuy(PribeNex.ImmediateBuyInfo buyInfo) {
        Context context = getContext();
        String buyUrl = buyInfo.buyUrl;
        HashMap<String, String> extras = new HashMap<>();
        extras.put("rip", "post_detail");
        extras.put("rip_value", EventTracker.buyButton);
        extras.put("click_page", "post_detail");
        if (!SharedSettings.isEcecDisableAppendingData(context)) {
            HashMap dmData = new HashMap<>();
            dmData.put("res_id", resId);
            dmData.put("res_type", commentType);
            try {
                String jsonDmData = new com.google.gson.Gson().toJson(dmData);
                extras.put("dm_data", URLEncoder.encode(jsonDmData, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String fullUrl = UrlParamUtils.addQueryParams(buyUrl, extras);
        if (buyInfo.openInExternal && !SharedSettings.isCloseInExternal(context)) {
            HashMap<String, String> options = new HashMap<>();
            options.put("title", "晒货详情");
            options.put("buyUrl", fullUrl);
            String deepLink = buyInfo.openInExternalAppUrl;
            // With no app deep link, the external path falls back to the full buy URL.
            if (TextUtils.isEmpty(deepLink)) {
                deepLink = fullUrl;
            }
            DeepLinkRouter.openCouponLink(context, buyInfo.openInExternalAppScheme, deepLink, options);
        } else {
            DeepLinkRouter.openCouponDefault(null, "晒货详情", fullUrl, context);
        }
    }

    /**
     * For "add", it shows the album picker when albums exist, or the create-album dialog when none
     * do. For "remove", it shows the picker only when albums exist. Failed replies only dismiss
     * the dialog.
     */
    private void onMentionsLoaded(String p, AlbumListResponse response) throws Throwable {
        dismissDialog();
        if (response.isSuccess()) {
            List<Album2> albums = (List) response.getData();
            ManagerCollectionDialog dialog = new ManagerCollectionDialog(getActivity(), resId, "post", p);
            if (TextUtils.equals("add", p)) {
                if (albums != null && albums.size() > 0) {
                    dialog.setData(albums, response.isHasMore());
                    dialog.show();
                } else {
                    com.draleren.expressnews.dataengine.user.model.ContentRef contentRef = new com.draleren.expressnews.dataengine.user.model.ContentRef();
                    contentRef.contentId = resId;
                    contentRef.contentType = "post";
                    new CreateFavoritesDialog(getActivity(), contentRef).show();
                }
            } else if (albums != null && albums.size() > 0) {
                dialog.setData(albums, response.isHasMore());
                dialog.show();
            }
        }
    }

    private void onDeleteError(Throwable throwable) throws Throwable {
        dismissDialog();
    }

    /**
     * On success it reloads reward statistics. On failure it shows the server's tips text, or a
     * fixed message for known result codes and a generic one for the rest.
     */
    private void onRewardResult(com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse response) {
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            loadRecommendations();
            ToastUtils.showBottomCustomToast("打赏成功");
        } else {
            String result = response.getTips();
            if (TextUtils.isEmpty(result)) {
                switch (response.getResultCode()) {
                    case 1004:
                        result = "尚未登录";
                        break;
                    case 1071001:
                        result = "仅能打赏一次";
                        break;
                    case 1071002:
                        result = "晒货不存在";
                        break;
                    case 1071003:
                        result = "该晒货不能够被打赏";
                        break;
                    case 1071004:
                        result = "不能打赏自己";
                        break;
                    case 1071005:
                        result = "金币余额不足";
                        break;
                    default:
                        result = "打赏失败";
                }
            }
            if (!TextUtils.isEmpty(result)) {
                ToastUtils.showBottomCustomToast(result);
            }
        }
    }
}
