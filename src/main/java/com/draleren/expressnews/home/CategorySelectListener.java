/*
 * Callback for reporting which DealCategory the user picked.
 */
package com.draleren.expressnews.home;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;

public interface CategorySelectListener {
	public void onCategorySelected(DealCategory aCat);
}
