package com.galtevik.encoder;

/**
 *A QR symbol: its modules, 1 for dark and 0 for light
 * */
public final class QrCode {

  private ByteMatrix matrix;

  public ByteMatrix getMatrix() {
    return matrix;
  }

  public void setMatrix(ByteMatrix matrix) {
    this.matrix = matrix;
  }
}
