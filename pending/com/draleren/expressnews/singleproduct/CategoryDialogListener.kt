/*
 * Passes category dialog events to SPCategorySelectResultActivity: the top level resets the
 * filter, and each breadcrumb event first updates the activity, then tracks a click under one
 * shared event name with the dialog's current category.
 */
package com.draleren.expressnews.singleproduct

import com.draleren.expressnews.singleproduct.dialog.CategoryDialog

class CategoryDialogListener(
    private val activity: SPCategorySelectResultActivity,
    private val dialog: CategoryDialog,
) : CategoryDialog.Listener {
    override fun onTopLevelSelected() {
        activity.resetFilterFromButton(true)
    }

    override fun onBreadcrumbSelected() {
        activity.applyAllCategory()
        // A null current category tracks a null text.
        val curCategory = dialog.currentCategory()
        activity.trackClick(
            eventAction = "click-dm-spcategory-filtercategory-categorybreadcrumbs",
            text = curCategory?.name
        )
    }

    override fun onBreadcrumbBack() {
        activity.onFirstLevelSelected()
        val curCategory = dialog.currentCategory()
        activity.trackClick(
            eventAction = "click-dm-spcategory-filtercategory-categorybreadcrumbs",
            text = curCategory?.name
        )
    }
}
