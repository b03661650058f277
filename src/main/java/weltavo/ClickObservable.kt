/*
 * Emits Unit for each click on the view while subscribed, installing the listener on subscribe and
 * clearing it on dispose. Subscribing off the main thread fails at once with
 * IllegalStateException. A View holds only one click listener, so a new subscription replaces an
 * earlier one.
 */
package weltavo

import android.view.View
import android.os.Looper
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

internal class ClickObservable(private val view: View) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onSubscribe(Disposable.empty())
            observer.onError(IllegalStateException("Expected to be called on the main thread"))
            return
        }

        val disposState = ClickListener(view, observer)
        observer.onSubscribe(disposState)

        // The listener is set after onSubscribe, so it is only installed if a disposal inside
        // onSubscribe has not already run onDispose().
        if (!disposState.isDisposed()) {
            view.setOnClickListener(disposState)
        }
    }

    private class ClickListener(private val view: View, private val observer: Observer<in Unit>)
        : MainThreadDisposable(), View.OnClickListener {
        override fun onClick(v: View) {
            // Clicks that arrive after disposal are dropped.
            if (!this.isDisposed()) {
                observer.onNext(Unit)
            }
        }

        /**
         * Clears the view's listener when the subscription is disposed.
         */
        override fun onDispose() {
            view.setOnClickListener(null)
        }
    }

}
