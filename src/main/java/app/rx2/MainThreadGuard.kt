/*
 * Checks that an RxJava observer is being subscribed on the Android main thread.
 */
package app.rx2

import android.os.Looper
import androidx.annotation.RestrictTo
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

object MainThreadGuard {
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @JvmStatic
    fun ensureMainThread(observer: Observer<*>): Boolean {
        // Off the main thread, onSubscribe gets an already disposed Disposable before onError, as
        // the Observer contract requires, and the caller gets false so it can stop.
        return if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onSubscribe(Disposable.disposed())
            observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
            false
        } else {
            true
        }
    }
}
