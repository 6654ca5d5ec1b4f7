/*
 * Base for surface entities: it keeps the U and V isoline counts, reads them from group codes 71
 * and 72, and writes them after the parent's data. Each subclass then appends its own section
 * through writeSubclassData. It also supplies helpers that fill a ScaleMatrix one incoming value
 * at a time and write one back. Stability and importance both follow a single system setting.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import de.torrino.util.SystemSettings;
import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.ScaleMatrix;

public abstract class AbstractSurface<T extends AbstractSurface<T>> extends ModelerGeometry<T> {
    /**
     * Setting {@code surface.experimental}: the support of surfaces is experimental, so they are
     * not stable and their loss matters.
     */
    private static final boolean experimentalSupport = SystemSettings.getBoolean("surface.experimental", false);

    private short uIsolineCount;

    private short vIsolineCount;


    protected AbstractSurface(final Document parent) {
        super(parent);
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session) {
        // Copies the isoline counts after the parent's state; the cast below assumes the source is
        // an AbstractSurface.
        super.copyFrom(source, session);
        AbstractSurface<?> value = (AbstractSurface<?>) source;
        this.uIsolineCount = value.uIsolineCount;
        this.vIsolineCount = value.vIsolineCount;
    }

    public void setUIsolineCount(short uIsolineCount) {
        this.uIsolineCount = uIsolineCount;
    }

    public void setVIsolineCount(short vIsolineCount) {
        this.vIsolineCount = vIsolineCount;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        // Codes 71 and 72 are consumed here; every other code falls through to the parent so its
        // fields are still read.
        switch (code) {
            case 71:
                uIsolineCount = value;
                return true;

            case 72:
                vIsolineCount = value;
                return true;

            default:
                return super.readShort(code, value, context);
        }
    }

    @Override
    public void writeSurfaceData(final DxfWriter writer) {
        // Output order is parent data, the "AcDbSurface" marker, both counts, subclass data, then
        // writeAll; readers that switch on code 100 markers depend on this order.
        super.writeSurfaceData(writer);
        writer.writeString(100, "AcDbSurface");
        writer.writeShort(71, uIsolineCount);
        writer.writeShort(72, vIsolineCount);
        writeSubclassData(writer);
        writeAll(writer);
    }

    protected abstract void writeSubclassData(final DxfWriter writer);

    @Override
    protected boolean supports(DocumentVersion version) {
        return true;
    }

    @Override
    public FlagSet<ClassCapability> getClassCapabilities() {
        return ClassCapability.allBits;
    }

    /**
     * Feeds one matrix element into the accumulator registered for the given marker,
     * creating and registering the accumulator on first use.
     */
    protected void addMatrixValue(ReadContext context, String markerName, ScaleMatrix matrix, double value) {
        // The accumulator is keyed by this entity and the marker name, so two matrices on one
        // entity, or one matrix on two entities, each count their own elements.
        MatrixAccumulator acc = (MatrixAccumulator) context.getAttribute(this, markerName);
        if (acc == null) {
            acc = new MatrixAccumulator(matrix);
            context.setAttribute(this, markerName, acc);
        }
        acc.addValue(value);
    }

    protected void writeMatrix(DxfWriter writer, int startMarker, ScaleMatrix matrix) {
        // Every element is written under the same code and the reading side assigns them by
        // arrival order, so the order of toArray decides where each value lands.
        for (double v : matrix.toArray()) {
            writer.writeDouble(startMarker, v);
        }
    }

    @Override
    public boolean isStable() {
        // With surface.experimental=true, isStable gives false and getImportance gives
        // Substantial; by default they give true and Venial.
        return !experimentalSupport;
    }

    @Override
    public Severity getImportance() {
        return experimentalSupport ? Severity.Substantial : Severity.Venial;
    }

    /**
     * Surfaces are modeler geometry; their own markers follow in {@link #writeSurfaceData}.
     */
    @Override
    public String getSubclassMarker() {
        return "AcDbModelerGeometry";
    }
}
