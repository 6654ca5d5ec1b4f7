/*
 * Generic surface record that owns one surface-data object, reads and writes it after the base
 * fields, and offers it to a shape sink as a raw surface. Equality and hash code depend only on
 * that data.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;
import de.torrino.geom.ValueRange;

import java.util.Objects;

public abstract class SurfaceBase<T extends Surface> extends AttributedRecord {
    private final T surfaceData;

    protected SurfaceBase(AcisModel as, T surfaceData) {
        super(as);
        this.surfaceData = surfaceData;
    }

    @Override
    protected void readFields(AcisReader input) throws AcisException {
        super.readFields(input);
        this.surfaceData.read(input);
    }

    @Override
    protected void writeFields(AcisWriter output) throws AcisException {
        super.writeFields(output);
        this.surfaceData.write(output);
    }

    public T getSurfaceData() {
        return this.surfaceData;
    }

    @Override
    public String getTypeName(int version) {
        return "surface";
    }

    /**
     * Indexing does not descend from a surface; only visitResult acts.
     */
    @Override
    public void visit(EntityIndexer visitor, EntityColor outerColor, EntityColor defaultColor) {
    }

    @Override
    public void visitResult(ShapeSink collector, EntityColor outerColor, EntityColor defaultColor) {
        // Skips all work when the sink takes no raw surfaces; otherwise builds a descriptor over
        // the unit ranges in both directions.
        if (collector.hasRawSurfaces()) {
            try {
                SurfaceDescriptor pcurve = this.surfaceData.createPcurve(ValueRange.UNIT, ValueRange.UNIT);
                // A null descriptor adds nothing, and any Throwable is recorded on the sink
                // against this record instead of escaping the pass.
                if (pcurve != null) {
                    collector.addRawSurface(this, pcurve, resolveColor(outerColor, defaultColor));
                }
            } catch (Throwable t) {
                collector.addError(this, t);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test accepts any SurfaceBase subclass, so the comparison rests on the
        // data alone.
        if (!(o instanceof SurfaceBase)) {
            return false;
        }
        SurfaceBase<?> that = (SurfaceBase) o;
        return Objects.equals(this.surfaceData, that.surfaceData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.surfaceData);
    }
}
