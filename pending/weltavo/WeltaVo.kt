package weltavo

import android.view.View
import androidx.annotation.CheckResult
import hi.u_2
import oh.i_2

/**
 * Each subscription installs its own click listener, replacing any listener already set on the
 * view.
 */
@CheckResult
fun View.clicks(): i_2<u_2> {
    return ClickObservable(this)
}
