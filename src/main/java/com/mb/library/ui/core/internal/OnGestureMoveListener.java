package com.mb.library.ui.core.internal;

/**
 * page手势 移动方向监听
 */
public interface OnGestureMoveListener {

    /**
     * 左-> 右 滑动 回调
     */
    void onLeftMovingToRight();

    /**
     * 右 -> 左
     */
    void onRightMovingToLeft();
}
