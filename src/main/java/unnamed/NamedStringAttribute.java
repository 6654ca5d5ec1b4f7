/*
 * Adds a second string, text, after the inherited name; both are written in the same order they
 * are read.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class NamedStringAttribute extends NamedAttribute {
  public static final String TYPE_NAME = composeTypeName("named_string_attribute", NamedAttribute.TYPE_NAME);

  /**
   * Empty by default, so an instance that was never read writes an empty text after its name.
   */
  private String text = "";

  public NamedStringAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    // Read after super.readFields has taken the name, mirroring writeFields.
    text = ds.readString();
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeString(text);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
