package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;

import unnamed.Coordinates;
import unnamed.Coordinates2D;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * Base of the vertices of an old style POLYLINE: a position (2D or 3D, depending on the
 * polyline) and the vertex flags.
 *
 * @param <V>  the concrete vertex type
 * @param <PT> the type of the position
 */
public abstract class AbstractVertex<V extends AbstractVertex<V, PT>, PT> extends EntityBase<V> {
    /** The vertex flags. */
    protected FlagSet<VertexFlag> flags;
    /** The position, {@code null} until set. */
    protected PT data;

    /**
     * Creates a vertex without a position.
     *
     * @param doc   the owning document
     * @param flags the vertex flags
     */
    protected AbstractVertex(final Document doc, final FlagSet<VertexFlag> flags) {
        this(doc, null, flags);
    }

    /**
     * @param doc      the owning document
     * @param position the position
     * @param flags    the vertex flags
     */
    protected AbstractVertex(final Document doc, final PT position, final FlagSet<VertexFlag> flags) {
        super(doc);
        this.data = position;
        this.flags = flags;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final AbstractVertex<V, PT> other = (AbstractVertex<V, PT>) source;
        this.data = other.data;
        this.flags = other.flags;
    }

    /**
     * @return the position
     */
    public PT getPosition() {
        return data;
    }

    /**
     * @param position the new position
     */
    public void setPosition(final PT position) {
        final PT old = this.data;
        this.data = position;
        firePropertyChange("AC.VERTEX.position", old, position);
    }

    /**
     * @return the vertex flags
     */
    public FlagSet<VertexFlag> getFlags() {
        return flags;
    }

    /**
     * @param flags the new vertex flags
     */
    public void setFlags(final FlagSet<VertexFlag> flags) {
        this.flags = flags;
    }

    /**
     * @param flag a flag to set
     */
    protected void addFlag(final VertexFlag flag) {
        flags = flags.with(flag);
    }

    /**
     * @param flag a flag to clear
     */
    protected void removeFlag(final VertexFlag flag) {
        flags = flags.without(flag);
    }

    /**
     * @return the bulge of the segment starting at this vertex
     */
    public abstract double getBulge();

    /**
     * @return the width at the start of the segment starting at this vertex
     */
    public abstract double getStartWidth();

    /**
     * @return the width at the end of the segment starting at this vertex
     */
    public abstract double getEndWidth();

    /**
     * @return the subclass marker following {@code AcDbVertex}, e.g. {@code AcDb2dVertex}
     */
    public abstract String getVertexSubclassMarker();

    @Override
    public String getSubclassMarker() {
        return "AcDbVertex";
    }

    /**
     * @return "VERTEX"
     */
    public String getDxfName() {
        return "VERTEX";
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.VERTEX;
    }

    /**
     * Reads the coordinates of a 3D position (groups 10, 20 and 30); a subclass with a 2D position
     * reads groups 10 and 20 itself.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean readDouble(final short code, final double value, final ReadContext ctx) {
        if (code == 30 && data != null && !(data instanceof Point3)) {
            // A 2D position takes its height from the polyline's elevation.
            return true;
        }
        if (code == 10 || code == 20 || code == 30) {
            final Point3 p = data instanceof Point3 ? (Point3) data : Point3.ORIGIN;
            data = (PT) Point3.of(code == 10 ? value : p.getX(), code == 20 ? value : p.getY(),
                                  code == 30 ? value : p.getZ());
            return true;
        }
        return super.readDouble(code, value, ctx);
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext ctx) {
        if (code == 70) {
            flags = VertexFlag.fromCode(value);
            return true;
        }
        return super.readShort(code, value, ctx);
    }

    /**
     * Writes the entity with its header and body.
     *
     * @param writer the DXF output
     */
    public void write(final DxfWriter writer) {
        writeWithHeader(writer, true);
        writeBody(writer);
        writeCommonFields(writer);
    }

    /**
     * Writes the vertex subclass marker, the position and the flags.
     *
     * @param writer the DXF output
     */
    public void writeBody(final DxfWriter writer) {
        writeSubclassMarker(writer, getVertexSubclassMarker());
        if (data instanceof Coordinates) {
            writer.writePoint(10, (Coordinates) data);
        } else if (data instanceof Coordinates2D) {
            writer.writePoint(10, (Coordinates2D) data);
        }
        writer.writeShort(70, flags.toMask().toInt());
    }
}
