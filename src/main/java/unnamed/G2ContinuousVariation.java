package unnamed;

/**
 * No data of its own. Every read returns the shared CrossSectionVariation.g2Continuous.
 */
final class G2ContinuousVariation extends CrossSectionVariation
{
	@Override
	public CrossSectionType getType()
	{
		return CrossSectionType.G2Continuous;
	}
}
