/*
 * Turns a string into a PDF417 BitMatrix with ZXing's PDF417 encoder. encode rejects other
 * formats, configures a new PDF417 instance from the hints, and passes it to encodeMatrix with the
 * margin and error-correction level. encodeMatrix runs generateBarcodeLogic and rotates the byte
 * matrix when its shape disagrees with the requested size. It then picks an integer scale and
 * hands the result to renderMatrix, which copies cells equal to 1 into a BitMatrix with the margin
 * on every side. Each call builds its own encoder, so calls share only the WHITE_SPACE constant.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * PDF417 条码编码器。
 */
public final class Pdf417Writer implements Writer {
  /**
   * 四周默认空白区域
   */
  private static final int WHITE_SPACE = 30;

  /**
   * The output is the matrix plus quietZone on each side, so a 100x20 matrix with quietZone 30
   * gives 160x80. Only cells equal to 1 are passed to j. The matrix needs at least one row because
   * matrix[0] is read.
   */
  private static BitMatrix renderMatrix(byte[][] matrix, int quietZone) {
    int matrixWidth = matrix[0].length;
    int matrixHeight = matrix.length;
    int newWidth   = quietZone * 2 + matrixWidth;
    int newHeight  = quietZone * 2 + matrixHeight;
    int leftPadding = quietZone;
    int topPadding = quietZone;

    BitMatrix newMatrix = new BitMatrix(newWidth, newHeight);
    newMatrix.b();

    // Flip matrix to ensure it is encoded top-to-bottom
    int yOffset = newMatrix.g() - topPadding - 1;
    for (int y = 0; y < matrixHeight; y++) {
      byte[] row = matrix[y];
      for (int x = 0; x < matrixWidth; x++) {
        if (row[x] == 1) {
          newMatrix.j(x + leftPadding, yOffset);
        }
      }
      yOffset--;
    }
    return newMatrix;
  }

  private static BitMatrix encodeMatrix(PDF417 encoder, String content, int errorCorrectionLevel, int width, int height, int margin) throws WriterException {
    encoder.generateBarcodeLogic(content, errorCorrectionLevel);
    byte[][] matrix = encoder.f().b(1, 4);
    boolean rotated = false;

    // Rotation happens when the requested shape and the matrix shape disagree. For example, width
    // 400 and height 100 is not taller, while a matrix of 20 columns by 50 rows is, so it is
    // rotated. Equal width and height count as not taller.
    if ((height > width) != (matrix[0].length < matrix.length)) {
      matrix = rotateMatrix(matrix);
      rotated = true;
    }

    // The scale is computed on the possibly rotated matrix: 400/50 = 8 and 100/20 = 5, so the
    // scale is 5. Integer division yields 0 when the target is smaller than the matrix.
    int scaleX = width / matrix[0].length;
    int scaleY = height / matrix.length;
    int scale = Math.min(scaleX, scaleY);

    // Above 1, the matrix is fetched again from f().b(scale, scale << 2) in place of (1, 4) and is
    // rotated again if the first matrix was. Otherwise the unscaled matrix is rendered. In both
    // cases the margin is passed as given.
    if (scale > 1) {
      matrix = encoder.f().b(scale, scale << 2);
      if (rotated) {
        matrix = rotateMatrix(matrix);
      }
      return renderMatrix(matrix, margin);
    }
    return renderMatrix(matrix, margin);
  }

  private static byte[][] rotateMatrix(byte[][] matrix) {
    int width = matrix[0].length;
    int height = matrix.length;
    byte[][] rotated = new byte[width][height];

    for (int y = 0; y < height; y++) {
      int newX = height - y - 1; // 计算新的 x 坐标
      for (int x = 0; x < width; x++) {
        rotated[x][newX] = matrix[y][x];
      }
    }
    return rotated;
  }

  /**
   * Encode content to PDF417 barcode.
   *
   * @param content The content to be encoded.
   * @param format The barcode format.
   * @param width Width of the generated barcode.
   * @param height Height of the generated barcode.
   * @param hints Optional settings:
   * PDF417_COMPACT:         Boolean
   * PDF417_COMPACTION:      Compaction name
   * PDF417_DIMENSIONS:      Dimensions
   * MARGIN:                 Quiet zone size
   * ERROR_CORRECTION:       Error correction level
   * CHARACTER_SET: Character set for encoding.
   * @return {@link BitMatrix} representing the generated barcode.
   */
  @Override
  public BitMatrix encode(String content, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints) throws WriterException {
    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }

    // The margin defaults to WHITE_SPACE and the error-correction level to 2; each is replaced
    // only by its hint. Hint values are read through toString, so a Boolean or a string both work.
    // A non-numeric MARGIN or ERROR_CORRECTION throws NumberFormatException, an unknown compaction
    // name or charset throws, and PDF417_DIMENSIONS must hold a Dimensions object.
    PDF417 encoder = new PDF417();
    int margin = WHITE_SPACE;
    int errorCorrectionLevel = 2;

    if (hints != null) {
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        encoder.setCompact(Boolean.parseBoolean(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }

      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }

      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
        Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(dimensions.a(), dimensions.c(), dimensions.b(), dimensions.d());
      }
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        Charset encoding = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
        encoder.setEncoding(encoding);
      }
    }

    return encodeMatrix(encoder, content, errorCorrectionLevel, width, height, margin);
  }
}
