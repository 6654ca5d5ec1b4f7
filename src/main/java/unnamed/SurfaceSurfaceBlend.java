package unnamed;

/**
 * Class {@code SurfaceSurfaceBlend} contains data for a variable blend.
 */
public class SurfaceSurfaceBlend extends VarBlendSplSurface {
  @Override
  public String getTypeName(int version) {
    // Revised-layout versions use a different type name, which must match the name expected when
    // reading.
    return version >= VERSION_REVISED_LAYOUT ? "srf_srf_v_bl_spl_sur" : "srfsrfblndsur";
  }
}
