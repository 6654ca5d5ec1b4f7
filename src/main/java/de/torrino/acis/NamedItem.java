package de.torrino.acis;

/**
 * Exception that carries nothing but its name, i.e. its description.
 */
public class NamedItem extends AcisException {

  public NamedItem(final String name) {
    super(name);
  }
}
