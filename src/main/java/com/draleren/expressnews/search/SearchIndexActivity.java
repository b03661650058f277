/*
 * Runs a search screen: a text box above a ViewPager whose pages are search fragments (deal, sku,
 * and, depending on FeatureFlags, ugc, guide and user). Every edit to the box is forwarded live to
 * the visible fragment through searchInCurrentFragment in suggestion mode. Pressing Enter or
 * Search, or calling searchKeyword, submits instead: the keyword is saved, SearchNavigator opens
 * results for that tab, and the box is cleared a second later. onCreate must run setupView first,
 * because loadTabTitles, initMagicIndicator and handleIntentKeyword all rely on the pager and the
 * fragment list it builds.
 */
package com.draleren.expressnews.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import analytics.EventLogger;

import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.ActivitySearchIndexLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.kotlin.utils.SoftinputExKt;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.fragment.SearchIndexDealFragment;
import com.draleren.expressnews.search.fragment.SearchIndexGuideFragment;
import com.draleren.expressnews.search.fragment.SearchIndexSkuFragment;
import com.draleren.expressnews.search.fragment.SearchIndexUgcFragment;
import com.draleren.expressnews.search.fragment.SearchIndexUserFragment;

import app.glide.FeatureFlags;
import app.search.api.KeywordInfo;
import app.util2.IndicatorHelper;
import app.util2.KeyboardUtils;
import app.util2.ScreenUtil;

import apilog.EventTracker;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;

import display.DensityUtil;

public class SearchIndexActivity extends SlideBackAppCompatActivity {
    /**
     * Hint passed in through the "Search.Hint" extra. It is used as the placeholder on page 0, and
     * as the keyword when Enter is pressed with an empty box. It may be null, which every check
     * tolerates by using TextUtils.isEmpty.
     */
    protected String searchHint = "";
    private EditText searchEditText;
    private ImageView clearButton;
    private ViewPager viewPager;
    /**
     * Pager pages in display order, built by setupFragments. Code looks up the visible fragment by
     * indexing this list with viewPager.getCurrentItem().
     */
    private ArrayList<Fragment> fragments;
    /**
     * Sized to the configured tab count, but filled only when there is more than one title. With a
     * single title it holds one null entry, which is harmless because the indicator is then
     * hidden.
     */
    protected String[] searchTabTitles;
    private ActivitySearchIndexLayoutBinding binding;

    private Disposable disposable;
    /**
     * Ensures sp_search_event is logged only the first time page 1 is selected in this activity
     * instance.
     */
    private boolean hasLoggedSpSearch = false;

    /**
     * Maps the external "SearchIndex" intent value to a pager position. SparseIntArray.get returns
     * 0 for unmapped keys, so an unknown index opens the first page.
     */
    private final SparseIntArray tabPositionMap = SearchTabConfig.INSTANCE.getTabIndexes();

    /**
     * Sends one page event to EventTracker with fixed page, category and log tag values. Only the
     * click name and the two maps vary between calls.
     */
    private void logSearchEvent(String clickName, HashMap<String, Object> extra, HashMap<String, Object> extraBack, String logPrefix) {
        new EventTracker(this).trackPageEvent("au.search_analysis", "search_event", "search_list", clickName, logPrefix, extra, extraBack, this, "SEARCH.EVENT.LOG");
    }

    /**
     * setText("") fires the TextWatcher, which hides the clear button and calls
     * searchInCurrentFragment("", true), resetting the visible tab. The keyboard is then reopened.
     */
    private void resetSearchInput() {
        searchEditText.setText("");
        searchEditText.setCursorVisible(true);// 显示光标
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        toggleKeyboard(1);
    }

