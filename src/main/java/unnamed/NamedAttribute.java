/*
 * Base of the named attribute family: stores a name string read and written right after the
 * StBaseAttrib fields, before any subclass data.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class NamedAttribute extends StBaseAttrib {
  public static final String TYPE_NAME = composeTypeName("named_attribute", StBaseAttrib.BASE_NAME);

  /**
   * Empty until read, so an instance that was never read writes an empty name.
   */
  private String name = "";

  public NamedAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    // Subclasses call super.readFields first, so their own value always comes after this name.
    name = ds.readString();
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeString(name);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
