/*
 * Presents a Bounds2D as a 3D segment. The x and y of start, end and midpoint come from the base's
 * min, max and center, while z comes from three stored offsets. Nothing is cached: every method
 * reads the base on each call, and validity is the base's own.
 */
package de.torrino.geom;

import unnamed.Point3;
import unnamed.Vector3;

class SlicedSegment implements Segment {
  final double startOffset;
  final double endOffset;
  /**
   * Stored on its own rather than averaged, so the midpoint's z need not lie halfway between
   * startOffset and endOffset.
   */
  final double midOffset;
  final Bounds2D base;

  SlicedSegment(Bounds2D base, double startOffset, double endOffset, double midOffset) {
    this.base = base;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.midOffset = midOffset;
  }

  @Override
  public Point3 getStart() {
    return base.getMin().withZ(startOffset);
  }

  @Override
  public double getStartX() {
    return base.getMinX();
  }

  @Override
  public double getStartY() {
    return base.getMinY();
  }

  @Override
  public double getStartZ() {
    return startOffset;
  }

  @Override
  public Point3 getEnd() {
    return base.getMax().withZ(endOffset);
  }

  @Override
  public double getEndX() {
    return base.getMaxX();
  }

  @Override
  public double getEndY() {
    return base.getMaxY();
  }

  @Override
  public double getEndZ() {
    return endOffset;
  }

  @Override
  @SuppressWarnings("SuspiciousNameCombination")
  public Point3 getMidpoint() {
    return base.getCenter().withZ(midOffset);
  }

  @Override
  public double getMidX() {
    return base.getCenterX();
  }

  @Override
  public double getMidY() {
    return base.getCenterY();
  }

  /**
   * Taken from midOffset, like the Z of getMidpoint.
   */
  @Override
  public double getMidZ() {
    return midOffset;
  }

  @Override
  public Vector3 getVector() {
    // Extends the base size with the z difference: offsets 2 and 5 give a z component of 3.
    return base.getSize().toHomogeneous(endOffset - startOffset);
  }

  @Override
  public boolean isValid() {
    return base.isValid();
  }

  @Override
  public Bounds2D asBounds() {
    // Returns the base itself rather than wrapping this segment in a view.
    return base;
  }
}
