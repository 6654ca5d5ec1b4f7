/*
 * Represents a lofted-surface entity: it reads the subclass's group codes into an entity transform
 * matrix, a list of modeler data entries, draft values, a flags word and eight booleans, and
 * writeSubclassData writes them back. Modeler data arrives spread over several codes. Code 90
 * creates or feeds a LoftedSurfaceAcisData, which is kept as the context attribute
 * "INTERNAL_ACIS_DATA" while reading. Later codes 70 and 1 are offered to that entry first.
 * readContents can dump each entry's text to a .sat file beside the drawing before forwarding
 * readContents to the entries. draw emits nothing.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;
import de.torrino.util.debug.Debug;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.List;

import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ReadContext;
import unnamed.ScaleMatrix;
import unnamed.Transform;

public class LoftedSurface extends AbstractSurface {

    /**
     * Filled one value at a time from code 40 through addMatrixValue, under the key
     * "LOFT_ENTITY_TRANSFORM".
     */
    private final ScaleMatrix entityTransform = new ScaleMatrix();

    /**
     * One entry per modeler data block, in read order; writeSubclassData writes them in the same
     * order.
     */
    private List<LoftedSurfaceAcisData> acisEntries;

    /**
     * Taken from code 70 only when the current data entry does not claim it.
     */
    private int flags;
    private Angle startDraft;
    private Angle endDraft;
    private double draftScale;
    private double offsetDistance;

    private boolean solid;
    private boolean closedFirst;
    private boolean closedLast;
    private boolean ruled;
    private boolean sectionClosed;
    private boolean flagSix;
    private boolean flagSeven;
    private boolean flagEight;

    public LoftedSurface(Document document) {
        super(document);
        // Both draft angles stay QUARTER_TURN_RADIANS until codes 41 and 42 replace them.
        this.startDraft = this.endDraft = Angle.QUARTER_TURN_RADIANS;
        this.acisEntries = new LinkedList<>();
    }

    @Override
    protected void copyFrom(DbEntity source, CloneSession session) {
        super.copyFrom(source, session);
        LoftedSurface s = (LoftedSurface) source;
        this.entityTransform.set(s.entityTransform);
        this.acisEntries = EmptyIterators.copyList(s.acisEntries);
        this.flags = s.flags;
        this.startDraft = s.startDraft;
        this.endDraft = s.endDraft;
        this.draftScale = s.draftScale;
        this.offsetDistance = s.offsetDistance;
        this.solid = s.solid;
        this.closedFirst = s.closedFirst;
        this.closedLast = s.closedLast;
        this.ruled = s.ruled;
        this.sectionClosed = s.sectionClosed;
        this.flagSix = s.flagSix;
        this.flagSeven = s.flagSeven;
        this.flagEight = s.flagEight;
    }

    /**
     * Every case applies only while the subclass is AcDbLoftedSurface; any other code or subclass
     * goes to the parent.
     */
    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        if ("AcDbLoftedSurface".equals(context.getSubclassName())) {
            switch (code) {
                case 70:
                    {
                        // The entry claims code 70 only when its version is 16 and it has no lines
                        // yet. Otherwise the value becomes the flags and the current entry is
                        // dropped, so a later 90 starts a new one and a later 1 falls through to
                        // the parent.
                        LoftedSurfaceAcisData data = (LoftedSurfaceAcisData) context.getAttribute("INTERNAL_ACIS_DATA");
                        if (data != null && data.readShort(code, value, context)) {
                            return true;
                        }
                        this.flags = value;
                        context.setAttribute("INTERNAL_ACIS_DATA", (Object) null);
                        return true;
                    }
                // Any nonzero value counts as true.
                case 290: this.solid = value != 0; return true;
                case 291: this.closedFirst = value != 0; return true;
                case 292: this.closedLast = value != 0; return true;
                case 293: this.ruled = value != 0; return true;
                case 294: this.sectionClosed = value != 0; return true;
                case 295: this.flagSix = value != 0; return true;
                case 296: this.flagSeven = value != 0; return true;
                case 297: this.flagEight = value != 0; return true;
                default: break;
            }
        }
        return super.readShort(code, value, context);
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        if ("AcDbLoftedSurface".equals(context.getSubclassName())) {
            switch (code) {
                case 1: {
                    // Text lines are only accepted while an entry is current; without one, the
                    // code goes to the parent.
                    LoftedSurfaceAcisData data = (LoftedSurfaceAcisData) context.getAttribute("INTERNAL_ACIS_DATA");
                    if (data != null) {
                        return data.readString(code, value, context);
                    }
                    break;
                }
                default: break;
            }
        }
        return super.readString(code, value, context);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        if ("AcDbLoftedSurface".equalsIgnoreCase(context.getSubclassName())) {
            switch (code) {
                case 40:
                    addMatrixValue(context, "LOFT_ENTITY_TRANSFORM", this.entityTransform, value);
                    return true;
                case 41: this.startDraft = Angle.ofRadians(value); return true;
                case 42: this.endDraft = Angle.ofRadians(value); return true;
                case 43: this.draftScale = value; return true;
                case 44: this.offsetDistance = value; return true;
                default: break;
            }
        }
        return super.readDouble(code, value, context);
    }

    @Override
    public boolean readInt(short code, int value, ReadContext context) {
        if ("AcDbLoftedSurface".equals(context.getSubclassName())) {
            switch (code) {
                // A new entry is created when none is current or the current one hasContent.
                // Example: the first 90 creates an entry and sets its version. A second 90 finds
                // no lines and no bit length, so it reuses that entry and sets the bit length. A
                // third 90 then sees content and starts another entry.
                case 90: {
                    LoftedSurfaceAcisData data = (LoftedSurfaceAcisData) context.getAttribute("INTERNAL_ACIS_DATA");
                    if (data == null || data.hasContent()) {
                        data = new LoftedSurfaceAcisData(this);
                        context.setAttribute("INTERNAL_ACIS_DATA", data);
                        this.acisEntries.add(data);
                    }
                    return data.readInt(code, value, context);
                }
                default: break;
            }
        }
        return super.readInt(code, value, context);
    }

    @Override
    public boolean readLong(short code, long value, ReadContext context) {
        return super.readLong(code, value, context);
    }

    /**
     * The entries are written before code 70, so on reading the flags code arrives after the entry
     * data, where readShort offers it to the current entry first.
     */
    @Override
    protected void writeSubclassData(DxfWriter o) {
        o.write(100, "AcDbLoftedSurface");
        writeMatrix(o, 40, this.entityTransform);

        for (LoftedSurfaceAcisData data : this.acisEntries) {
            data.write(o);
        }

        o.write(70, this.flags);
        o.write(41, this.startDraft.toRadians());
        o.write(42, this.endDraft.toRadians());
        o.write(43, this.draftScale);
        o.write(44, this.offsetDistance);
        o.write(290, this.solid);
        o.write(291, this.closedFirst);
        o.write(292, this.closedLast);
        o.write(293, this.ruled);
        o.write(294, this.sectionClosed);
        o.write(295, this.flagSix);
        o.write(296, this.flagSeven);
        o.write(297, this.flagEight);
    }

    @Override
    public boolean readContents(ReadContext context) {
        // The dump needs dumpEnabled and a file path. Each entry with nonempty text goes to a file
        // such as "a.dxf_LOFTEDSURFACE_<handle>-0.sat", and the index counts only the entries
        // actually written. Write errors are logged, not thrown.
        if (dumpEnabled) {
            String filePath = getDocument().getFilePath();
            if (filePath != null) {
                int index = 0;
                for (LoftedSurfaceAcisData data : this.acisEntries) {
                    String text = data.getText();
                    if (text == null || text.isEmpty()) {
                        continue;
                    }
                    String path = String.format("%s_%s_%s-%d.%s", filePath, this.getTypeName(), this.getHandle(), index++, "sat");
                    try (OutputStream outputStream = Files.newOutputStream(Paths.get(path))) {
                        outputStream.write(text.getBytes(StandardCharsets.UTF_8));
                    } catch (Throwable th) {
                        Debug.error(th);
                    }
                }
            }
        }
        // The entries are forwarded whether or not the dump ran, and before the parent's
        // readContents.
        for (LoftedSurfaceAcisData data : this.acisEntries) {
            data.readContents(context);
        }
        return super.readContents(context);
    }

    @Override
    public void accept(SimpleEntityVisitor renderer) {
        renderer.visit(this);
    }

    /**
     * Left empty, so this entity contributes no geometry when drawn.
     */
    @Override
    public void draw(Point3DSink sink, Transform transform, StartMode startMode, boolean fill) {
    }

    @Override
    public String getTypeName() {
        return "LOFTEDSURFACE";
    }

    @Override
    public EntityType getEntityType() {
        return EntityVisitor.LOFTED_SURFACE;
    }

    @Override
    public void accept(EntityVisitor v, Object data) {
        v.visit(this, data);
    }

    @Override
    protected LoftedSurface createEmpty(Document document) {
        return new LoftedSurface(document);
    }

    /**
     * Copies the given transform into the existing matrix instead of replacing the field.
     */
    public void setTransform(Transform transform) {
        this.entityTransform.set(transform);
    }
}
