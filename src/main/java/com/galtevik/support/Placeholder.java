/*
 * Declares an empty public class with no members.
 */
package com.galtevik.support;

public class Placeholder {
}