    /**
     * Works in two modes. With isShowKeywordsBox true, the text is pushed to the fragment for live
     * suggestions. With false, a non-empty keyword is saved and recordSearch opens results using a
     * fixed index per fragment type: deal 0, sku 1, ugc 2, guide 3, user 4. These indexes do not
     * depend on pager position. For example, submitting "shoes" on the sku tab calls
     * saveKeyword("shoes", this, 0), then recordSearch("shoes", 1). Empty text resets the first
     * four tab types with null in either mode.
     */
    private void searchInCurrentFragment(@Nullable final String text, boolean isShowKeywordsBox) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchIndexDealFragment) {
            if (TextUtils.isEmpty(text)) {
                ((SearchIndexDealFragment) fragment).setKeyword(null);
            } else if (isShowKeywordsBox) {
                ((SearchIndexDealFragment) fragment).setKeyword(text);
            } else {
                // Every tab saves with the same third argument 0; only the index passed to
                // recordSearch differs.
                SearchKeywordSaver.saveKeyword(text, this, 0);
                recordSearch(text, 0);
            }
        } else if (fragment instanceof SearchIndexSkuFragment) {
            if (TextUtils.isEmpty(text)) {
                ((SearchIndexSkuFragment) fragment).search(null);
            } else if (isShowKeywordsBox) {
                ((SearchIndexSkuFragment) fragment).search(text);
            } else {
                SearchKeywordSaver.saveKeyword(text, this, 0);
                recordSearch(text, 1);
            }
        } else if (fragment instanceof SearchIndexUgcFragment) {
            if (TextUtils.isEmpty(text)) {
                ((SearchIndexUgcFragment) fragment).search(null);
            } else if (isShowKeywordsBox) {
                ((SearchIndexUgcFragment) fragment).search(text);
            } else {
                SearchKeywordSaver.saveKeyword(text, this, 0);
                recordSearch(text, 2);
            }
        } else if (fragment instanceof SearchIndexGuideFragment) {
            if (TextUtils.isEmpty(text)) {
                ((SearchIndexGuideFragment) fragment).search(null);
            } else if (isShowKeywordsBox) {
                ((SearchIndexGuideFragment) fragment).search(text);
            } else {
                SearchKeywordSaver.saveKeyword(text, this, 0);
                recordSearch(text, 3);
            }
        } else if (fragment instanceof SearchIndexUserFragment) {
            // 处理用户搜索
            if (!isShowKeywordsBox && !TextUtils.isEmpty(text)) {
                // The user tab saves only non-empty submitted text. Unlike the other tabs, it
                // still reaches recordSearch with empty text, and in live mode it passes empty
                // text to updateKeyword instead of null.
                SearchKeywordSaver.saveKeyword(text, this, 0);
            }
            if (isShowKeywordsBox) {
                ((SearchIndexUserFragment) fragment).updateKeyword(text);
            } else {
                // 直接触发搜索结果
                recordSearch(text, 4);
            }
        }
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        // With zero or one title there is nothing to switch between, so the indicator is hidden
        // and never bound.
        if (searchTabTitles.length <= 1) {
            magicIndicator.setVisibility(View.GONE);
            return;
        }
        magicIndicator.setVisibility(View.VISIBLE);
        // Binds titles to the pager with 5 dp padding. The indicator labels pages by index, so the
        // title count from SearchTabConfig must match the number of fragments added in
        // setupFragments.
        IndicatorHelper.bindPaddedTabs(magicIndicator, viewPager, searchTabTitles, true, DensityUtil.dp2px(5.0F), 0, null);
    }

    private void loadTabTitles() {
        ArrayList<String> tabTitles = SearchTabConfig.INSTANCE.getTabTitles();
        searchTabTitles = new String[tabTitles.size()];
        // toArray fills the presized array in place.
        if (searchTabTitles.length > 1) {
            tabTitles.toArray(searchTabTitles);
        }
    }

    private void setupFragments() {
        fragments = new ArrayList<>();
        SearchIndexDealFragment dealFragment = SearchIndexDealFragment.newInstance();
        fragments.add(dealFragment);
        // Insertion order fixes page positions: deal is always 0 and sku always 1. Later positions
        // shift with the flags. Note that the guide page is added when showWishlist is false.
        Fragment spFragment = SearchIndexSkuFragment.newInstance();
        fragments.add(spFragment);
        if (FeatureFlags.showNotifications) {
            SearchIndexUgcFragment ugcIndexFragment = SearchIndexUgcFragment.newInstance();
            fragments.add(ugcIndexFragment);
        }
        if (!FeatureFlags.showWishlist) {
            SearchIndexGuideFragment guideFragment = SearchIndexGuideFragment.newInstance();
            fragments.add(guideFragment);
        }
        if (FeatureFlags.showSearch) {
            SearchIndexUserFragment userFragment = new SearchIndexUserFragment();
            fragments.add(userFragment);
        }
        // Clears any page views left from an earlier adapter before the new one is attached.
        viewPager.removeAllViews();
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state; neighbouring pages stay started.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances, so the fragments the activity casts and calls
                // are the ones shown.
                return fragments.get(position);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of
                // keeping existing ones.
                return POSITION_NONE;
            }
        });
    }

    /**
     * Clears the box first, then logs an analytics event only for deal, sku and ugc pages. Guide
     * and user pages leave dimensionKey empty, so no event is sent.
     */
    private void onClearClick(View view) {
        resetSearchInput();
        String dimensionKey = "";

        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchIndexDealFragment) {
            dimensionKey = "deal";
        } else if (fragment instanceof SearchIndexSkuFragment) {
            dimensionKey = "sp";
        } else if (fragment instanceof SearchIndexUgcFragment) {
            dimensionKey = "ugc";
        }

        if (!TextUtils.isEmpty(dimensionKey)) {
            AnalyticsEvent event = new AnalyticsEvent();

            event.site = "dm";
            event.type = "search";
            event.source = dimensionKey;
            AnalyticsTracker.instance.trackActionWithDimensions("dm-search-click", "click-dm-search-input-clear", AnalyticsKeyBuilder.pageKeyFor("search"), event);
        }
    }

    /**
     * Closing the screen is the only action of the cancel button.
     */
    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Restores the cursor and focus after toggleKeyboard(0) has hidden the cursor.
     */
    private void onSearchEditClick(View view) {
        searchEditText.setCursorVisible(true);// 显示光标
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
    }

    /**
     * Acts only on ACTION_UP, but returns true for both key-down and key-up of Enter and Search,
     * so neither event reaches the EditText's default handling. When the box is empty and a hint
     * exists, the hint becomes the keyword. Writing it into the box fires the TextWatcher, which
     * sends a live update before the submit below.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                String keywordText = searchEditText.getText().toString();
                if (TextUtils.isEmpty(keywordText) && !TextUtils.isEmpty(searchHint)) {
                    keywordText = searchHint;
                    searchEditText.setText(keywordText);
                }

                Fragment fragment = fragments.get(viewPager.getCurrentItem());
                if (fragment instanceof SearchIndexDealFragment) {
                    HashMap<String, Object> extraBack = new HashMap<>();
                    extraBack.put("category_value", "deal");

                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("keyword", keywordText);
                    // Attaches the JSON of a suggestion whose recommendKey matches the typed text,
                    // ignoring case. For example, "Coffee" matches "coffee". If several
                    // suggestions match, the last one overwrites "keywordInfo".
                    ArrayList<KeywordInfo> infoList = ((SearchIndexDealFragment) fragment).getKeywordInfoList2();
                    if (null != infoList && infoList.size() > 0 && !TextUtils.isEmpty(keywordText)) {
                        for (KeywordInfo info : infoList) {
                            if (keywordText.equalsIgnoreCase(info.recommendKey)) {
                                extra.put("keywordInfo", JSON.toJSONString(info));
                            }
                        }
                    }

                    // Only deal, ugc and guide pages log here; sku and user submissions go
                    // straight to the search.
                    logSearchEvent(EventTracker.buttonEnter, extraBack, extra, null);
                    EventLogger.logSearch(SearchIndexActivity.this, keywordText);
                } else if (fragment instanceof SearchIndexUgcFragment) {
                    HashMap<String, Object> extraBack = new HashMap<>();
                    extraBack.put("category_value", "ugc_content");

                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("keyword", keywordText);

                    logSearchEvent(EventTracker.buttonEnter, extraBack, extra, null);
                    EventLogger.logSearch(this, keywordText);
                } else if (fragment instanceof SearchIndexGuideFragment) {
                    HashMap<String, Object> extraBack = new HashMap<>();
                    extraBack.put("category_value", "instruction");

                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("keyword", keywordText);

                    logSearchEvent(EventTracker.buttonEnter, extraBack, extra, null);
                    EventLogger.logSearch(this, keywordText);
                }

                // 点击搜索
                searchInCurrentFragment(keywordText == null ? "" : keywordText, false);
                // Hides the keyboard and cursor once the search has been handed to the fragment.
                toggleKeyboard(0);
            }
            return true;
        }
        // Other keys are left for the EditText to handle normally.
        return false;
    }

    /**
     * Opens results for the given tab index, then posts a reset of the box 1000 ms later on the
     * inherited mHandler. The reset clears the text, which through the watcher also resets the
     * visible fragment.
     */
    private void recordSearch(final String queryKeyword, final int tabIndex) {
        SearchNavigator.refreshSearchResultForTab(this, queryKeyword, tabIndex);
        mHandler.postDelayed(() -> resetSearchInput(), 1000);
    }

    /**
     * Pre-fills the box from "suggestion_keyword" and puts the cursor at the end. The setText runs
     * a live search on the page shown before any tab switch. A missing extra sets empty text.
     */
    private void handleIntentKeyword() {
        Intent intent = getIntent();
        if (intent != null) {
            int index = intent.getIntExtra("SearchIndex", -1);
            String keyword = intent.getStringExtra("suggestion_keyword");
            searchEditText.setText(keyword);
            Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
            searchEditText.setCursorVisible(true);// 显示光标
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();

            if (index != -1) {
                // setCurrentItem fires onPageSelected when the page changes, which resends the
                // current text to the new page in live mode.
                viewPager.setCurrentItem(tabPositionMap.get(index));
            }
        }
    }

    /**
     * A positive type shows the soft keyboard with no delay; zero or a negative type hides the
     * cursor and the keyboard.
     */
    public void toggleKeyboard(int type) {
        if (type > 0) {
            SoftinputExKt.showSoftInput2(searchEditText, 0L);
        } else {
            searchEditText.setCursorVisible(false);
            KeyboardUtils.toggleKeyboardForActivity(this, false, false);
        }
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that handleIntentKeyword, which reads getIntent(), sees
        // the new extras instead of the launch intent.
        setIntent(intent);
        handleIntentKeyword();
    }

    /**
     * Public submit path. It behaves like pressing Enter but skips the analytics and the empty-box
     * hint fallback.
     */
    public void searchKeyword(String keyword) {
        searchInCurrentFragment(keyword, false);
        toggleKeyboard(0);
    }

    @Override
    protected void setupView() {
        // Under a translucent status bar, the search bar is pushed down by the status bar height
        // plus 9 dp so that it is not drawn beneath the bar.
        if (ScreenUtil.isStatusBarTranslucent(this)) {
            View searchEditLayout = findViewById(R.id.search_edit_layout);
            if (searchEditLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                int statusHeight = getStatusBarHeight();
                ((ViewGroup.MarginLayoutParams) searchEditLayout.getLayoutParams()).topMargin = statusHeight + ScreenUtil.dp2px(this, 9.0F);
            }
        }

        searchEditText = findViewById(R.id.edit_search_key_word);

        searchHint = getIntent().getStringExtra("Search.Hint");
        searchEditText = findViewById(R.id.edit_search_key_word);
        if (!TextUtils.isEmpty(searchHint)) {
            searchEditText.setHint(searchHint);
        } else {
            // The default placeholder wording depends on SharedSettings.isChannelEn(); the same
            // choice is repeated in onPageSelected.
            if (SharedSettings.isChannelEn()) {
                searchEditText.setHint("搜索" + getResources().getString(R.string.app_name_CN));
            } else {
                searchEditText.setHint("Search on " + getResources().getString(R.string.app_name_EN));
            }
        }

        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this::onClearClick);

        View cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this::onCancelClick);

        viewPager = findViewById(R.id.view_pager);
        // Registered before setupFragments sets the adapter, so selections made later, including
        // from handleIntentKeyword, are observed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 发送当前输入搜索内容到对应的Fragment
                String trim = "";
                if (null != searchEditText && null != searchEditText.getText()) {
                    trim = searchEditText.getText().toString();
                }
                // Passes the box text to the newly shown page in live mode, so switching tabs
                // shows suggestions for what is already typed.
                searchInCurrentFragment(trim, true);

                //切换页面的时候更新输入框的placeholder
                if (position == 1) {
                    searchEditText.setHint("搜索你想要的商品");
                    if (!hasLoggedSpSearch) {
                        hasLoggedSpSearch = true;
                        new EventTracker(SearchIndexActivity.this).trackPageEventNoRip("au.search_analysis", "sp_search_event", "home", EventTracker.box, null, null, SearchIndexActivity.this, "SEARCH.EVENT.LOG");
                    }
                } else if (position == 0 && !TextUtils.isEmpty(searchHint)) {
                    searchEditText.setHint(searchHint);
                } else {
                    if (SharedSettings.isChannelEn()) {
                        searchEditText.setHint("搜索" + getResources().getString(R.string.app_name_CN));
                    } else {
                        searchEditText.setHint("Search on " + getResources().getString(R.string.app_name_EN));
                    }
                }

                Fragment fragment = fragments.get(position);
                if (fragment instanceof SearchGuideV2Fragment) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.type = "ugc";
                    event.site = "dm";
                    AnalyticsTracker.instance.trackActionWithDimensions("dm-search-click", "Search-TabBar-3-Pressed", AnalyticsKeyBuilder.pageKeyFor("guidesearchresult"), event);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Must run before any listener can fire, because searchInCurrentFragment indexes the
        // fragments list.
        setupFragments();

        //搜索框添加监听事件
        searchEditText.setOnClickListener(this::onSearchEditClick);
        searchEditText.setOnKeyListener(this::onSearchKey);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box has text.
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                // Every edit, including ones made with setText, is forwarded live to the visible
                // fragment.
                if (null != s) {
                    String keywords = s.toString();
                    searchInCurrentFragment(keywords, true);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout through view binding. The views are still looked up with
        // findViewById in setupView.
        this.binding = ActivitySearchIndexLayoutBinding.inflate(this.getLayoutInflater());
        setContentView(this.binding.getRoot());

        if (ScreenUtil.isStatusBarTranslucent(this)) {
            // Turns on the transparent status bar that the margin adjustment in setupView
            // compensates for.
            setTransparentStatusBar(true);
        }

        setupView();

        // Titles are loaded after setupView because initMagicIndicator needs both the titles and
        // the pager.
        loadTabTitles();
        initMagicIndicator();
        // Runs last, so the intent keyword and tab switch reach fragments that already exist.
        handleIntentKeyword();
        setSlideBackEnabled(true);
    }
}
