/*
 * Reads, writes and evaluates an intersection curve stored as a subtype record. readIntCurve
 * returns a curve read earlier for a ref record. Otherwise it picks a concrete subclass by the
 * record's type name through a lazily built factory table, and read fills the common fields. These
 * are the flags, the history level, the level-specific data, the body of two surfaces and two
 * parameter-space curves, and version-gated trailing data. write emits the same fields in the same
 * order under the same version checks, so both must change together. Evaluation prefers the exact
 * curve and otherwise lifts a parameter-space curve onto one of the two surfaces.
 */
package unnamed;

import de.torrino.acis.AcisMessage;
import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisObject;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SatInterval;
import de.torrino.geom.Epsilon;
import de.torrino.geom.ValueRange;
import de.torrino.util.debug.Debug;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * An intersection curve. This is an abstract class,
 * subclasses implement individual subcurve primitives.
 */
public abstract class IntCurveSpec implements AcisObject, CurvePrimitive {
    /**
     * Maps each type name, in a long and a short spelling, to a constructor. It is filled on the
     * first non-ref read and only accessed while synchronized on the map itself.
     */
    private static final Map<String, CurveFactory<? extends IntCurveSpec>> factories = new HashMap<String, CurveFactory<? extends IntCurveSpec>>();

    /**
     * Chooses which of exactData, noneData or parameters read fills. It stays None until read, and
     * becomes Full for files older than VERSION_HISTORY_LEVEL.
     */
    private HistoryLevel representation = HistoryLevel.None;

    /**
     * The exact representation. Only available at level full!
     */
    private CurveData exactData;
    /**
     * The first surface
     */
    protected Surface firstSurface;
    /**
     * The second surface
     */
    protected Surface secondSurface;
    /**
     * The curve on the first surface
     */
    protected NurbsSurface firstPCurve;
    /**
     * The curve on the second surface
     */
    protected NurbsSurface secondPCurve;
    /**
     * Contains none geometrical auxiliary information
     */
    private SatInterval auxData;
    /**
     * Approximation data
     */
    private DoubleArrayTriple approxData;
    /**
     * The parameters.
     * Only available at levels other than full and none!
     */
    private double[] parameters;
    /**
     * The tolerance of the curve
     */
    private double tolerance;
    /**
     * Aux data at level none!
     */
    private SatInterval noneData;
    /**
     * Is the curve closed? Not stored at level full!
     */
    private EntityClosure closure = EntityClosure.Open;
    /**
     * Extra flags
     */
    private int extraFlags;
    /**
     * Flags
     */
    protected int flags;

    @Override
    public void read(final AcisReader reader) throws AcisException {
        // Each optional field is present only from its format version on. write uses the same
        // checks, so a curve read and written at one version keeps its layout.
        if(reader.getVersion() >= VERSION_FLAGS) {
            flags = reader.readInt();
        }
        if(reader.getVersion() >= VERSION_HISTORY_LEVEL) {
            representation = reader.readEnum(HistoryLevel.class, HistoryLevel::fromLabel);
        } else {
            // Files without a history level are read as carrying the exact curve, so Full is
            // assumed.
            representation = HistoryLevel.Full;
        }

        switch(representation) {
            case Full:
                exactData = new NurbsCurve();
                exactData.readFields(reader);
                tolerance = reader.readDouble();
                break;
            case None:
                noneData = new SatInterval(reader);
                closure = reader.readEnum(EntityClosure.class, EntityClosure::fromLabel);
                break;
            default:
                // Levels other than Full and None store a count followed by that many doubles,
                // then the tolerance and the closure.
                int len = reader.readInt();
                if(len < 0) throw new AcisException("Invalid number of curve parameters: " + len + "!");
                // The array starts at no more than 1024 slots and doubles, capped at len, only as
                // values arrive. A large count therefore allocates only as far as doubles are
                // actually read; for len 3000 the sizes go 1024, 2048, 3000.
                double[] values = new double[Math.min(len, 1024)];
                for(int i = 0; i < len; i++) {
                    if(i == values.length) {
                        values = Arrays.copyOf(values, (int)Math.min(len, 2L * values.length));
                    }
                    values[i] = reader.readDouble();
                }
                parameters = values;
                tolerance = reader.readDouble();
                closure = reader.readEnum(EntityClosure.class, EntityClosure::fromLabel);
                break;
        }

        // Subclasses may override readBody. It runs after the level data and before the trailing
        // data, the same place writeBody takes in write.
        readBody(reader);

        // For older versions auxData and approxData stay null and extraFlags stays zero.
        if(reader.getVersion() >= VERSION_AUX_DATA) auxData = new SatInterval(reader);
        if(reader.getVersion() >= VERSION_APPROX_DATA) approxData = new DoubleArrayTriple(reader);
        if(reader.getVersion() >= VERSION_EXTRA_FLAGS) extraFlags = reader.readInt();
    }

