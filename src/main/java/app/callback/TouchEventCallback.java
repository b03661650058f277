package app.callback;

import android.view.MotionEvent;

/**
 * 定义一个接口，用于通知组件触摸事件。
 */
public interface TouchEventCallback {

    /**
     * 当触摸事件发生时调用此方法。
     *
     * @param event 触摸事件的对象
     */
    void onTouchEvent(MotionEvent event);

}
