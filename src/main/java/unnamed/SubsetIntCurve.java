/*
 * Intersection curve spec that adds a subset kind and a nested curve after the base fields, in
 * both read and write. The kind is Curvature until read sets it, and it is parsed from its text
 * label. Evaluation is inherited unchanged. Equality and hashing extend the base with the kind and
 * the nested curve data.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.geom.ValueRange;

import java.util.Objects;

public class SubsetIntCurve extends IntCurveSpec {
    /**
     * Stays Curvature for an object built but never read.
     */
    private SubsetKind kind = SubsetKind.Curvature;
    private CurveData subsetData;

    @Override
    public String getTypeName(final int version) {
        return "subset_int_cur";
    }

    @Override
    public void read(final AcisReader reader) throws AcisException {
        super.read(reader);
        // The label text is turned into a constant through SubsetKind.fromLabel.
        kind = reader.readEnum(SubsetKind.class, SubsetKind::fromLabel);
        subsetData = CurveData.readCurve(reader);
    }

    @Override
    public void write(final AcisWriter writer) throws AcisException {
        super.write(writer);
        writer.writeEnum(kind);
        CurveData.writeCurve(writer, subsetData);
    }

    @Override
    public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(final ValueRange domain, final boolean reverse) {
        // Adds nothing to the base result.
        return super.getIntCurve(domain, reverse);
    }

    //region auxiliaries
    @Override
    public boolean equals(final Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof SubsetIntCurve)) {
            return false;
        }
        // super.equals only checks for IntCurveSpec, so the SubsetIntCurve check above keeps other
        // subclasses unequal.
        if(!super.equals(o)) {
            return false;
        }
        final SubsetIntCurve that = (SubsetIntCurve)o;
        // kind is compared by identity, which suffices for enum constants; Objects.equals treats
        // two null subsetData values as equal.
        return kind == that.kind &&
                Objects.equals(subsetData, that.subsetData);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects get equal hashes.
        return Objects.hash(super.hashCode(), kind, subsetData);
    }
    //endregion
}
