/*
 * Shows one recommended dish from a local business: it loads the dish detail by the "id" extra,
 * stacks a header, a paged comment list and a business card in a single RecyclerView, and drives a
 * bottom toolbar for share, photo upload, recommend and like. Network calls go through
 * LocalServiceApi with a string tag, and onSuccess and onResult route each response by that tag
 * back into the shared fields detailData, pageNumber, liked and likeCount. Actions that need a
 * user start LoginActivity with a request code, and onActivityResult replays the action after a
 * successful login. An EventBus subscription made in onCreate and disposed in onDestroy feeds
 * upload progress, image like toggles and share counts into the same detailData.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.CommentsInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishImageInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationPair;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.ActivityRecommendationDetailBinding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.local.ShareHeaderView;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.local.venue.recommendation.view.UploadDishesPicStatusView;
import com.draleren.expressnews.local.venue.recommendation.view.UploadRecommendStateView;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.api.BusinessDishDetailResponse;
import app.api.BusinessDishLikeResponse;
import app.api.DishTextListResponse;
import app.api.LocalServiceApi;
import bus.EventBus;
import app.share3.DishImageUploader;
import app.share3.LifecycleCallback;
import app.share3.PageMetrics;
import app.share3.RecommendUtils;
import app.share3.ShareContent2;
import app.share3.StatusHolder;
import app.share3.UploadMessage;
import app.dish.view.DishBusinessView;
import app.dish.view.DishCommentView;
import app.dish.view.DishHeaderView;
import io.reactivex.rxjava3.disposables.Disposable;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import app.alvidor.AlviDorUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.router.DeepLinkRouter;
import app.auth.ShareInfo;
import app.share2.ShareClickHandler;
import app.share.FacebookShareHelper;
import app.toast.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements OnIndexSelectedListener only to receive share totals, which onIndexSelected hands to
 * onShareCountChanged on the UI thread.
 */
public class RecommendationDetailActivity extends SlideBackAppCompatActivity implements ShareHeaderView.OnIndexSelectedListener {
    /**
     * Each login request code names the action to replay once LoginActivity returns RESULT_OK;
     * REQ_PICK_PHOTOS instead carries the picked image paths back.
     */
    private static final int REQ_LOGIN_LIKE = 275;
    private static final int REQ_LOGIN_UPLOAD = 277;
    private static final int REQ_LOGIN_RECOMMEND = 276;
    private static final int REQ_PICK_PHOTOS = 20000;
    private static final int REQ_LOGIN_DRAFT = 278;

    /**
     * Request tags passed to LocalServiceApi; onSuccess compares the returned tag against them to
     * choose the handler, and onResult reacts only to TAG_DETAIL.
     */
    private static final String TAG_DETAIL = "api_recommendation_detail";
    private static final String TAG_COMMENT_PAGE = "api_recommendation_comment";
    private static final String TAG_LIKE = "api_recommendation_like";
    private static final String TAG_UNLIKE = "api_recommendation_unlike";
    /**
     * The "what" of the message posted to mHandler when the detail load fails; parserMessage
     * handles only this value.
     */
    private static final int MSG_ERROR = 2;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    RelativeLayout titleBar;
    TextView titleView;
    View titleDivider;
    ImageView backButton;
    BottomToolbar bottomToolbar;
    UploadDishesPicStatusView dishPicStatusView;
    UploadRecommendStateView recommendStateView;
    /**
     * Set in onPause when the recommend state banner is visible, and cleared when a new upload
     * success message is shown or when onResume hides the banner itself.
     */
    boolean hideRecommendStatePending;
    /**
     * Lets onResume tell a real return from a pause apart from the first resume after onCreate.
     */
    boolean paused = false;
    private Handler uiHandler = new Handler();

    private DishHeaderView headerHelper;
    private DishCommentView commentSection;
    private DishBusinessView businessSection;
    /**
     * Filled by setupAdapters in fixed order header, comments, business; the list position of each
     * section follows that order.
     */
    private LinkedList<DelegateAdapter.Adapter> delegateAdapters = new LinkedList<>();
    /**
     * Written by the scroll listener; 0 means the header section is the first visible item, which
     * keeps the title bar eligible for the transparent style.
     */
    private int firstVisiblePosition = 0;
    private String dishId = "";
    /**
     * Accumulates comments across pages; appendComments clears it only when pageNumber is 1.
     */
    private List<CommentsInfo.CommentText> commentTexts = new ArrayList<>();
    private RecommendationPair detailData;
    private Disposable loadSubscription;
    /**
     * Next comment page to request; reset to 1 before every full reload so the detail response
     * replaces the list instead of appending to it.
     */
    private int pageNumber = 1;
    /**
     * Seeded from the detail response and then adjusted by one on each successful like or unlike,
     * without refetching the server count.
     */
    private int likeCount = 0;
    private boolean liked = false;
    private ActivityRecommendationDetailBinding binding;
    private ShareMenuPopup sharePopup;

