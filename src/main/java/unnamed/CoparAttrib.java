/*
 * Field-less attribute whose type name prefixes "copar" to the base eye or lwd name.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class CoparAttrib extends EyeLwdAttribBase {
    public static final String COPAR_EYE_NAME = composeTypeName("copar", EyeLwdAttribBase.EYE_NAME);
    public static final String COPAR_LWD_NAME = composeTypeName("copar", EyeLwdAttribBase.LWD_NAME);

    public CoparAttrib(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        // Matches COPAR_EYE_NAME from EYE_REFINEMENT_VERSION on and COPAR_LWD_NAME below it, since
        // the same arguments are composed.
        return composeTypeName("copar", super.getTypeName(version));
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit(this);
    }
}
