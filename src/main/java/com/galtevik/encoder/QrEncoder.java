package com.galtevik.encoder;

import java.util.Map;

/**
 *This object encodes an input {@code String} into a QR code represented by a {@link ByteMatrix}
 * */
public final class QrEncoder {

/**
 * Converts a {@link QrCode} to a byte matrix with the requested width and height
 * */
  private static ByteMatrix renderMatrix(QrCode code, int width, int height) {
    ByteMatrix input = code.getMatrix();
    int qrWidth = input.getWidth();
    int qrHeight = input.getHeight();
    int qrWidthPadding = qrWidth + 8;
    int qrHeightPadding = qrHeight + 8;

    int outputWidth = Math.max(width, qrWidthPadding);
    int outputHeight = Math.max(height, qrHeightPadding);

    int multiple = Math.min(outputWidth / qrWidthPadding, outputHeight / qrHeightPadding);
    // Padding includes both the quiet zone and the extra white pixels to accommodate the requested
    // dimensions. For example, if input is 25x25 the QR will be 33x33 including the quiet zone.
    // If the requested size is 200x160, the multiple will be 4, for a QR of 132x132. These will
    // handle all the padding from 100x100 (the actual QR) up to 200x160.
    int leftPadding = (outputWidth - (qrWidth * multiple)) / 2;
    int topPadding = (outputHeight - (qrHeight * multiple)) / 2;

    ByteMatrix output = new ByteMatrix(outputWidth, outputHeight);
    byte[][] outputArray = output.getArray();

    byte[] row = new byte[outputWidth];

    // 1.  Write the white lines at the top
    for (int y = 0; y < topPadding; y++) {
      setRowColor(outputArray[y], (byte) 255);
    }

    byte[][] qrArray = input.getArray();
    // 2.  Expand the QR image to the multiple
    for (int y = 0; y < qrHeight; y++) {
      // a.  Write the white pixels at the left of each row
      for (int x = 0; x < leftPadding; x++) {
        row[x] = (byte) 255;
      }

      // b.  Write the contents of this row of the barcode
      int offset = leftPadding;
      for (int x = 0; x < qrWidth; x++) {
        byte val = (qrArray[y][x] == 1) ? (byte) 0 : (byte) 255;
        for (int z = 0; z < multiple; z++) {
          row[offset + z] = val;
        }
        offset += multiple;
      }
      // c.  Write the white pixels at the right of each row
      offset = leftPadding + (qrWidth * multiple);
      for (int x = offset; x < outputWidth; x++) {
        row[x] = (byte) 255;
      }

      // d.  Write the completed row multiple times
      offset = topPadding + (y * multiple);
      for (int z = 0; z < multiple; z++) {
        System.arraycopy(row, 0, outputArray[offset + z], 0, outputWidth);
      }
    }

    // 3.  Write the white lines at the bottom
    int offset = topPadding + (qrHeight * multiple);
    for (int y = offset; y < outputHeight; y++) {
      setRowColor(outputArray[y], (byte) 255);
    }
    return output;
  }

  private static void setRowColor(byte[] row, byte color) {
     for(int x = 0; x < row.length; x++){
       row[x] = color;
     }
  }

  /**
   * Encodes {@code contents}
   * */
  public ByteMatrix encode(String contents, int width, int height, Map<EncodeHintType, Object> hints)
      throws WriterException {

    if (contents == null || contents.length() == 0) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Requested dimensions are too small: " +
          width + 'x' + height);
    }

    CharacterSet characterEncoding = CharacterSet.DEFAULT;
    if (hints != null) {
      CharacterSet requestedEncoding = (CharacterSet) hints.get(EncodeHintType.CHARACTER_SET);
      if (requestedEncoding != null) {
        characterEncoding = requestedEncoding;
      }
    }

    QrCode code = new QrCode();
    QrStringEncoder.encodeContents(contents, characterEncoding, hints, code);
    return renderMatrix(code, width, height);
  }
}
