package de.torrino.i18n;

/**
 * The {@code Type} instance for bundle entries being ... java objects.
 *
 */
final class ObjectType extends AbstractType {

  ObjectType(String name) {
    super(name);
  }

  @Override
  public boolean matches(Object o1, Object o2) {
    // Plain equality; o1 must not be null.
    return o1.equals(o2);
  }

}
