package com.galtevik.encoder;

/**
 *an exception unique to A Writer
 * */
public final class WriterException extends Exception {

  private static final long serialVersionUID = 1L;

  public WriterException() {
    super();
  }

  public WriterException(String message) {
    super(message);
  }

}
