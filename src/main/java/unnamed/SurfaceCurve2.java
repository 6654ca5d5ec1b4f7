package unnamed;

public class SurfaceCurve2 extends ToleranceCurve {
	private static final int SURFACE_VERSION = de.torrino.acis.r.a(208, 0);
	private Surface surface;

	@Override
	public void read(de.torrino.acis.j in) throws de.torrino.acis.f {
		super.read(in);
		// The surface exists only from SURFACE_VERSION up to, but excluding, am.
		if (in.d() >= SURFACE_VERSION && in.d() < am) {
			surface = Surface.readSurface(in);
		}
	}

	@Override
	public void write(de.torrino.acis.t out) throws de.torrino.acis.f {
		super.write(out);
		if (out.a() >= SURFACE_VERSION && out.a() < am) {
			Surface.writeSurface(out, surface);
		}
	}
}
