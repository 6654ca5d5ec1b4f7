/*
 * Base class holding a name fixed at construction, which may be null.
 */
package de.torrino.i18n;

public abstract class Named {

  private String name;

  protected Named(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
