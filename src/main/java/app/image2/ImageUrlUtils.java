/*
 * Rewrites image addresses on the listed image hosts into sized variants served from the imgcache
 * host, and can force their scheme to https. Every sizing entry point ends in
 * rewriteUrlWithSuffix, which appends a suffix of width, height, format or crop mode and optional
 * quality, followed by a short hash check. buildSizedUrl and buildUrlForSize round dimensions with
 * snapToBucket. convertImageUrl instead checks them against ImageSizes.validSizes, rounds unknown
 * ones with nearestSize and reports each mismatch through ErrorReporter. Addresses without an http
 * or https scheme, or on other hosts, come back unchanged.
 */
package app.image2;

import app.toast.ToastUtils;

import android.text.TextUtils;

import com.mb.library.utils.DmUtils;
import com.draleren.expressnews.more.set.SharedSettings;

import crash.ErrorReporter;

public final class ImageUrlUtils {
    /**
     * Returns the smallest bucket at or above value, or the largest bucket when value exceeds them
     * all. For example, 350 gives 370, 2000 gives 1920 and a negative value gives 0.
     */
    private static int nearestSize(int value) {
        for (Integer size : ImageSizes.sizeBuckets) {
            if (size != null && size >= value) {
                return size;
            }
        }
        return ImageSizes.sizeBuckets[ImageSizes.sizeBuckets.length - 1];
    }

    /**
     * Rounds up to fixed steps that are independent of ImageSizes: 250 gives 320, 1200 gives 1440,
     * and zero or a negative value gives 0. The steps 120, 800 and 1440 are not in validSizes, and
     * buildSizedUrl does not check them against it.
     */
    public static int snapToBucket(int dim) {
        if (dim <= 0) return 0;
        if (dim <= 120) return 120;
        if (dim <= 240) return 240;
        if (dim <= 320) return 320;
        if (dim <= 480) return 480;
        if (dim <= 640) return 640;
        if (dim <= 800) return 800;
        if (dim <= 1080) return 1080;
        return 1440;
    }

    /**
     * Width 250, height 0 and crop mode 1 give the suffix _320_0_1.
     */
    public static String buildSizedUrl(String url, int widthDp, int heightDp, int cropMode) {
        String suffix = "_" + snapToBucket(widthDp) + "_" + snapToBucket(heightDp) + "_" + cropMode;
        return rewriteUrlWithSuffix(url, suffix);
    }

    public static String buildSquareUrl(String url, int sizeDp) {
        return buildSizedUrl(url, sizeDp, sizeDp, 1);
    }

    public static String convertImageUrl(String url, int width, int height, int format, boolean enlarge, int quality) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // Without enlarge, format 3 with both sides set drops the height to 0, so 480 by 320
        // becomes 480 by 0.
        if (!enlarge && format == 3 && height > 0 && width > 0) {
            height = 0;
        }

        // Both sides must appear in validSizes. 0 counts as valid, so a free height passes.
        boolean isWidthValid = ImageSizes.validSizes.contains(width);
        boolean isHeightValid = ImageSizes.validSizes.contains(height);
        if (!isWidthValid || !isHeightValid) {
            String message = "convertImageUrlEx get invalid image size," +
                    "width:" + width +
                    ",height:" + height +
                    ",widthValid:" + isWidthValid +
                    ",heightValid:" + isHeightValid;
            // The toast shows only when debug support is on, but the rounding and the report
            // happen either way.
            if (SharedSettings.isSupportDebug()) {
                ToastUtils.showBottomCustomToast(message);
            }
            if (!isWidthValid) {
                width = nearestSize(width);
            }
            if (!isHeightValid) {
                height = nearestSize(height);
            }
            ErrorReporter.CrashLogger.report(new IllegalArgumentException(message));
        }

