/*
 * Single-method click callback that takes the clicked View.
 */
package app.callback;

import android.view.View;

public interface ViewClickListener {

    // 定义一个接口方法，该方法会在视图被点击时调用
    void onClick(View view);
}
