/*
 * An entity holding a single thickness value: the constructor reads one double and writeTo hands
 * it to writeLength.
 */
package unnamed;

public class ThicknessEntity extends NamedEntity {
  private final double thickness;
  ThicknessEntity(EntityReader reader) {
    thickness = reader.readDouble();
  }

  @Override
  public int getTypeCode() {
    return 25;
  }

  @Override
  public String getName() {
    return "Thickness";
  }

  @Override
  public void writeTo(EntityWriter writer) {
    writer.writeLength(thickness);
  }
}
