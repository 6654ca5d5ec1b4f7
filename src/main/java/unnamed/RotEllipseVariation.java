/*
 * Stateless RotEllipse cross section with no stored data; every read returns the one shared
 * instance.
 */
package unnamed;

final class RotEllipseVariation extends CrossSectionVariation
{
	@Override
	public CrossSectionType getType()
	{
		return CrossSectionType.RotEllipse;
	}
}
