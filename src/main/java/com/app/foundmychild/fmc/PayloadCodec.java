package com.app.foundmychild.fmc;

/**
 * The QR payload's text format: each letter is rotated by 13 places (ROT13), everything else is
 * kept. The mapping is its own inverse, so encode, decode and decrypt are the same step, any text
 * decodes, and no line break is ever added.
 */
public class PayloadCodec {

    public static String encode(String text) {
        return rotate(text);
    }

    public static String decode(String text) {
        return rotate(text);
    }

    public static String decrypt(String text) {
        return rotate(text);
    }

    private static String rotate(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                c = (char) ('a' + (c - 'a' + 13) % 26);
            } else if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + (c - 'A' + 13) % 26);
            }
            out.append(c);
        }
        return out.toString();
    }
}
