/*
 * Does the same for the minimum price field: after each edit the field is selected only when
 * non-empty, and the unlimited label only when both price fields are empty.
 */
package com.draleren.expressnews.singleproduct

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.belvonor.android.databinding.LayoutSpResultFilterBinding

class MinPriceWatcher(
    val editText: EditText,
    val binding: LayoutSpResultFilterBinding
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        editText.isSelected = s?.let {
            if (it.isEmpty()) {
                false
            } else {
                true
            }
        } ?: false
        if (s.isNullOrEmpty()) {
            // This reads editMaxprice, the other price field.
            binding.txtUnlimit.isSelected = binding.editMaxprice.text.toString().isEmpty()
        } else {
            // Any typed minimum rules out the unlimited state, whatever the max field holds.
            binding.txtUnlimit.isSelected = false
        }
    }

}
