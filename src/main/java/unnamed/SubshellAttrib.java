/*
 * Subshell record holding parent, next and last subshell links, a face and, from
 * surfaceAttrVersion on, a wire record. readFields and writeFields walk the three subshell
 * references, then the face, then the optional wire, in the same order. The visit passes resolve
 * one color and descend into the last subshell, the face and the wire, in that order; the parent
 * and next links are read and written but not visited.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;

public class SubshellAttrib extends AttributedRecord implements LinkedNode {
    private SubshellAttrib parentSubshell;
    private SubshellAttrib nextSubshell;
    private SubshellAttrib lastSubshell;
    private Face subshellVertex;
    private WireRecord subshellSurfaceAttr;

    public SubshellAttrib(AcisModel as) {
        super(as);
    }

    @Override
    protected void readFields(AcisReader input) throws AcisException {
        super.readFields(input);
        input.readRef(SubshellAttrib.class, value -> {
            this.parentSubshell = value;
        });
        input.readRef(SubshellAttrib.class, value2 -> {
            this.nextSubshell = value2;
        });
        input.readRef(SubshellAttrib.class, value3 -> {
            this.lastSubshell = value3;
        });
        input.readRef(Face.class, value4 -> {
            this.subshellVertex = value4;
        });
        // Below surfaceAttrVersion the stream has no wire reference, so the field is reset to null
        // instead of keeping a value from before.
        if (input.getVersion() >= surfaceAttrVersion) {
            input.readRef(WireRecord.class, value5 -> {
                this.subshellSurfaceAttr = value5;
            });
        } else {
            this.subshellSurfaceAttr = null;
        }
    }

    @Override
    protected void writeFields(AcisWriter output) throws AcisException {
        super.writeFields(output);
        output.writeReference(this.parentSubshell);
        output.writeReference(this.nextSubshell);
        output.writeReference(this.lastSubshell);
        output.writeReference(this.subshellVertex);
        // Same gate as in readFields; the two must stay in step or the record would carry an extra
        // or missing reference for readers of that version.
        if (output.getVersion() >= surfaceAttrVersion) {
            output.writeReference(this.subshellSurfaceAttr);
        }
    }

    public SubshellAttrib getNextSubshell() {
        return this.nextSubshell;
    }

    public SubshellAttrib getLastSubshell() {
        return this.lastSubshell;
    }

    public SubshellAttrib getNextLink() {
        return getNextSubshell();
    }

    public Face getSubshellVertex() {
        return this.subshellVertex;
    }

    public WireRecord getSubshellSurfaceAttr() {
        return this.subshellSurfaceAttr;
    }

    @Override
    public void visit(EntityIndexer visitor, EntityColor outerColor, EntityColor defaultColor) {
        EntityColor color = resolveColor(outerColor, defaultColor);
        // Recursion goes through lastSubshell, while getNext walks nextSubshell, so the two follow
        // different links.
        visitChild(getLastSubshell(), visitor, color, defaultColor);
        visitChild(getSubshellVertex(), visitor, color, defaultColor);
        visitChild(getSubshellSurfaceAttr(), visitor, color, defaultColor);
    }

    @Override
    public void visitResult(ShapeSink collector, EntityColor outerColor, EntityColor defaultColor) {
        EntityColor color = resolveColor(outerColor, defaultColor);
        visitChild(this.lastSubshell, collector, color, defaultColor);
        visitChild(this.subshellVertex, collector, color, defaultColor);
        visitChild(this.subshellSurfaceAttr, collector, color, defaultColor);
    }

    @Override
    public String getTypeName(int version) {
        return "subshell";
    }

    /**
     * Following getNext steps to the next sibling subshell through getNextLink.
     */
    @Override
    public Object getNext() {
        return getNextLink();
    }
}
