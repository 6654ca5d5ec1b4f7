/*
 * A line entity read as two points. writeTo passes the first point together with
 * secondPoint.vectorTo(point), so the second point is never written directly.
 */
package unnamed;

public class XLineEntity extends NamedEntity {
  protected final Point3 point;
  protected final Point3 secondPoint;

  XLineEntity(EntityReader reader) {
    this.point = reader.readPoint3();
    this.secondPoint = reader.readPoint3();
  }

  @Override
  public int getTypeCode() {
    return 12;
  }

  @Override
  public String getName() {
    return "XLine";
  }

  @Override
  public void writeTo(EntityWriter writer) {
    writer.writeXLine(point, secondPoint.vectorTo(point));
  }
}
