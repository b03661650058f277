/*
 * Shows article and post drafts in a pull-to-refresh list, merging the server's draft list with
 * drafts found on the device and in the local draft table. loadDrafts zips the remote list, the
 * device drafts and, when a synced temporary guide exists, that guide's article state; mergeDrafts
 * reconciles them and writes deletions, inserts and updates back to the table, and showDrafts
 * swaps in the result. Tapping a row opens the editor for a result, and the editor's result or a
 * local broadcast posts handler messages that reload the list or finish the activity. A long press
 * leads through a popup and a confirm dialog to deleteDraftAt, which deletes the server copy of a
 * synced guide before removing the table row and local image files. Load and delete subscriptions
 * share one CompositeDisposable that is cleared when the view is destroyed.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.draft.DraftStore;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ContentBlock;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.belvonor.android.databinding.FragmentAppDraftBinding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.UgcApiClient;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.UserSessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import app.norvalix.ShoppingGuideListResponse;

import app.toast.ToastUtils;
import app.util2.PribeNexUtils;

import toast.SimpleToast;

import app.history.dao.DraftDao;
import app.history.model.UgcDraft;

import app.storage.FileCache;

import app.format.DateFormatter;

import app.download.NetworkUtils2;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.popup.OperatePopup;

import app.ui.ActionCallback;

import com.mb.library.ui.widget.ConfirmDialog;

public class AppDraftFragment extends BaseSimpleFragment implements ActionCallback, AdapterView.OnItemLongClickListener {
    private static final String TAG = AppDraftFragment.class.getSimpleName();

    private Activity activity;
    private FragmentAppDraftBinding binding;

    private SmartRefreshLayout refreshLayout;

    private UgcApiClient ugcDataSource;
    private DraftDao draftDao;

    /**
     * Backing list shared with PribeNexDraftAdapter; showDrafts clears and refills it in place so
     * the adapter keeps the same reference, and click positions index into it.
     */
    private final ArrayList<UgcDraft> drafts = new ArrayList<>();
    private PribeNexDraftAdapter draftAdapter;

    private ConfirmDialog deleteDialog;

    /**
     * Page sent with the remote draft request; each assignment in this class sets it to 1, and
     * loadLocalDrafts reads DraftStore only when it is 1, re-emitting the shown list otherwise.
     */
    private int currentPage = 1;
    private int firstPage = 1;
    /**
     * Row chosen by the last long press, read when the delete dialog is confirmed.
     */
    private int selectedPosition;
    private DraftEditReceiver editReceiver;
    /**
     * Result of DraftStore.collectDrafts on page-1 loads; the next item tap calls
     * prepareDraftsForSync once and clears it.
     */
    private boolean hasDraftTip;

    private DraftCountListener countListener;

    /**
     * Holds every load and delete subscription so onDestroyView can stop their callbacks from
     * reaching the released view.
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    public static AppDraftFragment newInstance() {
        return new AppDraftFragment();
    }

    public void setCountListener(DraftCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v,
                                    @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for dialogs, broadcasts, network checks and finishing the host.
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both collaborators exist before onViewCreated starts the first load and before any
        // delete can run.
        ugcDataSource = new UgcApiClient(getContext());
        draftDao = AppDatabase.getInstance(getContext()).getDraftDao();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAppDraftBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void onAfterInit() {
        // Configures the shared empty and retry view; retry shows the spinner again and repeats
        // loadDrafts.
        loadingBar = binding.customLoadingBar;
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_off));
            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setRetryButtonListener(this::retryLoad);
        }
    }

    @Override
    protected void onMessage(Message msg) {
        // Messages 6 and 7 come from the editor result or the save broadcast and both reload page
        // one; 6 also shows a save-success toast.
        switch (msg.what) {
            case 6:
            case 7:
                // When idle, autoRefresh fires the refresh listener, which resets the page and
                // loads; during a running refresh the reload is started directly instead.
                if (refreshLayout.getState() == RefreshState.None) {
                    refreshLayout.autoRefresh();
                } else {
                    currentPage = 1;
                    loadDrafts();
                }
                if (msg.what == 6) {
                    SimpleToast.showBottomSimpleToast("保存成功！");
                }
                break;
            // Posted when the edit-finished broadcast arrives; closes the host activity.
            case 5:
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Built once and reused for every delete; the positive button deletes the row saved in
        // selectedPosition.
        deleteDialog = new ConfirmDialog(activity);
        deleteDialog.setNegativeListener(this::onCancelDelete);
        deleteDialog.setPositiveListener(this::onConfirmDelete);
        deleteDialog.setup();
        deleteDialog.setTitle("提示");
        deleteDialog.setMessage("确定要删除吗？");
        deleteDialog.setNegativeText("取消");
        deleteDialog.setPositiveText("确定");

        // The offline notice starts hidden; showDrafts shows it only when there is no network
        // connection.
        binding.noticeLayout.noticeText.setText("网络连接已断开，仅显示离线草稿");
        binding.noticeLayout.getRoot().setVisibility(View.GONE);

        SmartRefreshLayoutBinding bindingStatus = binding.refreshLayout;
        refreshLayout = bindingStatus.smartRefreshLayout;
        RecyclerView listView = bindingStatus.recyclerView;

        // Load-more stays off until the first successful load; onLoadMore reloads with the current
        // page without advancing it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                loadDrafts();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadDrafts();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        draftAdapter = new PribeNexDraftAdapter(activity, drafts);
        listView.setAdapter(draftAdapter);
        draftAdapter.setOnItemClickListener(this);
        draftAdapter.setOnLongClickListener(this);

        // Paired with the unregister call in onDestroy.
        registerEditReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2124 is the request code passed to openEditorForResult in onItemClick. An isSave extra
        // of true posts 6 (reload plus toast); a null intent, a missing extra or false posts 7
        // (reload only). Both are posted 500 ms later.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 2124)) {
            if (data == null || !data.hasExtra("isSave") || !data.getBooleanExtra("isSave", false))
                handler.sendEmptyMessageDelayed(7, 500);
            else
                handler.sendEmptyMessageDelayed(6, 500);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAndStartTask(0);
        // The spinner shows until showDrafts or dispatchToUi replaces it with the list or an empty
        // state.
        loadingBar.showLoading();
        loadDrafts();
    }

    @Override
    public void dispatchToUi(Object data, Object ext) {
        // Both load error handlers call this with nulls: it stops the refresh and load-more
        // animations, shows the state for whatever drafts are already listed, and resets the page
        // to firstPage.
        super.dispatchToUi(data, ext);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        showLoadingStateNoText(drafts.size(), false);
        currentPage = firstPage;
    }

    private void retryLoad() {
        loadingBar.showLoading();
        loadDrafts();
    }

    private void onCancelDelete(View view) {
        deleteDialog.dismiss();
    }

    private void onConfirmDelete(View view) {
        deleteDialog.dismiss();
        deleteDraftAt(selectedPosition);
    }

    private void deleteDraftAt(int position) {
        // Returns quietly when the saved position is past the end of the current list.
        if (position >= drafts.size()) return;
        UgcDraft draft = drafts.get(position);
        showLoadingDialog();
        // Only synced guides are deleted on the server, where checkResult turns a failed response
        // into ApiErrorException; any other draft gets an observable that completes with no item.
        Observable<Boolean> deleteOnline = "guide".equals(draft.getDataType()) && !draft.isLocalDraft()
                ? ugcDataSource.deleteArticle(draft.getDataId())
                .map(AppDraftFragment::checkResult)
                : Observable.create(ObservableEmitter::onComplete);
        Observable<Boolean> cleanFiles = Observable.create(emitter -> prefetchDraftImages(draft, emitter));
        // concat subscribes to the server delete first and to the local cleanup only after it
        // completes, so a server error skips the cleanup and the row stays. For a synced guide
        // whose delete succeeds, checkResult's false comes first and the cleanup's true last;
        // lastOrError passes that true to removeDraftAfterDelete.
        Disposable disposable = Observable.concat(deleteOnline, cleanFiles)
                .lastOrError()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(ok -> removeDraftAfterDelete(draft, ok),
                        e -> showDeleteError(e));
        disposables.add(disposable);
    }

    private void removeLocalImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Values starting with http are remote URLs and are left alone; only device paths are
        // deleted through FileCache.deleteAndScan.
        if (!path.startsWith("http")) {
            FileCache.deleteAndScan(activity, path);
        }
    }

    private void collectGuideImages(UgcDraft draft) {
        // Runs inside the cleanup observable on the io scheduler: the table row goes first, then
        // the cover image and each content block's sdcard path. A null article or block list only
        // skips the file step.
        Draft article = (Draft) draft.getDataObject();
        draftDao.deleteById(draft.getId());
        if (article != null) {
            removeLocalImage(article.coverImageUrl);
            List<ContentBlock> blocks = article.getItems();
            if (null != blocks) {
                for (ContentBlock block : blocks) {
                    removeLocalImage(block.sdcardUrl);
                }
            }
        }
    }

    private void collectPostImages(UgcDraft draft) {
        // The row is deleted even when the post or its image list is null; only the image file
        // deletions are skipped then.
        draftDao.deleteById(draft.getId());
        PribeNex pribeNex = (PribeNex) draft.getDataObject();
        List<PribeNexImage> images;
        if (pribeNex == null || (images = pribeNex.getImages()) == null) {
            return;
        }
        for (PribeNexImage image : images) {
            removeLocalImage(image.getUrl());
        }
    }

    private void removeDraft(UgcDraft draft) {
        // Runs on the main thread after a successful delete. remove(Object) matches by equals, so
        // the right entry goes even if positions shifted; then the empty state and count listener
        // are refreshed.
        dismissDialog();
        drafts.remove(draft);
        draftAdapter.notifyDataSetChanged();
        showLoadingStateNoText(drafts.size(), true);
        if (countListener != null) {
            countListener.onDraftCountChanged(drafts.size());
        }
    }

    private void showDeleteError(Throwable e) {
        String message = null;
        // The server's own error text from a failed checkResult is preferred; any other error, or
        // an empty text, falls back to a generic delete-failed message.
        if (e instanceof ApiErrorException) {
            message = ((ApiErrorException) e).getError().getError();
        }
        if (TextUtils.isEmpty(message)) {
            message = "删除失败";
        }
        ToastUtils.showBottomCustomToast(message);
        dismissDialog();
    }

    private void registerEditReceiver() {
        // Listens on LocalBroadcastManager for the two editor actions, which DraftEditReceiver
        // turns into handler messages 5, 6 or 7.
        editReceiver = new DraftEditReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_edit_article");
        filter.addAction("save_edit_article");
        LocalBroadcastManager.getInstance(activity).registerReceiver(editReceiver, filter);
    }

    private class DraftEditReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("finish_edit_article".equals(action)) {
                handler.sendEmptyMessage(5);
            } else if ("save_edit_article".equals(action)) {
                // show_toast defaults to true, so a save broadcast without the extra posts 6 and
                // shows the toast.
                boolean show = intent.getBooleanExtra("show_toast", true);
                handler.sendEmptyMessage(show ? 6 : 7);
            }
        }
    }

    private void onLoadError(Throwable e) {
        dispatchToUi(null, null);
    }

    private void loadDrafts() {
        ApiResponse2<List<Article>>
                defGuideList = new ShoppingGuideListResponse();
        // Returned in place of a network error so the zip still emits; with code -1 mergeDrafts
        // takes its device-only branch when isSuccess is false.
        defGuideList.setCode(-1);

        // The current user's temporary guide row drives the extra state request: guideIds gets
        // that one server draft id only when saveDraft is not explicitly false, a null value
        // counting as true, and the row is synced.
        UgcDraft tempDraft = draftDao.findByDataId(UserSessionHelper.getCachedId(), "temp_guide");
        String[] guideIds = null;
        if (tempDraft != null) {
            Draft draft = (Draft) tempDraft.getDataObject();
            if (draft != null && !Boolean.FALSE.equals(draft.getSaveDraft())) {
                tempDraft.setDataId(draft.getDraftId());
                if (!tempDraft.isLocalDraft()) {
                    guideIds = new String[]{draft.getDraftId()};
                }
            }
        }
        Observable<ApiResponse2<Map<String, Article>>> guideDataSource;
        if (guideIds != null) {
            ApiResponse2<Map<String, Article>>
                    defMap = new ApiResponse2<>();
            defMap.setCode(-1);
            // A failed state request becomes a code -1 map so the three-way zip is not cut short.
            guideDataSource = ugcDataSource.getArticleInfoMap(guideIds)
                    .onErrorReturnItem(defMap);
        } else {
            guideDataSource = null;
        }
        Observable<ShoppingGuideListResponse> remoteRx = (Observable<ShoppingGuideListResponse>) ((Observable) ugcDataSource.getDraftList(
                        Integer.MAX_VALUE, currentPage))
                .onErrorReturnItem(defGuideList);
        // Emits exactly one list and completes, so each load merges once.
        Observable<List<UgcDraft>> localRx = Observable.create(this::loadLocalDrafts);
        Observable<List<UgcDraft>> mergeRx;
        if (null != guideDataSource) {
            // zip pairs one item from each source and passes them to mergeDrafts; the result is
            // observed on the main thread and shown by showDrafts.
            mergeRx = Observable.zip(remoteRx, localRx, guideDataSource,
                            this::mergeDraftsWithState)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread());
            Disposable disposable = mergeRx.subscribe(this::showDrafts,
                    this::onLoadFailed);
            disposables.add(disposable);
        } else {
            // The true argument delays errors until both sources finish; either way a failure ends
            // in dispatchToUi.
            mergeRx = Observable.zip(remoteRx,
                            localRx,
                            this::mergeDraftsNoState,
                            true)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread());
            Disposable disposable =
                    mergeRx.subscribe(this::showDrafts, this::onLoadError);
            disposables.add(disposable);
        }
    }

    private void loadLocalDrafts(ObservableEmitter<List<UgcDraft>> emitter) {
        List<UgcDraft> list = new ArrayList<>();
        // Page 1 asks DraftStore for the drafts and records its flag; any other page re-emits the
        // currently shown drafts in a new list.
        if (currentPage == 1) {
            hasDraftTip = DraftStore.collectDrafts(activity, list);
        } else {
            list.addAll(drafts);
        }
        emitter.onNext(list);
        emitter.onComplete();
    }

    private void showDrafts(List<UgcDraft> list) {
        drafts.clear();
        drafts.addAll(list);
        // Load-more is enabled but marked as having no more data, so the footer shows the end of
        // the list.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(true);
        draftAdapter.notifyDataSetChanged();

        // Offline, the notice is shown; an offline empty list sets the loading bar to state 2
        // instead of the normal empty view.
        boolean isConnection = NetworkUtils2.isConnected(activity);
        binding.noticeLayout.getRoot().setVisibility(isConnection ? View.GONE : View.VISIBLE);
        if (!isConnection && list.size() <= 0) {
            binding.customLoadingBar.setLoadingState(2);
        } else {
            showLoadingStateNoText(list.size(), true);
        }
        if (countListener != null) {
            countListener.onDraftCountChanged(drafts.size());
        }
    }

    @Override
    public void onAction() {

    }

    private void removeDraftAfterDelete(UgcDraft draft, Boolean ignored) {
        removeDraft(draft);
    }

    /**
     * Turns a failed server response into ApiErrorException so concat stops; on success it emits
     * false, which lastOrError later discards.
     */
    private static Boolean checkResult(ApiResponse2 e) throws Throwable {
        if (!e.isSuccess()) {
            throw new ApiErrorException(e);
        }
        return false;
    }

    private void prefetchDraftImages(UgcDraft draft, ObservableEmitter<Boolean> emitter) {
        // Any dataType other than post, including null, takes the guide cleanup. Emits true and
        // completes in every case, so a finished delete always ends with true.
        if ("post".equals(draft.getDataType())) {
            collectPostImages(draft);
        } else {
            collectGuideImages(draft);
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Carries the failed response so showDeleteError can read the server's error text.
     */
    private static class ApiErrorException extends Exception {

        private ApiResponse2 mError;

        public ApiErrorException(ApiResponse2 error) {
            mError = error;
        }

        public ApiResponse2 getError() {
            return mError;
        }
    }

    private static int compareByUpdateTime(UgcDraft lhs, UgcDraft rhs) {
        // Sorts newest first: for update times 5 and 9, Long.compare(9, 5) is positive, so the 9
        // draft comes ahead.
        return Long.compare(rhs.getUpdateTime(), lhs.getUpdateTime());
    }

    private void onLoadFailed(Throwable e) {
        dispatchToUi(null, null);
    }

    private List<UgcDraft> mergeDraftsWithState(
            ShoppingGuideListResponse remote, List<UgcDraft> localDraftList, ApiResponse2<Map<String, Article>> drafts
    ) {
        return mergeDrafts(localDraftList, remote, drafts);
    }

    /**
     * Two-source variant; a null state means no temporary guide is treated as posted.
     */
    private List<UgcDraft> mergeDraftsNoState(ShoppingGuideListResponse remote, List<UgcDraft> localDraftList) {
        return mergeDrafts(localDraftList, remote, null);
    }

    private List<UgcDraft> mergeDrafts(List<UgcDraft> localDraftList, ShoppingGuideListResponse remote, ApiResponse2<Map<String, Article>> guides) {
        // When the server answered with data, reconciles it with the device list. Example: server
        // holds A and B; device holds synced A, synced C with subState 0, and unsynced D. C is
        // dropped and queued for deletion, A is kept or refreshed from the server copy, D is kept
        // as is, B is added and queued for insert, and the result is sorted newest first.
        if (remote.isSuccess() && remote.getData() != null) {
            List<UgcDraft> resultList = new ArrayList<>();
            List<Article> drafts = remote.getData();
            // Indexed by server id; a later article with the same id replaces an earlier one.
            Map<String, Article> uploadedDrafts = new HashMap<>();
            for (Article draft : drafts) {
                if (draft != null) {
                    uploadedDrafts.put(draft.getId(), draft);
                }
            }

            // Set only when the temporary guide's article has state code 4, 7 or above 10; the
            // map's first value is read, which is its only one when guideIds held a single id.
            String inGuideDraft = null;
            if (guides != null) {
                Map<String, Article> data = guides.getData();
                if (data != null && data.size() > 0) {
                    Article value = (Article) data.values().toArray()[0];
                    if (value != null) {
                        if (value.stateCode == 4 || value.stateCode > 10 || value.stateCode == 7)
                            inGuideDraft = value.getId();
                    }
                }
            }
            List<String> needDeleteDraftIdList = new ArrayList<>();
            List<UgcDraft> needSaveDraftList = new ArrayList<>();
            for (UgcDraft draft : localDraftList) {
                String id = draft.getDataId();
                // Synced drafts missing from the remote list are deleted locally and left out of the result
                if (!uploadedDrafts.containsKey(id) && !draft.isLocalDraft() &&
                        (draft.getSubState() == 0
                                || TextUtils.equals(id, inGuideDraft)
                                || (!TextUtils.isEmpty(inGuideDraft) && TextUtils.equals(id, "temp_guide")))) {
                    needDeleteDraftIdList.add(id);
                    continue;
                } else if (uploadedDrafts.containsKey(id)) {
                    Article article = uploadedDrafts.get(id);
                    // The server copy replaces the device entry when the row has subState 0 or its
                    // normalized update time is older than the server's normalized modify time.
                    // The new entity keeps the device row id so a later update targets the same
                    // row.
                    if (draft.getSubState() == 0 || DateFormatter.normalizeMillis(draft.getUpdateTime()) < DateFormatter.normalizeMillis(article.getModifyTime())) {
                        UgcDraft newDraft = new UgcDraft();
                        newDraft.setId(draft.getId());
                        UgcDraft.fillDraftEntity(newDraft, article);

                        // subState 0 rows are queued for a table update with the server copy.
                        // Otherwise, when the raw update time is also older than the normalized
                        // server time, the entry keeps its local Draft object, with create and
                        // modify times taken from the row, and its subState.
                        if (draft.getSubState() == 0) {
                            needSaveDraftList.add(newDraft);
                        } else if (draft.getUpdateTime() < DateFormatter.normalizeMillis(article.getModifyTime())) {
                            Draft d = (Draft) draft.getDataObject();
                            if (d != null) {
                                d.setCreateTime(draft.getCreateTime());
                                d.setModifyTime(draft.getUpdateTime());
                            }
                            newDraft.setDataObject(d);
                            newDraft.setSubState(draft.getSubState());
                        }
                        draft = newDraft;
                    }
                } else if (TextUtils.equals(draft.getDataId(), "temp_guide")) {
                    Draft tmp = (Draft) draft.getDataObject();

                    if (tmp != null) {
                        id = tmp.getDraftId();
                        Article tmpArticle = uploadedDrafts.get(id);
                        if (tmpArticle != null) {
                            if (draft.getUpdateTime() < DateFormatter.normalizeMillis(tmpArticle.getModifyTime())) {
                                UgcDraft tmpDraft = new UgcDraft();
                                tmpDraft.setId(draft.getId());
                                UgcDraft.fillDraftEntity(tmpDraft, tmpArticle);
                                tmp.setCreateTime(draft.getCreateTime());
                                tmp.setModifyTime(draft.getUpdateTime());
                                tmpDraft.setDataObject(tmp);
                                tmpDraft.setSubState(draft.getSubState());

                                draft = tmpDraft;
                            }
                        }
                    }
                }
                resultList.add(draft);
                // Removing matched ids leaves only server drafts that no device row matched.
                uploadedDrafts.remove(id);
            }
            List<UgcDraft> newDraftList = new ArrayList<>();
            Collection<Article> values = uploadedDrafts.values();
            // Server-only drafts join the result and are queued for insert.
            for (Article draft : values) {
                UgcDraft d = UgcDraft.fillDraftEntity(new UgcDraft(), draft);
                resultList.add(d);
                newDraftList.add(d);
            }
            Collections.sort(resultList, AppDraftFragment::compareByUpdateTime);

            // Table writes happen after sorting, in the order delete, insert, update, before the
            // list is returned.
            if (!needDeleteDraftIdList.isEmpty()) {
                draftDao.deleteByDataIds(needDeleteDraftIdList);
            }
            if (!newDraftList.isEmpty()) {
                draftDao.insertAll(newDraftList);
            }
            if (!needSaveDraftList.isEmpty()) {
                draftDao.updateAll(needSaveDraftList);
            }
            return resultList;
        } else {
            // Without a usable server answer, synced drafts with state 0 and subState 0 are
            // hidden. They are not deleted from the table, and the input list itself is modified
            // and returned.
            for (Iterator<UgcDraft> iterator = localDraftList.iterator(); iterator.hasNext(); ) {
                UgcDraft draft = iterator.next();
                if (!draft.isLocalDraft() && draft.getState() == 0
                        && draft.getSubState() == 0) {
                    iterator.remove();
                }
            }
            return localDraftList;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first tap after a page-1 load that set the flag calls prepareDraftsForSync once.
        if (hasDraftTip) {
            DraftStore.prepareDraftsForSync(activity, "");
            hasDraftTip = false;
        }
        UgcDraft draft = drafts.get(position);
        if ("guide".equals(draft.getDataType())) {
            Draft guide = (Draft) draft.getDataObject();
            // The temporary guide opens with state 0 and subState 6, and takes the real server
            // draft id when the Draft object has a non-empty one.
            if ("temp_guide".equals(draft.getDataId())) {
                draft.setState(0);
                draft.setSubState(6);
                if (guide != null && !TextUtils.isEmpty(guide.getDraftId())) {
                    draft.setDataId(guide.getDraftId());
                }
            }

            // Synced guides take their create and modify times from the Draft object, skipping
            // null values.
            if (null != guide && !draft.isLocalDraft()) {
                if (null != guide.getCreateTime()) {
                    draft.setCreateTime(guide.getCreateTime());
                }
                if (null != guide.getModifyTime()) {
                    draft.setUpdateTime(guide.getModifyTime());
                }
            }

        }
        // Request code 2124 is the one onActivityResult checks. For posts the host activity is
        // finished right after the editor is launched.
        PribeNexUtils.openEditorForResult(this, draft, 2124);
        if ("post".equals(draft.getDataType())) {
            activity.finish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved for onConfirmDelete. The popup offers a single delete entry, worded by channel,
        // and choosing it opens the confirm dialog.
        selectedPosition = position;
        ArrayList<String> list = new ArrayList<>();
        list.add(SharedSettings.isChannelCh(activity) ? "删除" : "Delete");
        new OperatePopup(activity, new OperatePopup.OperateListener() {
            @Override
            public void onItemChosen(int popupPosition, Object obj) {
                deleteDialog.show();
            }

            @Override
            public void onBeforeChoose(int position) {

            }

            @Override
            public void onAfterChoose(int position, Object item, int extra) {

            }
        }, list).show(binding.getRoot());
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the current subscriptions but leaves the container usable for a later
        // view.
        disposables.clear();
    }

    @Override
    public void onDestroy() {
        // Undoes registerEditReceiver; the null check covers a fragment destroyed before the
        // receiver was registered.
        if (editReceiver != null)
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(editReceiver);
        super.onDestroy();
    }

    /**
     * Implemented by the host to receive the list size after each successful load and each delete.
     */
    public interface DraftCountListener {
        void onDraftCountChanged(int count);
    }
}
