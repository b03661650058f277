/*
 * Screen contract to show or hide loading, show category child items, or show an empty state.
 */
package com.draleren.expressnews.local.medical;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

import java.util.List;

public interface ReportListView {

    void showLoading();

    void hideLoading();

    void showItems(List<CategoryNode.CategoryChild> items);

    void showEmpty();
}
