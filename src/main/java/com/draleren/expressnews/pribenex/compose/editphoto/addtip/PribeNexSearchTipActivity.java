/*
 * Provides a tag search screen with up to four tabbed pages: all, brand, location and user. The
 * query text is shared across whichever page is current. The tab titles, the tabTypes map and the
 * fragment list are built under the same conditions, so position i means the same page in all
 * three. Text changes are debounced on a Handler and routed by dispatchSearchText to the current
 * fragment's search method. A result returned from a launched screen with request code 1 is turned
 * into tag data and passed back to the caller before the screen closes.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButtonExt;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.compose.post.atuser.SearchAtUserFragment;
import com.draleren.expressnews.search.SearchCallback;
import com.draleren.expressnews.search.SearchMultiAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.util2.IndicatorHelper;
import app.util2.KeyboardUtils;
import app.util2.PribeNexUtils;
import app.util2.ScreenUtil;

import event.EventBusHelper;

import filter.TextLengthFilter;

public class PribeNexSearchTipActivity extends SlideBackAppCompatActivity implements SearchCallback {
    /**
     * Defaults to the image page type, so the user tab is included unless the intent supplies
     * another "from_page".
     */
    private String fromPage = "page_type_img";
    protected String[] tabTitles;
    private EditTextWithDeleteButtonExt searchInput;
    private EditText searchEditText;
    private TextView searchStartButton;
    protected String searchHint = "";
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private Coordinates nearbyLocation;
    private int selectedPage;

    /**
     * Used only to debounce text changes; its pending callbacks are all cleared on each keystroke
     * and on destroy.
     */
    private Handler handler = new Handler();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "key" is applied after "search_key" further down, so when both are present "key" wins.
        String key = getIntent().getStringExtra("key");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_pribenex_search_tip);

        if (ScreenUtil.isStatusBarTransparent(this)) {
            View layout = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            layout.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusIcons(true);
        }

        Intent intent = getIntent();
        if (intent.hasExtra("from_page")) {
            fromPage = intent.getStringExtra("from_page");
        }

        if (intent.hasExtra("extra_nearby_location")) {
            nearbyLocation = intent.getParcelableExtra("extra_nearby_location");
        }

        // setupView must run first: it creates searchEditText and installs the text watcher.
        // Fragments are built inside it from the still-empty text, so any text set afterwards
        // reaches them through the 250 ms debounce.
        setupView();
        if (intent.hasExtra("search_key")) {
            searchEditText.setText(intent.getStringExtra("search_key"));
        }
        if (intent.hasExtra("Search.Hint")) {
            searchHint = intent.getStringExtra("Search.Hint");
            searchEditText.setHint(searchHint);
        } else {
            searchEditText.setHint("搜索标签");
        }

        if (!TextUtils.isEmpty(key)) {
            searchEditText.setText(key);
            Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
            // The counter starts at 1, so only the first touch makes it 2 and restores
            // focusability. Later touches do nothing, and returning false lets normal touch
            // handling continue.
            searchEditText.setOnTouchListener(new View.OnTouchListener() {
                int i = 1;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    i++;
                    if (i == 2) {
                        setInputFocus(true);
                    }
                    return false;
                }
            });
            // With prefilled text the field is made non-focusable, so the requestFocus inside
            // setInputFocus does not take focus until the user touches it.
            setInputFocus(false);
        } else {
            setInputFocus(true);
        }
        EventBusHelper.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending debounced dispatch so it cannot run against fragments after destroy.
        handler.removeCallbacksAndMessages(null);
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; views and pages built from the old extras are not
        // rebuilt.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.instance.trackScreen("dm-ugc-tagsearchresult");
    }

    @Override
    protected void setupView() {
        searchInput = findViewById(R.id.search_input);
        searchEditText = searchInput.getEditText();
        searchStartButton = findViewById(R.id.search_start_search);
        searchStartButton.setOnClickListener(this);

        initSearchInput();
        initTabs();
        initSelectedPage();
        initViewPager();
        initIndicator();
    }

    /**
     * Mirrors initTabs condition by condition. For example, with location unavailable and a
     * fromPage other than the image type, only all and brand are built; the size is 2, so "all" is
     * removed and brand becomes page 0.
     */
    private void initFragments() {
        String keyword = searchEditText.getText().toString();
        ArrayList<String> viewSpIds = getIntent().getStringArrayListExtra("spIds");

        fragments = new ArrayList<>();
        SearchTipOfAllFragment allFragment = SearchTipOfAllFragment.newInstance(fromPage, keyword, nearbyLocation, viewSpIds);
        fragments.add(allFragment);
        SearchTipOfBrandFragment shopFragment = SearchTipOfBrandFragment.newInstance(fromPage, keyword);
        fragments.add(shopFragment);
        if (PribeNexUtils.isLocationAvailable(this, true)) {
            SearchTipOfAddressFragment addressFragment = SearchTipOfAddressFragment.newInstance(fromPage, keyword, null, nearbyLocation, -1);
            fragments.add(addressFragment);
        }
        if (TextUtils.equals(fromPage, "page_type_img")) {
            SearchAtUserFragment atUserFragment = SearchAtUserFragment.newInstanceWithKey(keyword);
            fragments.add(atUserFragment);
        }
        if (fragments.size() == 2) {
            fragments.remove(0);
        }
    }

    /**
     * Each fragment type exposes its own search method, so the current page is matched by type. A
     * fragment of any other type receives nothing.
     */
    private void dispatchSearchText(String text) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchTipOfBrandFragment) {
            ((SearchTipOfBrandFragment) fragment).search(text);
        } else if (fragment instanceof SearchTipOfAllFragment) {
            ((SearchTipOfAllFragment) fragment).searchKeyword(text);
        } else if (fragment instanceof SearchTipOfAddressFragment) {
            ((SearchTipOfAddressFragment) fragment).onSearchTextChanged(text);
        } else if (fragment instanceof SearchAtUserFragment) {
            ((SearchAtUserFragment) fragment).search(text);
        }
    }

    /**
     * Maps tab position to page type. When "all" is dropped the entries are rebuilt, so
     * "brand" maps to key 0, the only page.
     */
    private final SparseArrayCompat<String> tabTypes = new SparseArrayCompat<>();

    /**
     * A null type gives page 0. Otherwise indexOfValue finds the entry, a miss (-1) falls back to
     * entry 0, and the key at that entry is returned. With all, brand, location and user,
     * "location" is entry 2, key 2.
     */
    private int getPageIndex(String pageType) {
        int index = 0;
        if (pageType != null) {
            index = tabTypes.indexOfValue(pageType);
            if (index < 0) {
                index = 0;
            }
            index = tabTypes.keyAt(index);
        }
        return index;
    }

    /**
     * Keys are assigned in insertion order from 0, so they equal tab positions. Possible tab
     * counts are 1, 3 or 4, since the two-tab case is collapsed to brand alone.
     */
    private void initTabs() {
        ArrayList<String> titles = new ArrayList<>();
        int index = 0;
        titles.add("全部");
        tabTypes.append(index++, "all");
        titles.add("品牌");
        tabTypes.append(index++, "brand");
        if (PribeNexUtils.isLocationAvailable(this, true)) {
            titles.add("位置");
            tabTypes.append(index++, "location");
        }
        if (TextUtils.equals(fromPage, "page_type_img")) {
            titles.add("好友");
            tabTypes.append(index++, "user");
        }
        if (titles.size() == 2) {
            titles.remove(0);
            tabTypes.clear();
            tabTypes.append(0, "brand");
        }
        tabTitles = new String[titles.size()];
        titles.toArray(tabTitles);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String searchText = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(searchText)) {
                    hideKeyboard();
                }
                dispatchSearchText(searchText);
                // Slide-back is only allowed on the first page
                if (position == 0) {
                    setSlideBackEnabled(true);
                } else {
                    setSlideBackEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        initFragments();
        // Clears any child views left in the pager before the new adapter is attached.
        viewPager.removeAllViews();
        SearchMultiAdapter searchMultiAdapter = new SearchMultiAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(searchMultiAdapter);
        viewPager.setCurrentItem(selectedPage);
    }

    private void initSearchInput() {
        searchEditText.setLines(1);
        searchEditText.setEllipsize(TextUtils.TruncateAt.END);
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                searchEditText.setCursorVisible(false);
            }
        });
        searchEditText.setOnTouchListener((v, event) -> {
            searchEditText.setCursorVisible(true);
            return false;
        });

        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        searchEditText.setHintTextColor(getResources().getColor(R.color.color_aaa));
        float textSize = searchEditText.getTextSize();
        Drawable drawable = getResources().getDrawable(R.drawable.belvonor_search_innericon_gray);
        // Caps the search icon at the text size in pixels. For example, 13sp at density 3 is about
        // 39px, so a 48px-wide icon is bounded to 39 by 39.
        drawable.setBounds(0, 0, (int) Math.min(textSize, drawable.getMinimumWidth()), (int) Math.min(textSize, drawable.getMinimumHeight()));
        // 8dp converted to pixels, for example 16px at density 2.
        searchEditText.setCompoundDrawablePadding((int) (8 * getResources().getDisplayMetrics().density));
        searchEditText.setCompoundDrawables(drawable, null, null, null);
        InputFilter lengthfilter = new TextLengthFilter(28);
        searchEditText.setFilters(new InputFilter[]{lengthfilter});
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Returning false leaves the editor action to default handling after the search is
        // dispatched.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchString = searchEditText.getText().toString();
                dispatchSearchText(searchString);
                searchEditText.setCursorVisible(false);
                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                    hideKeyboard();
                }
            }
            return false;
        });
        // Acts only on key-up, but consumes both down and up for Enter and Search. Empty text
        // falls back to searchHint and writes it into the field, which also schedules a debounced
        // dispatch.
        searchEditText.setOnKeyListener((v, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            String searchString = searchEditText.getText().toString();
                            if (TextUtils.isEmpty(searchString)) {
                                searchString = searchHint;
                                searchEditText.setText(searchString);
                            }
                            if (!TextUtils.isEmpty(searchString)) {
                                hideKeyboard();
                            }
                            dispatchSearchText(searchString);
                        }
                        return true;
                    }
                    return false;
                }
        );
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change cancels the pending dispatch and schedules a new one 250 ms out.
                // Typing "abc" quickly therefore dispatches only "abc".
                final String keyword = s.toString();
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> dispatchText(keyword), 250);
            }

            private void dispatchText(String keyword) {
                dispatchSearchText(keyword);
            }
        });
        // After the delete button is pressed, the field is made focusable and onIndexChanged(1)
        // toggles the keyboard.
        searchInput.setOnDeleteClickListener(v -> {
            setInputFocus(true);
            onIndexChanged(1);
        });
    }

    /**
     * requestFocus is always called. When requestFocus is false the view is not focusable, so the
     * request does not take focus.
     */
    private void setInputFocus(boolean requestFocus) {
        searchEditText.setFocusable(requestFocus);
        searchEditText.setFocusableInTouchMode(requestFocus);
        searchEditText.requestFocus();
    }

    private void initSelectedPage() {
        // Reads the "select_page" extra. A missing or unknown value resolves to page 0 through
        // getPageIndex.
        String selectedPageType = getIntent().getStringExtra("select_page");
        selectedPage = getPageIndex(selectedPageType);
    }

    private void initIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);

        int wholePadding = ScreenUtil.dp2px(this, 35.0f);
        IndicatorHelper.bindTabsWithListener(magicIndicator, viewPager, tabTitles, 14, wholePadding, true, null);
        // The indicator is shown only when there are more than two titles. Given the possible
        // counts, that means it appears whenever there is more than one tab.
        int visibility = tabTitles.length > 2 ? View.VISIBLE : View.GONE;
        magicIndicator.setVisibility(visibility);
        // Keeps the highlighted tab in line with the page already chosen by setCurrentItem in
        // initViewPager.
        if (selectedPage > 0) {
            magicIndicator.onPageSelected(selectedPage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; any other result leaves the screen open.
        // A "product" extra is replaced by an intent carrying its tag conversion, while other data
        // is passed back unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // 将返回的商品转换为标签数据
                if (data != null && data.hasExtra("product")) {
                    Intent intent = new Intent();
                    Serializable serializable = data.getSerializableExtra("product");
                    intent.putExtra("extra_moon_show_tip", TagConverter.toTagItem(serializable));
                    data = intent;
                }
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The start-search button closes the screen.
        if (id == R.id.search_start_search) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Adds a slide-out-to-bottom exit with no enter animation. Any call to finish, including
        // from onActivityResult, gets this animation.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    public void closeWithoutAnimation() {
        // Calls super.finish directly, which skips the overridden finish and its animation.
        super.finish();
    }

    public void selectTab(String pageType) {
        int page = getPageIndex(pageType);
        // Ignores a resolved page that has no fragment, so the pager and indicator are never moved
        // out of range.
        if (page >= fragments.size()) {
            return;
        }
        viewPager.setCurrentItem(page);
        magicIndicator.onPageSelected(page);
    }

    @Override
    public void onSelectionChanged(String spId, boolean isPage) {
        // Setting the text also schedules a debounced dispatch of spId to the current page. The
        // cursor is moved to the end and hidden.
        searchEditText.setText(spId);
        Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
        searchEditText.setCursorVisible(false);
    }

    @Override
    public void onIndexChanged(int index) {
        // A positive index toggles the keyboard. Zero or below hides the cursor and the keyboard.
        if (index > 0) {
            KeyboardUtils.toggleKeyboard(this);
        } else {
            searchEditText.setCursorVisible(false);
            hideKeyboard();
        }
    }

    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboardForActivity(this);
        // Clearing focus lets the focus listener hide the cursor as well.
        searchEditText.clearFocus();
    }
}
