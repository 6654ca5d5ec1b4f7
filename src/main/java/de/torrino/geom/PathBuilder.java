/*
 * A Shape whose path is built by calls. Each Point2 default method unpacks its points and forwards
 * them to the double-based primitive, so implementations supply only those primitives.
 */
package de.torrino.geom;

import java.awt.Shape;
import java.awt.geom.PathIterator;

import unnamed.Point2;

/**
 * Ein Shape, das seinen Pfad per Programm aufbaut.
 */
public interface PathBuilder extends GeomShape
{
  void moveTo(double x, double y);

  /**
   * Forwards to moveTo with the point's coordinates.
   */
  default void moveToPoint(Point2 to)
  {
    moveTo(to.getX(), to.getY());
  }

  void lineTo(double x, double y);

  default void lineToPoint(Point2 to)
  {
    lineTo(to.getX(), to.getY());
  }

  void quadTo(double cx0, double cy0, double x1, double y1);

  default void quadToPoints(Point2 control0, Point2 to)
  {
    quadTo(control0.getX(), control0.getY(), to.getX(), to.getY());
  }

  void curveTo(double cx0, double cy0, double cx1, double cy1, double x1, double y1);

  default void curveToPoints(Point2 control0, Point2 control1, Point2 to)
  {
    curveTo(control0.getX(), control0.getY(), control1.getX(), control1.getY(), to.getX(), to.getY());
  }

  void closePath();

  /**
   * Adds a whole shape's path; connect is passed through for the implementation to interpret.
   */
  void appendShape(Shape shape, boolean connect);

  void appendPath(PathIterator pathIterator, boolean connect);

  void reset();

  boolean isEmptyPath();

  void startSubpath();

  void finishPath();
}
