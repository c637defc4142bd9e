package com.app.foundmychild.fmc;

/**
 * Shared helper of the splash screen; it holds nothing yet.
 */
public class Helper {
}
