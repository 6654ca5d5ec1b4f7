/*
 * Base record for attributes that are linked together and point back to an owning record. Each
 * attribute holds next and previous references and its owner, all read and written as references
 * after the base fields. Walking forward uses the next reference only: getNext, getSuccessor and
 * getNextAttribute all return it. Subclasses implement acceptVisitor so that a ShapeVisitor can
 * dispatch on the concrete attribute type.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public abstract class AttribRecord extends AcisRecord implements LinkedNode {
    private AcisRecord owner;
    private AttribRecord previous;
    private AttribRecord next;

    public AttribRecord(AcisModel model) {
        super(model);
    }

    public AttribRecord getNextAttribute() {
        return next;
    }

    public AttribRecord getSuccessor() {
        return getNextAttribute();
    }

    @Override
    public String getTypeName(int version) {
        return "attrib";
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        // The order next, previous, owner must match writeFields exactly.
        reader.readRef(AttribRecord.class, o -> this.next = o);
        // Each field is assigned through the callback passed to readRef, not from a return value.
        reader.readRef(AttribRecord.class, o -> this.previous = o);
        reader.readRef(AcisRecord.class, o -> this.owner = o);
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        // Writes the fields in the same next, previous, owner order that readFields reads them.
        writer.writeReference(this.next);
        writer.writeReference(this.previous);
        writer.writeReference(this.owner);
    }

    /**
     * ShapeVisitor declares one visit overload per attribute type, so an implementation can pass
     * itself to the overload that matches its own type.
     */
    public abstract void acceptVisitor(ShapeVisitor shapeVisitor);

    @Override
    public Object getNext() {
        return this.getSuccessor();
    }
}
