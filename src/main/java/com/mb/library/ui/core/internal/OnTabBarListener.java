/*
 * Tab bar callbacks: change finished, change with position and reach, and click with flag.
 */
package com.mb.library.ui.core.internal;

import android.view.View;

public interface OnTabBarListener {
    void onTabChangeFinished();

    void onTabChanged(int position, int reach);

    void onTabClick(View view, int position, int aFlag);

}
