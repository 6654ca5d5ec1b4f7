/*
 * Puts a tolerance double ahead of all the base surface-curve fields, both when reading and when
 * writing.
 */
package unnamed;

public class ToleranceCurve extends SurfaceCurveData {
	private double tolerance;

	@Override
	public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		// The tolerance must be read before super.read, because it comes first in the stream.
		tolerance = in.readDouble();
		super.read(in);
	}

	@Override
	public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
		out.writeDouble(tolerance);
		super.write(out);
	}
}
