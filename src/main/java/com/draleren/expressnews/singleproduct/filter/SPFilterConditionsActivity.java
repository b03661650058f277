/*
 * Runs a filter screen where the user picks a price range, one of four discount bands, and
 * categories, stores and brands from grids, then returns the choice as JSON. onCreate reads the
 * launch intent: filterType, the tag ids, keyword, brand or store id and any earlier filterStr.
 * request loads the options under the tag "CONDETION". onResult keeps the HotSummary and posts
 * message 4, whose handler restores the earlier filter, fills the grids and shows the content.
 * Each later change runs updateFilterText, which rebuilds the "已选：" summary and requests a product
 * count for the done button; done returns filterStr as a result extra.
 */
package com.draleren.expressnews.singleproduct.filter;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.FilterConditionsResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ProductCountResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.kotlin.utils.ActivityUtils;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.mb.library.ui.widget.MyScrollview;
import com.draleren.expressnews.singleproduct.adapter.CategorySelectAdapter;
import com.draleren.expressnews.singleproduct.adapter.MerchantBrandTagAdapter;

import java.util.ArrayList;
import java.util.Collection;

import app.model4.AggregateGroup;
import app.model4.Category;
import app.model4.DealFilter;
import app.model4.FilterOption;
import app.model4.HotSummary;
import app.model4.SearchFilter2;

import app.util2.ScreenUtil;
import app.util2.KeyboardUtils;

/**
 * Gets each server response through onResponse and onResult, with the tag passed to the call
 * telling them apart, and does UI work on message codes through parserMessage.
 */
public class SPFilterConditionsActivity extends BaseSimpleAppCompatAct{

	  private MyScrollview scrollView;
      private TextView selectedFilterText;
      private EditText minPriceInput;
      private EditText maxPriceInput;
      private RelativeLayout categoryLayout;
      private MNoScrollGridView categoryGrid;
      private RelativeLayout storeLayout;
      private MNoScrollGridView storeGrid;
      private RelativeLayout brandLayout;
      private MNoScrollGridView brandGrid;
      private TextView unlimitButton;
      private CheckBox deal1Box;
      private CheckBox deal2Box;
      private CheckBox deal3Box;
      private CheckBox deal4Box;
      private TextView doneButton;
      private LinearLayout doneLayout;
      private TextView resetButton;

      /**
       * Categories offered in the category grid. When filterType is -1 they come from the intent
       * in onCreate; for other types message 4 takes them from the loaded hot tags.
       */
      private ArrayList<Category> categoryOptions = new ArrayList<>();
      /**
       * The three selected lists are swapped for whole new lists by the adapter callbacks and by
       * onActivityResult. buildFilterString then hands these same list objects to searchFilter
       * without copying them.
       */
      private ArrayList<Category> selectedCategories = new ArrayList<>();
      private ArrayList<FilterOption> hotStores = new ArrayList<>();
      private ArrayList<FilterOption> selectedStores = new ArrayList<>();
      private ArrayList<FilterOption> hotBrands = new ArrayList<>();
      private ArrayList<FilterOption> selectedBrands = new ArrayList<>();
      /**
       * The object serialised into filterStr. resetFilters and restoreFilterState replace it with
       * a new one.
       */
      private SearchFilter2 searchFilter = new SearchFilter2();
      /**
       * dealType is 0 for no discount or 1 to 4 for a band; applyDealSelection derives dealStr,
       * minDeal and maxDeal from it.
       */
      private DealFilter dealFilter = new DealFilter();
      /**
       * Mirror the four checkboxes. At most one is true, because every deal click runs
       * clearDealSelection before applyDealSelection sets a single band.
       */
      private boolean deal1Selected;
      private boolean deal2Selected;
      private boolean deal3Selected;
      private boolean deal4Selected;
      /**
       * Chooses what request and requestProductCount send: -1 uses spTagIds, 1 uses prefixTags
       * with spTagIds, 2 uses brandId and 3 uses storeId. For 0, onCreate reads the keyword.
       */
      private int filterType = -1;
      private String initialTagIds;
      private String spTagIds = "";
      private String keyword = "";
      private String storeId;
      private String brandId;

    private MerchantBrandTagAdapter storeAdapter, brandAdapter;
    private CategorySelectAdapter categoryAdapter;
	private Activity hostActivity;
    private SpApi singleProductApi;
    private Category dealCategory;

    private AggregateGroup prefixTags = new AggregateGroup();
    private HotSummary hotSummary;
    /**
     * Request codes that onActivityResult compares with when a picker screen returns a list under
     * the extra "data".
     */
    public static int REQUEST_CATEGORY = 22210;
    public static int REQUEST_STORE = 22211;
    public static int REQUEST_BRAND = 22212;
    private MyScrollview contentLayout;
    /**
     * One-shot flag: set just before a setText on a price field so that priceWatcher skips one
     * refresh, and cleared by the watcher when it skips.
     */
    private boolean suppressWatcher = false;
    /**
     * JSON form of searchFilter. It arrives through the intent, restoreFilterState reads it back,
     * and the done click replaces it or sets it to "" when no filter is chosen.
     */
    private String filterStr;

