package com.galtevik.encoder;

/**
 *The character set the text of a QR code is written in
 * */
public final class CharacterSet {

  public static final CharacterSet DEFAULT = new CharacterSet("ISO-8859-1");

  private final String name;

  public CharacterSet(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
