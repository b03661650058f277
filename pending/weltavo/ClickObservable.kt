package weltavo

import android.view.View
import hi.u_2
import lh.b
import oh.i_2
import oh.m_2
import w8.a_2

internal class ClickObservable(private val view: View) : i_2<u_2>() {
    override fun E(observer: m_2<in u_2>) {
        if (!a_2.a(observer)) return

        val disposState = ClickListener(view, observer)
        observer.onSubscribe(disposState)

        // The listener is set after onSubscribe, so a disposal that happens inside onSubscribe
        // runs a() before the listener exists.
        view.setOnClickListener(disposState)
    }

    private class ClickListener(private val view: View, private val observer: m_2<in u_2>)
        : b(), View.OnClickListener {
        override fun onClick(v: View) {
            if (!this.isDisposed()) {
                observer.onNext(u_2.a)
            }
        }

        /**
         * Runs on disposal and clears the view's click listener, including one set by anyone after
         * this subscription.
         */
        override fun a() {
            view.setOnClickListener(null)
        }
    }

}
