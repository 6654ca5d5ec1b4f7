package de.torrino.ac.database;

/**
 * The surface or curve smoothing of a polyline (group 75): none, quadratic (BSpline2) or cubic
 * (BSpline3) B-spline, Bezier.
 */
public enum PolylineSmoothType {
    None(0),
    BSpline2(5),
    BSpline3(6),
    Bezier(8);

    private final int code;

    PolylineSmoothType(int code) {
        this.code = code;
    }

    /**
     * @return the stored code
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code stored code
     * @return the smoothing with that code, {@link #None} for an unknown code
     */
    public static PolylineSmoothType fromCode(int code) {
        for (PolylineSmoothType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return None;
    }
}
