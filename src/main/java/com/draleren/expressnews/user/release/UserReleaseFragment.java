/*
 * Hosts a user's release list with a search box and an optional review-state filter, switching
 * between two child UserReleaseListFragment instances in one container. onCreate reads the user id
 * and list type from the arguments and recovers or creates the main list and the alternate list,
 * which is created with the third argument true. onCreateView inflates the layout once and runs
 * initViews4, which adds both lists, shows one and wires the views. searchMode decides which list
 * is visible; outside code drives it through setSearchMode, setKeywordAndRefresh, applyKeyword and
 * setTextWatchEnabled, while the search box posts SearchStateEvent, SearchEvent and
 * KeywordChangedEvent on the EventBus.
 */
package com.draleren.expressnews.user.release;

import app.toast.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseSimpleFragment;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.user.UserSessionHelper;

import bus.EventBus;
import event.KeywordChangedEvent;
import searchevent.SearchEvent;
import event.SearchStateEvent;

/**
 * 我的发布 Fragment
 */
public class UserReleaseFragment extends BaseSimpleFragment {

    /**
     * Inflated once and then reused, so later onCreateView calls return the same view without
     * wiring it again.
     */
    private View rootView;

    private EditText searchEditText;
    private View clearKeywordButton;
    private View cancelSearchButton;
    private TextWatcher keywordWatcher;
    /**
     * Stays false until setTextWatchEnabled(true); until then, typing only toggles the buttons and
     * posts no KeywordChangedEvent.
     */
    private boolean textWatchEnabled = false;

    private RadioGroup stateFilter;
    private RadioButton allStateButton;
    private RadioButton reviewingStateButton;
    private RadioButton publishedStateButton;
    private RadioButton reviewFailedStateButton;

    private String userId;
    /**
     * Read from the "type" argument, and 1 when no arguments were set; types 1, 2 and 3 hide the
     * state filter.
     */
    private int listType = 1;
    private UserReleaseListFragment mainListFragment;
    private UserReleaseListFragment altListFragment;
    /**
     * The filter value sent to both lists: "all", "approving", "pass" or "not_pass".
     */
    private String stateFilterValue = "all";
    /**
     * When true, the alternate list is shown; when false, the main list.
     */
    private boolean searchMode = false;
    /**
     * The last keyword stored by a search submit or by the setters; it may be null until one of
     * them runs.
     */
    private String keyword;

    /**
     * Records the search-box click event, with an empty user id when nobody is logged in; it runs
     * on a click and also whenever the box gains focus.
     */
    private static void trackSearchClick(View view) {
        String userId = UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : "";
        String param = "yh:" + userId + "|pf:android|pgn:usermypublish";
        AnalyticsEvent anaEvent = new AnalyticsEvent();
        anaEvent.source = "dm";
        anaEvent.category = "user";
        AnalyticsTracker.instance.track("dm-user-click",
                "click-dm-user-mypublish-search", param, anaEvent);
    }

    /**
     * Emptying the box runs the text watcher, which hides this button.
     */
    private void onClearKeywordClick(View view) {
        searchEditText.setText("");
    }

    /**
     * Clears focus and posts SearchStateEvent(false); searchMode itself is not changed here.
     */
    private void onSearchCancelClick(View view) {
        searchEditText.clearFocus();
        EventBus.getInstance().post(new SearchStateEvent(false));
    }

    /**
     * The arguments are read back in onCreate under the same "user_id" and "type" keys.
     */
    public static UserReleaseFragment newInstance(String userId, int type) {
        UserReleaseFragment fragment = new UserReleaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    private void hideKeyboard(@NonNull Context context, IBinder iBinder) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the keyboard is left as it is.
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(iBinder, 0);
    }

    /**
     * Needs both child lists from onCreate and rootView from onCreateView. Each child is added
     * only if it is not already added, so a restored fragment manager does not get duplicates, and
     * in the same transaction one child is shown according to searchMode.
     */
    private void initViews4() {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!mainListFragment.isAdded()) {
            transaction.add(R.id.fragment_container, mainListFragment, "main_list");
        }
        if (!altListFragment.isAdded()) {
            transaction.add(R.id.fragment_container, altListFragment, "alt_list");
        }

        if (searchMode) {
            transaction.hide(mainListFragment);
            transaction.show(altListFragment);
        } else {
            transaction.hide(altListFragment);
            transaction.show(mainListFragment);
        }

        // commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
        // that this transaction may be lost when the state is restored.
        transaction.commitAllowingStateLoss();

        stateFilter = rootView.findViewById(R.id.state_filter);
        allStateButton = rootView.findViewById(R.id.state_all);
        reviewingStateButton = rootView.findViewById(R.id.state_reviewing);
        publishedStateButton = rootView.findViewById(R.id.state_published);
        reviewFailedStateButton = rootView.findViewById(R.id.state_review_failed);

