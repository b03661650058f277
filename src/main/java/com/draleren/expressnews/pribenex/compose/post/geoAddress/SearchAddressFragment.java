/*
 * Lets the user pick a place, either by typing a keyword or by tapping an entry in a list of
 * nearby or hot places, and hands the choice back through a ResultCallback or as the host
 * activity's result. Typing is debounced into performSearch, which calls doInBackground and
 * PribeNexTagLoader; their responses come back through onTagsLoaded or onLoadComplete. Each
 * keyword request carries an id from requestCounter, and lastAppliedRequest records the newest one
 * applied, so late replies are dropped. An empty key shows the place list, plus search history in
 * switch-location mode; a non-empty key hides them and shows the keyword results.
 */
package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import app.toast.ToastUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.EditTextWithDeleteButtonExt;
import com.mb.library.ui.widget.ButtonDialog;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.pribenex.compose.post.PribeNexTagLoader;
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter;
import com.draleren.expressnews.search.SearchKeywordSaver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import app.ad.model.MenuItem;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import callback.ResultCallback;

import schedulers.IoSchedulers;
import mainthread.MainSchedulers;

import app.util2.ScreenUtil;
import app.util2.KeyboardUtils;
import app.util2.RecyclerUtils;
import app.util2.PermissionUtil;
import util.ResourceUtils;

import app.location.LocationRequester;

/**
 * Serves as the item-click listener for both list sections and as the TagsCallback for
 * PribeNexTagLoader, so presenter results and row taps meet in one object. In switch-location mode
 * it also adds a history tag cloud and a synthetic current-location row.
 */
