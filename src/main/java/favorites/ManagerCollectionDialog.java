/*
 * Shows a bottom sheet listing the user's albums for one content item, identified by an id, a data
 * type and an extra id, and lets each album be toggled to add or remove that item. The list is
 * filled by setData or by pull-to-refresh and load-more, which all go through onDataLoaded; that
 * method also keeps the count of albums already holding the item. A tap calls the add or remove
 * API, and the response updates that album's flag, the count and the title. Albums arriving as
 * GuideEvent on the event bus are put at the top. Every subscription goes into one
 * CompositeDisposable that is disposed when the sheet is dismissed.
 */
package favorites;

import app.toast.ToastUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.belvonor.android.databinding.DialogManagerCollectionBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumListResponse;
import com.draleren.expressnews.dataengine.user.model.CollectionKey;
import com.draleren.expressnews.dataengine.user.model.ContentRef;
import com.draleren.expressnews.user.collection.adapter.ManagerCollectionAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.user.UserApi;
import bus.EventDispatcher;
import event.GuideEvent;
import schedulers.IoSchedulers;

import java.util.ArrayList;
import java.util.List;

import mainthread.MainSchedulers;

/**
 * 收藏
 */
public class ManagerCollectionDialog {
    private final Context context;
    private final String collectionId;
    private final String dataType;
    private final String extraId;
    private BottomSheetDialog dialog;
    private SmartRefreshLayout refreshLayout;
    private ManagerCollectionAdapter adapter;
    private final List<Album2> items = new ArrayList<>();
    private DialogManagerCollectionBinding binding;
    /**
     * Next page to request, starting at 1; it advances only after a page is applied, so a failed
     * load retries the same page, and finishLoading reads 1 as meaning a first page or a refresh.
     */
    private int pageIndex = 1;
    private final UserApi api;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Number of albums shown as holding the item; it drives the title and is rebuilt from scratch
     * on each first page.
     */
    private int selectedCount = 0;
    /**
     * Identifies the item for add and remove calls; it is filled once in the constructor from the
     * id and the data type.
     */
    private final CollectionKey request = new CollectionKey();

    public ManagerCollectionDialog(Context context, String id, String dataType, String secRefId) {
        this.context = context;
        this.collectionId = id;
        this.dataType = dataType;
        this.extraId = secRefId;
        request.setCollectionId(id);
        request.setDataType(dataType);
        api = UserApi.getInstance();
        // Runs after the fields are set, because initView needs the context and the request key is
        // complete before any click can use it.
        initView();
    }

    private void initView() {
        binding = DialogManagerCollectionBinding.inflate(LayoutInflater.from(context));
        binding.createButton.setOnClickListener(this::onCreateClick);
        binding.confirmButton.setOnClickListener(this::onDismissClick);

        ViewGroup container = binding.contentLayout;
        ViewTreeObserver observer = container.getViewTreeObserver();
        // Caps the list area at 275 density-scaled units, so a longer list scrolls inside it.
        observer.addOnGlobalLayoutListener(new MaxHeightLayoutListener(container, (int) (275 * App.density)));

        refreshLayout = binding.refreshLayout;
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
        // Load-more stays off until a first page has been applied in onDataLoaded.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);

        adapter = new ManagerCollectionAdapter(context, new LinearLayoutHelper());
        adapter.setOnItemClickListener((position, value) -> onItemClick(position, value));
        adapter.setData(items);
        binding.recyclerView.setAdapter(adapter);

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(binding.getRoot());
        FrameLayout sheet = dialog.findViewById(R.id.design_bottom_sheet);
        sheet.setBackgroundResource(android.R.color.transparent);
        dialog.setDismissWithAnimation(false);
        dialog.setOnDismissListener(this::onDismiss);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
        behavior.setHideable(false);

        // Subscribed for the dialog's whole life; the first dismiss disposes it along with
        // everything else.
        Disposable done = EventDispatcher.getInstance().toObservable().observeOn(MainSchedulers.mainThread()).subscribe(this::onCreated, Throwable::printStackTrace);
        disposables.add(done);
    }

    private void onCreateClick(View v) {
        ContentRef ref = new ContentRef();
        ref.contentId = collectionId;
        ref.contentType = dataType;
        // The new dialog gets a reference to the same item this sheet manages.
        CreateFavoritesDialog dialog = new CreateFavoritesDialog(context, ref);
        dialog.show();
    }

    private void onItemClick(int position, Object value) {
        binding.customLoadingBar.showLoading();
        Album2 album = (Album2) value;
        // The album's current flag picks the call: an album holding the item gets a remove,
        // otherwise an add. The title is refreshed now, but the count only changes when the
        // response arrives.
        if (album.isInAlbum()) {
            removeFromCollection(position, album.getId());
        } else {
            addToCollection(position, album.getId());
        }
        updateTitle();
    }

