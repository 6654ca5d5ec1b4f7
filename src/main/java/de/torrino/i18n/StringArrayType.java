package de.torrino.i18n;

import java.util.Arrays;

/**
 * The {@code Type} instance for String array valued bundle entries.
 *
 */
final class StringArrayType extends AbstractType {

  StringArrayType(String name) {
    super(name);
  }

  @Override
  public boolean matches(Object o1, Object o2) {
    // Both values must be String arrays; compared element by element.
    return Arrays.equals((String[]) o1, (String[]) o2);
  }
}
