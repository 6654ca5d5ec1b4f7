package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentException;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * Base of the POLYLINE entities that hold a mesh: the vertices follow the polyline as child
 * entities, closed by a SEQEND marker.
 */
public abstract class VertexContainerEntity extends EntityBase implements EntityOwner {
    private final EntityKind kind;
    private FlagSet<PolylineTypeFlag> flags;
    /**
     * The vertices of the mesh, in the order read.
     */
    protected final EntitySequence<FlaggedPointObject<?>> vertexSequence;
    private SequenceEnd sequenceEnd;

    /**
     * @param doc     the owning document
     * @param kind    the kind of mesh
     * @param factory the factory of the child entities
     */
    protected VertexContainerEntity(final Document doc, final EntityKind kind, final EntityByNameFactory factory) {
        super(doc);
        this.kind = kind;
        this.flags = kind.getFlags();
        this.vertexSequence = new EntitySequence<>(doc, "SEQEND", factory);
    }

    /**
     * Copies the elements of one sequence into another, each cloned in the given session.
     *
     * @param target  the sequence receiving the clones
     * @param source  the sequence to copy
     * @param session the clone session
     * @param <E>     the element type
     */
    @SuppressWarnings("unchecked")
    protected static <E extends EntityBase<?>> void copySequence(final EntitySequence<E> target,
            final EntitySequence<E> source, final CloneSession session) {
        for (E element : source) {
            target.add((E) element.map(session));
        }
    }

    @Override
    protected void copyFrom(final DbEntity source, final CloneSession session) {
        super.copyFrom(source, session);
        final VertexContainerEntity other = (VertexContainerEntity) source;
        vertexSequence.clear();
        copySequence(vertexSequence, other.vertexSequence, session);
        if (other.sequenceEnd != null) {
            sequenceEnd = (SequenceEnd) other.sequenceEnd.map(session);
        }
        flags = other.flags;
    }

    /**
     * @return the polyline flags
     */
    public FlagSet<PolylineTypeFlag> getFlags() {
        return flags;
    }

    /**
     * @param flags the polyline flags read from a file
     */
    protected void setFlags(final FlagSet<PolylineTypeFlag> flags) {
        this.flags = flags;
    }

    @Override
    public EntityByNameFactory getFactory() {
        return vertexSequence.getFactory();
    }

    @Override
    public EntityOwner asOwner() {
        return this;
    }

    /**
     * Takes a vertex; the sequence end finishes the children.
     *
     * @param entity the child entity
     * @return {@code true} for a vertex, {@code false} at the sequence end
     */
    @Override
    public boolean accept(final EntityBase<?> entity) {
        if (entity.isSequenceEnd()) {
            sequenceEnd = entity.castTo(SequenceEnd.class);
            if (sequenceEnd != null) {
                sequenceEnd.setOwner(this);
            }
            return false;
        }
        final FlaggedPointObject<?> vertex = entity.castTo(FlaggedPointObject.class);
        if (vertex == null) {
            throw new DocumentException("err!VertexAfterPolyline", entity.getEntityName(), entity.getObjectId());
        }
        vertexSequence.add(vertex);
        return true;
    }

    /**
     * @return the SEQEND entity that ends the children, created when missing
     */
    SequenceEnd getSequenceEnd() {
        if (sequenceEnd == null) {
            sequenceEnd = new SequenceEnd(getDocument());
            if (isActive()) {
                sequenceEnd.activate();
            }
        }
        return sequenceEnd;
    }

    @Override
    public Collection<EntityBase<?>> getChildren() {
        final List<EntityBase<?>> children = new ArrayList<>(vertexSequence.size() + 1);
        children.addAll(vertexSequence.getEntities());
        children.add(getSequenceEnd());
        return children;
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        vertexSequence.attach();
        getSequenceEnd().activate();
    }

    @Override
    protected void onDeactivate() {
        vertexSequence.detach();
        getSequenceEnd().deactivate();
        super.onDeactivate();
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext ctx) {
        switch (code) {
            case 66:
                if (value == 0) {
                    Debug.warn("POLYLINE with unset VERTEXes follow flag: %0", this);
                }
                return true;
            case 70:
                flags = PolylineTypeFlag.fromCode(value);
                return true;
            default:
                return super.readShort(code, value, ctx);
        }
    }

    /**
     * Writes the thickness, the extrusion and the extended data.
     *
     * @param writer the DXF output
     */
    protected void writeExtensionData(final DxfWriter writer) {
        writeCommonFields(writer);
        writeAll(writer);
    }

    /**
     * @param writer the DXF output of the vertices
     */
    protected void writeVertices(final DxfWriter writer) {
        vertexSequence.write(writer);
    }

    /**
     * Writes the polyline with its flags, then the vertices and the sequence end.
     */
    @Override
    public void write(final DxfWriter writer) {
        writeWithHeader(writer, true);
        writer.write(66, true);
        writer.write(10, Point3.ORIGIN);
        writer.write(70, flags.toMask().toInt());
        writeExtensionData(writer);
        writeVertices(writer);
        getSequenceEnd().write(writer);
    }

    /**
     * @return "POLYLINE"
     */
    @Override
    public String getDxfName() {
        return "POLYLINE";
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.POLYLINE;
    }

    @Override
    protected DbEntity createEmpty(final Document doc) {
        return kind.create(doc);
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.ComplexShape);
    }
}
