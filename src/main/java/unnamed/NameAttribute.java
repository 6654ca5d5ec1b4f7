/*
 * Stores a name string plus four policy enums, each decoded by label through its enum's fromLabel.
 * In older streams the copy policy is neither read nor written and keeps its current value, which
 * is Loose on a fresh instance.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class NameAttribute extends GenAttribBase {
  public static final String TYPE_NAME = composeTypeName("name_attrib", GenAttribBase.TYPE_NAME);

  /**
   * Every policy starts at Loose and the name at the empty string, so writing an instance that was
   * never read emits these defaults.
   */
  private CopyMode copyMode = CopyMode.Loose;
  private NameKeepPolicy keepPolicy = NameKeepPolicy.Loose;
  private ApplyMode applyMode = ApplyMode.Loose;
  private NameCopyPolicy copyPolicy = NameCopyPolicy.Loose;
  private String name = "";

  public NameAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  /**
   * Three labelled enums, an optional copy policy, then the name. writeFields must mirror this order
   * exactly, including the version test.
   */
  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);

    // For NameKeepPolicy and NameCopyPolicy, fromLabel returns null for any label not in its
    // table.
    copyMode = ds.readEnum(CopyMode.class, CopyMode::fromLabel);
    keepPolicy = ds.readEnum(NameKeepPolicy.class, NameKeepPolicy::fromLabel);
    applyMode = ds.readEnum(ApplyMode.class, ApplyMode::fromLabel);
    // EXTENDED_VERSION is inherited; writeFields applies the same comparison, so the field count
    // matches in both directions.
    if (ds.getVersion() >= EXTENDED_VERSION) {
      copyPolicy = ds.readEnum(NameCopyPolicy.class, NameCopyPolicy::fromLabel);
    }
    name = ds.readString();
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);

    os.writeEnum(copyMode);
    os.writeEnum(keepPolicy);
    os.writeEnum(applyMode);
    if (os.getVersion() >= EXTENDED_VERSION) {
      os.writeEnum(copyPolicy);
    }
    os.writeString(name);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
