/*
 * Shader that stores a wood pattern as six named properties. readFields reads exactly six
 * name/value pairs in any order and assigns each pair by its name. A repeated name overwrites its
 * field and leaves another field at its default, and unknown names go to unexpectedProperty.
 * writeFields always emits the same six names in a fixed order.
 */
package unnamed;

import java.awt.Color;

public class SimpleWoodTexture extends Shader {
  private double scale;
  private Color lightWoodColor;
  private Color darkWoodColor;
  private Point3 pointOnAxis;
  private Vector3 axisDirection;
  private double noise;

  @Override
  public String getTypeName(int version) {
    return "simple wood";
  }

  @Override
  public void readFields(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    String name;
    // The count is fixed at six and does not stop at the end of the input, so a record with fewer
    // pairs makes a later readString run into whatever follows.
    for (int i=0; i < 6; i++) {
      name = in.readString();
      switch (name) {
        case "scale":
          scale = readDouble(in);
          break;
        case "light wood color":
          lightWoodColor = readColor(in);
          break;
        case "dark wood color":
          darkWoodColor = readColor(in);
          break;
        case "point on axis":
          pointOnAxis = readPoint(in);
          break;
        case "axis direction":
          axisDirection = readPointAlt(in);
          break;
        case "noise":
          noise = readDouble(in);
          break;
        default:
          unexpectedProperty(name);
      }
    }
  }

  @Override
  public void writeFields(de.torrino.acis.AcisWriter out) {
    // The order here does not have to match the order used when reading, because readFields
    // dispatches on the name.
    writeDouble(out, "scale", scale);
    writeColor(out, "light wood color", lightWoodColor);
    writeColor(out, "dark wood color", darkWoodColor);
    writeCoordinates(out, "point on axis", pointOnAxis);
    writeCoordinates(out, "axis direction", axisDirection);
    writeDouble(out, "noise", noise);
  }
}
