package com.draleren.expressnews.kotlin.repository.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import retrofit2.Retrofit

/**
 * Where the data managers and services of the app's Retrofit API come from. The Retrofit of the
 * app's server (BelvonorRetrofitProvider's, at the address the server setting picks) goes under
 * the several names the callers use; create(owner, class) gives a data manager (a view model)
 * kept by the screen that owns it, or a fresh one for an owner that keeps none.
 */
object ApiServiceFactory {

    /** A Retrofit that makes services under either name, create or createService. */
    class ServiceCreator(val retrofit: Retrofit) {
        fun <T> create(service: Class<T>): T = retrofit.create(service)

        fun <T> createService(service: Class<T>): T = retrofit.create(service)
    }

    @JvmStatic
    fun retrofit(): Retrofit = BelvonorRetrofitProvider.getRetrofit()

    @JvmStatic
    fun getClient(): Retrofit = retrofit()

    @JvmStatic
    fun buildClient(): Retrofit = retrofit()

    @JvmStatic
    fun build(): Retrofit = retrofit()

    @JvmStatic
    fun create(): Retrofit = retrofit()

    @JvmStatic
    fun createRetrofit(): ServiceCreator = ServiceCreator(retrofit())

    /** The data manager of type cls for owner: the one owner keeps, made on first use. */
    @JvmStatic
    fun <T : ViewModel> create(owner: Any, cls: Class<T>): T =
        if (owner is ViewModelStoreOwner) ViewModelProvider(owner).get(cls) else cls.newInstance()
}
