/*
 * Render-family attribute with no fields of its own: it reports a type name built from "epar" and
 * the render base name, and hands itself to the visitor's matching overload.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class EndParamAttrib extends RenderBaseAttrib {
    public static final String TYPE_NAME = composeTypeName( "epar", RenderBaseAttrib.BASE_NAME );

    public EndParamAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return TYPE_NAME;
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}
