/*
 * Chainable contract for configuring panels around a RefreshEvent. Most setters return the
 * configurator itself so calls can be chained, createAnimator produces a ValueAnimator for an int
 * id, and getController exposes the RefreshEvent being configured.
 */
package app.swipe;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface PanelConfigurator {
    PanelConfigurator setState(@NonNull RefreshState state);

    PanelConfigurator setPanel(@NonNull SwipeBase container, boolean z);

    PanelConfigurator reset();

    ValueAnimator createAnimator(int id);

    @NonNull
    RefreshEvent getController();

    PanelConfigurator addPanelAt(@NonNull SwipeBase container, int alignment);

    PanelConfigurator setDuration(int duration);

    PanelConfigurator setEnabled(boolean enabled);

    PanelConfigurator setOffset(int offset, boolean trackVisibility);
}
