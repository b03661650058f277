package com.renvatec.api.sku

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult

/** A request of the single-product data manager: the view model's load, with its 30 s limit. */
fun <T> BaseViewModel.request(block: suspend () -> T): LiveData<NetResult<T>> = load(block = block)
