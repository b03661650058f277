/*
 * Runs queued publishing work in the background. Each onHandleWork call takes the cached user's
 * draft in state 1, marks it 3, and sends it by one of four routes chosen by data type, re-edit
 * flag and version. When no such draft exists, it saves the outbox draft to the server instead.
 * The worker thread starts each request while holding the shared lock and then waits on it; every
 * completion path (onResult, onFailure, the draft-save handlers) notifies that lock, so a request
 * normally ends before onHandleWork returns. Results go back to the draft table and out as local
 * broadcasts with a state code and progress. On success they also become share data and follow-up
 * broadcasts stored in the work Intent, which carries state between the steps.
 */
package com.draleren.expressnews.pribenex;

import app.ugc.share.SharePosterView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.ExtraApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ContentBlock;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcApiClient;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.photo.SharePhotoActivity;
import com.draleren.expressnews.photo.ShareImageCapture;
import com.draleren.expressnews.push.getui.PushUtils;
import com.draleren.expressnews.user.UserSessionHelper;

import app.callback.ApiCallback;
import callback.ResponseCallback;

import app.download.FormFile;

import app.ad.model.ImageList;
import model.UploadResponse;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.auth.ShareInfo;

import app.norvalix.ShoppingGuideResponse;

import app.share3.RecommendUtils;

import app.util2.PribeNexUtils;
import app.util2.PermissionUtil;

import app.storage.FileCache;

import app.toast.ToastUtils;

import app.ugc.share.FailureReporter;

import app.history.model.UgcDraft;

import app.history.dao.DraftDao;

import app.norvalix.PostApi;
import app.norvalix.RewardResponse;

import app.message2.LevelUpInfo;

import model.TagInfo;

import executor.AppExecutors;

import image.ImageSizeUtil;

import crash.ErrorReporter;

import bus.AppEventBus;

import event.FinishEvent;

import schedulers.IoSchedulers;

import publish.PublishNotifier;

import article.ArticleApi;
import article.ArticleResponse;

import app.disclosure.DisclosureInfo;
import disclosure.DisclosureParam;

/**
 * Implements ApiCallback so PostApi and ArticleApi report straight back to the service, with the
 * work Intent as passthrough data.
 */
public class ArticlePostSendService extends JobIntentService implements ApiCallback {

    /**
     * Set true by enqueueSend before the service exists and by onCreate, and cleared in onDestroy;
     * static so callers can read it without an instance.
     */
    public static boolean running = false;

    /**
     * Monitor shared between the worker thread, which waits on it in onHandleWork and
     * resendOutboxDraft, and the callback threads, which notify it once a request has ended.
     */
    private final Object lock = new byte[0];
    /**
     * Holds the Rx subscriptions started by this service so onDestroy can dispose those still
     * pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Written by the upload callback and read by the waiting thread after uploadLock is notified;
     * reset to false at the start of each upload.
     */
    private boolean uploadSucceeded;

    public ArticlePostSendService() {
    }

    /**
     * Runs on a background executor after a successful post and passes each image URL to
     * cacheImageIfLocal; the caller has already checked that getImages() is non-null.
     */
    private void cachePribeNexImages(PribeNex data) {
        for (PribeNexImage image : data.getImages()) {
            cacheImageIfLocal(image.getUrl());
        }
    }

    /**
     * Same as cachePribeNexImages, for the sdcardUrl of each guide content block.
     */
    private void cacheGuideItemImages(List<ContentBlock> list) {
        for (ContentBlock item : list) {
            cacheImageIfLocal(item.sdcardUrl);
        }
    }

    /**
     * Success path of the new-version article submit: posts a FinishEvent carrying the server's
     * success flag, then lets onResult settle the outcome, which also notifies the lock.
     */
    private void onPublishSuccess(Intent intent, ApiResponse2 r) throws Throwable {
        PublishNotifier.notifyPublished(this);
        AppEventBus.getInstance().post(new FinishEvent(r.isSuccess()));

        onResult(r, intent);
    }

    /**
     * Error path of submitArticle: the throwable is dropped and onFailure handles the row state,
     * broadcast and lock notification.
     */
    private void onPublishError(Intent intent, Throwable throwable) throws Throwable {
        AppEventBus.getInstance().post(new FinishEvent(false));

        onFailure(null, intent);
    }

    /**
     * On success the server returns the saved Article, whose id replaces the local draft ids;
     * otherwise the draft is marked failed. Both branches notify the lock so resendOutboxDraft can
     * return.
     */
    private void onDraftSaveResponse(DraftDao draftDao, UgcDraft ugcDraft, ApiResponse2 r) throws Throwable {
        if (r.isSuccess()){
            Article t= (Article) r.getData();
            updateDraftAfterSave(t,draftDao,ugcDraft,true);
        } else {
            markDraftFailed(draftDao, ugcDraft, true);
        }
    }

