/*
 * Stateless chamfer cross section with no stored data; every read returns the one shared instance.
 */
package unnamed;

final class ChamferVariation extends CrossSectionVariation
{
	@Override
	public CrossSectionType getType()
	{
		return CrossSectionType.Chamfer;
	}
}
