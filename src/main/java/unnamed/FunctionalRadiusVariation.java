package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class FunctionalRadiusVariation extends RadiusVariation
{
	/**
	 * One instance per variation, filled in place by readFields on each read.
	 */
	private final NurbsSurface functionData = new NurbsSurface();

	@Override
	public String label(int i)
	{
		return "functional";
	}

	@Override
	public void read(AcisReader input) throws AcisException
	{
		super.read(input);

		functionData.readFields(input);
	}

	@Override
	public void write(AcisWriter output) throws AcisException
	{
		super.write(output);

		functionData.writeFields(output);
	}
}
