/*
 * Gives boolean vectors value semantics by sending hashCode, equals, toString and both comparison
 * methods to the static helpers on BooleanVector, so every subclass that keeps these methods
 * shares one definition.
 */
package unnamed;

import java.util.Objects;

public abstract class AbstractBooleanVector implements Comparable, BooleanVector {
  public int compareVector(BooleanVector v) {
    Objects.requireNonNull(v);
    return BooleanVector.compareVectors(this, v);
  }

  @Override
  public int hashCode() {
    return BooleanVector.hashVector(this);
  }

  @Override
  public boolean equals(Object o) {
    return BooleanVector.equalsObject(this, o);
  }

  @Override
  public String toString() {
    return BooleanVector.format(this);
  }

  @Override
  public int compareTo(Object o) {
    // A non-vector argument fails the cast with ClassCastException, while null passes the cast and
    // is rejected by the null check in compareVector.
    return compareVector((BooleanVector)o);
  }
}