    /**
     * Local broadcast for publish listeners. State codes sent: 3 while sending (with progress from
     * onProgress), 4 on success, 2 when the server rejects or the data is unusable, 5 on failure
     * or exception. When the original Intent is given, its share and passthrough extras are copied
     * so receivers can act on the result.
     */
    private void broadcastState(int state, float progress,Intent oldIntent, String dataId) {
        Intent intent = new Intent("article_post_send");
        intent.putExtra("article_post_send_state", state);
        intent.putExtra("article_post_send_progress", progress);
        // The data id names the draft that changed; it is left out of the start and progress
        // broadcasts.
        if (dataId != null) {
            intent.putExtra("article_post_send_uuid", dataId);
        }
        if (oldIntent!=null){
            intent.putExtra("key_passthrough_data", oldIntent.getBundleExtra("key_passthrough_data"));
            intent.putExtra("bc.request.result.data", oldIntent.getStringExtra("bc.request.result.data"));
            intent.putExtra("edit.Article.PublicTestid.finish", oldIntent.getStringExtra("edit.Article.PublicTestid.finish"));
            intent.putExtra("shareBean", oldIntent.getSerializableExtra("shareBean"));
            intent.putExtra("pribenexId", oldIntent.getStringExtra("pribenexId"));
            intent.putExtra("type",oldIntent.getStringExtra("type"));
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Handles the old-version ArticleApi reply: success needs both the flag and response data,
     * while the article inside may still be null, which applyArticleResult tolerates.
     */
    private boolean handleOldArticleResult(ArticleResponse response,Intent intent) {
        ArticleResponse.ResponseData responseData = response.getResponseData();
        if (response.isSuccess() && responseData != null) {
            Article article = responseData.getArticle();

            applyArticleResult(article,intent);
            return true;
        }
        return false;
    }

    /**
     * Broadcasts nothing itself: it builds a finish_edit_article Intent and the share extras and
     * stores them on oldIntent, and onResult sends them after the draft row is deleted.
     */
    private void applyArticleResult(Article article, @NonNull Intent oldIntent) {

        Intent intent = new Intent("finish_edit_article");
        String refresh = oldIntent.getStringExtra("edit.Article.PublicTestid.finish");
        if (!TextUtils.isEmpty(refresh)) {
            intent.putExtra("edit.Article.PublicTestid.finish", refresh);
        }

        String rawResult = oldIntent.getStringExtra("bc.request.result.data");
        if (!TextUtils.isEmpty(rawResult)) {
            intent.putExtra("bc.request.result.data",rawResult);
        }

        // Stored as a Parcelable extra; onResult reads it back with getParcelableExtra and
        // broadcasts it.
        oldIntent.putExtra("refresh_notify",intent);

        // Share extras are set only for shareable articles; showPublishResultPage looks for
        // key_share_photo_bean to open the share screen.
        if (article != null && article.getCanShare()) {
            saveSharePhoto(article);

            ShareInfo shareBean = new ShareInfo();
            shareBean.setImgUrl("");
            shareBean.setTitle("我分享了一张文章的图片：");
            shareBean.setTabTitle(article.getDescription());

            ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
            sharePlatform.setType("guide");
            sharePlatform.setGuideId(String.valueOf(article.getId()));
            shareBean.setSharePlatform(sharePlatform);

            oldIntent.putExtra("shareBean", shareBean);
            oldIntent.putExtra("type", "article");
            oldIntent.putExtra("pribenexId", article.getId());
            oldIntent.putExtra("key_share_photo_bean", PribeNexUtils.convertToGuide(article));
        }
    }

    /**
     * Post counterpart of applyArticleResult. The refresh Intent carries the returned article, and
     * its action tells listeners whether it was an edit (extra_reedit true) or a new post.
     */
    private void applyPribeNexResult(Article article,Intent oldIntent) {
        Intent intent = new Intent();
        intent.putExtra("mPribeNex",article);
        if (oldIntent.getBooleanExtra("extra_reedit", false)) {
            intent.setAction("api_editmoonshow");
        } else {
            intent.setAction("api_creatmoonshow");

            // For a new post, the disclosure flag set in onHandleWork is carried over, and a
            // disclosure on the returned article forces it to true, so either source makes
            // showPublishResultPage treat the post as disclosed.
            if (oldIntent.hasExtra("create.post.with.disclosure")){
                intent.putExtra("create.post.with.disclosure",oldIntent.getBooleanExtra("create.post.with.disclosure",false));
            }
            if (article.getDisclosure()!=null){
                intent.putExtra("create.post.with.disclosure",true);
            }
        }

        // The share title uses the author's name, so share data is built only when sharing is
        // allowed and an author is present.
        if (article.getCanShare() && article.getAuthor() != null) {
            saveSharePhoto(article);

            ShareInfo shareBean = new ShareInfo();

            // Uses the first returned image as the share image, or an empty URL when there are
            // none.
            if (article.getImages()!=null&&article.getImages().size() > 0) {
                shareBean.setImgUrl(article.getImages().get(0).getUrl());
            } else {
                shareBean.setImgUrl("");
            }
            shareBean.setTitle("我分享了一张\"" + article.getAuthor().getName() + "\"的晒货图片：");
            shareBean.setTabTitle(article.getTitle() == null ? article.getDescription() : article.getTitle());
            shareBean.setUsername(article.getAuthor().getName());
            shareBean.setWapUrl(article.getUrl());

            ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
            sharePlatform.setType("post");
            sharePlatform.setPostId(article.getId());
            shareBean.setSharePlatform(sharePlatform);

            oldIntent.putExtra("shareBean", shareBean);
            oldIntent.putExtra("pribenexId", article.getId());
            oldIntent.putExtra("type", "post");
            oldIntent.putExtra("key_share_photo_bean", PribeNexUtils.convertToGuide(article));
        }
        oldIntent.putExtra("refresh_notify",intent);
        // Runs after every post result that reaches here, whether or not share data was built.
        FileCache.clearPostCache();
    }

    /**
     * Reply from PostApi.createPost; success requires the post object. A reward in the reply
     * becomes a second refresh Intent under refresh_notify2, broadcast by onResult after
     * refresh_notify.
     */
    private boolean handlePostResponse(RewardResponse response,Intent intent){
        if (response.isSuccess() && response.getResponseData() != null && response.getResponseData().getPost() != null) {
            applyPribeNexResult(response.getResponseData().getPost(), intent);
            if (response.getResponseData().getReward()!=null){
                LevelUpInfo reward = response.getResponseData().getReward();
                Intent levelUpIntent = new Intent();
                levelUpIntent.setAction("api_create_pribenex_reward");
                levelUpIntent.putExtra("reward",reward);
                intent.putExtra("refresh_notify2",levelUpIntent);
            }
            return true;
        }
        return false;
    }
    /**
     * Reply from the re-edit route through PribeNexDataManager.createPost; any non-null data
     * counts as success.
     */
    private boolean handlePribeNexResponse(ShoppingGuideResponse response,Intent intent) {
        if (response.isSuccess() && response.getData()
                != null) {
            applyPribeNexResult(response.getData(), intent);
            return true;
        }
        return false;
    }

    /**
     * Sets sub-state 2 on the row and shows the offline-saved toast on the main thread. The flag
     * is true when called from a callback thread; resendOutboxDraft passes false because its own
     * thread is the one that would be waiting.
     */
    private void markDraftFailed(DraftDao draftDao, UgcDraft ugcDraft, boolean b) {
        ugcDraft.setSubState(2);
        draftDao.update(ugcDraft);
        if (b){
            synchronized (lock) {
                lock.notify();
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> showOfflineSavedToast());

    }

    /**
     * Re-reads the row by user and data id, since it may have changed while the request was in
     * flight. The local updateTime is replaced with the server's modify time only when it still
     * equals the time the save began, so a newer local edit is not marked as synced. All draft ids
     * then switch to the server article id so later saves target the same server draft.
     */
    private void updateDraftAfterSave(Article article, DraftDao draftDao, UgcDraft ugcDraft,boolean isShowToast) {

        // Changes only the in-memory copy; the stored row is updated through newDraft below.
        ugcDraft.setSubState(0);
        UgcDraft newDraft = draftDao.queryByDataId(UserSessionHelper.getCachedId(), ugcDraft.getDataId());
        if (newDraft != null) {
            if (newDraft.getUpdateTime() == ugcDraft.getUpdateTime()) {
                newDraft.setUpdateTime(article.getModifyTime());
                newDraft.setSubState(0);
            }
            String newId = article.getId();
            Object o = newDraft.getDataObject();
            if (o instanceof Draft) {
                Draft draft = (Draft) o;
                draft.setId(newId);
                draft.setUuid(newId);
                draft.setDraftId(newId);
                newDraft.setDataObject(draft);
            }
            newDraft.setCreateTime(article.getCreateTime());
            newDraft.setDataId(newId);
            newDraft.setPlatform(article.platform);
            draftDao.update(newDraft);
        }
        // show_toast is true after a plain save and false when onDraftFetched shows its own
        // message.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("save_edit_article")
                .putExtra("show_toast", isShowToast));
        // Wakes resendOutboxDraft, which waits on the lock for this save to end.
        synchronized (lock) {
            lock.notify();
        }
    }


    /**
     * Runs on the main thread after success and does nothing while the app is in the background.
     * With share data it opens the disclosure alert when the post is flagged as disclosed and the
     * alert setting is not yet set, otherwise the share photo screen. Without share data, a
     * disclosed post may get the bare alert and the rest get a centered toast.
     */
    private void showPublishResultPage(Bundle bundle) {
        if (!PushUtils.isAppInForeground(getApplicationContext())) {
            return;
        }

        if (bundle != null && bundle.containsKey("key_share_photo_bean")) {
            if (bundle.containsKey("create.post.with.disclosure")
                    && bundle.getBoolean("create.post.with.disclosure") &&
                    !SharedSettings.isAlertPostDisclosureSend()) {
                Intent intent = new Intent(this, AlertPostDisclosureActivity.class);
                intent.putExtra("sharePhoto", true);

                if (bundle.containsKey("shareBean")) {
                    intent.putExtra("key_share_bean", bundle.getSerializable("shareBean"));
                }
                intent.putExtra("from_page", "page_type_send_post");
                intent.putExtra("key_share_photo_bean", (Article) bundle.getSerializable("key_share_photo_bean"));
                // Needed because the activity is started from a service context rather than an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Article pribeNex = (Article) bundle.getSerializable("key_share_photo_bean");
                Intent intent = new Intent(this, SharePhotoActivity.class);

                if (bundle.containsKey("shareBean")) {
                    intent.putExtra("key_share_bean", bundle.getSerializable("shareBean"));
                }
                intent.putExtra("from_page", "page_type_send_post");
                intent.putExtra("key_share_photo_bean", pribeNex);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            if (bundle.containsKey("create.post.with.disclosure")
                    && bundle.getBoolean("create.post.with.disclosure")) {
                if (!SharedSettings.isAlertPostDisclosureSend()) {
                    Intent intent = new Intent(this, AlertPostDisclosureActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.showCustomToastAt("发布成功", Gravity.CENTER);
                }
            } else {
                ToastUtils.showCustomToastAt("发布成功", Gravity.CENTER);
            }
        }
    }

    /**
     * Saves the draft to the server on the IO scheduler; the result handlers update the row and
     * notify the lock.
     */
    private void saveDraftRemotely(UgcApiClient ugcApiClient, Draft draft, DraftDao draftDao, UgcDraft ugcDraft) {
        Disposable dispose = ugcApiClient.saveArticleDraft(draft)
                .subscribeOn(IoSchedulers.io())
                .observeOn(IoSchedulers.io())
                .subscribe(apiResponse2 -> onDraftSaveResponse(draftDao, ugcDraft, apiResponse2),
                        throwable -> onDraftSaveError(draftDao, ugcDraft, throwable));
        disposables.add(dispose);
    }

    /**
     * Uploads each image whose URL does not start with http and swaps in the returned remote URL,
     * blocking the caller until the upload callback notifies uploadLock. A null or empty list
     * returns at once without error.
     */
    private void uploadLocalImages(List<PribeNexImage> images, Object passThrough) throws Exception {
        uploadSucceeded = false;

        if (images == null || images.isEmpty()){
            return;
        }

        ArrayList<String> locals = new ArrayList<>();
        final List<PribeNexImage> pending = new ArrayList<>();

        for (PribeNexImage image : images) {
            String url = image.getUrl();
            // Remote images stay as they are; pending keeps the same order as locals so returned
            // URLs match by index.
            if (url.startsWith("http")) continue;
            locals.add(url);
            pending.add(image);
        }

        if (pending.isEmpty()) return;

        // A separate local monitor, because the caller in onHandleWork already holds lock while
        // this runs.
        final Object uploadLock = new byte[0];
        ImageList imageList = RecommendUtils.buildImageList(locals);
        ExtraApi extraApi = new ExtraApi(this);
        // The upload starts while uploadLock is held, so the callback cannot notify before wait
        // releases it and the wake-up is not lost.
        synchronized (uploadLock) {
            extraApi.uploadImages(imageList,
                    new ApiCallback() {
                        @Override
                        public void onError(Object resultData, Object object) {
                            synchronized (uploadLock) {
                                uploadLock.notify();
                            }
                        }

                        @Override
                        public void onResponse(Object resultData, Object object) {
                            if (resultData instanceof UploadResponse) {
                                UploadResponse response = (UploadResponse) resultData;
                                if (response.isSuccess() && (response.getResponseData() != null)) {
                                    String[] succImages = response.getResponseData().getImageurls();
                                    if (succImages != null && succImages.length == pending.size()) {
                                        uploadSucceeded = true;
                                        for (int i = 0, n = succImages.length; i < n; i++) {
                                            PribeNexImage image = pending.get(i);
                                            image.setUrl(succImages[i]);
                                        }
                                    }
                                }
                            }
                            synchronized (uploadLock) {
                                uploadLock.notify();
                            }
                        }

                        @Override
                        public void onProgress(Object passthroughData) {
                            // Forwards upload progress so broadcastState can report it under state
                            // 3.
                            ArticlePostSendService.this.onProgress(passthroughData);
                        }
                    },
                    passThrough);
            try {
                uploadLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Propagates to onHandleWork, whose catch marks the row 5 and broadcasts the failure.
            if (!uploadSucceeded) {
                throw new Exception("uploadImageFailed");
            }
        }

    }


    /**
     * Runs when no draft waits to be published. It takes the outbox draft, sets sub-state 3,
     * strips fields not sent in a save, and saves it to the server. Server drafts whose save flag
     * is not explicitly false are first checked against the server copy; local drafts and those
     * with the flag false are saved directly.
     */
    private void resendOutboxDraft(DraftDao draftDao) {
        UgcDraft ugc = draftDao.queryOutbox(UserSessionHelper.getCachedId(), 1);
        if (ugc == null) {
            ErrorReporter.CrashLogger.report(new Throwable("ArticlePostSendService failed to get outbox"));
            return;
        }
        Object object = ugc.getDataObject();
        if (!(object instanceof Draft)) return;
        Draft draft = (Draft) object;
        ugc.setSubState(3);
        draftDao.update(ugc);
        // Unlike the publish path, which sets uuid to the data id, the save request clears both
        // ids.
        draft.setUuid(null);
        draft.setDraftId(null);
        draft.setTempImages(null);
        draft.setItems(null);
        draft.setUgcEditConstraintData(null);
        draft.setTags(null);
        draft.setModifyTime(null);
        draft.setCreateTime(null);
        draft.setPublishedTime(null);
        // Requests start inside the lock so their handlers cannot notify before wait begins.
        synchronized (lock) {
            try {
                UgcApiClient ugcApiClient = new UgcApiClient(getApplicationContext());
                if (!ugc.isLocalDraft() && !Boolean.FALSE.equals(draft.getSaveDraft())) {
                    fetchDraftsThenSend(ugcApiClient, draft, draftDao, ugc);
                } else {
                    saveDraftRemotely(ugcApiClient, draft, draftDao, ugc);
                }
                // Each handler in the fetch and save chains ends in updateDraftAfterSave or
                // markDraftFailed with true, and both of those notify.
                lock.wait();
            } catch (InterruptedException e) {
                // Interrupted while waiting: mark the draft failed without notifying, since this
                // thread was the waiter.
                markDraftFailed(draftDao, ugc, false);
            }
        }
    }

    /**
     * Fetches the server article for this draft's data id before saving, so onDraftFetched can
     * skip the save when the server state rules it out.
     */
    private void fetchDraftsThenSend(UgcApiClient ugcApiClient, Draft draft, DraftDao draftDao, UgcDraft ugcDraft) {
        Disposable dispose = ugcApiClient.getArticleInfoMap(new String[]{ugcDraft.getDataId()})
                .subscribeOn(IoSchedulers.io())
                .observeOn(IoSchedulers.io())
                .subscribe(
                        apiResponse2 -> onDraftFetched(draftDao, ugcDraft, ugcApiClient, draft, apiResponse2),
                        throwable -> onDraftFetchError(draftDao, ugcDraft, throwable)
                );
        disposables.add(dispose);
    }

    /**
     * Runs after success when storage permission is granted. The draft in extra_info_data decides
     * which local paths go to cacheImageIfLocal: all post images, or a guide's cover on this
     * thread and its content block images on a background executor.
     */
    private void cacheShareImages(Intent intent) {
        if (!PermissionUtil.hasStoragePermission()) {
            return;
        }
        if (intent.hasExtra("extra_info_data")) {
            UgcDraft ugcDraft = (UgcDraft) intent.getSerializableExtra("extra_info_data");
            String type = ugcDraft.getDataType();
            if ("post".equals(type)) {
                PribeNex pribeNex = (PribeNex) ugcDraft.getDataObject();
                if ((pribeNex != null) && (pribeNex.getImages() != null)) {
                    AppExecutors.background().execute(() -> cachePribeNexImages(pribeNex));
                }
            } else if ("guide".equals(type)) {
                Draft draft = (Draft) ugcDraft.getDataObject();
                if (draft != null) {
                    cacheImageIfLocal(draft.coverImageUrl);
                    List<ContentBlock> list = draft.getItems();
                    if (list != null) {
                        AppExecutors.background().execute(() -> cacheGuideItemImages(list));
                    }
                }
            }
        }
    }

    /**
     * Acts only on local paths under FileCache.dataCacheDir; empty, http and other local paths are
     * left alone.
     */
    private void cacheImageIfLocal(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            if (url.startsWith(FileCache.dataCacheDir)) {
                    FileCache.deleteAndScan(this, url);
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any broadcastState call; onHandleWork runs only after onCreate.
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the subscriptions still pending when the service is destroyed.
        disposables.clear();
        running = false;
    }

    /**
     * Entry point for callers. JobIntentService needs the same job id, 10000 here, for every
     * enqueue of this class; running is set at once so callers see it before the service is
     * created.
     */
    public static void enqueueSend(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, ArticlePostSendService.class, 10000, intent);
        running = true;
    }


    /**
     * Failure callback for PostApi and ArticleApi and the target of the Rx error handlers. It
     * marks the row 5 when onHandleWork stored a positive draft id, broadcasts state 5, and
     * records the failure with type 1 for non-posts and 0 for posts. Non-posts also get a
     * server-error toast. Notifying the lock last lets onHandleWork return.
     */
    @Override
    public void onFailure(Object result, Object passthroughData) {
        Intent intent = (Intent) passthroughData;
        long draftId = intent.getLongExtra("extra_draft_id", 0);
        if (draftId > 0) {
            AppDatabase.getInstance(this).getDraftDao().updateState(draftId, 5);
        }
        UgcDraft ugcDraft = (UgcDraft) intent.getSerializableExtra("extra_info_data");
        if (ugcDraft!=null) {
            broadcastState(5, 0.0f, intent, ugcDraft.getDataId());
        }
        boolean draft = !TextUtils.equals(ugcDraft.getDataType(), "post");
        FailureReporter.saveFailure(this, draft ? 1 : 0, 2, 0);
        if (draft) {
            new Handler(Looper.getMainLooper()).post(() -> showServerErrorToast("服务器异常，发布失败，草稿已保存，请稍后再试"));
        }
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Left empty; results arrive through onResult.
     */
    @Override
    public void onResponse(Object result, Object passthroughData) {

    }

    /**
     * Processes one enqueued Intent. The draft sent is the table's state-1 row for the cached
     * user, not one named by the Intent, which then carries that draft to the callbacks.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        DraftDao draftDao = AppDatabase.getInstance(this).getDraftDao();
        UgcDraft ugcDraft = draftDao.queryByState(UserSessionHelper.getCachedId(), 1);
        if (ugcDraft == null) {
            resendOutboxDraft(draftDao);
            return;
        }

        // Marked 3 in memory and in the table before any network call, so the draft is not picked
        // again while sending.
        ugcDraft.setState(3);
        draftDao.updateState(ugcDraft.getId(), 3);

        draftDao.replaceState(UserSessionHelper.getCachedId(), 2, 0);
        draftDao.replaceState(UserSessionHelper.getCachedId(), 5, 0);

        broadcastState(3, 0.0f, null, null);

        // These extras are read later by applyPribeNexResult, cacheShareImages and onFailure.
        intent.putExtra("extra_reedit", ugcDraft.isIsReedit());

        intent.putExtra("extra_info_data", ugcDraft);
        intent.putExtra("extra_draft_id", ugcDraft.getId());

        // Each branch answers through a callback that notifies the lock
        synchronized (lock) {
            try {
                // Posts being re-edited upload their images first and go through
                // PribeNexDataManager, new posts go through PostApi with this service as callback,
                // guides below version 2 go through ArticleApi, and newer guides go through
                // UgcApiClient.submitArticle.
                if ("post".equals(ugcDraft.getDataType())) {
                    if (ugcDraft.isIsReedit()) {
                        // Blocks inside buildPublishParams until local images are uploaded, and
                        // throws to the catch below if that fails.
                        PostApi.PostDraft body = buildPublishParams(ugcDraft, true, intent);
                        Disposable dispose = new PribeNexDataManager().createPost(body)
                                .subscribeOn(IoSchedulers.io())
                                .observeOn(IoSchedulers.io())
                                .subscribe(
                                        pribeNexResponse -> onPribeNexPublished(intent, pribeNexResponse),
                                        throwable -> onPribeNexPublishError(intent, throwable)
                                );

                        disposables.add(dispose);
                    } else {
                        PostApi api = new PostApi(this);
                        PostApi.PostDraft body = buildPublishParams(ugcDraft, false, intent);
                        // The flag is read by applyPribeNexResult and later by
                        // showPublishResultPage to choose the disclosure alert.
                        if (!ugcDraft.isIsReedit()){
                            if (body!=null&&body.getDisclosure()!=null){
                                intent.putExtra("create.post.with.disclosure",true);
                            }
                        }
                        api.createPost(body, this, intent);
                    }
                } else if (ugcDraft.getVersion() < 2) {
                    // old version draft
                    ArticleApi api = new ArticleApi(this);
                    // Passthrough params, when present, are logged to the crash reporter and sent
                    // with the draft.
                    Bundle params = intent.getBundleExtra("key_passthrough_data");
                    if (params == null) {
                        api.submit(prepareDraftForSend(ugcDraft), this, intent);
                    } else {
                        ErrorReporter.CrashLogger.report(new Throwable("send old article get params:" + JSON.toJSONString(params)));
                        api.submitWithParams(prepareDraftForSend(ugcDraft), params, this, intent);
                    }
                } else {
                    //new version draft
                    Object dataObject = ugcDraft.getDataObject();
                    // Unexpected data: marks the row 2, broadcasts 2 and returns without waiting,
                    // because no request was started and nothing would notify the lock.
                    if (!(dataObject instanceof Draft)) {
                        draftDao.updateState(ugcDraft.getId(), 2);

                        broadcastState(2, 0.0f, null, null);
                        AppEventBus.getInstance().post(new FinishEvent(false));
                        ErrorReporter.CrashLogger.report(new Throwable("send post get error:" + JSON.toJSONString(ugcDraft)));
                        return;
                    }
                    Draft draft = (Draft) dataObject;
                    // The local data id is sent as the uuid, and these list fields are cleared
                    // before submitting.
                    draft.setUuid(ugcDraft.getDataId());
                    draft.setDraftId(null);
                    draft.setTempImages(null);
                    draft.setItems(null);
                    draft.setUgcEditConstraintData(null);
                    draft.setTags(null);
                    UgcApiClient ugcApiClient = new UgcApiClient(this);
                    Disposable dispose = ugcApiClient.submitArticle(draft)
                            .subscribeOn(IoSchedulers.io())
                            .observeOn(IoSchedulers.io())
                            .subscribe(
                                    apiResponse2 -> onPublishSuccess(intent, apiResponse2),
                                    throwable -> onPublishError(intent, throwable)
                            );
                    disposables.add(dispose);
                }
                // wait releases the lock so the callback thread can take it and notify; the job
                // ends once the result is handled.
                lock.wait();
            } catch (Exception e) {
                ErrorReporter.CrashLogger.report(e);
                draftDao.updateState(ugcDraft.getId(), 5);


                broadcastState(5, 0f, intent, ugcDraft.getDataId());
            }
        }
    }

    /**
     * Renders the share poster for the published article through SharePosterView on the
     * application context.
     */
    private void saveSharePhoto(Article pribeNex) {
        Context context=getApplicationContext();
        ShareImageCapture<PribeNex> capture = new SharePosterView(context);
        // capture binds the post and saves the poster
        capture.capture(pribeNex);
    }

    /**
     * Prepares an old-version draft for ArticleApi: collects local files for the cover and content
     * blocks into tempImages, sets the uuid to the data id and clears fields not sent. A local
     * cover path is replaced by its file name, and an http cover URL is kept.
     */
    private Draft prepareDraftForSend(UgcDraft draft) {
        List<FormFile> fileList = new ArrayList<>();
        Draft result = (Draft) draft.getDataObject();
        if (!TextUtils.isEmpty(result.coverImageUrl)) {
            FormFile file = createLocalImageItem(result.coverImageUrl, null);
            if (file != null) {
                fileList.add(fileList.size(), file);
            }
        }
        ArrayList<ContentBlock> urls = result.getItems();
        if (urls != null) {
            for (ContentBlock item : urls) {
                // Blocks that already have a remote url are skipped even if a local path is set.
                FormFile file = createLocalImageItem(item.sdcardUrl, item.url);
                if (file != null) {
                    fileList.add(fileList.size(), file);
                }
            }
        }
        result.setTempImages(fileList);
        result.setUuid(draft.getDataId());
        result.setUgcEditConstraintData(null);
        result.setPublishedTime(null);
        result.setReject(null);
        if (!TextUtils.isEmpty(result.coverImageUrl) && !result.coverImageUrl.startsWith("http")) {
            File cover = new File(result.coverImageUrl);
            result.coverImageUrl = null;
            result.coverImage = cover.getName();
        }
        return result;
    }

    /**
     * Returns a FormFile only for a non-empty local path with no remote URL; null means nothing to
     * upload.
     */
    private FormFile createLocalImageItem(String url, String remote) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return null;
        }
        if (!TextUtils.isEmpty(remote)) {
            return null;
        }
        return FormFile.create(url, true);
    }
    
    private static void showSaveDraftFailedToast() {
        ToastUtils.showCustomToastAt("保存失败，该草稿已提交发布", Gravity.CENTER);
    }

    /**
     * Builds the post request from a PribeNex draft. When upload is true it also blocks until the
     * local images are uploaded, and it throws if that fails.
     */
    private PostApi.PostDraft buildPublishParams(UgcDraft ugcDraft, boolean upload, Object passthrough) throws Exception {
        // Returns null when there is no draft or no data object.
        if (ugcDraft == null || ugcDraft.getDataObject() == null) {
            return null;
        }
        PostApi.PostDraft params = new PostApi.PostDraft();
        PribeNex result = (PribeNex) ugcDraft.getDataObject();
        // Re-edits carry the server post id and the ids of photos removed while editing.
        if (ugcDraft.isIsReedit()) {
            if (result!=null&&result.getId()!=null){
                params.setId(result.getId());
            }
            PribeNex show =  result;
            params.setDeletePhotoIds(result.getDeletePhotoList());
        }
        // Only the type, original URL and category id of the disclosure are sent.
        DisclosureInfo disclosureInfo = result.getEditDisclosure();
        if (disclosureInfo!=null){
            DisclosureParam disclosure = new DisclosureParam();
            disclosure.setType(disclosureInfo.getType());
            disclosure.setOriginalUrl(disclosureInfo.getOriginalUrl());
            disclosure.setCategoryId(disclosureInfo.getCategoryId());
            params.setDisclosure(disclosure);
        }
        params.setTitle(result.getTitle());
        params.setNewDescription(result.getNewDescription());
        params.setTags(result.getTags());
        List<TagInfo> topicTags = result.getTopicTags();
        if (topicTags != null) {
            for (TagInfo tag : topicTags) {
                // Topic tags without a type are sent as topic; the draft's own tag objects are
                // changed in place.
                if (TextUtils.isEmpty(tag.getType())) {
                    tag.setType("topic");
                }
            }
        }
        params.setTopicTags(topicTags);
        params.setPublicTestId(result.getPublicTestId());

        LocationRelation geoAddressInfo = result.getGeoAddressInfo();
        if (geoAddressInfo != null) {
            // Relation type 100 is sent as 3; other values pass through unchanged.
            if (geoAddressInfo.getRelationType() == 100) {
                geoAddressInfo.setRelationType(3);
            }
        }
        params.setGeoAddressInfo(geoAddressInfo);

        ArrayList<PribeNexImage> images = result.getImages();
        if (images != null) {
            for (PribeNexImage image : images) {
                String url = image.getUrl();
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                // Local images get a FormFile, their file name and a cleared id; remote images are
                // added with a null file.
                FormFile file = createLocalImageItem(url, null);
                if (file != null) {
                    // Missing sizes are read from the file, swapped for EXIF rotations of 90 or
                    // 270. Example: bounds 4000 by 3000 with rotation 90 give width 3000 and
                    // height 4000.
                    if (image.getWidth() == 0 || image.getHeight() == 0) {
                        int[] size = ImageSizeUtil.getImageBounds(url);
                        int orientation = ImageSizeUtil.getExifRotation(url);
                        if (orientation == 90 || orientation == 270) {
                            image.setWidth(size[1]);
                            image.setHeight(size[0]);
                        } else {
                            image.setWidth(size[0]);
                            image.setHeight(size[1]);
                        }
                    }
                    image.setFileName(new File(url).getName());
                    image.setId(null);
                }
                params.addImage(image, file);
            }
        }

        // Only the re-edit route uploads here, working on the images held in params.
        if (upload) {
            uploadLocalImages(params.getImages(), passthrough);
        }

        params.setUuid(ugcDraft.getDataId());
        params.setLinks(result.getLinks());

        List<DealSummary> deals = result.getDeals();
        if (deals != null && !deals.isEmpty()) {
            // Deal ids are parsed from strings, and unparseable or non-positive ones are dropped;
            // for example "123", "abc" and "0" give [123]. dealIds is set only if something
            // remains.
            List<Integer> dealIds = new ArrayList<>(deals.size());
            for (DealSummary deal : deals) {
                int id = 0;
                try {
                    id = Integer.parseInt(deal.dealId);
                } catch (NumberFormatException numberFormatException) {
                    numberFormatException.printStackTrace();
                }
                if (id > 0) {
                    dealIds.add(id);
                }
            }
            if (!dealIds.isEmpty()) {
                params.setDealIds(dealIds);
            }
        }

        return params;
    }

    /**
     * Decides whether to save the outbox draft after fetching its server copy. Only the first
     * article in the map is checked: state codes 4, 7 or above 10 stop the save, sync local ids
     * from the server article and show a save-failed toast; for example 12 stops it and 10 does
     * not. A failed reply or empty map marks the draft failed.
     */
    private void onDraftFetched(DraftDao draftDao, UgcDraft ugcDraft, UgcApiClient ugcApiClient, Draft draft, ApiResponse2 r) throws Throwable {
        if (r.isSuccess()){
            Map<String, Article> articleMap = (Map<String, Article>) r.getData();
            if (articleMap != null && articleMap.size() > 0) {
                Article article = articleMap.values().toArray(new Article[0])[0];
                if (article != null) {
                    int stateCode = article.stateCode;
                    if (stateCode == 4 || stateCode > 10||stateCode==7) {

                        updateDraftAfterSave(article, draftDao, ugcDraft,false);
                        new Handler(Looper.getMainLooper()).post(() -> showSaveDraftFailedToast());
                        return;
                    }
                }
                // Also reached when the map's first value is null.
                saveDraftRemotely(ugcApiClient, draft, draftDao, ugcDraft);
                return;
            }
        }

        markDraftFailed(draftDao, ugcDraft,true);
    }

    /**
     * Fetch errors are handled like a failed save.
     */
    private void onDraftFetchError(DraftDao draftDao, UgcDraft ugcDraft, Throwable throwable) throws Throwable {
        markDraftFailed(draftDao, ugcDraft,true);
    }
    private static void showServerErrorToast(String message) {
        ToastUtils.showCustomToastAt(message, Gravity.CENTER);
    }

    /**
     * Handlers for the re-edit post route; both hand off to onResult or onFailure, which notify
     * the lock.
     */
    private void onPribeNexPublished(Intent intent, ShoppingGuideResponse r) throws Throwable {
        onResult(r,intent);
    }
    private void onPribeNexPublishError(Intent intent, Throwable throwable) throws Throwable {
        onFailure(null, intent);
    }
    private static void showOfflineSavedToast() {
        ToastUtils.showBottomCustomToast("保存线上草稿失败，已离线保存到当前设备");
    }
    private static void showToastMessage(String message) {
        ToastUtils.showCustomToastAt(message, Gravity.CENTER);
    }
    private void onDraftSaveError(DraftDao draftDao, UgcDraft ugcDraft, Throwable throwable) throws Throwable {
        markDraftFailed(draftDao, ugcDraft,true);

    }
    /**
     * Posted to the main thread, so the toast and activity starts happen there.
     */
    private void showResultAfterPublish(Intent intent) {
        showPublishResultPage(intent.getExtras());
    }

    /**
     * Completion path for every network reply that arrives. It picks a handler by reply type, and
     * each fills share and refresh extras on the Intent. On success the row is deleted, state 4
     * broadcast, the result page shown and the stored refresh broadcasts sent. Otherwise the row
     * is set to 2, the failure recorded with its result code and a toast shown. The lock is
     * notified last in both cases.
     */
    @Override
    public void onResult(Object result, Object passthroughData) {
        Intent intent = (Intent) passthroughData;
        boolean success = false;
        if (result instanceof RewardResponse){
            success = handlePostResponse((RewardResponse) result, intent);
        } else if (result instanceof ArticleResponse) {
            success = handleOldArticleResult((ArticleResponse) result, intent);
        } else if (result instanceof ShoppingGuideResponse) {
            success = handlePribeNexResponse((ShoppingGuideResponse) result, intent);
        } else if (result instanceof ApiResponse2) {
            // The new-version submit reply; success needs the flag and an Article as data.
            ApiResponse2 t2 = (ApiResponse2) result;
            Object o = t2.getData();
            if (t2.isSuccess()&& (o instanceof Article)) {
                Article article= (Article) o;
                applyArticleResult(article,intent);
                success = true;
            }

        }
        long draftId = intent.getLongExtra("extra_draft_id", 0);
        if (success) {
            AppDatabase.getInstance(this).getDraftDao().delete(draftId);

            broadcastState(4, 0f, intent, null);

            new Handler(Looper.getMainLooper()).post(() -> showResultAfterPublish(intent));
            // Sent only now, after the row is deleted, so listeners see the finished state.
            if (intent.hasExtra("refresh_notify")) {
                Intent intent2 = intent.getParcelableExtra("refresh_notify");
                localBroadcastManager.sendBroadcast(intent2);
            }
            if (intent.hasExtra("refresh_notify2")) {
                Intent intent2 = intent.getParcelableExtra("refresh_notify2");
                localBroadcastManager.sendBroadcast(intent2);
            }
            cacheShareImages(intent);
        } else {
            AppDatabase.getInstance(this).getDraftDao().updateState(draftId, 2);
            broadcastState(2, 0.0f, intent, null);
            // Type 1 for guides and 0 for posts, as in onFailure.
            boolean idguidetype = ! (result instanceof RewardResponse
                    || result instanceof ShoppingGuideResponse);

            FailureReporter.saveFailure(this, idguidetype ? 1 : 0, 3, result instanceof ApiResponse ? ((ApiResponse) result).getResultCode() : ((ApiResponse2) result).getCode());
            FailureReporter.retryPending(this);
            // Prefers the server's own message and falls back to a default that differs for guides
            // and posts.
            String message = result instanceof ApiResponse ? ((ApiResponse) result).getTips() : ((ApiResponse2) result).getError();
            if (TextUtils.isEmpty(message)) {
                message = idguidetype ? "服务器异常，发布失败，草稿已保存，请稍后再试" : "发布失败";
            }
            final String toastMessage = message;
            new Handler(Looper.getMainLooper()).post(() -> showToastMessage(toastMessage));
        }
        synchronized (lock){
            lock.notify();
        }
    }

    /**
     * Receives upload progress as the passthrough value, which must be a Float for this cast.
     */
    @Override
    public void onProgress(Object passthroughData) {
        broadcastState(3, (float) passthroughData, null, null);
    }
}
