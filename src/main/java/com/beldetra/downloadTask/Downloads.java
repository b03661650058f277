package com.beldetra.downloadTask;

/**
 * The download task statuses, as the platform's download provider numbers them and DownloadThread
 * sets them: 1xx pending or running (192 running), 2xx success (200), 4xx and 5xx errors (the
 * HTTP code, or the provider's own: 490 cancelled, 491 unknown error, 495 retry limit, 496 file
 * error, 497 too many redirects).
 */
public final class Downloads {

    private Downloads() {
    }

    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }

    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }
}
