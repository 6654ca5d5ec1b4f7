package unnamed;

import de.torrino.acis.f;
import de.torrino.acis.j;
import de.torrino.acis.t;
import de.torrino.acis.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Loft Spline Surface.
 */
public class LoftSplineSurface2 extends SubSurface {
    /**
     * Version 212.0 of the surface subtype.
     */
    public final int baseVersion = de.torrino.acis.r.a(212, 0);

    /**
     * Version {@link #baseVersion},1
     */
    public static final int loftVersion = de.torrino.acis.r.a(212, 1);

    /**
     * Only input at or above this version carries vDegree.
     */
    private final int laterVersion = de.torrino.acis.r.a(216, 0);

    private List<LoftSection> sections;
    private int sectionOrder;
    private x uRange3;
    private x vRange3;
    private boolean uClosed;
    private boolean vClosed;
    private boolean uPeriodic;
    private boolean vPeriodic;
    private int uDegree;
    private int vDegree;

    /**
     * Constructs an unnamed.LoftSplineSurface2.
     */
    public LoftSplineSurface2() {
    }

    @Override
    public String typeName(int version) {
        return "loft_spl_sur";
    }

    @Override
    public int readRevision(j in) {
        // The revision is fixed at loftVersion and is not derived from the input.
        return loftVersion;
    }

    @Override
    protected boolean isRational() {
        return true;
    }

    @Override
    protected void readBody(j in) throws f {
        // The subtype fields come before the base body here, so super.readBody runs last.
        // writeBody must keep the same order.
        int sectCount = in.a_4();
        this.sections = new ArrayList<>();
        for (int i = 0; i < sectCount; i++) {
            this.sections.add(new LoftSection(in));
        }
        this.sectionOrder = in.a_4();
        this.uRange3 = new x(in);
        this.vRange3 = new x(in);
        // All four flags use the same de.torrino.acis.c.a argument as writeBody.
        this.uClosed = in.a(de.torrino.acis.c.a);
        this.vClosed = in.a(de.torrino.acis.c.a);
        this.uPeriodic = in.a(de.torrino.acis.c.a);
        this.vPeriodic = in.a(de.torrino.acis.c.a);

        this.uDegree = in.a_4();
        // Below laterVersion vDegree is not read and keeps its previous value, which is zero on a
        // new instance.
        if (in.d() >= this.laterVersion) {
            this.vDegree = in.a_4();
        }

        super.readBody(in);
    }

    @Override
    protected void writeBody(t out) throws f {
        out.b(this.sections.size());
        for (LoftSection section : this.sections) {
            section.a(out);
        }
        out.b(this.sectionOrder);
        out.a(this.uRange3);
        out.a(this.vRange3);
        out.a(de.torrino.acis.c.a, this.uClosed);
        out.a(de.torrino.acis.c.a, this.vClosed);
        out.a(de.torrino.acis.c.a, this.uPeriodic);
        out.a(de.torrino.acis.c.a, this.vPeriodic);

        out.b(this.uDegree);
        // Below laterVersion vDegree is not written, so reading back leaves it unset.
        if (out.a() >= this.laterVersion) {
            out.b(this.vDegree);
        }

        super.writeBody(out);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoftSplineSurface2)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        LoftSplineSurface2 other = (LoftSplineSurface2) obj;
        return baseVersion == other.baseVersion && laterVersion == other.laterVersion && sectionOrder == other.sectionOrder && uClosed == other.uClosed && vClosed == other.vClosed && uPeriodic == other.uPeriodic && vPeriodic == other.vPeriodic && uDegree == other.uDegree && vDegree == other.vDegree && Objects.equals(sections, other.sections) && Objects.equals(uRange3, other.uRange3) && Objects.equals(vRange3, other.vRange3);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), baseVersion, laterVersion, sections, sectionOrder, uRange3, vRange3, uClosed, vClosed, uPeriodic, vPeriodic, uDegree, vDegree);
    }
}
