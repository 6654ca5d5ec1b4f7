/*
 * Rounded chamfer cross section with an optional radius variation. It is stored as a presence flag
 * and, when the flag is set, the radius in RadiusVariation's tagged format.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;

public class RoundedChamferVariation extends CrossSectionVariation
{
	public static final CrossSectionType TYPE = CrossSectionType.RoundedChamfer;

	/**
	 * Null means there is no radius; write then emits the false flag and no radius data.
	 */
	private RadiusVariation radius;

	private static BooleanFormat hasRadiusKey = new BooleanFormat("no_radius", "radius");

	@Override
	public CrossSectionType getType()
	{
		return TYPE;
	}

	@Override
	public void read(AcisReader input) throws AcisException
	{
		super.read(input);

		// Left null when the flag is false, which matches how write treats null.
		if (input.readBoolean(hasRadiusKey)) radius = RadiusVariation.readRadius(input);
	}

	@Override
	public void write(AcisWriter output) throws AcisException
	{
		super.write(output);

		if (radius != null)
		{
			output.writeBoolean(hasRadiusKey, true);

			RadiusVariation.writeRadius(output, radius);
		}
		else
		{
			output.writeBoolean(hasRadiusKey, false);
		}
	}
}
