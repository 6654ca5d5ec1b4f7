package unnamed;

import de.torrino.ac.database.EntityColor;

/**
 * Information about a curve.
 * @param <T> the type of the curve source: {@link Curve} or {@link Edge}
 */
public class CurveEntry<T extends Visitor> extends ElementEntry<T> {
    /**
     * Stored as already transformed by the sink that created the entry.
     */
    private final ParametricCurve<?,?,?,Point3,Vector3> curve;

    public CurveEntry(T element, EntityColor color, ParametricCurve<?, ?, ?, Point3, Vector3> curve) {
        // The short form always uses EntryKind.Normal.
        this(element, color, EntryKind.Normal, curve);
    }

    public CurveEntry(T element, EntityColor color, EntryKind entryKind, ParametricCurve<?, ?, ?, Point3, Vector3> curve) {
        super(element, color, entryKind);
        this.curve = curve;
    }
}
