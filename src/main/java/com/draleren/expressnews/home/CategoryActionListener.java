package com.draleren.expressnews.home;

/**
 * 分类的操作事件
 */
public interface CategoryActionListener {
    /**
     * 分类确认事件
     */
    void onConfirm();

    /**
     * 分类取消事件
     */
    void onCancel();
}