    /**
     * Read the surfaces and the curves on them.
     *
     * @param reader the reader
     * @throws AcisException if something goes wrong
     */
    protected void readBody(AcisReader reader) throws AcisException {
        // Surfaces come before the parameter-space curves, the order writeBody keeps.
        firstSurface = Surface.readSurface(reader);
        secondSurface = Surface.readSurface(reader);
        firstPCurve = new NurbsSurface();
        firstPCurve.readFields(reader);
        secondPCurve = new NurbsSurface();
        secondPCurve.readFields(reader);
    }

    @Override
    public void write(final AcisWriter writer) throws AcisException {
        if(writer.getVersion() >= VERSION_FLAGS) {
            writer.writeInt(flags);
        }
        if(writer.getVersion() >= VERSION_HISTORY_LEVEL) {
            // No level is written for older versions, where read assumes Full.
            writer.writeEnum(representation);
        }

        switch(representation) {
            case Full:
                // At level Full, read always sets exactData, so the exact fields can be written.
                assert exactData != null;
                exactData.writeFields(writer);
                writer.writeDouble(tolerance);
                break;
            case None:
                SatInterval.write(writer, noneData);
                writer.writeEnum(closure);
                break;
            default:
                // Count first, then the values, then tolerance and closure, matching the layout
                // read expects.
                writer.writeInt(parameters.length);
                for(double parameter : parameters) writer.writeDouble(parameter);
                writer.writeDouble(tolerance);
                writer.writeEnum(closure);
                break;
        }

        writeBody(writer);

        if(writer.getVersion() >= VERSION_AUX_DATA) SatInterval.write(writer, auxData);
        if(writer.getVersion() >= VERSION_APPROX_DATA) approxData.write(writer);
        if(writer.getVersion() >= VERSION_EXTRA_FLAGS) writer.writeInt(extraFlags);
    }

    /**
     * Write the surfaces and the curves on them.
     *
     * @param writer the writer
     * @throws AcisException if something goes wrong
     */
    protected void writeBody(AcisWriter writer) throws AcisException {
        Surface.writeSurface(writer, firstSurface);
        Surface.writeSurface(writer, secondSurface);
        firstPCurve.writeFields(writer);
        secondPCurve.writeFields(writer);
    }

    /**
     * Gets the value of the first Surface
     *
     * @return the first Surface
     */
    public Surface getFirstSurface() {
        return firstSurface;
    }

    /**
     * Gets the value of the second Surface
     *
     * @return the second Surface
     */
    public Surface getSecondSurface() {
        return secondSurface;
    }

    /**
     * Gets the value of the firstPCurve
     *
     * @return the firstPCurve
     */
    public NurbsSurface getFirstPCurve() {
        return firstPCurve;
    }

    /**
     * Gets the value of the secondPCurve
     *
     * @return the secondPCurve
     */
    public NurbsSurface getSecondPCurve() {
        return secondPCurve;
    }

    /**
     * Gets the tolerance of the curve.
     *
     * @return the tolerance of the curve
     */
    public double getTolerance() {
        return tolerance;
    }

