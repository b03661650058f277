/*
 * Collects the allowed image edge lengths from the int constants of the nested size classes, once,
 * when the class loads. The values go into validSizes, and a sorted copy goes into sizeBuckets.
 * ImageUrlUtils checks requested widths and heights against validSizes and rounds unknown ones up
 * through sizeBuckets.
 */
package app.image2;

import annotations.KeepMembers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

public final class ImageSizes {
    /**
     * Holds each distinct constant from the nested classes, plus 0. A value repeated across
     * classes is stored once; 320, for example, appears in six of them.
     */
    public static final HashSet<Integer> validSizes;
    /**
     * An ascending array of the same fifteen values: 0, 185, 200, 240, 300, 320, 370, 400, 480,
     * 500, 600, 640, 1080, 1280 and 1920.
     */
    public static final Integer[] sizeBuckets;

    static {
        HashSet<Integer> temp = new HashSet<Integer>();
        // A nested size class contributes its values only once it is listed here.
        Class[] sizeClasses = {
            GallerySizes.class,
            ListSizes.class,
            BannerSizes.class,
            CardSizes.class,
            DetailSizes.class,
            PostSizes.class,
            ThumbSizes.class
        };
        for (Class clazz : sizeClasses) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                try {
                    // getInt(null) reads static int fields. A field that cannot be read as a
                    // static int throws, and the catch below skips it.
                    int value = field.getInt(null);
                    temp.add(value);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // 0 is always a valid size
        temp.add(0);
        validSizes = temp;

        sizeBuckets = validSizes.toArray(new Integer[validSizes.size()]);
        // Sorting is needed because nearestSize returns the first bucket that is not below the
        // request.
        Arrays.sort(sizeBuckets);
    }

    /**
     * Values in these classes count only through the reflection scan above, so renaming a constant
     * leaves the allowed set as it is, while changing its value changes that set.
     */
    @KeepMembers
    public static class GallerySizes {
        public static final int TINY = 185;
        public static final int XTINY = 200;
        public static final int SMALL = 300;
        public static final int XSMALL = 320;
        public static final int XXSMALL = 400;
        public static final int MEDIUM = 480;
        public static final int XMEDIUM = 500;
        public static final int XXMEDIUM = 600;
        public static final int LARGE = 640;
        public static final int XXLARGE = 1080;
    }

    @KeepMembers
    public static class ListSizes {
        public static final int SMALL = 320;
        public static final int SMALL_XS = 200;
        public static final int MEDIUM = 600;
        public static final int SMALL_S = 300;
        public static final int MEDIUM_S = 480;
        public static final int XXLARGE = 1080;
    }

    @KeepMembers
    public static class BannerSizes {
        public static final int SMALL = 320;
        public static final int MEDIUM = 600;
        public static final int MEDIUM_S = 480;
    }

    @KeepMembers
    public static class CardSizes {
        public static final int SMALL = 320;
        public static final int SMALL_S = 200;
        public static final int MEDIUM = 600;
        public static final int XXLARGE = 1080;
    }

    @KeepMembers
    public static class DetailSizes {
        public static final int MEDIUM = 480;
        public static final int SMALL = 320;
        public static final int LARGE = 640;
        public static final int XSMALL = 240;
        public static final int XXLARGE = 1080;
        public static final int XXXLARGE_ARTICLE = 1280;
        public static final int XXXLARGE_POST = 1920;
    }

    @KeepMembers
    public static class PostSizes {
        public static final int XXSMALL = 240;
        public static final int XSMALL = 300;
        public static final int SMALL = 320;
        public static final int MEDIUM = 480;
        public static final int LARGE = 640;
        public static final int XXLARGE = 1080;
    }

    @KeepMembers
    public static class ThumbSizes {
        public static final int SMALL = 370;
        public static final int MEDIUM = 500;
    }
}
