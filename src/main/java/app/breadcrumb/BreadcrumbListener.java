package app.breadcrumb;

import androidx.annotation.NonNull;

/**
 * Interface by which breadcrumb messages are received.
 */
public interface BreadcrumbListener {
    /**
     * Receives a breadcrumb message.
     *
     * @param breadcrumb the breadcrumb message
     */
    void onBreadcrumb(@NonNull final String breadcrumb);
}
