/*
 * A serializable record of one category selection: a numeric category id plus three SimpleCate
 * values for sub-category, country and ordering. Each SimpleCate field starts as a new instance,
 * so its getter returns non-null unless a setter was given null.
 */
package com.draleren.expressnews.local.main.category;

import com.mb.library.ui.widget.dmpopmenu.SimpleCate;

import java.io.Serializable;

public class SelectCategoryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Zero until setCategoryId is called.
	 */
	private int categoryId=0;
	private SimpleCate mSubOrderBy=new SimpleCate();
	private SimpleCate mCountryOrderBy=new SimpleCate();
	private SimpleCate mOrderBy=new SimpleCate();


	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public SimpleCate getmSubOrderBy() {
		return mSubOrderBy;
	}
	public void setmSubOrderBy(SimpleCate mSubOrderBy) {
		this.mSubOrderBy = mSubOrderBy;
	}
	public SimpleCate getmCountryOrderBy() {
		return mCountryOrderBy;
	}
	public void setmCountryOrderBy(SimpleCate mCountryOrderBy) {
		this.mCountryOrderBy = mCountryOrderBy;
	}
	public SimpleCate getmOrderBy() {
		return mOrderBy;
	}
	public void setmOrderBy(SimpleCate mOrderBy) {
		this.mOrderBy = mOrderBy;
	}

	
}
