/*
 * Abstract base of the render attributes; its name, built from "rbase" and "attrib", is the
 * BASE_NAME its subclasses extend.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public abstract class RenderBaseAttrib extends AttribRecord {
    public static final String BASE_NAME = composeTypeName( "rbase", "attrib" );

    protected RenderBaseAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return BASE_NAME;
    }
}
