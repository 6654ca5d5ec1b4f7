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
  final Vertex2 vertex;


  VertexView(Vertex2 vertex) {
    this.vertex = vertex;
    this.point = vertex.toPoint3();
  }

  @Override
  public double getBulge() {
    return vertex.bulge;
  }

  @Override
  public double getStartWidth() {
    return vertex.startWidth;
  }

  @Override
  public double getEndWidth() {
    return vertex.endWidth;
  }

  @Override
  public double getZ2() {
    return point.getZ2();
  }

  @Override
  public double getX2() {
    return point.getX();
  }

  @Override
  public double getY2() {
    return point.getY();
  }
}
