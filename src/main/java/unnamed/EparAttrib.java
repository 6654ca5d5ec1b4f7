/*
 * Field-less attribute typed as "epar" composed onto the eye name at EYE_REFINEMENT_VERSION or
 * later and onto the lwd name before it; it passes itself to the visitor.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class EparAttrib extends EyeLwdAttribBase {
    public static final String EPAR_EYE_NAME = composeTypeName("epar", EyeLwdAttribBase.EYE_NAME);
    public static final String EPAR_LWD_NAME = composeTypeName("epar", EyeLwdAttribBase.LWD_NAME);

    public EparAttrib(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        return composeTypeName("epar", super.getTypeName(version));
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit(this);
    }
}
