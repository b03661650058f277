/*
 * Builds a header bar above a category's content whose look depends on the current main category:
 * hidden for null, "New" or a category without subcategories, a change-region button for "Local",
 * and otherwise a subcategory picker. setData stores the main category and selection and calls
 * bindData2View, which sets the texts and click listener and creates the SubCategoryListMenu when
 * needed. A click opens that menu with this object as its listener. A pick comes back through
 * onCategorySelected, which rebinds the labels and forwards the category to the outside listener.
 */
package com.draleren.expressnews.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.belvonor.android.R;
import com.draleren.expressnews.local.city.LocalChangeActivity;

public class SubCategoryLayout implements CategorySelectListener{
	protected CategorySelectListener mCategoryListener;
	private Context mContext;
	private View mMainView;
    private LayoutInflater inflater;
    private RelativeLayout categoryLayout;
    private TextView tvCategoryName;
	private TextView tvSubcategoryName;
	DealCategory mDealCategory ; 
	DealCategory mSubCategorySelected;
	SubCategoryListMenu mSubCategoryListMenu = null;
	public SubCategoryLayout(Context aContext){
		this.mContext = aContext;
		inflater = LayoutInflater.from(mContext);
		initViews();
	}
	
	void initViews() {
		 mMainView = inflater.inflate(R.layout.subcatagory_layout,null);
		 categoryLayout = (RelativeLayout) mMainView.findViewById(R.id.category_layout);
		 categoryLayout.setOnClickListener(MyClickListener);
		 categoryLayout.setVisibility(View.GONE);
		 tvCategoryName = (TextView) mMainView.findViewById(R.id.category_name);
		 tvSubcategoryName = (TextView) mMainView.findViewById(R.id.subcategory_name);
	}
	
	public View getView(){
		return mMainView;
	}
	
	public void setData(DealCategory dealCategory,DealCategory mSubCategorySelected){
		// Reference comparison: passing a different DealCategory object, even one with the same
		// id, drops the cached menu so bindData2View builds one for the new category.
		if (dealCategory != this.mDealCategory) {
			mSubCategoryListMenu = null;
		}
		this.mDealCategory = dealCategory;
		this.mSubCategorySelected = mSubCategorySelected;
		bindData2View();
	}
	
	void bindData2View(){
		if (mDealCategory == null) {
            categoryLayout.setVisibility(View.GONE);
		} else if ("Local".equals(mDealCategory.getCategory_id())) {
            categoryLayout.setVisibility(View.VISIBLE);
            tvCategoryName.setText("更改地区");
            tvSubcategoryName.setVisibility(View.GONE);
            // This replaces MyClickListener; the subcategory branch below sets it back, so
            // switching from Local to a category with subcategories restores the menu click.
            categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast below requires mContext to be an Activity; the result arrives in
                    // that Activity's onActivityResult.
                    Intent i = new Intent(mContext, LocalChangeActivity.class);
                    i.putExtra("select_city", 1);
                    ((Activity)mContext).startActivityForResult(i, 100);
                }
            });
        } else if ("New".equals(mDealCategory.getCategory_id())) {
            categoryLayout.setVisibility(View.GONE);
            
        } else if(mDealCategory.getSubcategories()!=null && mDealCategory.getSubcategories().size()!=0){
			categoryLayout.setVisibility(View.VISIBLE);
			
			// The "All" entry in the menu is a copy of the main category with the same id, so
			// picking it, or having no selection, shows the prompt instead of two names.
			if(mSubCategorySelected!=null && !mSubCategorySelected.getCategory_id().equals(mDealCategory.getCategory_id())){
				tvCategoryName.setText(mDealCategory.getShowNameByLan(mContext));
				tvSubcategoryName.setVisibility(View.VISIBLE);
				tvSubcategoryName.setText(mSubCategorySelected.getShowNameByLan(mContext));
			}else{
				tvCategoryName.setText("选择子分类");
				tvSubcategoryName.setVisibility(View.GONE);
			}
			
			categoryLayout.setOnClickListener(MyClickListener);
			
			// The menu is built once per main category; setData with another category makes it
			// rebuild here.
			if(mSubCategoryListMenu==null){
				mSubCategoryListMenu = new SubCategoryListMenu(mContext,mDealCategory,mSubCategorySelected);
			}
		}else{
			categoryLayout.setVisibility(View.GONE);
		}
	}
	
	 private View.OnClickListener MyClickListener = new View.OnClickListener() {
		 // Opens the subcategory popup below the clicked view
		@Override
		public void onClick(View v){
			if(mSubCategoryListMenu == null){
				// Reached only if no menu exists yet; the two-argument constructor uses the main
				// category as the initial selection.
				mSubCategoryListMenu = new SubCategoryListMenu(mContext,mDealCategory);
			}
			// The current selection is pushed on every click so the check mark follows picks made
			// since the menu was built.
			mSubCategoryListMenu.setSelectedData(mSubCategorySelected);
			mSubCategoryListMenu.setCategorySelectListener(SubCategoryLayout.this);
			mSubCategoryListMenu.showPopMenu(v);
		}
	};
	
	public void setCategorySelectListener(CategorySelectListener aCategoryDialogSelectlistener) {
		mCategoryListener = aCategoryDialogSelectlistener;
	}
	@Override
	public void onCategorySelected(DealCategory category) {
		// Store and rebind before forwarding, so the header already shows the new subcategory name
		// when the outside listener runs.
		mSubCategorySelected = category;
		bindData2View();
		if(mCategoryListener!=null){
			mCategoryListener.onCategorySelected(category);
		}
	}
}
