/*
 * Makes a Lottie animation work as a Checkable "like" icon, storing the checked state in the
 * view's activated flag. setCheckedAnimated swaps between the checked and unchecked animation
 * files, then either plays from the start or jumps to the last frame. setChecked and toggle always
 * animate.
 */
package com.draleren.expressnews.comment

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import au.com.belvonor.android.R
import com.airbnb.lottie.LottieAnimationView

class GoodIconView @JvmOverloads  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr), Checkable {
    init {
        setAnimation(R.raw.comment_good_checked)
    }

    override fun isChecked(): Boolean {
        return isActivated()
    }

    /**
     * Every change to the activated state resets the speed to 1 and the progress to 0.
     * setCheckedAnimated then sets the progress it needs.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        setSpeed(1f);
        setProgress(0f);
    }

    override fun setChecked(checked: Boolean) {
        setCheckedAnimated(checked, true)
    }

    override fun toggle() {
        setCheckedAnimated(!isActivated(), true)
    }

    fun setCheckedAnimated (checked: Boolean, animated: Boolean) {
        if (isAnimating()) {
            cancelAnimation()
        }
        setAnimation(if (checked) R.raw.comment_good_checked else R.raw.comment_good_unchecked)
        setActivated(checked)
        if (animated) {
            setProgress(0f)
            playAnimation()
        } else {
            setProgress(1f)
        }
    }
}
