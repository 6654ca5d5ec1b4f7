/*
 * A 2D vertex: a point plus a bulge value, with package-private setters for Y and the bulge.
 */
package de.torrino.ac.database;

import unnamed.MutablePoint2Impl;
import unnamed.Point2;

public class Vertex {
  private final MutablePoint2Impl point;
  private double bulge;

  private Vertex(double height) {
    // Puts height into X with Y at zero, and leaves the bulge at 0.
    point = new MutablePoint2Impl(height, 0.0);
  }

  public Vertex(Point2 point, double bulge) {
    this(point.getX(), point.getY(), bulge);
  }
 
  public Vertex(double x, double y, double bulge) {
    this.point = new MutablePoint2Impl(x, y);
    this.bulge = bulge;
  }

  public Vertex(Vertex other) {
    this.point = new MutablePoint2Impl(other.point);
    this.bulge = other.bulge;
  }

  void setY(double y) {
    point.y = y;
  }

  void setBulge(double bulge) {
    this.bulge = bulge;
  }

  public Point2 getPoint() {
    // Returns the stored mutable point itself, not a copy.
    return point;
  }

  public double getBulge() {
    return bulge;
  }
}
