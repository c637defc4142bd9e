/*
 * Replacement for iText's QR barcode (iText is AGPL and OpenPDF has none): the symbol comes from the
 * project's own QrEncoder and is returned as an OpenPDF image, dark modules black.
 */
package com.itextpdf.text.pdf;

import com.galtevik.encoder.ByteMatrix;
import com.galtevik.encoder.QrEncoder;
import com.lowagie.text.Image;

import java.util.Map;

public class BarcodeQRCode {

    private final ByteMatrix matrix;

    @SuppressWarnings("unchecked")
    public BarcodeQRCode(String content, int width, int height, Map hints) {
        try {
            matrix = new QrEncoder().encode(content, width, height, hints);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** One grey byte a pixel: the matrix already holds 0 for dark and 255 for light. */
    public Image getImage() throws Exception {
        byte[] pixels = new byte[matrix.getWidth() * matrix.getHeight()];
        byte[][] rows = matrix.getArray();
        for (int y = 0; y < matrix.getHeight(); y++) {
            System.arraycopy(rows[y], 0, pixels, y * matrix.getWidth(), matrix.getWidth());
        }
        return Image.getInstance(matrix.getWidth(), matrix.getHeight(), 1, 8, pixels);
    }
}
