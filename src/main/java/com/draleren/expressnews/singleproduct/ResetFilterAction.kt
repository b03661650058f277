/*
 * On click, clears both price fields and the activity filter's price bounds, then reloads the
 * list.
 */
package com.draleren.expressnews.singleproduct

import android.view.View
import com.belvonor.android.databinding.LayoutSpResultFilterBinding

class ResetFilterAction(
    val binding: LayoutSpResultFilterBinding,
    val activity: SPCategorySelectResultActivity
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // With both fields already empty there is nothing to reset, so no reload happens.
        if ((binding.editMinprice.text.toString().isEmpty() && binding.editMaxprice.text.toString().isEmpty())) {
            return
        }
        binding.editMinprice.text.clear()
        binding.editMaxprice.text.clear()
        activity.filter.minPrice = ""
        activity.filter.maxPrice = ""
        activity.reloadList()
    }
}
