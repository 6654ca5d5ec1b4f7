/*
 * Radius variation with widths at both ends, read and written as two doubles after the shared
 * RadiusVariation header.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class TwoEndsRadiusVariation extends RadiusVariation
{
	@SuppressWarnings("FieldCanBeLocal")
	private double startWidth;

	@SuppressWarnings("FieldCanBeLocal")
	private double endWidth;

	@Override
	public String label(int i)
	{
		// Equals the "two_ends" registry key that readRadius looks up.
		return "two_ends";
	}

	@Override
	public void read(AcisReader input) throws AcisException
	{
		super.read(input);

		// The start width comes before the end width on both read and write.
		startWidth = input.readDouble();
		endWidth = input.readDouble();
	}

	@Override
	public void write(AcisWriter output) throws AcisException
	{
		super.write(output);

		output.writeDouble(startWidth);
		output.writeDouble(endWidth);
	}
}
