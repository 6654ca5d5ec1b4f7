package de.torrino.acis;

import java.awt.Color;

/**
 * Helpers for values stored in several ACIS records.
 */
public final class AcisUtil {

  private AcisUtil() {
  }

  /**
   * Reads a color: red, green and blue as doubles from 0 to 1.
   *
   * @param reader the reader
   * @return the color
   * @throws AcisException if the data cannot be read
   */
  public static Color readColor(AcisReader reader) throws AcisException {
    final float red = (float) reader.readDouble();
    final float green = (float) reader.readDouble();
    final float blue = (float) reader.readDouble();
    return new Color(clamp(red), clamp(green), clamp(blue));
  }

  private static float clamp(float v) {
    return Math.max(0f, Math.min(1f, v));
  }

  /**
   * Writes a color: red, green and blue as doubles from 0 to 1.
   *
   * @param writer the writer
   * @param color  the color
   */
  public static void writeColor(AcisWriter writer, Color color) {
    final float[] rgb = color.getRGBColorComponents(null);
    writer.writeDouble(rgb[0]);
    writer.writeDouble(rgb[1]);
    writer.writeDouble(rgb[2]);
  }
}
