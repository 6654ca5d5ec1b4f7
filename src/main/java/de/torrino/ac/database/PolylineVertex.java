package de.torrino.ac.database;

import java.awt.geom.Point2D;

import de.torrino.drawing.DocumentVersion;
import unnamed.Axis;
import unnamed.DxfWriter;
import unnamed.Point2;
import unnamed.Point2Impl;
import unnamed.Vector2;

/**
 * A 2D vertex with start width, end width, and bulge accessors.
 * These are stored in a {@link Polyline} entity.
 */
public class PolylineVertex implements Point3D {
  private Point2 point;
  /**
   * Package-private so VertexView can read the raw values. The widths may be NaN.
   */
  double startWidth, endWidth, bulge;
  private int vertexId;


  public PolylineVertex(double x, double y) {
    this(x, y, 0);
  }

  public PolylineVertex(double x, double y, double width) {
    this(x, y, width, width);
  }

  public PolylineVertex(double x, double y, double startWidth, double endWidth) {
    this(x, y, startWidth, endWidth, 0);
  }

  public PolylineVertex(double x, double y, double startWidth, double endWidth, double bulge) {
    this(x, y, startWidth, endWidth, bulge, 0);
  }

  public PolylineVertex(double x, double y,
                 double startWidth, double endWidth,
                 double bulge,
                 int vertexId)
  {
    this.point = new Point2Impl(x, y);
    this.startWidth = startWidth;
    this.endWidth = endWidth;
    this.bulge = bulge;
    this.vertexId = vertexId;
  }

  /**
   * Create a copy of the given vertex.
   *
   * @param original instance to copy
   */
  public PolylineVertex(PolylineVertex original) {
    // The point reference is shared, but setY replaces it instead of changing it, so a later y
    // change on one copy does not affect the other.
    this.point = original.point;
    this.startWidth = original.startWidth;
    this.endWidth = original.endWidth;
    this.bulge = original.bulge;
    this.vertexId = original.vertexId;
  }

  public boolean hasWidth() {
    // A NaN width counts as having width here, since NaN != 0.
    return startWidth != 0 || endWidth != 0;
  }

  @Override
  public double getX() {
    return point.getX();
  }

  @Override
  public double getY() {
    return point.getY();
  }

  /**
   * A vertex of a light-weight polyline lies in the plane of its polyline's coordinate system.
   *
   * @return 0
   */
  @Override
  public double getZ() {
    return 0.0;
  }

  void setY(double newY) {
    // Replaces the point and keeps x.
    this.point = new Point2Impl(point.getX(), newY);
  }

  @Override
  public double getStartWidth() {
    // NaN reads as 0.0 here; asView exposes the raw value.
    return Double.isNaN(startWidth) ? 0.0 : startWidth;
  }

  /**
   * Sets the start width. Does not fire an event!
   * @param startWidth new width, may be {@link Double#NaN NaN}.
   */
  void setStartWidth(double startWidth) {
    this.startWidth = startWidth;
  }

  @Override
  public double getEndWidth() {
    return Double.isNaN(endWidth) ? 0.0 : endWidth;
  }

  /**
   * Sets the end width. Does not fire an event!
   * @param endWidth new width, may be {@link Double#NaN NaN}.
   */
  void setEndWidth(double endWidth) {
    this.endWidth = endWidth;
  }

  /**
   * Sets both widths without firing an event.
   */
  void setWidths(double width) {
    this.setStartWidth(width);
    this.setEndWidth(width);
  }

  @Override
  public double getBulge() {
    return bulge;
  }

  void setBulge(double newBulge) {
    this.bulge = newBulge;
  }

  public int getVertexId() {
    return vertexId;
  }

  public void setVertexId(int value) {
    this.vertexId = value;
  }

  @Override
  public Point2 add(Vector2 vector) {
    return point.add(vector);
  }

  @Override
  public Point2 subtract(Vector2 offsetVector) {
    return point.subtract(offsetVector);
  }

  @Override
  public Vector2 vectorTo(Point2 endPos) {
    return point.vectorTo(endPos);
  }

  @Override
  public Point2D toAwtPoint() {
    return null;
  }

  @Override
  public Point2 copy() {
    return point.copy();
  }

  @Override
  public boolean isNaN() {
    return point.isNaN();
  }

  @Override
  public double get(Axis axis) {
    return point.get(axis);
  }


  /**
   * Return a view of this vertex which gives access to the raw stored values.
   * @return a view of this vertex
   */
  public Point3DPrecise asView() {
    return new VertexView(this);
  }

  void writeVertex(DxfWriter output, boolean withWidths) {
    output.writePoint(10, point);
    // Widths are left out when the polyline writes a single constant width instead.
    if (withWidths) {
      output.writeDouble(40, getStartWidth());
      output.writeDouble(41, getEndWidth());
    }
    output.writeDouble(42, getBulge(), 0.0);

    // Group 91 is written only for versions that support vertex ids.
    if (output.getVersion().isAtLeast(DocumentVersion.VERTEX_IDS)) {
      output.writeInt(91, vertexId, 0);
    }
  }

  @Override
  public Object getValue() {
    return copy();
  }
}
