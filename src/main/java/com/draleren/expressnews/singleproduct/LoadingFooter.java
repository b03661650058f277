/*
 * Builds a footer view from the load_detail_more layout and spins its loading bar endlessly, one
 * linear turn every 800 ms around the image's centre; getLoadingView hands the view to the list
 * that shows it.
 */
package com.draleren.expressnews.singleproduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import au.com.belvonor.android.R;

public class LoadingFooter {

    private View loadingView;
    private ImageView loadingBar;

    public LoadingFooter(Context context) {
        // Inflated with no parent, so the caller must attach it.
        loadingView = LayoutInflater.from(context).inflate(R.layout.load_detail_more, null);
        loadingBar = (ImageView) loadingView.findViewById(R.id.loading_bar);

        LinearInterpolator interpolator = new LinearInterpolator();
        Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(interpolator);
        animation.setDuration(800);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        // Skipped when the layout has no loading_bar view.
        if (loadingBar != null) {
            loadingBar.startAnimation(animation);
        }
    }

    public View getLoadingView() {
        return loadingView;
    }
}
