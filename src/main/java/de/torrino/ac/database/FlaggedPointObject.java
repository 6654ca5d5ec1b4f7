package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;

import unnamed.Point3;
import unnamed.Transform;
import unnamed.Unwrappable;

/**
 * Base of the vertices with a 3D position and no widths or bulges: those of 3D polylines, polygon
 * meshes and polyface meshes.
 *
 * @param <T> the concrete vertex type
 */
public abstract class FlaggedPointObject<T extends FlaggedPointObject<T>> extends AbstractVertex<T, Point3> {

    /**
     * Creates a vertex without position or flags.
     *
     * @param doc the owning document
     */
    protected FlaggedPointObject(final Document doc) {
        this(doc, VertexFlag.NONE);
    }

    /**
     * @param doc   the owning document
     * @param flags the vertex flags
     */
    protected FlaggedPointObject(final Document doc, final FlagSet<VertexFlag> flags) {
        super(doc, flags);
    }

    /**
     * @param doc      the owning document
     * @param position the position
     * @param flags    the vertex flags
     */
    protected FlaggedPointObject(final Document doc, final Point3 position, final FlagSet<VertexFlag> flags) {
        super(doc, position, flags);
    }

    /**
     * @return the position
     */
    public Point3 getPosition() {
        return data;
    }

    /**
     * @param point the position (a 3D point)
     */
    public void setReferencePoint(final Unwrappable<?> point) {
        setPosition((Point3) point);
    }

    /**
     * @return 0: these vertices start no arcs
     */
    @Override
    public double getBulge() {
        return 0d;
    }

    /**
     * @return 0: these vertices carry no widths
     */
    @Override
    public double getStartWidth() {
        return 0d;
    }

    /**
     * @return 0: these vertices carry no widths
     */
    @Override
    public double getEndWidth() {
        return 0d;
    }

    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        if (data != null) {
            sink.addPoint(transform.transformPoint(data));
        }
    }
}
