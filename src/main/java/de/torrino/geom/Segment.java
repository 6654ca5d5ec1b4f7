/*
 * Describes a 3D segment by its start and end points. Default methods derive per-axis coordinates,
 * midpoint, length, deltas and spans from these. Implementations need only supply getStart, getEnd
 * and isValid, and may override the derived methods to avoid building points. EMPTY, which
 * getOrEmpty uses for invalid segments, and ZERO are shared constants.
 */
package de.torrino.geom;

import unnamed.Point3;
import unnamed.Vector3;

public interface Segment {
  static final Segment EMPTY = new InvalidBounds();
  static final Segment ZERO = new ZeroBounds();

  Point3 getStart();

  Point3 getEnd();

  default double getStartX() {
    return getStart().getX();
  }

  default double getStartY() {
    return getStart().getY();
  }

  default double getStartZ() {
    return getStart().getZ();
  }

  default double getEndX() {
    return getEnd().getX();
  }

  default double getEndY() {
    return getEnd().getY();
  }

  default double getEndZ() {
    return getEnd().getZ();
  }

  boolean isValid();

  default double getMaxCoordinate() {
    Vector3 d = getVector();
    double dx = d.getX();
    double dy = d.getY();
    double dz = d.getZ();
    // Picks the largest signed component of getVector, not the largest absolute one: for (-5, 1,
    // 2) the result is 2.
    return dx > dy ? (dx > dz ? dx : dz) : (dy > dz ? dy : dz);
  }

  default Point3 getMidpoint() {
    return Shapes.midpoint(getStart(), getEnd());
  }

  default double getMidX() {
    return 0.5 * (getStartX() + getEndX());
  }

  default double getMidY() {
    return 0.5 * (getStartY() + getEndY());
  }

  default double getMidZ() {
    return 0.5 * (getStartZ() + getEndZ());
  }

  default double getHalfLength() {
    return 0.5 * getVector().length();
  }

  default double getLength() {
    return getVector().length();
  }

  default Vector3 getVector() {
    return getEnd().vectorTo(getStart());
  }

  default ValueRange getXSpan() {
    // Invalid segments yield the empty range instead of reading their points.
    return isValid() ? new ClosedRange(getStart().getX(), getEnd().getX()) : ValueRange.EMPTY;
  }

  default ValueRange getYSpan() {
    return isValid() ? new ClosedRange(getStart().getY(), getEnd().getY()) : ValueRange.EMPTY;
  }

  default double getDeltaX() {
    return getEnd().getX() - getStart().getX();
  }

  default double getDeltaY() {
    return getEnd().getY() - getStart().getY();
  }

  default Bounds2D asBounds() {
    return new BoundsView(this);
  }

  /**
   * A valid segment is copied; any invalid one maps to the shared EMPTY.
   */
  default Segment getOrEmpty() {
    return isValid() ? new SegmentCopy(this) : EMPTY;
  }
}
