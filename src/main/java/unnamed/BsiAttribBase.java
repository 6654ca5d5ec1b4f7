/*
 * Abstract attribute base that reports the composed BSI_NAME for any version unless a subclass
 * overrides getTypeName.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public abstract class BsiAttribBase extends AttribRecord {
    public static final String BSI_NAME = composeTypeName("bsi", "attrib");

    protected BsiAttribBase(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        return BSI_NAME;
    }
}
