package com.galtevik.encoder;

/**
 *The hints {@link QrEncoder} reads
 * */
public enum EncodeHintType {
  CHARACTER_SET
}
