/*
 * Feeds a sink with points on the unit circle (cos α, sin α, 0) mapped by a transform, at angles
 * taken from that transform's entries. The public entry points either compose a translation and a
 * rotation onto the transform first, or use it as given. When m30 and m31 are zero, each of the
 * first three rows gives its angles directly by atan2. Otherwise drawAxisCircles solves an
 * equation per row. drawRange also emits both arc ends and keeps only the angles inside the sweep.
 */
package de.torrino.geom;

import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.Transform;
import unnamed.TransformFactory;

public final class ArcRenderer
{
  public static void drawRotated(Point3DSink sink, Transform surfaceTransform, Point3 pos, double arcRotation)
  {
    // Composes the translation to pos and then the rotation onto the given transform before
    // delegating.
    surfaceTransform = surfaceTransform
                           .compose(TransformFactory.translation(pos))
                           .compose(TransformFactory.rotation(arcRotation));
    drawOutline(sink, surfaceTransform);
  }

  public static void drawOutline(Point3DSink sink, Transform surfaceTransform)
  {
    // With m30 and m31 zero, each row uses only its first two entries. Otherwise drawAxisCircles
    // solves each row over a whole turn from 0 to RAD_TURN.
    boolean canCheckAxes = surfaceTransform.getM30() == 0.0 && surfaceTransform.getM31() == 0.0; 
    if (canCheckAxes)
    {
      drawArcPair(sink, surfaceTransform, surfaceTransform.getM00(), surfaceTransform.getM01());
      drawArcPair(sink, surfaceTransform, surfaceTransform.getM10(), surfaceTransform.getM11());
      drawArcPair(sink, surfaceTransform, surfaceTransform.getM20(), surfaceTransform.getM21());
    }
    else
    {
      drawAxisCircles(sink, surfaceTransform, 0, AngleUnit.RAD_TURN);
    }
  }

  /**
   * param minAngle inclusive
   * param maxAngle exclusive
   */
  private static void drawAxisCircles(Point3DSink sink, Transform m, double minAngle, double maxAngle)
  {
    double m00 = m.getM00();
    double m01 = m.getM01();
    double m02 = m.getM02();
    double m10 = m.getM10();
    double m11 = m.getM11();
    double m12 = m.getM12();
    double m20 = m.getM20();
    double m21 = m.getM21();
    double m22 = m.getM22();
    double m30 = m.getM30();
    double m31 = m.getM31();
    double m32 = m.getM32();

    // For row i, a = m_i0·m32 − m_i2·m30, b = m_i2·m31 − m_i1·m32 and c = m_i1·m30 − m_i0·m31.
    // drawCircleIntersections then looks for angles where a·sin α + b·cos α = c.
    drawCircleIntersections(sink, m, m00*m32 - m02*m30,
                                     m02*m31 - m01*m32,
                                     m01*m30 - m00*m31,
                                     minAngle, maxAngle);

    drawCircleIntersections(sink, m, m10*m32 - m12*m30,
                                     m12*m31 - m11*m32,
                                     m11*m30 - m10*m31,
                                     minAngle, maxAngle);

    drawCircleIntersections(sink, m, m20*m32 - m22*m30,
                                     m22*m31 - m21*m32,
                                     m21*m30 - m20*m31,
                                     minAngle, maxAngle);
  }

  /**
   * Substituting t = tan(α/2) turns a·sin α + b·cos α = c into (b+c)·t² − 2a·t − (b−c) = 0, so t =
   * (a ± √(a²+b²−c²))/(b+c) and α = 2·atan(t).
   */
  private static void drawCircleIntersections(Point3DSink sink, Transform m, double a, double b, double c, double minAngle, double maxAngle)
  {
    double bc = b + c;
    final double pi = Math.PI;
    // With b + c zero the quadratic degenerates. The angle π, where t is infinite, is used if it
    // lies in [minAngle, maxAngle).
    if (bc == 0)
    {
      if (pi >= minAngle && pi < maxAngle)
      {
        drawPoint(sink, m, pi); // precalculated atan(0/-bc) = Math.PI
      }
    }
    else
    {
      double radicand = a*a + b*b - c*c;
      // A negative radicand means there is no real root, so nothing is emitted.
      if (radicand >= 0.0)
      {
        double root = Math.sqrt(radicand);
        double room = a*root;
        double deno = a*a + b*bc;
        if (room + deno != 0)
        {
          // The angle is folded into [0, π), raised to at least minAngle, then emitted at every
          // step of π below maxAngle. For example, α = 0.5 over [0, 2π) emits 0.5 and 0.5 + π.
          double alpha = 2d * Math.atan((a - root) / bc);
          while (alpha >= pi) alpha -= pi;
          while (alpha < 0) alpha += pi;
          while (alpha < minAngle) alpha += pi;
          while (alpha < maxAngle)
          {
            drawPoint(sink, m, alpha);
            alpha += pi;
          }
        }
        if (room - deno != 0)
        {
          // The second root gets the same folding and stepping.
          double alpha = 2d * Math.atan((a + root) / bc);
          while (alpha >= pi) alpha -= pi;
          while (alpha < 0) alpha += pi;
          while (alpha < minAngle) alpha += pi;
          while (alpha < maxAngle)
          {
            drawPoint(sink, m, alpha);
            alpha += pi;
          }
        }
      }
    }
  }

