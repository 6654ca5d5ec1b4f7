/*
 * Wraps the Point3 given at construction, storing point.copy(), and forwards each Point3 method to
 * that stored point. It adds a settable vertex normal that none of the forwarding methods involve.
 */
package unnamed;

public abstract class MeshVertexBase implements Point3 {
  private final Point3 point;
  private Vector3 normal;

  public MeshVertexBase(Point3 point) {
    // A null point throws NullPointerException here, because copy() is called on it.
    this.point = point.copy();
  }

  public void setNormal(Vector3 normal) {
    this.normal = normal;
  }

  @Override
  public Point3 add(Vector3 value) {
    // Results come straight from the wrapped point, so the vertex normal never takes part in them.
    return point.add(value);
  }

  @Override
  public Point3 subtract(Vector3 value) {
    return point.subtract(value);
  }

  @Override
  public Vector3 vectorTo(Point3 value) {
    return point.vectorTo(value);
  }

  @Override
  public Point3 copy() {
    return point.copy();
  }

  @Override
  public double getX() {
    return point.getX();
  }

  @Override
  public double getY() {
    return point.getY();
  }

  @Override
  public double getZ() {
    return point.getZ();
  }

  @Override
  public boolean isFinite() {
    return point.isFinite();
  }

  @Override
  public double get(Axis a) {
    return point.get(a);
  }

  @Override
  public Object getValue() {
    // Returns copy(), which is the wrapped point's copy and not this vertex, so the normal is not
    // part of the value.
    return copy();
  }
}
