package com.galtevik.encoder;

/**
 *The Galois field GF(size) built from a primitive polynomial, as the QR code's error correction uses
 * */
public final class GaloisField {

  /** GF(256) of x^8 + x^4 + x^3 + x^2 + 1 (0x11D), generator base 0 */
  public static final GaloisField QR_CODE_FIELD = new GaloisField(0x11D, 256);

  private final int[] expTable;
  private final int[] logTable;
  private final int size;

  private GaloisField(int primitive, int size) {
    this.size = size;
    expTable = new int[size];
    logTable = new int[size];
    int value = 1;
    for (int i = 0; i < size; i++) {
      expTable[i] = value;
      value <<= 1;
      if (value >= size) {
        value = (value ^ primitive) & (size - 1);
      }
    }
    for (int i = 0; i < size - 1; i++) {
      logTable[expTable[i]] = i;
    }
  }

  /** 2 to the power a */
  public int exp(int a) {
    return expTable[a];
  }

  int log(int a) {
    if (a == 0) {
      throw new ArithmeticException("log(0)");
    }
    return logTable[a];
  }

  int inverse(int a) {
    return expTable[size - 1 - log(a)];
  }

  int multiply(int a, int b) {
    if (a == 0 || b == 0) {
      return 0;
    }
    return expTable[(logTable[a] + logTable[b]) % (size - 1)];
  }
}
