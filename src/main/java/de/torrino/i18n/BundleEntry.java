/*
 * Bundle entry compared by name, label, type and value through its Type.
 */
package de.torrino.i18n;

import java.util.Objects;

class BundleEntry extends Named {
  private String label;
  private Object value;
  private Type type;
  private boolean unresolved;

  BundleEntry() {
    super(null);
  }

  public Object getValue() {
    return value;
  }

  public Type getType() {
    return type;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    BundleEntry that = (BundleEntry) o;
    // Two unresolved entries are always equal. Resolved ones compare names null-safely, but their
    // label and type must be non-null, and values go through type.matches.
    return
      unresolved == that.unresolved && (
        unresolved
      || (Objects.equals(getName(), that.getName())
          && label.equals(that.label)
          && type.equals(that.type)
          && type.matches(value, that.value))
      );
  }

  @Override
  public int hashCode() {
    // Built from name, label and type; all unresolved entries share one hash code.
    return unresolved ? 0 : Objects.hash(getName(), label, type);
  }
}
