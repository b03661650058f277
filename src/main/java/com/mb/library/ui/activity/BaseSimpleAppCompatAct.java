package com.mb.library.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * BaseActivity (the request/message hooks, each with an empty default) for screens that draw
 * their own title bar, optionally under a transparent status bar, and show a loading bar.
 */
public class BaseSimpleAppCompatAct extends BaseActivity {

    protected CustomLoadingBar loadingBar;
    private boolean immersiveStatusBar;

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public boolean isImmersiveStatusBar() {
        return immersiveStatusBar;
    }

    /** Draws the screen under a transparent status bar (true), or below it (false). */
    public void setImmersiveStatusBar(boolean immersive) {
        immersiveStatusBar = immersive;
        Window window = getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (immersive) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
    }

    @Override
    public void setImmersive(boolean immersive) {
        setImmersiveStatusBar(immersive);
    }
}
