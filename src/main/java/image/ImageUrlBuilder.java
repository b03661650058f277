package image;

import app.image2.ImageUrlUtils;

/**
 * The sized image urls that lists ask for, by width (and height) and crop mode, made by
 * ImageUrlUtils. With a width only, mode 3 keeps the image's own height and other modes ask for a
 * square; enlarge lets a small image be scaled up to the size.
 */
public class ImageUrlBuilder {

    public static String build(String url, int width, int mode) {
        return ImageUrlUtils.buildUrlForSize(url, width, mode);
    }

    public static String build(String url, int width, int height, int mode) {
        return ImageUrlUtils.buildUrlWithQuality(url, width, height, mode);
    }

    public static String buildUrl(String url, int width, int mode) {
        return build(url, width, mode);
    }

    public static String buildUrl(String url, int width, int height, int mode, boolean enlarge) {
        return ImageUrlUtils.buildUrlWithOptions(url, width, height, mode, enlarge);
    }

    public static String buildSizedUrl(String url, int width, int height, int mode, boolean enlarge) {
        return buildUrl(url, width, height, mode, enlarge);
    }

    public static String buildScaledUrl(String url, int width, int mode) {
        return build(url, width, mode);
    }

    public static String getSizedUrl(String url, int width, int mode) {
        return build(url, width, mode);
    }

    public static String resizeUrl(String url, int width, int mode) {
        return build(url, width, mode);
    }

    public static String resize(String url, int width, int mode) {
        return build(url, width, mode);
    }

    public static String resize(String url, int width, int height, int mode) {
        return build(url, width, height, mode);
    }

    public static String thumbnail(String url, int width, int mode) {
        return build(url, width, mode);
    }

    public static String cover(String url, int width, int mode) {
        return build(url, width, mode);
    }
}