    private ShareInfo shareHelper = new ShareInfo();

    /**
     * Does nothing until detail data with a dish has loaded, so a share tap before the first
     * response opens no menu.
     */
    private void showSharePopup() {
        if (detailData != null && detailData.getDishInfo() != null) {
            // The same UTM parameters go into the ShareContent2 message and into shareHelper, so
            // the shared link and the share record use one referral.
            ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
            utmParams.type = "menu";
            utmParams.typeId = dishId;
            utmParams.campaignPre = "local";

            ShareContent2 content = new ShareContent2(detailData);
            content.setReferInfo(utmParams);
            shareHelper.setShareMessageConstructor(content);
            shareHelper.setTitle(content.getTitle2());
            shareHelper.setWapUrl(content.getWapUrl());
            shareHelper.setImgUrl(content.getImgUrl());

            // Describes the shared entity to the share backend as a business dish keyed by
            // businessDishId; setIncreased(true) is passed along with it.
            ShareInfo.SharePlatform platform = new ShareInfo.SharePlatform();
            platform.setType("local_business_dish");
            platform.setSelfKey("businessDishId");
            platform.setSelfValue(dishId);
            platform.setIncreased(true);

            shareHelper.setSharePlatform(platform);
            shareHelper.setUtmParams(utmParams);

            // With at least one image the popup gets a RecommendationDetail whose dish copy
            // carries the first image, the share text and its creator as the image to share;
            // without images a plain popup is built.
            if (detailData.getDishInfo().getImages() != null && detailData.getDishInfo().getImages().size() > 0) {
                RecommendationDetail detail = new RecommendationDetail();
                detail.setBusinessInfo(detailData.getBusinessInfo());
                // Cloned so that setUseImageBean changes only the copy handed to the popup, not
                // detailData's DishInfo.
                DishInfo dish = (DishInfo) detailData.getDishInfo().clone();
                DishImageInfo imageInfo = new DishImageInfo();
                imageInfo.imageUrl = detailData.getDishInfo().getImages().get(0).imageUrl;
                imageInfo.setText(detailData.getDishInfo().getShareText());
                imageInfo.setCreateUser(detailData.getDishInfo().getCreateUser());
                dish.setUseImageBean(imageInfo);
                detail.setDishInfo(dish);
                sharePopup = new ShareMenuPopup(this, detail);
                // Both branches wire an identical ShareClickHandler; only the popup constructor
                // differs.
                ShareClickHandler handler = new ShareClickHandler(shareHelper, this, sharePopup, RecommendationDetailActivity.this, null, resultLauncher);
                handler.setShareView(refreshLayout);
                sharePopup.setOnItemListener(handler);
            } else {
                sharePopup = new ShareMenuPopup(this);
                ShareClickHandler handler = new ShareClickHandler(shareHelper, this, sharePopup, RecommendationDetailActivity.this, null, resultLauncher);
                handler.setShareView(refreshLayout);
                sharePopup.setOnItemListener(handler);
            }
            sharePopup.setShareHandler(this);
            sharePopup.showMenu(refreshLayout.getRootView());
        }
    }

