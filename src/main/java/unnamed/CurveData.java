/*
 * Reads and writes one curve primitive record in a stream. readCurve reads a type name and looks
 * it up in a registry of factories. The factory makes an empty record, and that record reads its
 * own fields through readFields. From VERSION_CURVE_RANGE on, it then reads a parameter range.
 * writeCurve mirrors this: the type name for the writer's version, then the fields, then the range
 * under the same version check. The base hooks do nothing, return false or return PCurveView.EMPTY
 * until a subclass overrides them.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class CurveData implements CurvePrimitive, de.torrino.acis.AcisStorable {
	/**
	 * Filled on the first readCurve call and shared by all callers, so every access goes through a
	 * lock on this map.
	 */
	private static final Map<String, CurveFactory<? extends CurveData>> factories = new HashMap<>();

	private de.torrino.geom.ValueRange range = de.torrino.geom.ValueRange.UNBOUNDED;

	@Override
	public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		readFields(in);
		// Older streams carry no range, so it is reset to UNBOUNDED rather than keeping a range
		// from an earlier read.
		if(in.getVersion() >= VERSION_CURVE_RANGE)
			range = new de.torrino.acis.SatInterval(in);
		else
			range = de.torrino.geom.ValueRange.UNBOUNDED;
	}

	public void readFields(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
	}

	@Override
	public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
		writeFields(out);
		// The same version test as in read, so a stream of any version reads back exactly the
		// fields written to it.
		if(out.getVersion() >= VERSION_CURVE_RANGE)
			de.torrino.acis.SatInterval.write(out, range);
	}

	public de.torrino.geom.ValueRange getRange() {
		return range;
	}

	public boolean isClosed() { return false; }

	public void writeFields(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
	}

	public boolean references(int coedgePointer, Surface surface) { return false; }
	public PCurveView getCoedgeRange(int coedgePointer) { return PCurveView.EMPTY; }

	public static CurveData readCurve(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		String className = in.readString();
		final CurveFactory<? extends CurveData> factory;
		// The lock covers both the one-time filling and the lookup, since a HashMap read during a
		// put can give wrong results.
		synchronized(factories) {
			if(factories.isEmpty()) {
				factories.put("null_curve", () -> NullCurve.INSTANCE);
				factories.put("ellipse", EllipseCurveData::new);
				factories.put("straight", StraightCurveData::new);
				factories.put("intcurve", IntCurveData::new);
			}
			factory = factories.get(className);
		}
		// An unknown name, that is any name other than the four registered, stops reading with the
		// name in the error.
		if(factory == null)
			throw new de.torrino.acis.AcisFormatException(de.torrino.acis.AcisMessage.UnsupportedCurvePrimitive, className);

		CurveData curve = factory.create();
		curve.read(in);
		return curve;
	}

	public static void writeCurve(de.torrino.acis.AcisWriter out, CurveData curve) throws de.torrino.acis.AcisException {
		// The type name can differ by target version, so the reader's factory lookup depends on
		// the writer choosing it with out.getVersion().
		out.writeString(curve.getTypeName(out.getVersion()));
		curve.write(out);
	}

	public void addSamples(Curve<?> curve, Coedge coedge, EntityList list, de.torrino.geom.Epsilon tolerance) {
	}

	public abstract ParametricCurve<?, ?, ?, Point3, Vector3> restrict(de.torrino.geom.ValueRange r, boolean flip);
	public abstract de.torrino.geom.Extent getParamRange();
}
