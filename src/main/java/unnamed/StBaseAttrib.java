/*
 * Abstract base of the st attributes; its name, built from "st" and "attrib", is the BASE_NAME
 * that DisplayAttrib extends.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public abstract class StBaseAttrib extends AttribRecord {
    public static final String BASE_NAME = composeTypeName( "st", "attrib" );

    protected StBaseAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return BASE_NAME;
    }
}
