/*
 * Runs a search screen for picking a user to mention, with a search box on top and a
 * SearchAtUserFragment below that does the searching. onCreate reads the intent flags, then calls
 * initViews, which attaches the fragment and styles the box, and then wires the key, text, delete
 * and touch handlers. Every path ends in doSearch, which hands the keyword to the fragment. Typing
 * is debounced through the inherited handler. The keyboard and cursor are shown or hidden from the
 * fragment's callbacks (onIndexChanged, onSelectionChanged).
 */
package com.draleren.expressnews.pribenex.compose.post.atuser;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButtonExt;
import com.draleren.expressnews.analytics.Analytics;
import com.draleren.expressnews.search.SearchCallback;

import app.util2.KeyboardUtils;
import app.util2.ScreenUtil;
import app.util2.SoftKeyboardAdjuster;

public class ActivitySearchAtUser extends SlideBackAppCompatActivity implements SearchCallback {
	private static final String TAG = ActivitySearchAtUser.class.getSimpleName();
	private static final long DELAY_TIME_SHOW = 250;

	private EditTextWithDeleteButtonExt searchInput;
	private EditText editText;

	private TextView startSearchView;
	protected String searchHint = "";
	private SearchAtUserFragment fragment;
	private boolean canAtAnyUser = false;

	/**
	 * Consumes both the down and up events of Enter and Search so the default key handling never
	 * runs, but acts only on ACTION_UP. An empty box falls back to searchHint. If the hint is
	 * empty too, it searches the empty string and leaves the keyboard open.
	 */
	private boolean onSearchKey(View v, int keyCode, KeyEvent ev) {
		if (keyCode == KeyEvent.KEYCODE_ENTER ||
				keyCode == KeyEvent.KEYCODE_SEARCH) {
			if (ev.getAction() == KeyEvent.ACTION_UP) {
				String query = editText.getText().toString();
				if (TextUtils.isEmpty(query)) {
					query = searchHint;
					editText.setText(query);
				}
				if (!TextUtils.isEmpty(query)) {
					hideKeyboard();
				}
				doSearch(query);
			}
			return true;
		}
		return false;
	}

	/**
	 * Makes the box focusable again and passes index 1, so onIndexChanged toggles the keyboard
	 * back for new input.
	 */
	private void onDeleteClick(View view) {
		focusEditText(true);
		onIndexChanged(1);
	}

