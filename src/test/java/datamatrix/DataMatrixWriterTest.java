/*
 * Checks the project's DataMatrixWriter against zxing's own: the same BitMatrix at zero sizes,
 * scaling to a requested size, and a rectangular symbol under the shape hint. It also expects
 * IllegalArgumentException for empty text, a format other than Data Matrix, or a negative width.
 */
package datamatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import org.junit.Test;

import java.util.Collections;

public class DataMatrixWriterTest {

    @Test
    public void encodesLikeTheReferenceWriterAndScalesToTheRequestedSize() {
        DataMatrixWriter writer = new DataMatrixWriter();
        // Width and height 0 ask for the symbol's natural size, and BitMatrix equality compares
        // the size and every bit.
        BitMatrix reference = new com.google.zxing.datamatrix.DataMatrixWriter()
                .encode("Hello, world 123", BarcodeFormat.DATA_MATRIX, 0, 0);
        assertEquals(reference, writer.encode("Hello, world 123", BarcodeFormat.DATA_MATRIX, 0, 0));

        BitMatrix scaled = writer.encode("Hello", BarcodeFormat.DATA_MATRIX, 100, 100);
        assertEquals(100, scaled.getWidth());
        assertEquals(100, scaled.getHeight());

        BitMatrix rectangular = writer.encode("Hello", BarcodeFormat.DATA_MATRIX, 0, 0,
                Collections.singletonMap(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_RECTANGLE));
        // A square symbol would fail here, since its width equals its height.
        assertTrue(rectangular.getWidth() > rectangular.getHeight());
    }

    @Test
    public void rejectsEmptyTextOtherFormatsAndNegativeSizes() {
        DataMatrixWriter writer = new DataMatrixWriter();
        assertThrows(IllegalArgumentException.class, () -> writer.encode("", BarcodeFormat.DATA_MATRIX, 10, 10));
        assertThrows(IllegalArgumentException.class, () -> writer.encode("a", BarcodeFormat.QR_CODE, 10, 10));
        assertThrows(IllegalArgumentException.class, () -> writer.encode("a", BarcodeFormat.DATA_MATRIX, -1, 10));
    }
}
