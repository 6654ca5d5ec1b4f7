package unnamed;

/**
 * Cylinder Surface.
 */
public class CylinderSurface extends SumSurface {
    /**
     * Minimum version for the subtype <em>cylsur</em>.
     */
    public static final int minVersion = de.torrino.acis.AcisVersion.of(208, 0);

    /**
     * Creates a new Cylinder Surface.
     */
    public CylinderSurface() {
    }

    /**
     * Get entity subtype description for a specific version.
     *
     * @param version version number
     * @return entity subtype description
     */
    @Override
    public String getTypeName(int version) {
        if (version >= EXTENSION_VERSION) {
            return "cyl_spl_sur";
        } else if (version >= minVersion) {
            return "cylsur";
        } else {
            return super.getTypeName(version);
        }
    }

    /**
     * Reads the u curve, then a direction and the apex. The v curve is rebuilt as a straight line
     * through the apex, so only the direction and the apex are stored.
     */
    @Override
    protected void readBody(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
        this.uCurve = CurveData.readCurve(in);

        StraightCurveData straight = new StraightCurveData();
        straight.setDirection(in.readVector());
        this.apex = in.readPosition();
        straight.setPoint(this.apex);
        this.vCurve = straight;

	    super.readData(in);
    }

    @Override
    protected void writeBody(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
        CurveData.writeCurve(out, this.uCurve);
        // The cast assumes vCurve is still the StraightCurveData that readBody built.
        out.writeVector(((StraightCurveData)this.vCurve).getDirection());
        out.writePoint(this.apex);

	    super.writeData(out);
    }

    @Override
    protected boolean isRational() {
        return true;
    }
}
