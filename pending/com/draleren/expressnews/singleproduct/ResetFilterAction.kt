package com.draleren.expressnews.singleproduct

import android.view.View
import com.belvonor.android.databinding.LayoutSpResultFilterBinding

class ResetFilterAction(
    val binding: LayoutSpResultFilterBinding,
    val activity: SPCategorySelectResultActivity
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Nothing to reset when both fields are empty, so the list is not reloaded needlessly.
        if ((binding.editMinPrice.text.toString().isEmpty() && binding.editMaxPrice.text.toString().isEmpty())) {
            return
        }
        binding.editMinPrice.text.clear()
        binding.editMaxPrice.text.clear()
        activity.filter.minPrice = ""
        activity.filter.maxPrice = ""
        // Fields and filter are cleared before reloading so the reload sees no price bounds.
        activity.reloadList()
    }
}