    /**
     * Read an intersection curve
     *
     * @param reader the reader
     * @return the curve
     * @throws AcisException if something goes wrong
     */
    @SuppressWarnings("MagicNumber")
    public static IntCurveSpec readIntCurve(final AcisReader reader) throws AcisException {
        // The record is read through a sub-reader, which endSubtype closes on both paths.
        final AcisReader sub = reader.readSubtype();
        final String type = sub.readString();
        if("ref".equals(type)) {
            // A ref record holds only an entity id. The curve registered under it earlier is
            // returned instead of a new one.
            final int refId = sub.readInt();
            sub.endSubtype();
            return sub.getEntity(refId, IntCurveSpec.class);
        } else {
            final CurveFactory<? extends IntCurveSpec> factory;
            synchronized(factories) {
                // Filled once inside the lock, so concurrent first reads neither fill nor query
                // the map at the same time.
                if(factories.isEmpty()) {
                    factories.put("exact_int_cur", ExactIntCurve::new);
                    factories.put("exactcur", ExactIntCurve::new);
                    factories.put("proj_int_cur", ProjectionIntCurve::new);
                    factories.put("projcur", ProjectionIntCurve::new);
                    factories.put("int_int_cur", IntIntCurve::new);
                    factories.put("surfintcur", IntIntCurve::new);
                    factories.put("blend_int_cur", BlendIntCurve::new);
                    factories.put("bldcur", BlendIntCurve::new);
                    factories.put("off_int_cur", ParamOffsetCurve::new);
                    factories.put("offintcur", ParamOffsetCurve::new);
                    factories.put("par_int_cur", ParallelIntCurve::new);
                    factories.put("parcur", ParallelIntCurve::new);
                    factories.put("spring_int_cur", SpringIntCur::new);
                    factories.put("blndsprngcur", SpringIntCur::new);
                    factories.put("offset_int_cur", OffsetSurfaceCurve::new);
                    factories.put("offsetintcur", OffsetSurfaceCurve::new);
                    factories.put("law_int_cur", LawIntCurve::new);
                    factories.put("lawintcur", LawIntCurve::new);
                    factories.put("off_surf_int_cur", OffsetSurface::new);
                    factories.put("offsurfintcur", OffsetSurface::new);
                    factories.put("subset_int_cur", SubsetIntCurve::new);
                    factories.put("subsetintcur", SubsetIntCurve::new);
                    factories.put("surf_int_cur", SurfaceIntCurve::new);
                    factories.put("surfcur", SurfaceIntCurve::new);
                    factories.put("para_silh_int_cur", ParallelSilhouette::new);
                    factories.put("parasil", ParallelSilhouette::new);
                    factories.put("persp_silh_int_cur", PerspectiveSilhouette::new);
                    factories.put("perspsil", PerspectiveSilhouette::new);
                    factories.put("helix_int_cur", HelixIntCurve::new);
                    factories.put("helixintcur", HelixIntCurve::new);
                }
                factory = factories.get(type);
            }
            // An unknown type name fails the whole read instead of skipping the record.
            if(factory == null) throw new AcisFormatException(AcisMessage.UnsupportedSubCurvePrimitive, type);
            final IntCurveSpec curve = factory.create();
            // The new curve is registered with the sub-reader, where ref records look entities up,
            // before its fields are read.
            sub.putEntity(curve);
            curve.read(sub);
            sub.endSubtype();
            return curve;
        }
    }

    /**
     * Write a possibly null curve
     *
     * @param writer the writer
     * @param curve  the curve abstraction
     */
    public static void write(final AcisWriter writer, final IntCurveSpec curve) throws AcisException {
        writer.writeObject(curve);
    }

    /**
     * Emit the curve's point onto the entity list.
     *
     * @param source     the source curve
     * @param coEdge     the coedge (from which we inherit the box)
     * @param list       the list to be populate
     * @param resolution the epsilon for the chord
     */
    public void emit(final Curve<?> source, final Coedge coEdge, final EntityList list, final Epsilon resolution) {
        // Only the exact data can add samples; at other levels, or without a coedge, nothing is
        // added.
        if(coEdge != null && exactData != null) {
            exactData.addSamples(source, coEdge, list, resolution);
        }
    }

    @SuppressWarnings("OverlyComplexMethod")
    public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(final ValueRange extent, final boolean invert) {
        ParametricCurve<?, ?, ?, Point3, Vector3> res;

        // Tried in order: exact curve, then the first surface with its pcurve, then the second.
        // The first non-null result wins, and null means no curve could be built.
        res = getExactCurve(extent, invert);
        if(res != null) return res;

        res = evaluateOnSurface(firstSurface, firstPCurve, extent, invert);
        if(res != null) return res;

        res = evaluateOnSurface(secondSurface, secondPCurve, extent, invert);
        if(res != null) return res;

        return null;
    }

