/*
 * Reads and writes the law spline surface subtype: an optional pair of parameter boxes, a root
 * law, then a counted list of laws. After these comes the data that the parent's readData and
 * writeData handle. Both body methods keep the same field order and the same BOX_VERSION
 * threshold.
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
    public int readRevision(AcisReader in) {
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
    public String getTypeName(int version) {
        // not dependent on version
        return "law_spl_sur";
    }

    @Override
    protected void readBody(AcisReader in) throws AcisException {
        // Before BOX_VERSION the boxes are stored here as four plain doubles, u min and max then v
        // min and max; from that version on this method reads no boxes.
        if (in.getVersion() < BOX_VERSION) {
	        this.uBox = new SatInterval(in.readDouble(), in.readDouble());
	        this.vBox = new SatInterval(in.readDouble(), in.readDouble());
        }
	    this.rootLaw = new Law(in);
        // The count prefixes the list; a count of zero leaves an empty list, not null.
        int count = in.readInt();
        this.laws = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            this.laws.add(new Law(in));
        }

	    // The parent's trailing data follows the laws and is read last, in step with writeBody.
	    super.readData(in);
    }

    @Override
    protected void writeBody(AcisWriter out) throws AcisException {
        if (out.getVersion() < BOX_VERSION) {
	        out.writeDouble(this.uBox.getMin());
	        out.writeDouble(this.uBox.getMax());
	        out.writeDouble(this.vBox.getMin());
	        out.writeDouble(this.vBox.getMax());
        }
	    this.rootLaw.write(out);
        // The list size is written as the count that readBody uses to know how many laws follow.
        out.writeInt(this.laws.size());
        for (Law law : this.laws) {
            law.write(out);
        }

	    super.writeData(out);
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
