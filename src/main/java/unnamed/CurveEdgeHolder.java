/*
 * Element entry that carries a record and color together with a surface descriptor kept as the
 * curve frame, fixed at construction.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;

public class CurveEdgeHolder<T extends AcisRecord & Visitor> extends ElementEntry<T> {
    private final SurfaceDescriptor<?, ?, ?> curveFrame;

    public CurveEdgeHolder(T t, EntityColor color, SurfaceDescriptor<?, ?, ?> curveFrame) {
        // Defaults the entry kind to EntryKind.Normal.
        this(t, color, EntryKind.Normal, curveFrame);
    }

    public CurveEdgeHolder(T t, EntityColor color, EntryKind kind, SurfaceDescriptor<?, ?, ?> curveFrame) {
        super(t, color, kind);
        this.curveFrame = curveFrame;
    }

    public SurfaceDescriptor<?, ?, ?> getCurveFrame() {
        return this.curveFrame;
    }
}
