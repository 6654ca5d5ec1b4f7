/*
 * Reads and writes the body of a loft spline surface. The body holds, in order, a count-prefixed
 * list of sections, the section order, two intervals, four closed/periodic flags and the degrees,
 * followed by the superclass body. readBody and writeBody must keep exactly the same field order,
 * because each consumes what the other produces. equals and hashCode cover every one of these
 * fields.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SatInterval;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Loft Spline Surface.
 */
public class LoftSplineSurface extends SubSurface {
    /**
     * Version 212.0 of the surface subtype.
     */
    public final int baseVersion = de.torrino.acis.AcisVersion.of(212, 0);

    /**
     * Version {@link #baseVersion},1
     */
    public static final int loftVersion = de.torrino.acis.AcisVersion.of(212, 1);

    /**
     * Stream version 216.0. From this version on, vDegree follows uDegree in the record.
     */
    private final int laterVersion = de.torrino.acis.AcisVersion.of(216, 0);

    /**
     * Null until readBody runs, so writeBody needs a prior readBody on the same object.
     */
    private List<LoftSection> sections;
    private int sectionOrder;
    private SatInterval uRange3;
    private SatInterval vRange3;
    private boolean uClosed;
    private boolean vClosed;
    private boolean uPeriodic;
    private boolean vPeriodic;
    private int uDegree;
    /**
     * Stays 0 on a fresh object read from a stream older than 216.0.
     */
    private int vDegree;

    /**
     * Constructs an unnamed.LoftSplineSurface.
     */
    public LoftSplineSurface() {
    }

    @Override
    public String getTypeName(int version) {
        return "loft_spl_sur";
    }

    @Override
    public int readRevision(AcisReader in) {
        // Reads nothing from the stream and always reports revision 212.1.
        return loftVersion;
    }

    @Override
    protected boolean isRational() {
        return true;
    }

    @Override
    protected void readBody(AcisReader in) throws AcisException {
        // A count of zero gives an empty list, and any earlier sections are replaced.
        int sectCount = in.readInt();
        this.sections = new ArrayList<>();
        for (int i = 0; i < sectCount; i++) {
            this.sections.add(new LoftSection(in));
        }
        this.sectionOrder = in.readInt();
        this.uRange3 = new SatInterval(in);
        this.vRange3 = new SatInterval(in);
        // All four flags use the same de.torrino.acis.BooleanFormat.TRUE_FALSE argument as writeBody.
        this.uClosed = in.readBoolean(de.torrino.acis.BooleanFormat.TRUE_FALSE);
        this.vClosed = in.readBoolean(de.torrino.acis.BooleanFormat.TRUE_FALSE);
        this.uPeriodic = in.readBoolean(de.torrino.acis.BooleanFormat.TRUE_FALSE);
        this.vPeriodic = in.readBoolean(de.torrino.acis.BooleanFormat.TRUE_FALSE);

        this.uDegree = in.readInt();
        // Example: a stream at version 212.1 is below 216.0, so no vDegree is read and it keeps
        // its previous value.
        if (in.getVersion() >= this.laterVersion) {
            this.vDegree = in.readInt();
        }

        // The superclass fields come after the loft fields, in the same order that writeBody uses.
        super.readBody(in);
    }

    @Override
    protected void writeBody(AcisWriter out) throws AcisException {
        out.writeInt(this.sections.size());
        for (LoftSection section : this.sections) {
            section.write(out);
        }
        out.writeInt(this.sectionOrder);
        SatInterval.write(out, this.uRange3);
        SatInterval.write(out, this.vRange3);
        out.writeBoolean(de.torrino.acis.BooleanFormat.TRUE_FALSE, this.uClosed);
        out.writeBoolean(de.torrino.acis.BooleanFormat.TRUE_FALSE, this.vClosed);
        out.writeBoolean(de.torrino.acis.BooleanFormat.TRUE_FALSE, this.uPeriodic);
        out.writeBoolean(de.torrino.acis.BooleanFormat.TRUE_FALSE, this.vPeriodic);

        out.writeInt(this.uDegree);
        // Mirrors the reader. When writing a version below 216.0, vDegree is left out and is lost
        // on a re-read.
        if (out.getVersion() >= this.laterVersion) {
            out.writeInt(this.vDegree);
        }

        super.writeBody(out);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoftSplineSurface)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        LoftSplineSurface other = (LoftSplineSurface) obj;
        // baseVersion and laterVersion come from the same initializers in every instance, so in
        // practice only the data fields can differ.
        return baseVersion == other.baseVersion && laterVersion == other.laterVersion && sectionOrder == other.sectionOrder && uClosed == other.uClosed && vClosed == other.vClosed && uPeriodic == other.uPeriodic && vPeriodic == other.vPeriodic && uDegree == other.uDegree && vDegree == other.vDegree && Objects.equals(sections, other.sections) && Objects.equals(uRange3, other.uRange3) && Objects.equals(vRange3, other.vRange3);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), baseVersion, laterVersion, sections, sectionOrder, uRange3, vRange3, uClosed, vClosed, uPeriodic, vPeriodic, uDegree, vDegree);
    }
}
