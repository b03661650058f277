/*
 * Lets the user search user-generated articles and pick several of them, then returns copies of
 * the picked articles to the caller as a JSON string extra. Every edit of the search field runs
 * performSearch, which records submitted keywords, reloads the drawer's category and seller filter
 * options whenever the keyword changes, and passes the keyword and current filter ids to the
 * search fragment. An empty keyword shows the default fragment instead. Filter taps, tab changes
 * and tag picks all change the shared selection lists and run performSearch again. Bus events open
 * the drawer and refresh the bottom bar, which shows the selected count and holds the confirm
 * button.
 */
package com.draleren.expressnews.pribenex.compose.post;

import com.mb.library.utils.ToastHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.belvonor.android.databinding.ActivitySelectUgcListBinding;
import com.belvonor.android.databinding.LayoutSearchFilterBinding;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.GsonBuilder;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.pribenex.compose.post.selectugc.SelectUgcDefaultFragment;
import com.draleren.expressnews.pribenex.compose.post.selectugc.SelectUgcTabSearchFragment;
import com.draleren.expressnews.search.SearchCallback;
import com.draleren.expressnews.search.SearchKeywordSaver;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import model.ArticleDirectory;
import model.CategoryItem;

import filter.FilterItem;

import event.FilterEvent;

import event.SelectionChangedEvent;
import selection.SelectionCountEvent;

import mainthread.MainSchedulers;

import bus.RxBus;

import schedulers.IoSchedulers;

import app.util2.ScreenUtil;
import app.util2.KeyboardUtils;
import app.util2.PribeNexUtils;

import ui.callback.ToggleTextListener;

/**
 * Setup runs in a fixed order: onCreate inflates the binding, then setupView wires the views,
 * fragments and adapters, and only then is the bus subscribed, so event handlers always find the
 * views ready.
 */
public class SelectUgcListActivity extends SlideBackAppCompatActivity implements SearchCallback {

    private ActivitySelectUgcListBinding binding;

    private SelectUgcTabSearchFragment searchFragment;
    private SelectUgcDefaultFragment defaultFragment;

    private EditText searchEditText;

    private DrawerLayout drawerLayout;
    private ProgressBar progressBar;

    private View categoryFilterLayout;
    private ImageButton categoryExpander;
    private RecyclerView categoryRecycler;
    private SearchFilterAdapter categoryAdapter;
    /**
     * Every category option from the last filter response; the grid shows either all of them or
     * the first 15.
     */
    private final ArrayList<FilterItem> categoryItems = new ArrayList<>();
    private final ArrayList<FilterItem> displayedCategoryItems = new ArrayList<>();

    private View sellerFilterLayout;
    private ImageButton sellerExpander;
    private RecyclerView sellerRecycler;
    private SearchFilterAdapter sellerAdapter;
    private final ArrayList<FilterItem> sellerItems = new ArrayList<>();
    private final ArrayList<FilterItem> displayedSellerItems = new ArrayList<>();

    private TextView resetButton;
    private TextView confirmButton;

    /**
     * Holds at most one id, because onCategorySelected clears the list before adding; an empty
     * list means no category filter.
     */
    private final ArrayList<String> selectedCategoryIds = new ArrayList<>();
    /**
     * Seller filter ids; onSellerSelected caps them at five, and onUgcTagSelected replaces them
     * with a single tag.
     */
    private final ArrayList<String> selectedSellerIds = new ArrayList<>();

    /**
     * Text about to be set in code; the text watcher compares against it to tell a programmatic
     * change from typing.
     */
    private String pendingKeyword;
    private boolean defaultShown;
    /**
     * When true, the next filter response only updates the confirm count and leaves the filter
     * lists alone.
     */
    private boolean tagSelected = false;
    /**
     * Passed to performSearch as isJumped; when true, the search does not save the keyword to
     * history.
     */
    private boolean autoSearch = true;
    /**
     * Keyword of the last filter load. It starts as null, so even a first empty keyword counts as
     * a change.
     */
    private String lastKeyword;
    private int activityHashCode;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable loadDisposable;

