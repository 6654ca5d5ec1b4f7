/*
 * Shell record that links to a parent shell, a first subshell, a face, an optional wire record and
 * a lump. readFields and writeFields handle these references in one fixed order, with the wire
 * reference present only from surfaceAttrVersion on. The visit and visitResult passes resolve one
 * color and hand it down to the face, the subshell and the wire, in that order; the parent and the
 * lump are not descended into.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;

public class ShellAttrib extends AttributedRecord implements LinkedNode {
    private ShellAttrib parentShell;
    private SubshellAttrib firstSubshell;
    private Face shellVertex;
    private WireRecord shellSurfaceAttr;
    private Lump shellFollowup;

    public ShellAttrib(AcisModel as) {
        super(as);
    }

    @Override
    protected void readFields(AcisReader input) throws AcisException {
        super.readFields(input);
        input.readRef(ShellAttrib.class, value -> {
            this.parentShell = value;
        });
        input.readRef(SubshellAttrib.class, value2 -> {
            this.firstSubshell = value2;
        });
        input.readRef(Face.class, value3 -> {
            this.shellVertex = value3;
        });
        // Older versions have no wire slot, so the field is cleared to null rather than left over
        // from an earlier read.
        if (input.getVersion() >= surfaceAttrVersion) {
            input.readRef(WireRecord.class, value4 -> {
                this.shellSurfaceAttr = value4;
            });
        } else {
            this.shellSurfaceAttr = null;
        }
        input.readRef(Lump.class, value5 -> {
            this.shellFollowup = value5;
        });
    }

    @Override
    protected void writeFields(AcisWriter output) throws AcisException {
        super.writeFields(output);
        output.writeReference(this.parentShell);
        output.writeReference(this.firstSubshell);
        output.writeReference(this.shellVertex);
        // Mirrors the read gate; writing the wire reference for an older version would put it
        // where readers of that version expect the lump reference.
        if (output.getVersion() >= surfaceAttrVersion) {
            output.writeReference(this.shellSurfaceAttr);
        }
        output.writeReference(this.shellFollowup);
    }

    public ShellAttrib getParentShell() {
        return this.parentShell;
    }

    public SubshellAttrib getFirstSubshell() {
        return this.firstSubshell;
    }

    public Face getShellVertex() {
        return this.shellVertex;
    }

    public WireRecord getShellSurfaceAttr() {
        return this.shellSurfaceAttr;
    }

    public ShellAttrib getParentLink() {
        return getParentShell();
    }

    @Override
    public void visit(EntityIndexer visitor, EntityColor outerColor, EntityColor defaultColor) {
        // The resolved color becomes the outer color for each child, while the default color
        // passes through unchanged.
        EntityColor color = resolveColor(outerColor, defaultColor);
        visitChild(getShellVertex(), visitor, color, defaultColor);
        visitChild(getFirstSubshell(), visitor, color, defaultColor);
        visitChild(getShellSurfaceAttr(), visitor, color, defaultColor);
    }

    @Override
    public void visitResult(ShapeSink collector, EntityColor outerColor, EntityColor defaultColor) {
        EntityColor color = resolveColor(outerColor, defaultColor);
        visitChild(this.shellVertex, collector, color, defaultColor);
        visitChild(this.firstSubshell, collector, color, defaultColor);
        visitChild(this.shellSurfaceAttr, collector, color, defaultColor);
    }

    @Override
    public String getTypeName(int version) {
        return "shell";
    }

    /**
     * Following getNext from a shell moves to its parent shell, via getParentLink.
     */
    @Override
    public Object getNext() {
        return getParentLink();
    }
}
