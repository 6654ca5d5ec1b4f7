/*
 * A text entity read from an EntityReader in a fixed order (point, normal, alignment, height,
 * width factor, angle, then text) and written back through writeText. The text is read by a
 * pluggable Copier, so a subclass can change only how the string is decoded.
 */
package unnamed;

import de.torrino.geom.Angle;

public class TextEntity extends NamedEntity {
  private static final Copier<String, EntityReader> TEXT_READER = EntityReader::readString;
  private final Point3 point;
  private final Vector3 normal;
  private final Vector3 alignment;
  private final double height;
  private final double widthFactor;
  private final Angle angle;
  private final String text;

  TextEntity(EntityReader reader) {
    this(reader, TEXT_READER);
  }

  TextEntity(EntityReader reader, Copier<String, EntityReader> textReader) {
    // These reads must follow the stream's order; moving one shifts every later field.
    point = reader.readPoint3();
    normal = reader.readVector3();
    alignment = reader.readVector3();
    height = reader.readDouble();
    widthFactor = reader.readDouble();
    angle = reader.readAngle();
    text = textReader.apply(reader);
  }

  @Override
  public int getTypeCode() {
    return 10;
  }

  @Override
  public String getName() {
    return "Text";
  }

  @Override
  public void writeTo(EntityWriter writer) {
    writer.writeText(text, point, normal, alignment, height, widthFactor, angle
  );
  }
}
