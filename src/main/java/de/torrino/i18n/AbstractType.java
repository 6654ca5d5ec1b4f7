/*
 * Base for Type implementations that keeps the name given at construction.
 */
package de.torrino.i18n;

abstract class AbstractType implements Type {
  private final String name;

  AbstractType(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }
}
