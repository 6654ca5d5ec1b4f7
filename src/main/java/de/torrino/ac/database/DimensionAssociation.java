package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * A DIMASSOC object: ties the definition points of a dimension to points of other objects
 * through object snap references, one list per point of the dimension.
 */
public class DimensionAssociation extends DbObjectBase<DimensionAssociation> {
    /** The dimension this association belongs to. */
    private ObjectHandle associatedEntity;
    /** Whether the association follows its objects; set when the snap references carry names. */
    boolean associative;
    private ParallelMode snapMode = ParallelMode.Parallel;
    /** The snap references of each dimension point, in the order read. */
    private final Map<PointReference, List<OsnapReference>> associations = new EnumMap<>(PointReference.class);

    public DimensionAssociation(Document doc) {
        super(doc);
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session) {
        super.copyFrom(source, session);
        final DimensionAssociation other = (DimensionAssociation) source;
        associative = other.associative;
        snapMode = other.snapMode;
        if (other.associatedEntity != null) {
            session.cloneWithMode(other.associatedEntity, CloneMode.SharedCreate, (orig, clone) -> associatedEntity = clone);
        }
        // The references map their points once the source's dimension has been cloned.
        for (Map.Entry<PointReference, List<OsnapReference>> e : other.associations.entrySet()) {
            final List<OsnapReference> refs = new ArrayList<>(e.getValue().size());
            for (OsnapReference ref : e.getValue()) {
                refs.add(new OsnapReference(this, other, ref, session));
            }
            associations.put(e.getKey(), refs);
        }
    }

    /**
     * Get the dimension this association belongs to.
     *
     * @return the handle of the dimension, {@code null} if not known
     */
    public ObjectHandle getAssociatedEntity() {
        return associatedEntity;
    }

    /**
     * Set the dimension this association belongs to.
     *
     * @param associatedEntity the handle of the dimension
     */
    public void setAssociatedEntity(ObjectHandle associatedEntity) {
        this.associatedEntity = associatedEntity;
    }

    public boolean isAssociative() {
        return associative;
    }

    public void setAssociative(boolean associative) {
        this.associative = associative;
    }

    public ParallelMode getSnapMode() {
        return snapMode;
    }

    public void setSnapMode(ParallelMode snapMode) {
        this.snapMode = snapMode;
    }

    /**
     * Adds a new snap reference to a point of the dimension.
     *
     * @param part the point of the dimension
     * @return the new reference
     */
    public OsnapReference addAssociation(PointReference part) {
        final OsnapReference ref = new OsnapReference(this);
        associations.computeIfAbsent(part, p -> new ArrayList<>()).add(ref);
        return ref;
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Writes the dimension (330), the points that have references (90), the associative flag
     * (70), the snap mode (71) and then the references.
     */
    @Override
    public void write(DxfWriter writer) {
        writeWithHeader(writer, true);
        writer.writeHandle(330, associatedEntity);
        writer.write(90, FlagSet.of(associations.keySet().toArray(new PointReference[0])));
        writer.write(70, associative);
        writer.write(71, snapMode.ordinal());
        for (List<OsnapReference> refs : associations.values()) {
            for (OsnapReference ref : refs) {
                ref.write(writer);
            }
        }
        writeAll(writer);
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbDimAssoc";
    }

    @Override
    public String getDxfName() {
        return "DIMASSOC";
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        return version.supportsObjects();
    }

    @Override
    protected DimensionAssociation createEmpty(Document doc) {
        return new DimensionAssociation(doc);
    }
}
