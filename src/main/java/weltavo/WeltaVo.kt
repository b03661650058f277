/*
 * Gives any View an Observable that emits on its clicks.
 */
package weltavo

import android.view.View
import androidx.annotation.CheckResult
import io.reactivex.rxjava3.core.Observable

@CheckResult
fun View.clicks(): Observable<Unit> {
    return ClickObservable(this)
}
