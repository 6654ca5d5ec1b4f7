/*
 * Body record that references the body's shape, its wires and a transform, with a stored layout
 * that depends on the file version. Below shellVersion the file holds a ShellAttrib reference.
 * readFields wraps it in a new Lump so that shape is set in both layouts. From shellVersion on,
 * the Lump is stored directly. visit and visitResult both install the transform in the indexer or
 * sink, walk shape, loops and wires with the resolved color, and undo the transform in a finally
 * block.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;

/**
 * Represents a BODY entity, which contains a topological entity, any attached wires, and the transformation.
 * For newer versions the topological entity is a lump,
 * for older versions it is a shell, which is wrapped into a lump.
 */
public class BodyRecord extends AttributedRecord {
    // older versions: ShellAttrib
    // newer versions: Lump
    private Lump shape;
    /**
     * Set only by the pre-shellVersion read path. For those versions writeFields writes it in
     * place of shape.
     */
    private ShellAttrib loops;

    private WireRecord wires;
    private AcisTransform vertices;

    public BodyRecord(AcisModel model) {
        super(model);
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        if (reader.getVersion() < shellVersion) {
            reader.readRef(ShellAttrib.class, t -> {
                this.loops = t;
                // A null shell reference leaves shape null instead of wrapping nothing in a Lump.
                this.shape = this.loops != null ? new Lump(model, this, this.loops) : null;
            });
        } else {
            reader.readRef(Lump.class, t -> this.shape = t);
        }
        reader.readRef(WireRecord.class, t -> this.wires = t);
        reader.readRef(AcisTransform.class, t -> this.vertices = t);
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        // Old versions write the original shell reference, not the Lump built during reading, so
        // the old layout is kept.
        if (writer.getVersion() < shellVersion) {
            writer.writeReference(this.loops);
        } else {
            writer.writeReference(this.shape);
        }
        writer.writeReference(this.wires);
        writer.writeReference(this.vertices);
    }

    @Override
    public void accept(AcisModel entityVisitor) {
        entityVisitor.visit(this);
    }

    @Override
    public void visit(EntityIndexer indexer, EntityColor color, EntityColor defaultColor) {
        try {
            // A body without a transform passes null to the indexer.
            indexer.setTransform(this.vertices != null ? this.vertices.getTransform() : null);

            EntityColor newColor = resolveColor(color, defaultColor);
            visitChild(this.shape, indexer, newColor, defaultColor);
            visitChild(this.loops, indexer, newColor, defaultColor);
            visitChild(this.wires, indexer, newColor, defaultColor);
        } finally {
            indexer.resetTransform();
        }
    }

    @Override
    public void visitResult(ShapeSink sink, EntityColor color, EntityColor defaultColor) {
        // setTolerance is called only when a transform exists, but the reset in finally runs in
        // every case.
        if (this.vertices != null) sink.setTolerance(this.vertices.getTransform());
        try {
            EntityColor newColor = resolveColor(color, defaultColor);
            visitChild(this.shape, sink, newColor, defaultColor);
            visitChild(this.loops, sink, newColor, defaultColor);
            visitChild(this.wires, sink, newColor, defaultColor);
        } finally {
            sink.reset();
        }
    }

    @Override
    public String getTypeName(int version) {
        return "body";
    }
}