    /**
     * Only the first selected category is sent, or "" when none is selected; the seller ids go as
     * a whole list. The request runs on the IO scheduler and answers on the main thread. It is
     * kept in disposables so onDestroy can cancel it before a late reply reaches the views.
     */
    private void loadFilterOptions() {
        final String categoryId = selectedCategoryIds.isEmpty() ? "" : selectedCategoryIds.get(0);
        final Disposable disposable = UgcApi2.getInstance().searchHotWords(categoryId, searchEditText.getText().toString(), selectedSellerIds)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onSearchResponse, this::onSearchError);
        disposables.add(disposable);
    }


    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Opens the filter drawer from the right side (END gravity).
            case R.id.filter_entrance:
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
                break;
            // Clears both filter selections and searches again with the same keyword. The keyword
            // has not changed, so the filter options are not reloaded; only the results are
            // refetched without filters.
            case R.id.btn_reset_filter:
                selectedCategoryIds.clear();
                selectedSellerIds.clear();
                updateConfirmButtonState();
                categoryAdapter.notifyDataSetChanged();
                sellerAdapter.notifyDataSetChanged();
                performSearch(searchEditText.getText().toString(), false);
                break;
            case R.id.btn_confirm_filter:
                drawerLayout.closeDrawer(GravityCompat.END);
                break;
            // Collapsing cuts the grid to 15 items only when there are at least 15. With fewer,
            // the full list stays as it was.
            case R.id.category_filter_expander: {
                // 展开/收起类型列表
                if(categoryExpander.isSelected()){
                    categoryExpander.setSelected(false);
                    if (categoryItems.size() >= 15) {
                        categoryAdapter.setData(categoryItems.subList(0,15));
                    }
                }else{
                    categoryExpander.setSelected(true);
                    categoryAdapter.setData(categoryItems);
                }
                break;
            }
            // The seller list collapses to its first 10 items, matching the more-than-10 rule in
            // updateFilterLists.
            case R.id.seller_filter_expander: {
                // 展开/收起商家列表
                if(sellerExpander.isSelected()){
                    sellerExpander.setSelected(false);
                    if(sellerItems.size() > 10){
                        sellerAdapter.setData(sellerItems.subList(0,10));
                    }
                }else{
                    sellerExpander.setSelected(true);
                    sellerAdapter.setData(sellerItems);
                }
                break;
            }
            default:
                break;
        }
    }



    /**
     * Single choice. For example, with ["a"] selected, tapping "a" gives [] and tapping "b" gives
     * ["b"]. Seller choices are always cleared, because the sellers belong to the previous
     * category.
     */
    private void onCategorySelected(int position, Object data) {
        final String id = ((FilterItem) data).id;
        if (selectedCategoryIds.contains(id)) {
            selectedCategoryIds.clear();
        } else {
            selectedCategoryIds.clear();
            selectedCategoryIds.add(id);
        }
        selectedSellerIds.clear();
        updateConfirmButtonState();
        categoryAdapter.notifyDataSetChanged();
        sellerAdapter.notifyDataSetChanged();
        performSearch(searchEditText.getText().toString(), false);
    }

    /**
     * Multiple choice up to five sellers. A sixth tap shows a toast and returns before any search.
     * Removing a seller is always allowed.
     */
    private void onSellerSelected(int position, Object data) {
        final String id = ((FilterItem) data).id;
        if (selectedSellerIds.contains(id)) {
            selectedSellerIds.remove(id);
        } else {
            if (selectedSellerIds.size() >= 5) {
                ToastHelper.show("最多可选5个商家");
                return;
            }
            selectedSellerIds.add(id);
        }
        sellerAdapter.notifyDataSetChanged();
        updateConfirmButtonState();
        performSearch(searchEditText.getText().toString(), false);
    }

    /**
     * Enables the reset button only while at least one category or seller is selected.
     */
    private void updateConfirmButtonState() {
        if (resetButton != null) {
            resetButton.setEnabled(!selectedCategoryIds.isEmpty() || !selectedSellerIds.isEmpty());
        }
    }

    /**
     * Empties the options and selections, sets the confirm label to a count of 0, and locks the
     * drawer closed so it cannot be swiped open. updateFilterLists unlocks it when new options
     * arrive.
     */
    private void resetSelection() {
        categoryItems.clear();
        sellerItems.clear();
        categoryAdapter.setData(categoryItems);
        categoryAdapter.notifyDataSetChanged();
        sellerAdapter.setData(sellerItems);
        sellerAdapter.notifyDataSetChanged();
        selectedCategoryIds.clear();
        selectedSellerIds.clear();
        displayedCategoryItems.clear();
        displayedSellerItems.clear();
        updateConfirmButtonState();
        confirmButton.setText(formatConfirmText(0));
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }



    /**
     * Returns null rather than an empty list for null or empty input, and callers treat that as
     * "hide this section". The option id comes from the name and the label from the Chinese name.
     * A count that is not a number leaves num at its default.
     */
    private ArrayList<FilterItem> toFilterItems(ArrayList<CategoryItem> source) {
        if (source == null || source.isEmpty()) {
            return null;
        }
        final ArrayList<FilterItem> items = new ArrayList<>(source.size());
        for (CategoryItem item : source) {
            final FilterItem filterItem = new FilterItem();
            filterItem.setId(item.getName());
            filterItem.setName(item.getNameCn());
            try {
                filterItem.setNum(Integer.parseInt(item.getNum()));
            } catch (NumberFormatException ignore) {
            }
            items.add(filterItem);
        }
        return items;
    }

    private void setupRecyclerViews() {
        // Categories use a grid three columns wide. The 15-item collapsed view is five full rows
        // of it.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        categoryRecycler.setLayoutManager(gridLayoutManager);
        categoryRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 8dp of space to the right of and below each chip, converted to pixels with
                // the screen density.
                outRect.right = (int) (8 * App.density);
                outRect.bottom = (int) (8 * App.density);
            }
        });
        categoryAdapter = new SearchFilterAdapter(this, new LinearLayoutHelper(), gridLayoutManager);
        categoryAdapter.setOnItemClickListener(this::onCategorySelected);
        categoryRecycler.setAdapter(categoryAdapter);
        // The adapters receive the same selection lists that the tap handlers change before
        // calling notifyDataSetChanged.
        categoryAdapter.setSelectedTags(selectedCategoryIds);
        // At this point the category grid is bound to displayedCategoryItems, which is still
        // empty; the first filter response replaces this data.
        categoryAdapter.setData(displayedCategoryItems);


        final FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        sellerRecycler.setLayoutManager(flexboxLayoutManager);
        sellerRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = (int) (8 * App.density);
                outRect.bottom = (int) (8 * App.density);
            }
        });
        sellerAdapter = new SearchFilterAdapter(this, new LinearLayoutHelper(), flexboxLayoutManager);
        sellerAdapter.setOnItemClickListener(this::onSellerSelected);
        sellerAdapter.setSelectedTags(selectedSellerIds);
        sellerRecycler.setAdapter(sellerAdapter);
    }


    /**
     * Hot keywords serve as the seller options, so the seller section lists the same words the
     * search fragment shows as hot keys.
     */
    private void applyFilterResults(ArrayList<CategoryItem> types, ArrayList<CategoryItem> hotWords, int totalNum) {
        final ArrayList<FilterItem> categories = toFilterItems(types);
        final ArrayList<FilterItem> sellers = toFilterItems(hotWords);
        updateFilterLists(categories, sellers, totalNum);
    }

    private void updateFilterLists(ArrayList<FilterItem> categories, ArrayList<FilterItem> sellers, int totalNum) {

        if (categories != null && !categories.isEmpty()) {
            categoryItems.clear();
            displayedCategoryItems.clear();
            categoryItems.addAll(categories);

            // more than five full rows of three
            if (categoryItems.size() / 3 > 5 || (categoryItems.size() / 3 == 5 && categoryItems.size() % 3 > 0)) {
                categoryExpander.setVisibility(View.VISIBLE);
                if (categoryExpander.isSelected()) {
                    categoryAdapter.setData(categoryItems);
                }else{
                    // A collapsed grid shows the first 15 items, kept in sync with the expander's
                    // collapse branch in onClick.
                    categoryAdapter.setData(categoryItems.subList(0,15));
                }
            }else{
                categoryExpander.setVisibility(View.GONE);
                categoryAdapter.setData(categoryItems);
            }
            categoryFilterLayout.setVisibility(View.VISIBLE);
        } else {
            // With no categories, the section is hidden, but the adapter is rebound to whatever
            // categoryItems still holds.
            categoryFilterLayout.setVisibility(View.GONE);
            categoryAdapter.setData(categoryItems);
        }

        if (sellers != null && !sellers.isEmpty()) {
            sellerItems.clear();
            displayedSellerItems.clear();
            sellerItems.addAll(sellers);

            if (sellerItems.size() > 10) {
                sellerExpander.setVisibility(View.VISIBLE);
                if(sellerExpander.isSelected()){
                    sellerAdapter.setData(sellerItems);
                }else{
                    sellerAdapter.setData(sellerItems.subList(0,10));
                }
            } else {
                sellerExpander.setVisibility(View.GONE);
                sellerAdapter.setData(sellerItems);
            }

            sellerFilterLayout.setVisibility(View.VISIBLE);
        } else {
            sellerFilterLayout.setVisibility(View.GONE);
            sellerAdapter.setData(sellerItems);
        }
        // The confirm label shows the total match count, for example "confirm(42)". Unlocking the
        // drawer allows it to open now that options exist.
        confirmButton.setText(getString(R.string.confirm)+"("+totalNum+")");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private String formatConfirmText(int count) {
        // Builds the same "label(count)" text as updateFilterLists, for example count 0 gives
        // "confirm(0)".
        return String.format("%s(%d)", getString(R.string.confirm), count);
    }

    private void showDefaultFragment(boolean show) {
        // Returns early when the wanted state is already shown, so repeated searches do not commit
        // empty transactions or refresh the default fragment again.
        if (show == defaultShown) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (show) {
            transaction.show(defaultFragment);
            transaction.hide(searchFragment);
            // Leaving the search results drops their selection, so the selected count never mixes
            // items from both fragments.
            searchFragment.clearSelection();
        } else {
            transaction.show(searchFragment);
            transaction.hide(defaultFragment);
            defaultFragment.refresh();
        }
        // Allows state loss so that a search fired after onSaveInstanceState does not make the
        // commit throw.
        transaction.commitAllowingStateLoss();
        defaultShown = show;
        // The keyboard stays only while the user is typing in live-search mode on the results
        // view.
        if (!autoSearch || defaultShown) {
            KeyboardUtils.hideKeyboardForActivity(this);
        }
        updateSelectionBar();
    }

    /**
     * Adds a submitted keyword to the default fragment's history. It skips empty keywords, and
     * calls made before setupFragments has set the fragment.
     */
    private void forwardKeywordToDefault(String keyword) {
        if (TextUtils.isEmpty(keyword) || defaultFragment == null) {
            return;
        }
        defaultFragment.addHistory(keyword);
    }

    /**
     * Every bus event arrives here on the main thread. Types other than these three are ignored.
     */
    private void onEventReceived(Object event) throws Throwable {
        if (event instanceof FilterEvent) {
            if (drawerLayout != null) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        } else if (event instanceof SelectionChangedEvent) {
            updateSelectionBar();
        } else if (event instanceof SelectionCountEvent) {
            updateSelectedCount();
            // Hides the keyboard once a list is visible, so it does not cover the selection bar.
            if (defaultShown || searchFragment.isSearchResultShown()) {
                KeyboardUtils.hideKeyboardForActivity(this);
            }
        }
    }

    /* ---------- activity lifecycle ---------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it, and asks for the keyboard to be open on entry,
        // to go with the focus request in setupView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        binding = ActivitySelectUgcListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // In immersive mode, the filter header and the title bar are pushed below the status bar
        // by its height plus a fixed gap.
        if (ScreenUtil.isImmersive(this)) {
            View filterHeader = binding.layoutSearchFilter.filterHeader;
            if (filterHeader.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) filterHeader.getLayoutParams()).topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.dip22);
            }
            setImmersiveStatusBar(true);
            View titleBar = binding.layoutSearchTitle.titleBar;
            if (titleBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams()).topMargin = getStatusBarHeight() + ScreenUtil.dip2px(this, 9.0F);
            }
        }

        activityHashCode = hashCode();
        setupView();
        // Subscribes after setupView so that early events find the drawer and fragments in place.
        // If an event handler throws, the error is printed and the subscription ends.
        loadDisposable = RxBus.getDefault().toFlowable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onEventReceived, Throwable::printStackTrace);
    }

    /* ---------- SearchCallback ---------- */

    @Override
    public void onIndexChanged(int index) {
        // Any tab other than the first brings the keyboard back and returns to live search. The
        // first tab hides both the cursor and the keyboard.
        if (index > 0) {
            KeyboardUtils.toggleKeyboard(this);
            autoSearch = true;
        } else {
            searchEditText.setCursorVisible(false);
            KeyboardUtils.hideKeyboardForActivity(this);
        }
    }

    @Override
    public void onSelectionChanged(String key, boolean autoSearch) {
        pendingKeyword = key;
        this.autoSearch = autoSearch;
        tagSelected = false;
        searchEditText.setText(key);
        // Moves the cursor to the end of the new text.
        Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
    }

    /* ---------- view initialization ---------- */

    @Override
    protected void setupView() {
        binding.layoutSearchTitle.searchEditText.setHint("搜索晒晒圈");
        drawerLayout = binding.drawerLayout;
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // An open drawer is locked open, so a swipe cannot close it; confirm, back or the
                // close listener must be used. Slide-back is turned off so the swipe cannot leave
                // the screen while the drawer is showing.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                setSlideBackEnabled(false);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                setSlideBackEnabled(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // The drawer starts locked closed and stays that way until the first filter options
        // arrive.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        LayoutSearchFilterBinding filterBinding = binding.layoutSearchFilter;
        progressBar = filterBinding.progressBar;
        resetButton = filterBinding.resetButton;
        confirmButton = filterBinding.confirmButton;
        // This listener is replaced further down by setOnClickListener(this), because a view holds
        // only one click listener. Confirm clicks therefore go through onClick.
        confirmButton.setOnClickListener(this::onFilterCloseClicked);
        binding.layoutSearchFilter.categoryLabel.setText("类型");
        binding.layoutSearchFilter.hotWordLabel.setText("热门词");
        searchEditText = binding.layoutSearchTitle.searchEditText;
        progressBar = binding.layoutSearchFilter.progressBar;
        categoryFilterLayout = binding.layoutSearchFilter.categoryFilterLayout;
        categoryExpander = binding.layoutSearchFilter.categoryExpander;
        categoryExpander.setOnClickListener(this);
        categoryRecycler = binding.layoutSearchFilter.categoryRecycler;
        sellerFilterLayout = binding.layoutSearchFilter.sellerFilterLayout;
        sellerExpander = binding.layoutSearchFilter.sellerExpander;
        sellerExpander.setOnClickListener(this);
        sellerRecycler = binding.layoutSearchFilter.sellerRecycler;
        resetButton = binding.layoutSearchFilter.resetButton;
        resetButton.setOnClickListener(this);
        confirmButton = binding.layoutSearchFilter.confirmButton;
        confirmButton.setOnClickListener(this);
        updateConfirmButtonState();


        searchEditText = binding.layoutSearchTitle.searchEditText;
        binding.layoutSearchTitle.clearSearchButton.setOnClickListener(this::onClearSearchClicked);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);

        setupFragments();

        searchEditText.setOnClickListener(this::onSearchFocused);

        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(this::onSearchSubmitted);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while there is text.
                binding.layoutSearchTitle.clearSearchButton.setVisibility(s == null || s.length() == 0 ? View.GONE : View.VISIBLE);

                // Text that matches pendingKeyword came from code: the search runs without
                // live-search mode and the marker is used up. Any other non-empty text counts as
                // typing and turns live search back on. Empty text leaves the flag as it was.
                if (!TextUtils.isEmpty(pendingKeyword) && TextUtils.equals(pendingKeyword, s)) {
                    autoSearch = false;
                    pendingKeyword = "";
                } else if (s.length() != 0) {
                    autoSearch = true;
                }
                // Every text change searches, so each keystroke with new text also reloads the
                // filter options in performSearch.
                performSearch(s.toString(), autoSearch);
            }
        });

        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();

        // The adapters must exist before any search, because resetSelection and the filter taps
        // use them directly.
        setupRecyclerViews();
        // Forces the guard in showDefaultFragment to see a change, so the first call really
        // commits the default-shown state.
        defaultShown = false;
        showDefaultFragment(true);

        binding.btnCancelSelect.setOnClickListener(this::onFragmentRefreshClicked);
        binding.btnAdd.setOnClickListener(this::onConfirmClicked);
    }

    private void setupFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // Both fragments are declared in the layout and looked up by id, so they already exist
        // once setContentView has run.
        searchFragment = (SelectUgcTabSearchFragment) fm.findFragmentById(R.id.search_fragment);
        searchFragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Slide-back works only on the first page. Each page change searches again with
                // the current text.
                setSlideBackEnabled(position == 0);
                KeyboardUtils.hideKeyboardForActivity(SelectUgcListActivity.this);
                performSearch(searchEditText.getText().toString(), autoSearch);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        searchFragment.setOnUgcArticleListener(new ToggleTextListener() {
            @Override
            public void onToggle(boolean arg) {
                // Switching this toggle drops all filters. When it is on, it selects every
                // category whose id is "guide" in any letter case.
                selectedCategoryIds.clear();
                displayedCategoryItems.clear();
                selectedSellerIds.clear();
                displayedSellerItems.clear();
                for (FilterItem categoryItem : categoryItems) {
                    if (TextUtils.equals(categoryItem.getId().toLowerCase(), "guide") && arg) {
                        selectedCategoryIds.add(categoryItem.getId());
                        displayedCategoryItems.add(categoryItem);
                    }
                }

                if(categoryExpander != null){
                    // The expander shows for more than 15 categories, or while expanded, so the
                    // user can still collapse the list.
                    if(categoryItems.size() > 15 || categoryExpander.isSelected()){
                        categoryExpander.setVisibility(View.VISIBLE);
                    }else{
                        categoryExpander.setVisibility(View.GONE);
                    }
                }
                categoryAdapter.notifyDataSetChanged();
                sellerAdapter.notifyDataSetChanged();
                updateConfirmButtonState();
                performSearch(searchEditText.getText().toString(), autoSearch);
            }

            @Override
            public void onText(String arg) {
                onUgcTagSelected(arg);
            }
        });

        defaultFragment = (SelectUgcDefaultFragment) fm.findFragmentById(R.id.default_fragment);

    }

    /**
     * isJumped false with non-empty text saves the keyword to history and the default fragment. An
     * empty keyword clears all filter state. A new keyword also resets the filters and reloads the
     * options, and categoryChange tells the search fragment that the filters were rebuilt. For
     * example, a filter tap with the same keyword skips the reload and only refetches the results.
     */
    private void performSearch(String keyword, boolean isJumped) {
        if (TextUtils.isEmpty(keyword)) {
            resetSelection();
        }

        if (!isJumped && !TextUtils.isEmpty(keyword)) {
            SearchKeywordSaver.saveKeyword(keyword, this, 0);
            forwardKeywordToDefault(keyword);
        }

        boolean categoryChange = false;
        if (!TextUtils.equals(lastKeyword, keyword)) {
            resetSelection();
            lastKeyword = keyword;
            categoryChange = true;
            updateConfirmButtonState();
            loadFilterOptions();
        }

        searchFragment.onSearchKeywordChanged(keyword, selectedCategoryIds, selectedSellerIds, isJumped, categoryChange);
        // The default fragment is shown exactly when the keyword is empty.
        showDefaultFragment(TextUtils.isEmpty(keyword));
    }


    private void updateSelectionBar() {
        // The fragment now on screen decides: the default one by its selection, the search one by
        // whether it has results. Otherwise the bar is hidden.
        if (defaultShown ? defaultFragment.hasSelectedItems() : searchFragment.hasData()) {
            updateSelectedCount();
        } else {
            binding.layoutEdit.setVisibility(View.GONE);
        }
    }

    private void updateSelectedCount() {
        int count = defaultShown ? defaultFragment.getSelectedCount() : searchFragment.getSelectedCount();
        binding.tvSelectAll.setText(getString(R.string.post_selected_item_desc, count));
        // Add and clear are enabled only with at least one item selected. The bar itself is shown
        // even at zero.
        boolean enabled = count > 0;
        binding.btnAdd.setEnabled(enabled);
        binding.btnCancelSelect.setEnabled(enabled);
        binding.layoutEdit.setVisibility(View.VISIBLE);
    }

    /* ---------- click handlers ---------- */

    private void onFilterCloseClicked(View view) {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    private void onClearSearchClicked(View view) {
        // Clearing the text makes the watcher run an empty search, which shows the default
        // fragment. onIndexChanged(1) then reopens the keyboard and turns live search back on.
        searchEditText.setText("");
        searchEditText.setCursorVisible(true);
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        onIndexChanged(1);
    }

    private void onCancelClicked(View view) {
        finish();
    }

    private void onUgcTagSelected(String tag) {
        // Marks the tag pick so the coming filter response only updates the confirm count and
        // keeps the current lists.
        tagSelected = true;
        selectedSellerIds.clear();
        displayedSellerItems.clear();
        // The tag "全部" means no seller filter. Any other tag becomes the only selected seller id.
        if(!TextUtils.equals(tag,"全部")){
            FilterItem item = new FilterItem();
            item.setName(tag);
            item.setId(tag);
            selectedSellerIds.add(tag);
            displayedSellerItems.add(item);
        }
        categoryAdapter.notifyDataSetChanged();
        updateConfirmButtonState();
        if (sellerExpander != null) {
            // Reapplies the more-than-10 collapse rule so the seller list matches the expander
            // state.
            if (sellerItems.size() > 10) {
                sellerExpander.setVisibility(View.VISIBLE);
                if (sellerExpander.isSelected()) {
                    sellerAdapter.setData(sellerItems);
                }else{
                    sellerAdapter.setData(sellerItems.subList(0,10));
                }
            } else {
                sellerExpander.setVisibility(View.GONE);
                sellerAdapter.setData(sellerItems);
            }
        }
        performSearch(searchEditText.getText().toString(), autoSearch);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer first, and leaves the screen only when it is already
        // closed.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    private void onSearchFocused(View view) {
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
        // Tapping the field after a submitted or code-set search turns live search back on. It
        // also searches once with isJumped true, so the keyword is not saved to history again.
        boolean changed = !autoSearch;
        autoSearch = true;
        if (changed && !TextUtils.isEmpty(searchEditText.getText())) {
            tagSelected = false;
            performSearch(searchEditText.getText().toString(), true);
        }
    }

    private boolean onSearchSubmitted(TextView v, int actionId, KeyEvent event) {
        // Takes either the IME search action or an action id equal to the Enter key code. The
        // search runs with isJumped false, so a non-empty keyword is saved to history.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == KeyEvent.KEYCODE_ENTER) {
            String keyword = searchEditText.getText().toString();
            autoSearch = false;
            tagSelected = false;
            performSearch(keyword, false);
            if (!TextUtils.isEmpty(keyword)) {
                KeyboardUtils.hideKeyboardForActivity(this);
            }
            if (!TextUtils.isEmpty(keyword)) {
                searchEditText.setCursorVisible(false);
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    private void onSearchResponse(ApiResponse2<ArticleDirectory> response) throws Throwable {
        progressBar.setVisibility(View.GONE);
        if (response.isSuccess()) {
            final ArticleDirectory directory = response.getData();
            // After a tag pick only the total changes. Otherwise the hot keys and both filter
            // lists are rebuilt from the response.
            if (tagSelected) {
                confirmButton.setText(formatConfirmText(directory.getTotalNum()));
            } else {
                searchFragment.setHotKeys(directory.getTags(), directory.getHotKeyWords());
                applyFilterResults(directory.getTypes(), directory.getHotKeyWords(), directory.getTotalNum());
            }
        } else {
            // A failed response clears the hot keys and hides both sections. The confirm count
            // drops to 0 and the drawer is still unlocked.
            searchFragment.setHotKeys(null, null);
            applyFilterResults(null, null, 0);
        }
    }

    /**
     * Handled like a failed response, so the screen never keeps the loading state after an error.
     */
    private void onSearchError(Throwable throwable) throws Throwable {
        progressBar.setVisibility(View.GONE);
        searchFragment.setHotKeys(null, null);
        applyFilterResults(null, null, 0);
    }

    private void onFragmentRefreshClicked(View view) {
        if (defaultShown) {
            defaultFragment.refresh();
        } else {
            searchFragment.clearSelection();
        }
    }

    /**
     * No selection cancels. Otherwise the method builds new Article objects that keep only the
     * listed fields, with the title and description passed through sanitizeText.
     */
    private void onConfirmClicked(View view) {
        List<Article> articles = null;
        if (defaultShown) {
            articles = defaultFragment.getSelectedItems();
        } else {
            articles = searchFragment.getSelectedItems();
        }
        if (articles == null || articles.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            List<Article> list = new ArrayList<>();
            for (Article article : articles) {
                Article replica = new Article();
                replica.setId(article.getId());
                replica.setContentType(article.getContentType());
                replica.setTitle(PribeNexUtils.sanitizeText(article.title));
                String desc = PribeNexUtils.sanitizeText(article.getDescription());
                // The description is cut to its first 20 characters. For example, a 25-character
                // text keeps characters 0 to 19.
                if(desc != null && desc.length() > 20){
                    desc = desc.substring(0,20);
                }
                replica.setDescription(desc);
                replica.setAuthor(article.getAuthor());
                replica.setUrl(article.getUrl());
                replica.setImages(article.getImages());
                replica.image = article.image;
                replica.setViewNum(article.getViewNum());
                replica.setCommentNum(article.getCommentNum());
                list.add(replica);
            }
            intent.putExtra("extra_ugc_list", new GsonBuilder().disableHtmlEscaping().create().toJson(list));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Ends the bus subscription and the in-flight filter requests, so no callback touches the
        // views after destroy.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A non-empty "key" extra replaces the search text. pendingKeyword is not set, so the
            // watcher run by setText turns autoSearch back to true before the search runs.
            String keyword = intent.getStringExtra("key");
            if (!TextUtils.isEmpty(keyword)) {
                autoSearch = false;
                searchEditText.setText(keyword);
                Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
            } else {
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
            }
            searchEditText.requestFocus();
        }
        // Stores the new intent so later getIntent calls return it instead of the launching one.
        setIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After a restore, the drawer is closed and locked, to match the locked-closed state it
        // has before any filter options load.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onFinish(Object response, Object request) {
        super.onFinish(response, request);
        // A finished request hides the loading indicator, whatever its result.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onResult(Object response, Object request) {
        progressBar.setVisibility(View.GONE);
    }
}