  private static void drawPoint(Point3DSink sink, Transform m, double angle)
  {
    // Every emitted point lies on the transformed unit circle of the local plane.
    Point3 p = new Point3DImpl(Math.cos(angle), Math.sin(angle), 0);
    sink.addPoint(m.transformPoint(p));
  }

  public static void drawRotatedRange(Point3DSink sink, Transform surfaceTransform, Point3 pos, double arcRotation, Angle start, Angle sweep)
  {
    surfaceTransform = surfaceTransform
                           .compose(TransformFactory.translation(pos))
                           .compose(TransformFactory.rotation(arcRotation));
    drawRange(sink, surfaceTransform, start, sweep);
  }

  public static void drawRange(Point3DSink sink, Transform surfaceTransform, Angle start, Angle sweep)
  {
    final double minAngle;
    final double maxAngle;
    // A negative sweep is flipped so that minAngle ≤ maxAngle. For example, start π with sweep
    // −π/2 gives π/2 to π.
    if (sweep.toRadians() < 0)
    {
      minAngle = start.toRadians() + sweep.toRadians();
      maxAngle = start.toRadians();
    }
    else
    {
      minAngle = start.toRadians();
      maxAngle = start.toRadians() + sweep.toRadians();
    }
    double fullSweep = maxAngle - minAngle;
    double realMaxAngle;
    // Sweeps beyond a full turn are limited to one full turn.
    if (fullSweep > AngleUnit.RAD_TURN)
    {
      fullSweep = AngleUnit.RAD_TURN;
      realMaxAngle = minAngle + fullSweep;
    }
    else
    {
      realMaxAngle = maxAngle;
    }
    final double realMinAngle;
    // A negative start is moved into one turn and the end is kept fullSweep after it. For example,
    // start −π/2 with sweep π over a 2π turn gives 3π/2 to 5π/2.
    if (minAngle < 0)
    {
      realMinAngle = AngleUnit.RAD_TURN + (minAngle % AngleUnit.RAD_TURN);
      realMaxAngle = realMinAngle + fullSweep;
    }
    else
    {
      realMinAngle = minAngle;
    }
    // Both arc ends are always emitted, whatever the extremes inside the range are.
    drawPoint(sink, surfaceTransform, realMinAngle);
    drawPoint(sink, surfaceTransform, realMaxAngle);
    boolean canCheckAxes = surfaceTransform.getM30() == 0.0 && surfaceTransform.getM31() == 0.0;
    if (canCheckAxes)
    {
      drawArcSegment(sink, surfaceTransform, surfaceTransform.getM00(), surfaceTransform.getM01(), realMinAngle, realMaxAngle);
      drawArcSegment(sink, surfaceTransform, surfaceTransform.getM10(), surfaceTransform.getM11(), realMinAngle, realMaxAngle);
      drawArcSegment(sink, surfaceTransform, surfaceTransform.getM20(), surfaceTransform.getM21(), realMinAngle, realMaxAngle);
    }
    else
    {
      drawAxisCircles(sink, surfaceTransform, realMinAngle, realMaxAngle);
    }
  }

  private static void drawArcSegment(Point3DSink sink, Transform m, double x, double y, double start, double end)
  {
    // An all-zero row makes x·cos α + y·sin α constant, so there is no extreme to add.
    if (x == 0 && y == 0)
    {
      return;
    }
    // atan2 lies in (−π, π] and is folded into [0, π). It is then advanced past start, where an
    // angle equal to start is skipped because that end is already emitted, and emitted at each
    // step of π below end. For example, x = y = 1 over 3π/2 to 5π/2 steps π/4 → 5π/4 → 9π/4 and
    // emits only 9π/4.
    double alpha = Math.atan2(y, x);
    if (alpha < 0)
    {
      alpha += AngleUnit.RAD_TURN;
    }
    if (alpha >= Math.PI)
    {
      alpha -= Math.PI;
    }
    while (alpha <= start)
    {
      alpha += Math.PI;
    }
    while (alpha < end)
    {
      drawPoint(sink, m, alpha);
      alpha += Math.PI;
    }
  }

  private static void drawArcPair(Point3DSink sink, Transform module, double x, double y)
  {
    if (x == 0 && y == 0)
    {
      return;
    }
    // atan2(y, x) and its opposite are the angles where x·cos α + y·sin α is largest and smallest.
    // For example, x = 0, y = 2 gives π/2 and 3π/2.
    double alpha = Math.atan2(y, x);
    drawPoint(sink, module, alpha);
    drawPoint(sink, module, alpha + Math.PI);
  }
}
