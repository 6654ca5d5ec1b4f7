/*
 * Serialises a skinned surface in a fixed order. First come three option flags, present only in
 * newer streams. Then a counted list of section curves, an optional counted list of auxiliary
 * curves, and finally the parent SubSurface body. readBody and writeBody follow the same order and
 * version gates, so a change to one needs the same change to the other. Each list is written as an
 * int count followed by its items in list order.
 */
package unnamed;

import de.torrino.acis.BooleanFormat;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SkinSplineSurface extends SubSurface {
    /**
     * Keyword pairs passed to readBoolean and writeBoolean for the second and third option flags.
     */
    private static final BooleanFormat ARC_ISO_OPTION = new BooleanFormat("ISO", "ARC");
    private static final BooleanFormat PERPENDICULAR_SKIN_OPTION = new BooleanFormat("SKIN", "PERPENDICULAR");

    private boolean extraFlag;
    private boolean isoArc;
    private boolean perpendicularSkin;
    private List<ParametricCurveData> sections;
    private List<CurveData> auxCurves;

    @Override
    public int readRevision(AcisReader stream) {
        return VERSION;
    }

    @Override
    protected boolean isRational() {
        return true;
    }

    @Override
    public String getTypeName(int uFlags) {
        return "skin_spl_sur";
    }

    @Override
    protected void readBody(AcisReader stream) throws AcisException {
        // Streams older than VERSION_SKIN_FLAGS carry no flags, so all three keep their current
        // values.
        if (stream.getVersion() >= VERSION_SKIN_FLAGS) {
            extraFlag = stream.readBoolean(BooleanFormat.SKIN_FORMAT);
            isoArc = stream.readBoolean(ARC_ISO_OPTION);
            perpendicularSkin = stream.readBoolean(PERPENDICULAR_SKIN_OPTION);
        }
        // A count of zero gives an empty list; each section is read into a fresh
        // ParametricCurveData.
        final int sectionCount = stream.readInt();
        sections = new ArrayList<>();
        for (int i = 0; i < sectionCount; i++) {
            final ParametricCurveData data = new ParametricCurveData();
            data.read(stream);
            sections.add(data);
        }
        // auxCurves stays null after reading an older stream, so it must be set before writing to
        // a version at or above VERSION_SKIN_CURVES.
        if (stream.getVersion() >= VERSION_SKIN_CURVES) {
            final int curveCount = stream.readInt();
            auxCurves = new ArrayList<>();
            for (int i = 0; i < curveCount; i++) {
                auxCurves.add(CurveData.readCurve(stream));
            }
        }
        // The parent body follows the skin-specific data and must stay last here and in writeBody.
        super.readBody(stream);
    }

    @Override
    protected void writeBody(AcisWriter stream) throws AcisException {
        if (stream.getVersion() >= VERSION_SKIN_FLAGS) {
            stream.writeBoolean(BooleanFormat.SKIN_FORMAT, extraFlag);
            stream.writeBoolean(ARC_ISO_OPTION, isoArc);
            stream.writeBoolean(PERPENDICULAR_SKIN_OPTION, perpendicularSkin);
        }
        stream.writeInt(sections.size());
        for (ParametricCurveData section : sections) {
            section.write(stream);
        }
        if (stream.getVersion() >= VERSION_SKIN_CURVES) {
            stream.writeInt(auxCurves.size());
            for (final CurveData curve : auxCurves) {
                CurveData.writeCurve(stream, curve);
            }
        }
        super.writeBody(stream);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SkinSplineSurface)) return false;
        if (!super.equals(o)) return false;
        SkinSplineSurface that = (SkinSplineSurface) o;
        // The lists are compared element by element in order, so the same sections in a different
        // order are not equal.
        return extraFlag == that.extraFlag &&
                isoArc == that.isoArc &&
                perpendicularSkin == that.perpendicularSkin &&
                Objects.equals(sections, that.sections) &&
                Objects.equals(auxCurves, that.auxCurves);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), extraFlag, isoArc, perpendicularSkin, sections, auxCurves);
    }
}
