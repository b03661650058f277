// Stand-in for uCrop (com.yalantis.ucrop), which the registry does not serve:
// copies the EXIF data of the original image onto the cropped one, with the crop's size.
package com.yalantis.ucrop.util;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * uCrop's ImageHeaderParser also reads an image's orientation from its header bytes; this stub has
 * no such parser and keeps only copyExif, which copies the tags listed in TAGS.
 */
public class ImageHeaderParser {
    private static final String[] TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_DIGITIZED, ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_PROCESSING_METHOD, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_SUBSEC_TIME, ExifInterface.TAG_WHITE_BALANCE
    };

    public static void copyExif(ExifInterface originalExif, int width, int height, String imageOutputPath) {
        try {
            ExifInterface newExif = new ExifInterface(imageOutputPath);
            for (String tag : TAGS) {
                String value = originalExif.getAttribute(tag);
                if (value != null) {
                    newExif.setAttribute(tag, value);
                }
            }
            newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(width));
            newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(height));
            newExif.setAttribute(ExifInterface.TAG_ORIENTATION, "0");
            newExif.saveAttributes();
        } catch (IOException e) {
            // the output keeps no EXIF data
        }
    }
}
