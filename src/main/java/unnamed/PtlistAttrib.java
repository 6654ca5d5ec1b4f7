/*
 * Attribute with no fields of its own, named by composing "ptlist" with the eye name for versions
 * from EYE_REFINEMENT_VERSION on and with the lwd name below, matching the two constants.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class PtlistAttrib extends EyeLwdAttribBase {
    public static final String PTLIST_EYE_NAME = composeTypeName("ptlist", EyeLwdAttribBase.EYE_NAME);
    public static final String PTLIST_LWD_NAME = composeTypeName("ptlist", EyeLwdAttribBase.LWD_NAME);

    public PtlistAttrib(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        return composeTypeName("ptlist", super.getTypeName(version));
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit(this);
    }
}
