package de.torrino.acis;

/**
 * A feature of the ACIS data which is not supported here.
 */
public class UnsupportedFeatureException extends RuntimeException {

  public UnsupportedFeatureException(String message) {
    super(message);
  }
}
