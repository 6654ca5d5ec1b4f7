/*
 * Scope subclass adding a private constant key string.
 */
package de.torrino.i18n;

class RootScope extends Scope {
  private final String key = Integer.toString(1);
}
