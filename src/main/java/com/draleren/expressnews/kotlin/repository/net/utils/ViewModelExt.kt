package com.draleren.expressnews.kotlin.repository.net.utils

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.draleren.expressnews.kotlin.utils.getActivity

/**
 * A view model for a view (a filter panel, for example), kept by the screen the view sits in, so
 * that it lives as long as the screen and the screen's pages can share it. Made on first use; the
 * view's context must lead to an activity that keeps view models.
 */
inline fun <reified VM : ViewModel> View.viewModel(): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    val owner = (context.getActivity() ?: context) as ViewModelStoreOwner
    ViewModelProvider(owner)[VM::class.java]
}
