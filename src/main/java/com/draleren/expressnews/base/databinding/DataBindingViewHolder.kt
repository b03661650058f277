/*
 * Wraps a BaseQuickAdapter item view and exposes its data binding, which is created from the item
 * view on first use and handed to callers as whatever binding subtype they ask for.
 */
package com.draleren.expressnews.base.databinding

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DataBindingViewHolder(itemView: View) : BaseViewHolder(itemView) {

    // Binding is created on first access; views without a data-binding layout yield null
    private val bindingLazy = lazy {
        try {
            DataBindingUtil.bind<ViewDataBinding>(itemView)
        } catch (e: Exception) {
            null
        }
    }

    private val binding get() = bindingLazy.value

    /**
     * The cast is unchecked, so naming the wrong binding type fails where the caller uses the
     * result, not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding> getTypedBinding(): T = binding as T

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>): BaseViewHolder {
        return super.setAdapter(adapter)
    }

}
