/*
 * Holds a plot window made of an angle, a 2D point, a 2D vector and a list of doubles, and reads
 * and writes them as DXF groups. Groups 43 and 44 set the point, 45 and 46 the vector, and each 49
 * appends one value, with group 79 carrying the count. The other read methods decline every group,
 * and the angle is only written, as group 53.
 */
package de.torrino.ac.database;

import unnamed.ContextBase;
import unnamed.DoubleSeq;
import unnamed.DxfWriter;
import unnamed.MutablePoint2Impl;
import unnamed.Point2;
import unnamed.ReadContext;
import unnamed.VectorConstants;
import unnamed.Vector2;

public class PlotWindow implements ContextBase {
  private final de.torrino.geom.Angle angle;
  private final MutablePoint2Impl point;
  private final VectorConstants vector;
  private DoubleSeq values;

  public PlotWindow(de.torrino.geom.Angle angle) {
    this.angle = angle;
    point = new MutablePoint2Impl();
    vector = new VectorConstants();
    values = DoubleSeq.empty();
  }

  public PlotWindow(de.torrino.geom.Angle angle, Point2 point, Vector2 vector, DoubleSeq values) {
    this.angle = angle;
    this.point = new MutablePoint2Impl(point);
    this.vector = new VectorConstants(vector);
    this.values = values;
  }

  /**
   * The copy gets its own point and vector but shares the angle object and the values sequence.
   */
  public PlotWindow(final PlotWindow other) {
    this.angle = other.angle;
    this.point = new MutablePoint2Impl(other.point);
    this.vector = new VectorConstants(other.vector);
    this.values = other.values;
  }

  @Override
  public boolean readDouble(short code, double value, ReadContext context) {
    switch (code) {
      case 43:
        point.x = value;
        return true;
      case 44:
        point.y = value;
        return true;
      case 45:
        vector.x = value;
        return true;
      case 46:
        vector.y = value;
        return true;
      case 49:
        // values is reassigned from the result of append rather than changed in place.
        values = values.append(value);
        return true;
    }
    return false;
  }

  @Override
  public boolean readShort(short code, short value, ReadContext context) {
    switch (code) {
      case 79:
        // Group 79 starts a new list, so the 49 groups that follow replace any earlier values
        // instead of adding to them.
        values = DoubleSeq.empty();
        return true;
    }
    return false;
  }

  @Override
  public boolean readInt(short code, int value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readLong(short code, long value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readString(short code, String value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readBytes(short code, byte[] value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readContents(ReadContext context) {
    return true;
  }

  @Override
  public void write(DxfWriter dxf) {
    dxf.write(53, angle);
    dxf.write(43, point.x);
    dxf.write(44, point.y);
    dxf.write(45, vector.x);
    dxf.write(46, vector.y);
    // The count is written before the values: values 1.5 and 2.0 produce 79 = 2, then 49 = 1.5 and
    // 49 = 2.0, while an empty list writes only 79 = 0.
    if (values.isEmpty()) {
      dxf.write(79, 0);
    } else {
      dxf.write(79, values.size());
      for (double d : values) {
        dxf.write(49, d);
      }
    }
  }
}
