/*
 * Base for curves in a surface's parameter space, with a reader that picks the subclass by a
 * subtype name. readParamSpaceCurve opens a subtype block and either resolves a ref entry to an
 * entity registered earlier or builds the named subclass from a lazily filled name-to-factory
 * table. A newly built curve is registered, reads its own fields, and then the block is closed.
 * Writing goes through the writer's generic object path. Subclasses turn a parameter range into a
 * 2D spline and test whether they lie on a given surface.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisObject;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.geom.ValueRange;

import java.util.HashMap;
import java.util.Map;

public abstract class ParamSpaceCurve implements AcisObject {
    /**
     * Filled on first use under a lock on the map itself; the long and short name of each type map
     * to the same constructor.
     */
    private static final Map<String, CurveFactory<ParamSpaceCurve>> factories = new HashMap<String, CurveFactory<ParamSpaceCurve>>();

    public static ParamSpaceCurve readParamSpaceCurve(final AcisReader reader) throws AcisException {
        final AcisReader sub = reader.readSubtype();
        final String name = sub.readString();
        if("ref".equals(name)) {
            // A ref holds only an id, and the subtype is closed before looking up that
            // earlier-registered entity.
            final int refId = sub.readInt();
            sub.endSubtype();
            return sub.getEntity(refId, ParamSpaceCurve.class);
        } else {
            final CurveFactory<ParamSpaceCurve> factory;
            synchronized(factories) {
                if(factories.isEmpty()) {
                    factories.put("exp_par_cur", ExpParCurve::new);
                    factories.put("exppc", ExpParCurve::new);
                    factories.put("imp_par_cur", ImpParCurve::new);
                    factories.put("imppc", ImpParCurve::new);
                    factories.put("law_par_cur", LawParCurve::new);
                    factories.put("lawpc", LawParCurve::new);
                }
                factory = factories.get(name);
            }
            // Any name outside the table stops the read with an exception rather than skipping the
            // block.
            if(factory == null) throw new AcisException("Unsupported parameter space sub curve type " + name + "!");
            final ParamSpaceCurve spec = factory.create();
            // Registered before its fields are read, the same order IntCurveSpec uses.
            sub.putEntity(spec);
            spec.read(sub);
            sub.endSubtype();
            return spec;
        }
    }

    public static void write(final AcisWriter writer, final ParamSpaceCurve curve) throws AcisException {
        writer.writeObject(curve);
    }

    public abstract Spline<?, ?, ?, Point2, Vector2> evaluate(ValueRange extent, boolean reverse);

    public abstract boolean isOnSurface(Surface pmetric);
}