public class SearchAddressFragment extends BaseRecycleViewFragment implements
		BaseSubAdapter.OnSubItemClickListener, PribeNexTagLoader.TagsCallback {
	/**
	 * Set in onAttach and used as the context for adapters, the presenter, dialogs and the result;
	 * code that runs before attach would see null.
	 */
	private Activity activity;
	private View rootView;
	private SmartRefreshLayout refreshLayout;
	private PribeNexTagLoader searchPresenter;
	/**
	 * Null until it is filled from a LocationRelation argument or a Coordinates argument in
	 * onCreate, or from a fix in onLocation; it is passed as is to the location-based presenter
	 * calls.
	 */
	private Coordinates coordinates;
	private EditText searchEditText;

	/**
	 * A non-null value makes chooseCurrentLocation return a relocate result at once, without
	 * asking for permission.
	 */
	private LocationRelation nearbyLocation;
	/**
	 * The place list shown by hotAdapter, even though the name suggests otherwise; keyword results
	 * are held separately in searchResults.
	 */
	private ArrayList<LocationRelation> nearbyList;

	/**
	 * An empty value selects the place-list view and a non-empty value selects the results view
	 * (see refreshSections and onRefresh); argument loading may leave it null, which
	 * TextUtils.isEmpty treats as empty.
	 */
	private String searchKey = "";
	/**
	 * historyNames feeds the tag cloud and historyAddresses holds the parsed entries; loadHistory
	 * fills both in step, so a tag index also indexes the address list.
	 */
	private final ArrayList<String> historyNames = new ArrayList<>();
	private final ArrayList<HistoryAddress> historyAddresses = new ArrayList<>();

	private SearchAddressAdapter nearbyAdapter;
	/**
	 * This same list instance is given to nearbyAdapter, so clearing or appending here changes
	 * what that adapter shows once it is notified.
	 */
	private final ArrayList<LocationRelation> searchResults = new ArrayList<>();
	private TagCloudViewSubAdapter tagCloudAdapter;
	private String fromPage = "";

	/**
	 * requestCounter counts issued keyword requests, and lastAppliedRequest is the newest id whose
	 * result was applied or that cancelled the ones before it. For example, ids 1 and 2 go out and
	 * reply 1 arrives late: 1 < 2, so it is ignored.
	 */
	private int requestCounter = 0, lastAppliedRequest = 0;
	/**
	 * Index to highlight in the place list; -1 means none.
	 */
	private int selectIndex = -1;
	private boolean switchLocationMode = false;

	private SearchAddressAdapter hotAdapter;
	/**
	 * Tracks whether the place/history sections are showing, so appendResults switches to the
	 * results view only on the first result after a change.
	 */
	private boolean hotSectionVisible;

	private ResultCallback resultCallback;
	/**
	 * Holds the switch-mode place-list subscription; it is disposed before each new load and in
	 * onDestroyView.
	 */
	private Disposable searchDisposable;

	/**
	 * Packs every option into arguments under the keys that onCreate reads back, so the values
	 * survive recreation of the fragment.
	 */
	public static SearchAddressFragment newInstance(String fromPage, String searchKey,
			ArrayList<LocationRelation> list,
			LocationRelation nearbyLocation,
			int selectedIndex,
			boolean isSwitchLocation) {
		SearchAddressFragment fragment = new SearchAddressFragment();
		Bundle bundle = new Bundle();
		bundle.putString("fromPage", fromPage);
		bundle.putString("search_key", searchKey);
		bundle.putSerializable("extra_nearby_location", nearbyLocation);
		bundle.putSerializable("extra_nearby_list", list);
		bundle.putInt("extra_select_index", selectedIndex);
		bundle.putBoolean("extra_is_switch_location", isSwitchLocation);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pribenex_search_address_fragment, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;

		// On tablets, makes the top bar as tall as the status bar plus the title bar, and pads it
		// down by the status bar height so the title sits below the status bar.
		if (null != this.getContext() && ScreenUtil.isTablet(this.getContext())) {
			View topLayout = rootView.findViewById(R.id.qs_search_top_layout);
			ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
			layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
			topLayout.setPadding(0, getStatusBarHeight(), 0, 0);
			setStatusBarLight(true);
		}

		// setupLayout must run before updateNearbyAdapter, because hotAdapter is created there and
		// updateNearbyAdapter does nothing while it is null.
		pageIndex = 1;
		initAll();
		setupLayout();

		// Starts a keyword request only when searchKey came in non-empty; doInBackground(0)
		// ignores an empty key.
		if (searchResults.isEmpty()) {
			doInBackground(0);
		}

		// A place list passed in by the caller is shown as it is; otherwise the list is fetched
		// and the loading indicator covers the wait.
		if (nearbyList != null && nearbyList.size() > 0) {
			updateNearbyAdapter(nearbyList, selectIndex);
		} else {
			if (loadingBar != null) {
				loadingBar.showLoadingIndicator();
			}
			doInBackground(1);
		}

		refreshSections();

		// If searchKey already equals the trimmed keyword, performSearch issues no second request;
		// a key with surrounding spaces differs after trimming and does trigger one.
		if (!TextUtils.isEmpty(searchKey)) {
			performSearch(searchKey);
		}
	}

	@Override
	protected void onAfterInit() {
		// The retry button reruns whichever of the three loads fits the current state (see
		// retryLoad).
		loadingBar = rootView.findViewById(R.id.custom_loading_bar);
		if (null != loadingBar) {
			loadingBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_for_all));
			loadingBar.setEmptyImageViewResource(0);
			loadingBar.setEmptyTextViewText("无结果");
			loadingBar.setRetryButtonListener(this::retryLoad);
		}
	}

	@Override
	protected void loadData() {
		final EditTextWithDeleteButtonExt searchEditText = (EditTextWithDeleteButtonExt) rootView.findViewById
				(R.id.search_input);

		// Keeps the inner EditText, not the wrapper, because the listeners, focus and text calls
		// below all need the EditText itself.
		final EditText edit = this.searchEditText = searchEditText.getEditText();

		final TextView cancelButton  = rootView.findViewById(R.id.search_start_search);
		cancelButton.setOnClickListener(this::onBackClick);

		edit.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(edit, v, hasFocus));

		edit.setOnTouchListener((v, event) -> onSearchTouch(edit, v, event));

		edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		edit.setHintTextColor(getResources().getColor(R.color.color_aaa));
		float contentSize = edit.getTextSize();


		// Caps the search icon at the text size. For example, 13sp on a screen with a 3x scale is
		// 39px, so a 48px icon is drawn at 39px while a 24px icon keeps its size.
		Drawable drawable = getResources().getDrawable(R.drawable.belvonor_search_innericon_gray);
		drawable.setBounds(0, 0, (int) Math.min(contentSize, drawable.getMinimumWidth()), (int) Math.min
				(contentSize, drawable.getMinimumHeight()));
		// Converts 8dp to pixels; at density 3 this gives 24px between the icon and the text.
		edit.setCompoundDrawablePadding((int) (getResources().getDisplayMetrics().density * 8));
		edit.setCompoundDrawables(drawable, null, null, null);
		edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		edit.setInputType(InputType.TYPE_CLASS_TEXT);
		edit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(edit, v, actionId, event));

		View editClearButton = rootView.findViewById(R.id.my_geo_address);

		// In switch-location mode the my_geo_address button and the divider are hidden; otherwise
		// the button clears the text and reloads by location.
		if (switchLocationMode) {
			editClearButton.setVisibility(View.GONE);
			rootView.findViewById(R.id.title_bar_divider).setVisibility(View.GONE);
		} else {
			editClearButton.setVisibility(View.VISIBLE);
			editClearButton.setOnClickListener(this::onClearClick);
		}

		// Setting the text also triggers the TextWatcher added below only if the watcher is
		// already attached, and it is not at this point, so the initial key starts no debounced
		// search here.
		edit.setText(searchKey);

		edit.setOnKeyListener((v, keyCode, event) -> onSearchKey(edit, v, keyCode, event));

		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Debounces typing. Each change cancels every pending message on the shared
				// handler and schedules a new search 250 ms later, so typing "c", "ca", "caf"
				// within that window searches only "caf".
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(() -> search(s), 250);
			}

			private void search(Editable s) {
				performSearch(s.toString());
			}
		});

		searchEditText.setOnDeleteClickListener(this::onDeleteClick);

		edit.setHint("搜索地点");
		edit.setLines(1);
		edit.setEllipsize(TextUtils.TruncateAt.END);
		if (!switchLocationMode) {
			setInputFocus(true);
		}
	}

	/**
	 * Hides the cursor when focus leaves; onSearchTouch shows it again on the next touch.
	 */
	private static void onInputFocusChanged(EditText edit, View v, boolean hasFocus) {
		if (!hasFocus) edit.setCursorVisible(false);
	}

	@Override
	protected void initData() {
		refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
		// Load-more is turned off, so pull-to-refresh is the only refresh gesture, and
		// appendResults in practice only ever replaces page 1.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(this::onRefresh);

		recyclerView = rootView.findViewById(R.id.recycler_view);

		recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				// Swallows touches on list rows while a refresh runs, so no row can be picked
				// mid-refresh.
				return refreshLayout.getState() == RefreshState.Refreshing;
			}
		});

		if (switchLocationMode) {
			recyclerView.setNestedScrollingEnabled(false);
		}

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Any change in scroll state, including the start of a drag, hides the keyboard.
				KeyboardUtils.hideKeyboardForView(searchEditText);
			}
		});
	}

	private void setupLayout() {
		// A RecyclerView that already has an adapter was set up before and must not be set up
		// twice.
		if (recyclerView.getAdapter() != null) return;

		VirtualLayoutManager vlm = new VirtualLayoutManager(activity);
		recyclerView.setLayoutManager(vlm);

		DelegateAdapter adapter = new DmDelegateAdapter(vlm, false, getClass().getSimpleName());
		recyclerView.setAdapter(adapter);

		LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

		// Section order is fixed: history (switch mode only), then the place list, then keyword
		// results. History is loaded before the adapters are attached.
		if (switchLocationMode) {
			addHistorySection(adapters);
			reloadHistory();
		}
		addHotSection(adapters);
		addNearbySection(adapters);

		adapter.setAdapters(adapters);
	}

	private void addHistorySection(LinkedList<DelegateAdapter.Adapter> list) {
		// Starts with the tag cloud limited to its maximum lines; the expansion button in
		// onHistoryTitleClick removes the limit.
		tagCloudAdapter = new TagCloudViewSubAdapter(activity, new LinearLayoutHelper());
		tagCloudAdapter.setMaxLines(true);

		MenuItem historyTitle = new MenuItem();
		historyTitle.resId = R.drawable.icon_history_small;
		historyTitle.text = getString(R.string.search_history);
		tagCloudAdapter.setTagItem(historyTitle);

		tagCloudAdapter.setData(historyNames);

		tagCloudAdapter.setTitleButtonListener((position, item) -> onHistoryTitleClick(position, item));
		tagCloudAdapter.setOnItemClickListener((position, item) -> onHistoryItemClick(position, item));

		list.add(tagCloudAdapter);
	}

	private void addHotSection(LinkedList<DelegateAdapter.Adapter> list) {
		LinearLayoutHelper helper = new LinearLayoutHelper();
		// The place-list section is checkable so selectIndex can be highlighted, and in switch
		// mode it gets a "hot places" header and shows images.
		hotAdapter = new SearchAddressAdapter(activity, helper, switchLocationMode);

		if (switchLocationMode) {
			MenuItem hotTitle = new MenuItem();
			hotTitle.text = "热门位置";
			hotAdapter.setHeaderItem(hotTitle);
			hotAdapter.setImagesDisabled(false);
		}

		hotAdapter.setOnItemClickListener(this);
		hotAdapter.setCheckable(true);
		list.add(hotAdapter);
	}

	private void addNearbySection(LinkedList<DelegateAdapter.Adapter> list) {
		LinearLayoutHelper helper = new LinearLayoutHelper();
		// Shows searchResults and is not checkable; images appear only in switch-location mode.
		nearbyAdapter = new SearchAddressAdapter(activity, helper);
		nearbyAdapter.setData(searchResults);
		nearbyAdapter.setCheckable(false);
		nearbyAdapter.setOnItemClickListener(this);
		nearbyAdapter.setImagesDisabled(!switchLocationMode);
		list.add(nearbyAdapter);
	}

	/**
	 * Handles the header buttons. Clear wipes the stored history and both lists and collapses the
	 * cloud again; expansion shows every line. Other views are ignored.
	 */
	private void onHistoryTitleClick(int position, Object parent) {
		if (parent instanceof View) {
			int id = ((View) parent).getId();
			if (id == R.id.btn_clear_submit) {
				SearchKeywordSaver.clearKeywords(activity, 11);
				historyNames.clear();
				historyAddresses.clear();
				tagCloudAdapter.setMaxLines(true);
				tagCloudAdapter.notifyDataSetChanged();
			} else if (id == R.id.btn_expansion) {
				tagCloudAdapter.setMaxLines(false);
				tagCloudAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Taps are ignored while the loading bar shows. The index is bounds-checked against
	 * historyAddresses, and the choice is saved to history again.
	 */
	private void onHistoryItemClick(int index, Object parent) {
		if (loadingBar.isShowing()) return;
		if (index < historyAddresses.size()) {
			selectAddress(historyAddresses.get(index), true);
		}
	}

	private String fallbackKeyword = "";

	/**
	 * With a key it reruns the search from page 1; with a cached place list it only ends the
	 * loading state; with neither it fetches the place list.
	 */
	private void retryLoad() {
		loadingBar.showLoadingIndicator();

		if (!TextUtils.isEmpty(searchKey)) {
			pageIndex = 1;
			doInBackground(0);
		} else if (nearbyList != null && nearbyList.size() > 0) {
			finishLoading(nearbyList.size(), true);
		} else {
			doInBackground(1);
		}
	}

	/**
	 * Clearing the text also schedules a debounced empty search, while clearSearch at once
	 * invalidates pending requests and re-locates.
	 */
	private void onClearClick(View view) {
		searchEditText.setText(null);
		clearSearch();
	}

	/**
	 * Consumes both the down and up events of Enter and Search but acts only on up, so one press
	 * searches once. Empty input is replaced by fallbackKeyword and written back; the keyboard
	 * hides only when there is a keyword.
	 */
	private boolean onSearchKey(EditText edit, View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {

			if (event.getAction() == KeyEvent.ACTION_UP) {
				String keyword = searchEditText.getText().toString();
				if (TextUtils.isEmpty(keyword)) {
					keyword = fallbackKeyword;
					searchEditText.setText(keyword);
				}

				if (!TextUtils.isEmpty(keyword)) {
					KeyboardUtils.hideKeyboardForView(edit);
				}
				performSearch(keyword);
			}
			return true;
		}
		return false;
	}

	/**
	 * Refocuses the input and toggles the keyboard after the wrapper's delete button is used.
	 */
	private void onDeleteClick(View view) {
		setInputFocus(true);
		KeyboardUtils.toggleKeyboard(searchEditText.getContext());
	}

	/**
	 * Back sends RESULT_CANCELED with no data to the callback when one is set; otherwise it just
	 * finishes the activity.
	 */
	private void onBackClick(View view) {
		if (resultCallback != null) {
			resultCallback.onResult(Activity.RESULT_CANCELED, null);
		} else {
			activity.finish();
		}
	}

	/**
	 * Returns false so the EditText still handles the touch itself; it only restores the cursor
	 * and, for the "nearby" page, logs one analytics event on finger-up.
	 */
	private boolean onSearchTouch(EditText edit, View v, MotionEvent event) {
		edit.setCursorVisible(true);

		if (event.getAction() == MotionEvent.ACTION_UP) {

			if ("nearby".equals(fromPage)) {
				AnalyticsEvent event1 = new AnalyticsEvent();

				event1.category = "ugc";
				event1.source = "dm";
				AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-ugc-click",
						"click-dm-ugc-nearby-changelocation-search",
						AnalyticsKeyBuilder.pageKeyFor("ugcnearby"),
						event1);
			}
		}

		return false;
	}

	/**
	 * Returns false even for the search action, so the default IME handling still runs after the
	 * search starts.
	 */
	private boolean onEditorAction(EditText edit, TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //搜索
			String searchContent = searchEditText.getText().toString();
			performSearch(searchContent);
			edit.setCursorVisible(false);
			if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
				KeyboardUtils.hideKeyboardForView(edit);
			}
		}
		return false;
	}

	/**
	 * Resets to page 1 and scrolls to the top. A non-empty trimmed keyword starts a request only
	 * if it differs from searchKey, so repeating the same search does nothing.
	 */
	public void performSearch(String keyword) {
		pageIndex = 1;
		String searchContent = TextUtils.isEmpty(keyword) ? "" : keyword.trim();

		RecyclerUtils.scrollToPosition(recyclerView, 0);

		if (!TextUtils.isEmpty(searchContent)) {
			if (!TextUtils.equals(searchKey, searchContent)) {
				searchKey = searchContent;
				if (loadingBar != null) {
					loadingBar.showLoadingIndicator();
				}
				doInBackground(0);
			}
		} else {
			// An empty keyword uses up a new id and marks it applied, so any keyword reply still
			// in flight fails the id checks and cannot bring the results view back.
			int requestId = ++requestCounter;
			lastAppliedRequest = requestId;
			searchKey = searchContent;
			searchResults.clear();
			showHotSection();
		}
	}

	/**
	 * History exists only in switch-location mode, where tagCloudAdapter is created; the early
	 * return avoids using that null adapter.
	 */
	private void reloadHistory() {
		if (!switchLocationMode) {
			return;
		}

		loadHistory();
		tagCloudAdapter.setData(historyNames);
	}

	/**
	 * Entries come from SearchKeywordSaver under store 11 as JSON. An entry that fails to parse
	 * adds nothing to either list, so the two lists stay aligned.
	 */
	private void loadHistory() {
		historyAddresses.clear();
		historyNames.clear();

		ArrayList<String> rawList = SearchKeywordSaver.loadKeywords(activity, 11);
		if (rawList != null && rawList.size() > 0) {
			for (String json : rawList) {
				try {
					HistoryAddress addr = JSON.parseObject(json, HistoryAddress.class);
					historyAddresses.add(addr);
					historyNames.add(addr.getDisplayName());
				} catch (Exception e) {
					SearchKeywordSaver.addKeyword(json, activity, 11);
				}
			}
		}
	}

	/**
	 * Code 0 is a keyword search with a fresh id, keyword-only in switch mode and location-based
	 * otherwise. Code 1 loads the place list, tagged Integer.MAX_VALUE so the id checks skip it.
	 */
	@Override
	protected void doInBackground(int respCode) {
		if (respCode == 0) {
			if (!TextUtils.isEmpty(searchKey)) {
				int requestId = ++requestCounter;
				if (switchLocationMode) {
					searchPresenter.searchTagsByKeyword(searchKey, requestId, this);
				} else {
					searchPresenter.searchTagsByLocation(searchKey, coordinates, requestId, this);
				}
			}
		} else if (respCode == 1) {
			if (!switchLocationMode) {
				searchPresenter.loadTags(coordinates, Integer.MAX_VALUE, this);
			} else {
				// Drops any earlier place-list request, so only the newest subscription can
				// deliver.
				if (searchDisposable != null && !searchDisposable.isDisposed()) {
					searchDisposable.dispose();
				}

				if (getContext() != null) {
					searchDisposable = UgcApi2.getInstance().listMoonShows(0L, 0L)
							.subscribeOn(IoSchedulers.io())
							.observeOn(MainSchedulers.mainThread())
							.subscribe(this::onNearbyLoaded, this::onNearbyError);
				}
			}
		}
	}

	/**
	 * Reuses onTagsLoaded with the Integer.MAX_VALUE tag, so this list takes the place-list path;
	 * a failed response only ends loading.
	 */
	private void onNearbyLoaded(ApiResponse2 response) throws Throwable {
		if (response.isSuccess()) {
			ArrayList<LocationRelation> data = (ArrayList<LocationRelation>) response.getData();

			onTagsLoaded(data, Integer.MAX_VALUE);
		} else {
			onLoadComplete(null, Integer.MAX_VALUE);
		}
	}

	private void onNearbyError(Throwable throwable) throws Throwable {
		onLoadComplete(null, Integer.MAX_VALUE);
	}

	/**
	 * Hides the results section and shows the place list, plus history in switch mode.
	 */
	private void showHotSection() {
		setNearbyExpanded(false);

		hotAdapter.show();
		hotAdapter.notifyDataSetChanged();
		hotSectionVisible = true;

		if (switchLocationMode) {
			tagCloudAdapter.show();
			tagCloudAdapter.notifyDataSetChanged();
		}

		// When the place list has rows and there are no results, a count of 1 is passed so the
		// loading state is not shown as empty.
		if (hotAdapter.getItemCount() > 0 && searchResults.size() == 0) {
			showLoadingStateNoText(1, true);
		}
	}

	/**
	 * The reverse of showHotSection: the results are shown and the place list and history are
	 * hidden.
	 */
	private void collapseSections() {
		setNearbyExpanded(true);

		hotAdapter.hide();
		hotAdapter.notifyDataSetChanged();
		hotSectionVisible = false;

		if (switchLocationMode) {
			tagCloudAdapter.hide();
			tagCloudAdapter.notifyDataSetChanged();
		}
	}

	private void setNearbyExpanded(boolean isExpanded) {
		if (!isExpanded) {
			nearbyAdapter.hide();
		} else {
			nearbyAdapter.show();
		}
		nearbyAdapter.notifyDataSetChanged();
	}

	/**
	 * Invalidates every pending keyword request by moving both counters to a new id, then asks for
	 * a location fix; onLocation or onFailure then reloads the place list.
	 */
	public void clearSearch() {
		lastAppliedRequest = ++requestCounter;
		searchKey = "";
		if (loadingBar != null) {
			loadingBar.showLoadingIndicator();
		}
		LocationRequester.requestLocation(activity, true, this);
	}

	public void onLoadComplete(Object respObj, Object tag) {
		// Ignores replies that arrive after the fragment has left its activity or before its views
		// exist.
		if (refreshLayout == null || isDetached() || !isAdded() || activity == null) return;

		int requestId = tag instanceof Integer ? (Integer) tag : Integer.MAX_VALUE;

		// Applies the same staleness rules as onTagsLoaded: an id older than the newest issued, or
		// not newer than the last applied, is dropped. Integer.MAX_VALUE tags bypass these checks.
		if (requestId != Integer.MAX_VALUE) {
			if (requestId < requestCounter) return;
			if (requestId > lastAppliedRequest) {
				lastAppliedRequest = requestId;
			} else {
				return;
			}
		}

		// Ends loading with the count of whichever view is current: the place list when the key is
		// empty, the results otherwise.
		if (TextUtils.isEmpty(searchKey)) {
			finishLoading(nearbyList != null ? nearbyList.size() : 0, false);
		} else {
			finishLoading(searchResults.size(), false);
		}
	}

	private void finishLoading(int size, boolean showEmpty) {
		refreshLayout.finishRefresh(showEmpty);
		showLoadingStateNoText(size, showEmpty);
	}

	@Override
	public void onLocation(Location location) {
		super.onLocation(location);
		if (coordinates == null) {
			coordinates = new Coordinates();
		}
		coordinates.setLon(location.getLongitude());
		coordinates.setLat(location.getLatitude());
		// Stores the fix in the arguments under extra_nearby_location, so a recreated fragment
		// reads it back through the Coordinates branch in onCreate.
		Bundle arguments = getArguments();
		if (arguments != null) {
			arguments.putSerializable("extra_nearby_location", coordinates);
		}
		doInBackground(1);
	}

	@Override
	public void onFailure(@NonNull Exception e) {
		// Even when location fails, the place list is loaded with whatever coordinates are already
		// known.
		super.onFailure(e);
		doInBackground(1);
	}

	@Override
	public void onItemClick6(int position, Object object) {
		// In normal mode the tapped item is returned directly. A position with any bit in
		// 0x7fff0000 set is reported as -1; for example, 3 stays 3 and 0x10000 becomes -1.
		if (loadingBar.isShowing()) return;

		if (!switchLocationMode) {
			Intent intent = new Intent();
			if (0 != (0x7fff0000 & position)) {
				position = -1;
			}
			intent.putExtra("extra_geo_address", (Serializable) object);
			intent.putExtra("extra_geo_address_index", position);
			if (resultCallback != null) {
				resultCallback.onResult(Activity.RESULT_OK, intent);
			} else {
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		} else {

			// In switch mode the same mask marks the tap as a history tag. Analytics are logged
			// only for non-history taps from the "nearby" page that are not the current-location
			// row, and only history taps are saved again.
			boolean isHistoryTag = 0 != (0x7fff0000 & position);

			LocationRelation location = (LocationRelation) object;

			if (!isHistoryTag && "nearby".equals(fromPage)) {
				if (location.getRealRelationType() != 1) {
					AnalyticsEvent event = new AnalyticsEvent();

					event.category = "ugc";
					event.source = "dm";
					event.label = location.getDisplayName();
					AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-ugc-click",
							"click-dm-ugc-nearby-changelocation-hotsite",
							AnalyticsKeyBuilder.pageKeyFor("ugcnearby"),
							event);
				}
			}

			selectAddress(object, isHistoryTag);
		}
	}

	/**
	 * Converts either item type to a HistoryAddress; any other type gives null, which
	 * selectAddress ignores.
	 */
	private static HistoryAddress toHistoryAddress(Object object) {
		HistoryAddress address = null;

		if (object instanceof HistoryAddress) {
			address = (HistoryAddress) object;
		} else if (object instanceof LocationRelation) {
			LocationRelation locationRelation = (LocationRelation) object;
			address = new HistoryAddress();
			address.setLat(locationRelation.getLat());
			address.setLon(locationRelation.getLon());
			address.setRelationId(locationRelation.getRelationId());
			address.setRelationName(locationRelation.getRelationName());
			address.setRelationType(locationRelation.getRelationType());
			address.setDisplayName(locationRelation.getDisplayName());
		}
		return address;
	}

	/**
	 * 处理用户选择地址动作
	 */
	private void selectAddress(Object info, boolean shouldSaveHist) {
		// Only longitude, latitude and relation name are copied into the returned
		// LocationRelation.
		HistoryAddress address = toHistoryAddress(info);
		if (address == null) return;

		if (shouldSaveHist) {
			saveHistory(address);
		}
		// Matches the synthetic row from buildCurrentLocationItem (type 1, id "-1"), which asks
		// for relocation instead of returning a place.
		if (address.getRelationType() == 1 && String.valueOf(-1).equals(address.getRelationId())) {
			chooseCurrentLocation();
		} else {
			Intent intent = new Intent();
			LocationRelation locationRelation = new LocationRelation();
			locationRelation.setLon(address.getLon());
			locationRelation.setLat(address.getLat());
			locationRelation.setRelationName(address.getRelationName());
			intent.putExtra("extra_geo_address", locationRelation);
			if (resultCallback != null) {
				resultCallback.onResult(Activity.RESULT_OK, intent);
			} else {
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}

	/**
	 * 选择当前位置
	 */
	private void chooseCurrentLocation() {
		if (nearbyLocation != null) {
			returnRelocateResult();
		} else {
			// Only when location is enabled is the forever-denied check made; in that case a toast
			// is shown and nothing else happens.
			boolean open = PermissionUtil.isLocationEnabled(activity);
			boolean denied = false;
			if (open) {
				denied = PermissionUtil.isLocationDeniedForever(activity);
			}

			if (denied) {
				ToastUtils.showBottomCustomToast("获取位置失败");
				return;
			}

			// The confirm button sends the user to app permission settings when location is
			// enabled, or asks for the runtime permission otherwise. Cancel does nothing, and the
			// dialog cannot be dismissed any other way.
			ButtonDialog relocationDialog = new ButtonDialog(activity) {
				@Override
				public void onPositiveAction() {
					if (open) {
						PermissionUtil.promptAppLocationPermission(null, SearchAddressFragment.this, 23000);
					} else {
						requestLocationPermission();
					}
				}

				@Override
				public void onNegativeAction() {

				}
			};
			relocationDialog.setTitle("开启定位权限");
			relocationDialog.setMessage("开启定位获取附近精彩内容");
			relocationDialog.setConfirmText("去开启");
			relocationDialog.setCancelText("拒绝");
			relocationDialog.setCancelable(false);
			relocationDialog.showFullWidth();
		}
	}

	/**
	 * On API 23 and up, when a rationale is due, fine and coarse location are requested in that
	 * order under code 23000; otherwise it falls back to the app permission prompt under the same
	 * code.
	 */
	private void requestLocationPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean shouldShowPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission
					.ACCESS_FINE_LOCATION);
			if (shouldShowPermissionRationale) {
				LinkedHashSet<String> permissions = new LinkedHashSet<>();
				permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
				permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
				requestPermissions(permissions.toArray(new String[0]), 23000);
				return;
			}
		}
		PermissionUtil.promptAppLocationPermission(null, this, 23000);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 23000) {
			// Only the first grant result is checked, which is fine location because of the order
			// used in requestLocationPermission.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				returnRelocateResult();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return under code 23000 gives a relocate result, whatever the resultCode.
		if (23000 == requestCode) {
			returnRelocateResult();
		}
	}

	/**
	 * Returns only a relocate flag, with no address; the receiver is expected to look up the
	 * position itself.
	 */
	private void returnRelocateResult() {
		Intent intent = new Intent();
		intent.putExtra("extra_geo_need_relocate", true);
		if (resultCallback != null) {
			resultCallback.onResult(Activity.RESULT_OK, intent);
		} else {
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	// 保存地址到历史记录
	private void saveHistory(Object location) {
		// Any CR or LF in the JSON becomes a space before it is saved to store 11, so each stored
		// entry has no line breaks.
		String geoJson = JSON.toJSONString(location);
		final String geoData =
				geoJson
						.replaceAll("[\r\n]", " ");
		SearchKeywordSaver.saveKeyword(geoData, activity, 11);
	}

	private void setInputFocus(boolean focusable) {

		// Always requests focus, even when focusable is false.
		searchEditText.setFocusable(focusable);
		searchEditText.setFocusableInTouchMode(focusable);
		searchEditText.requestFocus();

	}

	public void setCallback(ResultCallback callback) {
		this.resultCallback = callback;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// A new PribeNexTagLoader is created on every attach, so it always uses the current
		// activity.
		searchPresenter = new PribeNexTagLoader(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			fromPage = args.getString("fromPage");
			searchKey = args.getString("search_key");
			nearbyList = (ArrayList<LocationRelation>) args.getSerializable("extra_nearby_list");
			selectIndex = args.getInt("extra_select_index", -1);
			Serializable savedLocation = args.getSerializable(
					"extra_nearby_location");
			// The location argument can be a LocationRelation from newInstance or Coordinates
			// written by onLocation; either one fills coordinates.
			nearbyLocation = savedLocation instanceof LocationRelation ? (LocationRelation) savedLocation : null;
			if (nearbyLocation != null) {
				coordinates = new Coordinates();
				coordinates.setLat(nearbyLocation.getLat());
				coordinates.setLon(nearbyLocation.getLon());
			} else if (savedLocation instanceof Coordinates) {
				coordinates = (Coordinates) savedLocation;
			}
			switchLocationMode = args.getBoolean("extra_is_switch_location", false);
		}
	}

	@Override
	public void onDestroyView() {
		// Disposing before super stops a late place-list reply from reaching views that are being
		// torn down.
		if (searchDisposable != null && !searchDisposable.isDisposed()) {
			searchDisposable.dispose();
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (switchLocationMode) {
			AnalyticsTracker.INSTANCE.trackPage("dm-ugc-switchlocation");
		}
		// Reloads history on every resume; outside switch mode this returns at once.
		reloadHistory();
	}

	private void updateNearbyAdapter(ArrayList<LocationRelation> items, int selectIndex) {
		// Sets the place list and selection; it does nothing until setupLayout has created
		// hotAdapter.
		if (hotAdapter != null) {
			hotAdapter.setData(items);
			hotAdapter.setSelectedPosition(selectIndex);
		}
	}

	private void refreshSections() {
		if (TextUtils.isEmpty(searchKey)) {
			searchResults.clear();
			showHotSection();
		} else {
			collapseSections();
		}
	}

	/**
	 * Pull-to-refresh with no key only ends the refresh, using the cached count; with a key it
	 * reruns page 1.
	 */
	private void onRefresh(RefreshLayout event) {
		if (TextUtils.isEmpty(searchKey)) {
			finishLoading(nearbyList != null ? nearbyList.size() : 0, true);
		} else {
			pageIndex = 1;
			doInBackground(0);
		}
	}

	@Override
	public void onTagsLoaded(@Nullable List<LocationRelation> list, Object args) {
		if (refreshLayout == null || isDetached() || !isAdded() || activity == null) return;
		int requestId = args instanceof Integer ? (Integer) args : Integer.MAX_VALUE;
		// Integer.MAX_VALUE marks a place-list load. A null or empty list keeps the previous
		// nearbyList, and the selection resets to -1.
		if (requestId == Integer.MAX_VALUE) {
			if (list != null && list.size() > 0) {
				ArrayList<LocationRelation> newData = new ArrayList<>(list);
				this.nearbyList = newData;
				if (switchLocationMode) {
					// The current-location row is put at index 0 of the stored list, so
					// nearbyList.size() counts it too.
					newData.add(0, buildCurrentLocationItem());
				}
				updateNearbyAdapter(this.nearbyList, -1);
				if (hotAdapter != null) hotAdapter.notifyDataSetChanged();
			}

			// With a key present the results view owns the loading state, so only the place-list
			// view ends it here.
			if (TextUtils.isEmpty(searchKey)) {
				finishLoading(nearbyList != null ? nearbyList.size() : 0, true);
			}
			return;
		}

		// For example, after requests 1 and 2 and then clearing the text (ids 3 and 3), reply 2
		// fails 2 < 3 and is dropped.
		if (requestId < requestCounter) return;
		if (requestId <= lastAppliedRequest) return;
		lastAppliedRequest = requestId;
		appendResults(list);
		showLoadingStateNoText(searchResults.size(), true);
		finishLoading(searchResults.size(), true);
	}

	/**
	 * Builds the row that selectAddress recognises by type 1 and id "-1", with the local
	 * current-location icon as its only image.
	 */
	private LocationRelation buildCurrentLocationItem() {
		LocationRelation item = new LocationRelation();
		item.setRelationType(1);
		item.setRelationName("当前位置");
		item.setRelationId(String.valueOf(-1));
		String uri = ResourceUtils.toUri(activity, R.drawable.ic_current_location);
		List<String> images = new ArrayList<>();
		images.add(uri);
		item.setImages(images);
		return item;
	}

	private void appendResults(List<LocationRelation> list) {
		// Page 1 replaces the results and later pages append. A null list still clears page 1, so
		// the results view then shows empty.
		if (pageIndex == 1) {
			searchResults.clear();
		}
		if (list != null) searchResults.addAll(list);

		if (!hotSectionVisible) {
			nearbyAdapter.notifyDataSetChanged();
		} else {
			collapseSections();
		}
	}

}