    private void onCreated(Object event) throws Throwable {
        if (event instanceof GuideEvent) {
            Album2 album = ((GuideEvent) event).getAlbum();
            // A new album is inserted first and counted as selected, and the list scrolls to it.
            items.add(0, album);
            adapter.notifyDataSetChanged();
            binding.recyclerView.scrollToPosition(0);
            selectedCount++;
            updateTitle();
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void loadCollections() {
        // Requests pages of 20 on the IO scheduler and handles the result on the main thread.
        Disposable done = api.getAlbumPage(collectionId, dataType, extraId, pageIndex, 20)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onLoadResult(result), error -> onLoadError(error));
        disposables.add(done);
    }

    private void addToCollection(int position, String albumId) {
        // The album object is kept rather than the position, so indexOf finds its index again when
        // the response arrives, even if the list changed in the meantime.
        Album2 album = items.get(position);
        Disposable done = api.addItemToAlbum(albumId, request)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> onAddSuccess(items.indexOf(album), response), e -> onAddError(e));
        disposables.add(done);
    }

    private void removeFromCollection(int position, String albumId) {
        List<CollectionKey> keys = new ArrayList<>();
        // Removal sends the album a list holding only this item's key.
        keys.add(request);
        Album2 album = items.get(position);
        Disposable done = api.saveFavoriteList(albumId, keys)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> onRemoveSuccess(items.indexOf(album), response), e -> onRemoveError(e));
        disposables.add(done);
    }

    private void onLoadResult(AlbumListResponse result) throws Throwable {
        if (result.isSuccess()) {
            // An unsuccessful response is handled like a network error: the loading state ends and
            // the page number stays the same.
            onDataLoaded(result.getData(), result.isHasMore());
        } else {
            finishLoading(false);
        }
    }

    private void onDataLoaded(List<Album2> data, boolean hasMore) {
        // A first page replaces the list; for example, 20 albums with 3 of them holding the item
        // leave a count of 3 and pageIndex at 2.
        if (pageIndex == 1) {
            items.clear();
            selectedCount = 0;
        }
        if (data != null) {
            items.addAll(data);
            for (Album2 album : data) {
                if (album.isInAlbum()) {
                    selectedCount ++;
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateTitle();
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true);
        }
        // When hasMore is false, load-more reports no more data and stops asking.
        refreshLayout.setNoMoreData(!hasMore);
        finishLoading(true);
        pageIndex ++;
    }

    private void onLoadError(Throwable e) throws Throwable {
        finishLoading(false);
    }

    private void finishLoading(boolean success) {
        // pageIndex is checked before onDataLoaded increments it, so 1 here means the request was
        // a first page or a refresh.
        if (pageIndex == 1) {
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.finishRefresh(success);
        }
        refreshLayout.finishLoadMore(success);
        binding.customLoadingBar.hide();
    }

    private void onAddSuccess(int position, ApiResponse2 response) throws Throwable {
        updateAlbumState(true, position);
    }

    private void onAddError(Throwable e) throws Throwable {
        showErrorToast(true);
    }

    private void onRemoveSuccess(int position, ApiResponse2 response) throws Throwable {
        updateAlbumState(false, position);
    }

    private void onRemoveError(Throwable e) throws Throwable {
        showErrorToast(false);
    }

    /**
     * position is the album's current index, looked up when the response arrives. It is -1 if
     * the list was reloaded in the meantime, and then only the loading view is hidden.
     */
    private void updateAlbumState(boolean selected, int position) {
        if (position < 0) {
            binding.customLoadingBar.hide();
            return;
        }
        items.get(position).setInAlbum(selected);
        adapter.notifyItemChanged(position);
        if (selected) {
            selectedCount ++;
        } else {
            selectedCount --;
        }
        updateTitle();
        binding.customLoadingBar.hide();
    }

    private void showErrorToast(boolean isAdd) {
        binding.customLoadingBar.hide();
        // The message names whichever action failed; the album's flag is left unchanged.
        ToastUtils.showBottomCustomToast(isAdd ? "添加至收藏夹失败，请稍后再试" : "从收藏夹移除失败，请稍后再试");
    }

    public void setData(List<Album2> newItems, boolean hasMore) {
        // Seeds the list from data the caller already has, replacing any current items; a
        // following load-more asks for page 2.
        pageIndex = 1;
        onDataLoaded(newItems, hasMore);
    }

    private void onDismissClick(View v) {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    private void onDismiss(DialogInterface dialog) {
        // Unlike clear, dispose leaves the container disposed, so any subscription added later is
        // disposed as soon as it is added.
        disposables.dispose();
    }

    private void updateTitle() {
        // A count of zero shows the plain prompt; otherwise the count is formatted into the title.
        binding.titleText.setText(
                selectedCount == 0 ? "选择收藏夹" : String.format("已选择%d个收藏夹", selectedCount)
        );
    }
}
