/*
 * Attribute with no own fields whose type name is "f_body" composed onto the base eye or lwd name.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class FBodyAttrib extends EyeLwdAttribBase {
    public static final String FBODY_EYE_NAME = composeTypeName("f_body", EyeLwdAttribBase.EYE_NAME);
    public static final String FBODY_LWD_NAME = composeTypeName("f_body", EyeLwdAttribBase.LWD_NAME);

    public FBodyAttrib(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        // Yields the composition stored in FBODY_EYE_NAME or FBODY_LWD_NAME, depending on
        // EYE_REFINEMENT_VERSION.
        return composeTypeName("f_body", super.getTypeName(version));
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit(this);
    }
}
