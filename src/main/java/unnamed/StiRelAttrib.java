/*
 * Sg-family attribute with no fields of its own: it reports a name built from "sti_rel_attr" and
 * the sg base name, and dispatches itself to the visitor.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class StiRelAttrib extends SgBaseAttrib {
    public static final String STI_REL_NAME = composeTypeName( "sti_rel_attr", SgBaseAttrib.BASE_NAME );

    public StiRelAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return STI_REL_NAME;
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}
