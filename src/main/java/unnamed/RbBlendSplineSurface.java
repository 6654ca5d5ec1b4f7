/*
 * Blend support record that differs from its parent only by its type name.
 */
package unnamed;

public class RbBlendSplineSurface extends BlendSupport {

    @Override
    public String getTypeName(int uFlags) {
        return "rb_blend_spl_sur";
    }
}
