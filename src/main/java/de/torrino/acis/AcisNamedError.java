/*
 * Named item used as an error; it carries only the name it passes to its superclass.
 */
package de.torrino.acis;

public class AcisNamedError extends NamedItem {

  public AcisNamedError(final String name) {
    super(name);
  }
}
