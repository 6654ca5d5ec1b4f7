/*
 * A Unicode styled text entity. The constructor reads a fixed sequence of fields, decoding its
 * strings with readUnicodeString, and writeTo passes part of them to writeStyledText. The text is
 * shortened to the stored maximum length unless that length is -1.
 */
package unnamed;

public class UnicodeTextWithFont extends NamedEntity {
  private final Point3 point;
  private final Vector3 normal;
  private final Vector3 alignment;
  private final String text;
  private final boolean flag;
  private final double height;
  private final double widthFactor;
  private final de.torrino.geom.Angle angle;
  private final double oblique;
  private final boolean flagB;
  private final boolean flagC;
  private final boolean flagD;
  private final boolean flagE;
  private final boolean flagF;
  private final boolean flagG;
  private final boolean flagH;

  private final int styleIndex;
  private final int lineSpacingCode;

  private final String fontName;
  private final String fontStyle;
  private final String bigFontName;


  UnicodeTextWithFont(EntityReader reader) {
    point = reader.readPoint3();
    normal = reader.readVector3();
    alignment = reader.readVector3();
    String rawText = reader.readUnicodeString();
    // Example: "ABCDEF" with a limit of 4 stores "ABCD", a limit of 6 or more keeps all six
    // characters, and a negative limit other than -1 makes substring throw.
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
    this.flag = reader.readBool();
    height = reader.readDouble();
    widthFactor = reader.readDouble();
    angle = reader.readAngle();
    // The oblique value and the seven flags after it must be read in this order; skipping one
    // shifts styleIndex, lineSpacingCode and the three font strings.
    oblique = reader.readDouble();
    flagB = reader.readBool();
    flagC = reader.readBool();
    flagD = reader.readBool();
    flagE = reader.readBool();
    flagF = reader.readBool();
    flagG = reader.readBool();
    flagH = reader.readBool();

    styleIndex = reader.readInt();
    lineSpacingCode = reader.readInt();

    // All three font strings use the Unicode decoding too, not only the text.
    fontName = reader.readUnicodeString();
    fontStyle = reader.readUnicodeString();
    bigFontName = reader.readUnicodeString();

  }

  @Override
  public int getTypeCode() {
    return 38;
  }

  @Override
  public String getName() {
    return "Unicode Text with Font";
  }

  @Override
  public void writeTo(EntityWriter writer) {
    // A non-empty fontStyle is sent in place of fontName, and fontName is used only when fontStyle
    // is empty; bigFontName fills the last argument.
    writer.writeStyledText(text, flag, point, normal, alignment,
        height, widthFactor, angle,
        alignment,
        fontStyle.isEmpty() ? fontName : fontStyle,
        bigFontName
    );
  }
}
