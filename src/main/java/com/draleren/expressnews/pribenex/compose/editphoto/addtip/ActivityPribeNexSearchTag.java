/*
 * Runs a tag search screen: a search field in a top bar and a SearchTagFragment in the content
 * frame that shows results and calls back through SearchTagListener to fill the field or show and
 * hide the keyboard. Typing runs a search 250 ms after the last edit, while the hardware enter or
 * search key and the keyboard's search action search at once. Each path ends in searchInFragment,
 * which needs searchFragment, so onCreate must call initView before any listener can fire. The
 * shared handler holds the one pending delayed search and is cleared in onDestroy.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButtonExt;

import util.DisplayCutoutUtil;
import app.util2.KeyboardUtils;

public class ActivityPribeNexSearchTag extends SlideBackAppCompatActivity implements listener.SearchTagListener {

    /**
     * Also serves as the fragment tag, so initView can find a fragment that survived recreation.
     */
    private final static String TAG = ActivityPribeNexSearchTag.class.getSimpleName();
    private EditText searchEditText;
    /**
     * Used when enter is pressed on an empty field; it stays empty unless the "Search.Hint" extra
     * is given.
     */
    protected String searchHint = "";
    private Handler handler = new Handler();
    private SearchTagFragment searchFragment;

    private void searchInFragment(String key)
    {
        searchFragment.search(key);
    }

    private EditTextWithDeleteButtonExt searchInputLayout;
    private TextView startSearchView;

    /**
     * Returns true for both key down and up on enter or search, so the field never receives them,
     * but it acts only on ACTION_UP. An empty field takes the hint as its text; with no hint the
     * empty search still runs and the keyboard stays open. searchByEnterKey is set before the
     * search so the fragment can tell how the search started.
     */
    private boolean onEditorKeyEvent(View view, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            if (event.getAction() == KeyEvent.ACTION_UP)
            {
                String key = searchEditText.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    key = searchHint;
                    searchEditText.setText(key);
                }
                searchFragment.searchByEnterKey = true;
                if (!TextUtils.isEmpty(key)) {
                    hideKeyboard();
                }
                searchInFragment(key);
            }
            return true;
        }
        return false;
    }

    /**
     * A type of 1 makes toggleKeyboard show the keyboard.
     */
    private void onDeleteClicked(View view) {
        this.setInputFocusable(true);
        this.toggleKeyboard(1);
    }

    /**
     * Paired with onInputTouched: losing focus hides the cursor and the next touch shows it again.
     */
    private static void onInputFocusChanged(EditText editText, View view, boolean hasFocus) {
        if (!hasFocus) {
            editText.setCursorVisible(false);
        }
    }

    private static boolean onInputTouched(EditText editText, View view, MotionEvent event) {
        editText.setCursorVisible(true);
        // Returning false lets the EditText still handle the touch.
        return false;
    }

    /**
     * Unlike the hardware key path, this clears searchByEnterKey and does not fall back to the
     * hint. Returning false keeps the default IME handling.
     */
    private boolean onEditorAction(EditText editText, TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchFragment.searchByEnterKey = false;
            searchInFragment(searchEditText.getText().toString());
            editText.setCursorVisible(false);
            if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                hideKeyboard();
            }
        }
        return false;
    }

    /**
     * Focus is requested after the flags change, so with false the field cannot take focus.
     */
    private void setInputFocusable(boolean b)
    {
        searchEditText.setFocusable(b);
        searchEditText.setFocusableInTouchMode(b);
        searchEditText.requestFocus();
    }

    @Override
    protected void initView() {
        // After recreation the tagged fragment is shown again instead of a new one being added;
        // otherwise a new fragment starts with the "search_key" extra.
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(TAG);

        if (fragment == null)
        {
            fragment = SearchTagFragment.newInstance("", this.getIntent().getStringExtra("search_key"));
            ft.replace(R.id.content_frame, fragment, TAG);
        }
        else
        {
            ft.show(fragment);
        }

        ft.commitAllowingStateLoss();
        // The cast assumes whatever is stored under TAG is a SearchTagFragment.
        searchFragment = (SearchTagFragment) fragment;

        searchInputLayout = (EditTextWithDeleteButtonExt) findViewById(R.id.search_input);
        this.searchEditText = searchInputLayout.getEditText();

        startSearchView = (TextView) findViewById(R.id.search_start_search);
        startSearchView.setOnClickListener(this);

        EditText editText = searchEditText;
        editText.setOnFocusChangeListener((view, hasFocus) -> onInputFocusChanged(editText, view, hasFocus));
        editText.setOnTouchListener((view, event) -> onInputTouched(editText, view, event));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        editText.setHintTextColor(getResources().getColor(R.color.color_aaa));

        float textSize = editText.getTextSize();
        Drawable drawable = this.getResources().getDrawable(R.drawable.belvonor_search_innericon_gray);
        // Caps the icon at the text height, e.g. 13 sp at a scale of 3 gives 39 px, so a 48 px
        // icon is drawn 39 px wide.
        drawable.setBounds(0, 0, (int) Math.min(textSize, drawable.getMinimumWidth()), (int) Math.min(textSize, drawable.getMinimumHeight()));
        // 8 dp between icon and text, e.g. 16 px at density 2.
        editText.setCompoundDrawablePadding((int) (8.f * this.getResources().getDisplayMetrics().density));
        editText.setCompoundDrawables(drawable, null, null, null);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setOnEditorActionListener((view, actionId, event) -> onEditorAction(editText, view, actionId, event));
    }

    @Override
    public void toggleKeyboard(int type) {
        // Any positive type shows the keyboard; zero or less hides it and the cursor.
        if (type > 0) {
            KeyboardUtils.toggleKeyboardForActivity(this, true, true);
        }
        else {
            searchEditText.setCursorVisible(false);
            hideKeyboard();
        }
    }

    @Override
    public void onTagSelected(String key, boolean shouldShowProgressIndicator) {
        // Once the text watcher is attached, this setText also schedules the debounced search 250
        // ms later.
        searchEditText.setText(key);
        Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
        searchEditText.setCursorVisible(false);
    }

    protected void hideKeyboard ()
    {
        KeyboardUtils.hideKeyboardForActivity(this);
    }

    @Override
    public void finishWithoutAnimation() {
        // Bypasses the override below, so no slide-out animation plays.
        super.finish();
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; this screen slides out to the bottom.
        this.overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_start_search) {
            finish();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, which looks up views, and initView before the
        // listeners below, which use searchEditText.
        super.onCreate(savedInstanceState);

        String key = this.getIntent().getStringExtra("key");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.pribenex_activity_search_tag);

        // On cutout screens the top bar grows by the status bar height and is padded by it,
        // keeping its content below the status bar.
        if (DisplayCutoutUtil.hasDisplayCutout(ActivityPribeNexSearchTag.this)) {
            View topView = findViewById(R.id.qs_search_top_layout);
            topView.getLayoutParams().height = (getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.pad44));
            topView.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        initView();

        Intent intent = this.getIntent();
        // Set before the text watcher is added, so this text schedules no search; the fragment
        // already got the same key through newInstance.
        if (intent.hasExtra("search_key")) {
            searchEditText.setText(intent.getStringExtra("search_key"));
        }

        searchEditText.setOnKeyListener((view, keyCode, event) -> onEditorKeyEvent(view, keyCode, event));

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            private void searchForText(Editable editable)
            {
                searchInFragment(editable.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Debounce: search only after typing pauses
                handler.removeCallbacksAndMessages(null);
                // Each edit cancels the pending search, so typing "a" then "ab" within 250 ms
                // searches only once. The Editable is read when the delay ends, so it gives the
                // text at that moment.
                handler.postDelayed(
                        () -> {
                            this.searchForText(editable);
                        },
                        250
                );
            }
        });
        searchInputLayout.setOnDeleteClickListener(view -> onDeleteClicked(view));
        // The extra sets both the visible hint and the enter-key fallback; the default hint is
        // only visual and leaves searchHint empty.
        if (intent.hasExtra("Search.Hint")) {
            searchHint = intent.getStringExtra("Search.Hint");
            searchEditText.setHint(searchHint);
        } else {
            searchEditText.setHint("\u641c\u7d22\u54c1\u724c\u3001\u8bdd\u9898\u6216\u4ef7\u683c");
        }
        // Keeps the field on one line and cuts long text with an ellipsis at the end.
        searchEditText.setLines(1);
        searchEditText.setEllipsize(TextUtils.TruncateAt.END);
        // Applied after the watcher is attached, so it schedules a search and wins over
        // "search_key".
        if (!TextUtils.isEmpty(key)) {
            searchEditText.setText(key);
            Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
            // A prefilled key keeps the input unfocusable until it is touched
            searchEditText.setOnTouchListener(new View.OnTouchListener() {
                // Starts at 1 so that the first touch event, usually ACTION_DOWN, makes it 2 and
                // restores focus; later events do nothing.
                int touchCount = 1;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchCount++;
                    if (touchCount == 2) {
                        setInputFocusable(true);
                    }
                    return false;
                }
            });
            setInputFocusable(false);
        } else {
            setInputFocusable(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extras are read only in onCreate and initView, so a new intent changes nothing on
        // screen until the activity is created again.
        this.setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker tracker = App.getInstance().getDefaultTracker();
        if (tracker != null) {
            tracker.setScreenName("dm-ugc-tagsearchresult");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            // Clears the screen name so later hits sent through the shared tracker do not carry
            // it.
            tracker.setScreenName(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed search so it does not run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