        // The filter is shown and listened to only for list types other than 1, 2 and 3, such as 4
        // or 5.
        if (listType == 1 || listType == 3 || listType == 2) {
            stateFilter.setVisibility(View.GONE);
        } else {
            stateFilter.setVisibility(View.VISIBLE);
            stateFilter.setOnCheckedChangeListener((group, checkedId) -> onStateChecked(group,checkedId));
        }


        searchEditText = rootView.findViewById(R.id.edit_search_key_word);
        clearKeywordButton = rootView.findViewById(R.id.btn_keyword_clear);

        // The stored keyword is written before the watcher is attached, so this call does not fire
        // afterTextChanged.
        searchEditText.setText(keyword);

        keywordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // cancelSearchButton is only looked up further down, but the watcher fires on
                // later text changes, by which time that field is set.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    clearKeywordButton.setVisibility(View.GONE);
                } else {
                    clearKeywordButton.setVisibility(View.VISIBLE);
                    cancelSearchButton.setVisibility(View.VISIBLE);
                }

                // Posts only while watching is enabled and the text differs from keyword. For
                // example, with keyword "shoe", typing "shoes" posts KeywordChangedEvent("shoes");
                // setKeywordAndRefresh stores keyword before setting the text, so its own update
                // posts nothing.
                if (textWatchEnabled) {
                    if (s != null && !TextUtils.equals(keyword, s.toString())) {
                        EventBus.getInstance().post(new KeywordChangedEvent(s.toString()));
                    }
                }

            }
        };

        searchEditText.addTextChangedListener(keywordWatcher);

        searchEditText.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));

        searchEditText.setOnKeyListener((v, keyCode, event) -> onSearchKeyEvent(v, keyCode, event));

        searchEditText.setOnClickListener(v -> trackSearchClick(v));

        clearKeywordButton.setOnClickListener(v -> onClearKeywordClick(v));

        cancelSearchButton = rootView.findViewById(R.id.btn_search_cancel);
        cancelSearchButton.setOnClickListener(v -> onSearchCancelClick(v));
        // The cancel button starts hidden only outside search mode with an empty keyword.
        if (!searchMode && TextUtils.isEmpty(keyword)) {
            cancelSearchButton.setVisibility(View.GONE);
        } else {
            cancelSearchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the checked button to a filter value, bolds that button and sets the other three to
     * normal; any unmatched id, including the all button, falls to "all".
     */
    private void onStateChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.state_reviewing) {
            stateFilterValue = "approving";
            reviewingStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            allStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            publishedStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            reviewFailedStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } else if (checkedId == R.id.state_published) {
            stateFilterValue = "pass";
            publishedStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            allStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            reviewingStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            reviewFailedStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } else if (checkedId == R.id.state_review_failed) {
            stateFilterValue = "not_pass";
            reviewFailedStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            allStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            reviewingStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            publishedStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } else {
            stateFilterValue = "all";
            allStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            reviewingStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            publishedStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            reviewFailedStateButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }

        // Both lists get the filter, so switching between them keeps it.
        if (altListFragment != null) {
            altListFragment.setFilter(stateFilterValue);
        }
        if (mainListFragment != null) {
            mainListFragment.setFilter(stateFilterValue);
        }

        // Type label for analytics: types 2 to 5 each have their own, and any other type keeps the
        // all label.
        String typeVal = "全部";
        if (listType == 2){
            typeVal = "晒货";
        }else if (listType == 3){
            typeVal = "文章";
        } else if (listType == 4) {
            typeVal = "爆料";
        } else if (listType == 5) {
            typeVal = "推荐菜";
        }

        // For example, list type 4 with the published button gives filter "pass", contentType "爆料"
        // and status "已发布".
        String statusValue = "全部";
        if (TextUtils.equals(stateFilterValue, "approving")) {
            statusValue = "审核中";
        } else if (TextUtils.equals(stateFilterValue, "pass")) {
            statusValue = "已发布";
        } else if (TextUtils.equals(stateFilterValue, "not_pass")) {
            statusValue = "审核未通过";
        }

        String userId = UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : "";
        String param = "yh:" + userId + "|pf:android|pgn:usermypublish";
        AnalyticsEvent anaEvent = new AnalyticsEvent();
        anaEvent.source = "dm";
        anaEvent.category = "user";
        anaEvent.contentType = typeVal;
        anaEvent.status = statusValue;
        AnalyticsTracker.instance.track(
                "dm-user-click",
                "click-dm-user-mypublish-status",
                param,
                anaEvent);
    }

    /**
     * Reacts only for the search box: gaining focus records a click, and the cancel button hides
     * only when focus leaves outside search mode.
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (searchEditText == v) {
            if (hasFocus) {
                trackSearchClick(searchEditText);
            }
            if (!hasFocus && !searchMode) {
                cancelSearchButton.setVisibility(View.GONE);
            } else {
                cancelSearchButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles Enter and the search key. Both the down and the up event are consumed by returning
     * true, but only the up event acts, so one press submits once.
     */
    private boolean onSearchKeyEvent(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // The submitted text becomes keyword even when it is empty; empty text only shows
                // a toast and posts nothing.
                keyword = searchEditText.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showBottomCustomToast(searchEditText.getContext().getString(R.string.dm_tips_search_keywords_is_empty));
                } else {
                    // SearchStateEvent(true) is posted only when submitting outside search mode,
                    // while SearchEvent carries the keyword on every submit.
                    if (!searchMode) {
                        EventBus.getInstance().post(new SearchStateEvent(true));
                    }
                    EventBus.getInstance().post(new SearchEvent(keyword));
                    hideKeyboard(searchEditText.getContext(), searchEditText.getWindowToken());
                }
            }
            return true;
        }
        // Any other key goes on to the default handling.
        return false;
    }

    /**
     * null becomes an empty string, so the box, the cursor position and the alternate list never
     * get null; the cursor goes to the end, for example index 5 for "shoes".
     */
    protected void setKeywordAndRefresh(String keyword) {
        this.keyword = keyword;
        if (keyword == null) {
            this.keyword = "";
        }

        if (searchEditText != null) {
            searchEditText.setText(this.keyword);
            searchEditText.setSelection(this.keyword.length());
        }

        if (altListFragment != null) {
            altListFragment.setSearchText(this.keyword);
        }
    }

    /**
     * Stores the keyword and passes it on only when the alternate list is attached and the keyword
     * is non-empty; an empty keyword is stored but not passed on.
     */
    protected void applyKeyword(String keyword) {
        this.keyword = keyword;
        if (altListFragment != null && altListFragment.isAdded() && !TextUtils.isEmpty(this.keyword)) {
            altListFragment.setSearchKeyword(this.keyword);
        }
    }

    /**
     * Updates the cancel button and the text at once, then swaps the visible child; the swap is
     * skipped while detached (no context) or before both children exist. Leaving search also calls
     * resetList on the alternate list.
     */
    protected void setSearchMode(boolean search) {

        searchMode = search;

        if (search) {
            if (cancelSearchButton != null) {
                cancelSearchButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Clearing the text runs the watcher; with watching enabled and a non-empty stored
            // keyword, it posts a KeywordChangedEvent with an empty string.
            if (searchEditText != null) {
                searchEditText.setText("");
            }
            if (cancelSearchButton != null) {
                cancelSearchButton.setVisibility(View.GONE);
            }
        }

        if (getContext() == null) {
            return;
        }
        if (mainListFragment == null || altListFragment == null) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!mainListFragment.isAdded()) {
            transaction.add(R.id.fragment_container, mainListFragment, "main_list");
        }
        if (!altListFragment.isAdded()) {
            transaction.add(R.id.fragment_container, altListFragment, "alt_list");
        }
        if (searchMode) {
            transaction.hide(mainListFragment);
            transaction.show(altListFragment);
        } else {
            transaction.hide(altListFragment);
            transaction.show(mainListFragment);

            altListFragment.resetList();
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Once the hosting activity exists, writes keyword back to the box and the alternate list, and
     * hides the cancel button when there is neither a keyword nor search mode.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (searchEditText != null) {
            searchEditText.setText(keyword);

            if (altListFragment != null) {
                altListFragment.setSearchText(keyword);
            }

            if (TextUtils.isEmpty(keyword) && !searchMode) {
                cancelSearchButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Results go only to the main list and only while it is visible; the alternate list never gets
     * them here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mainListFragment != null && mainListFragment.isVisible()) {
            mainListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Children are first looked up by the same tags used when adding them, so after recreation the
     * manager's restored instances are reused; only missing ones are created, the main list with
     * false and the alternate list with true.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("user_id");
            listType = bundle.getInt("type");
        }
        if (mainListFragment == null) {
            mainListFragment = (UserReleaseListFragment) getChildFragmentManager().findFragmentByTag("main_list");
        }
        if (mainListFragment == null) {
            mainListFragment = UserReleaseListFragment.newInstance(userId, listType, false);
        }
        if (altListFragment == null) {
            altListFragment = (UserReleaseListFragment) getChildFragmentManager().findFragmentByTag("alt_list");
        }
        if (altListFragment == null) {
            altListFragment = UserReleaseListFragment.newInstance(userId, listType, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only on the first call keeps the child fragments and listeners from being
        // added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_release, container, false);
            initViews4();
        }
        return rootView;
    }

    /**
     * Runs after the views restore their own saved state and writes keyword back over whatever the
     * EditText restored, keeping the alternate list in step.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (searchEditText != null) {
            searchEditText.setText(keyword);

            if (altListFragment != null) {
                altListFragment.setSearchText(keyword);
            }

            if (TextUtils.isEmpty(keyword) && !searchMode) {
                cancelSearchButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches whether the watcher posts KeywordChangedEvent; the current text is left unchanged.
     */
    public void setTextWatchEnabled(boolean enabled) {
        this.textWatchEnabled = enabled;
    }
}
