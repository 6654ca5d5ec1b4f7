/*
 * Stateless circular cross section with no stored data; one shared instance serves every read.
 */
package unnamed;

final class CircularVariation extends CrossSectionVariation
{
	@Override
	public CrossSectionType getType()
	{
		return CrossSectionType.Circular;
	}
}
