package com.app.foundmychild.fmc;

/**
 * Tells the app's own codes from others: a payload this app made decodes to a record that ends in
 * the "@1234" marker.
 */
public class QRValidator {

    public boolean validate(String payload) {
        return PayloadCodec.decode(payload).endsWith("@1234");
    }
}
