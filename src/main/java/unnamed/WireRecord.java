/*
 * Wire record in a singly linked chain of wires. Each wire holds its coedge data and owner and,
 * for newer file versions, a subshell reference and an open flag. readFields and writeFields use
 * the same field order. Below subshellVersion neither the subshell nor the flag is stored, so
 * reading sets segments to null and open to true. Visiting forwards only the coedge with the
 * resolved color; the next wire in the chain is not visited from here.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;
import de.torrino.acis.BooleanFormat;

public class WireRecord extends AttributedRecord implements LinkedNode {
    private WireRecord next;
    private Coedge wireData;
    private AcisRecord owner;

    private SubshellAttrib segments;

    private boolean open;

    public WireRecord(AcisModel model) {
        super(model);
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        // Order must match writeFields: next, wire data, owner, then the subshell fields.
        reader.readRef(WireRecord.class, t -> this.next = t);
        reader.readRef(Coedge.class, t -> this.wireData = t);
        reader.readRef(AcisRecord.class, o -> this.owner = o);
        if (reader.getVersion() >= subshellVersion) {
            reader.readRef(SubshellAttrib.class, t -> this.segments = t);
            // The file stores closedness, so the value is inverted on read and again on write. A
            // stored true means open is false.
            open = !reader.readBoolean(BooleanFormat.CLOSED);
        } else {
            segments = null;
            open = true;
        }
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeReference(this.next);
        writer.writeReference(this.wireData);
        writer.writeReference(this.owner);
        if (writer.getVersion() >= subshellVersion) {
            writer.writeReference(segments);
            writer.writeBoolean(BooleanFormat.CLOSED, !open);
        }
    }

    /**
     * getNextWireRecord, getNextWire and getNext all return the same next reference, and null ends
     * the chain.
     */
    public WireRecord getNextWireRecord() {
        return this.next;
    }

    public Coedge getWireData() {
        return wireData;
    }

    public WireRecord getNextWire() {
        return this.getNextWireRecord();
    }
    @Override
    public void accept(AcisModel entityVisitor) {
        entityVisitor.visit(this);
    }

    @Override
    public void visit(EntityIndexer indexer, EntityColor color, EntityColor defaultColor) {
        // The resolved color is passed down as the coedge's inherited color, while defaultColor
        // stays the caller's.
        visitChild(this.getWireData(), indexer, resolveColor(color, defaultColor), defaultColor);
    }

    @Override
    public void visitResult(ShapeSink sink, EntityColor color, EntityColor defaultColor) {
        visitChild(this.wireData, sink, resolveColor(color, defaultColor), defaultColor);
    }

    @Override
    public String getTypeName(int version) {
        return "wire";
    }

    @Override
    public Object getNext() {
        return this.getNextWire();
    }
}
