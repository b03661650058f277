package com.calravo.mhvp.integrated.ptr.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define an interface that all Loading Layouts must conform to, so they can be
 * used in {@link PullToRefreshBase} implementations.
 *
 */
public interface ILoadingLayout {

    /**
     * Text shown while the user is still pulling, before the release point.
     */
    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Text shown once pulled far enough that letting go starts a refresh.
     */
    public abstract void setReleaseLabel(CharSequence releaseLabel);

    public abstract void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

    public abstract void setLoadingDrawable(Drawable drawable);
    
    public void setTextTypeface(Typeface tf);

    public void setLoadTextColor(int textColor);

    /**
     * Takes an int value for the header's loading background.
     */
    public void setHeaderLoadBg(int headerLoadBg);
}
