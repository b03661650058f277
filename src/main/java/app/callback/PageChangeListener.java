package app.callback;

/**
 * 翻页监听器
 */
public interface PageChangeListener {

    /**
     * 页面切换事件
     */
    void onPageChanged(int i);
}
