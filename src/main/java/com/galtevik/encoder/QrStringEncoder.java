/*
 * Turns a text into QR modules by handing it to ZXing's Encoder at error correction level L with
 * the given character set. It then copies ZXing's module grid into this package's ByteMatrix and
 * stores it on the supplied QrCode. ZXing's WriterException is rethrown as this package's
 * WriterException, keeping only the message.
 */
package com.galtevik.encoder;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.EnumMap;
import java.util.Map;

/**
 *Builds the QR symbol of a text, error correction level L, with ZXing's QR encoder
 * */
final class QrStringEncoder {

  private QrStringEncoder() {
  }

  static void encodeContents(String contents, CharacterSet characterSet,
      Map<EncodeHintType, Object> hints, QrCode code) throws WriterException {
    Map<com.google.zxing.EncodeHintType, Object> zxingHints =
        new EnumMap<com.google.zxing.EncodeHintType, Object>(com.google.zxing.EncodeHintType.class);
    zxingHints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, characterSet.getName());
    QRCode symbol;
    try {
      symbol = Encoder.encode(contents, ErrorCorrectionLevel.L, zxingHints);
    } catch (com.google.zxing.WriterException e) {
      throw new WriterException(e.getMessage());
    }
    // Copied cell by cell because ZXing's matrix is read as get(x, y) while ByteMatrix is indexed
    // [y][x].
    com.google.zxing.qrcode.encoder.ByteMatrix modules = symbol.getMatrix();
    ByteMatrix matrix = new ByteMatrix(modules.getWidth(), modules.getHeight());
    for (int y = 0; y < modules.getHeight(); y++) {
      for (int x = 0; x < modules.getWidth(); x++) {
        matrix.getArray()[y][x] = modules.get(x, y);
      }
    }
    code.setMatrix(matrix);
  }
}
