/*
 * Does polynomial arithmetic over a Galois field. Coefficients are kept highest degree first with
 * leading zeros stripped, so index 0 is the leading term and the zero polynomial is the single
 * entry {0}. Addition XORs aligned terms, and multiplication combines every pair of terms through
 * the field's multiply. Division scales and subtracts the divisor again and again to cancel the
 * remainder's leading term, until the remainder's degree is below the divisor's or it is zero.
 */
package com.galtevik.encoder;

/**
 *A polynomial over a {@link GaloisField}, highest degree first
 * */
final class GaloisPolynomial {

  private final GaloisField field;
  private final int[] coefficients;

  GaloisPolynomial(GaloisField field, int[] coefficients) {
    this.field = field;
    int first = 0;
    // Strips leading zeros but keeps at least one entry: {0,0,5} becomes {5} and {0,0} becomes
    // {0}.
    while (first < coefficients.length - 1 && coefficients[first] == 0) {
      first++;
    }
    this.coefficients = new int[coefficients.length - first];
    System.arraycopy(coefficients, first, this.coefficients, 0, this.coefficients.length);
  }

  int[] getCoefficients() {
    return coefficients;
  }

  private int degree() {
    return coefficients.length - 1;
  }

  /**
   * Holds because the constructor strips leading zeros, so only the zero polynomial keeps a 0 at
   * index 0.
   */
  private boolean isZero() {
    return coefficients[0] == 0;
  }

  private GaloisPolynomial add(GaloisPolynomial other) {
    int[] longer = coefficients.length >= other.coefficients.length ? coefficients : other.coefficients;
    int[] shorter = longer == coefficients ? other.coefficients : coefficients;
    int[] sum = longer.clone();
    // Aligns the lower-degree terms at the end. For example, {1,2,3} plus {4,5} gives offset 1 and
    // result {1, 2^4, 3^5}. In this field, adding and subtracting are the same XOR.
    int offset = longer.length - shorter.length;
    for (int i = 0; i < shorter.length; i++) {
      sum[offset + i] ^= shorter[i];
    }
    return new GaloisPolynomial(field, sum);
  }

  GaloisPolynomial multiply(GaloisPolynomial other) {
    int[] product = new int[coefficients.length + other.coefficients.length - 1];
    for (int i = 0; i < coefficients.length; i++) {
      for (int j = 0; j < other.coefficients.length; j++) {
        product[i + j] ^= field.multiply(coefficients[i], other.coefficients[j]);
      }
    }
    return new GaloisPolynomial(field, product);
  }

  GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
    // Shifts by appending degree zeros at the low end. For example, {a,b} times 3x^2 gives
    // {3a,3b,0,0}, with field products.
    int[] product = new int[coefficients.length + degree];
    for (int i = 0; i < coefficients.length; i++) {
      product[i] = field.multiply(coefficients[i], coefficient);
    }
    return new GaloisPolynomial(field, product);
  }

  /** Returns {quotient, remainder} */
  GaloisPolynomial[] divide(GaloisPolynomial divisor) {
    if (divisor.isZero()) {
      throw new IllegalArgumentException("Divide by 0");
    }
    GaloisPolynomial quotient = new GaloisPolynomial(field, new int[] { 0 });
    GaloisPolynomial remainder = this;
    // Scaling by the inverse of the divisor's leading coefficient makes each step cancel the
    // remainder's leading term exactly.
    int inverseLead = field.inverse(divisor.coefficients[0]);
    while (remainder.degree() >= divisor.degree() && !remainder.isZero()) {
      int degreeDifference = remainder.degree() - divisor.degree();
      int scale = field.multiply(remainder.coefficients[0], inverseLead);
      quotient = quotient.add(new GaloisPolynomial(field, new int[] { scale })
          .multiplyByMonomial(degreeDifference, 1));
      // XORing divisor times scale times x^difference clears the leading term, and the constructor
      // then drops it. The degree falls each round, so the loop ends.
      remainder = remainder.add(divisor.multiplyByMonomial(degreeDifference, scale));
    }
    return new GaloisPolynomial[] { quotient, remainder };
  }
}
