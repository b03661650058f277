/*
 * Wraps a list row's view so item providers can reach its data binding. The binding is created on
 * the first read through either binding or getBinding, and the same result is reused for the life
 * of the holder. A view that cannot be bound yields null.
 */
package com.draleren.expressnews.kotlin.business.databinding

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DataBindingViewHolder(itemView: View) : BaseViewHolder(itemView) {

    // Binds lazily; views without a data binding layout yield null
    private val bindingLazy = lazy {
        try {
            DataBindingUtil.bind<ViewDataBinding>(itemView)
        } catch (e: Exception) {
            null
        }
    }

    /** The row's binding, as its adapters read it (`holder.binding as XBinding?`). */
    val binding: ViewDataBinding?
        @JvmName("getViewDataBinding") get() = bindingLazy.value

    private var adapter: BaseQuickAdapter<*, *>? = null

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>?): BaseViewHolder {
        this.adapter = adapter
        return super.setAdapter(adapter)
    }

    private fun resolveBinding(): ViewDataBinding? {
        return bindingLazy.value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding> getBinding(): T? {
        // The cast is unchecked because generics are erased. Asking for a binding class that does
        // not match the row's layout fails where the caller first uses the result, not here.
        return resolveBinding() as T?
    }

}
