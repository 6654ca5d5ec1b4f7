package de.torrino.acis;

public class SabException extends AcisException {

  /**
   * Constructs a new SAB exception with the
   * specified description.
   *
   * @param reason a description of the exception.
   */
  public SabException(String reason) {
    super(reason);
  }

  /**
   * Constructs a new SAB exception with the
   * specified description and a cause.
   *
   * @param reason a description of the exception.
   * @param cause the causing exception
   */
  public SabException(String reason, Throwable cause) {
    super(reason, cause);
  }

}
