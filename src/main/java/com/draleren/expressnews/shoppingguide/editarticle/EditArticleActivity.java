/*
 * Runs an article editor screen that works in one of two modes: a classic editor fragment, or a
 * web-based editor used when the draft version is above 1 (isNewVersion). Both share a preview
 * fragment. On creation it reads intent extras and takes the draft from the local database, from
 * the intent, or starts a new one, optionally fetching the server copy, then swaps between edit
 * and preview fragments as the user moves on. Drafts are written to the local database
 * synchronously on save, publish or crash, and asynchronously on pause. Every exit path compares
 * the working draft with a cloned baseline to decide whether to finish silently, save quietly or
 * ask first, and publishing saves the draft before handing off to ArticlePostSendService.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import app.draft.DraftStore;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PublishLimits;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ContentBlock;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ButtonDialog;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.dataengine.ugc.UgcApiClient;
import com.draleren.expressnews.pribenex.ArticlePostSendService;
import com.draleren.expressnews.user.UserSessionHelper;

import app.article.editor.DraftSelectDialog;

import app.history.model.UgcDraft;
import app.history.dao.DraftDao;
import app.ugc.share.FailureReporter;
import app.model2.ContentItemResponse;
import app.router.DeepLinkRouter;
import app.glide.FeatureFlags;
import app.util2.KeyboardUtils;
import app.util2.ScreenUtil;
import app.util2.SoftKeyboardAdjuster;
import model.TagInfo;
import model.BrandTag;
import store.TagStore;
import broadcast.ActionNames;
import app.storage.FileCache;
import app.download.NetworkUtils2;
import app.dialog.ActionCallback;
import app.dialog.AlertDialogBuilder;
import executor.AppExecutors;
import schedulers.IoSchedulers;
import mainthread.MainSchedulers;
import io.reactivex.rxjava3.core.Observable;
import bus.RxBus;
import crash.ErrorReporter;
import app.holder.ArticleLoadedEvent;
import event.ContentStateEvent;
import event.EditorReadyEvent;
import event.FinishEvent;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps three Draft objects: currentArticle, the working copy that fragments and web callbacks
 * replace; originalArticle, a clone taken at load time that checkUnchanged compares against; and
 * draftArticle, a metadata carrier whose fields are copied onto each fresh Draft the web editor
 * returns. Most flags here are plain fields read and written on the main thread by lifecycle
 * methods, Rx callbacks and dialog listeners.
 */
public class EditArticleActivity extends SlideBackAppCompatActivity {
    /** The most pictures one article takes (the photo wall stops there). */
    public static final int SELECT_IMGS_MAXCOUNT = 30;
    /**
     * pendingAction holds one of these two values, and handleExit branches on it when the dialog
     * confirm button is pressed. onNextClicked sets ACTION_CONFIRM_RELEASE while in preview, and
     * the close prompts in handleBackPress and handleClose set ACTION_EXIT.
     */
    private static final int ACTION_CONFIRM_RELEASE = 1;
    private static final int ACTION_EXIT = 2;
    /**
     * Local broadcast actions sent by handleExit: the first when an existing article was edited
     * (articleFrom not 0), the second when a new article leaves through the release path.
     */
    private static final String EDITOR_A_V_ID_FINISH = "save_edit_article";
    private static final String EDITOR_CANCEL = "cancel_edit_article";

    private ActionCallback actionMenu;
    private ImageView closeImage;
    private TextView closeTextButton;
    private TextView titleView;
    private TextView nextButton;
    private TextView nextDisabledButton;
    private EditArticleFragment editFragment;
    private EditArticleWebFragment webEditFragment;
    private EditArticlePreviewFragment previewFragment;
    /**
     * Source of the article. It is 0 for a new one, 1 when it came from a draft entity, and 2 when
     * an articleId extra was given. initArticle turns 2 into 1 when a matching local draft is
     * found.
     */
    private int articleFrom = 0;
    private String srcKey = null;
    private Bundle passthroughData = null;

    /**
     * Map shared by reference with the preview and web fragments. onDestroy deletes the file named
     * by each value through FileCache.deleteAndScan and then empties the map.
     */
    private final HashMap<String, String> uploadedFiles = new HashMap<>();
    /**
     * Set by checkUnchanged. It is false when the cover, title or body differ from the baseline,
     * and true when only tags, topics, brands or the geo address differ. When true, closing saves
     * without asking.
     */
    private boolean isSaveOnly;

    private Draft currentArticle;
    private Draft originalArticle;
    private CountDownTimer autoSaveTimer;
    /**
     * Submission thresholds. They start at 0 pictures and 5 characters, may be overridden by
     * passthrough extras, and are then replaced by the article's PublishLimits in
     * ensureConstraints.
     */
    private int picLimit = 0;
    private int wordLimit = 5;
    private int picCount = 0;
    private int wordCount = 0;
    private String articleId;
    private String publicTestId;
    private boolean canSubmit = false;
    /**
     * true until checkUnchanged finds a difference. It starts true so that a close before any
     * comparison is treated as having no edits.
     */
    private boolean isUnchanged = true;
    private int pendingAction = 0;
    private boolean isPreview = false;
    private boolean isReady = false;
    private String geoRelationId;
    private int geoRelationType = 2;
    private boolean geoCanEdit = true;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean geoSet = false;
    private long createTime = 0;

    /**
     * Starts from the feature flag, then is overwritten from the loaded draft's version (above 1
     * means the web editor). handleClose may also clear it to skip sending an empty article.
     */
    private boolean isNewVersion = FeatureFlags.showHomeTab;
    /**
     * Never shown in a fragment. It holds ids, tags, geo info and limits, which copyEditableFields
     * moves between this object and the working draft whenever the web editor hands back a new
     * Draft instance.
     */
    private final Draft draftArticle = new Draft();
    /**
     * canProceed gates the Next button while editing and previewEnabled gates it while previewing.
     * Both are filled from ContentStateEvent in onEvent.
     */
    private boolean canProceed = false;
    private boolean previewEnabled = false;
    private String rejectReason;
    /**
     * Handler in place before CrashHandler was installed in onCreate; onDestroy puts it back.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Process-wide fallback for uncaught exceptions while the editor is open. It reports the
     * error, writes the draft, and kills the process without passing the exception on to the
     * previous handler. The SoftReference lets the activity be collected; if it already has been,
     * only the report and the kill happen.
     */
    private static class CrashHandler implements Thread.UncaughtExceptionHandler {

        private final SoftReference<EditArticleActivity> activityRef;

