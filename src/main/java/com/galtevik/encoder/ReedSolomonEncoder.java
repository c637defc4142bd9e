package com.galtevik.encoder;

import java.util.ArrayList;

/**
 *This object provides reed solomon encoding for the QR code
 * */
public final class ReedSolomonEncoder {

  private final GaloisField field;
  private final ArrayList<GaloisPolynomial> cachedGenerators;

  /**
   *Create a {@link ReedSolomonEncoder} for the QR Code Galois field
   * */
  public ReedSolomonEncoder(GaloisField field) {
    if (!GaloisField.QR_CODE_FIELD.equals(field)) {
      throw new IllegalArgumentException("Only QR Code is supported at this time");
    }
    this.field = field;
    this.cachedGenerators = new ArrayList<GaloisPolynomial>();
    cachedGenerators.add(new GaloisPolynomial(field, new int[] { 1 }));
  }

  //create generator polynomial for {@code degree}, caching every lower degree on the way
  private GaloisPolynomial buildGenerator(int degree) {
    if (degree >= cachedGenerators.size()) {
      GaloisPolynomial lastGenerator = cachedGenerators.get(cachedGenerators.size() - 1);
      for (int d = cachedGenerators.size(); d <= degree; d++) {
        GaloisPolynomial nextGenerator = lastGenerator.multiply(
            new GaloisPolynomial(field, new int[]{1, field.exp(d - 1)}));
        cachedGenerators.add(nextGenerator);
        lastGenerator = nextGenerator;
      }
    }
    return cachedGenerators.get(degree);
  }
  //writes the error correction codewords into the last ecBytesNum entries of toEncode
  public void encode(int[] toEncode, int ecBytesNum) {

    //check if error correction bytes needed
    if (ecBytesNum == 0){
      throw new IllegalArgumentException("No error correction bytes");
    }
    int dataBytesNum = toEncode.length - ecBytesNum;
    //check if data provided
    if (dataBytesNum <= 0) {
      throw new IllegalArgumentException("No data bytes provided");
    }
    //create generator
    GaloisPolynomial generator = buildGenerator(ecBytesNum);
    //divide the data part of toEncode by generator
    int[] infoCoefficients = new int[dataBytesNum];
    System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytesNum);
    GaloisPolynomial info = new GaloisPolynomial(field, infoCoefficients);
    info = info.multiplyByMonomial(ecBytesNum, 1);
    GaloisPolynomial[] divisionResult = info.divide(generator);
    int[] remainder = divisionResult[1].getCoefficients();
    //a shorter remainder is padded with leading zeros
    int padZeros = ecBytesNum - remainder.length;
    for (int i = 0; i < padZeros; i++) {
      toEncode[dataBytesNum + i] = 0;
    }
    //copy remainder after the data bytes and the padding zeros
    System.arraycopy(remainder, 0, toEncode, dataBytesNum + padZeros, remainder.length);
  }
}
