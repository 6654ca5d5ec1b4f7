package de.torrino.acis;

import de.torrino.util.MessageFormatting;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Data that does not fit the ACIS format: an unknown type, an unexpected item or surplus data.
 */
public class AcisFormatException extends AcisException {

  private final AcisMessage error;

  /**
   * Constructs an exception with one of the known messages.
   *
   * @param error the message
   * @param args  the message arguments, referred to as %0, %1, ...
   */
  public AcisFormatException(AcisMessage error, String... args) {
    super(format(error, args));
    this.error = error;
  }

  /**
   * Constructs an exception with a free description.
   *
   * @param reason the description
   */
  public AcisFormatException(String reason) {
    super(reason);
    this.error = null;
  }

  /**
   * Returns the message kind.
   *
   * @return the message, or {@code null} for a free description
   */
  public AcisMessage getError() {
    return error;
  }

  private static String format(AcisMessage error, String[] args) {
    ResourceBundle bundle;
    try {
      bundle = ResourceBundle.getBundle(AcisResourceBundle.class.getName());
    } catch (MissingResourceException ex) {
      bundle = null;
    }
    return MessageFormatting.format(error.key, args, bundle);
  }
}
