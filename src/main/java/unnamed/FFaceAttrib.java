/*
 * Attribute without own fields, typed as "fface" composed onto the name the base picks by version,
 * so getTypeName gives the FFACE_EYE_NAME composition for newer versions and the FFACE_LWD_NAME
 * one for older.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class FFaceAttrib extends EyeLwdAttribBase {
    public static final String FFACE_EYE_NAME = composeTypeName("fface", EyeLwdAttribBase.EYE_NAME);
    public static final String FFACE_LWD_NAME = composeTypeName("fface", EyeLwdAttribBase.LWD_NAME);

    public FFaceAttrib(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        return composeTypeName("fface", super.getTypeName(version));
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit(this);
    }
}
