package unnamed;

public class ToleranceCurve extends SurfaceCurveData {
	private double tolerance;

	@Override
	public void read(de.torrino.acis.j in) throws de.torrino.acis.f {
		// tolerance comes before the inherited fields, in both read and write.
		tolerance = in.a_6();
		super.read(in);
	}

	@Override
	public void write(de.torrino.acis.t out) throws de.torrino.acis.f {
		out.a(tolerance);
		super.write(out);
	}
}
