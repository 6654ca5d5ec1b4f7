/*
 * Abstract base of the sg attributes; its name, built from "sg" and "attrib", is the BASE_NAME
 * that PidNameAttrib and StiRelAttrib extend.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public abstract class SgBaseAttrib extends AttribRecord {
    public static final String BASE_NAME = composeTypeName( "sg", "attrib" );

    protected SgBaseAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return BASE_NAME;
    }
}