    /**
     * Any non-blank price text counts, even "0". Any selected item or a non-empty deal label also
     * counts.
     */
    private boolean hasFilter(){ //是否有筛选条件（排除key word）
        if(!TextUtils.isEmpty(minPriceInput.getText().toString().trim()))
            return true;
        if(!TextUtils.isEmpty(maxPriceInput.getText().toString().trim()))
            return true;
        if(selectedCategories.size() > 0)
            return true;
        if(selectedStores.size() > 0)
            return true;
        if(selectedBrands.size() > 0)
            return true;
        if(!TextUtils.isEmpty(dealFilter.dealStr))
            return true;
        return false;
    }
    
    /**
     * Runs when checkKeyboardHidden sees the keyboard gone, to tidy the two price fields. A price
     * of 0 empties its field. If the maximum is below the minimum, the two texts are swapped: min
     * 50 and max 20 become min "20" and max "50". Text that parseInt rejects, either non-digits or
     * a number too large for int, throws; the catch prints it and leaves the fields as typed.
     */
    private void applyPriceFilter() {
    	String minPriceStr, maxPriceStr;
		try {
			// Moves focus onto the unlimit button so neither price field keeps focus, then hides
			// the soft keyboard.
			unlimitButton.setFocusable(true);
			unlimitButton.setFocusableInTouchMode(true);
			unlimitButton.requestFocus();
			KeyboardUtils.hideKeyboardForActivity(this);

			minPriceStr = minPriceInput.getText().toString().trim();
			maxPriceStr = maxPriceInput.getText().toString().trim();
			int minPrice = 0;
			int maxPrice = 0;
			if (!TextUtils.isEmpty(minPriceStr)) { // 不为空检查格式
				minPrice = Integer.parseInt(minPriceStr);
				if (minPrice == 0) {
					suppressWatcher = true;
                    minPriceInput.setText("");// 最低价
				}
			}
			if (!TextUtils.isEmpty(maxPriceStr)) {// 最高价不为空检查格式，为空不检查
				if (!TextUtils.isEmpty(maxPriceStr))
					maxPrice = Integer.parseInt(maxPriceStr);

				// A maximum of 0 clears that field and refreshes the summary. The method returns
				// at once, so the swap check below is skipped.
				if (maxPrice == 0) {
					suppressWatcher = true;
                    maxPriceInput.setText("");// 最高价
					updateFilterText();
					return;
				}

				// Only reached when the maximum is non-empty and non-zero; with an empty maximum
				// no swap happens.
				if (maxPrice < minPrice) {
					suppressWatcher = true;
                    minPriceInput.setText(maxPriceStr); // 交换最低价和最高价
					// The flag must be set again, because the first setText already used it up in
					// priceWatcher.
					suppressWatcher = true;
                    maxPriceInput.setText(minPriceStr);
					updateFilterText();
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    // 重置
    private void resetFilters(){
        searchFilter = new SearchFilter2();

        suppressWatcher = true;
        minPriceInput.setText("");
        suppressWatcher = true;
        maxPriceInput.setText("");
        selectedFilterText.setText("未选择");
        selectedFilterText.setTextColor(getResources().getColor(R.color.dm_black_alpha));
        resetButton.setEnabled(false);
        resetButton.setTextColor(getResources().getColor(R.color.color_999));
        
        // Each list is cleared in place rather than replaced, so an adapter given the same list
        // through setSelectedItems sees it emptied before notifyDataSetChanged.
        selectedCategories.clear();
        if(categoryAdapter != null)
        	categoryAdapter.notifyDataSetChanged();
        
        selectedStores.clear();
        if(storeAdapter != null)
        	storeAdapter.notifyDataSetChanged();        
        
        selectedBrands.clear();
        if(brandAdapter != null)
        	brandAdapter.notifyDataSetChanged();

        clearDealSelection();
    }

    // 将筛选条件转成String
    private void buildFilterString(){
        searchFilter.spFilterDeal = dealFilter;
        searchFilter.minPrice = minPriceInput.getText().toString().trim();
        searchFilter.maxPrice = maxPriceInput.getText().toString().trim();
        
        // A non-empty selection is stored by reference; otherwise the list searchFilter already
        // holds is emptied.
        if(selectedCategories != null && selectedCategories.size()> 0)
        	searchFilter.selectedCategories = selectedCategories;
        else
        	searchFilter.selectedCategories.clear();
        
        if(selectedStores != null && selectedStores.size() > 0)
        	searchFilter.selectedStores = selectedStores;
        else
        	searchFilter.selectedStores.clear();
         
        if(selectedBrands != null && selectedBrands.size() > 0)
        	searchFilter.selectedBrands = selectedBrands;
        else
        	searchFilter.selectedBrands.clear();
        // Turns searchFilter into a JSON string, which becomes the "filterStr" result extra.
        filterStr = JSON.toJSONString(searchFilter);
    }

    // 恢复之前的筛选条件
    boolean hasSavedFilter = false;
    /**
     * Rebuilds the screen state from filterStr. The three lists are refilled with addAll so they
     * keep their identity for the adapters created later. If a parsed list or spFilterDeal is
     * null, an exception is thrown and printed, and the remaining steps, hasSavedFilter = true
     * among them, are skipped.
     */
    private void restoreFilterState(){
        try {
            if (!TextUtils.isEmpty(filterStr)) {
                searchFilter = JSON.parseObject(filterStr, SearchFilter2.class);
                
                selectedCategories.clear();
                selectedCategories.addAll(searchFilter.selectedCategories);
                
                selectedStores.clear();
                selectedStores.addAll(searchFilter.selectedStores);
                
                selectedBrands.clear();
                selectedBrands.addAll(searchFilter.selectedBrands);

                suppressWatcher = true;
                minPriceInput.setText(searchFilter.minPrice);
                suppressWatcher = true;
                maxPriceInput.setText(searchFilter.maxPrice);

                // Clears the checkboxes and the old deal object first, then takes the restored
                // object. applyDealSelection re-derives the label and bounds from its dealType.
                clearDealSelection();
                dealFilter = searchFilter.spFilterDeal;
                applyDealSelection();
                
                hasSavedFilter = true;
            }
            else
                hasSavedFilter = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Item-click callback of the category adapter; the raw list is cast unchecked and becomes the
     * new selection.
     */
    private void onCategoriesSelected(ArrayList categories){
    	selectedCategories = (ArrayList<Category>) categories;
        updateFilterText();
    }
    
    private void onStoresSelected(ArrayList stores){
    	 selectedStores = (ArrayList<FilterOption>) stores;
         updateFilterText();
    }
    
    private void onBrandsSelected(ArrayList brands){
    	selectedBrands = (ArrayList<FilterOption>) brands;
        updateFilterText();
    }

    /**
     * Posts message 2, which hides the keyboard, only when the listener reports the scroll as
     * initiated.
     */
    private void onScrollChanged(Boolean initiated, ScrollView scrollView, int x, int y, int oldx, int oldy) {
        if(initiated){
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Sets dealType to 0, which applyDealSelection's switch ignores, so the deal filter stays
     * empty until a band type is set again.
     */
    private void clearDealSelection(){
        deal1Selected = false;
        deal2Selected = false;
        deal3Selected = false;
        deal4Selected = false;

        deal1Box.setChecked(false);
        deal2Box.setChecked(false);
        deal3Box.setChecked(false);
        deal4Box.setChecked(false);

        dealFilter.dealType = 0;
        dealFilter.dealStr = "";
        dealFilter.maxDeal = "";
        dealFilter.minDeal = "";
    }
    
    /**
     * Maps dealType to a label and fraction bounds held as strings. For example, type 2 gives
     * minDeal "0.3" and maxDeal "0.5"; the four bands run from 0 to 1 and meet at 0.3, 0.5 and
     * 0.8. Any other type changes nothing.
     */
    private void applyDealSelection(){
    	int type = dealFilter.dealType;
    	switch (type) {
		case 1:
			deal1Selected = true;
			deal1Box.setChecked(true);
			dealFilter.dealStr = "3折以下";
			dealFilter.minDeal = "0";
			dealFilter.maxDeal = "0.3";
			break;
		case 2:
			deal2Selected = true;
			deal2Box.setChecked(true);
			dealFilter.dealStr = "3-5折";
			dealFilter.minDeal = "0.3";
			dealFilter.maxDeal = "0.5";
			break;
		case 3:
			deal3Selected = true;
			deal3Box.setChecked(true);
			dealFilter.dealStr = "5-8折";
			dealFilter.minDeal = "0.5";
			dealFilter.maxDeal = "0.8";
			break;
		case 4:
			deal4Selected = true;
			deal4Box.setChecked(true);
			dealFilter.dealStr = "8折以上";
			dealFilter.minDeal = "0.8";
			dealFilter.maxDeal = "1";
			break;
	
		default:
			break;
		}
    }

    /**
     * True when any of the four band flags is set.
     */
    private boolean hasDealSelected(){
        return (deal1Selected || deal2Selected || deal3Selected || deal4Selected);
    }

    /**
     * "12" gives true; "0", "-5", "abc" and "99999999999" give false.
     */
    private boolean isPositivePrice(String priceStr){
        try {
            return Integer.parseInt(priceStr) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Builds the comma-separated summary from the price, the deal label and the selected names,
     * and at the same time comma-joined id lists for the count request. For example, min "10",
     * empty max, deal type 1 and one category named A give "$10以上,3折以下,A" after the trailing comma
     * is cut.
     */
    private void updateFilterText(){
    	String filterText = "";
		StringBuilder longString = new StringBuilder(filterText);
		String minPriceStr = minPriceInput.getText().toString().trim();
        String maxPriceStr = maxPriceInput.getText().toString().trim();
        // Price text that is not a whole number fitting an int is treated like 0 here. Prices of
        // 0 are left out of the summary.
        if(!TextUtils.isEmpty(minPriceStr) && !TextUtils.isEmpty(maxPriceStr)&& isPositivePrice(minPriceStr) && isPositivePrice(maxPriceStr))
           longString.append("$" + minPriceStr + "-$" + maxPriceStr + ",");
        else if(!TextUtils.isEmpty(minPriceStr) && TextUtils.isEmpty(maxPriceStr)&& isPositivePrice(minPriceStr))
            longString.append("$" + minPriceStr + "以上,");
        else if(TextUtils.isEmpty(minPriceStr) && !TextUtils.isEmpty(maxPriceStr)&& isPositivePrice(maxPriceStr))
            longString.append("$" + maxPriceStr + "以内,");

        // Categories, stores and brands then follow in that order, each adding its display name to
        // the summary and its id to its own id list.
        if(!TextUtils.isEmpty(dealFilter.dealStr))
            longString.append(dealFilter.dealStr + ",");
        
        StringBuilder categoryIdsStringBuilder = new StringBuilder(""); 
        for (Category category : selectedCategories)  {
            longString.append(category.getName() + ",");
            categoryIdsStringBuilder.append(category.id+",");
        }
        
        StringBuilder storeIdsStringBuilder = new StringBuilder(""); 
        for(FilterOption store:selectedStores){
            longString.append(store.name + ",");
            storeIdsStringBuilder.append(store.id+",");
        }
        
        StringBuilder brandIdsStringBuilder = new StringBuilder(""); 
        for (FilterOption brand : selectedBrands) {
            longString.append(brand.name + ",");  
            brandIdsStringBuilder.append(brand.id+",");
        }
        String filterBarString;
		// Every appended part ends with a comma, so a non-empty builder always has one last comma
		// for substring to remove.
		if (!TextUtils.isEmpty(longString.toString())) {// 有选项
			StringBuffer buf = new StringBuffer(longString.toString().substring(0, longString.length() - 1));
			filterBarString = buf.toString();

			resetButton.setEnabled(true);
			resetButton.setTextColor(getResources().getColor(R.color.dm_main));

			String storeIds = storeIdsStringBuilder.toString();
			// Strips the trailing comma: "5,7," becomes "5,7". An empty list stays "".
			if (storeIds.length() > 1 )
				storeIds = storeIds.substring(0, storeIds.length() - 1);

			String categoryIds = categoryIdsStringBuilder.toString();
			if (categoryIds.length() > 1)
				categoryIds = categoryIds.substring(0, categoryIds.length() - 1);
			
			String brandIds = brandIdsStringBuilder.toString();
			if (brandIdsStringBuilder.length() > 1)
				brandIds = brandIds.substring(0, brandIds.length()-1);
			
			// In brand or store detail mode, the fixed id from the intent replaces the chosen
			// brands or stores in the count request.
			if(filterType == 2)
				brandIds = brandId;
			
			if(filterType == 3)
				storeIds = storeId;
			
			// With no category chosen in mode -1, the count falls back to the launch tag ids.
			if(filterType == -1 && TextUtils.isEmpty(categoryIds))
				categoryIds = spTagIds;
            
			requestProductCount(dealFilter.minDeal, dealFilter.maxDeal, storeIds, categoryIds, brandIds, minPriceStr, maxPriceStr);
		} else { // 空选项
			resetButton.setEnabled(false);
			resetButton.setTextColor(getResources().getColor(R.color.color_999));
			
			String categoryIds = "";
			if(filterType == -1)
				categoryIds = spTagIds;
			
			String brandIds = null;
			if(filterType == 2)
				brandIds = brandId;
			
			String storeIds = null;
			if(filterType == 3)
				storeIds = storeId;
			
			requestProductCount("", "", storeIds, categoryIds, brandIds, "", "");
			filterBarString = "未选择";
		}
		// The prefix "已选：" is 3 characters, so the bold span covers 0 to 3 and the colour span
		// covers the summary from 3 to 3 plus its length.
		StringBuilder fullFilterStr = new StringBuilder("已选：" + filterBarString);
		SpannableStringBuilder builder = new SpannableStringBuilder(fullFilterStr);
		ForegroundColorSpan colorSpan;
		StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
		builder.setSpan(boldSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (!"未选择".equals(filterBarString))
			colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
		else
			colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_black_alpha));
		builder.setSpan(colorSpan, 3, filterBarString.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		selectedFilterText.setText(builder);

    }
    
    /**
     * Requests the product count for the given filter with the tag "search_pro_count"; onResult
     * writes the count on the done button. In mode 1 the aggregate tag id is always sent. When
     * spTagIds differs from that id, it is passed as spFromTag if prefixTags has sp tags, or else
     * as dealFromTag if it has deal prefix tags. For example, id 7 with spTagIds "12" and sp tags
     * present gives "7", "12", "".
     */
    private void requestProductCount(String minDeal, String maxDeal, String storeIds, String categoryIds, String brandIds, String minPrice, String maxPrice){
        try {
        	String aggregateTagIds = "";
	        String spFromTag = "";
	        String dealFromTag = "";
	        
	        if(filterType == 1){ // 三级tag
	        	aggregateTagIds = String.valueOf(prefixTags.getId());
	        	// deal tags and sp tags
	        	if(!String.valueOf(prefixTags.getId()).equals(spTagIds)){
	        		if(!TextUtils.isEmpty(prefixTags.getSpFromTags())){
		       			 spFromTag = spTagIds;
		       		 }
		       		else if (!TextUtils.isEmpty(prefixTags.getDealPrefixTags())){
		       			dealFromTag = spTagIds;
		       		}
	        	}
	        }
	        
			singleProductApi.loadFilteredSearch(aggregateTagIds, spFromTag, dealFromTag, minDeal,
                    maxDeal, categoryIds, storeIds, brandIds, minPrice,
					maxPrice, keyword, false, this, "search_pro_count");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Retry button handler: shows the loading indicator, then after 500 ms reloads the options
     * through request(0).
     */
    private void  retryLoad() {

    	loadingBar.showLoadingIndicator();
		loadingBar.postDelayed(new Runnable() {

			@Override
			public void run() {
				reloadFromRetry();
			}
		}, 500);
	}
    
    
	private void reloadFromRetry() {
		request(0);
	}
	
	/**
	 * Reload hook from the base class; reloads the options the same way as a retry.
	 */
	@Override
	public void onReLoadData() {
		super.onReLoadData();
		request(0);
	}
    
    /**
     * The global layout listener fires on every layout pass of the root, so checkKeyboardHidden
     * runs often, not once.
     */
    private void setupKeyboardListener(final RelativeLayout rootLayout){
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        checkKeyboardHidden();
                    }
                });
    }
    
    /**
     * Measures how much of the long screen side lies below the visible window frame. For example,
     * 1920 with r.bottom 1920 gives 0, which is taken as the keyboard being hidden, and the prices
     * are tidied on each such pass.
     */
    private void checkKeyboardHidden() {
		
		Rect r = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int screenHeight = App.screenLongSide;     
		int keyHeight = screenHeight - r.bottom;
		
		if (keyHeight == 0) {                  // 键盘隐藏了，
			applyPriceFilter();
		}
	}
    
    /**
     * Shared by both price fields. After each edit it refreshes the summary and the count, unless
     * suppressWatcher asks it to skip one call.
     */
    TextWatcher priceWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {  
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!suppressWatcher)
				updateFilterText();
			else
				suppressWatcher = false;
		}

	};
	
	
	/**
	 * Builds a new adapter on each call, with type 1 for brands (stores use 0), and passes the
	 * current selection so those items show as chosen. The section is hidden when there are no hot
	 * brands.
	 */
	public void refreshBrandGrid() {

		if (hotBrands != null && hotBrands.size() > 0) {
			brandLayout.setVisibility(View.VISIBLE);
			brandAdapter = new MerchantBrandTagAdapter(this, 1, hotBrands);
			brandAdapter.setOnItemClickListener(list -> onBrandsSelected(list));
			brandAdapter.setSelectedItems(selectedBrands);
			brandGrid.setAdapter(brandAdapter);
		} else {
			brandLayout.setVisibility(View.GONE);
		}

	}
    
	/**
	 * Same pattern for categories, using CategorySelectAdapter; with no options the category
	 * section is hidden.
	 */
	public void refreshCategoryGrid() {
		if (categoryOptions != null && categoryOptions.size() > 0) {
			categoryLayout.setVisibility(View.VISIBLE);
			categoryAdapter = new CategorySelectAdapter(this, categoryOptions);
			categoryAdapter.setOnItemClickListener(list -> onCategoriesSelected(list));
			categoryAdapter.setSelectedItems(selectedCategories);
			categoryGrid.setAdapter(categoryAdapter);
		} else {
			categoryLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets up the empty state and the retry action of the loadingBar from the base class, and
	 * starts with the loading indicator showing.
	 */
	@Override
    protected void initLoadingView() {
        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        if(loadingBar != null) {
            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_sp_filter));
            loadingBar.setRetryButtonListener(() -> retryLoad());
            
            loadingBar.showLoadingIndicator();
        }
    }
	
	/**
	 * Stores counterpart of refreshBrandGrid, with adapter type 0.
	 */
	public void refreshStoreGrid() {
		if (hotStores != null && hotStores.size() > 0) {
			storeLayout.setVisibility(View.VISIBLE);
			storeAdapter = new MerchantBrandTagAdapter(this, 0, hotStores);
			storeAdapter.setOnItemClickListener(list -> onStoresSelected(list));
			storeAdapter.setSelectedItems(selectedStores);
			storeGrid.setAdapter(storeAdapter);
		} else {
			storeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Handler messages: 1 clears the maximum price and shows a toast, 2 hides the keyboard, and 4
	 * builds the screen once the options have loaded.
	 */
	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
			case 1:
				maxPriceInput.setText("");
				ToastUtils.show("最高价不能小于最低价");
				break;
			case 2:
				KeyboardUtils.hideKeyboardForActivity(this);
				break;
			case 4:
				// A missing summary shows the load-failed state instead of the content.
				if (hotSummary != null) {
					hotStores = hotSummary.getHotStores();
					hotBrands = hotSummary.getHotBrands();
					// In mode -1 the categories from the intent are kept, not the hot tags.
					if (filterType != -1)
						categoryOptions = hotSummary.getHotTags();
					// Restores the earlier selection before the grids are built, so each new
					// adapter gets the restored lists.
					restoreFilterState();
					// With a restored filter, updateFilterText both shows it and requests its
					// count. Without one, only the default count for the launch context is
					// requested, using the same ids as the empty case of updateFilterText.
					if (hasSavedFilter) {
						updateFilterText();
					} else {
						// 无保存的筛选条件时只请求默认的商品数量
						String categoryIds = "";
						if (filterType == -1)
							categoryIds = spTagIds;

						String brandIds = null;
						if (filterType == 2)
							brandIds = brandId;

						String storeIds = null;
						if (filterType == 3)
							storeIds = storeId;

						requestProductCount("", "", storeIds, categoryIds, brandIds, "", "");
					}
					refreshCategoryGrid();
					refreshStoreGrid();
					refreshBrandGrid();
					if (loadingBar != null)
						loadingBar.hide();
					contentLayout.setVisibility(View.VISIBLE);
					doneLayout.setVisibility(View.VISIBLE);
				} else {
					loadingBar.handleLoadResultDefault(0, false);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Binds the views and click listeners. Content and the done bar stay hidden until message 4
	 * shows them. Both lookups of filter_condition_contentview return the same view, which ends up
	 * as both scrollView and contentLayout.
	 */
	@Override
    protected void setupView() {
        
    	RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.main_layout);
        rootLayout.setOnClickListener(this);
        setupKeyboardListener(rootLayout); // 为了解决最低价和最高价交换问题
        
        contentLayout = (MyScrollview) findViewById(R.id.filter_condition_contentview);
        contentLayout.setVisibility(View.GONE);
        findViewById(R.id.sp_filter_cancel).setOnClickListener(this);
        
        selectedFilterText = (TextView) findViewById(R.id.sp_allfill_filters);
        scrollView = (MyScrollview) findViewById(R.id.filter_condition_contentview);
            scrollView.setOnScrollChangedListener2((initiated, view, x, y, oldx, oldy) ->
					onScrollChanged(initiated, view, x, y, oldx, oldy));
        scrollView.setOnClickListener(this);
        // 最低价
        minPriceInput = (EditText) findViewById(R.id.sp_filter_minprice);
        minPriceInput.setHint("最低价");
        minPriceInput.addTextChangedListener(priceWatcher);
        maxPriceInput = (EditText) findViewById(R.id.sp_filter_maxprice);
        maxPriceInput.setHint("最高价");
        maxPriceInput.addTextChangedListener(priceWatcher);
        unlimitButton = (TextView) findViewById(R.id.sp_filter_unlimit);
        unlimitButton.setOnClickListener(this);
        // 优惠
        deal1Box = (CheckBox) findViewById(R.id.rbDeal1);
        deal1Box.setOnClickListener(this);
        deal2Box = (CheckBox) findViewById(R.id.rbDeal2);
        deal2Box.setOnClickListener(this);
        deal3Box = (CheckBox) findViewById(R.id.rbDeal3);
        deal3Box.setOnClickListener(this);
        deal4Box = (CheckBox) findViewById(R.id.rbDeal4);
        deal4Box.setOnClickListener(this);
        // 选品类标签
        categoryLayout = (RelativeLayout) findViewById(R.id.sp_filter_category_layout);
        categoryGrid = (MNoScrollGridView) findViewById(R.id.tag_categray_layout);
        
        storeLayout = (RelativeLayout) findViewById(R.id.sp_filter_store_layout);
        storeLayout.setOnClickListener(this);
        brandLayout = (RelativeLayout) findViewById(R.id.sp_filter_brand_layout);
        brandLayout.setOnClickListener(this);
        
        storeGrid = (MNoScrollGridView) findViewById(R.id.store_tag_cloud);
        brandGrid = (MNoScrollGridView) findViewById(R.id.brand_tag_cloud);

        doneLayout = (LinearLayout) findViewById(R.id.ll_filter_condition_done);
        doneLayout.setVisibility(View.GONE);
        // 重置完成
        resetButton = (TextView) findViewById(R.id.sp_filter_reset);
        resetButton.setOnClickListener(this);
        doneButton = (TextView) findViewById(R.id.sp_filter_condition_done);
        doneButton.setOnClickListener(this);
        
        // Initial summary "已选：未选择": characters 0 to 3 bold and 3 to 6 in the muted colour, the
        // same styling updateFilterText uses for the empty case.
        SpannableStringBuilder builder = new SpannableStringBuilder("已选：未选择");
		StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
		builder.setSpan(boldSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dm_black_alpha)), 3,
				6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectedFilterText.setText(builder);
    }

    /** The requester's answer (SlideBackAppCompatActivity hands it on as onResponse) is read in onResult, as its failures are. */
    @Override
    public void onResponse(Object data, Object tag) {
        onResult(data, tag);
    }

    /***
     *
     * @param data 需要展现的接口响应数据 ApiCall通信结构数据，根据具体Api的不同，所返回的包含数据的类会不同。
     * @param tag 当前数据对应调用的API，根据具体Api的不同，在程序中将会产生不同的标签。
     */
    @Override
    public void onResult(Object data, Object tag) {
		loadingBar.hide();
        if ("CONDETION".equals(tag) && data instanceof FilterConditionsResult) {
			
			boolean success = ((ApiResponse2) data).isSuccess();
			if (!success) {	// 数据error
				loadingBar.handleLoadResultDefault(0, false);
				return;
			}
            hotSummary = ((FilterConditionsResult) data).getData();
         mHandler.sendEmptyMessage(4);
    	} else if("search_pro_count".equals(tag) && data instanceof ProductCountResult){
    		int itemSize = ((ProductCountResult) data).getData();
			doneButton.setText("完成（" + itemSize + "）");
    	}
   }
    
    /**
     * Returns without loading when isNet() reports true. Otherwise it loads the options for the
     * mode: mode 1 uses the same aggregate, sp and deal tag ids as requestProductCount, modes 2
     * and 3 send brandId or storeId, and every other mode sends spTagIds with the keyword.
     */
    @Override
    protected void request(int initType){
    	if(isNet())
    		return;
    	loadingBar.showLoading();
    	if(filterType == 1) {
    		String aggregateTagIds = String.valueOf(prefixTags.getId());
    		String spFromTag = "";
    		String dealFromTag = "";
    		if(!String.valueOf(prefixTags.getId()).equals(spTagIds)){
    			if(!TextUtils.isEmpty(prefixTags.getSpFromTags()))
    				spFromTag = spTagIds;
    			else if (!TextUtils.isEmpty(prefixTags.getDealPrefixTags()))
    				dealFromTag = spTagIds;
    		}
        	singleProductApi.loadAggregateTags(aggregateTagIds, spFromTag, dealFromTag, this, "CONDETION");// 加载默认筛选项数据
    	}
        else if(filterType == 2)
        	singleProductApi.loadByType(filterType, brandId, keyword, this, "CONDETION");
        else if(filterType == 3)
        	singleProductApi.loadByType(filterType, storeId, keyword, this, "CONDETION");
        else
        	singleProductApi.loadByType(filterType, spTagIds, keyword, this, "CONDETION");
    }
    
    /**
     * A picker result replaces the matching selection and pushes it into the adapter, which
     * message 4 must already have created. Any RESULT_OK, even one with an unknown code, refreshes
     * the summary and the count.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_STORE) {
                if (data != null && data.hasExtra("data")) {
                    selectedStores = (ArrayList<FilterOption>) data.getSerializableExtra("data");
                    storeAdapter.setSelectedItems(selectedStores);
                    storeAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_BRAND) {
                if (data != null && data.hasExtra("data")) {
                    selectedBrands = (ArrayList<FilterOption>) data.getSerializableExtra("data");
                    brandAdapter.setSelectedItems(selectedBrands);
                    brandAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CATEGORY) {
                if (data != null && data.hasExtra("data")) {
                	selectedCategories = (ArrayList<Category>) data.getSerializableExtra("data");
                	categoryAdapter.setSelectedItems(selectedCategories);
        			categoryAdapter.notifyDataSetChanged();
                }
            }
            updateFilterText();
        }
    }
    
	/**
	 * Runs the base error handling, then hides the loading bar.
	 */
	@Override
	protected void showError(Message msg) {
		super.showError(msg);
		loadingBar.hide();
	}

    /**
     * Every click first posts message 2 to hide the keyboard. The unlimit button clears both
     * prices and refreshes once on its own, since both setText calls are suppressed.
     */
    @Override
    public void onClick(View v){
        mHandler.sendEmptyMessage(2);
        switch (v.getId()){
            case R.id.sp_filter_unlimit:
            	suppressWatcher = true;
            	minPriceInput.setText("");
            	suppressWatcher = true;
            	maxPriceInput.setText("");
            	updateFilterText();
                break;
            case R.id.rbDeal1:
            	
                // Clicking the checked band clears it. Clicking another band clears the old one
                // first, so with band 2 checked, a click on band 3 leaves only box 3 checked.
                // applyDealSelection then sets each box's state whatever the click did to it.
                if(deal1Selected){
                    clearDealSelection();
                }else if (hasDealSelected()){ // deselect all
                    clearDealSelection();
                    dealFilter.dealType = 1;
                }
                else{
                	dealFilter.dealType = 1;
                }
                applyDealSelection();
                updateFilterText();
                break;
            case R.id.rbDeal2:
                if(deal2Selected){
                    clearDealSelection();
                }else if (hasDealSelected()){ // deselect all
                    clearDealSelection();
                    dealFilter.dealType = 2;
                }
                else{
                	dealFilter.dealType = 2;
                }
                applyDealSelection();
                updateFilterText();
                break;
            case R.id.rbDeal3:
                if(deal3Selected){
                    clearDealSelection();
                }else if (hasDealSelected()){ // deselect all
                    clearDealSelection();
                    dealFilter.dealType = 3;
                }
                else{
                	dealFilter.dealType = 3;
                }
                applyDealSelection();
                updateFilterText();
                break;
            case R.id.rbDeal4:
                if(deal4Selected){
                    clearDealSelection();
                }else if (hasDealSelected()){ // deselect all
                    clearDealSelection();
                    dealFilter.dealType =4;
                }
                else{
                	dealFilter.dealType = 4;
                }
                applyDealSelection();
                updateFilterText();
                break;
           
            case R.id.sp_filter_reset:
                resetFilters();
                updateFilterText();
                break;
            // With nothing chosen, the caller gets an empty "filterStr" and RESULT_OK. Cancel
            // finishes without setResult, so the caller sees RESULT_CANCELED.
            case R.id.sp_filter_condition_done:
            	if(hasFilter())
            		buildFilterString();
            	else
            		filterStr = "";
                Intent data = new Intent();
                data.putExtra("filterStr", filterStr);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.sp_filter_cancel: // 取消
            	finish();
            	break;
            default:
                break;
        }
    }

    /**
     * Reads the launch extras, then starts the screen with init(0). An exception while reading the
     * extras is printed and init(0) is skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.singleproduct_filterconditions_layout);
        
        // With a translucent status bar, the title bar grows by the status bar height and is
        // padded by the same amount so its content sits below the bar.
        if (ScreenUtil.supportsTranslucentStatusBar(this)) {
			View titleBarLayout = findViewById(R.id.title_layout);
			titleBarLayout.getLayoutParams().height =  getStatusBarHeight()+getResources().getDimensionPixelSize(R.dimen.title_bar_height);
			titleBarLayout.setPadding(0, (getStatusBarHeight()), 0, 0); 
			ActivityUtils.setStatusBarLightMode(this);
		} 

        hostActivity =this;
        singleProductApi = new SpApi(this);
        
        try {
        	
        	Intent intent = getIntent();
            filterStr = intent.getStringExtra("filterStr");
            filterType = intent.getIntExtra("filterType", -1);
            
            // Mode -1: the sub-categories extra, or the deal category's subcategories when that
            // extra is present and not null, become the category options.
            if(filterType == -1){
            	spTagIds =intent.getStringExtra("spTagIds");
            	initialTagIds = spTagIds;
            	if(intent.hasExtra("mSubCategories")) {
            		if(dealCategory!=null)
            			categoryOptions.clear();
                    categoryOptions.addAll((Collection<Category>)intent.getSerializableExtra("mSubCategories"));
                }

                if(intent.hasExtra("mDealCategory")) {
                	dealCategory = (Category) intent.getSerializableExtra("mDealCategory");
                	if(dealCategory != null)
            			categoryOptions.clear();
                    categoryOptions.addAll(dealCategory.getSubcategories());
                }
                
                // Drops a leading option named "全部" so it does not show as a choice in the grid.
                if(categoryOptions!= null && categoryOptions.size()>0
                		&& "全部".equals(categoryOptions.get(0).getName()))
                	categoryOptions.remove(0);
            }
            else if (filterType == 0){
            	keyword = intent.getStringExtra("keyword");
            	initialTagIds = keyword;
           }
            else if(filterType == 1) {// 三级tag
            	spTagIds =intent.getStringExtra("spTagIds");
            	initialTagIds = spTagIds;
                if(intent.hasExtra("prefixTags")) {
                	prefixTags = (AggregateGroup) intent.getSerializableExtra("prefixTags");
                }
            }else if(filterType == 2 || filterType == 3){//  brand detail, store detail
            	spTagIds =intent.getStringExtra("spTagIds");
            	if(intent.hasExtra("brandId"))
                	brandId = intent.getStringExtra("brandId");
                
                if(intent.hasExtra("storeId")) {
                	storeId = intent.getStringExtra("storeId");
                }
                initialTagIds = spTagIds;
            }
			init(0);
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

}
