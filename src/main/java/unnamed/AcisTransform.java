/*
 * Stores a transform record whose payload is held in an AcisTransformData; reading and writing
 * first handle the inherited record fields, then hand the rest to that object. The three flag
 * formats are static and package-visible, and AcisTransformData uses them for its rotate, reflect
 * and shear booleans in both directions.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;

import java.util.Objects;

public class AcisTransform extends AcisRecord {
  static final BooleanFormat ROTATE_FLAG = new BooleanFormat("no_rotate", "rotate");
  static final BooleanFormat REFLECT_FLAG = new BooleanFormat("no_reflect", "reflect");
  static final BooleanFormat SHEAR_FLAG = new BooleanFormat("no_shear", "shear");

  /**
   * Created with the record and never replaced, so equals and hashCode compare only this object's
   * content.
   */
  private final AcisTransformData data = new AcisTransformData();

  public AcisTransform(AcisModel context) {
    super(context);
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    data.read(ds);
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    data.write(os);
  }

  public Transform getTransform() {
    return data.getTransform();
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return "transform";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof AcisTransform))
      return false;

    AcisTransform that = (AcisTransform) o;
    return data.equals(that.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(data);
  }
}
