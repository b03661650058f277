/*
 * Lets the user search articles in a paged two-column grid, tick some of them, and send the ticked
 * ones back to the calling screen. Typing (debounced), the keyboard search key, pull-to-refresh
 * and retry all reset to page 1 and call request, while load-more asks for the next page. Results
 * arrive through handleResponse into showResults, which fills the list the adapter reads and
 * advances currentPage. Selection changes swap the post button for the done button, and done
 * returns the selection as the result.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.SearchKeywordSaver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.ui.ActionCallback;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import display.DensityUtil;
import app.util2.KeyboardUtils;
import app.util2.PribeNexUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

public class AddPostActivity extends BaseListAppCompatAct implements ActionCallback, PribeNexRecyclerAdapter.SelectionListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Shared with the adapter by reference, so edits here must be followed by an adapter notify
     * call.
     */
    private final ArrayList<Article> items = new ArrayList<>();
    private final ArrayList<Article> selectedItems = new ArrayList<>();
    private PribeNexRecyclerAdapter adapter;
    private ImageView backImage;
    private TextView titleView;
    private TextView doneView;
    private TextView postButton;

    private EditTextWithDeleteButton searchInput;
    /**
     * Starts empty, so the first load runs searchGuides with an empty keyword.
     */
    private String keyword = "";

    /**
     * Holds the in-flight search so a newer request, or onDestroy, can cancel it.
     */
    private Disposable searchRequest;
    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        // Grows the title frame by the status bar height and pads its top by the same amount, so
        // the title sits below the status bar; e.g. a 24px status bar and a 48px title give a 72px
        // frame with 24px top padding.
        if (DensityUtil.isTranslucentStatusSupported(this)) {
            final View frame = findViewById(R.id.title_layout1);
            ViewGroup.LayoutParams frameLayoutParams = frame.getLayoutParams();
            int titleHeight = this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            frameLayoutParams.height = getStatusBarHeight() + titleHeight;
            frame.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        // Set before init so the later hint, drawable and keyword-saving code has a context to
        // read.
        context = this;
        init(0);
    }

    @Override
    protected void initLoadingView() {
        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        // Retry restarts from page 1 with the current keyword.
        loadingBar.setRetryButtonListener(this::reload);
        loadingBar.showLoadingIndicator();
    }


    @Override
    protected void request(int option) {
        // Cancels any earlier search still running, so its late page cannot be shown over the
        // results for a newer keyword or page.
        if (searchRequest != null && !searchRequest.isDisposed()) {
            searchRequest.dispose();
        }
        // Fetches 20 articles for the current keyword and currentPage on the IO scheduler and
        // delivers the result on the main thread; the option argument is not used.
        searchRequest = UgcApi2.getInstance()
                .searchGuides(keyword, currentPage, 20)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::handleResponse, this::onRequestError);
    }

    private void onLoadMore(RefreshLayout refreshEvent) {
        // currentPage was already advanced by the last successful showResults, so this fetches the
        // following page.
        request(0);
    }

    private void handleResponse(ApiResponse2 apiResponse2) throws Throwable {
        if (apiResponse2.isSuccess()) {
            // The payload is cast unchecked to a list of articles.
            List<Article> response = (List<Article>) apiResponse2.getData();
            showResults(response, apiResponse2.isHasMore());
        } else {
            onLoadFailed();
        }
    }

    private void reload() {
        loadingBar.showLoadingIndicator();
        currentPage = 1;
        request(0);
    }

    @Override
    public void onAction() {
        // Requests currentPage without resetting it.
        request(0);
    }

    @Override
    protected void setCh() {
        titleView.setText("添加晒货");
        doneView.setText("完成");
    }

    @Override
    protected void setEn() {
        titleView.setText("Add Post");
        doneView.setText("Done");
    }

    @Override
    protected void setupView() {
        backImage = (ImageView) findViewById(R.id.img_back);
        titleView = (TextView) findViewById(R.id.img_title);
        doneView = (TextView) findViewById(R.id.img_done);
        postButton = (TextView) findViewById(R.id.app_post_do);

        // Done stays hidden until onSelectionChanged reports a selection.
        doneView.setVisibility(View.GONE);
        postButton.setVisibility(View.VISIBLE);

        backImage.setOnClickListener(this);
        doneView.setOnClickListener(this);

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setBackgroundResource(R.color.dm_bg);
        findViewById(R.id.smart_footer).setBackgroundResource(R.color.dm_bg);
        recyclerView = findViewById(R.id.recycler_view);
        JClassicsFooter footer = findViewById(R.id.smart_footer);
        footer.setTitleBackgroundResource(R.color.dm_bg);
        searchInput = findViewById(R.id.search_input);
        setupSearchInput();
        setupRecyclerView();

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void setupSearchInput() {
        EditText editText = searchInput.getEditText();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setHint(SharedSettings.isChannelCh(context) ? "请输入关键词搜索晒货" : "Please enter your keywords to search for the posts");
        float textSize = editText.getTextSize();
        Drawable drawable = context.getResources().getDrawable(R.drawable.local_category_search_icon);
        // Caps the search icon at the text size; e.g. a 42px font and a 48x48 icon give 42x42
        // bounds, while a smaller icon keeps its own size.
        drawable.setBounds(0, 0, (int) Math.min(textSize, drawable.getMinimumWidth()), (int) Math.min(textSize, drawable.getMinimumHeight()));
        // 8dp of padding, e.g. 24px at density 3.
        editText.setCompoundDrawablePadding((int) (8 * context.getResources().getDisplayMetrics().density));
        editText.setCompoundDrawables(drawable, null, null, null);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        editText.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(editText, textView, actionId, keyEvent));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // debounce: search only after typing pauses
                handler.removeCallbacksAndMessages(null);
                // This path searches but neither saves the keyword nor hides the keyboard.
                handler.postDelayed(() -> dispatchSearch(s), 250);
            }

            private void dispatchSearch(Editable s) {
                search(s.toString());
            }
        });
    }

    private boolean onEditorAction(EditText editText, TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Assigns the field before the emptiness check, so the check below sees the text just
            // searched.
            search(keyword = editText.getText().toString());
            if (!TextUtils.isEmpty(keyword)) {
                // save keywords to searcher term list
                SearchKeywordSaver.saveKeyword(keyword, context, 5);
                // close keyboard
                KeyboardUtils.hideKeyboardForActivity(context);
            }
        }

        // Returning false leaves the key event to the default editor handling.
        return false;
    }

    private void search(String keyword) {
        // Any new keyword restarts paging at page 1 with the loading indicator shown.
        loadingBar.showLoadingIndicator();
        currentPage = 1;
        this.keyword = keyword;
        request(0);
    }

    private void onRequestError(Throwable err) throws Throwable {
        onLoadFailed();
    }

    private void setupRecyclerView() {
        // The adapter reads items and selectedItems directly; select mode makes taps toggle
        // selection.
        adapter = new PribeNexRecyclerAdapter(this, activityResultLauncher, items, null);
        adapter.setSelectionListener(this);
        adapter.setSelectMode(true);
        adapter.setOnItemClickListener(this);
        adapter.layoutType = 1;
        adapter.setSelectedItems(selectedItems);
        recyclerView.setAdapter(adapter);
        // Two vertical columns whose items may differ in height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(PribeNexUtils.createDefaultItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The flag comes from the response's has-more value, so false marks the list as complete.
     */
    private void showResults(List<Article> list, boolean noMore) {
        // Taken before adding rows so the insert notification covers only the new ones; e.g. 20
        // shown plus 20 on page 2 gives notifyItemRangeInserted(20, 20).
        int size = adapter.getItemCount();
        if (currentPage == 1) {
            // Page 1 replaces the list; later pages append.
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        if (currentPage == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!noMore);
            adapter.notifyDataSetChanged();
        } else {
            if (!noMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
            adapter.notifyItemRangeInserted(size, adapter.getItemCount() - size);
        }
        // Lets the loading bar show the list or its empty state from the total item count.
        loadingBar.handleLoadResultDefault(items.size(), true);
        // Advanced only after success, so a failed page is requested again next time.
        currentPage++;
    }

    /**
     * Keeps the current keyword and only moves focus off the search box.
     */
    private void onRefresh(RefreshLayout ignored) {
        currentPage = 1;
        clearSearchFocus();
        request(0);
    }

    public void onLoadFailed() {
        loadingBar.handleLoadResultDefault(items.size(), false);
        // The refresh indicator is only stopped on page 1, but load-more is always ended as
        // failed.
        if (currentPage == 1) {
            refreshLayout.finishRefresh(false);
        }
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_done) {
            Intent intent = new Intent();
            // Returns the adapter's selection under "post_list" with RESULT_OK; the back button
            // finishes without setting a result here.
            intent.putExtra("post_list", adapter.getSelectedItems());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void clearSearchFocus() {
        searchInput.getEditText().clearFocus();
    }

    @Override
    protected void onDestroy() {
        // Stops the pending search so its callbacks cannot touch views after destruction.
        if (searchRequest != null && !searchRequest.isDisposed()) {
            searchRequest.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the language-dependent texts each time the screen returns to the foreground.
        setViewTextLangRes();
    }

    @Override
    public void onSelectionChanged(boolean hasSelection) {
        if (hasSelection) {
            // Skips the swap when done is already showing, since each further selection change
            // calls this again.
            if (doneView.getVisibility() != View.VISIBLE) {
                doneView.setVisibility(View.VISIBLE);
                postButton.setVisibility(View.GONE);
            }
        } else {
            doneView.setVisibility(View.GONE);
            postButton.setVisibility(View.VISIBLE);
        }
    }
}
