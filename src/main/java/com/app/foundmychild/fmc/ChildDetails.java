package com.app.foundmychild.fmc;

/**
 * The details of the last scanned child.
 */
public class ChildDetails {
    String childName;
}
