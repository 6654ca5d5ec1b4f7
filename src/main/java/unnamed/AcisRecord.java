package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisObject;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisVersion;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;
import de.torrino.acis.SabException;

import java.util.Collections;

/**
 * The base class of all records of an ACIS model: entities, attributes and the header. A record
 * knows the model it belongs to and its index in the model, which is what references to it
 * write. Subclasses read and write their values in {@link #readFields(AcisReader)} and
 * {@link #writeFields(AcisWriter)}, calling the super method first.
 */
public abstract class AcisRecord implements AcisObject {

    /** The first version in which every record starts with a reference and an integer. */
    protected static final int RECORD_HEADER_VERSION = AcisVersion.of(7, 0);

    /** The first version in which bodies point to lumps instead of shells. */
    protected static final int shellVersion = AcisVersion.of(1, 1);

    /** The first version in which wires store their subshell and their closure. */
    protected static final int subshellVersion = AcisVersion.of(1, 1);

    /** The first version in which shells and subshells store their wires. */
    protected static final int surfaceAttrVersion = AcisVersion.of(1, 1);

    /** The model holding this record. */
    protected final AcisModel model;

    /** The index of this record in the model, -1 while the record is in no model. */
    private int index = -1;

    /** The reference that starts each record from {@link #RECORD_HEADER_VERSION} on. */
    private AcisRecord leadingReference;

    /** The integer that follows {@link #leadingReference}, -1 in the data seen. */
    private int leadingValue = -1;

    /**
     * Creates a record.
     *
     * @param model the model holding the record
     */
    protected AcisRecord(AcisModel model) {
        this.model = model;
    }

    /**
     * Composes the type name of a derived record type: its own name, a dash, the name of its
     * parent type, e.g. "color-adesk-attrib".
     *
     * @param name       the record's own name
     * @param parentName the type name of the parent type
     * @return the composed name
     */
    public static String composeTypeName(String name, String parentName) {
        return name + "-" + parentName;
    }

    /**
     * Casts a resolved reference to the type expected there.
     *
     * @param target the record referenced, may be {@code null}
     * @param type   the type expected
     * @param <T>    the type expected
     * @return the record, {@code null} for a null reference
     * @throws SabException if the record is of another type
     */
    protected static <T> T asType(Object target, Class<T> type) throws SabException {
        if (target != null && !type.isInstance(target)) {
            throw new SabException(String.format("Record %s is a %s, not a %s!", target, target.getClass().getSimpleName(), type.getSimpleName()));
        }
        return type.cast(target);
    }

    /**
     * Returns a record as the given type, if it is one.
     *
     * @param target the record, may be {@code null}
     * @param type   the type wanted
     * @param <T>    the type wanted
     * @return the record, {@code null} if it is of another type or {@code null}
     */
    protected static <T> T castTo(Object target, Class<T> type) {
        return type.isInstance(target) ? type.cast(target) : null;
    }

    /**
     * Returns the index of this record in its model, which references to it write.
     *
     * @return the index, -1 if the record is in no model
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the index of this record in its model.
     *
     * @param index the index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final void read(AcisReader reader) throws AcisException {
        readFields(reader);
    }

    @Override
    public final void write(AcisWriter writer) throws AcisException {
        writeFields(writer);
    }

    /**
     * Reads the values of this record. Overriding methods call this first.
     *
     * @param reader the reader
     * @throws AcisException if the values cannot be read
     */
    protected void readFields(AcisReader reader) throws AcisException {
        if (reader.getVersion() >= RECORD_HEADER_VERSION) {
            reader.readRef(AcisRecord.class, r -> this.leadingReference = r);
            leadingValue = reader.readInt();
        }
    }

    /**
     * Writes the values of this record. Overriding methods call this first.
     *
     * @param writer the writer
     * @throws AcisException if the values cannot be written
     */
    protected void writeFields(AcisWriter writer) throws AcisException {
        if (writer.getVersion() >= RECORD_HEADER_VERSION) {
            writer.writeReference(leadingReference);
            writer.writeInt(leadingValue);
        }
    }

    /**
     * Hands this record to the model once all records are read, e.g. so that the model can
     * collect its bodies. Does nothing by default.
     *
     * @param model the model
     */
    public void accept(AcisModel model) {
    }

    /**
     * Returns the color to visit this record and its children with.
     *
     * @param color        the color handed to this record, may be {@code null}
     * @param defaultColor the color of the parent
     * @return the color, the parent color if none was handed over
     */
    protected EntityColor resolveColor(EntityColor color, EntityColor defaultColor) {
        return color != null ? color : defaultColor;
    }

    /**
     * Visits a child record, if there is one. A child that is the head of a chain (a
     * {@link LinkedNode}) stands for the whole chain: each of its elements is visited.
     *
     * @param child        the child, may be {@code null}
     * @param indexer      the indexer
     * @param color        the color for the child
     * @param defaultColor the parent color
     */
    protected void visitChild(Visitor child, EntityIndexer indexer, EntityColor color, EntityColor defaultColor) {
        for (Visitor node : chainOf(child)) {
            node.visit(indexer, color, defaultColor);
        }
    }

    /**
     * Visits a child record, if there is one, or each element of the chain it heads, like
     * {@link #visitChild(Visitor, EntityIndexer, EntityColor, EntityColor)}. A failure of an
     * element is handed to the sink, so that the other elements are still visited.
     *
     * @param child        the child, may be {@code null}
     * @param sink         the sink
     * @param color        the color for the child
     * @param defaultColor the parent color
     */
    protected void visitChild(Visitor child, ShapeSink sink, EntityColor color, EntityColor defaultColor) {
        for (Visitor node : chainOf(child)) {
            try {
                node.visitResult(sink, color, defaultColor);
            } catch (RuntimeException ex) {
                sink.addError(node instanceof AcisRecord ? (AcisRecord) node : this, ex);
            }
        }
    }

    /**
     * Returns the chain a child heads: the child alone if it is no {@link LinkedNode}.
     */
    private static Iterable<Visitor> chainOf(Visitor child) {
        if (child == null) {
            return Collections.emptyList();
        }
        return child instanceof LinkedNode ? LinkedNode.iterate(child) : Collections.singletonList(child);
    }
}