	/**
	 * Returns false even after searching, so the IME's default action handling still runs.
	 */
	private boolean onEditorAction(EditText box, TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			doSearch(editText.getText().toString());
			box.setCursorVisible(false);
			if (!TextUtils.isEmpty(editText.getText().toString())) {
				hideKeyboard();
			}
		}
		return false;
	}

	/**
	 * With false, the box is made unfocusable, so requestFocus cannot give it focus. This keeps
	 * the keyboard from opening on a prefilled query.
	 */
	private void focusEditText(boolean enable) {
		editText.setFocusable(enable);
		editText.setFocusableInTouchMode(enable);
		editText.requestFocus();
	}

	@Override
	public void onIndexChanged(int index) {
		// Any positive index toggles the keyboard. Zero or a negative index hides both the cursor
		// and the keyboard.
		if (index > 0) {
			KeyboardUtils.toggleKeyboard(this);
		} else {
			editText.setCursorVisible(false);
			hideKeyboard();
		}
	}

	@Override
	public void onSelectionChanged(String keyword, boolean isNew) {
		// setText fires the debounced text watcher from onCreate, so choosing a keyword also
		// schedules a search for it.
		editText.setText(keyword);
		Selection.setSelection(editText.getText(), editText.getText().length());
		editText.setCursorVisible(false);
		hideKeyboard();
	}

	@Override
	public void finish() {
		// Hides the keyboard before finishing, then replaces the exit animation with a slide to
		// the bottom and no enter animation.
		KeyboardUtils.hideKeyboardForActivity(this);
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}

	@Override
	protected void initViews() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// Reuses a fragment already registered under TAG, as after recreation, instead of adding a
		// second one. The fragment is built from canAtAnyUser, so that flag must be read before
		// this method runs.
		Fragment f = manager.findFragmentByTag(TAG);
		if (f == null) {
			f = SearchAtUserFragment.newInstanceForAnyUser(canAtAnyUser);
			ft.replace(R.id.content_frame, f, TAG);
		} else {
			ft.show(f);
		}
		ft.commitAllowingStateLoss();
		fragment = (SearchAtUserFragment)f;

		searchInput = (EditTextWithDeleteButtonExt)findViewById(R.id.search_input);
		searchInput.getRootView().setBackgroundColor(Color.WHITE);
		editText = searchInput.getEditText();

		startSearchView = (TextView)findViewById(R.id.search_start_search);

		startSearchView.setOnClickListener(this);

		EditText box = editText;
		//焦点改变
		box.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChange(box, v, hasFocus));
		//触摸事件
		box.setOnTouchListener((v, event) -> onEditTouch(box, v, event));
		box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		box.setHintTextColor(getResources().getColor(R.color.color_aaa));
		float textSize = box.getTextSize();
		Drawable searchIcon = getResources().getDrawable(R.drawable.belvonor_search_innericon_gray);
		// Clamps the icon to the text height. For example, 13sp at density 3 gives 39px, so an
		// icon of minimum width 48 is drawn 39 wide.
		searchIcon.setBounds(0, 0, (int)Math.min(textSize, searchIcon.getMinimumWidth()), (int)Math.min(textSize, searchIcon.getMinimumHeight()));
		// Converts 8dp to pixels, e.g. 24px at density 3.
		box.setCompoundDrawablePadding((int)(8 * getResources().getDisplayMetrics().density));
		box.setCompoundDrawables(searchIcon, null, null, null);

		box.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		box.setInputType(InputType.TYPE_CLASS_TEXT);
		//点击软键盘上搜索键
		box.setOnEditorActionListener((v, actionId, event) -> onEditorAction(box, v, actionId, event));
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.search_start_search) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String query = getIntent().getStringExtra("key");
		final Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.pribenex_activity_search_tag);
		if (ScreenUtil.supportsImmersiveStatusBar(this)) {
			SoftKeyboardAdjuster.install(this);
			final View head = findViewById(R.id.qs_search_top_layout);
			// Grows the header by the status bar height and pads its top by the same amount, so
			// the title bar sits below the status bar in immersive mode.
			head.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
			head.setPadding(0, getStatusBarHeight(), 0, 0);
			setLightStatusIcons(true);
		}

		Intent intent = getIntent();
		canAtAnyUser = intent.getBooleanExtra("key_can_at_any_user", false);
		initViews();
		// Reads the "search_key" extra and sets the box text once initViews has assigned the box.
		if (intent.hasExtra("search_key")) {
			editText.setText(intent.getStringExtra("search_key"));
		}
		//编辑框按键事件
		editText.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				// Clears every pending post on the shared handler before scheduling a new one.
				// Typing "abc" within 250ms therefore runs a single search, and because the live
				// Editable is read when the post runs, that search is for "abc".
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(() -> performSearch(s), DELAY_TIME_SHOW);
			}

			private void performSearch(Editable s) {
				doSearch(s.toString());
			}
		});
		//点击删除按钮后重新获取焦点
		searchInput.setOnDeleteClickListener(view -> onDeleteClick(view));

		if (intent.hasExtra("Search.Hint")) {
			searchHint = intent.getStringExtra("Search.Hint");
			editText.setHint(searchHint);
		} else {
			if (canAtAnyUser) {
				editText.setHint("搜索用户");
			} else {
				editText.setHint("搜索互相关注的好友");
			}
		}

		editText.setLines(1);
		editText.setEllipsize(TextUtils.TruncateAt.END);
		// A query from the "key" extra overrides any "search_key" text. Because the watcher is
		// already attached, setting it schedules a search.
		if (!TextUtils.isEmpty(query)) {
			editText.setText(query);
			Selection.setSelection(editText.getText(), editText.getText().length());

			// Replaces the touch listener set in initViews, so onEditTouch no longer runs on this
			// path. The counter starts at 1, so only the first touch makes the box focusable
			// again.
			editText.setOnTouchListener(new View.OnTouchListener() {
				int i = 1;
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					i++;
					if (i == 2) {
						focusEditText(true);
					}
					return false;
				}
			});
			focusEditText(false);
		} else {
			focusEditText(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it. onCreate does not run again to
		// apply its extras.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.Companion.trackScreen("dm-ugc-pic-userchoose");
	}

	/**
	 * Calls the parent finish directly, which skips the keyboard hiding and the slide-out
	 * animation of the overridden finish.
	 */
	public void finishSilently() {
		super.finish();
	}

	private static void onEditFocusChange(EditText box, View v, boolean hasFocus) {
		if (!hasFocus) {
			box.setCursorVisible(false);
		}
	}

	/**
	 * Returns false so the normal touch handling, such as cursor placement, still runs.
	 */
	private static boolean onEditTouch(EditText box, View v, MotionEvent event) {
		box.setCursorVisible(true);
		return false;
	}

	private void hideKeyboard() {
		KeyboardUtils.hideKeyboardForActivity(this);
	}

	private void doSearch(String keyword) {
		fragment.search(keyword);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