        String sizePart = "_" + width + "_" + height + "_" + format;
        // Quality is appended only when it is between 1 and 100. For example, 320, 320, format 1
        // and quality 80 give _320_320_1_80, while quality 0 gives _320_320_1.
        String suffix = (quality > 0 && quality <= 100) ? sizePart + "_" + quality : sizePart;
        return rewriteUrlWithSuffix(url, suffix);
    }

    /**
     * Keeps the scheme, or forces https when forceHttps is set, for the listed hosts. On the img,
     * fsvr, fsvrugc, fsvrugccache and thumbimg hosts, everything after the scheme is kept, so an
     * http address there keeps its host and path and gains https. On the two cache hosts, an
     * address with no underscore is returned unchanged, and so are unlisted hosts and strings
     * without a scheme.
     */
    public static String normalizeImageUrl(String url, boolean forceHttps) {
        if (!TextUtils.isEmpty(url)) {
            String prefix = null;
            if (url.startsWith("http://")) {
                prefix = "http://";
            } else if (url.startsWith("https://")) {
                prefix = "https://";
            }

            if (prefix == null) {
                return url;
            }

            String subUrl = null;
            if (url.startsWith(prefix + "imgcache.shop.example/")) {
                subUrl = url.indexOf("_") < 0 ? null : url.substring((prefix + "imgcache.shop.example/").length(), url.indexOf("_"));
            } else if (url.startsWith(prefix + "ugccache.shop.example/")) {
                subUrl = url.indexOf("_") < 0 ? null : url.substring((prefix + "ugccache.shop.example/").length(), url.indexOf("_"));
            } else if (url.startsWith(prefix + "img.shop.example")
                    || url.startsWith(prefix + "fsvrugccache.shop.example/ugc/")
                    || url.startsWith(prefix + "fsvr.shop.example")
                    || url.startsWith(prefix + "fsvrugc.shop.example")
                    || url.startsWith(prefix + "thumbimg.shop.example")) {
                subUrl = url.substring(prefix.length());
            }

            if (!TextUtils.isEmpty(subUrl)) {
                url = (forceHttps ? "https://" : prefix) + subUrl;
            }
        }
        return url;
    }

    public static String buildUrlWithSize(String url, int width, int height) {
        return buildUrlWithQuality(url, width, width, height);
    }

    /**
     * cropType 3 passes height 0 for a free height; any other crop type asks for a square, so
     * width 300 with crop 1 gives _320_320_1.
     */
    public static String buildUrlForSize(String url, int width, int cropType) {
        int height = cropType == 3 ? 0 : width;
        return buildSizedUrl(url, width, height, cropType);
    }

    public static String buildUrlWithQuality(String url, int width, int height, int format) {
        return buildUrlWithOptions(url, width, height, format, false);
    }

    /** Same as buildUrlWithOptions (the feed providers' name for it). */
    public static String convertImageUrlEx(String url, int width, int height, int format, boolean strictSize) {
        return convertImageUrl(url, width, height, format, strictSize, 0);
    }

    public static String convertImageUrlEx(String url, int width, int height, int format) {
        return convertImageUrl(url, width, height, format, false, 0);
    }

    /** Same as buildUrlForSize: width wide, square, or of free height for cropType 3. */
    public static String convertImageUrl(String url, int width, int cropType) {
        return buildUrlForSize(url, width, cropType);
    }

    /**
     * strictSize becomes the enlarge flag of convertImageUrl, and quality 0 leaves the quality
     * part out of the suffix.
     */
    public static String buildUrlWithOptions(String url, int width, int height, int format, boolean strictSize) {
        return convertImageUrl(url, width, height, format, strictSize, 0);
    }

    // Points the image at the cache host with the size suffix and a short MD5 check of path and suffix.
    private static String rewriteUrlWithSuffix(String url, String suffix) {
        // Returns url unchanged when either argument is empty, the scheme is not http or https, or
        // the host is not one of the listed ones.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(suffix)) {
            String prefix = null;
            if (url.startsWith("http://")) {
                prefix = "http://";
            } else if (url.startsWith("https://")) {
                prefix = "https://";
            }

            if (prefix == null) {
                return url;
            }

            String subUrl = null;
            // On the two cache hosts, subUrl is the path up to the first underscore in the whole
            // address. With no underscore it stays null, and the address is returned unchanged.
            if (url.startsWith(prefix + "imgcache.shop.example/")) {
                subUrl = url.indexOf("_") < 0 ? null : url.substring((prefix + "imgcache.shop.example/").length(), url.indexOf("_"));
            } else if (url.startsWith(prefix + "ugccache.shop.example/")) {
                subUrl = url.indexOf("_") < 0 ? null : url.substring((prefix + "ugccache.shop.example/").length(), url.indexOf("_"));
            } else if (url.startsWith(prefix + "img.shop.example")
                    || url.startsWith(prefix + "fsvrugccache.shop.example/ugc/")
                    || url.startsWith(prefix + "fsvr.shop.example")
                    || url.startsWith(prefix + "fsvrugc.shop.example")
                    || url.startsWith(prefix + "thumbimg.shop.example")) {
                subUrl = url.substring(prefix.length());
            }

            if (!TextUtils.isEmpty(subUrl)) {
                try {
                    // The check value is the first four characters of the hash of subUrl plus
                    // suffix. It is empty when the hash is empty or shorter than four characters.
                    String md5 = new DmUtils().encryptByMD5(subUrl + suffix);
                    String suffixMd5 = !TextUtils.isEmpty(md5) && md5.length() >= 4
                            ? md5.substring(0, 4)
                            : "";
                    // The extension comes from subUrl's last dot. An img host address with path
                    // p/x.jpg and suffix _320_320_1 becomes the scheme, the imgcache host, the
                    // original host and path, then _320_320_1_, the four check characters and
                    // .jpg. If subUrl has no dot, substring throws, and the catch leaves url as it
                    // was.
                    url = prefix + "imgcache.shop.example/" + subUrl + suffix + "_" + suffixMd5 + subUrl.substring(subUrl.lastIndexOf("."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }
}
