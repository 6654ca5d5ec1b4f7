package unnamed;

/**
 * Base contract for coordinate-like sources.
 *
 */
public interface ControlPoint {
    /** 
     * Gets one coordinate component by axis.
     *
     * @param coord   coordinate axis
     * @return component value
     */
    double get(Axis coord);

    /**
     * Converts this source to a 3D coordinate view.
     *
     * @return coordinate view exposing X/Y/Z
     */
    default Coordinates asVector3() {
        // Returns a view that reads this source on every call, so later changes to the source show
        // through it.
        return new CoordinateSourceVector3(this);
    }
}
