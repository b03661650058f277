package app.breadcrumb;

import androidx.annotation.Nullable;

import com.draleren.expressnews.kotlin.utils.AppLogger;

/**
 * Registrar that cannot register handlers and only logs that it could not.
 */
public class LoggingBreadcrumbRegistrar implements BreadcrumbRegistrar {
    @Override
    public void register(@Nullable final BreadcrumbListener handler) {
        // The handler, even a null one, is ignored and never receives breadcrumbs.
        AppLogger.getInstance().log("Could not register handler for breadcrumbs events.");
    }
}
