package de.torrino.geom;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import unnamed.Coordinates2D;
import unnamed.FixedPoint;
import unnamed.Point2;
import unnamed.Vector2;

public class GeometryUtil
{
  public static Intersection intersectSegments(Point2 l1, Vector2 v1, Point2 l2, Vector2 v2)
  {
    return intersectLinesInto(l1.getX(), l1.getY(),
                              v1.getX(), v1.getY(),
                              l2.getX(), l2.getY(),
                              v2.getX(), v2.getY(),
                              null);
  }

  /**
   * Lines are point plus direction; t scales d1 and u scales d2 to reach the crossing. Example:
   * (0,0)+(2,0) and (1,−1)+(0,2) give denom 4 and t = u = 0.5, meeting at (1,0).
   */
  public static Intersection intersectLinesInto(double lx1, double ly1, double dx1, double dy1,
                                                double lx2, double ly2, double dx2, double dy2,
                                                Intersection result)
  {
    double denom = dx1 * dy2 - dy1 * dx2;
    // Parallel, collinear or zero-length directions give denom 0 and null, and result is left
    // untouched.
    if (denom == 0)
    {
      return null;
    }
    // A passed result is reused; only t and u are overwritten.
    if (result == null)
    {
      result = new Intersection();
    }

    result.t = -((lx1 - lx2) * dy2 - (ly1 - ly2) * dx2) / denom;
    result.u = ((lx2 - lx1) * dy1 - (ly2 - ly1) * dx1) / denom;
    return result;
  }

  public static Intersection intersectLines(double lx1, double ly1, double dx1, double dy1,
                                            double lx2, double ly2, double dx2, double dy2)
  {
    return intersectLinesInto(lx1, ly1, dx1, dy1, lx2, ly2, dx2, dy2, null);
  }

  /**
   * z part of (p2 − p1) × (p − p1). It is positive when (x,y) lies to the left of the directed
   * line in a y-up system and zero when collinear. Example: (0,0), (1,0), (0,1) gives 1.
   */
  public static double crossProduct(double x1, double y1, double x2, double y2, double x, double y)
  {
    return (x2 - x1)*(y - y1) - (y2 - y1)*(x - x1);
  }

  /**
   * Testet, ob der Knick am mittleren Punkt höchstens den gegebenen Winkel beträgt.
   *
   * @param prevX x-Koordinate des vorigen Punkts
   * @param prevY y-Koordinate des vorigen Punkts
   * @param x x-Koordinate des mittleren Punkts
   * @param y y-Koordinate des mittleren Punkts
   * @param nextX x-Koordinate des nächsten Punkts
   * @param nextY y-Koordinate des nächsten Punkts
   * @param epsilon Grenzwinkel
   *
   * @return <code>true</code>, falls der Knick höchstens <code>epsilon</code> beträgt
   *         oder der mittlere Punkt mit einem Nachbarpunkt zusammenfällt
   */
  public static boolean angleWithin(double prevX, double prevY,
                                    double x, double y,
                                    double nextX, double nextY,
                                    Angle epsilon)
  {
    Vector2 incoming = new FixedPoint(prevX - x, prevY - y);
    if (incoming.isZero())
    {
      return true;
    }
    Vector2 outgoing = new FixedPoint(nextX - x, nextY - y);
    if (outgoing.isZero())
    {
      return true;
    }
    // Rounding can push the cosine slightly beyond ±1, where arccos is undefined. Values within
    // 1e-14 are clamped; anything further out is left unchanged.
    double cosW = incoming.dot(outgoing) / (incoming.length() * outgoing.length());
    if (cosW < -1.0)
    {
      if (cosW >= -1.00000000000001)
      {
        cosW = -1;
      }
    }
    else if (cosW > 1.0)
    {
      if (cosW <= 1.00000000000001)
      {
        cosW = 1;
      }
    }
    // The kink is π minus the angle between the neighbour vectors. Example: prev (−1,0), point
    // (0,0), next (0,1) gives cos 0, so the kink is 90°. A straight run gives cos −1 and kink 0.
    Angle w = Angle.HALF_TURN_DEGREES.minus(Angle.ofCos(cosW));
    // A kink exactly equal to epsilon still counts as within.
    return Angle.RADIAN_ORDER.compare(w, epsilon) <= 0;
  }

