package datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.util.Map;

/**
 * This object renders a Data Matrix code as a 2D bit matrix.
 *
 */
public final class DataMatrixWriter implements Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  /**
   * Encodes the given input string into a 2D matrix of pixels representing a Data Matrix code.
   *
   * @param contents the input string to encode as a Data Matrix code
   * @param format {@link BarcodeFormat#DATA_MATRIX}
   * @param width requested matrix image width in pixels
   * @param height requested matrix image height in pixels
   * @param hints optional shape, minimum size and maximum size hints, may be null
   * @return a 2D pixel matrix representing a Data Matrix code
   */
  @Override
  public BitMatrix encode(String contents,
                                  BarcodeFormat format,
                                  int width,
                                  int height,
                                  Map<EncodeHintType, ?> hints) {
    // Empty input is rejected before any encoding work, so the encoder never has to handle zero
    // codewords.
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }
    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }
    // Zero is allowed for either dimension; scaling then falls back to the bare symbol size at one
    // pixel per module.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException(
          "Requested dimensions can't be negative: " + width + 'x' + height);
    }

    // Try to get force shape & min / max size
    SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
    Dimension minSize = null;
    Dimension maxSize = null;
    // Each hint is optional; a missing shape keeps FORCE_NONE and missing sizes stay null, leaving
    // the symbol size unconstrained.
    if (hints != null) {
      SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }
      minSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
      maxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
    }

    //1. step: Data encodation
    String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

    // The symbol size is chosen from the encoded codeword count, so this lookup must follow
    // high-level encoding and use the same shape and size limits.
    SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);

    //2. step: ECC generation
    String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

    //3. step: Module placement in Matrix
    DefaultPlacement placement =
      new DefaultPlacement(codewords,
      symbolInfo.getSymbolDataWidth(),
      symbolInfo.getSymbolDataHeight());
    // Placement must be run before encodeMatrix reads bits from it.
    placement.place();

    //4. step: low-level encoding
    return encodeMatrix(placement, symbolInfo, width, height);
  }

  /**
   * Each data region is wrapped in a finder and timing border. For every region row, one border
   * row is written above the data rows and one below, and for every region column one border
   * column is written on the left and one on the right. s_x and s_y track positions in the symbol,
   * which is larger than the data area by these border modules.
   */
  private static BitMatrix encodeMatrix(DefaultPlacement placement,
                                           SymbolInfo symbolInfo,
                                           int width,
                                           int height) {
    int dataWidth = symbolInfo.getSymbolDataWidth();
    int dataHeight = symbolInfo.getSymbolDataHeight();
    ByteMatrix symbolCanvas = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

    for (int row = 0, s_y = 0; row < dataHeight; row++) {
      // The first data row of each region is preceded by a border row whose modules alternate,
      // starting with a set module at even columns.
      if (row % symbolInfo.matrixHeight == 0) {
        // Top border with alternating pixels
        for (int col = 0, s_x = 0; col < symbolInfo.getSymbolWidth(); col++, s_x++) {
          symbolCanvas.set(s_x, s_y, col % 2 == 0);
        }
        s_y++; // a row of alignment polygons
      }
      for (int col = 0, s_x = 0; col < dataWidth; col++) {
        // Left edge of a region: always a solid module.
        if (col % symbolInfo.matrixWidth == 0) {
          // Alignment polygon
          symbolCanvas.set(s_x, s_y, true);
          s_x++;
        }
        symbolCanvas.set(s_x, s_y, placement.getBit(col, row));
        s_x++;
        // Right edge of a region: a module that alternates by row, set on even rows.
        if (col % symbolInfo.matrixWidth == symbolInfo.matrixWidth - 1) {
          // Alignment polygon
          symbolCanvas.set(s_x, s_y, row % 2 == 0);
          s_x++;
        }
      }
      s_y++;
      // After the last data row of each region comes a solid border row, matching the solid left
      // edge.
      if (row % symbolInfo.matrixHeight == symbolInfo.matrixHeight - 1) {
        // Bottom border with alternating pixels
        for (int col = 0, s_x = 0; col < symbolInfo.getSymbolWidth(); col++, s_x++) {
          symbolCanvas.set(s_x, s_y, true);
        }
        s_y++; // another row of alignment polygons
      }
    }
    return scaleMatrix(symbolCanvas, width, height);
  }

  /**
   * Scales by the largest whole-number factor that fits both dimensions and centres the result.
   * For example, a 10x10 symbol in a 64x50 request gives a multiple of min(6, 5) = 5 and padding
   * of (64-50)/2 = 7 left and 0 top.
   */
  private static BitMatrix scaleMatrix(ByteMatrix matrix, int width, int height) {
    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();

    // Get the max. multiple that fits into the given rectangle without distorting the matrix
    int outputWidth = Math.max(width, matrixWidth);
    int outputHeight = Math.max(height, matrixHeight);
    // Both quotients are at least 1 because the output size is never smaller than the symbol.
    int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);

    // Padding that centers the scaled matrix in the output
    int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
    int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

    // Check if padding can be applied or if we must cut off some unpadded pixels
    BitMatrix output;
    // If either requested dimension is smaller than the symbol, the output is the bare symbol at
    // one pixel per module with no padding.
    if (height < matrixHeight || width < matrixWidth) {
      // Apply no padding
      output = new BitMatrix(matrixWidth, matrixHeight);
      leftPadding = 0;
      topPadding = 0;
    } else {
      // Luckily we can apply at least parts of the padding
      output = new BitMatrix(width, height);
    }

    // We can now draw the pixels of the optimally scaled and padded matrix
    output.clear();
    for (int matrixY = 0, outputY = topPadding; matrixY < matrixHeight; matrixY++, outputY += multiple) {
      // Write the contents of this row of the barcode
      for (int matrixX = 0, outputX = leftPadding; matrixX < matrixWidth; matrixX++, outputX += multiple) {
        if (matrix.get(matrixX, matrixY) == 1) {
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }

    return output;
  }

}
