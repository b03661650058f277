package com.mb.library.ui.activity;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * A slide-back screen (BaseActivity's request/message hooks, each with an empty default, and the
 * status-bar helpers) that draws its own title bar and shows a loading bar.
 */
public class BaseSimpleAppCompatAct extends SlideBackAppCompatActivity {

    protected CustomLoadingBar loadingBar;

    /** Draws the screen under a transparent status bar (true), or below it (false). */
    @Override
    public void setImmersive(boolean immersive) {
        setImmersiveStatusBar(immersive);
    }
}
