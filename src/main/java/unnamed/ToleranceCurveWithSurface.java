/*
 * Adds an optional surface to a tolerance curve, read and written after the base fields, and only
 * when the stream version lies in the window set by SURFACE_VERSION and
 * VERSION_LONG_SUBTYPE_NAMES.
 */
package unnamed;

public class ToleranceCurveWithSurface extends ToleranceCurve {
	private static final int SURFACE_VERSION = de.torrino.acis.AcisVersion.of(208, 0);
	private Surface surface;

	@Override
	public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		super.read(in);
		// The surface exists only from SURFACE_VERSION up to, but excluding, am.
		if (in.getVersion() >= SURFACE_VERSION && in.getVersion() < VERSION_LONG_SUBTYPE_NAMES) {
			surface = Surface.readSurface(in);
		}
	}

	@Override
	public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
		super.write(out);
		// The same version window as in read keeps the field order symmetric, so a written stream
		// reads back.
		if (out.getVersion() >= SURFACE_VERSION && out.getVersion() < VERSION_LONG_SUBTYPE_NAMES) {
			Surface.writeSurface(out, surface);
		}
	}
}