        public CrashHandler(EditArticleActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            ErrorReporter.CrashLogger.report(e);

            EditArticleActivity activity = activityRef.get();
            if (activity != null) {
                // Passing true takes the synchronous path in flushDraft, so the database insert
                // runs on the crashing thread before the process is killed. An asynchronous write
                // would be lost with the process.
                activity.flushDraft(true);
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Saving is on unless the article explicitly carries saveDraft FALSE. A null article or a null
     * flag both count as enabled.
     */
    private boolean isDraftSaveEnabled() {
        return currentArticle == null || !Boolean.FALSE.equals(currentArticle.getSaveDraft());
    }

    /**
     * Shows the preview or the edit fragment and hides the others in one transaction. Each
     * fragment is first looked up by tag so an instance restored by the FragmentManager after
     * recreation is reused instead of added twice. Entering preview stops auto-save, and returning
     * to edit restarts it.
     */
    private void showFragment(boolean preview, Draft article) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (preview) {
            // Restores ids, tags, geo and limits from draftArticle onto the article before
            // preview, because the article may be a fresh Draft from the web editor that lacks
            // them.
            copyEditableFields(draftArticle, article);
            if (previewFragment == null) {
                String tag = EditArticlePreviewFragment.class.getSimpleName();
                Fragment f = fm.findFragmentByTag(tag);
                if (f instanceof EditArticlePreviewFragment) {
                    previewFragment = (EditArticlePreviewFragment) f;
                } else {
                    previewFragment = EditArticlePreviewFragment.newInstance(geoCanEdit, geoSet, isNewVersion);
                    ft.add(R.id.content_frame, previewFragment, tag);
                }
            }
            ft.show(previewFragment);
            previewFragment.setArticle(article);
            previewFragment.setGeoCanEdit(geoCanEdit);
            previewFragment.setImageUrlMap(uploadedFiles);
            if (editFragment != null) {
                ft.hide(editFragment);
            }
            if (webEditFragment != null) {
                ft.hide(webEditFragment);
            }

            stopAutoSaveTimer();
        } else {
            if (isNewVersion) {
                // Opposite direction: the article's metadata is captured into draftArticle so
                // later web-editor drafts can get it back.
                copyEditableFields(article, draftArticle);

                if (webEditFragment == null) {
                    String tag = EditArticleFragment.class.getSimpleName();
                    Fragment f = fm.findFragmentByTag(tag);
                    if (f instanceof EditArticleWebFragment) {
                        webEditFragment = (EditArticleWebFragment) f;
                    } else {
                        webEditFragment = EditArticleWebFragment.newInstance(articleFrom, rejectReason, articleId);
                        ft.add(R.id.content_frame, webEditFragment, tag);
                    }
                }
                ft.show(webEditFragment);

                webEditFragment.setUrlMap(uploadedFiles);
                webEditFragment.loadArticleData(article);
            } else {
                if (editFragment == null) {
                    String tag = EditArticleFragment.class.getSimpleName();
                    Fragment f = fm.findFragmentByTag(tag);
                    if (f instanceof EditArticleFragment) {
                        editFragment = (EditArticleFragment) f;
                    } else {
                        editFragment = EditArticleFragment.newInstance(articleFrom, rejectReason, articleId);
                        ft.add(R.id.content_frame, editFragment, tag);
                    }
                }
                ft.show(editFragment);

                editFragment.setArticle(article);
                editFragment.setPublicTestId(publicTestId);
            }
            if (previewFragment != null) {
                // The preview is asked to sync its geo address before the article's fields are
                // copied into draftArticle, so any address chosen in preview is included in the
                // snapshot.
                previewFragment.syncGeoAddress();
                copyEditableFields(article, draftArticle);
                ft.hide(previewFragment);
            }

            isPreview = false;
            startAutoSaveTimer();
        }

        // commitAllowingStateLoss lets this run from Rx and web callbacks that may arrive after
        // onSaveInstanceState without throwing. If the activity state is restored, the transaction
        // may be lost.
        ft.commitAllowingStateLoss();

        isPreview = preview;
        refreshLayout();
    }

    /**
     * Enables or disables Next and returns the result. The web editor relies on the last
     * ContentStateEvent; the classic editor requires a cover image, a title and at least 5 body
     * characters, not counting the title. For example, a cover, the title "Hi" and blocks "abc"
     * and "de" give wordCount 5, so Next is enabled.
     */
    private boolean checkCanProceed() {
        if (isNewVersion) {
            setNextVisible(canProceed);
            return canProceed;
        } else {
            if (currentArticle == null) {
                return false;
            }

            countPictures(false);
            countWords(false);

            boolean canProceed = !TextUtils.isEmpty(currentArticle.coverImageUrl)
                    && !TextUtils.isEmpty(currentArticle.title)
                    && picCount >= 0 && wordCount >= 5;
            setNextVisible(canProceed);
            return canProceed;
        }
    }

    /**
     * Does nothing for the classic editor. Otherwise it copies the metadata fields and the cover
     * URL but not the title, body items or images, which stay with whichever Draft the editor
     * produced.
     */
    private void copyEditableFields(Draft from, Draft to) {
        if (from == null || to == null) {
            return;
        }
        if (!isNewVersion) {
            return;
        }

        to.coverImageUrl = from.coverImageUrl;
        to.setId(from.getId());
        to.setPublicTestId(from.getPublicTestId());
        to.setPublishedTime(from.getPublishedTime());
        to.setDraftId(from.getDraftId());
        to.setTags(from.getTags());
        to.setTopicTags(from.getTopicTags());
        to.setBrandTags(from.getBrandTags());
        to.setUuid(from.getUuid());
        to.setUgcEditConstraintData(from.getUgcEditConstraintData());
        to.setGeoAddressInfo(from.getGeoAddressInfo());
        to.setSaveDraft(from.getSaveDraft());
        to.setVersion(from.getVersion());
        to.setStateCode(from.getStateCode());
        to.setAffiliateTags(from.getAffiliateTags());
        to.setPlatform(from.getPlatform());
    }

    /**
     * Counts without the title. Both limits must be met, and the cover and title must be present.
     * For example, with picLimit 3 and wordLimit 100, a body of 3 images and 120 characters plus a
     * cover and title gives canSubmit true, while 2 images give false.
     */
    private void updateCanSubmit() {
        boolean canSub = false;
        countPictures(false);
        countWords(false);

        if (picCount >= picLimit && wordCount >= wordLimit) {
            if (currentArticle != null) {
                canSub = !TextUtils.isEmpty(currentArticle.coverImageUrl) && !TextUtils.isEmpty((currentArticle.title));
            }
        }

        canSubmit = canSub;
    }

    /**
     * Attaches PublishLimits built from the current fields if the article has none, then reads the
     * limits back from the article. A draft that already carries limits therefore overrides the
     * intent values.
     */
    private void ensureConstraints(Draft article) {
        if (article != null) {
            PublishLimits pl = article.getUgcEditConstraintData();
            if (pl == null) {
                pl = new PublishLimits();
                article.setUgcEditConstraintData(pl);
                pl.setWordLimit(wordLimit);
                pl.setPicLimit(picLimit);
                pl.setGeoCanEdit(geoCanEdit);
            }
            if (!TextUtils.isEmpty(publicTestId)) {
                article.setPublicTestId(publicTestId);
            }

            // article的优先
            picLimit = pl.getPicLimit();
            wordLimit = pl.getWordLimit();
        }
    }

    private void deleteEmptyDraft() {
        // Only an article that has a server id and explicitly opted out of saving triggers
        // deletion of its re-edit copies, which runs on the IO executor.
        if (currentArticle != null && !TextUtils.isEmpty(currentArticle.getId()) && Boolean.FALSE.equals(currentArticle.getSaveDraft())) {
            AppExecutors.io().execute(this::deleteReeditDrafts);
        }
    }

    /**
     * Makes the given draft current, sets the editor mode from its version, and pushes it into
     * whichever fragments exist before refreshing Next and requesting geo data.
     */
    private void applyArticle(Draft article) {
        currentArticle = article;
        isNewVersion = article.getVersion() > 1;

        ensureConstraints(currentArticle);
        if (editFragment != null) {
            editFragment.setArticle(currentArticle);
        }
        if (webEditFragment != null) {
            webEditFragment.loadArticleData(currentArticle);
        }
        if (previewFragment != null) {
            previewFragment.setArticle(currentArticle);
        }
        copyEditableFields(currentArticle, draftArticle);
        checkCanProceed();

        loadRelatedDataIfNeeded();
    }

    /**
     * Close handling for the classic editor. With saving disabled it offers discard only.
     * Otherwise it compares against the baseline: no change finishes as cancelled, a body change
     * prompts to save and leave, and a metadata-only change saves quietly.
     */
    private void handleBackPress() {
        if (!isDraftSaveEnabled()) {
            new AlertDialogBuilder(this).setMessage("将退出编辑，是否放弃本次修改?")
                    .addAction("放弃并退出", this::discardFromMenu).show();
            return;
        }

        checkUnchanged();

        // For a public test report, any content at all counts as a change, so the user is always
        // prompted instead of leaving silently.
        if (currentArticle != null && !TextUtils.isEmpty(currentArticle.getPublicTestId())) {
            boolean hasChanges = !TextUtils.isEmpty(currentArticle.coverImageUrl)
                    || !TextUtils.isEmpty(currentArticle.title)
                    || (currentArticle.getTempImages() != null && currentArticle.getTempImages().size() > 0)
                    || (currentArticle.getTags() != null && currentArticle.getTags().size() > 0)
                    || (currentArticle.getItems() != null && currentArticle.getItems().size() > 0)
                    || (currentArticle.getTopicTags() != null && currentArticle.getTopicTags().size() > 0)
                    || (currentArticle.getBrandTags() != null && currentArticle.getBrandTags().size() > 0);
            if (hasChanges) {
                isUnchanged = false;
                isSaveOnly = false;
            }
        }

        if (isUnchanged) {

            // Updates the state of the stored draft record on the IO executor when the article has
            // a draftId.
            updateDraftState(0);

            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            if (!isSaveOnly) {
                pendingAction = ACTION_EXIT;
                actionMenu.setTitle("关闭编辑器");
                actionMenu.setMessage("你的文章将会保存至草稿箱，确定要离开吗？");
                actionMenu.setConfirmText("保存并离开");
                actionMenu.setCancelText("继续编辑");
                actionMenu.updateButtons();
                actionMenu.show();
            } else {
                // Counts include the cover and title here. Nothing is saved when both counts are
                // 0, and "isSave" is true only for the classic editor.
                countPictures(true);
                countWords(true);
                Intent data = new Intent();
                if (picCount > 0 || wordCount > 0) {
                    finalizeEdit();
                    data.putExtra("isSave", !isNewVersion);
                }
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    private void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Removes the stored draft record by draftId and, when the cover URL starts with "http", asks
     * FileCache to delete it, then finishes with RESULT_OK. It assumes currentArticle is not null.
     */
    private void discardAndFinish() {
        // 当前草稿变成了废稿
        if (!TextUtils.isEmpty(currentArticle.getDraftId())) {
            AppDatabase.getInstance(this)
                    .getDraftDao()
                    .deleteByDataId(currentArticle.getDraftId());
        }

        String localCoverImage = currentArticle.coverImageUrl;
        if (!TextUtils.isEmpty(localCoverImage) && localCoverImage.startsWith("http")) {
            FileCache.deleteFile(localCoverImage);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Confirm action of the shared dialog. In the release flow with saving disabled it asks once
     * more before discarding; otherwise it saves, notifies listeners by local broadcast and
     * finishes. In the exit flow it saves and finishes.
     */
    private void handleExit() {
        actionMenu.dismiss();
        switch (pendingAction) {
            case ACTION_CONFIRM_RELEASE:
                if (!isDraftSaveEnabled()) {
                    ButtonDialog buttonDialog = new ButtonDialog(this) {
                        @Override
                        public void onPositiveAction() {
                            discardAndFinish();
                        }

                        @Override
                        public void onNegativeAction() {

                        }
                    };

                    buttonDialog.setMessage("要放弃本次修改吗?");
                    buttonDialog.setConfirmText("确定");
                    buttonDialog.setCancelText("取消");
                    buttonDialog.showFullWidth();
                } else {
                    finalizeEdit();

                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                    // Existing articles report back with srcKey and any public test id so the
                    // caller can match the result; new articles send only the cancel action.
                    if (articleFrom != 0) {
                        Intent i = new Intent(EDITOR_A_V_ID_FINISH);
                        if (currentArticle != null && !TextUtils.isEmpty(currentArticle.getPublicTestId())) {
                            i.putExtra("edit.Article.PublicTestid.finish", currentArticle.getPublicTestId());
                        }
                        i.putExtra("bc.request.result.data", srcKey);
                        localBroadcastManager.sendBroadcast(i);
                    } else {
                        Intent i = new Intent(EDITOR_CANCEL);
                        localBroadcastManager.sendBroadcast(i);
                    }

                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case ACTION_EXIT:
                finalizeEdit();

                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    private void onGeoResponse(int type, ApiResponse2<LocationRelation> response) throws Throwable {
        // Failed responses are ignored, so the geo address keeps its previous value.
        if (response.isSuccess()) {
            applyGeoAddress(response.getData(), type);
        }
    }

    /**
     * Counts the cover as one picture only when countTitle is true. For example, a cover with 3
     * classic blocks, 2 of which have a local or remote URL, gives 3 with countTitle and 2
     * without. The web editor supplies its own image count.
     */
    private void countPictures(boolean countTitle) {
        picCount = 0;
        if (currentArticle != null) {
            if (countTitle && !TextUtils.isEmpty(currentArticle.coverImageUrl)) {
                picCount = 1;
            }
            if (isNewVersion) {
                picCount += currentArticle.getImageCount();
            } else {
                for (ContentBlock block : currentArticle.getItems()) {
                    if (!TextUtils.isEmpty(block.sdcardUrl) || !TextUtils.isEmpty((block.url))) {
                        picCount++;
                    }
                }
            }
        }
    }

    /**
     * Counts characters with String.length, so each UTF-16 unit counts as one. For example, the
     * title "好物" and one block "abc" give 5 with countTitle and 3 without.
     */
    private void countWords(boolean countTitle) {
        wordCount = 0;
        if (currentArticle != null) {
            if (countTitle && !TextUtils.isEmpty(currentArticle.title)) {
                wordCount += currentArticle.title.length();
            }
            if (isNewVersion) {
                wordCount += currentArticle.getContentTextCount();
            } else {
                for (ContentBlock block : currentArticle.getItems()) {
                    if (!TextUtils.isEmpty(block.content)) {
                        wordCount += block.content.length();
                    }
                }
            }
        }
    }

    /**
     * Decides whether an auto-save draft is worth writing. A locally picked cover (no "http"
     * prefix), a title, body, items or an edit flag, or any tag, topic, brand or geo address
     * counts; a remote cover alone does not.
     */
    private boolean hasUserContent() {
        if (currentArticle != null) {
            ArrayList<TagInfo> tags = currentArticle.getTags();
            ArrayList<ContentBlock> items = currentArticle.getItems();
            List<TagInfo> topicTags = currentArticle.getTopicTags();
            List<BrandTag> brands = currentArticle.getBrandTags();

            // 本地选的封面图（非http地址）
            if (!TextUtils.isEmpty(currentArticle.coverImageUrl) && !currentArticle.coverImageUrl.startsWith("http")) {
                return true;
            }

            if (!isNewVersion) {
                if (!TextUtils.isEmpty(currentArticle.title)) {
                    return true;
                }
                if (!TextUtils.isEmpty(currentArticle.getContent())) {
                    return true;
                }
                if (items != null && !items.isEmpty()) {
                    return true;
                }
            } else {
                if (Boolean.TRUE.equals(currentArticle.getHasEdit())) {
                    return true;
                }
            }

            if (tags != null && !tags.isEmpty()) {
                return true;
            }

            if (topicTags != null && !topicTags.isEmpty()) {
                return true;
            }

            if (brands != null && !brands.isEmpty()) {
                return true;
            }
            return currentArticle.getGeoAddressInfo() != null;
        }
        return false;
    }

    private void initArticle(Intent intent) {
        // Skipped when loadPublicTestDraft already adopted a draft. The three branches handle a
        // server id, a draft entity passed in the intent, and a blank new article.
        if (currentArticle == null) {
            // Looks up a local draft for this user under the server id. When found, articleFrom
            // becomes 1, so onArticleLoaded can offer a choice between the local and server
            // copies.
            if (articleFrom == 2) {
                // 恢复现场
                DraftDao draftDao = AppDatabase.getInstance(this).getDraftDao();
                UgcDraft entity = draftDao.findByDataId(UserSessionHelper.getCachedId(), articleId);
                if (entity != null) {
                    articleFrom = 1;
                    currentArticle = (Draft) entity.getDataObject();
                    if (currentArticle != null) {
                        if (currentArticle.getCreateTime() == null) {
                            currentArticle.setCreateTime(entity.getCreateTime());
                        }
                        if (currentArticle.getModifyTime() == null) {
                            currentArticle.setModifyTime(entity.getUpdateTime());
                        }
                        isNewVersion = entity.getVersion() > 1;
                        createTime = entity.getCreateTime();
                        originalArticle = currentArticle.clone();
                        copyEditableFields(currentArticle, draftArticle);
                    }
                }
            } else if (intent.hasExtra("article")) {
                articleFrom = 1;
                UgcDraft entity = (UgcDraft) intent.getSerializableExtra("article");
                if (entity != null) {
                    currentArticle = (Draft) entity.getDataObject();
                    isNewVersion = entity.getVersion() > 1;
                    createTime = entity.getCreateTime();
                    if (!entity.isLocalDraft()) {
                        // Only non-local drafts carry a server id. Setting it here makes onCreate,
                        // which runs after this, call loadArticle.
                        articleId = entity.getDataId();
                    }
                    if (currentArticle != null) {
                        if (currentArticle.getCreateTime() == null) {
                            currentArticle.setCreateTime(entity.getCreateTime());
                        }
                        if (currentArticle.getModifyTime() == null) {
                            currentArticle.setModifyTime(entity.getUpdateTime());
                        }
                    }
                }

                if (currentArticle != null) {
                    if (currentArticle.getUgcEditConstraintData() != null) {
                        PublishLimits pl = currentArticle.getUgcEditConstraintData();
                        picLimit = pl.getPicLimit();
                        wordLimit = pl.getWordLimit();
                        geoCanEdit = pl.isGeoCanEdit();
                    }

                    publicTestId = currentArticle.getPublicTestId();
                    originalArticle = currentArticle.clone();

                    // Runs only if the draft has a draftId; it changes the stored record's state
                    // on the IO executor.
                    updateDraftState(6);
                }
            } else {
                currentArticle = new Draft();
                // Version 2 marks the draft for the web editor. Topic and brand tags from the
                // intent seed only brand-new articles.
                currentArticle.setVersion(isNewVersion ? 2 : 1);
                if (articleFrom == 0) {
                    if (intent.hasExtra("pribeNexTag")) {
                        ArrayList<TagInfo> currentTopicTags = new ArrayList<>();
                        currentTopicTags.add((TagInfo) intent.getSerializableExtra("pribeNexTag"));
                        currentArticle.setTopicTags(currentTopicTags);
                    }

                    if (intent.hasExtra("brand")) {
                        ArrayList<BrandTag> currentBrandsTags = new ArrayList<>();
                        currentBrandsTags.add((BrandTag) intent.getSerializableExtra("brand"));
                        currentArticle.setBrandTags(currentBrandsTags);
                    }
                }

                originalArticle = currentArticle.clone();
            }

            copyEditableFields(currentArticle, draftArticle);
        }
    }

    private void updateDraftState(int state) {
        if (currentArticle != null) {
            if (!TextUtils.isEmpty(currentArticle.getDraftId())) {
                AppExecutors.io().execute(() -> updateDraftStatus(state));
            }
        }
    }

    private void updateDraftStatus(int state) {
        AppDatabase.getInstance(this)
                .getDraftDao()
                .updateStateByDraftId(currentArticle.getDraftId(), state);
    }

    /**
     * Queries the user's drafts and deletes each guide re-edit entry whose Draft opted out of
     * saving and has the same id as the current article. deleteEmptyDraft has already checked that
     * id is not empty.
     */
    private void deleteReeditDrafts() {
        DraftDao draftDao = AppDatabase.getInstance(this).getDraftDao();
        List<UgcDraft> list = draftDao.query(UserSessionHelper.getCachedId(), 5, 2, 0);
        if (list != null) {
            for (UgcDraft entity : list) {
                if (entity.isIsReedit() && entity.getDataType().equals("guide")) {
                    Draft dataObject = (Draft) entity.getDataObject();
                    if (Boolean.FALSE.equals(dataObject.getSaveDraft()) && currentArticle.getId().equals(dataObject.getId())) {
                        draftDao.deleteById(entity.getId());
                    }
                }
            }
        }
    }

    /**
     * Order matters: stale re-edit copies are removed, then the draft is written synchronously
     * with state 1 before enqueueSend is called. The classic editor opens the user's release page
     * and finishes after 100 ms; the web editor waits behind a progress dialog for a FinishEvent.
     */
    private void publishArticle() {
        deleteEmptyDraft();

        saveWithState(1);

        TagStore.saveTags(this, currentArticle.getTags());

        Intent data = new Intent();
        if (passthroughData != null) {
            data.putExtra("key_passthrough_data", passthroughData);
        }
        if (srcKey != null) {
            data.putExtra("bc.request.result.data", srcKey);
        }
        if (!TextUtils.isEmpty(currentArticle.getPublicTestId())) {
            data.putExtra("edit.Article.PublicTestid.finish", currentArticle.getPublicTestId());
        }
        ArticlePostSendService.enqueueSend(this, data);

        if (!isNewVersion) {
            DeepLinkRouter.openUserRelease(this);
            mHandler.postDelayed(this::finishWithSuccess, 100);
        } else {
            showProgressDialog();
        }
    }

    /**
     * Publish action of the dialog. It checks the limits, records a failure and stops without a
     * network, blocks the classic editor while a counted send task exists, and screens goods
     * titles with the server before publishing.
     */
    private void onPublishClicked(View v) {
        actionMenu.dismiss();
        updateCanSubmit();
        if (canSubmit) {
            boolean hasNetwork = NetworkUtils2.isNetworkAvailable(this);
            if (!hasNetwork) {
                ToastUtils.showCustomToastAt(getString(R.string.ugc_send_hint_no_network), Gravity.CENTER);
                FailureReporter.saveFailure(this, 1, 1, 0);
                return;
            }
            if (!isNewVersion) {
                int count = AppDatabase.getInstance(this)
                        .getDraftDao()
                        .count(UserSessionHelper.getCachedId(), 1, 3);
                if (count > 0) {
                    ToastUtils.showCustomToastAt(getString(R.string.ugc_send_hint_task_in_progress), Gravity.CENTER);
                    return;
                }
            }

            // Concatenates every goods block's title, without separators, into one string for a
            // single server check.
            StringBuilder goodsTitle = new StringBuilder();
            List<ContentBlock> items = currentArticle.getItems();
            if (items != null) {
                for (ContentBlock kk : items) {
                    if ("goods".equals(kk.type)) {
                        GoodsItem goods = kk.goods;
                        if (goods != null) {
                            if (goods.getTitle() != null) {
                                goodsTitle.append(kk.goods.getTitle());
                            }
                        }
                    }
                }
            }
            // With no goods titles, publishing starts at once. Otherwise onGoodsChecked or onError
            // decides after the request.
            if (goodsTitle.length() == 0) {
                publishArticle();
            } else {
                showProgressDialog();
                Disposable disposable = UgcApi2.getInstance()
                        .submitPost(goodsTitle.toString(), null)
                        .subscribeOn((IoSchedulers.io()))
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(this::onGoodsChecked, this::onError);
                disposables.add(disposable);
            }
        }
    }

    private void onCloseButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * Cancel action of the dialog. In the release flow it also broadcasts CONTINUE_EDIT and
     * returns from preview to the editor; otherwise it only closes the dialog.
     */
    private void onSaveDraftClicked(View v) {
        if (pendingAction != ACTION_CONFIRM_RELEASE) {
            actionMenu.dismiss();
        } else {
            actionMenu.dismiss();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ActionNames.CONTINUE_EDIT));
            showPageFragment(false);
        }
    }

    private void onBottomCloseClicked(View view) {
        handleExit();
    }

    /**
     * Stores the address even when it is null. A type 3 result that is not null turns on geo
     * editing and marks the address as set; the preview, if present, is refreshed with the
     * article.
     */
    private void applyGeoAddress(LocationRelation locationRelation, int type) {
        currentArticle.setGeoAddressInfo(locationRelation);

        if (previewFragment != null) {
            if (type == 2) {
                previewFragment.setGeoCanEdit(geoCanEdit);
            } else if (type == 3) {
                if (locationRelation != null) {
                    previewFragment.setGeoCanEdit(true);
                    previewFragment.setForceShowNearby(true);
                    geoSet = true;
                    geoCanEdit = true;
                }
            }
            previewFragment.setArticle(currentArticle);
        } else if (type == 3) {
            if (locationRelation != null) {
                geoSet = true;
                geoCanEdit = true;
            }
        }
    }

    /**
     * When a local draft exists and the server state is 10, the user picks between the two copies.
     * Otherwise a state-10 server copy becomes the baseline, any other state keeps the local copy
     * when one exists, and the chosen draft is applied and shown for editing.
     */
    private void onArticleLoaded(ApiResponse2<Draft> response) {
        if (response.isSuccess() && response.getData() != null) {
            Draft article = response.getData();
            int state = article.getStateCode();
            if (articleFrom == 1 && currentArticle != null && state == 10) {
                DraftSelectDialog dialog = new DraftSelectDialog(this);
                dialog.setDrafts(article, currentArticle);
                Draft serverArticle = article;
                dialog.setConformListener(v -> onPreviewConfirm(serverArticle, v));
                dialog.setCancelListener(this::closeFromPreview);
                dialog.show();
            } else {
                if (state == 10) {
                    originalArticle = article.clone();
                } else if (currentArticle != null) {
                    article = currentArticle;
                }
                applyArticle(article);
                showPageFragment(false);
            }
        } else {
            onLoadError(response.getError());
        }
    }

    /**
     * Falls back to the local copy when there is one. Otherwise it shows the server error, or a
     * default message when the error is empty, and closes the editor.
     */
    private void onLoadError(String error) {
        if (currentArticle != null) {
            applyArticle(currentArticle);
            showPageFragment(false);
        } else {
            ToastUtils.showBottomCustomToast(TextUtils.isEmpty(error) ? "数据出错，退出编辑" : error);
            finish();
        }
    }

    private void loadArticle() {
        UgcApiClient client = new UgcApiClient(this);
        disposables.add(client.getEditorArticle(articleId)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onArticleLoaded, this::onLoadFailed));
    }

    /**
     * Relation 2 queries by geoRelationId and geoRelationType; any other value queries the user's
     * own location relation. Errors are only printed.
     */
    private void loadRelatedData(int relation) {
        Observable<ApiResponse2<LocationRelation>> observable;
        if (2 == relation) {
            observable = UgcApi2.getInstance().getShowByTitle(geoRelationId, geoRelationType, null);
        } else {
            observable = UgcApi2.getInstance().getLocationRelation(UserSessionHelper.getCachedId());
        }

        Disposable disposable = observable.subscribeOn((IoSchedulers.io()))
                .observeOn((MainSchedulers.mainThread()))
                .subscribe((response) -> onGeoResponse(relation, response), Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private void saveAndFinish() {
        finalizeEdit();

        Intent data = new Intent();
        data.putExtra("isSave", !isNewVersion);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Writes the draft synchronously with state 0. The web editor then also enqueues a send with
     * an empty intent.
     */
    private void finalizeEdit() {
        saveWithState(0);

        if (isNewVersion) {
            ArticlePostSendService.enqueueSend(this, new Intent());
        }
    }

    private void saveDraft(boolean sync) {
        if (hasUserContent()) {
            saveArticle(6, sync);
        }
    }

    /**
     * The asynchronous path for the web editor first pulls the latest content from the web
     * fragment, then saves on the IO executor. With sync true, or in the classic editor, the save
     * runs on the calling thread.
     */
    private void flushDraft(boolean sync) {
        if (isNewVersion && !sync) {
            if (webEditFragment != null) {
                webEditFragment.requestEditData(this::onArticleSynced);
            }
        } else {
            saveDraft(sync);
        }
    }

    private void clearTempDrafts() {
        // Removes the auto-save record stored under "temp_guide". onResume calls this, so the
        // record written by onPause exists only while the screen is paused or after a crash.
        AppDatabase.getInstance(this).getDraftDao().deleteByDataId("temp_guide");
    }

    private void onArticleSynced(Draft article) {
        if (article != null) {
            currentArticle = article;
            // The web editor returns a new Draft; metadata from draftArticle is copied onto it
            // before saving.
            copyEditableFields(draftArticle, currentArticle);

            saveDraft(false);
        }
    }

    private void saveWithState(int state) {
        saveArticle(state, true);
    }

    /**
     * The draftId comes from the existing one, else the server id, else a generated id. Timestamps
     * are refreshed, with the original createTime kept when known. Auto-saves (state 6) are stored
     * under "temp_guide" instead of the draftId. The entity version follows the baseline when one
     * exists. A synchronous insert that returns 0, or a null article, shows the failure toast; the
     * asynchronous path does not check the result.
     */
    private void saveArticle(int state, boolean sync) {
        if (previewFragment != null) {
            previewFragment.syncGeoAddress();
        }
        if (currentArticle != null) {
            long now = System.currentTimeMillis();
            if (TextUtils.isEmpty(currentArticle.getDraftId())) {
                String draftId = currentArticle.getId();
                if (TextUtils.isEmpty(draftId)) {
                    draftId = UgcDraft.generateDraftId(false);
                }
                currentArticle.setDraftId(draftId);
            }
            currentArticle.setPublishedTime(now);
            currentArticle.setModifyTime(now);
            currentArticle.setCreateTime(createTime > 0 ? createTime : now);
            if (!TextUtils.isEmpty(publicTestId)) {
                currentArticle.setPublicTestId(publicTestId);
            }
            ensureConstraints(currentArticle);
            UgcDraft entity = new UgcDraft();
            entity.setAuthorId(UserSessionHelper.getCachedId());
            entity.setState(state);
            entity.setDataId(currentArticle.getDraftId());
            if (isNewVersion) {
                currentArticle.setVersion(2);
            }
            UgcDraft.fillDraftEntity(entity, currentArticle);
            if (state == 6) { // 自动保存使用临时草稿id
                entity.setDataId("temp_guide");
            } else if (isNewVersion && state == 0) {
                entity.setSubState(1);
            }

            if (originalArticle != null) {
                entity.setVersion(originalArticle.getVersion());
            } else {
                entity.setVersion(isNewVersion ? 2 : 1);
            }

            if (!sync) {
                AppExecutors.io().execute(() -> saveDraftEntity(entity));
                return;
            } else {
                long count = AppDatabase.getInstance(this).getDraftDao().insert(entity);
                if (count > 0) {
                    return;
                }
            }
        }
        ToastUtils.showBottomCustomToast("保存文章失败");
    }

    private void saveDraftEntity(UgcDraft entity) {
        AppDatabase.getInstance(this).getDraftDao().insert(entity);
    }

    private void startAutoSaveTimer() {
        if (!isNewVersion || autoSaveTimer != null || isPreview) {
            return;
        }
        // Runs for 12 hours with a tick every 5 seconds. Each tick only refreshes currentArticle
        // from the web editor through applyDraft and writes nothing to the database. Writes happen
        // on pause, close or crash.
        autoSaveTimer = new CountDownTimer(43200000L, 5000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (webEditFragment != null) {
                    webEditFragment.fetchEditData(EditArticleActivity.this::applyDraft, true);
                }
            }

            @Override
            public void onFinish() {
                // do nothing
            }
        };
        autoSaveTimer.start();
    }

    /**
     * Null results from the web editor are ignored, so the previous working copy stays.
     */
    private void applyDraft(Draft article) {
        if (article != null) {
            currentArticle = article;
            copyEditableFields(draftArticle, currentArticle);
        }
    }

    private void stopAutoSaveTimer() {
        if (autoSaveTimer != null) {
            autoSaveTimer.cancel();
            autoSaveTimer = null;
        }
    }

    /**
     * Close handling for the web editor, run with the content the web fragment just returned. It
     * follows handleBackPress, except that an unchanged new article with content in the editor is
     * still saved.
     */
    private void handleClose(Draft article) {
        currentArticle = article;
        copyEditableFields(draftArticle, currentArticle);

        if (!isDraftSaveEnabled()) {
            new AlertDialogBuilder(this).setMessage("将退出编辑，是否放弃本次修改?")
                    .addAction("放弃并退出", this::discardFromDialog).show();
            return;
        }

        checkUnchanged();

        if (currentArticle != null && !TextUtils.isEmpty(currentArticle.getPublicTestId())) {
            boolean hasChanges = !TextUtils.isEmpty(currentArticle.coverImageUrl)
                    || !TextUtils.isEmpty(currentArticle.title)
                    || !TextUtils.isEmpty(currentArticle.getContent())
                    || (currentArticle.getTags() != null && currentArticle.getTags().size() > 0)
                    || (currentArticle.getTopicTags() != null && currentArticle.getTopicTags().size() > 0)
                    || (currentArticle.getBrandTags() != null && currentArticle.getBrandTags().size() > 0)
                    || currentArticle.getGeoAddressInfo() != null;

            if (hasChanges) {
                isUnchanged = false;
                isSaveOnly = false;
            }
        }

        if (isUnchanged) {
            // Example: a new article whose editor reports content but has no cover, title, images
            // or text counts 0 and 0, so isNewVersion is cleared. saveAndFinish then skips
            // enqueueSend and returns isSave true.
            if (articleFrom == 0 && webEditFragment.hasContent()) {
                countPictures(true);
                countWords(true);

                if (picCount == 0 && wordCount == 0) {
                    isNewVersion = false;
                }

                saveAndFinish();
            } else {
                updateDraftState(0);

                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        } else {
            if (!isSaveOnly) {
                pendingAction = ACTION_EXIT;
                actionMenu.setTitle("关闭编辑器");
                actionMenu.setMessage("你的文章将会保存至草稿箱，确定要离开吗？");
                actionMenu.setConfirmText("保存并离开");
                actionMenu.setCancelText("继续编辑");
                actionMenu.updateButtons();
                actionMenu.show();
            } else {
                saveAndFinish();
            }
        }
    }

    /**
     * Only drafts from an entity (articleFrom 1) are compared field by field with the baseline;
     * the first difference found returns. Cover, title and body differences come first and clear
     * isSaveOnly, while tag, topic, brand and geo differences set it.
     */
    private void checkUnchanged() {
        if (articleFrom == 1) {
            if (originalArticle != null && currentArticle != null) {
                ArrayList<TagInfo> originalTags = originalArticle.getTags();
                ArrayList<ContentBlock> originalItems = originalArticle.getItems();
                ArrayList<TagInfo> currentTags = currentArticle.getTags();
                ArrayList<ContentBlock> currentItems = currentArticle.getItems();
                List<TagInfo> currentTopicTags = currentArticle.getTopicTags();
                List<BrandTag> currentBrands = currentArticle.getBrandTags();
                List<TagInfo> originalTopicTags = originalArticle.getTopicTags();
                List<BrandTag> originalBrands = originalArticle.getBrandTags();

                if (!TextUtils.equals(originalArticle.coverImageUrl, currentArticle.coverImageUrl)) {
                    isUnchanged = false;
                    isSaveOnly = false;
                    return;
                }
                if (!isNewVersion) {
                    if (!TextUtils.equals(originalArticle.title, currentArticle.title)) {
                        isUnchanged = false;
                        isSaveOnly = false;
                        return;
                    }
                    if (originalItems.size() != currentItems.size()) {
                        isUnchanged = false;
                        isSaveOnly = false;
                        return;
                    }
                    for (int i = 0; i < originalItems.size(); i++) {
                        if (!originalItems.get(i).type.equals(currentItems.get(i).type)) {
                            isUnchanged = false;
                            isSaveOnly = false;
                            return;
                        }
                        if (!originalItems.get(i).content.equals(currentItems.get(i).content)) {
                            isUnchanged = false;
                            isSaveOnly = false;
                            return;
                        }
                        if (!originalItems.get(i).sdcardUrl.equals(currentItems.get(i).sdcardUrl)) {
                            isUnchanged = false;
                            isSaveOnly = false;
                            return;
                        }
                        if (originalItems.get(i).width != currentItems.get(i).width) {
                            isUnchanged = false;
                            isSaveOnly = false;
                            return;
                        }
                        if (originalItems.get(i).height != currentItems.get(i).height) {
                            isUnchanged = false;
                            isSaveOnly = false;
                            return;
                        }
                        // Goods and post are compared by reference, so an equal but separate
                        // object counts as a change.
                        if (originalItems.get(i).goods != currentItems.get(i).goods) {
                            isUnchanged = false;
                            isSaveOnly = false;
                            return;
                        }
                        if (originalItems.get(i).post != currentItems.get(i).post) {
                            isUnchanged = false;
                            isSaveOnly = false;
                            return;
                        }
                    }
                } else {
                    if (Boolean.TRUE.equals(currentArticle.getHasEdit())) {
                        isUnchanged = false;
                        isSaveOnly = false;
                        return;
                    }
                }
                if (originalTags.size() != currentTags.size()) {
                    isUnchanged = false;
                    isSaveOnly = true;
                    return;
                }

                for (int i = 0; i < currentTags.size(); i++) {
                    if (!currentTags.get(i).getTitle().equals(originalTags.get(i).getTitle())) {
                        isUnchanged = false;
                        isSaveOnly = true;
                        return;
                    }
                }

                if (currentTopicTags.size() != originalTopicTags.size()) {
                    isUnchanged = false;
                    isSaveOnly = true;
                    return;
                }

                for (int j = 0; j < currentTopicTags.size(); j++) {
                    if (!currentTopicTags.get(j).getTitle().equals(originalTopicTags.get(j).getTitle())) {
                        isUnchanged = false;
                        isSaveOnly = true;
                        return;
                    }
                }

                if (currentBrands.size() != originalBrands.size()) {
                    isUnchanged = false;
                    isSaveOnly = true;
                    return;
                }

                for (int k = 0; k < currentBrands.size(); k++) {
                    if (!currentBrands.get(k).getTitle().equals(originalBrands.get(k).getTitle())) {
                        isUnchanged = false;
                        isSaveOnly = true;
                        return;
                    }
                }

                LocationRelation originalRel = originalArticle.getGeoAddressInfo();
                LocationRelation currentRel = currentArticle.getGeoAddressInfo();
                // Checks both directions so that a null on either side against a value counts as a
                // change, while two nulls do not.
                if ((currentRel != null && !currentRel.equals(originalRel)) || (originalRel != null && !originalRel.equals(currentRel))) {
                    isUnchanged = false;
                    isSaveOnly = true;
                    return;
                }

                // 内容未经过修改
                isUnchanged = true;
            } else if (originalArticle == null && currentArticle != null) {
                isUnchanged = false;
            }
        } else {
            // New or server-loaded articles count content including the title. With 0 pictures and
            // 0 characters the result is unchanged unless the article has both items and content
            // text.
            countPictures(true);
            countWords(true);
            if (picCount <= 0 && wordCount <= 0) {
                isUnchanged = !(currentArticle != null && currentArticle.getItems() != null
                        && !currentArticle.getItems().isEmpty() && !TextUtils.isEmpty(currentArticle.getContent()));
            } else {
                isUnchanged = false;
            }
        }
    }

    /**
     * A geo relation id from the passthrough data wins; otherwise only a new article asks for the
     * user's own location.
     */
    private void loadRelatedDataIfNeeded() {
        if (currentArticle != null) {
            if (!TextUtils.isEmpty(geoRelationId)) {
                loadRelatedData(2);
            } else if (articleFrom == 0) {
                loadRelatedData(3);
            }
        }
    }

    /**
     * A non-empty articleId forces articleFrom to 2 whatever the articleFrom extra said. A
     * passthrough picLimit is capped at 30, so 45 becomes 30. geoRelationId is read through
     * toString, so any boxed value is accepted.
     */
    private void readIntentExtras(Intent intent) {
        if (intent.hasExtra("bc.request.src.key")) {
            srcKey = intent.getStringExtra("bc.request.src.key");
        }

        if (intent.hasExtra("articleFrom")) {
            articleFrom = intent.getIntExtra("articleFrom", 0);
        }
        if (intent.hasExtra("isPreview")) {
            isPreview = intent.getBooleanExtra("isPreview", false);
        }
        if (intent.hasExtra("articleId")) {
            articleId = intent.getStringExtra("articleId");
        }
        if (intent.hasExtra("publicTestId")) {
            publicTestId = intent.getStringExtra("publicTestId");
        }
        if (!TextUtils.isEmpty(articleId)) {
            articleFrom = 2;
        }
        if (intent.hasExtra("key_passthrough_data")) {
            passthroughData = intent.getBundleExtra("key_passthrough_data");
        }
        if (intent.hasExtra("bc.request.src.key")) {
            srcKey = intent.getStringExtra("bc.request.src.key");
        }

        rejectReason = intent.getStringExtra("reject_reason");

        if (passthroughData != null) {
            if (passthroughData.containsKey("picLimit")) {
                picLimit = passthroughData.getInt("picLimit");
                if (picLimit > 30) {
                    picLimit = 30;
                }
            }
            if (passthroughData.containsKey("wordLimit")) {
                wordLimit = passthroughData.getInt("wordLimit");
            }
            if (passthroughData.containsKey("geoRelationId")) {
                geoRelationId = passthroughData.get("geoRelationId").toString();
                geoRelationType = passthroughData.getInt("geoRelationType", 2);
                geoCanEdit = passthroughData.getBoolean("geoCanEdit", true);
            }
        }
    }

    /**
     * Exactly one of the two Next views is visible: the clickable one when enabled, the inert one
     * otherwise.
     */
    private void setNextVisible(boolean value) {
        if (value) {
            nextButton.setVisibility(View.VISIBLE);
            nextDisabledButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.GONE);
            nextDisabledButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up a local guide draft by public test id and adopts it only when no articleId was
     * given or the ids match. initArticle then sees a current article and skips its own loading.
     */
    private boolean loadPublicTestDraft() {
        if (!TextUtils.isEmpty(publicTestId)) {
            UgcDraft ad = DraftStore.getDraftByTypeAndId(publicTestId, "guide", this);
            if (ad != null && ad.getDataObject() != null) {
                createTime = ad.getCreateTime();
                Draft draft = (Draft) ad.getDataObject();

                if (TextUtils.isEmpty(articleId) || articleId.equals(draft.getId())) {
                    currentArticle = draft;
                    isNewVersion = draft.getVersion() > 1;
                    originalArticle = currentArticle.clone();

                    ensureConstraints(currentArticle);

                    copyEditableFields(currentArticle, draftArticle);
                }

                if (currentArticle != null) {
                    originalArticle = currentArticle.clone();

                    updateDraftState(6);
                }
            }
        }
        return false;
    }

    /**
     * A finished event turns Next into "完成" with isReady true, so the next click in the classic
     * editor only hides the keyboard. While previewing, only previewEnabled matters.
     */
    private void setNextState(boolean finished) {
        if (!isPreview) {
            if (finished) {
                isReady = true;
                nextButton.setText("完成");
                nextButton.setVisibility(View.VISIBLE);
                nextDisabledButton.setVisibility(View.GONE);
            } else {
                isReady = false;
                nextButton.setText("下一步");
                checkCanProceed();
            }
        } else {
            setNextVisible(previewEnabled);
        }
    }

    private void closeFromPreview(View view) {
        finish();
    }

    /**
     * The dialog marks the chosen copy in the clicked view's tag. Tag 0 adopts the server copy as
     * both working copy and baseline; any other integer keeps the local copy. A view without an
     * integer tag does nothing.
     */
    private void onPreviewConfirm(Draft article, View view) {
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            int from = (int) tag;
            if (from == 0) {
                currentArticle = article;
                originalArticle = currentArticle.clone();
            }
            applyArticle(currentArticle);
            showPageFragment(false);
        }
    }

    private void discardFromDialog(View view) {
        discardAndFinish();
    }

    private void discardFromMenu(View view) {
        discardAndFinish();
    }

    private void handleExitFromMenu(View view) {
        handleExit();
    }

    private void onCloseImageClicked(View view) {
        onBackPressed();
    }

    private void requestWebClose() {
        webEditFragment.requestEditData(this::handleClose);
    }

    private void showPageFragment(boolean isPreview) {
        showFragment(isPreview, currentArticle);
    }

    private void refreshLayout() {
        refreshTopBar();
    }

    /**
     * A response whose data title is 0 lets publishing go ahead. Any other value shows a toast
     * about the goods titles, and a failed response shows a network toast.
     */
    private void onGoodsChecked(ContentItemResponse response) throws Throwable {
        dismissProgressDialog();
        if (response.isSuccess()) {
            if (response.getData().getTitle() == 0) {
                publishArticle();
            } else {
                ToastUtils.showBottomCustomToast("商品标题中不能添加表情，请检查后重新发布");
            }
        } else {
            ToastUtils.showBottomCustomToast("网络不可用，请稍后再试");
        }
    }

    private void onError(Throwable throwable) throws Throwable {
        dismissProgressDialog();
        ToastUtils.showBottomCustomToast("网络不可用，请稍后再试");
    }

    private void onLoadFailed(Throwable throwable) throws Throwable {
        onLoadError(null);
    }

    /**
     * Failures in the top bar, listeners or content setup are only printed, so the status bar,
     * progress dialog and event subscription are still set up.
     */
    @Override
    protected void initViews(int i) {
        try {
            // 设置actionbar
            initTopBar();

            initListeners();

            initContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initStatusBar();

        initProgressDialog();
        refreshTopBar();

        // Editor events from the fragments arrive on this bus and are handled on the main thread
        // in onEvent. The subscription ends when onDestroy clears the disposables.
        Disposable disposable = RxBus.getDefault().toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    @Override
    protected void initProgressDialog() {
        super.initProgressDialog();
        // Not cancelable, so the user cannot dismiss it while an article loads or a publish is
        // pending.
        sProgressDialog.setCancelable(false);
    }

    @Override
    protected void updateTopBar() {
        if (isPreview) {
            titleView.setText("发布文章");
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText("完成");
            nextDisabledButton.setVisibility(View.GONE);
            nextDisabledButton.setText("完成");

            closeTextButton.setText("继续编辑");
            closeTextButton.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);
            if (isNewVersion) {
                setNextVisible(previewEnabled);
            }
        } else {
            titleView.setText("写文章");
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");
            nextDisabledButton.setVisibility(View.GONE);
            nextDisabledButton.setText("下一步");

            closeTextButton.setText("关闭");
            closeTextButton.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);
            // In edit mode the Next button is first shown as enabled, then checkCanProceed applies
            // the real state.
            checkCanProceed();
        }
    }

    @Override
    protected void initTopBar() {
        // The dialog's confirm button runs handleExit, its cancel button runs onSaveDraftClicked,
        // and its publish action runs onPublishClicked. Every prompt in this class reuses this one
        // instance, changing only its texts.
        actionMenu = new ActionCallback(this)
                .setOnConfirmClickListener(this::onBottomCloseClicked)
                .setOnCancelClickListener(this::onSaveDraftClicked)
                .setOnPublishClickListener(this::onPublishClicked);

        closeTextButton = findViewById(R.id.edit_article_close);
        closeTextButton.setOnClickListener(this::onCloseButtonClicked);
        closeImage = findViewById(R.id.edit_article_closeimg);
        closeImage.setOnClickListener(this::onCloseImageClicked);

        titleView = findViewById(R.id.article_title);

        nextButton = findViewById(R.id.edit_article_next);
        nextButton.setOnClickListener(this::onNextClicked);
        nextDisabledButton = findViewById(R.id.no_click_next);

        // A web-editor article with a server id is shown by onCreate and filled in after loading,
        // so it is skipped here.
        if (!isNewVersion || TextUtils.isEmpty(articleId)) {
            showPageFragment(isPreview);
        }
    }

    /**
     * Preview goes back to the editor. The classic editor handles closing directly; the web editor
     * first fetches its content and continues in handleClose.
     */
    @Override
    public void onBackPressed() {
        if (isPreview) {
            showPageFragment(false);
        } else if (!isNewVersion) {
            handleBackPress();
        } else {
            requestWebClose();
        }
    }

    /**
     * Order matters: intent extras, then any public test draft, then initArticle must set
     * articleFrom and currentArticle before initViews shows the first fragment. The crash handler
     * is installed only after all of this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_article_activity_layout);
        Window window = getWindow();
        window.getDecorView().setBackgroundColor(Color.WHITE);

        if (ScreenUtil.isImmersiveSupported(this)) {
            SoftKeyboardAdjuster.install(this);
            View root = findViewById(R.id.edit_article_title_layout);
            // In immersive mode the title bar grows by the status bar height and is padded by it,
            // so its content sits below the status bar.
            root.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            root.setPadding(0, getStatusBarHeight(), 0, 0);

            setImmersive(true);
        }

        if (savedInstanceState != null) {
            isPreview = savedInstanceState.getBoolean("isPreview", false);
        }

        setSlideBackEnabled(false);
        setEdgeSlideEnabled(false);

        DraftStore.prepareDraftsForSync(this, "guide");

        Intent intent = getIntent();
        readIntentExtras(intent);
        loadPublicTestDraft();
        initArticle(intent);
        initViews(0);

        // The web editor stays behind a blank progress dialog until an EditorReadyEvent arrives.
        if (isNewVersion) {
            sProgressDialog.setMessage("");
            sProgressDialog.setCancelable(false);
            showProgressDialog();
        }

        if (!TextUtils.isEmpty(articleId)) {
            // Shows the fragment with no article first; onArticleLoaded or onLoadError fills it in
            // when the request ends.
            showFragment(isPreview, null);
            loadArticle();
        }
        loadRelatedDataIfNeeded();

        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        int version = Build.VERSION.SDK_INT;
        if (version < 23) {
            ErrorReporter.CrashLogger.report(new Throwable("article editor get sdk :" + version));
        }
    }

    /**
     * Disposing first stops Rx callbacks from touching views that are being destroyed; then the
     * previous crash handler is restored and uploaded files are removed.
     */
    @Override
    protected void onDestroy() {
        disposables.clear();
        if (defaultExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
        }

        if (!uploadedFiles.isEmpty()) {
            for (String value : uploadedFiles.values()) {
                FileCache.deleteAndScan(this, value);
            }
            uploadedFiles.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped while finishing, because the exit paths have already saved or discarded the
        // draft.
        if (!isFinishing()) {
            flushDraft(false);
        }
        stopAutoSaveTimer();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isPreview = savedInstanceState.getBoolean("isPreview", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets Next to its non-finished state and removes the temporary auto-save record left
        // from the last pause.
        setNextState(false);

        AppExecutors.runOnIo(this::clearTempDrafts);

        startAutoSaveTimer();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isPreview", isPreview);
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    /**
     * In preview, Next either explains the unmet limits with a save-or-discard dialog or offers
     * publish and save. In the classic editor it enters preview unless editing is marked finished.
     * In the web editor it fetches content first.
     */
    private void onNextClicked(View view) {
        if (isPreview) {
            updateCanSubmit();

            pendingAction = ACTION_CONFIRM_RELEASE;
            if (!canSubmit) {
                actionMenu.setTitle("提示");

                String msg2;
                if (!TextUtils.isEmpty(publicTestId)) {
                    // Example: with wordLimit 100 and picLimit 3, public test reports see both
                    // minimums; other articles see their current counts against the limits, and
                    // whichever limit is 0 is left out of the message.
                    msg2 = "众测报告需满足：正文至少" + wordLimit + "个字，正文至少" + picLimit + "张图，达到要求才可提交审核哦！";
                } else {
                    if (picLimit > 0 && wordLimit > 0) {
                        msg2 = "你的文章已经有" + picCount + "张图片" + wordCount +
                                "个文字，距离至少" + picLimit + "张图片，" + wordLimit + "字的目标已不远，请继续编辑，达到目标就可以提交审核啦！";
                    } else if (wordLimit > 0) {
                        msg2 = "你的文章已经有" + wordCount + "个文字，距离" + wordLimit +
                                "字的目标已不远，请继续编辑，达到目标就可以提交审核啦！";
                    } else {
                        msg2 = "你的文章已经有" + picCount + "张图片，距离至少" + picLimit +
                                "张图片的目标已不远，请继续编辑，达到目标就可以提交审核啦！";
                    }
                }

                actionMenu.setMessage(msg2);
                actionMenu.setConfirmText(isDraftSaveEnabled() ? "保存草稿" : "放弃修改");
                actionMenu.setCancelText("继续编辑");
                actionMenu.updateButtons();
                actionMenu.show();
            } else {
                new AlertDialogBuilder(this).addAction("发布文章", this::onPublishClicked)
                        .addAction(isDraftSaveEnabled() ? "保存草稿" : "放弃修改", this::handleExitFromMenu).show();
            }
        } else {
            if (!isNewVersion) {
                if (!isReady) {
                    showPageFragment(true);
                } else {
                    // 完成
                    KeyboardUtils.hideKeyboardForActivity(this);
                }
            } else {
                KeyboardUtils.hideKeyboardForActivity(this);
                sProgressDialog.setMessage("");
                showProgressDialog();

                webEditFragment.requestEditData(this::onGuideLoaded);
            }
        }
    }

    /**
     * The progress dialog is always dismissed. A null draft leaves the editor as it was instead of
     * opening an empty preview.
     */
    private void onGuideLoaded(Draft article) {
        dismissProgressDialog();
        if (article != null) {
            currentArticle = article;
            showPageFragment(true);
        }
    }

    /**
     * ContentStateEvent updates the Next gating for the current mode. ArticleLoadedEvent replaces
     * the working draft. EditorReadyEvent hides the progress dialog, and a successful FinishEvent
     * closes the editor with RESULT_OK.
     */
    private void onEvent(Object object) throws Throwable {
        if (object instanceof ContentStateEvent) {
            ContentStateEvent event = (ContentStateEvent) object;
            if (!isPreview) {
                canProceed = event.isEnabled();
            } else {
                if (isNewVersion) {
                    previewEnabled = event.isEnabled();
                } else {
                    // The classic preview always allows Next; the limits are checked when it is
                    // clicked.
                    previewEnabled = true;
                }
            }
            setNextState(event.isFinished());
        } else if (object instanceof ArticleLoadedEvent) {
            currentArticle = ((ArticleLoadedEvent) object).getGuide();

            if (!isNewVersion) {
                setNextState(false);
                if (editFragment != null) {
                    editFragment.setArticle(currentArticle);
                }
            } else {
                copyEditableFields(currentArticle, draftArticle);
            }
        } else if (object instanceof EditorReadyEvent) {
            dismissProgressDialog();
        } else if (object instanceof FinishEvent) {
            dismissProgressDialog();

            boolean success = ((FinishEvent) object).isSuccess();
            if (success) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
