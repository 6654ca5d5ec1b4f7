package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class FixedWidthRadiusVariation extends RadiusVariation
{
	@SuppressWarnings("FieldCanBeLocal")
	private double width;

	@Override
	public String label(int i)
	{
		return "fixed_width";
	}

	@Override
	public void read(AcisReader input) throws AcisException
	{
		// Base fields first, then the single width.
		super.read(input);

		width = input.readDouble();
	}

	@Override
	public void write(AcisWriter output) throws AcisException
	{
		super.write(output);

		output.writeDouble(width);
	}
}