    /**
     * Builds the three fixed sections once; each SingleViewSubAdapter holds a single prebuilt view
     * whose contents are later refreshed by the bind calls in onSuccess.
     */
    private void setupAdapters() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // DmDelegateAdapter receives the activity's simple class name, and false is passed as the
        // second argument.
        DelegateAdapter adapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());

        // Each section uses count 1 with a DefaultLayoutHelper, so each one shows as a single
        // full-width item.
        SingleViewSubAdapter headerSection = new SingleViewSubAdapter(this, new DefaultLayoutHelper(), 1);
        headerSection.setSingleView(headerHelper.getView());
        delegateAdapters.add(headerSection);

        SingleViewSubAdapter commentAdapter = new SingleViewSubAdapter(this, new DefaultLayoutHelper(), 1);
        commentAdapter.setSingleView(commentSection.getView());
        delegateAdapters.add(commentAdapter);

        SingleViewSubAdapter bizAdapter = new SingleViewSubAdapter(this, new DefaultLayoutHelper(), 1);
        bizAdapter.setSingleView(businessSection.getView());
        delegateAdapters.add(bizAdapter);

        // The adapters must be added to the list before this call; setAdapters receives the list
        // after all three have been added.
        adapter.setAdapters(delegateAdapters);
        recyclerView.setAdapter(adapter);
        if (mLoadingView != null) mLoadingView.loadOver();
    }

    /**
     * Reached from the header view, the toolbar photo item and the login replay; a running upload
     * blocks all three with a toast.
     */
    private void onAddPhotoClick() {
        // The uploader is a shared instance, so an upload started from any screen blocks a new one
        // here.
        if (DishImageUploader.getInstance().isUploading()) {
            ToastUtils.showBottomCustomToast("正在上传图片，请稍候再试");
            return;
        }
        if (UserSessionHelper.isLoggedIn()) {
            if (detailData == null || detailData.getBusinessInfo() == null || detailData.getDishInfo() == null) {
                return;
            }
            // Before the picker opens, the recommendation is submitted: onStart shows a
            // non-cancelable "verifying" dialog, and only onSuccess goes on to the picker.
            RecommendUtils.submitRecommendation(this, new LifecycleCallback() {
                @Override
                public void onSuccess() {
                    dismissProgress();
                    // The picker result comes back to onActivityResult under REQ_PICK_PHOTOS,
                    // where the paths are handed to DishImageUploader.
                    DeepLinkRouter.launchPhotoPickerFromAction(RecommendationDetailActivity.this, 10, "dishEdit", REQ_PICK_PHOTOS);
                }

                @Override
                public void onFailure() {
                    dismissProgress();
                }

                @Override
                public void onStart() {
                    showVerifyingProgress();
                }
            });
        } else {
            // After login, onActivityResult calls this method again, so the uploader and detail
            // checks run a second time.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQ_LOGIN_UPLOAD);
        }
    }

    /**
     * The trackLead flag lets the toolbar path record a lead event while the post-login replay
     * passes false and skips it.
     */
    private void openSelectRecommendation(boolean trackLead) {
        if (detailData == null || detailData.getBusinessInfo() == null || detailData.getDishInfo() == null) {
            return;
        }

        // The lead event carries the business id and both names, with empty placeholders for the
        // three unused fields.
        if (trackLead) {
            AlviDorUtils.trackLeads(this, "click-biz-menu-recommend",
                    String.valueOf(detailData.getBusinessInfo().getId()),
                    detailData.getBusinessInfo().getName(),
                    detailData.getBusinessInfo().getNameEn(),
                    "", "", "", "Local Biz Menu Detail");
        }

        if (UserSessionHelper.isLoggedIn()) {
            Bundle args = new Bundle();
            args.putString("key.mark.from.activity", this.getClass().getSimpleName());
            SelectRecommendationActivity.startWithDish(this,
                    String.valueOf(detailData.getBusinessInfo().getId()),
                    detailData.getDishInfo().getId(), args);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQ_LOGIN_RECOMMEND);
        }
    }

    /**
     * Receives every EventBus event; unrelated types fall through all three branches and are
     * ignored.
     */
    private void onUploadEvent(Object event) throws Throwable {
        if (event instanceof UploadMessage) {
            UploadMessage msg = (UploadMessage) event;
            // UploadMessage states: 0 shows loading, 1 shows success and 2 shows failure on the
            // photo status view, each keyed by the message tag.
            if (msg.getState() == 0) {
                if (dishPicStatusView != null) {
                    dishPicStatusView.showLoading(msg.getTag());
                }
            } else if (msg.getState() == 1) {
                if (dishPicStatusView != null) {
                    dishPicStatusView.showSuccess(msg.getTag());
                }
                if (recommendStateView != null) {
                    // The success banner is kept only when the upload message names this activity;
                    // a success reported for another screen hides it.
                    if (TextUtils.equals(RecommendationDetailActivity.class.getSimpleName(), msg.getMessage())) {
                        String text = msg.getTag();
                        recommendStateView.setMessage(text);
                        hideRecommendStatePending = false;
                    } else {
                        recommendStateView.setVisibility(View.GONE);
                    }
                }
            } else if (msg.getState() == 2) {
                if (dishPicStatusView != null) {
                    dishPicStatusView.showFailure(msg.getTag());
                }
            }
        } else if (event instanceof StatusHolder) {
            if (detailData == null || detailData.getDishInfo() == null ||
                    detailData.getDishInfo().getImages() == null || detailData.getDishInfo().getImages().size() == 0) {
                return;
            }
            // Mirrors a like toggle made on a single image elsewhere into the loaded image list,
            // matching on image id and the dish image type label.
            StatusHolder holder = (StatusHolder) event;
            for (DishImageInfo image : detailData.getDishInfo().getImages()) {
                if (image != null && image.id == holder.getCode() && "local_business_dish_image".equals(holder.getMessage())) {
                    if (!holder.isEnabled()) {
                        image.isCommend = false;
                        // Decrements only while positive, so an unlike arriving with likeNum
                        // already 0 leaves it at 0.
                        if (image.likeNum > 0) {
                            image.likeNum = image.likeNum - 1;
                        }
                    } else {
                        image.isCommend = true;
                        image.likeNum = image.likeNum + 1;
                    }
                }
            }
        } else if (event instanceof PageMetrics) {
            if (detailData == null || detailData.getDishInfo() == null ||
                    detailData.getDishInfo().getImages() == null || detailData.getDishInfo().getImages().size() == 0) {
                return;
            }
            // Applies a new share total to an image only when the image id equals getCount and the
            // dish id equals getOffset, and the label names the dish image type.
            PageMetrics metrics = (PageMetrics) event;
            for (DishImageInfo image : detailData.getDishInfo().getImages()) {
                if (image != null && "local_business_dish_image".equals(metrics.getLabel())) {
                    if (image.id == metrics.getCount() && detailData.getDishInfo().getId() == metrics.getOffset()) {
                        image.setShareNum(metrics.getTotal());
                    }
                }
            }
        }
    }

    private void onRecommendStateClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            openPublishDish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQ_LOGIN_DRAFT);
        }
    }

    /**
     * Runs 200 ms after onPause posts it; if a new upload success cleared the flag in the
     * meantime, the banner stays visible.
     */
    private void hideRecommendState() {
        if (hideRecommendStatePending) {
            recommendStateView.setVisibility(View.GONE);
        }
    }

    private void openPublishDish() {
        String url = "sampleapp://user/publish/mydish";
        DeepLinkRouter.routeSchemeStringDefault(this, url);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The id comes from the business card's button callback and is passed through to
     * AlviDorUtils.showCallMenu, anchored on the root view.
     */
    private void shareToPlatform(String id) {
        AlviDorUtils.showCallMenu(this, id, refreshLayout.getRootView());
    }

    /**
     * Stores the total on the dish so a later share popup builds from the updated count, then
     * refreshes the toolbar label.
     */
    private void onShareCountChanged(int total) {
        if (detailData != null && detailData.getDishInfo() != null) {
            detailData.getDishInfo().setShareNum(total);
            updateShareCount(total);
        }
    }

    /**
     * Toolbar ids are single-bit flags: 1 share, 4096 photo, 65536 recommend, 1048576 like; every
     * action needs loaded dish data first.
     */
    private void onToolbarItemClick(int id) {
        if (detailData == null || detailData.getDishInfo() == null) {
            ToastUtils.showBottomCustomToast("数据未初始化...");
            return;
        }
        // Share, photo and recommend each delegate to their own method; only the like branch
        // handles login and tracking here.
        if (id == 1) {
            showSharePopup();
        } else if (id == 4096) {
            onAddPhotoClick();
        } else if (id == 65536) {
            openSelectRecommendation(true);
        } else if (id == 1048576) {
            if (UserSessionHelper.isLoggedIn()) {
                if (liked) {
                    unlikeDish();
                } else {
                    likeDish();
                }
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, REQ_LOGIN_LIKE);
            }
            // Tracking runs whether or not the user is logged in, and the event name is read from
            // liked at this point, before any like response has updated it.
            if (detailData.getBusinessInfo() != null) {
                String label = String.valueOf(detailData.getDishInfo().getId()) + "-" + AlviDorUtils.stripSeparators(detailData.getDishInfo().getName());
                // For example with liked true the event is "click-biz-menu-unlike", matching the
                // unlikeDish call made just above.
                String event = liked ? "click-biz-menu-unlike" : "click-biz-menu-like";
                AlviDorUtils.trackLeads(this, event,
                        String.valueOf(detailData.getBusinessInfo().getId()),
                        detailData.getBusinessInfo().getName(),
                        detailData.getBusinessInfo().getNameEn(),
                        "", null, label,
                        "Local Biz Menu Detail");
            }
        }
    }

    /**
     * A pull to refresh reloads everything from page 1; the comment list is rebuilt when the
     * detail response calls appendComments.
     */
    private void onRefreshRequested(RefreshLayout event) {
        pageNumber = 1;
        request(0);
    }

    private void onRecommendClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            Bundle args = new Bundle();
            args.putString("key.mark.from.activity", this.getClass().getSimpleName());
            SelectRecommendationActivity.startWithDish(this,
                    String.valueOf(detailData.getBusinessInfo().getId()),
                    detailData.getDishInfo().getId(), args);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQ_LOGIN_RECOMMEND);
        }
    }

    /**
     * Used while the top of the header is on screen: the back icon switches to the gray drawable
     * and the title text becomes transparent along with the bar.
     */
    private void setTransparentTitleStyle() {
        backButton.setImageResource(R.drawable.vouchers_ic_back_gray);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleView.setTextColor(getResources().getColor(R.color.transparent));
        titleDivider.setVisibility(View.GONE);
    }

    /**
     * Used once the header scrolls under the bar: a near-opaque light gray bar, black title, red
     * back icon and a faint divider line.
     */
    private void setSolidTitleStyle() {
        backButton.setImageResource(R.drawable.vouchers_ic_back_red);
        titleView.setTextColor(getResources().getColor(R.color.black));
        titleBar.setBackgroundColor(Color.argb(249, 245, 245, 245));
        titleDivider.setBackgroundColor(Color.argb(25, 0, 0, 0));
        titleDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for the page held in pageNumber; appendComments advances it only when the server
     * reports another page.
     */
    private void loadMoreComments() {
        if (isNet()) return;
        waitNet();
        new LocalServiceApi(this).fetchDishUserTextList(dishId, pageNumber, this, TAG_COMMENT_PAGE);
    }

    private void likeDish() {
        if (isNet()) return;
        waitNet();
        new LocalServiceApi(this).likeDish(dishId, this, TAG_LIKE);
    }

    private void unlikeDish() {
        if (isNet()) return;
        waitNet();
        new LocalServiceApi(this).unlikeDish(dishId, this, TAG_UNLIKE);
    }

    /**
     * A zero count shows a text label instead of "0"; the label is chosen by
     * SharedSettings.isChannelEn().
     */
    private void updateShareCount(int count) {
        String text = count > 0 ? String.valueOf(count) : (SharedSettings.isChannelEn() ? "分享 " : "Share ");
        bottomToolbar.setItemText(1, text);
    }

    /**
     * Called both for the comments embedded in the detail response and for each extra page.
     */
    private void appendComments(CommentsInfo info) {
        // The clear runs before the null check, so a first page with no texts empties the list but
        // does not rebind the view.
        if (pageNumber == 1) {
            commentTexts.clear();
        }
        if (info == null || info.getTexts() == null) return;
        commentTexts.addAll(info.getTexts());
        commentSection.bindComments(commentTexts, info.isHasNext());
        // For example after a full reload pageNumber is 1; a first page with hasNext true moves it
        // to 2, so the next "more" tap fetches page 2.
        if (info.isHasNext()) {
            pageNumber += 1;
        }
    }

    /**
     * Id 1048576 is the like item; its icon switches to the pressed drawable when isLiked is true.
     */
    private void updateLikeCount(int count, boolean isLiked) {
        int iconRes = isLiked ? R.drawable.ic_like_l_pre : R.drawable.ic_like_l;
        String defaultLabel = SharedSettings.isChannelEn() ? "推荐" : "recommend";
        String label = defaultLabel;
        if (count > 0) {
            // Counts are capped for display: 1234567 shows as "999999+", while 999999 shows as
            // itself.
            label = count > 999999 ? "999999+" : String.valueOf(count);
        }
        bottomToolbar.setItemText(1048576, label);
        bottomToolbar.setItemIconResource(1048576, iconRes);
    }

    /**
     * Creates the base class dialog only on first use and makes it non-cancelable, so the user
     * must wait for the recommendation callback to dismiss it.
     */
    private void showVerifyingProgress() {
        if (progressDialog == null) {
            createProgressDialog();
        }
        showProgress("验证中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();
    }

    /**
     * Retry from the loading view also restarts paging from page 1 before reloading the detail.
     */
    @Override
    public void onReLoadData() {
        super.onReLoadData();
        pageNumber = 1;
        request(0);
    }

    /**
     * Shows the failure state on the main thread: the toolbar is hidden, the refresh spinner
     * stopped and the loading view closed.
     */
    @Override
    protected void parserMessage(Message msg) {
        if (msg.what == MSG_ERROR) {
            bottomToolbar.setVisibility(View.GONE);
            refreshLayout.finishRefresh(100);
            if (mLoadingView != null) mLoadingView.loadOver();
            String tips = (String) msg.obj;
            // Falls back to a generic message when the server sent no tips or the error was not an
            // ApiResponse.
            if (TextUtils.isEmpty(tips)) {
                tips = "数据加载失败";
            }
            ToastUtils.showBottomCustomToast(tips);
        }
    }

    /**
     * The type argument is not used; every call fetches the detail for dishId, and returns early
     * when isNet() reports true.
     */
    @Override
    protected void request(int type) {
        if (isNet()) return;
        waitNet();
        new LocalServiceApi(this).fetchDishDetail(dishId, this, TAG_DETAIL);
    }

    /**
     * Each tagged branch calls resumeNet() first, pairing with the waitNet() made before its
     * request.
     */
    @Override
    public void onSuccess(Object data, Object requestTag) {
        // A response without a tag still calls resumeNet(), but no data is applied.
        if (requestTag == null) {
            resumeNet();
            return;
        }
        if (TAG_DETAIL.equals(requestTag)) {
            resumeNet();
            BusinessDishDetailResponse response = (BusinessDishDetailResponse) data;
            // Only a successful response replaces detailData; the header, comments, like state and
            // share count are bound only when the dish part is present.
            if (response != null && response.getResponseData() != null && response.getResponseData().isSuccess()) {
                if (mLoadingView != null) mLoadingView.loadOver();
                refreshLayout.finishRefresh(100);
                bottomToolbar.setVisibility(View.VISIBLE);
                detailData = response.getResponseData().getData();
                if (detailData.getDishInfo() != null) {
                    titleView.setText(detailData.getDishInfo().getName());
                    headerHelper.bind(detailData);
                    appendComments(detailData.getDishInfo().getTextsInfo());
                    liked = detailData.getDishInfo().isCommend();
                    likeCount = detailData.getDishInfo().getLikeNum();
                    updateLikeCount(detailData.getDishInfo().getLikeNum(), liked);
                    updateShareCount(detailData.getDishInfo().getShareNum());
                }
                if (detailData.getBusinessInfo() != null) {
                    businessSection.bind(detailData.getBusinessInfo());
                }
            } else {
                // A failed or empty response is turned into MSG_ERROR with the server tips, or an
                // empty string when the response itself is null.
                String tips = response != null ? response.getTips() : "";
                mHandler.obtainMessage(MSG_ERROR, tips).sendToTarget();
            }
        } else if (TAG_COMMENT_PAGE.equals(requestTag)) {
            resumeNet();
            DishTextListResponse response = (DishTextListResponse) data;
            if (response != null && response.getResponseData() != null && response.getResponseData().isSuccess()) {
                // The comment page response carries its texts under getTextsInfo, the same shape
                // the detail response uses.
                appendComments(response.getResponseData().getData().getTextsInfo());
            } else {
                ToastUtils.showBottomCustomToast("加载失败！");
            }
        } else if (TAG_LIKE.equals(requestTag)) {
            resumeNet();
            BusinessDishLikeResponse response = (BusinessDishLikeResponse) data;
            // The local count is adjusted only on success, so a failed like leaves both the icon
            // and the number unchanged.
            if (response != null && response.isSuccess()) {
                likeCount += 1;
                liked = true;
                updateLikeCount(likeCount, true);
            }
        } else if (TAG_UNLIKE.equals(requestTag)) {
            resumeNet();
            BusinessDishLikeResponse response = (BusinessDishLikeResponse) data;
            if (response != null && response.isSuccess()) {
                // A successful unlike lowers likeCount by one; this path does not stop it at 0.
                likeCount -= 1;
                liked = false;
                updateLikeCount(likeCount, false);
            }
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "ResourceType"})
    @Override
    protected void setupView() {
        // The list and its refresh layout come from a nested binding inside the activity binding.
        SmartRefreshLayoutBinding listBinding = binding.ptrToRefreshRecycler.smartRefresh;
        recyclerView = listBinding.recyclerView;
        refreshLayout = listBinding.smartRefreshLayout;
        titleBar = binding.titleHintLayout;
        titleView = binding.titleHintText;
        titleDivider = binding.titleViewLine;
        backButton = binding.imageBack;
        backButton.setOnClickListener(v -> onBackClick(v));
        bottomToolbar = binding.bottomToolbar;
        dishPicStatusView = binding.uploadPicView;
        recommendStateView = binding.uploadRecommendStateView;

        headerHelper = new DishHeaderView(this);
        // The header's click and the toolbar photo item share one path through onAddPhotoClick.
        headerHelper.setOnViewClickListener(() -> onAddPhotoClick());
        commentSection = new DishCommentView(this);
        commentSection.setOnMoreClickListener(() -> loadMoreComments());
        businessSection = new DishBusinessView(this);
        businessSection.setOnBtnClickListener(id -> shareToPlatform(id));

        refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        // Load more is disabled on the refresh layout; further comments load only through the
        // comment view's "more" callback.
        refreshLayout.setEnableLoadMore(false);
        titleDivider.setVisibility(View.GONE);

        bottomToolbar.setItemClickListener(id -> onToolbarItemClick(id));
        // 1118209 equals 1 + 4096 + 65536 + 1048576, the sum of the four item ids handled in
        // onToolbarItemClick, so share, photo, recommend and like are shown.
        bottomToolbar.setVisibleItems(1118209);
        bottomToolbar.setItemIconResource(4096, R.drawable.ic_bar_photo);
        bottomToolbar.setItemText(4096, "传照片");
        bottomToolbar.setVisibility(View.GONE);
        // Gives the like item its icon and label before any data arrives; the toolbar itself stays
        // hidden until a successful detail load.
        updateLikeCount(likeCount, false);

        refreshLayout.setOnRefreshListener(event -> onRefreshRequested(event));

        // Switches the title bar style on every scroll event; any exception here is printed and
        // dropped.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    RecyclerView.LayoutManager lm = RecommendationDetailActivity.this.recyclerView.getLayoutManager();
                    if (lm instanceof VirtualLayoutManager) {
                        firstVisiblePosition = ((VirtualLayoutManager) lm).findFirstVisibleItemPosition();
                    }
                    // Title bar stays transparent while the top of the first item is on screen
                    if (RecommendationDetailActivity.this.recyclerView != null) {
                        // When the first visible item is not the header, the solid style is used
                        // without measuring anything.
                        if (firstVisiblePosition == 0) {
                            View child = RecommendationDetailActivity.this.recyclerView.getLayoutManager().getChildAt(0);
                            int[] coords = new int[2];
                            if (child != null) {
                                child.getLocationOnScreen(coords);
                            }
                            // If no child is attached, coords stays {0, 0}, so the check passes
                            // and the transparent style is kept.
                            if (coords[1] >= 0) {
                                setTransparentTitleStyle();
                            } else {
                                setSolidTitleStyle();
                            }
                        } else {
                            setSolidTitleStyle();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The three section views must exist before this call because setupAdapters reads their
        // getView() results.
        setupAdapters();
        if (recommendStateView != null) {
            recommendStateView.setOnClickRecommendListener(v -> onRecommendClick(v));
        }
    }

    /**
     * Only RESULT_OK results trigger a replay; each handled code returns early, so the Facebook
     * helper sees only the codes that fall through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A like replay after login toggles from the current liked value, just as the toolbar tap
        // does.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_LOGIN_LIKE) {
                if (liked) {
                    unlikeDish();
                } else {
                    likeDish();
                }
                return;
            }
            if (requestCode == REQ_LOGIN_RECOMMEND) {
                openSelectRecommendation(false);
                return;
            }
            if (requestCode == REQ_LOGIN_UPLOAD) {
                onAddPhotoClick();
                return;
            }
            if (requestCode == REQ_PICK_PHOTOS) {
                // The picker may return a list under "imagepath"; when the list is missing or
                // empty a single path under the same key is used instead.
                ArrayList<String> paths = data.getStringArrayListExtra("imagepath");
                if (paths != null && paths.size() > 0) {
                    DishImageUploader.getInstance().setRecommendation(detailData);
                    DishImageUploader.getInstance().uploadImages(this, paths);
                } else {
                    // A single path is wrapped in a one-element list so both cases go through the
                    // same uploadImages call.
                    String single = data.getStringExtra("imagepath");
                    if (!TextUtils.isEmpty(single)) {
                        ArrayList<String> single2 = new ArrayList<>();
                        single2.add(single);
                        DishImageUploader.getInstance().setRecommendation(detailData);
                        DishImageUploader.getInstance().uploadImages(this, single2);
                    }
                }
                return;
            }
            if (requestCode == REQ_LOGIN_DRAFT) {
                openPublishDish();
            }
        }
        // Reached for every result that was not RESULT_OK, for REQ_LOGIN_DRAFT and for codes not
        // handled above.
        FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated before init(0), because setupView reads every view from it.
        binding = ActivityRecommendationDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        // Without an "id" extra dishId stays the empty string and is sent as is in every request.
        if (intent.hasExtra("id")) {
            dishId = intent.getStringExtra("id");
        }

        // Subscribes before the first load so upload and like events arriving during loading are
        // not missed; errors are only printed.
        loadSubscription = EventBus.getDefault().toObservable()
                .subscribe(data -> onUploadEvent(data),
                        t -> t.printStackTrace());

        // After init(0) returns, the recommend state banner's click listener is set to open the
        // user's dish drafts page, with a login first if needed.
        init(0);
        if (recommendStateView != null) {
            recommendStateView.setOnClickRecommendListener(v -> onRecommendStateClick(v));
        }
    }

    @Override
    protected void onDestroy() {
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        // Pending MSG_ERROR messages are dropped so parserMessage cannot touch views after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Schedules the banner to hide shortly after leaving the screen and sends a page-view
     * analytics route built from the loaded data.
     */
    @Override
    protected void onPause() {
        // Only a visible banner arms the pending flag; the delayed runnable rechecks the flag
        // before hiding it.
        if (recommendStateView != null && recommendStateView.getVisibility() == View.VISIBLE) {
            hideRecommendStatePending = true;
            uiHandler.postDelayed(() -> hideRecommendState(), 200L);
        }
        paused = true;

        ArrayList<String> path = new ArrayList<>();
        String city = "";
        String bizName = "";
        if (detailData != null) {
            if (detailData.getBusinessInfo() != null) {
                city = detailData.getBusinessInfo().getCityName();
                bizName = detailData.getBusinessInfo().getName();
                if (TextUtils.isEmpty(bizName)) {
                    bizName = detailData.getBusinessInfo().getNameEn();
                }
            }
            // The path is ordered city, dish id, dish name, business name, with empty strings when
            // the dish is missing; with no detailData the path list is empty.
            path.add(city);
            if (detailData.getDishInfo() != null) {
                path.add(String.valueOf(detailData.getDishInfo().getId()));
                path.add(detailData.getDishInfo().getName());
            } else {
                path.add("");
                path.add("");
            }
            path.add(bizName);
        }
        // The route is the fixed prefix plus AlviDorUtils.joinArrowPath(path), and city is also
        // sent on its own.
        String route = "local-biz-menu-detail" + AlviDorUtils.joinArrowPath(path);
        AlviDorUtils.sendAnalyticsSimple(this, route, city, "");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the banner at once on return if the 200 ms runnable has not already done so, and
        // clears the flag so it is not hidden again.
        if (paused && recommendStateView != null && hideRecommendStatePending) {
            recommendStateView.setVisibility(View.GONE);
            hideRecommendStatePending = false;
        }
        paused = false;
    }

    /**
     * Error callback: resumeNet() runs for every tag, but only a detail failure is reported,
     * through MSG_ERROR.
     */
    @Override
    public void onResult(Object error, Object requestTag) {
        resumeNet();
        // The error's tips are used when it is an ApiResponse, otherwise an empty string that
        // parserMessage replaces with its default text.
        if (TAG_DETAIL.equals(requestTag)) {
            String tips = error instanceof ApiResponse ? ((ApiResponse) error).getTips() : "";
            mHandler.obtainMessage(MSG_ERROR, tips).sendToTarget();
        }
    }

    /**
     * The index is treated as the new share total and applied on the UI thread, since views are
     * updated.
     */
    @Override
    public void onIndexSelected(int index) {
        runOnUiThread(() -> onShareCountChanged(index));
    }
}
