/*
 * Checker shader stored as three named properties. readFields reads three name/value pairs in any
 * order and dispatches on each name, and writeFields always writes size, odd color and even color
 * in that order.
 */
package unnamed;

import java.awt.Color;

public class WrappedCheckerTexture extends Shader {
  private double size;
  private Color oddColor;
  private Color evenColor;

  @Override
  public String getTypeName(int version) {
    return "wrapped checker";
  }

  @Override
  public void readFields(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    String name;
    // Exactly three pairs are consumed. A duplicate name overwrites its field and leaves another
    // field unset.
    for (int i=0; i < 3; i++) {
      name = in.readString();
      switch (name) {
        case "size":
          size = readDouble(in);
          break;
        case "odd color":
          oddColor = readColor(in);
          break;
        case "even color":
          evenColor = readColor(in);
          break;
        default:
          unexpectedProperty(name);
      }
    }
  }

  @Override
  public void writeFields(de.torrino.acis.AcisWriter out) {
    writeDouble(out, "size", size);
    writeColor(out, "odd color", oddColor);
    writeColor(out, "even color", evenColor);
  }
}
