package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisMessage;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;
import de.torrino.geom.ValueRange;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * The data of a spline surface: its sense and its subtype (see {@link SubSurface}), which is
 * stored in braces, or as "ref n" to a subtype stored before.
 */
public class SplineSurfaceData extends Surface {
    /**
     * The subtype classes by their names, the long ones and the short ones of older versions.
     * Filled on first use; all access goes through a lock on the map.
     */
    private static final Map<String, Supplier<SubSurface>> SUBTYPES = new HashMap<>();

    private boolean reversed;
    private SubSurface subtype;

    @Override
    public String getTypeName(int version) {
        return "spline";
    }

    @Override
    public void read(AcisReader in) throws AcisException {
        reversed = in.readBoolean(BooleanFormat.REVERSED);
        subtype = readSubSurface(in);
        super.read(in);
    }

    @Override
    public void write(AcisWriter out) throws AcisException {
        out.writeBoolean(BooleanFormat.REVERSED, reversed);
        out.writeObject(subtype);
        super.write(out);
    }

    @Override
    public SurfaceDescriptor<?, ?, ?> createPcurve(ValueRange u, ValueRange v) {
        return subtype != null ? subtype.createPcurve(u, v) : null;
    }

    /**
     * Reads a subtype in braces: a reference "ref n" to one read before, or a type name followed
     * by the subtype's data.
     *
     * @param reader the reader
     * @return the subtype
     * @throws AcisException if the type is unknown or the data cannot be read
     */
    private static SubSurface readSubSurface(AcisReader reader) throws AcisException {
        final AcisReader sub = reader.readSubtype();
        final String type = sub.readString();
        if ("ref".equals(type)) {
            final int refId = sub.readInt();
            sub.endSubtype();
            return sub.getEntity(refId, SubSurface.class);
        }
        final Supplier<SubSurface> factory;
        synchronized (SUBTYPES) {
            if (SUBTYPES.isEmpty()) {
                SUBTYPES.put("exact_spl_sur", ExactSplineSurface::new);
                SUBTYPES.put("exactsur", ExactSplineSurface::new);
                SUBTYPES.put("helix_spl_line", HelixSplineLine::new);
                SUBTYPES.put("law_spl_sur", LawSplineSurface::new);
                SUBTYPES.put("lawsur", LawSplineSurface::new);
                SUBTYPES.put("loft_spl_sur", LoftSplineSurface::new);
                SUBTYPES.put("net_spl_sur", NetSplineSurface::new);
                SUBTYPES.put("netsur", NetSplineSurface::new);
                SUBTYPES.put("off_spl_sur", OffsetSplineSurface::new);
                SUBTYPES.put("offsur", OffsetSplineSurface::new);
                SUBTYPES.put("rot_spl_sur", RotationalSplineSurface::new);
                SUBTYPES.put("rotsur", RotationalSplineSurface::new);
                SUBTYPES.put("skin_spl_sur", SkinSplineSurface::new);
                SUBTYPES.put("skinsur", SkinSplineSurface::new);
                SUBTYPES.put("sweep_spl_sur", SweptSurface::new);
                SUBTYPES.put("sweepsur", SweptSurface::new);
                SUBTYPES.put("pipe_spl_sur", PipeSplineSurface::new);
                SUBTYPES.put("pipesur", PipeSplineSurface::new);
                SUBTYPES.put("sum_spl_sur", SumSurface::new);
                SUBTYPES.put("sumsur", SumSurface::new);
                SUBTYPES.put("cyl_spl_sur", CylinderSurface::new);
                SUBTYPES.put("cylsur", CylinderSurface::new);
                SUBTYPES.put("rb_blend_spl_sur", RbBlendSplineSurface::new);
                SUBTYPES.put("rbblnsur", RbBlendSplineSurface::new);
                SUBTYPES.put("srf_srf_v_bl_spl_sur", SurfaceSurfaceBlend::new);
                SUBTYPES.put("srfsrfblndsur", SurfaceSurfaceBlend::new);
                SUBTYPES.put("ruled_tpr_spl_sur", RuledTprSplineSurface::new);
            }
            factory = SUBTYPES.get(type);
        }
        if (factory == null) {
            throw new AcisFormatException(AcisMessage.UnsupportedSubSurfacePrimitive, type);
        }
        final SubSurface surface = factory.get();
        // registered before its data is read, as the intersection curves do
        sub.putEntity(surface);
        surface.read(sub);
        sub.endSubtype();
        return surface;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SplineSurfaceData)) return false;
        if (!super.equals(o)) return false;
        SplineSurfaceData that = (SplineSurfaceData) o;
        return reversed == that.reversed && Objects.equals(subtype, that.subtype);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), reversed, subtype);
    }
}
