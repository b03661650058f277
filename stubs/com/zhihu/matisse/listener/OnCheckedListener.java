// Stand-in for Matisse 0.5.x (com.zhihu.matisse), which the registry does not serve.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
