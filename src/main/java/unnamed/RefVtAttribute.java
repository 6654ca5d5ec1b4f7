/*
 * Holds references to a Refinement and a VertexTemplateRecord, filled in through reader callbacks
 * and written back as references in the same order.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class RefVtAttribute extends EyeLwdAttribBase {
  /**
   * Precomposed names for the eye and lwd variants; getTypeName builds its result the same way,
   * from whichever name the inherited getTypeName returns.
   */
  public static final String EYE_TYPE_NAME = composeTypeName("ref_vt", EyeLwdAttribBase.EYE_NAME);
  public static final String LWD_TYPE_NAME = composeTypeName("ref_vt", EyeLwdAttribBase.LWD_NAME);

  private Refinement refinement;
  private VertexTemplateRecord vertexTemplate;

  public RefVtAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    // Unlike the fixed names in sibling classes, this result can depend on polymorphicSave,
    // because the suffix comes from EyeLwdAttribBase.
    return composeTypeName("ref_vt", super.getTypeName(polymorphicSave));
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    // Both references are set by callbacks and stay null until resolved. writeFields emits them in the
    // same order they are read.
    ds.readRef(Refinement.class, r -> {
      refinement = r;
    });
    ds.readRef(VertexTemplateRecord.class, t -> {
      vertexTemplate = t;
    });
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeReference(refinement);
    os.writeReference(vertexTemplate);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
