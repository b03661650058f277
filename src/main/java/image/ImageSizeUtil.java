/*
 * Decodes images from base64 strings, data URLs and files, reads EXIF rotation and GPS tags, and
 * writes scaled, rotated, center-cropped or watermarked results as JPEG to files or to the
 * MediaStore gallery. centerCropImage sizes the image with getImageSize, hands the crop to uCrop's
 * BitmapCropTask, and only if that throws IOException decodes in memory and saves through
 * saveBitmapToFile. Most methods catch their failures, log them and return null, an empty string
 * or the input path instead of throwing. Several save methods recycle the bitmap they are given,
 * so callers must not reuse it after the call.
 */
package image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import androidx.exifinterface.media.ExifInterface;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.mb.library.app.App;
import com.yalantis.ucrop.task.BitmapCropTask;
import com.yalantis.ucrop.util.BitmapLoadUtils;
import com.yalantis.ucrop.util.ImageHeaderParser;

import config.ApiConfig;

import crash.ErrorReporter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.storage.FileCache;

public class ImageSizeUtil {

    /**
     * Flag 0 is Base64.DEFAULT; malformed base64 is caught and gives null, and bytes that are not
     * an image also give null because decodeByteArray returns null.
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] decode;
        Bitmap bitmap = null;
        try {
            decode = Base64.decode(base64, 0);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 把压缩后的图片缓存到指定文件夹
     *
     * @param filepath        源文件路径
     * @param newfilepath     要保存的文件位置:如:Environment.getExternalStorageDirectory() + "/test.jpg";
     * @param compressquality 压缩的文件质量,取值:1~100
     * @param orientation     角度
     */
    public static String centerCropImage(Context context, String filepath, String newfilepath, int viewwidth, int viewheight, int compressquality, int orientation) {
        String newpath = null;
        try {
            int resizeratio = 1;
            int[] boundsize = ImageSizeUtil.getImageSize(filepath, resizeratio);

            // Swapping the sides makes the scale and crop offsets use the upright width and height
            // of a sideways photo.
            if (orientation == 90 || orientation == 270) {//如果旋转了90或270度
                int temp = boundsize[0];
                boundsize[0] = boundsize[1];
                boundsize[1] = temp;
            }

            int bitmapWidth = boundsize[0];
            int bitmapHeight = boundsize[1];
            // The larger ratio is used so the scaled image covers the whole view and the overflow
            // on the other axis is cropped; for example a 4000x3000 image into a 1000x1000 view
            // gives ratios 0.25 and 0.333, so scale is 0.333, the scaled width is 1333 and deltaX
            // is 333.
            float widthRatio = viewwidth / (float) bitmapWidth;
            float heightRatio = viewheight / (float) bitmapHeight;
            float currentScale = widthRatio;
            int deltaX = 0;
            int deltaY = 0;
            // When both ratios are equal neither branch runs, so the scale is widthRatio and both
            // offsets stay 0.
            if (widthRatio > heightRatio) {
                currentScale = widthRatio;
                deltaY = Math.round(bitmapHeight * widthRatio - viewheight);
            } else if (widthRatio < heightRatio) {
                currentScale = heightRatio;
                deltaX = Math.round(bitmapWidth * heightRatio - viewwidth);
            }
            int currentAngle = 0;


            int exifOrientation = BitmapLoadUtils.getExifOrientation(context, Uri.fromFile(new File(filepath)));
            currentAngle = BitmapLoadUtils.exifToDegrees(exifOrientation);
            int mCurrentFlipState = BitmapLoadUtils.exifToTranslation(exifOrientation);

            // Halving the overflow centers the crop window; in the 4000x3000 example left is 333
            // >> 1 = 166 and top is 0.
            int top = deltaY >> 1;
            int left = deltaX >> 1;

            try {
                BitmapCropTask.cropCImg(filepath, newfilepath, left, top, viewwidth, viewheight, 0, currentScale, 0, compressquality, currentAngle, mCurrentFlipState);
            } catch (IOException e) {
                // Fallback path: decodes the full image, applies the EXIF rotation and the scale,
                // with the value from exifToTranslation multiplied into the x scale, then cuts the
                // viewwidth by viewheight window at left, top.
                Bitmap oldbitmap = null;
                try {
                    oldbitmap = decodeSampledFile(filepath, resizeratio);
                    if (oldbitmap != null) {
                        Matrix matrix = new Matrix();
                        if (currentAngle != 0) {
                            matrix.preRotate(currentAngle);
                        }
                        matrix.postScale(currentScale * mCurrentFlipState, currentScale);

                        // An identity matrix would give back the same pixels, so no second bitmap
                        // is allocated in that case.
                        if (!matrix.isIdentity()) {
                            Bitmap bitmap = Bitmap.createBitmap(oldbitmap, 0, 0, oldbitmap.getWidth(), oldbitmap.getHeight(), matrix, true);
                            // sameAs compares size, config and pixels, so the source is recycled
                            // only when createBitmap produced a different image.
                            if (!oldbitmap.sameAs(bitmap)) {
                                oldbitmap.recycle();
                                oldbitmap = bitmap;
                            }
                        }

                        File file = new File(newfilepath);

                        Bitmap bitmapcrop = Bitmap.createBitmap(oldbitmap, left, top, viewwidth, viewheight);
                        // saveBitmapToFile recycles bitmapcrop after writing it.
                        ImageSizeUtil.saveBitmapToFile(file.getParent(), file.getName(), bitmapcrop);
                    }

                } finally {
                    // The finally releases the decoded or transformed bitmap even when cropping or
                    // saving throws.
                    if (null != oldbitmap && !oldbitmap.isRecycled()) {
                        oldbitmap.recycle();
                    }
                }

            }
            // Runs after either branch and copies the source EXIF into the new file together with
            // the crop size; its IOException is handled by the outer catch.
            ImageHeaderParser.copyExif(new ExifInterface(filepath), viewwidth, viewheight, newfilepath);
            newpath = newfilepath;

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            // Failures are logged in every build but reported to ErrorReporter only when the build
            // type is not RELEASE.
            if (App.buildType != ApiConfig.BuildType.RELEASE) {
                ErrorReporter.instance.report(new Throwable("centerCropImage failed:" + e1));
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (App.buildType != ApiConfig.BuildType.RELEASE) {
                ErrorReporter.instance.report(new Throwable("centerCropImage failed:" + e));
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (App.buildType != ApiConfig.BuildType.RELEASE) {
                ErrorReporter.instance.report(new Throwable("centerCropImage failed:" + e));
            }
        }

        return newpath;
    }


    /**
     * Parses an EXIF rational triple of degrees, minutes and seconds; for example "40/1,30/1,36/1"
     * with ref "N" gives 40 + 30/60 + 36/3600 = 40.51, and ref "S" or "W" makes it negative.
     * Missing parts or non-numeric text throw ArrayIndexOutOfBoundsException or
     * NumberFormatException, which getGpsCoordinates catches.
     */
    private static double parseGpsCoordinate(String gpsString, String ref) {
        String[] tmp = gpsString.split(",");

        String[] dMinS = tmp[0].split("/");
        double d = Double.parseDouble(dMinS[0].trim()) / Double.parseDouble(dMinS[1].trim());

        String[] mMinS = tmp[1].split("/");
        double m = Double.parseDouble(mMinS[0].trim()) / Double.parseDouble(mMinS[1].trim());

        String[] sMinS = tmp[2].split("/");
        double s = Double.parseDouble(sMinS[0].trim()) / Double.parseDouble(sMinS[1].trim());

        double coord = d + m / 60.0 + s / 3600.0;
        if (ref.equals("S") || ref.equals("W")) {
            return -coord;
        } else {
            return coord;
        }
    }

    /**
     * A WebView is captured from its drawing cache at its own size and ignores width and height;
     * any other view is drawn onto a new width by height ARGB_4444 bitmap. After an
     * OutOfMemoryError the result is whatever was assigned before the error, normally null.
     */
    public static Bitmap createBitmapFromView(View view, int width, int height) {
        Bitmap bitmap = null;
        try {
            if (view instanceof WebView) {
                view.buildDrawingCache();
                bitmap = view.getDrawingCache().copy(Config.ARGB_4444, true);
                view.destroyDrawingCache();
            } else {
                bitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }

    /**
     * Renders the view at its current size, then returns a filtered copy scaled by scale on both
     * axes; the unscaled capture is recycled, and an OutOfMemoryError gives null.
     */
    public static Bitmap scaleViewToBitmap(View view, float scale) {
        try {
            Bitmap bitmap = null;
            if (view instanceof WebView) {
                view.buildDrawingCache();
                bitmap = view.getDrawingCache().copy(Config.ARGB_4444, true);
                view.destroyDrawingCache();
            } else {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            }

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            Bitmap scalebitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();

            return scalebitmap;
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        }
    }

    /**
     * Returns a new ARGB_8888 copy of image with mark in the bottom-left corner on a white rounded
     * rectangle; neither input is recycled. Offsets are in dp via App.density; for example with
     * density 2, a 100x40 mark and a 1000 px tall image, the rectangle spans 50..170 by 910..970
     * and the mark sits at 60, 920, leaving 5 dp of white padding on each side.
     */
    public static Bitmap addWatermark(Bitmap image, Bitmap mark) {
        if (image == null) {
            return null;
        }
        int bitmapWidth = image.getWidth();
        int bitmapHeight = image.getHeight();

        int watermarkWidth = mark.getWidth();
        int watermarkHeight = mark.getHeight();

        float density = App.density;

        Bitmap newb = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas canvasnew = new Canvas(newb);
        canvasnew.drawBitmap(image, 0, 0, null);// 在 0，0坐标开始画入src

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(true);// 抗锯齿
        // The corner radii of 10 are plain pixels and are not multiplied by density.
        canvasnew.drawRoundRect(new RectF((int) (25 * density), bitmapHeight - (((int) (10 * density)) + watermarkHeight) - (int) (15 * density), watermarkWidth + (int) (10 * density) + (int) (25 * density), bitmapHeight - (int) (15 * density)), 10, 10, paint);


        canvasnew.drawBitmap(mark, (int) (30 * density), bitmapHeight - watermarkHeight - (int) (20 * density), null);// 在src的左下角画入水印
        return newb;
    }

    /**
     * Only the three pure rotations map to degrees; undefined, normal, flipped or transposed
     * orientations and an unreadable file all give 0.
     */
    public static int getExifRotation(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = 0;
        if (exifInterface != null) {
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    orientation = 0;
            }
        }
        return orientation;
    }

    /**
     * All four latitude and longitude tags must be present, otherwise null is returned, as it also
     * is when any value fails to parse.
     */
    public static Coordinates getGpsCoordinates(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            String latValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String lngValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String latRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String lngRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

            if ((latValue != null) && (latRef != null)
                    && (lngValue != null) && (lngRef != null)) {
                try {
                    double dLat = parseGpsCoordinate(latValue, latRef);
                    double dLon = parseGpsCoordinate(lngValue, lngRef);
                    Coordinates coordinates = new Coordinates();
                    coordinates.setLat(dLat);
                    coordinates.setLon(dLon);
                    return coordinates;
                } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * With inJustDecodeBounds no pixels are allocated, and the reported width and height are those
     * after sampling by ratio, so a ratio of 2 halves each side.
     */
    public static int[] getImageSize(String filepath, int ratio) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = ratio;
        BitmapFactory.decodeFile(filepath, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    /**
     * Decodes the pixels subsampled by ratio and returns null if decodeFile fails or throws.
     */
    public static Bitmap decodeSampledFile(String filepath, int ratio) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = ratio;
            return BitmapFactory.decodeFile(filepath, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same bounds-only decode as getImageSize without a sample size, so it gives the full stored
     * dimensions.
     */
    public static int[] getImageBounds(String filepath) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    /**
     * 使用这个方法，图片会存储到相册中。
     */
    public static Uri saveBitmapToGallery(Context context, Bitmap bitmap, String filename) {
        ContentResolver localContentResolver = context.getContentResolver();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        localContentValues.put(MediaStore.Images.Media.DESCRIPTION, filename);
        localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri insertUri = localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);

        BufferedOutputStream outputStream = null;
        try {
            OutputStream localOpenOutputStream = context.getContentResolver().openOutputStream(insertUri);
            outputStream = new BufferedOutputStream(localOpenOutputStream);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));
        return insertUri;
    }

    /**
     * Bitmap保存成File
     *
     * @param filepath    输出文件夹
     * @param newfilename 文件名称
     * @param bitmap      图片数据
     */
    public static String saveBitmapToFile(String filepath, String newfilename, Bitmap bitmap) {
        BufferedOutputStream outputStream = null;
        try {
            File saveFile = FileCache.createFileIn(filepath, newfilename);
            outputStream = new BufferedOutputStream(new FileOutputStream(saveFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
            bitmap.recycle();
            return saveFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * DataUrl格式转换成Bitmap,data: image/jpeg;base64,XXXXXXXXX
     */
    public static Bitmap dataUrlToBitmap(String strm) {
        Bitmap bitmap = null;
        try {
            String[] art = strm.split(",");
            strm = art[1];
            byte[] decode = Base64.decode(strm, 0);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * cache compressimage to appointed directory
     *
     * @param filepath           Original Source File Location
     *                           eg /storage/emulated/0/path/file.jpg
     * @param newfilepath        original file compress save
     *                           to location eg Environment.getExternalStorageDirectory() + "/test.jpg";
     * @param newfilewidth       compression width
     * @param newfileheight      compression height
     * @param compressfileformat the quality of compressed file
     *                           -- 1~100(1 is the lowest quality,100 is the highest quality)
     * @return return a bitmap
     */
    public static Bitmap compressAndSaveImage(String filepath, String newfilepath, int newfilewidth, int newfileheight, int compressfileformat, int inSampleSize) {
        try {
            int angle = getExifRotation(filepath);
            Bitmap oldbitmap = decodeSampledFile(filepath, inSampleSize);
            if (oldbitmap != null) {
                int width = oldbitmap.getWidth();
                int height = oldbitmap.getHeight();
                // A photo turned by 90 or 270 degrees is scaled against its upright width and height.
                float scaleWidth = ((float) newfilewidth) / (angle % 180 == 0 ? width : height);
                float scaleHeight = ((float) newfileheight) / (angle % 180 == 0 ? height : width);
                Matrix matrix = new Matrix();
                if (angle != 0) {
                    // Rotating about the center before postScale means the scale acts on the
                    // already rotated image, which is why the scale factors use the upright sides.
                    matrix.setRotate(angle, width / 2f, height / 2f);
                }
                matrix.postScale(scaleWidth, scaleHeight);
                // Filtering is off, so scaling picks nearest pixels rather than smoothing.
                Bitmap newbitmap = Bitmap.createBitmap(oldbitmap, 0, 0, width, height, matrix, false);

                File file = new File(newfilepath);
                FileOutputStream fOut = new FileOutputStream(file);
                try {
                    // fOut is closed in the finally whether or not compress succeeds; flush only
                    // runs when compress reports success.
                    if (newbitmap.compress(CompressFormat.JPEG, compressfileformat, fOut)) {
                        fOut.flush();
                    }
                } finally {
                    fOut.close();
                }
                if (!oldbitmap.isRecycled() && !oldbitmap.sameAs(newbitmap)) {
                    oldbitmap.recycle();
                }
                return newbitmap;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns path unchanged when EXIF shows no rotation or when decoding or saving fails;
     * otherwise it decodes at full size, rotates it upright and saves it into savefolder.
     */
    public static String fixImageRotation(String path, String filename, String savefolder) {
        try {
            int angle = getExifRotation(path);
            if (angle == 0) {
                return path;
            }
            Bitmap oldbitmap = decodeSampledFile(path, 1);
            if (oldbitmap != null) {
                int width = oldbitmap.getWidth();
                int height = oldbitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.setRotate(angle, width / 2.0f, height / 2.0f);
                Bitmap newbitmap = Bitmap.createBitmap(oldbitmap, 0, 0, width, height, matrix, false);
                // saveBitmapToFile recycles newbitmap after writing, so only the decoded original
                // is recycled here.
                String savedpath = saveBitmapToFile(savefolder, filename, newbitmap);
                if (!oldbitmap.isRecycled()) {
                    oldbitmap.recycle();
                }
                // On success the result is savefolder and filename joined as plain strings with no
                // separator added, not the absolute path saveBitmapToFile returned.
                return savedpath.isEmpty() ? path : savefolder + filename;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return path;
    }

}
