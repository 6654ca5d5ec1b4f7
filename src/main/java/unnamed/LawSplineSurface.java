package unnamed;

import de.torrino.acis.f;
import de.torrino.acis.j;
import de.torrino.acis.t;
import de.torrino.acis.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Law Spline Surface.
 */
public class LawSplineSurface extends SubSurface {
    /**
     * The root law.
     */
    private Law rootLaw = new Law();

    /**
     * The laws.
     */
    private List<Law> laws;

    /**
     * Constructs an unnamed.LawSplineSurface.
     */
    public LawSplineSurface() {
    }

    @Override
    public int readRevision(j in) {
        return VERSION;
    }

    /**
     * Always returns <em>true</em>.
     *
     * @return <em>true</em>
     */
    @Override
    protected boolean isRational() {
        return true;
    }

    @Override
    public String typeName(int version) {
        // not dependent on version
        return "law_spl_sur";
    }

    @Override
    protected void readBody(j in) throws f {
        // Before BOX_VERSION the u and v boxes are stored as two bare numbers each. From that
        // version on, this method reads no box data.
        if (in.d() < BOX_VERSION) {
	        // Java evaluates arguments left to right, so the first value read becomes the first
	        // constructor argument.
	        this.uBox = new x(in.a_6(), in.a_6());
	        this.vBox = new x(in.a_6(), in.a_6());
        }
	    this.rootLaw = new Law(in);
        // The count drives the loop directly. Zero or a negative count leaves laws empty but not
        // null.
        int count = in.a_4();
        this.laws = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            this.laws.add(new Law(in));
        }

	    super.readRemaining(in);
    }

    @Override
    protected void writeBody(t out) throws f {
        if (out.a() < BOX_VERSION) {
	        // Writes the same four values in the order readBody reads them.
	        out.a(this.uBox.b_2());
	        out.a(this.uBox.c_2());
	        out.a(this.vBox.b_2());
	        out.a(this.vBox.c_2());
        }
	    this.rootLaw.a(out);
        out.b(this.laws.size());
        for (Law law : this.laws) {
            law.a(out);
        }

	    super.writeRemaining(out);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LawSplineSurface)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        LawSplineSurface other = (LawSplineSurface) obj;
        return Objects.equals(rootLaw, other.rootLaw) && Objects.equals(laws, other.laws);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), rootLaw, laws);
    }
}