  public static boolean angleWithinPoints(Point2D prev, Point2D point, Point2D next, Angle epsilon)
  {
    return angleWithin(prev.getX(), prev.getY(), point.getX(), point.getY(), next.getX(), next.getY(), epsilon);
  }

  public static boolean angleWithinVectors(Coordinates2D prev, Coordinates2D point, Coordinates2D next, Angle epsilon)
  {
    return angleWithin(prev.getX(), prev.getY(), point.getX(), point.getY(), next.getX(), next.getY(), epsilon);
  }

  /**
   * Gibt an, ob sich zwei Rechtecke &uuml;berlappen oder ber&uuml;hren.
   * Breite und H&ouml;he d&uuml;rfen negativ sein.
   *
   * @param x1 x-Koordinate des ersten Rechtecks
   * @param y1 y-Koordinate des ersten Rechtecks
   * @param x2 Breite des ersten Rechtecks
   * @param y2 H&ouml;he des ersten Rechtecks
   * @param x3 x-Koordinate des zweiten Rechtecks
   * @param y3 y-Koordinate des zweiten Rechtecks
   * @param x4 Breite des zweiten Rechtecks
   * @param y4 H&ouml;he des zweiten Rechtecks
   * @return <code>true</code>, falls sich die Rechtecke ber&uuml;hren
   */
  public static boolean rectanglesOverlap(double x1, double y1, double x2, double y2,
                                          double x3, double y3, double x4, double y4)
  {
    double minX1;
    double maxX1;
    double minY1;
    double maxY1;
    // A negative extent means the given coordinate is the maximum corner, so both axes of both
    // rectangles are normalized first.
    if (x2 < 0.0)
    {
      minX1 = x1 + x2;
      maxX1 = x1;
    }
    else
    {
      minX1 = x1;
      maxX1 = x1 + x2;
    }
    if (y2 < 0.0)
    {
      minY1 = y1 + y2;
      maxY1 = y1;
    }
    else
    {
      minY1 = y1;
      maxY1 = y1 + y2;
    }
    double minX2;
    double maxX2;
    double minY2;
    double maxY2;
    if (x4 < 0.0)
    {
      minX2 = x3 + x4;
      maxX2 = x3;
    }
    else
    {
      minX2 = x3;
      maxX2 = x3 + x4;
    }
    if (y4 < 0.0)
    {
      minY2 = y3 + y4;
      maxY2 = y3;
    }
    else
    {
      minY2 = y3;
      maxY2 = y3 + y4;
    }

    // Shared edges count as overlap. Example: (0,0,1,1) and (1,0,1,1) touch at x = 1 and return
    // true. Any NaN makes the result false.
    return (maxX2 >= minX1) && (maxY2 >= minY1) && (minX2 <= maxX1) && (minY2 <= maxY1);
  }

  /**
   * Gibt an, ob sich zwei Rechtecke &uuml;berlappen oder ber&uuml;hren.
   *
   * @param r1 erstes Rechteck
   * @param r2 zweites Rechteck
   * @return <code>true</code>, falls sich die Rechtecke ber&uuml;hren
   */
  public static boolean rectanglesOverlapRects(Rectangle2D r1, Rectangle2D r2)
  {
    return GeometryUtil.rectanglesOverlap(
        r1.getX(),
        r1.getY(),
        r1.getWidth(),
        r1.getHeight(),
        r2.getX(),
        r2.getY(),
        r2.getWidth(),
        r2.getHeight());
  }
}
