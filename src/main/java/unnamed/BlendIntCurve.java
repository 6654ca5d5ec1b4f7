package unnamed;

/**
 * A blend intersection curve (ACIS subtype <tt>blend_int_cur</tt>, older name <tt>bldcur</tt>):
 * the curve along which a blend surface meets one of its supports. It stores no data beyond the
 * common intersection curve data.
 */
public class BlendIntCurve extends IntCurveSpec {

    @Override
    public String getTypeName(int version) {
        return "blend_int_cur";
    }
}
