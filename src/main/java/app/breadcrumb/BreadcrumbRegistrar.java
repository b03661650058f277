package app.breadcrumb;

import androidx.annotation.Nullable;

/**
 * Registrar for breadcrumb handlers.
 */
public interface BreadcrumbRegistrar {
    /**
     * Registers a handler to receive breadcrumbs.
     *
     * @param handler the handler to register
     */
    void register(@Nullable final BreadcrumbListener handler);
}