    /**
     * Get an exact curve.
     * Returns {@code null} if no such curve is available.
     *
     * @param extent the desired range
     * @param invert should the curve be inverted?
     * @return the non-approximated version
     */
    protected ParametricCurve<?, ?, ?, Point3, Vector3> getExactCurve(final ValueRange extent, final boolean invert) {
        // Only level Full keeps exact data, so other levels yield null here and fall through to
        // the surfaces.
        if(representation == HistoryLevel.Full && exactData != null) {
            return exactData.restrict(extent, invert);
        }
        return null;
    }

    public PCurveView getPCurveView(final int side) {
        // The sign of side selects the direction. 1 and 2 pick the first and second surface as
        // stored, -1 and -2 the same ones flipped. Any other value logs a warning and gives the
        // empty view.
        switch(side) {
            case 1:
                return PCurveView.of(firstSurface, firstPCurve, false);
            case -1:
                return PCurveView.of(firstSurface, firstPCurve, true);
            case 2:
                return PCurveView.of(secondSurface, secondPCurve, false);
            case -2:
                return PCurveView.of(secondSurface, secondPCurve, true);
            default:
                Debug.warn("Unexpected type selector from pcurve: %0", side);

                return PCurveView.EMPTY;
        }
    }

    protected static ParametricCurve<?, ?, ?, Point3, Vector3> evaluateOnSurface(final Surface surface, final NurbsSurface pcurveSurf, final ValueRange extent, final boolean invert) {
        // Needs both the surface and its pcurve. A missing one, a surface giving no descriptor, or
        // a pcurve that cannot be cut to the range gives null.
        if(surface == null || pcurveSurf == null) return null;
        // The descriptor covers the whole surface. Only the 2D curve is cut to the requested
        // extent and direction before it is lifted onto the surface.
        final SurfaceDescriptor descriptor = surface.createPcurve(ValueRange.UNBOUNDED, ValueRange.UNBOUNDED);
        if(descriptor == null) return null;
        final Spline<?, ?, ?, Point2, Vector2> pcurve = pcurveSurf.getCurve(extent, invert);
        if(pcurve == null) return null;
        return descriptor.create(pcurve);
    }

    public boolean matchesSurface(final int side, final Surface surface) {
        // Only the selectors 1 and 2 match; flipped selectors such as -1 return false. The given
        // surface must not be null, since equals is called on it.
        switch(side) {
            case 1:
                return surface.equals(firstSurface);
            case 2:
                return surface.equals(secondSurface);
            default:
                return false;
        }
    }

    //region auxiliaries
    @Override
    public boolean equals(final Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof IntCurveSpec)) {
            return false;
        }
        final IntCurveSpec intCurve2 = (IntCurveSpec)o;
        // Tolerance is compared with equalWithNaN and hashed through canonicalDouble, and
        // parameters are compared by content, so curves equal here get equal hash codes.
        return NumericUtil.equalWithNaN(intCurve2.tolerance, tolerance) &&
                extraFlags == intCurve2.extraFlags &&
                flags == intCurve2.flags &&
                representation == intCurve2.representation &&
                Objects.equals(exactData, intCurve2.exactData) &&
                Objects.equals(firstSurface, intCurve2.firstSurface) &&
                Objects.equals(secondSurface, intCurve2.secondSurface) &&
                Objects.equals(firstPCurve, intCurve2.firstPCurve) &&
                Objects.equals(secondPCurve, intCurve2.secondPCurve) &&
                Objects.equals(auxData, intCurve2.auxData) &&
                Objects.equals(approxData, intCurve2.approxData) &&
                Arrays.equals(parameters, intCurve2.parameters) &&
                Objects.equals(noneData, intCurve2.noneData) &&
                closure == intCurve2.closure;
    }

    @Override
    public int hashCode() {
        // Lists the same fields as equals; a field added to one must be added to the other to keep
        // them consistent.
        return Objects.hash(
                representation,
                exactData,
                firstSurface,
                secondSurface,
                firstPCurve,
                secondPCurve,
                auxData,
                approxData,
                NumericUtil.canonicalDouble(tolerance),
                noneData,
                closure,
                extraFlags,
                flags,
                Arrays.hashCode(parameters)
        );
    }
    //endregion
}
