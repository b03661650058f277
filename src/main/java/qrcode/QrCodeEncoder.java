package qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a link as a QR code bitmap for the share cards and posters: black modules on the given
 * background colour (0 for transparent). With trimQuietZone the white border around the code is
 * cut to the given margin (none without a logo) instead of the standard four modules. A logo is
 * drawn in the middle, a fifth of the code's width, and then the code is made with high error
 * correction so that it still reads. Returns null when the text can't be encoded or a size is not
 * positive.
 */
public final class QrCodeEncoder {
    private static final int DEFAULT_QUIET_ZONE = 4;

    private QrCodeEncoder() {
    }

    public static Bitmap encode(String content, int width, int height) {
        return createQrCode(content, width, height, null, Color.WHITE, false);
    }

    public static Bitmap encode(String content, int width, int height, int backgroundColor) {
        return createQrCode(content, width, height, null, backgroundColor, false);
    }

    public static Bitmap encode(String content, int width, int height, int backgroundColor, boolean trimQuietZone) {
        return createQrCode(content, width, height, null, backgroundColor, trimQuietZone);
    }

    public static Bitmap encodeToBitmap(String content, int width, int height, int backgroundColor, boolean trimQuietZone) {
        return createQrCode(content, width, height, null, backgroundColor, trimQuietZone);
    }

    public static Bitmap encode(String content, int width, int height, Bitmap logo, int margin, boolean trimQuietZone) {
        return draw(content, width, height, logo, Color.WHITE, trimQuietZone ? margin : DEFAULT_QUIET_ZONE);
    }

    public static Bitmap encodeWithLogo(String content, int width, int height, Bitmap logo, int margin, boolean trimQuietZone) {
        return encode(content, width, height, logo, margin, trimQuietZone);
    }

    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo, int backgroundColor,
            boolean trimQuietZone) {
        return draw(content, width, height, logo, backgroundColor, trimQuietZone ? 0 : DEFAULT_QUIET_ZONE);
    }

    /** The modules of the code, scaled to width x height (ZXing's QR writer). */
    static BitMatrix matrix(String content, int width, int height, boolean withLogo, int margin) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        hints.put(EncodeHintType.ERROR_CORRECTION, withLogo ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
    }

    private static Bitmap draw(String content, int width, int height, Bitmap logo, int backgroundColor, int margin) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        BitMatrix matrix;
        try {
            matrix = matrix(content, width, height, logo != null, margin);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            int side = Math.min(width, height) / 5;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        return bitmap;
    }
}
