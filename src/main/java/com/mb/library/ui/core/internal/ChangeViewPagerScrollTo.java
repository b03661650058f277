/*
 * Declares one scroll callback that takes a direction. The ScrollDirection IntDef limits that
 * direction to the constants 0 to 3.
 */
package com.mb.library.ui.core.internal;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * moonbox
 * 通过改变viewpager scroll 实现view切换的移动 (动画实现)
 */
public interface ChangeViewPagerScrollTo {

    int LEFT_DIRECTION = 0;
    int TOP_DIRECTION = 1;
    int RIGHT_DIRECTION = 2;
    int BOTTOM_DIRECTION = 3;

    /**
     * Source retention means lint checks scrollTo arguments against these values; nothing is
     * checked at run time.
     */
    @IntDef(value = {
            LEFT_DIRECTION,
            TOP_DIRECTION,
            RIGHT_DIRECTION,
            BOTTOM_DIRECTION
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ScrollDirection {}

    void scrollTo(@ScrollDirection int direction);
}
