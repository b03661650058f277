package app.callback;

/**
 * 扩展 {@link TouchEventCallback} 的触摸事件回调接口。
 */
public interface ExtendedTouchEventCallback extends TouchEventCallback {
}
