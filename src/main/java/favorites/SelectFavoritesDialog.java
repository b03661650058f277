/*
 * Shows a bottom sheet of albums, fetched 20 at a time, in which several can be picked, starting
 * with one preselected id. The picks live in the adapter's id set: item taps, new-album events and
 * the constructor's preselection all work through that set, and updateTitle shows its size. The
 * first page is requested in the constructor. show opens the sheet and subscribes to the event
 * bus, dismiss clears all subscriptions, and the done button calls the caller's listener before
 * dismissing. Callers read the result through getSelectedIds.
 */
package favorites;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.belvonor.android.databinding.PopLayoutSelectFavoritesBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumListResponse;
import com.draleren.expressnews.user.collection.adapter.SelectFavoritesAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.user.UserApi;
import bus.EventDispatcher;
import schedulers.IoSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import mainthread.MainSchedulers;

import event.GuideEvent;

public class SelectFavoritesDialog {

    private Context context;
    private BottomSheetDialog dialog;
    private PopLayoutSelectFavoritesBinding binding;
    private SelectFavoritesAdapter adapter;
    private String selectedCollectionId;
    private SmartRefreshLayout refreshLayout;
    private final List<Album2> items = new ArrayList<>();
    /**
     * Next page to fetch; it advances only after a successful page, so a failed load retries the
     * same page.
     */
    private int pageIndex = 1;
    private UserApi api;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private View.OnClickListener doneListener;
    /**
     * Kept so that show can tell whether the event subscription is still live.
     */
    private Disposable eventDisposable;
    /**
     * Holds the id of every album already in items, not the user's picks; onLoadResult uses it to
     * skip albums already seen on an earlier page.
     */
    private final HashSet<String> selectedIds = new HashSet<>();

    public SelectFavoritesDialog(Context context, String selectedCollectionId) {
        this.context = context;
        this.selectedCollectionId = selectedCollectionId;
        api = UserApi.getInstance();
        initView();
        binding.customLoadingBar.showLoading();
        // Loading starts at construction, before show, and the loading bar stays until the first
        // result or error.
        loadCollections();
    }

    /**
     * 新建收藏夹
     */
    private void onCreateClick(View view) {
        CreateFavoritesDialog dialog = new CreateFavoritesDialog(context);
        dialog.show();
    }

    /**
     * 完成选择
     */
    private void onDoneClick(View view) {
        if (doneListener != null) {
            // The listener runs while the sheet is still open, so it can read getSelectedIds
            // before the dismiss.
            doneListener.onClick(view);
        }
        dismiss();
    }

    /**
     * 监听创建事件
     */
    private void onCreated(Object event) throws Throwable {
        if (event instanceof GuideEvent) {
            Album2 data = ((GuideEvent) event).getAlbum();
            items.add(0, data);
            // The new album's id goes into both sets: into the seen set, so a later page does not
            // add it twice, and into the adapter's selection, so it starts out picked.
            selectedIds.add(data.getId());
            adapter.getSelectedIds().add(data.getId());
            adapter.notifyItemInserted(0);
        }
    }

    private void initView() {
        binding = PopLayoutSelectFavoritesBinding.inflate(LayoutInflater.from(context));
        binding.txtCreat.setOnClickListener(this::onCreateClick);
        binding.btnConfirm.setOnClickListener(this::onDoneClick);

        refreshLayout = binding.smartRefreshLayout;
        ViewTreeObserver vto = binding.rlContent.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new MaxHeightLayoutListener(binding.rlContent, (int) (275 * App.density)));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshEvent) {
                pageIndex = 1;
                loadCollections();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout e) {
                loadCollections();
            }
        });
        // Load-more stays off until the first page succeeds.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);

        adapter = new SelectFavoritesAdapter(context, new LinearLayoutHelper());
        adapter.setOnItemClickListener((position, value) -> onItemClick(position, value));
        // The preselected id is added before the first title update, so the title starts with a
        // count of one.
        adapter.getSelectedIds().add(selectedCollectionId);
        adapter.setData(items);
        binding.recyclerView.setAdapter(adapter);
        updateTitle(adapter.getSelectedIds());

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(binding.getRoot());
        View view = dialog.findViewById(R.id.design_bottom_sheet);
        FrameLayout sheet = (FrameLayout) view;
        sheet.setBackgroundResource(android.R.color.transparent);
        dialog.setDismissWithAnimation(false);
        dialog.setOnDismissListener(dialog -> onDismiss(dialog));
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
        behavior.setHideable(false);
    }


    private void loadCollections() {
        // Fetches the "create" list, 20 per page, on the IO scheduler and handles results on the
        // main thread.
        Disposable done = api.getGoodsList("create", pageIndex, 20).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onLoadResult(result), error -> onLoadError(error));
        disposables.add(done);
    }

    private void onLoadResult(AlbumListResponse result) throws Throwable {
        if (result.isSuccess()) {
            // A first page resets items and the seen set but not the adapter's selection, so the
            // picks and the preselected id survive a refresh.
            if (pageIndex == 1) {
                items.clear();
                selectedIds.clear();
            }
            List<Album2> data = result.getData();
            if (data != null) {
                for (Album2 album : data) {
                    // Duplicates are dropped by id; for example, page 1 with A and B followed by
                    // page 2 with B and C appends only C.
                    if (!selectedIds.contains(album.getId())) {
                        items.add(album);
                        selectedIds.add(album.getId());
                    }
                }
            }
            adapter.notifyDataSetChanged();
            if (pageIndex == 1) {
                refreshLayout.setEnableLoadMore(true);
            }
            refreshLayout.setNoMoreData(!result.isHasMore());
            // Always true in this branch, since it sits inside the success check.
            finishLoading(result.isSuccess());
            pageIndex++;
        } else {
            finishLoading(false);
        }
    }

    private void onLoadError(Throwable e) throws Throwable {
        finishLoading(false);
    }

    private void finishLoading(boolean success) {
        // pageIndex has not been advanced yet, so 1 means this load was a first page or a refresh.
        if (pageIndex == 1) {
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.finishRefresh(success);
        }
        refreshLayout.finishLoadMore(success);
        binding.customLoadingBar.hideLoading();
    }

    private void onItemClick(int position, Object value) {
        // Only the title is refreshed here; the picked ids are read back from the adapter's set.
        updateTitle(adapter.getSelectedIds());
    }

    private void updateTitle(Collection<String> selected) {
        binding.title.setText(
                selected.isEmpty() ? "选择收藏夹" : String.format("已选择%d个收藏夹", selected.size())
        );
    }

    private void onDismiss(DialogInterface dialog) {
        // Unlike dispose, clear leaves the container usable, so the same dialog can be shown
        // again.
        disposables.clear();
    }

    public void show() {
        dialog.show();
        // Subscribes once while shown. A dismiss clears the subscription, so the next show()
        // subscribes again.
        if (eventDisposable == null || eventDisposable.isDisposed()) {
            eventDisposable = EventDispatcher.getInstance().toObservable().observeOn(MainSchedulers.mainThread()).subscribe(this::onCreated, Throwable::printStackTrace);
            disposables.add(eventDisposable);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public List<String> getSelectedIds() {
        // Returns a copy, so callers cannot change the adapter's selection through it.
        return new ArrayList<>(adapter.getSelectedIds());
    }

    public void setDoneClickListener(View.OnClickListener listener) {
        this.doneListener = listener;
    }

}
