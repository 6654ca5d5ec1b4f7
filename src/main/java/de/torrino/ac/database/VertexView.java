package de.torrino.ac.database;

import unnamed.Point3;

/**
 * A view of a 2D vertex which provides access to the raw stored values.
 */
class VertexView implements Point3DPrecise {
  private final Point3 point;
  /**
   * Widths and bulge are read live and raw, so NaN is not mapped to 0 and later changes show
   * through. Coordinates are captured once at construction.
   */
  final PolylineVertex vertex;


  VertexView(PolylineVertex vertex) {
    this.vertex = vertex;
    this.point = vertex.toPoint3();
  }

  public double getBulge() {
    return vertex.bulge;
  }

  public double getStartWidth() {
    return vertex.startWidth;
  }

  public double getEndWidth() {
    return vertex.endWidth;
  }

  @Override
  public double getZ() {
    return point.getZ();
  }

  @Override
  public double getX() {
    return point.getX();
  }

  @Override
  public double getY() {
    return point.getY();
  }
}
