/*
 * Reads and writes a cross section variation as an enum name followed by the variant's own fields.
 * readVariation maps the name through CrossSectionType.fromName and picks a factory from a lazily
 * filled registry. The created object then reads its own body. writeVariation emits the type and
 * then calls write, so the two methods mirror each other. Kinds without data share one static
 * instance, while kinds with fields get a new object on each read.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisStorable;
import de.torrino.acis.AcisWriter;

import java.util.EnumMap;
import java.util.Map;

public abstract class CrossSectionVariation implements AcisStorable
{
	/**
	 * Filled on the first readVariation and guarded by its own lock, so concurrent first reads
	 * never see it half filled.
	 */
	private static final Map<CrossSectionType, CurveFactory<CrossSectionVariation>> variationFactories = new EnumMap<CrossSectionType, CurveFactory<CrossSectionVariation>>(CrossSectionType.class);

	public abstract CrossSectionType getType();

	@Override
    public void read(AcisReader input) throws AcisException
	{
		// Keine Daten
	}

	@Override
    public void write(AcisWriter output) throws AcisException
	{
		// write nothing
	}

    public static CrossSectionVariation readVariation(AcisReader input) throws AcisException
	{
		CrossSectionType type = input.readEnum(CrossSectionType.class, CrossSectionType::fromName);

		CurveFactory<CrossSectionVariation> factory;
		synchronized (variationFactories)
		{
			if (variationFactories.isEmpty())
			{
				variationFactories.put(CrossSectionType.Circular,        () -> circular);
				variationFactories.put(CrossSectionType.Thumbweights,    ThumbweightsVariation::new);
				variationFactories.put(CrossSectionType.RotEllipse,      () -> rotEllipse);
				variationFactories.put(CrossSectionType.RoundedChamfer,  RoundedChamferVariation::new);
				variationFactories.put(CrossSectionType.G2Continuous,    () -> g2Continuous);
				variationFactories.put(CrossSectionType.Chamfer,         () -> chamfer);
			}

			factory = variationFactories.get(type);
		}

		if (factory == null) throw new AcisException("Unknown cross section variation: " + type);

		// The shared instances read nothing, so calling read on them changes no state.
		CrossSectionVariation result = factory.create();

		result.read(input);

		return result;
	}

	public static void writeVariation(AcisWriter output, CrossSectionVariation variation) throws AcisException
	{
		output.writeEnum(variation.getType());

		variation.write(output);
	}

	public static final CrossSectionVariation circular = new CircularVariation();

    public static final CrossSectionVariation rotEllipse = new RotEllipseVariation();

    public static final CrossSectionVariation g2Continuous = new G2ContinuousVariation();

    public static final CrossSectionVariation chamfer = new ChamferVariation();
}
