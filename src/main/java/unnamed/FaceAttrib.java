/*
 * Render-family attribute with no fields of its own: it reports a type name built from "fface" and
 * the render base name, and hands itself to the visitor's matching overload.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class FaceAttrib extends RenderBaseAttrib {
    public static final String TYPE_NAME = composeTypeName( "fface", RenderBaseAttrib.BASE_NAME );

    public FaceAttrib(AcisModel context) {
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
