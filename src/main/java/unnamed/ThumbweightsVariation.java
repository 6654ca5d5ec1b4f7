/*
 * Thumbweights cross section with two weights, read and written as doubles after the empty base
 * body.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class ThumbweightsVariation extends CrossSectionVariation
{
	/**
	 * TYPE is what getType returns and what writeVariation writes as the tag.
	 */
	public static final CrossSectionType TYPE = CrossSectionType.Thumbweights;

	@SuppressWarnings("FieldCanBeLocal")
	private double weightA;

	@SuppressWarnings("FieldCanBeLocal")
	private double weightB;

	@Override
	public CrossSectionType getType()
	{
		return TYPE;
	}

	@Override
	public void read(AcisReader input) throws AcisException
	{
		// The base read consumes nothing, so the two weights make up the whole body.
		super.read(input);

		weightA = input.readDouble();
		weightB = input.readDouble();
	}

	@Override
	public void write(AcisWriter output) throws AcisException
	{
		super.write(output);

		output.writeDouble(weightA);
		output.writeDouble(weightB);
	}
}
