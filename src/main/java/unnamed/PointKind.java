package unnamed;

/**
 * Returned by SurfacePoint.getKind. Each point class here always returns one fixed constant.
 */
public enum PointKind {
    /** A point predefined by a segment */
    Predefined,
    /** A normal point */
    Normal,
    /** A singularity */
    Singularity,
    /** A point on a border */
    Border,
    /** A point on a patch */
    Patched,
}
