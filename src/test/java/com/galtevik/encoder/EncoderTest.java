/*
 * These tests check the project's QrEncoder and ReedSolomonEncoder against ZXing. An encoded
 * matrix must decode back to its text, keep a four-module light border at its smallest size, and
 * reject empty text or negative sizes. The Reed-Solomon error codewords must match ZXing's own
 * encoder over the same QR field.
 */
package com.galtevik.encoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.junit.Test;

public class EncoderTest {

    @Test
    public void qrEncoderGivesAReadableCodeWithItsQuietZone() throws Exception {
        String text = "https://scnv.io/n1hw?qr=1.Anzr: Nyrk";
        // The requested 200 by 160 size is kept exactly, even though it is not square.
        ByteMatrix matrix = new QrEncoder().encode(text, 200, 160, null);
        assertEquals(200, matrix.getWidth());
        assertEquals(160, matrix.getHeight());

        // The matrix rows are flattened into one plane; 0 marks dark and 255 light, so the bytes
        // serve directly as luminance.
        byte[] pixels = new byte[200 * 160];
        for (int y = 0; y < 160; y++) {
            System.arraycopy(matrix.getArray()[y], 0, pixels, y * 200, 200);
        }
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(pixels, 200, 160, 0, 0, 200, 160, false))),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        assertEquals(text, read);

        // at the smallest size every module is one pixel, with 4 light modules on each side
        ByteMatrix smallest = new QrEncoder().encode(text, 0, 0, null);
        // The loop bound is the width but it also indexes rows through [i][border], so this relies
        // on the smallest matrix being square.
        for (int i = 0; i < smallest.getWidth(); i++) {
            for (int border = 0; border < 4; border++) {
                assertEquals((byte) 255, smallest.getArray()[border][i]);
                assertEquals((byte) 255, smallest.getArray()[i][border]);
                assertEquals((byte) 255, smallest.getArray()[smallest.getHeight() - 1 - border][i]);
            }
        }
        // Module (4,4) is the first one inside the quiet zone, the top-left finder pattern's
        // corner, which is dark.
        assertEquals((byte) 0, smallest.getArray()[4][4]);
    }

    @Test
    public void qrEncoderRefusesEmptyTextAndNegativeSizes() {
        assertThrows(IllegalArgumentException.class, () -> new QrEncoder().encode("", 10, 10, null));
        assertThrows(IllegalArgumentException.class, () -> new QrEncoder().encode("a", -1, 10, null));
        assertThrows(IllegalArgumentException.class, () -> new QrEncoder().encode("a", 10, -1, null));
    }

    @Test
    public void reedSolomonWritesTheQrCodewords() {
        ReedSolomonEncoder encoder = new ReedSolomonEncoder(GaloisField.QR_CODE_FIELD);
        com.google.zxing.common.reedsolomon.ReedSolomonEncoder reference =
                new com.google.zxing.common.reedsolomon.ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256);
        // Each input holds the data codewords only; copyOf below adds zeroed slots for the error
        // codewords.
        int[][] inputs = {{32, 91, 11, 120, 209, 114, 220, 77, 67, 64, 236, 17, 236}, {0, 0, 1}, {255, 0, 255, 0}};
        int[] ecCounts = {10, 7, 2};
        for (int i = 0; i < inputs.length; i++) {
            // The trailing ecCounts[i] zeros are the slots that encode fills, so both copies start
            // out identical.
            int[] ours = java.util.Arrays.copyOf(inputs[i], inputs[i].length + ecCounts[i]);
            int[] theirs = ours.clone();
            encoder.encode(ours, ecCounts[i]);
            reference.encode(theirs, ecCounts[i]);
            assertArrayEquals(theirs, ours);
        }
        // An error count of zero, or one that leaves no data codewords, is rejected.
        assertThrows(IllegalArgumentException.class, () -> encoder.encode(new int[] {1, 2}, 0));
        assertThrows(IllegalArgumentException.class, () -> encoder.encode(new int[] {1, 2}, 2));
    }
}
