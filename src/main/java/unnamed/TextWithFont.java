/*
 * A styled text entity read from an EntityReader in a fixed field order and written through
 * writeStyledText. The text is cut to the stored maximum length unless that length is -1.
 */
package unnamed;

public class TextWithFont extends NamedEntity {
  private final Point3 point;
  private final Vector3 normal;
  private final Vector3 alignment;
  private final boolean flag;
  private final double height;
  private final double widthFactor;
  private final de.torrino.geom.Angle angle;
  private final Vector3 extraVector;

  private final String text;
  private final int styleIndex;
  private final String fontName;
  private final String fontStyle;

  TextWithFont(EntityReader reader) {
    point = reader.readPoint3();
    normal = reader.readVector3();
    alignment = reader.readVector3();
    String rawText = reader.readString();
    // The length limit follows the string in the stream, so it must be read right after it.
    int maxLength = reader.readInt();
    // -1 keeps the whole text, otherwise the text is cut to this length
    if (maxLength == -1) {
      text = rawText;
    }
    else if (maxLength < rawText.length()) {
      text = rawText.substring(0, maxLength);
    }
    else {
      text = rawText;
    }
    // The flag sits between the text and the height, and every read after it depends on it being
    // consumed here.
    flag = reader.readBool();
    height = reader.readDouble();
    widthFactor = reader.readDouble();
    angle = reader.readAngle();
    extraVector = reader.readVector3();
    styleIndex = reader.readInt();
    fontName = reader.readString();
    fontStyle = reader.readString();
  }

  @Override
  public int getTypeCode() {
    return 11;
  }

  @Override
  public String getName() {
    return "Text with Font";
  }

  @Override
  public void writeTo(EntityWriter writer) {
    // Font name and style are passed as read, with extraVector in the slot after the angle.
    writer.writeStyledText(text, flag, point, normal,
        alignment, height, widthFactor, angle, extraVector,
        fontName, fontStyle
    );
  }
}
