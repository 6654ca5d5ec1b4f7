package unnamed;

import de.torrino.acis.AcisModel;

/**
 * Base for attributes whose type name switches between eye and lwd according to the version.
 */
public abstract class EyeLwdAttribBase extends AttribRecord {
    public static final String EYE_NAME = composeTypeName("eye", "attrib");
    public static final String LWD_NAME = composeTypeName("lwd", "attrib");

    protected EyeLwdAttribBase(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        // newer versions use the "eye" name, older ones the "lwd" name
        return version >= EYE_REFINEMENT_VERSION ? EYE_NAME : LWD_NAME;
    }
}
