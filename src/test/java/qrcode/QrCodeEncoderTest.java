/*
 * Checks QrCodeEncoder by drawing codes and reading them back with ZXing's own reader, and by
 * looking at single pixels to tell the margin and background apart from the code's modules.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeEncoderTest {

    /**
     * Turns a bitmap back into its text: the ARGB pixels go into an RGBLuminanceSource,
     * HybridBinarizer makes it black and white, and QRCodeReader decodes it, throwing if it finds
     * no code.
     */
    private static String read(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }

    @Test
    public void drawsALinkThatReadsBackAtTheRequestedSize() throws Exception {
        // A link with a path and a query string must survive the encode and decode round trip at
        // 240x240.
        Bitmap code = QrCodeEncoder.encode("https://example.com/deal/123?utm=share", 240, 240);
        assertEquals(240, code.getWidth());
        assertEquals("https://example.com/deal/123?utm=share", read(code));
        // A white corner shows that the three-argument form leaves a light quiet zone around the
        // code.
        assertEquals(Color.WHITE, code.getPixel(0, 0));

        Bitmap trimmed = QrCodeEncoder.encode("abc", 210, 210, Color.WHITE, true);
        // With the last flag true, pixel (2,2) is already dark, so the margin is trimmed and the
        // finder pattern reaches the bitmap's edge.
        assertEquals(Color.BLACK, trimmed.getPixel(2, 2)); // the finder pattern starts at the edge
        // A background argument of 0, which is Color.TRANSPARENT's value, leaves the corner
        // transparent instead of white.
        assertEquals(Color.TRANSPARENT, QrCodeEncoder.encode("abc", 100, 100, 0).getPixel(0, 0));
    }

    @Test
    public void givesNothingForEmptyTextOrNoSize() {
        // Empty text and a zero width each give null rather than throwing.
        assertNull(QrCodeEncoder.encode("", 100, 100));
        assertNull(QrCodeEncoder.encode("abc", 0, 100));
    }
}
