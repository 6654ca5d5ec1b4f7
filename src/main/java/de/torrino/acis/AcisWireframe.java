package de.torrino.acis;

import de.torrino.ac.database.EntityColor;
import de.torrino.geom.Epsilon;
import de.torrino.geom.Point3DSink;

import unnamed.CollectingSink;
import unnamed.Context;
import unnamed.ParametricCurve;
import unnamed.Point3;
import unnamed.ShapeCapability;
import unnamed.Transform;
import unnamed.Vector3;
import unnamed.VertexRecord;

/**
 * The wireframe of the bodies of an ACIS model, as an entity draws it: the edges, sampled within
 * a tolerance, and the vertices.
 */
public class AcisWireframe {

  private final AcisModel model;
  private final Context accuracy;

  /**
   * @param model     the model
   * @param tolerance the largest distance of the drawn points from the edges
   */
  AcisWireframe(AcisModel model, double tolerance) {
    this.model = model;
    this.accuracy = new Context(Epsilon.absolute(tolerance));
  }

  /**
   * Hands the points of all edges and vertices to a sink.
   *
   * @param sink      the receiver of the points
   * @param transform the transformation from model to sink coordinates
   */
  public void drawTo(Point3DSink sink, Transform transform) {
    model.collect(new DrawingSink(sink, transform), null);
  }

  /**
   * Draws what a body reports at once, in the body's placement followed by the drawing
   * transformation.
   */
  private final class DrawingSink extends CollectingSink {
    private final Point3DSink target;
    private final Transform transform;
    private Transform placement;

    DrawingSink(Point3DSink target, Transform transform) {
      super(model.getVersion(), ShapeCapability.PreparedCurves, ShapeCapability.Points);
      this.target = target;
      this.transform = transform;
      this.placement = transform;
    }

    @Override
    public void setTolerance(Transform bodyTransform) {
      super.setTolerance(bodyTransform);
      placement = transform.compose(bodyTransform);
    }

    @Override
    public void reset() {
      super.reset();
      placement = transform;
    }

    @Override
    public void addVertex(VertexRecord vertex, EntityColor color) {
      if (vertex != null && vertex.getVertexData() != null) {
        target.addPoint(placement.transformPoint(vertex.getVertexData()));
      }
    }

    @Override
    public void addPreparedCurve(unnamed.Edge edge, ParametricCurve<?, ?, ?, Point3, Vector3> curve, EntityColor color) {
      for (Point3 point : curve.transform(placement).toVectors(accuracy)) {
        target.addPoint(point);
      }
    }
  }
}
