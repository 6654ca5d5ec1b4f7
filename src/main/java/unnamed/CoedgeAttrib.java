/*
 * Coedge record that adds a parameter range, an optional curve reference, an index and a trailing
 * list of parameter curves after the base Coedge fields, each part gated by the format version.
 * readFields and writeFields walk the same fields in the same order under the same gates, so a
 * record written at a given version reads back at that version.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisVersion;
import de.torrino.acis.AcisWriter;

import java.util.ArrayList;
import java.util.List;

public class CoedgeAttrib extends Coedge {
    public static final String COEDGE_NAME = composeTypeName("tcoedge", "coedge");
    private static final int PARAM_VERSION = AcisVersion.of(208, 0);
    private static final int INDEX_VERSION = AcisVersion.of(218, 0);
    private double startParam;
    private double endParam;
    private Curve<?> curve;
    private final List<CurveData> parameterCurves;
    private int coedgeIndex;

    public CoedgeAttrib(AcisModel as) {
        super(as);
        this.parameterCurves = new ArrayList<>();
    }

    @Override
    public String getTypeName(int version) {
        return COEDGE_NAME;
    }

    @Override
    protected void readFields(AcisReader input) throws AcisException {
        super.readFields(input);
        this.startParam = input.readDouble();
        this.endParam = input.readDouble();
        // The gates nest: the curve and index need at least PARAM_VERSION, and the index also
        // needs CURVE_VERSION, so a version at or above PARAM_VERSION but below CURVE_VERSION
        // holds only the parameter curves after the two doubles.
        if (input.getVersion() >= PARAM_VERSION) {
            if (input.getVersion() >= CURVE_VERSION) {
                input.readRef(Curve.class, value -> {
                    this.curve = value;
                });
                if (input.getVersion() >= INDEX_VERSION) {
                    this.coedgeIndex = input.readInt();
                }
            }
            // No count is stored; parameter curves are read until the record ends, so they must
            // stay the last field, and the writer emits them with no prefix.
            while (!input.atEndOfRecord()) {
                this.parameterCurves.add(CurveData.readCurve(input));
            }
        }
    }

    @Override
    protected void writeFields(AcisWriter output) throws AcisException {
        super.writeFields(output);
        output.writeDouble(this.startParam);
        output.writeDouble(this.endParam);
        if (output.getVersion() >= PARAM_VERSION) {
            if (output.getVersion() >= CURVE_VERSION) {
                output.writeReference(this.curve);
                if (output.getVersion() >= INDEX_VERSION) {
                    output.writeInt(this.coedgeIndex);
                }
            }
            for (CurveData pcurve : this.parameterCurves) {
                CurveData.writeCurve(output, pcurve);
            }
        }
    }
}
