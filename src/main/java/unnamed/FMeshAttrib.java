/*
 * Field-less attribute whose type name composes "fmesh" with the base eye or lwd name.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class FMeshAttrib extends EyeLwdAttribBase {
    public static final String FMESH_EYE_NAME = composeTypeName("fmesh", EyeLwdAttribBase.EYE_NAME);
    public static final String FMESH_LWD_NAME = composeTypeName("fmesh", EyeLwdAttribBase.LWD_NAME);

    public FMeshAttrib(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        // For a version at or above EYE_REFINEMENT_VERSION this equals the FMESH_EYE_NAME
        // composition; otherwise the FMESH_LWD_NAME one.
        return composeTypeName("fmesh", super.getTypeName(version));
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit(this);
    }
}
