package de.torrino.acis;

/**
 * Base of all exceptions raised while reading or writing ACIS data. It is unchecked: the
 * geometry code throws its format errors (e.g. {@link AcisFormatException}) from methods
 * that declare none.
 */
public class AcisException extends RuntimeException {

  /**
   * Constructs a new ACIS exception with the specified description.
   *
   * @param reason a description of the exception.
   */
  public AcisException(String reason) {
    super(reason);
  }

  /**
   * Constructs a new ACIS exception with the specified description and a cause.
   *
   * @param reason a description of the exception.
   * @param cause the causing exception
   */
  public AcisException(String reason, Throwable cause) {
    super(reason, cause);
  }
}
