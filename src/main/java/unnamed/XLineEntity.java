package unnamed;

public class XLineEntity extends NamedEntity {
  protected final Point3 point;
  protected final Point3 secondPoint;

  XLineEntity(EntityReader reader) {
    this.point = reader.readPoint();
    this.secondPoint = reader.readPoint();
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
    writer.write(point, secondPoint.vectorTo(point));
  }
}
