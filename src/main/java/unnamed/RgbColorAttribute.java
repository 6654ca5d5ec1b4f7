/*
 * Stores an AWT Color, serialized through AcisUtil's color helpers after the inherited fields, and
 * exposes it through getColor.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisUtil;
import de.torrino.acis.AcisWriter;

import java.awt.Color;

public class RgbColorAttribute extends StBaseAttrib {
  public static final String TYPE_NAME = composeTypeName("rgb_color", StBaseAttrib.BASE_NAME);

  private Color color;

  public RgbColorAttribute(AcisModel context) {
    // White is the default when no color is given.
    this(context, Color.white);
  }

  public RgbColorAttribute(AcisModel context, Color color) {
    super(context);
    this.color = color;
  }

  public Color getColor() {
    // Returns the held Color itself; java.awt.Color is immutable, so callers cannot change this
    // attribute's color through it.
    return color;
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    // The whole color comes from AcisUtil.readColor, and writeFields pairs it with writeColor.
    color = AcisUtil.readColor(ds);
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    AcisUtil.writeColor(os, color);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
