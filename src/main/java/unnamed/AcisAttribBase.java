/*
 * Abstract attribute base that reports the composed ATTRIB_NAME for every format version unless a
 * subclass overrides getTypeName.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public abstract class AcisAttribBase extends AttribRecord {
    public static final String ATTRIB_NAME = composeTypeName("acadSolidHistory", "attrib");

    protected AcisAttribBase(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        return ATTRIB_NAME;
    }
}
