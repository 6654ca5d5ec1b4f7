/*
 * Parameter-space curve record. When its surface index is zero, it holds inline curve data;
 * otherwise it references a Curve by index, followed, from PARAMETER_RANGE_VERSION on, by a 2D
 * offset. appliesTo and evaluateAt use whichever source was read, and evaluation translates the
 * resulting spline by that offset. Visiting produces no output.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;
import de.torrino.geom.ValueRange;

/**
 * PCurve
 */
public class PCurve extends AttributedRecord
{
	/**
	 * Zero selects the inline data. A nonzero value is passed through Math.abs in appliesTo, but
	 * unchanged to getCoedgeRange in evaluateAt.
	 */
	private int surfaceIndex;
	private PCurveData inlineSurface;
	private Curve<?> referenceGeometry;
	/**
	 * Stays ZERO when no offset was read, that is, for inline data or older versions, so
	 * evaluation then skips the translation.
	 */
	private Vector2 parameterRange = Vector2.ZERO;

	/**
	 * Creates an empty PCurve object
	 *
	 * @param context the context in which the object is valid
	 */
	public PCurve(AcisModel context)
	{
		super(context);
	}

	@Override
	public String getTypeName(int version)
	{
		return "pcurve";
	}

	public boolean appliesTo(Surface surface)
	{
		if (inlineSurface != null) {
			return inlineSurface.isOnSurface(surface);
		}
		else if (referenceGeometry != null) {
			return referenceGeometry.references(Math.abs(surfaceIndex), surface);
		}
		return false;
	}

	@Override
	protected void readFields(AcisReader reader) throws AcisException
	{
		super.readFields(reader);
		surfaceIndex = reader.readInt();
		// The index read first decides which of the two layouts follows, and writeFields repeats
		// the same branch.
		if (surfaceIndex == 0) {
			inlineSurface = new PCurveData();
			inlineSurface.read(reader);
		}
		else {
			reader.readRef(Curve.class, g -> referenceGeometry = g);
			if (reader.getVersion() >= PARAMETER_RANGE_VERSION) {
				parameterRange = Vector2.of(reader.readDouble(), reader.readDouble());
			}
		}
	}

	@Override
	protected void writeFields(AcisWriter writer) throws AcisException
	{
		super.writeFields(writer);
		writer.writeInt(surfaceIndex);
		if (surfaceIndex == 0) {
			assert inlineSurface != null;
			inlineSurface.write(writer);
		}
		else {
			writer.writeReference(referenceGeometry);
			if (writer.getVersion() >= PARAMETER_RANGE_VERSION) {
				writer.writeDouble(parameterRange.getX());
				writer.writeDouble(parameterRange.getY());
			}
		}
	}

	public Spline<?, ?, ?, Point2, Vector2> evaluateAt(final ValueRange range)
	{
		if (inlineSurface != null) {
			assert surfaceIndex == 0;
			Spline<?, ?, ?, Point2, Vector2> pc = inlineSurface.evaluate(range, false);
			// A null spline passes through unchanged; otherwise, an offset of (2π, 0), for
			// example, shifts the curve by 2π in u.
			return pc == null ? null : parameterRange.isZero() ? pc : pc.transform(AffineMap.translation(parameterRange));
		}
		else if (referenceGeometry != null) {
			assert surfaceIndex != 0;
			Spline<?, ?, ?, Point2, Vector2> pc = referenceGeometry.getCurveData().getCoedgeRange(surfaceIndex).evaluate(range, false);
			return pc == null ? null : parameterRange.isZero() ? pc : pc.transform(AffineMap.translation(parameterRange));
		}
		return null;
	}

	@Override
	public void visit(EntityIndexer em, EntityColor c, EntityColor pc)
	{
		// parameter space curves produce nothing here
	}

	@Override
	public void visitResult(ShapeSink s, EntityColor c, EntityColor pc)
	{
		// parameter space curves produce nothing here
	}
}
