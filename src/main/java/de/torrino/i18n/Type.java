/*
 * Names a value kind and decides when two values match.
 */
package de.torrino.i18n;

public interface Type {
  String getName();
  boolean matches(Object o1, Object o2);
}
