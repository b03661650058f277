/*
 * Watches the maximum price field and keeps two selection states in step after each edit: the
 * field is selected when it holds text, and the unlimited label is selected only when both price
 * fields are empty.
 */
package com.draleren.expressnews.singleproduct

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.belvonor.android.databinding.LayoutSpResultFilterBinding

class MaxPriceWatcher(
    private val editText: EditText,
    private val binding: LayoutSpResultFilterBinding
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Null or empty text clears the selection.
        editText.isSelected = s?.let {
            if (it.isEmpty()) {
                false
            } else {
                true
            }
        } ?: false
        if (s.isNullOrEmpty()) {
            // This reads editMinprice, the other price field.
            binding.txtUnlimit.isSelected = binding.editMinprice.text.toString().isEmpty()
        } else {
            binding.txtUnlimit.isSelected = false
        }
    }

}
