package com.app.foundmychild.fmc;

/**
 * Holds one value handed on between screens.
 */
public class DataHolder {
    String value;
}
